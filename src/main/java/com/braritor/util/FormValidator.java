package com.braritor.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class FormValidator {

    /**
     * Validates input for {@code String} numeric.
     *
     * @return True if the string is a valid numeric, false otherwise.
     */
    public static boolean isNumeric(String number) {
        // Because of the * quantifier, an empty string counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(number).matches();
    }

    /**
     * Validates input for {@code String} phone.
     *
     * @return True if the string is a valid phone, false otherwise.
     */
    public static boolean isPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // This means a 1 followed by exactly ten digits, 11 digits in total. For example,
        // "12345678901" passes.
        String rule = "^1{1}\\d{10}$";
        return phone.matches(rule);
    }

    /**
     * Validates input for {@code String} password.
     *
     * @return True if the string is a valid password, false otherwise.
     */
    public static boolean isPwd(String pwd) {
        // The password must be 6–16 chars with no spaces and must not consist only of Chinese
        // characters; a mix of Chinese and other chars passes.
        return (!TextUtils.isEmpty(pwd) && !pwd.matches("^[\\u4e00-\\u9fa5]+$") &&
                !pwd.contains(" ") && pwd.length() >= 6 && pwd.length() <= 16);
    }


    /**
     * Validates input for {@code String} smsCode.
     *
     * @return True if the string is a valid smsCode, false otherwise.
     */
    public static boolean isSmsCode(String smsCode) {
        if (!TextUtils.isEmpty(smsCode)) {
            // Any non-empty code passes, because length >= 1 always holds at this point.
            return smsCode.length() >= 1;
        } else {
            return false;
        }
    }

    /**
     * Validates input for {@code String} email.
     *
     * @return True if the string is a valid email, false otherwise.
     */
    public static boolean isEmail(String email) {
        // Besides the pattern, the last domain label must be 2–5 letters or digits, and the whole
        // address at most 50 chars.
        return (!TextUtils.isEmpty(email) && email.matches("^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,5}$") && email.length() <= 50);
    }

    /**
     * Validates input for {@code String} nickname.
     *
     * @return True if the string is a valid nickname, false otherwise.
     */
    public static boolean isNickname(String nickname) {
        // Length is weighted by getStringLength, so "张三" counts 4 and passes the minimum of 4.
        return (!TextUtils.isEmpty(nickname) &&
                nickname.matches("^[_a-zA-Z\\u4e00-\\u9fa5\\d]+$") &&
                getStringLength(nickname) >= 4 && getStringLength(nickname) <= 16);
    }

    /**
     * Validates input for {@code String} nickname.
     *
     * @return True if the string is a valid nickname, false otherwise.
     */
    public static boolean isNewNickname(String nickname) {
        // Unlike isNickname, this counts plain chars, so "张三" is only 2 long and fails.
        return (!TextUtils.isEmpty(nickname) &&
                nickname.matches("^[_a-zA-Z\\u4e00-\\u9fa5\\d]+$") &&
                nickname.length() >= 4 && nickname.length() <= 16);
    }


    /**
     * Validates input for {@code String} remark.
     *
     * @return True if the string is empty or a valid remark, false otherwise.
     */
    public static boolean isRemark(String nickname) {
        // An empty remark is valid. A non-empty one uses the nickname character set with a
        // weighted length of at most 16.
        boolean valid;
        if (!TextUtils.isEmpty(nickname)) {
            if (nickname.matches("^[_a-zA-Z\\u4e00-\\u9fa5\\d]+$")) {
                valid = getStringLength(nickname) <= 16;
            } else {
                valid = false;
            }
        } else {
            valid = true;
        }
        return valid;
    }

    public static int getStringLength(String s) {
        int valueLength = 0;
        String chinese = "[\\u4e00-\\u9fa5]";
        for (int i = 0; i < s.length(); i++) {
            String temp = s.substring(i, i + 1);
            // 匹配中文
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }
}
