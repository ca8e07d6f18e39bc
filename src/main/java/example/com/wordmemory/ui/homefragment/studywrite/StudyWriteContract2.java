/*
 * A narrower contract for the free test: the presenter only posts test-word requests. The view
 * gets either the next words or a score, with the status where two statuses share outCome.
 */
package example.com.wordmemory.ui.homefragment.studywrite;

import example.com.wordmemory.base.BasePresenter;
import example.com.wordmemory.base.BaseView;

public class StudyWriteContract2 {

    interface View extends BaseView {
        void getTestWordsSucceed(TestWordsBean.DataBean data);
        void outCome(String testScore, int statusCode);
        void outComeTextWord(String testScore);

    }

    interface Presenter extends BasePresenter<StudyWriteContract2.View> {

        void getTestWords(String unit_id, String count, String word_id, String write_word,String use_time,String type_id,String is_continue,String is_submit);

    }
}
