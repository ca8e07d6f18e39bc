/*
 * Declares the calls between the read-along screen and its presenter: the presenter fetches words
 * and reports back a word, the end of the unit (by two routes) or a failure.
 */
package example.com.wordmemory.ui.homefragment.smartread;

import example.com.wordmemory.base.BasePresenter;
import example.com.wordmemory.base.BaseView;

public class SmartReadContract {
    interface View extends BaseView{
        void getTestWordsSucceed(SmartReadBean.DataBean beans);

        void outCome3(String info);

        void next2(String info);
    }

    interface Presenter extends BasePresenter<View>{
        /**
         * Every argument is a string; SmartReadActivity passes empty strings for word_id and
         * up_num when it has none to send.
         */
        void getTestWords(String unit_id, String count, String word_id, String is_continue, String up_num);
        void setUrl(String url);
    }
}
