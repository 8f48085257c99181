/*
 * Holds the string identifiers for the hit-count, question and review lookups and for the review
 * insert, grouped in a nested class.
 */
package com.mobile.apt.villizine.laundry.util;

public class KimtalsooUtil {
    public static class KimtalsooSID {
        public static String KIMTALSOO_HIT_COUNT = "select_kimtalsoo_hitcount";
        public static String KIMTALSOO_HIT_COUNT_ITEM = "select_kimtalsoo_hit_count";
        public static String KIMTALSOO_SELECT_QUESTION = "select_laundry_question";
        public static String KIMTALSOO_SELECT_REVIEW = "select_laundry_review";
        public static String KIMTALSOO_INSERT_REVIEW = "insert_review";
    }
}
