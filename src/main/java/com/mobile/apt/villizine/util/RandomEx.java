/*
 * Extends SecureRandom with inclusive range draws, arrays of such draws, and passwords that
 * alternate digits and lowercase letters.
 */
package com.mobile.apt.villizine.util;

import java.security.SecureRandom;

public class RandomEx extends SecureRandom {
    // Min - Max range random
    public int nextInt(int min, int max) {
        // max - min + 1 makes the range inclusive, so (1000, 9999) draws from 9000 values, 1000
        // through 9999.
        return nextInt(max - min + 1 ) + min;
    }

    // Extract random values
    public int[] nextIntEx(int min, int max, int dataSize ) {
        int searchArray[] = new int[dataSize];
        for (int i = 0; i < dataSize; i++) {
            searchArray[i] = nextInt(min, max);
        }
        return searchArray;
    }

    // Build random password
    public static String getRandomPassword(int len) {
        String password = "";
        if (len <= 0) return "";
        RandomEx random = new RandomEx();
        // Even positions get a digit and odd positions a letter a–z, so length 4 gives a string
        // like 3k7q.
        for(int i=0; i<len; i++) {
            char a = (char) (random.nextInt(26) + 97);
            if (i % 2 == 0) {
                int num = random.nextInt(10);
                password += num;
            } else {
                password += a;
            }
        }
        return password;
    }
}
