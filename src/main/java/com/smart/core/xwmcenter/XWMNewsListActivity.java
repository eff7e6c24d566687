/*
 * Hosts a news-list fragment under a title bar. initViews reads a title and two integer ids from
 * the launching intent's extras, builds the fragment from them and places it in the container. It
 * also makes the back view close the screen. The load hooks are empty, so the fragment does all
 * the loading.
 */
package com.smart.core.xwmcenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.jixian.R;

public class XWMNewsListActivity extends RxBaseActivity {

    @BindView(R.id.back)
    View back;

    /**
     * This id comes from another package's R class, not from this module's own R class.
     */
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;

    private int id = 0;
    private int calssid = -1;

    private String title;

    @Override
    public void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmnews_list;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle savedInstanceState) {

        // Missing keys fall back to an empty title, id 0 and class id -1.
        title = getIntent().getExtras().getString("send_title", "");
        id = getIntent().getExtras().getInt("send_int", 0);
        calssid = getIntent().getExtras().getInt("send_int_string", -1);

        XWMFragmentColNews fragment = XWMFragmentColNews.newInstance(id, false, 1, calssid);

        getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, fragment).commit();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XWMNewsListActivity.this.finish();
            }
        });
        titleview.setText(title);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }
}
