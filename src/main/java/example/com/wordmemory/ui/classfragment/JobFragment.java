/*
 * Hosts two ClassFragment instances, one with type "word" and one with type "test", in a single
 * container. Two text tabs switch between them by hiding and showing the fragments instead of
 * replacing them. A fragment is added to the child FragmentManager the first time it is shown and
 * then stays added, so its state survives switching. mIndex holds the selected fragment, and each
 * tab also shows its own indicator image and hides the other.
 */
package example.com.wordmemory.ui.classfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class JobFragment extends BaseFragment {
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.fl_context)
    FrameLayout flContext;
    private List<Fragment> fragmentList;
    Unbinder unbinder;
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.iv_2)
    ImageView iv_2;

    private ClassFragment classFragment;
    private ClassFragment classFragment2;


    /**
     * Index into fragmentList of the fragment to show: 0 for word, 1 for test. It starts at 0, so
     * the word list is shown first.
     */
    private int mIndex = 0;

    @Override
    protected int getContentResid() {
        return R.layout.fragment_job;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        unbinder = ButterKnife.bind(this, view);

        // Each instance gets its own Bundle, so the two lists load different types.
        classFragment = new ClassFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "word");
        classFragment.setArguments(bundle);
        classFragment2 = new ClassFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "test");
        classFragment2.setArguments(bundle2);
        fragmentList = new ArrayList<>();

        fragmentList.add(classFragment);
        fragmentList.add(classFragment2);
        showFragment();


    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIndex = 0;
                showFragment();
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.GONE);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIndex = 1;
                iv_1.setVisibility(View.GONE);
                iv_2.setVisibility(View.VISIBLE);
                showFragment();
            }
        });
    }

    /**
     * 隐藏全部fragment，只显示mIndex对应的fragment
     */
    private void showFragment() {
        // Both fragments are hidden first so that only the one at mIndex ends up visible.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(fragmentList.get(0)).hide(fragmentList.get(1));
        // The first time a fragment is shown it must be added to fl_context; after that only show
        // is needed, and its view and loaded data are kept.
        if (!fragmentList.get(mIndex).isAdded()) {
            ft.add(R.id.fl_context, fragmentList.get(mIndex)).show(fragmentList.get(mIndex));
        } else {
            ft.show(fragmentList.get(mIndex));
        }


        // The hide, add and show steps are applied together in this single commit.
        ft.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
