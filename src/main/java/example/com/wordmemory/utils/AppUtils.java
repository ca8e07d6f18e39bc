/*
 * Colors every case-insensitive, non-overlapping match of word in text with a green foreground
 * span and returns the styled copy; an empty or null word returns the text unstyled.
 */
package example.com.wordmemory.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class AppUtils {
    public static CharSequence richTextGreen(String text, String word) {
        SpannableString ss = new SpannableString(text);
        if (TextUtils.isEmpty(word)) return ss;
        String lower = text.toLowerCase();
        word = word.toLowerCase();
        // Each search resumes at the end of the last match, so with text Aa aa and word aa,
        // matches start at 0 and 3.
        for (int i = lower.indexOf(word); i >= 0; i = lower.indexOf(word, i + word.length())) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#22CB91")), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
