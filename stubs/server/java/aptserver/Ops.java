/*
 * Stand-in backend (see AptServer for the op-file format): reads ops/<file>.sql, runs one op's
 * statements with the request fields bound as named parameters and frames the rows as the client
 * parses them (terminator style, one dataset, optional count prefix).
 */
package aptserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Ops {

    static final char ESC = 27, RECORD = 26, COLUMN = 28;

    private static final class Stmt {
        final StringBuilder sql = new StringBuilder();
        final List<String> names = new ArrayList<>();
        String each;
    }

    /** The reply text, or null when the file or the op does not exist. */
    static String run(AptServer server, String file, String sid, Map<String, List<String>> fields) throws IOException, SQLException {
        List<Stmt> op = load(file, sid);
        if (op == null) return null;
        synchronized (server) {
            try (Connection c = server.connect()) {
                c.setAutoCommit(false);
                try {
                    String text = execute(c, op, fields);
                    c.commit();
                    return text;
                } catch (SQLException e) {
                    c.rollback();
                    if (e.getSQLState() == null || !e.getSQLState().startsWith("23")) throw e;
                    System.err.println("aptserver: " + file + " " + sid + ": " + e.getMessage());
                    return "0" + COLUMN + RECORD;
                }
            }
        }
    }

    private static String execute(Connection c, List<Stmt> op, Map<String, List<String>> fields) throws SQLException {
        StringBuilder out = new StringBuilder();
        String rest = null;
        boolean rows = false;
        long count = 0;
        for (Stmt st : op) {
            List<String> values = st.each == null ? Collections.singletonList(null)
                    : fields.getOrDefault(st.each, Collections.emptyList());
            for (String each : values) {
                try (PreparedStatement ps = c.prepareStatement(st.sql.toString())) {
                    for (int i = 0; i < st.names.size(); i++) {
                        String name = st.names.get(i);
                        List<String> v = fields.get(name);
                        String value = name.equals(st.each) ? each : v == null || v.isEmpty() ? null : v.get(0);
                        if (value == null) ps.setNull(i + 1, Types.VARCHAR); else ps.setString(i + 1, value);
                    }
                    if (!ps.execute()) { count = ps.getLargeUpdateCount(); continue; }
                    rows = true;
                    try (ResultSet rs = ps.getResultSet()) {
                        ResultSetMetaData md = rs.getMetaData();
                        int n = md.getColumnCount();
                        String label = md.getColumnLabel(1);
                        while (rs.next()) {
                            if (n == 1 && label.equalsIgnoreCase("REST_COUNT")) { rest = str(rs.getString(1)); continue; }
                            if (n == 1 && label.equalsIgnoreCase("RAW")) { out.append(str(rs.getString(1))); continue; }
                            for (int i = 1; i <= n; i++) out.append(str(rs.getString(i))).append(COLUMN);
                            out.append(RECORD);
                        }
                    }
                }
            }
        }
        if (!rows) out.append(count).append(COLUMN).append(RECORD);
        return rest == null ? out.toString() : rest + ESC + out;
    }

    private static String str(String s) { return s == null ? "" : s; }

    /** SQL function D14(days) (schema.sql): now plus days as yyyyMMddHHmmss. */
    public static String d14(int days) {
        return java.time.LocalDateTime.now().plusDays(days).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }

    /** Parses ops/<file>.sql and returns the statements of op sid. */
    private static List<Stmt> load(String file, String sid) throws IOException {
        if (file.contains("..")) return null;
        String text;
        try (InputStream in = AptServer.resource("ops/" + file + ".sql")) {
            if (in == null) return null;
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<Stmt> op = null;
        Stmt cur = new Stmt();
        for (String line : text.split("\r?\n")) {
            String t = line.trim();
            if (t.startsWith("@op")) {
                if (op != null) return op;
                if (t.substring(3).trim().equals(sid)) op = new ArrayList<>();
            } else if (op == null || t.isEmpty() || t.startsWith("--")) {
                continue;
            } else if (t.startsWith("@each ")) {
                cur.each = t.substring(6).trim();
            } else {
                cur.sql.append(line).append('\n');
                if (t.endsWith(";")) {
                    op.add(named(cur));
                    cur = new Stmt();
                }
            }
        }
        return op;
    }

    /** Replaces :Name outside quotes by ? and records the names; drops the final ';'. */
    private static Stmt named(Stmt st) {
        String s = st.sql.toString().trim();
        s = s.substring(0, s.length() - 1);
        StringBuilder out = new StringBuilder();
        char quote = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (quote != 0) {
                if (ch == quote) quote = 0;
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
            } else if (ch == ':' && i + 1 < s.length() && (Character.isLetter(s.charAt(i + 1)) || s.charAt(i + 1) == '_')
                    && (i == 0 || s.charAt(i - 1) != ':')) {
                int j = i + 1;
                while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_')) j++;
                st.names.add(s.substring(i + 1, j));
                out.append('?');
                i = j - 1;
                continue;
            }
            out.append(ch);
        }
        st.sql.setLength(0);
        st.sql.append(out);
        return st;
    }
}
