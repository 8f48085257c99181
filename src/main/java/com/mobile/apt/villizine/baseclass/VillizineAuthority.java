/*
 * Maps a logged-in user and a requested complex code to an access level, and separately decides
 * admin status from the user's level string. Both methods are static and read only the user fields
 * they test.
 */
package com.mobile.apt.villizine.baseclass;

public class VillizineAuthority {

    public static final int NONE = 0;
    public static final int READ = 1;
    public static final int WRITE = 2;
    public static final int READ_WRITE = 3;


    public VillizineAuthority() {
    }


    public static int getAuthority(VillizineUserInfo loginUserInfo, String strCurRequestAptCode) {

        if (strCurRequestAptCode == null || strCurRequestAptCode.contentEquals(""))
            return NONE;

        if (strCurRequestAptCode.contentEquals("1"))
            return READ_WRITE;

        if (loginUserInfo == null
            || loginUserInfo.strUserId == null
            || loginUserInfo.strUserId.contentEquals(""))
            return NONE;


        // strUserLevel is parsed only once the codes match, and parsing throws
        // NumberFormatException if it is null or not a number. Example: a user with code "A1",
        // level "4" and both dong and ho set gets READ_WRITE when requesting "A1"; the same user
        // requesting "B2" falls through to WRITE.
        if (strCurRequestAptCode.contentEquals(loginUserInfo.strAptCode)
            && Integer.parseInt(loginUserInfo.strUserLevel) >= Integer.parseInt("3")
            && loginUserInfo.strDong != null
            && !loginUserInfo.strDong.contentEquals("")
            && loginUserInfo.strHo != null
            && !loginUserInfo.strHo.contentEquals(""))
            return READ_WRITE;

        return WRITE;
    }

    public static boolean isAdminAuthority(VillizineUserInfo loginUserInfo, String strCurRequestAptCode) {
        if (loginUserInfo == null ||
            loginUserInfo.strUserId == null || loginUserInfo.strUserId.contentEquals("")) return false;

        // Levels "6" and "7" are admin for any complex and "5" only for the user's own; the
        // matches are exact strings, so "05" matches none of them.
        if (loginUserInfo.strUserLevel != null && loginUserInfo.strUserLevel.contentEquals("6")) return true;
        if (loginUserInfo.strUserLevel != null && loginUserInfo.strUserLevel.contentEquals("7")) return true;
        if (strCurRequestAptCode != null && strCurRequestAptCode.contentEquals(loginUserInfo.strAptCode)) {

            if (loginUserInfo.strUserLevel != null && loginUserInfo.strUserLevel.contentEquals("5")) return true;
        }

        return false;
    }
}
