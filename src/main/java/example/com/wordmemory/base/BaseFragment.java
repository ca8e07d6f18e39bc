/*
 * Inflates a fragment's layout from getContentResid, prepares a loading dialog and an empty view,
 * then calls init and loadDatas before returning the view. Both hooks do nothing by default, and
 * gotoActivity starts screens through the host activity.
 */
package example.com.wordmemory.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import example.com.wordmemory.R;

public abstract class BaseFragment extends Fragment {
    protected ProgressDialog progressDialog;
    protected View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentResid(), container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("加载中...");
        // Inflated without a parent, so the empty view stays detached until a subclass adds it
        // somewhere.
        emptyView = inflater.inflate(R.layout.empty_layout, null);
        init(view);
        // Runs each time the view is created, which can happen more than once per fragment
        // instance, e.g. when it comes back from the back stack.
        loadDatas();
        return view;
    }

    protected abstract int getContentResid();

    protected void init(View view) {
    }

    protected void loadDatas() {
    }

    public void gotoActivity(Class<?> clazz) {
        gotoActivity(clazz, false, null);
    }

    /**
     * Uses getActivity(), so it must only be called while the fragment is attached.
     */
    public void gotoActivity(Class<?> clazz, boolean finishSelf, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) intent.putExtras(bundle);
        getActivity().startActivity(intent);
        if (finishSelf) getActivity().finish();
    }
}
