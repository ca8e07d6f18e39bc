/** Stand-in for CircleDialog (not served by any registry): written from this app's calls; lets the caller set a button's settings. */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public abstract class ConfigButton {
    public abstract void onConfig(ButtonParams params);
}
