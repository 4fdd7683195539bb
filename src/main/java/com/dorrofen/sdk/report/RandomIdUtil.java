/*
 * Builds short ids from random letters and the clock, and tests whether strings consist only of
 * digits.
 */
package com.dorrofen.sdk.report;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class RandomIdUtil {
    public RandomIdUtil() {
    }

    /**
     * The result is 12 characters: three random letters, the last six digits of the current Unix
     * seconds, then three more letters, e.g. xQb567890KtA.
     */
    public static String generateId() {
        StringBuffer sb = new StringBuffer();
        sb.append(randomLetters());
        String timeid =String.valueOf(System.currentTimeMillis() / 1000);
        sb.append(timeid.substring(timeid.length() - 6));
        sb.append(randomLetters());
        return sb.toString();
    }

    private static String randomLetters() {
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < 3; ++i) {
            // Gives 97..122, a lowercase letter; about half the time 32 is subtracted to get the
            // uppercase form.
            int letter = (int)(Math.random() * 26.0) + 97;
            if (!(Math.random() >= 0.5D)) {
                letter -= 32;
            }

            sb.append((char)letter);
        }

        return sb.toString();
    }

    public static boolean isNumeric(String str) {
        // Null and empty give false. Otherwise the whole string must be ASCII digits, so "007"
        // passes while "-1" and "1.5" fail.
        return TextUtils.isEmpty(str)?false:Pattern.compile("[0-9]*").matcher(str).matches();
    }
}
