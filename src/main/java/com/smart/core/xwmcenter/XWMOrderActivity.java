/*
 * Shows a service list screen that hosts an XWMOrderFragment in the seach_fl container, sets the
 * title and finishes when the back view is tapped. Each time the screen resumes, the fragment
 * reloads its data, so returning from another screen refetches the list.
 */
package com.smart.core.xwmcenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.jixian.R;

public class XWMOrderActivity extends RxBaseActivity {
    @BindView(R.id.back)
    View back;
    private XWMOrderFragment mXWMOrderFragment;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmorder;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void initViews(Bundle savedInstanceState) {
        // The fragment is kept in a field so that onResume can ask it to reload.
        this.mXWMOrderFragment = XWMOrderFragment.newInstance(false);
        getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, this.mXWMOrderFragment).commit();
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XWMOrderActivity.this.finish();
            }
        });
        this.titleview.setText("服务列表");
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onResume() {
        // The reload runs on every resume, and the null check skips it until the fragment has been
        // created.
        if (this.mXWMOrderFragment != null) {
            this.mXWMOrderFragment.loadData();
        }
        super.onResume();
    }
}
