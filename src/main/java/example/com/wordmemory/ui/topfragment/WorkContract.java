/*
 * Pairs a view interface, which receives a StudyWordsBean.DataBean and two string-message
 * callbacks, with a presenter interface whose only method, getTestWords, takes seven string
 * arguments.
 */
package example.com.wordmemory.ui.topfragment;

import example.com.wordmemory.base.BasePresenter;
import example.com.wordmemory.base.BaseView;
import example.com.wordmemory.ui.homefragment.studywrite.StudyWordsBean;

public class WorkContract {

    interface View extends BaseView {

        void getTestWordsSucceed(StudyWordsBean.DataBean beans);
        void outCome3(String message);
        void next2(String message);
    }

    interface Presenter extends BasePresenter<View> {


        void getTestWords(String homework_id, String count,String word_id, String write_word, String use_time, String type_id, String is_submit);

    }
}
