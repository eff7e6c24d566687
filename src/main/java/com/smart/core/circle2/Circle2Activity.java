/*
 * Hosts one circle fragment. It reads an id and a title from the launching Intent's extras and
 * puts a FragmentCircle2 built from that id into the seach_fl container. It then shows the title
 * in the header and closes the screen when the back view is tapped.
 */
package com.smart.core.circle2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.jixian.R;

public class Circle2Activity extends RxBaseActivity {
    private int id=0;
    private String title;
    @BindView(R.id.back)
    View back;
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
        return R.layout.activity_circle2;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void initViews(Bundle savedInstanceState) {
        // If an extra is missing, the id falls back to 0 and the title to an empty string.
        id = getIntent().getExtras().getInt("send_int",0);
        title=getIntent().getExtras().getString("send_title","");
        FragmentCircle2 fragment=FragmentCircle2.newInstance(id);
        getSupportFragmentManager().openTransaction().replace(R.id.seach_fl,  fragment).commit();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.setText(title);
    }

    @Override
    public void loadData() {
    }
}
