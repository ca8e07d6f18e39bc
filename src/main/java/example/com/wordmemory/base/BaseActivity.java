/*
 * Gives subclassing activities a fixed start-up order: set the layout from getContentResid, create
 * a loading dialog and an inflated empty view, then call initView and loadDatas. Subclasses supply
 * those three methods and open other screens through gotoActivity.
 */
package example.com.wordmemory.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import example.com.wordmemory.R;

public abstract class BaseActivity extends FragmentActivity {
    protected ProgressDialog progressDialog;
    protected View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResid());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        emptyView = View.inflate(this, R.layout.empty_layout, null);
        // initView runs before loadDatas and after the dialog and empty view exist, so both hooks
        // may use them.
        initView();
        loadDatas();
    }

    public abstract int getContentResid();

    protected abstract void initView();

    protected abstract void loadDatas();

    public void gotoActivity(Class<?> clazz) {
        gotoActivity(clazz, false, null);
    }

    public void gotoActivity(Class<?> clazz, boolean finishSelf) {
        gotoActivity(clazz, finishSelf, null);
    }

    /**
     * Extras are added only when a bundle is given; finish runs after startActivity, so this
     * screen closes once the next one has been launched.
     */
    public void gotoActivity(Class<?> clazz, boolean finishSelf, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
        if (finishSelf) finish();
    }
}
