/*
 * Hosts the reply screen for one circle post. It reads the post, a comment flag and a zone id from
 * the launching intent, wires the back button and title, and puts a CircleReplyFragment built from
 * those values into the reply frame. The load and toolbar hooks left empty here do no work, since
 * the screen's content comes from that fragment.
 */
package com.smart.core.circle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.jixian.R;
import com.smart.jixian.fragment.CircleReplyFragment;

public class CircleReplyActivity extends RxBaseActivity {
    @BindView(R.id.back)
    View back;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;

    private CircleReplyFragment fragment;
    private CircleItem.Circle circle;
    private Boolean isComment = false;
    private int lmid = -1;

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_reply;
    }

    @Override
    public void initToolBar() {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // getExtras must not be null, and send_object must hold the post; the comment flag
        // defaults to false and the zone id to -1 when absent.
        circle = (CircleItem.Circle) getIntent().getExtras().getSerializable("send_object");
        isComment = getIntent().getExtras().getBoolean("send_boolean", false);
        lmid = getIntent().getExtras().getInt("send_int", -1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleview.setText("回复");
        fragment = CircleReplyFragment.newInstance(circle, isComment, lmid);
        // replace removes any fragment already in reply_frame, so the frame holds this one reply
        // fragment.
        getSupportFragmentManager().openTransaction().replace(R.id.reply_frame, fragment).commit();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
