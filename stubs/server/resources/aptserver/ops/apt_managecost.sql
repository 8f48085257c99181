-- apt_managecost.jsp: management cost bills (cost_item lines, cost_paid payments). The count
-- prefix is the complex's billing program ('001' general, '002' Jugong). A late payment adds 2%.

-- lines of month To against month From (code, name, previous, this); then UNPAID_DATE (date the
-- oldest unpaid bill expires), 900 within due date, 901 after due date, 902 this month, 903 unpaid,
-- 904 unpaid late fee, 905 late fee after due date
@op select_managecost
SET @prev = (SELECT COALESCE(SUM(amount), 0) FROM cost_item WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
  AND yyyymm = :From);
SET @cur = (SELECT COALESCE(SUM(amount), 0) FROM cost_item WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
  AND yyyymm = :To);
SET @unpaid_month = (SELECT MIN(yyyymm) FROM cost_item WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
  AND yyyymm < :To AND yyyymm NOT IN (SELECT yyyymm FROM cost_paid WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho));
SET @unpaid = (SELECT COALESCE(SUM(amount), 0) FROM cost_item WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
  AND yyyymm < :To AND yyyymm NOT IN (SELECT yyyymm FROM cost_paid WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho));
SELECT cost_program AS REST_COUNT FROM apt WHERE apt_code = :AptCode;
SELECT code, MAX(name), SUM(CASE WHEN yyyymm = :From THEN amount ELSE 0 END), SUM(CASE WHEN yyyymm = :To THEN amount ELSE 0 END)
FROM cost_item WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND yyyymm IN (:From, :To) GROUP BY code ORDER BY code;
SELECT 'UNPAID_DATE', '미납 만료일', '', COALESCE(@unpaid_month || (SELECT cost_day FROM apt WHERE apt_code = :AptCode), '');
SELECT '900', '납기내 금액', @prev, @cur;
SELECT '901', '납기후 금액', @prev + @prev / 50, @cur + @cur / 50;
SELECT '902', '당월 부과액', @prev, @cur;
SELECT '903', '미납액', '', @unpaid;
SELECT '904', '미납 연체료', '', @unpaid / 50;
SELECT '905', '납기후 연체료', @prev / 50, @cur / 50;

-- the latest bill: month, lease cost, lease late fee, lease unpaid, lease unpaid date (no lease:
-- ''), its month again (the detail opens on it), within due, after due, '', area, my rank among same-area households (1 =
-- lowest), their number, my 6-month average, graph (type 0 mine / 1 complex average, month,
-- amount), complex high, average, low, banners
@op select_managecost_main
SET @bill_month = (SELECT MAX(yyyymm) FROM cost_item WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho);
SET @first_month = (SELECT MIN(yyyymm) FROM (SELECT DISTINCT yyyymm FROM cost_item WHERE apt_code = :AptCode AND dong = :Dong
  AND ho = :Ho ORDER BY yyyymm DESC LIMIT 6));
SET @area = (SELECT area FROM household WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho);
SELECT cost_program AS REST_COUNT FROM apt WHERE apt_code = :AptCode;
SELECT @bill_month, '', '', '', '', @bill_month, me.total, me.total + me.total / 50, '', COALESCE(@area, ''),
  (SELECT COUNT(*) + 1 FROM (SELECT SUM(c.amount) total FROM cost_item c JOIN household h ON h.apt_code = c.apt_code
    AND h.dong = c.dong AND h.ho = c.ho WHERE c.apt_code = :AptCode AND c.yyyymm = @bill_month AND h.area = @area
    GROUP BY c.dong, c.ho) x WHERE x.total < me.total),
  (SELECT COUNT(DISTINCT c.dong || '-' || c.ho) FROM cost_item c JOIN household h ON h.apt_code = c.apt_code
    AND h.dong = c.dong AND h.ho = c.ho WHERE c.apt_code = :AptCode AND c.yyyymm = @bill_month AND h.area = @area),
  (SELECT CAST(SUM(amount) / COUNT(DISTINCT yyyymm) AS INT) FROM cost_item WHERE apt_code = :AptCode AND dong = :Dong
    AND ho = :Ho AND yyyymm >= @first_month),
  COALESCE((SELECT LISTAGG('0' || CHAR(2) || yyyymm || CHAR(2) || total || CHAR(2) || CHAR(1), '') WITHIN GROUP (ORDER BY yyyymm)
    FROM (SELECT yyyymm, SUM(amount) total FROM cost_item WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
      AND yyyymm >= @first_month GROUP BY yyyymm)), '')
  || COALESCE((SELECT LISTAGG('1' || CHAR(2) || yyyymm || CHAR(2) || CAST(total / n AS INT) || CHAR(2) || CHAR(1), '')
      WITHIN GROUP (ORDER BY yyyymm)
    FROM (SELECT yyyymm, SUM(amount) total, COUNT(DISTINCT dong || '-' || ho) n FROM cost_item WHERE apt_code = :AptCode
      AND yyyymm >= @first_month GROUP BY yyyymm)), ''),
  (SELECT MAX(total) FROM (SELECT SUM(amount) total FROM cost_item WHERE apt_code = :AptCode AND yyyymm = @bill_month GROUP BY dong, ho)),
  (SELECT CAST(AVG(total) AS INT) FROM (SELECT SUM(amount) total FROM cost_item WHERE apt_code = :AptCode AND yyyymm = @bill_month
    GROUP BY dong, ho)),
  (SELECT MIN(total) FROM (SELECT SUM(amount) total FROM cost_item WHERE apt_code = :AptCode AND yyyymm = @bill_month GROUP BY dong, ho)),
  COALESCE((SELECT LISTAGG(section || CHAR(31) || banner_id || CHAR(31) || image || CHAR(31) || link_kind || CHAR(31)
      || link_url || CHAR(31) || title || CHAR(31) || detail || CHAR(31) || '0' || CHAR(31) || CHAR(30), '')
    WITHIN GROUP (ORDER BY sort) FROM banner WHERE section = 'MC' AND apt_code IN ('', :AptCode)), '')
FROM (SELECT SUM(amount) total FROM cost_item WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND yyyymm = @bill_month) me
WHERE @bill_month IS NOT NULL;
