/*
 * Builds coloured text that compares a written word with an expected one position by position,
 * painting matching positions grey and differing ones orange. The three comparison methods differ
 * only in which characters they display and how they show missing ones. setColor instead
 * highlights every occurrence of a keyword in the primary colour.
 */
package example.com.wordmemory.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import example.com.wordmemory.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringColorUtils {


    /**
     * Colours each character of source: mismatches against target in orange, matches in grey.
     */

    public static SpannableString getSpannableString(String source,String target) {
        char[] chars1 = source.toCharArray();
        char[] chars2 = target.toCharArray();


        // Holds one entry per character of source: "1" where target has the same character at that
        // index, "0" otherwise.
        List<String> styleList = new ArrayList<>();
        // Both branches walk all of source, so styleList has exactly source.length() entries and
        // every span below stays inside the text. Target characters beyond source's length are
        // ignored.
        if (chars1.length <= chars2.length) {
            for (int i = 0; i < chars1.length; i++) {
                if (chars1[i] == chars2[i]) {
                    styleList.add("1");
                } else {
                    styleList.add("0");
                }

            }
        } else {

            for(int i=0;i<chars1.length;i++) {
                // Positions past the end of target count as mismatches: source "cats" against
                // target "cat" gives 1,1,1,0, so only the s is orange.
                if (i >= chars2.length) {
                    styleList.add("0");
                } else if (chars1[i] == chars2[i]) {
                    styleList.add("1");
                } else {
                    styleList.add("0");
                }

            }


        }

        // Each character gets its own one-character span, so the colours never overlap.
        SpannableString ss = new SpannableString(source);
        for (int i = 0; i < styleList.size(); i++) {
            if (styleList.get(i).equals("0")) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6E21")), i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /**
     * Like getSpannableString, building the text from the characters of source.
     */

    public static SpannableString getSpannableString2(String source,String target) {
        char[] chars1 = source.toCharArray();
        char[] chars2 = target.toCharArray();

        final StringBuffer words=new StringBuffer();
        List<String> styleList = new ArrayList<>();
        if (chars1.length <= chars2.length) {
            for (int i = 0; i < chars1.length; i++) {
                if (chars1[i] == chars2[i]) {
                    styleList.add("1");
                } else {
                    styleList.add("0");
                }
                    // Every branch appends the source character, so the text equals source and the
                    // colouring matches getSpannableString.
                    words.append(chars1[i]);
            }
        } else {

            for(int i=0;i<chars1.length;i++) {
                if (i >= chars2.length) {
                    styleList.add("0");
                    words.append(chars1[i]);
                } else if (chars1[i] == chars2[i]) {
                    styleList.add("1");
                    words.append(chars1[i]);
                } else {
                    styleList.add("0");
                    words.append(chars1[i]);
                }

            }


        }

        SpannableString ss = new SpannableString(words.toString());
        for (int i = 0; i < styleList.size(); i++) {
            if (styleList.get(i).equals("0")) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6E21")), i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }


    /**
     * Shows the characters of target compared with source; missing characters become "_".
     */
    public static SpannableString getSpannableString3(String source,String target) {

        SpannableString ss;
        // An empty or null target gives a single orange underscore, whatever source is.
        if(TextUtils.isEmpty(target)){
            ss=new SpannableString("_");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6E21")), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{

            char[] chars1 = source.toCharArray();
            char[] chars2 = target.toCharArray();

            final StringBuffer words=new StringBuffer();
            List<String> styleList = new ArrayList<>();
            // The shown characters come from target, but only up to source's length: source "cat"
            // against target "cart" shows "car" with the r orange.
            if (chars1.length <= chars2.length) {
                for (int i = 0; i < chars1.length; i++) {
                    if (chars1[i] == chars2[i]) {
                        styleList.add("1");
                    } else {
                        styleList.add("0");
                    }
                    words.append(chars2[i]);
                }
            } else {

                for(int i=0;i<chars1.length;i++) {
                    if (i >= chars2.length) {
                        styleList.add("0");
                        // Each position target lacks shows as an orange "_": source "cats" against
                        // target "ca" shows "ca__" with the last two orange.
                        words.append("_");
                    } else if (chars1[i] == chars2[i]) {
                        styleList.add("1");
                        words.append(chars2[i]);
                    } else {
                        styleList.add("0");
                        words.append(chars2[i]);
                    }

                }


            }

            ss = new SpannableString(words.toString());
            for (int i = 0; i < styleList.size(); i++) {
                if (styleList.get(i).equals("0")) {
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6E21")), i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }


        return ss;
    }






    /**
     * Pattern.quote makes keyword literal, so regex characters in it match themselves. Every
     * non-overlapping occurrence in content gets the primary colour, and content without the
     * keyword comes back uncoloured.
     */
    public static CharSequence setColor(Context context, String content, String keyword) {
        SpannableString spannableString = new SpannableString(content);
        // 正则表达式比较直观，或者使用String.indexOf
        Matcher matcher = Pattern.compile(Pattern.quote(keyword)).matcher(spannableString);
        // 反复查找，设置setSpan
        while (matcher.find()) {
            // 本次匹配的开始位置
            int start = matcher.start();
            // 本次匹配的结束位置
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


}
