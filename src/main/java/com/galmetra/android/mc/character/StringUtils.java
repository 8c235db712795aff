/*
 * Counts null, empty and whitespace-only text as blank, since trim strips every character up to
 * the space.
 */
package com.galmetra.android.mc.character;

public class StringUtils {

    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
