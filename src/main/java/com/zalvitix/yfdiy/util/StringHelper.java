/*
 * Validates strings with regular expressions; matches() must fit the whole input, so a valid value
 * inside longer text fails.
 */
package com.zalvitix.yfdiy.util;

/**
 * 输入格式校验
 */
public class StringHelper {

    /**
     * 11位大陆手机号
     */
    public static boolean isMobileNO(String mobile) {
        // Accepts only a 1, then a digit 3 to 9, then nine more digits: eleven digits in total.
        return mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /**
     * 只含数字和字母
     */
    public static boolean isNumOrLetter(String str) {
        return str.matches("^[A-Za-z0-9]+$");
    }
}
