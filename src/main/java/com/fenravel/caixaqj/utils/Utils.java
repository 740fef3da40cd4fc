/*
 * Static helpers for showing toasts and padding strings.
 */
package com.fenravel.caixaqj.utils;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void showToastLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // Pads input with pad up to length, on the left for "STR_PAD_LEFT", else on the right
    public static String str_pad(String input, int length, String pad, String padType) {
        StringBuilder padding = new StringBuilder();
        // Whole copies of pad are appended until the length is reached. For input "12", length 5
        // and pad "0", this gives "000".
        while (input.length() + padding.length() < length) {
            padding.append(pad);
        }
        // Cuts off any overshoot from a pad of several characters: input "x", length 4 and pad
        // "ab" give "abab", which is cut to "aba". Input already at or over length gets an empty
        // fill and is returned unshortened.
        String fill = padding.substring(0, Math.max(0, length - input.length()));
        return padType.equals("STR_PAD_LEFT") ? fill + input : input + fill;
    }
}
