package com.zalnetix.doctor.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Checks an 18-character resident ID number: format, birth date and check digit. */
public class IdCardUtil {

    private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    private static final String CHECK_CODES = "10X98765432";

    private int code;
    private String errMsg = "";

    public IdCardUtil(String idNumber) {
        String id = idNumber.toUpperCase();
        if (id.length() != 18) {
            setErr(1, "身份证号码应为18位");
        } else if (!id.matches("\\d{17}[\\dX]")) {
            setErr(2, "身份证号码格式错误");
        } else if (!isBirthday(id.substring(6, 14))) {
            setErr(3, "身份证出生日期无效");
        } else {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                setErr(4, "身份证号码校验位错误");
            }
        }
    }

    private void setErr(int code, String msg) {
        this.code = code;
        errMsg = msg;
    }

    /** A real calendar date, not before 1900 and not in the future. */
    private static boolean isBirthday(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = format.parse(s, pos);
        return date != null && pos.getIndex() == 8 && s.compareTo("1900") >= 0
                && !date.after(new Date());
    }

    /** 0 when valid, otherwise the number of the first failed check. */
    public int isCorrect() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
