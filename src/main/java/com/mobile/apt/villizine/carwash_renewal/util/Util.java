/*
 * Offers a static check of whether trimmed text looks like a car plate number; null and blank
 * input give false.
 */
package com.mobile.apt.villizine.carwash_renewal.util;

import java.util.regex.Pattern;

public class Util  {

    // 한국 자동차 번호판: 숫자3 + 한글 1글자 + 숫자4
    private static final Pattern KOREAN_PLATE_PATTERN =
            Pattern.compile("^[0-9]{3}[가-힣][0-9]{4}$");

    public static boolean isCarPlateLike(String s) {
        if (s == null) return false;
        // Spaces around the text pass, but spaces inside it still fail the match.
        s = s.trim();
        if (s.isEmpty()) return false;

        return KOREAN_PLATE_PATTERN.matcher(s).matches();
    }
}
