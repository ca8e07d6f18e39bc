/*
 * Declares a class with no members, so it holds no state and does nothing.
 */
package example.com.wordmemory.ui.homefragment;

public class ListDropDownAdapter {
}
