package example.com.wordmemory.ui.topfragment;

import example.com.wordmemory.base.BasePresenter;
import example.com.wordmemory.base.BaseView;
import example.com.wordmemory.ui.homefragment.studywrite.StudyWordsBean;

public class WorkContract {

    interface View extends BaseView {

        void getTestWordsSucceed(StudyWordsBean.DataBean listBeans);
        void outCome3(String s);
        void next2(String wn_id);
    }

    interface Presenter extends BasePresenter<View> {


        void getTestWords(String user_id, String gc_id,String level_id, String course_id, String word_ids, String option_ids, String test_type_id);

    }
}
