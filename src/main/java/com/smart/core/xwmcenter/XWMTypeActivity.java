/*
 * Shows one of several content fragments on a single screen, chosen by a string extra in the
 * launching intent. initViews reads a title, an integer id, a fragment type and a banner flag from
 * the extras. It puts the matching fragment into the seach_fl container, then wires the back
 * button and header title. back and titleview are dereferenced directly in initViews, so they must
 * already be bound when it runs; the load, toolbar and finish hooks do nothing here.
 */
package com.smart.core.xwmcenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.FragmentCircle;
import com.smart.core.share.ShareTools;
import com.smart.jixian.R;

public class XWMTypeActivity extends RxBaseActivity {

    private   String title;
    /**
     * Defaults to 0 when the intent has no send_int value; it is forwarded to the four fragments
     * whose factories take an id.
     */
    private int id=0;

    private ShareTools myshare;
    private  String type;
    /**
     * Defaults to 1 when send_int_string is absent; only XWMFragment, XWMCountryFragment and
     * XWMFragmentColNews receive it.
     */
    private  int hasbanner=1;
    @BindView(R.id.back)
    View back;

    @BindView(com.smart.photo.R.id.title)
    TextView titleview;


    @BindView(R.id.live_share)
    ImageView live_share;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmtype;
    }

    @Override
    public void loadData() {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // The launching intent must carry an extras bundle. Each key falls back to its default
        // when it is missing, so an intent with only send_fragmenttype still works.
        title=getIntent().getExtras().getString("send_title", "");
        id=getIntent().getExtras().getInt("send_int",0);
        type=   getIntent().getExtras().getString("send_fragmenttype",  "");
        hasbanner=getIntent().getExtras().getInt("send_int_string",  1);
        myshare=new ShareTools(this);
        // An unrecognised or empty type matches no case. The container then stays empty, but the
        // title and back button are still set below.
        switch (type){
            case "XWMFragmnetHome":
                // Unlike the next three cases, this factory gets no hasbanner value.
                XWMFragmnetHome mXWMFragmnetHome= XWMFragmnetHome.newInstance(id,false);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, mXWMFragmnetHome).commit();

                break;
            case"XWMFragment":
                XWMFragment  mXWMFragment= XWMFragment.newInstance(id,false,hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, mXWMFragment).commit();

                break;
            case"XWMCountryFragment":
                XWMCountryFragment  mXWMCountryFragment= XWMCountryFragment.newInstance(id,false,hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, mXWMCountryFragment).commit();

                break;
            case"XWMFragmentColNews":
                XWMFragmentColNews mXWMFragmentColNews= XWMFragmentColNews.newInstance(id,false,hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, mXWMFragmentColNews).commit();
                break;
            // Built with no arguments, so neither id nor hasbanner reaches this fragment.
            case"FragmentCircle":
                FragmentCircle mCircle=new FragmentCircle();
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, mCircle).commit();
                break;
            // This case and the two after it pass only a boolean, ignoring id and hasbanner.
            case "XWMMyApplyFragment":
                XWMMyApplyFragment mXWMMyApplyFragment= XWMMyApplyFragment.newInstance(false);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, mXWMMyApplyFragment).commit();
                break;
            case "XWMMyServiceFragment":

                XWMMyServiceFragment mXWMMyServiceFragment= XWMMyServiceFragment.newInstance(false);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, mXWMMyServiceFragment).commit();
                break;
            case "XWMMyJoinFragment":
                XWMMyJoinFragment mXWMMyJoinFragment= XWMMyJoinFragment.newInstance(false);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, mXWMMyJoinFragment).commit();
                break;
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows an empty header when send_title was not supplied.
        titleview.setText(title);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void finishLoadData() {

    }
}
