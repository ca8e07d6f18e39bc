/*
 * Shows the signed-in user's courses in a list and returns the one the user taps to the caller.
 * initView binds the views, reads the "id" extra and sets up the adapter. loadDatas then posts the
 * saved token, and the reply fills the list and the second title. A tap sends the chosen course's
 * id and name back with result code 30 and closes the screen, so the caller must start it for a
 * result to receive the choice.
 */
package example.com.wordmemory.ui.homefragment.mycourse;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.utils.PreferenceUtils;

import java.util.List;

public class MyCourseActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.pullLoadMoreRecyclerView)
    RecyclerView pullLoadMoreRecyclerView;

    /**
     * Filled from the server reply; its rows line up with beanList, so a tapped position indexes
     * both.
     */
    VideoDetailsAdapter adapter;
    private List<MyCourseBean.ClassListBean> beanList;
    /**
     * Course id passed in by the caller; it is handed to the adapter's addIsBuy once the list has
     * loaded.
     */
    private String id;


    @Override
    public int getContentResid() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void initView() {

        ButterKnife.bind(this);

        tvTitle.setText("我的课程");

        id = getIntent().getStringExtra("id");

        adapter = new VideoDetailsAdapter(this);

        pullLoadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pullLoadMoreRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new VideoDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The tapped item is read from beanList by position, and beanList only holds rows
                // after getDataFromServer has filled both the list and the adapter.
                adapter.addIsBuy(beanList.get(pos).getId());
                // The caller receives result code 30 with the "id" and "name" extras in its result
                // handler.
                Intent intent = new Intent();
                intent.putExtra("id", beanList.get(pos).getId());
                System.out.println(beanList.get(pos).getId());
                intent.putExtra("name", beanList.get(pos).getClass_name());
                setResult(30, intent);
                finish();
            }
        });

    }


    @Override
    protected void loadDatas() {
        getDataFromServer();
    }

    private void getDataFromServer() {

        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        OkGo.<LazyResponse<MyCourseBean>>post("http://203.0.113.1/index.php/Api/CourseApi/getMyCourse")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<LazyResponse<MyCourseBean>>(this, true) {

                    @Override
                    public void onSuccess(Response<LazyResponse<MyCourseBean>> response) {
                        super.onSuccess(response);
                        MyCourseBean bean = response.body().getData();
                        tvTitle2.setText(bean.getPeriod_name());
                        // beanList is kept so the click handler can map a row position back to its
                        // course.
                        beanList = bean.getClass_list();
                        adapter.addData(beanList);
                        // This runs after addData so that the caller's id is applied to rows that
                        // now exist.
                        adapter.addIsBuy(id);

                    }


                });

    }

    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }

}
