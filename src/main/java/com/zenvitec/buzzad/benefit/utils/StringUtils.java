package com.zenvitec.buzzad.benefit.utils;

public class StringUtils {

    /**
     * Cuts the text to maxLength characters and appends "...", e.g. ("abcdef", 3) gives "abc...".
     * Null stays null.
     */
    public static String ellipsis(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }
}
