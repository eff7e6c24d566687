/*
 * Base activity that builds every subclass through onCreate: it sets the navigation bar color,
 * inflates the layout from getLayoutId, binds views with ButterKnife, calls initViews, applies the
 * immersion bar and registers itself in the application's activity list. onDestroy undoes the
 * binding and the registration, so subclasses that override these lifecycle methods must call
 * super.
 */
package com.smart.core.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class RxBaseActivity extends RxAppCompatActivity {

    /**
     * Holds this same instance; it is what gets added to and removed from the application's
     * activity list.
     */
    private RxBaseActivity oContext;

    private MyApplication application;

    private Unbinder bind;

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initToolBar();

    public abstract void loadData();

    public abstract void finishLoadData();

    public abstract void finishLoadMoreData();

    public void initRecyclerView() {
    }

    public void initRefreshLayout() {
    }

    public void showProgressBar() {

    }

    public void hideProgressBar() {

    }

    protected void loadMoreData() {

    }

    //设置沉浸式
    private void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    /**
     * Each call builds a default Configuration and applies it, so settings such as a user font
     * scale are reset and the app renders with defaults.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setting the navigation bar color needs API 21, hence the version check; it runs before
        // super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bind = ButterKnife.bind(this);
        initViews(savedInstanceState);
        initImmersionBar();
        if (application == null) {
            application = (MyApplication) getApplication();
        }
        oContext = this;
        application.addActivity(oContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
        application.removeActivity(oContext);
    }

    public void removeALLActivity() {
        application.removeALLActivity();
    }

}
