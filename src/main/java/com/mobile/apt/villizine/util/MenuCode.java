package com.mobile.apt.villizine.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 메뉴 코드값에 대한 사용자용 한글명을 반환하는 유틸 클래스
 */
public class MenuCode {

    // 내부 변환 Static 변수
    private static final Map<String, String> MENU_NAME_MAP = new HashMap<>();

    static {
        // 코드번호별 사용자용 한글명 매핑
        MENU_NAME_MAP.put("49", "커뮤니티센터");
        // Keys are menu code strings; each code has one name, so a duplicate put would replace the
        // earlier one.
        MENU_NAME_MAP.put("63", "빌게이트");
        MENU_NAME_MAP.put("41", "세탁물 수거 배달");
        MENU_NAME_MAP.put("42", "반려견·묘 돌봄");
        MENU_NAME_MAP.put("43", "방문세차");
        MENU_NAME_MAP.put("44", "헌옷수거");
        MENU_NAME_MAP.put("45", "집수리");
        MENU_NAME_MAP.put("46", "가구케어");
        MENU_NAME_MAP.put("47", "누수/배관케어");
        MENU_NAME_MAP.put("48", "입거주청소");
        MENU_NAME_MAP.put("51", "가구/소파수리");
        MENU_NAME_MAP.put("81", "반려견 방문미용");
    }

    /**
     * 메뉴 코드값을 사용자용 한글명으로 반환하는 유틸리티 메소드
     *
     * @param strMenuCode 메뉴 코드값
     * @return 변환된 한글 메뉴명(매핑 실패/입력값 null 시 빈 문자열)
     */
    public static String getMenuName(String strMenuCode) {
        // Null and unknown codes both yield an empty string, so callers never receive null.
        if (strMenuCode == null) { return ""; }
        String strResult = MENU_NAME_MAP.get(strMenuCode);
        return (strResult != null) ? strResult : "";
    }
}
