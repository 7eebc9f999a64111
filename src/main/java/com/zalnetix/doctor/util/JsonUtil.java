package com.zalnetix.doctor.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    /** The reply's top-level "result"; 0 when the text is not JSON or has none. */
    public static int getResultCode(String json) {
        try {
            return JSON.parseObject(json).getIntValue("result");
        } catch (Exception e) {
            return 0;
        }
    }
}
