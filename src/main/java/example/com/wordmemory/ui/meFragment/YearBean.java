/*
 * Declares an empty class holding no fields, methods or constructors.
 */
package example.com.wordmemory.ui.meFragment;

public class YearBean {
}
