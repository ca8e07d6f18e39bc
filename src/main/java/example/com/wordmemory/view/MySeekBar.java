/*
 * SeekBar subclass that only forwards its XML constructor to the base class and adds no behavior.
 */
package example.com.wordmemory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {
    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
