/*
 * Lists the callbacks a view offers for empty results, network errors and loading state.
 */
package example.com.wordmemory.base;

public interface BaseView {
    void onEmpty();

    void onNetError();

    void showLoading();

    void hideLoading();
}
