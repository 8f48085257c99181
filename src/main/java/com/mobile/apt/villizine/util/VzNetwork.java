/*
 * Splits a flat list of strings into groups of a fixed size and builds one VzDecodable object from
 * each group.
 */
package com.mobile.apt.villizine.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VzNetwork {
    private static final String TAG = "TAG";

    public interface VzDecodable {
        public void init(List<String> proplist);
    }

    public static <T extends VzDecodable> List<T> parseDataToStruct(Class<T> classT, int prop, List<String> proplist) {
        List<T> retVal = new ArrayList<T>();
        // A size that is not a multiple of prop returns an empty list. For example, 7 strings with
        // prop 3 give nothing.
        if (proplist.size() % prop != 0) {
            Log.d(TAG, "DEBUG: 데이터 파싱 에러");
            return retVal;
        }
        for (int i = 0; i < proplist.size(); i += prop) {
            List<String> subProplist = proplist.subList(i, i + prop);
            try {
                // Each type needs an accessible no-argument constructor. A group whose creation or
                // init throws is skipped.
                T temp = classT.getDeclaredConstructor().newInstance();
                temp.init(subProplist);
                retVal.add(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retVal;
    }
}
