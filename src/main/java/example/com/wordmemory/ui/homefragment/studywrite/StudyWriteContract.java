/*
 * Pairs the view callbacks with the presenter requests for the word-writing study screen. The
 * presenter posts study and test requests, then calls one View method chosen by the server's
 * status. setUrl supplies the address the study-word request posts to.
 */
package example.com.wordmemory.ui.homefragment.studywrite;

import example.com.wordmemory.base.BasePresenter;
import example.com.wordmemory.base.BaseView;

public class StudyWriteContract {

    interface View extends BaseView {
        void getcapacitySucceed(StudyWordsBean.DataBean data);
        void getTestWordsSucceed(TestWordsBean.DataBean data);
        void outCome(String testScore, int statusCode);
        void outCome3(String info);
        void outComeTextWord(String testScore);
        void next2(String message);

    }

    interface Presenter extends BasePresenter<StudyWriteContract.View> {
        void getcapacity(String unit_id, String count, String type_id,String word_id,String is_continue,int is_wrong);
        void getTestWords(String unit_id, String count, String word_id, String write_word,String use_time,String type_id,String is_continue,String is_submit);
        void setUrl(String url);

    }
}
