/*
 * Declares the listening challenge's two sides: the view receives a word, a final result, a
 * next-group prompt, a completion notice or a group number, and the presenter fetches words and
 * the review group.
 */
package example.com.wordmemory.ui.homefragment.unitfragment;

import example.com.wordmemory.base.BasePresenter;
import example.com.wordmemory.base.BaseView;

public class HearingChallengeContract {
    interface View extends BaseView{
        void getTestWordsSucceed(HearBean.DataBean beans);
        void outCome(HearBean.DataBean beans);
        void outNext();
        void complete();
        void getGroupSucceed(int p);
    }
    interface Presenter extends BasePresenter<View> {
        void getTestWords(String unit_id, final String count, String word_id, String use_time,
                          String type_id, final String result, final int p, final int is_new);
        void getGroup(final String unit_id);
    }
}
