/*
 * Hosts the live-stream content in a single screen. On start it reads the integer extra "send_int"
 * from the launching intent, with 0 as the default, builds a LivingFragment from it and puts that
 * fragment in the seach_fl container. The toolbar title text is hidden and a logo image is shown
 * instead. Both the back view and the system back key release the fragment's player before
 * finishing. The load callbacks are empty, so data loading is left to the fragment.
 */
package com.smart.jixian.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.jixian.R;
import com.smart.jixian.fragment.LivingFragment;

/**
 * 直播页面
 */
public class LiveFragmentActivity extends RxBaseActivity {
    @BindView(R.id.title)
    TextView titleview;//标题
    @BindView(R.id.back)
    View back;
    @BindView(R.id.main_topimg)
    ImageView main_topimg;//logo
    /**
     * Holds the "send_int" extra; stays 0 when the extra is absent.
     */
    private int curid = 0;

    private LivingFragment mLivingFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_fragment;
    }

    @Override
    public void initToolBar() {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle savedInstanceState) {
        curid = getIntent().getIntExtra("send_int", 0);
        mLivingFragment = LivingFragment.newInstance(true,curid);
        getSupportFragmentManager().openTransaction().replace(R.id.seach_fl,mLivingFragment).commit();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the click through onBackPressed so that the player release there also
                // runs for the on-screen back view.
                onBackPressed();
            }
        });
        titleview.setVisibility(View.GONE);
        main_topimg.setVisibility(View.VISIBLE);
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

    @Override
    public void onBackPressed() {
        // The fragment and its player are each null-checked before release. finish() is called
        // directly, without super.onBackPressed().
        if(mLivingFragment!=null&& mLivingFragment.mPlayerView!=null){
            mLivingFragment.mPlayerView.release();
        }
        finish();
    }
}
