/** Stand-in for CircleDialog (not served by any registry): written from this app's calls; a dialog button's settings. */
package com.mylhyl.circledialog.params;

/**
 * Only textColor here, while CircleDialog's also has textSize and more.
 */
public class ButtonParams {
    public int textColor;
}
