/*
 * Pairs the view callbacks of a word-study screen with its presenter operations. The presenter
 * sends requests and answers through getTestWordsSucceed, next2 or outCome3, depending on server
 * status.
 */
package example.com.wordmemory.ui.homefragment.studyhear;

import example.com.wordmemory.base.BasePresenter;
import example.com.wordmemory.base.BaseView;

public class StudyHear2Contract {
    interface View extends BaseView {
        void getTestWordsSucceed(StudyHear2Bean.DataBean beans);

        void outCome3(String info);

        void next2(String info);
    }

    interface Presenter extends BasePresenter<View> {
        void getTestWords(String unit_id, String count, String word_id, String is_continue, String type_id);

        void addTags(String unit_id, String word_id, String type_id, String is_tags);

        void setUrl(String url);
    }
}
