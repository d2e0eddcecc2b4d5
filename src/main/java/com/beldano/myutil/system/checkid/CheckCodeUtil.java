/*
 * Validates a mainland resident ID number and returns "YES" or the first error message it finds. A
 * 15-digit number is first widened to 17 digits by inserting "19" before its two-digit birth year.
 * Both lengths then go through the same checks in order: all digits, a real birth date no more
 * than 150 years back and not in the future, and a known province code. Only 18-digit numbers also
 * get their check character verified.
 */
package com.beldano.myutil.system.checkid;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号码校验
 */
public class CheckCodeUtil {

    // 省级行政区代码
    private static final String[] AREA_CODES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
            "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
            "63", "64", "65", "71", "81", "82", "91"};
    // 18 位号码前 17 位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和除以 11 的余数对应的校验码
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验身份证号码（15 位或 18 位）
     *
     * @return 有效时返回 "YES"，否则返回错误提示
     */
    public static String IDCardValidate(String IDStr) {
        if (IDStr == null) {
            return "身份证号码长度应该为15位或18位。";
        }
        // Trimming means surrounding spaces do not count towards the length.
        IDStr = IDStr.trim();
        if (IDStr.length() != 15 && IDStr.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        // 15 位号码补成 18 位的前 17 位：出生年份前加 19
        String Ai = IDStr.length() == 18 ? IDStr.substring(0, 17) : IDStr.substring(0, 6) + "19" + IDStr.substring(6, 15);
        // The 18th character of an 18-digit number is left out here because it may be X.
        if (!Ai.matches("\\d{17}")) {
            return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
        }

        // 出生日期
        String year = Ai.substring(6, 10);
        String month = Ai.substring(10, 12);
        String day = Ai.substring(12, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates such as 19900230 instead of rolling them over into March.
        format.setLenient(false);
        Date birthday;
        try {
            birthday = format.parse(year + month + day);
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(year);
        // The age check compares calendar years only, so a birth year exactly 150 years back
        // passes and 151 fails.
        if (age > 150 || birthday.getTime() > now.getTimeInMillis()) {
            return "身份证生日不在有效范围。";
        }

        // 地区码
        String area = Ai.substring(0, 2);
        boolean areaValid = false;
        for (String code : AREA_CODES) {
            if (code.equals(area)) {
                areaValid = true;
                break;
            }
        }
        if (!areaValid) {
            return "身份证地区编码错误。";
        }

        // 18 位号码的校验码
        if (IDStr.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Example: if all 17 digits were 1, the sum is the weights' total of 100; 100 % 11
                // is 1, so the 18th character must be '0'.
                sum += (Ai.charAt(i) - '0') * WEIGHTS[i];
            }
            char checkCode = CHECK_CODES[sum % 11];
            // toUpperCase lets a lowercase x match 'X'.
            if (Character.toUpperCase(IDStr.charAt(17)) != checkCode) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "YES";
    }
}
