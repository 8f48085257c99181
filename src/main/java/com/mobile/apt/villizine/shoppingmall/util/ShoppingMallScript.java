/*
 * Builds JavaScript source that fills in and submits an order lookup form in a web page. For the
 * OrderList type it sets the orderName and orderTel inputs from the two arguments and then clicks
 * orderLoginBtn. The arguments are escaped for single-quoted literals. Any other type yields null.
 */
package com.mobile.apt.villizine.shoppingmall.util;

import android.content.Context;
import android.webkit.WebView;

public class ShoppingMallScript {

    private Context m_context;
    private WebView m_webView;


    public void ShoppingMallScript(Context c, WebView wv){
        m_context = c;
        m_webView = wv;
    }

    public static String someScriptMethod(String type, String p1, String p2) {
        String script = null;
        switch (type) {
            case "OrderList":
                script = "document.getElementById('orderName').value = '" + escapeJs(p1) + "';\n" +
                        "document.getElementById('orderTel').value = '" + escapeJs(p2) + "';" +
                        "document.getElementById('orderLoginBtn').click();";
                break;
            default:
                break;
        }
        return script;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added later for quotes and line breaks
        // are not doubled again; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
