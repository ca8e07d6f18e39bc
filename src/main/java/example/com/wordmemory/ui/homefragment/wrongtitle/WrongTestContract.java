/*
 * Declares the view callbacks the presenter drives (a new word or the finish dialog) and the
 * screen's two requests: fetch the next test word and report quitting.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

import example.com.wordmemory.base.BasePresenter;
import example.com.wordmemory.base.BaseView;

public class WrongTestContract {
    interface View extends BaseView {
        void getTestWordsSucceed(WrongTestBean.DataBean info);

        void showFinishDialog();
    }


    interface Presenter extends BasePresenter<WrongTestContract.View> {

        void getTestWords(String count, String word_id, String write_word, String type_id);

        void getBack(String type_id);
    }
}
