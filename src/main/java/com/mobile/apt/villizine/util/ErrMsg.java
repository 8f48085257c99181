/*
 * Pairs a Result with an error message string; both can be replaced through their setters after
 * construction.
 */
package com.mobile.apt.villizine.util;

public class ErrMsg {
    private Result result;
    private String strErrMsg;

    public ErrMsg(Result result, String strErrMsg) {
        this.result = result;
        this.strErrMsg = strErrMsg;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getStrErrMsg() {
        return strErrMsg;
    }

    public void setStrErrMsg(String strErrMsg) {
        this.strErrMsg = strErrMsg;
    }
}
