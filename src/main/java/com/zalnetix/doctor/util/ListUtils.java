package com.zalnetix.doctor.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListUtils {

    /** Splits as String.split(regex) does; empty text gives an empty list. */
    public static List<String> stringToList(String s, String regex) {
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(s)) {
            Collections.addAll(list, s.split(regex));
        }
        return list;
    }
}
