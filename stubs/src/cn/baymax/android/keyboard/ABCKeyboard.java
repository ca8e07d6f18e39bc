package cn.baymax.android.keyboard;

import android.content.Context;

/** Stand-in for the baymax keyboard library (not served by any registry): written from this app's calls; the letter and number layouts. */
public class ABCKeyboard extends BaseKeyboard {
    public static final int DEFAULT_ABC_XML_LAYOUT = R.xml.keyboard_abc;
    public static final int DEFAULT_NUMBER_XML_LAYOUT = R.xml.keyboard_number;

    public ABCKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}
