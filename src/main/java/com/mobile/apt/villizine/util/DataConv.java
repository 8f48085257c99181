/*
 * Builds an int from the first four bytes of an array, most significant byte first.
 */
package com.mobile.apt.villizine.util;

public class DataConv {
    public static int getIntFromByteArray(byte[] baBuff) {
        int nRetVal = 0;

        int nBuff0 = baBuff[0];
        if (nBuff0 < 0) nBuff0 += 256;
        int nBuff1 = baBuff[1];
        if (nBuff1 < 0) nBuff1 += 256;
        int nBuff2 = baBuff[2];
        if (nBuff2 < 0) nBuff2 += 256;
        int nBuff3 = baBuff[3];
        if (nBuff3 < 0) nBuff3 += 256;

        // For example, {0, 0, 1, 2} gives 258. A first byte of 128 or more wraps the result
        // negative. Arrays shorter than four bytes throw.
        nRetVal = nBuff0 * 0x1000000 + nBuff1 * 0x10000 + nBuff2 * 0x100 + nBuff3;

        return nRetVal;
    }

}
