/*
 * A LinearLayoutManager that only passes its context on to the parent constructor and changes
 * nothing else.
 */
package example.com.wordmemory.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
