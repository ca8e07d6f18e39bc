package example.com.wordmemory.ui.homefragment.studyhear;

import example.com.wordmemory.base.BasePresenter;
import example.com.wordmemory.base.BaseView;

public class StudyHearContract {
    /**
     * Each response reaches the view through one of these: data on status 1, next2 on 2, outCome3
     * on 3, and onNetError on status 0 or unparseable JSON.
     */
    interface View extends BaseView {
        void getTestWordsSucceed(StudyHearBean.DataBean data);
        void next2(String info);//状态2时回调
        void outCome3(String info);//状态3时回调
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * @param unit_id             单元Id
         * @param word_id             上一个单词Id
         * @param type_id             知识点Id
         * @param is_continue         是否继续
         * @param result              结果
         */
        void getTestWords(String unit_id, String count, String word_id, String type_id,
                          String result, String is_continue);
    }
}
