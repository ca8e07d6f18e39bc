/*
 * Defines the home screen's view callbacks and presenter requests: the presenter fetches the
 * default course and its unit list, and the view receives them through loadingData and two
 * unit-list callbacks.
 */
package example.com.wordmemory.ui.homefragment;

import example.com.wordmemory.base.BasePresenter;
import example.com.wordmemory.base.BaseView;
import example.com.wordmemory.ui.homefragment.wrongtitle.CountUnitBean;

public class HomeContract {
    interface View extends BaseView {
        void loadingData(String className,String id);
        void getHomeNavSucceed(CountUnitBean bean);
        void getHomeNavSucceed2(CountUnitBean bean);
    }

    interface Presenter extends BasePresenter<View> {
        void getDataFromServer();
        void getHomeNav(String id);
        void getHomeNav2(String id);
        void getOrderMsg();
    }
}
