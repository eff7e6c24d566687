/*
 * Hosts one content fragment, chosen by name from the starting intent, under a title bar with a
 * back button. initViews reads the title, a numeric id, the fragment type name and a banner flag
 * from the extras. It builds the matching fragment and places it in the seach_fl container with a
 * replace transaction. Most fragments receive the id and the banner flag; a type name missing from
 * the switch leaves the container empty, while the title and back button still work.
 */
package com.smart.jixian.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.FragmentCircle;
import com.smart.core.share.ShareTools;
import com.smart.core.xwmcenter.XWMCountryFragment;
import com.smart.core.xwmcenter.XWMFragment;
import com.smart.jixian.R;
import com.smart.jixian.fragment.BigShopFragment;
import com.smart.jixian.fragment.FragmentColNews;
import com.smart.jixian.fragment.FragmentLife;
import com.smart.jixian.fragment.HomeFragment;
import com.smart.jixian.fragment.HuoDongFragment;
import com.smart.jixian.fragment.ListvodFragment;
import com.smart.jixian.fragment.LunYingFragment;
import com.smart.jixian.fragment.SingleFragment;
import com.smart.jixian.fragment.SubjectFragment;
import com.smart.jixian.fragment.SubjectListFragment;
import com.smart.jixian.fragment.TianFuFragment;
import com.smart.jixian.fragment.XiangZhengFragment;
import com.smart.jixian.fragment.ZhengWuFragment;

public class TypeinforActivity extends RxBaseActivity{
    private String title;
    private int id=0;
    private String type;
    /**
     * Banner flag read from send_int_string, default 1, and passed as the third argument of most
     * newInstance calls.
     */
    private int hasbanner=1;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.title)
    TextView titleview;
    @BindView(R.id.live_share)
    ImageView live_share;
    private ShareTools myshare;
    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_typeinfor;
    }

    @Override
    public void initToolBar() {

    }

    /**
     * The lint suppression covers the restricted-API checks in this method, such as the
     * openTransaction calls.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle bundle) {

        // getExtras() is null when the intent carries no extras, so callers must always supply
        // some. The string reads fall back to an empty string when a key is absent, so the switch
        // below never receives null.
        title=getIntent().getExtras().getString("send_title","");
        id=getIntent().getExtras().getInt("send_int",0);
        type=getIntent().getExtras().getString("send_fragmenttype","");
        hasbanner=getIntent().getExtras().getInt("send_int_string",1);
        myshare=new ShareTools(TypeinforActivity.this);

        // Cases must match the caller's type name exactly. Every branch uses replace, so the
        // container holds only the chosen fragment.
        switch (type){

            case "FragmentColNews":
                FragmentColNews fragment = FragmentColNews.newInstance(id,false, hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, fragment).commit();
                break;
            case "SubjectFragment":
                // Only the id is passed here; SubjectFragment and HomeFragment take no banner
                // flag.
                SubjectFragment subjectfragment = SubjectFragment.newInstance(id,false);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, subjectfragment).commit();
                break;
            case "ZhengWuFragment":
                ZhengWuFragment zhengwufragment = ZhengWuFragment.newInstance(id,false, hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, zhengwufragment).commit();
                break;
            case "XiangZhengFragment":
                XiangZhengFragment xiangzhengfragment = XiangZhengFragment.newInstance(id,false, hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, xiangzhengfragment).commit();
                break;
            case "SingleFragment":
                SingleFragment sigleFragment = SingleFragment.newInstance(id,false, hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, sigleFragment).commit();
                break;
            case "TianFuFragment":
                TianFuFragment tianFuFragment = TianFuFragment.newInstance(id,false, hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, tianFuFragment).commit();
                break;
            case "ListvodFragment":
                ListvodFragment listvodFragment = ListvodFragment.newInstance(id,false, hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, listvodFragment).commit();
                break;
            case "HuoDongFragment":
                HuoDongFragment huoDongFragment = HuoDongFragment.newInstance(id,false, hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, huoDongFragment).commit();
                break;
            case "LunYingFragment":
                LunYingFragment lunYingFragment = LunYingFragment.newInstance(id,false, hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, lunYingFragment).commit();
                break;
            case "BigShopFragment":
                BigShopFragment bigShopFragment = BigShopFragment.newInstance(id,false, hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, bigShopFragment).commit();
                break;
            case "FragmentLife":
                FragmentLife fragmentlife = FragmentLife.newInstance(id,false, hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, fragmentlife).commit();
                break;
            case "HomeFragment":
                HomeFragment mHomeFragment=HomeFragment.newInstance(id, false);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, mHomeFragment).commit();
                break;
            case "XWMFragment":
                XWMFragment xwmFragment=  XWMFragment.newInstance(id,false, hasbanner);

                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, xwmFragment).commit();
                break;
            case "XWMCountryFragment":

                XWMCountryFragment countryFragment=XWMCountryFragment.newInstance(id,false, hasbanner);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, countryFragment).commit();
                break;
            case "FragmentCircle":
                // FragmentCircle is built with no arguments, so the id and banner flag are
                // ignored.
                FragmentCircle mfc=new FragmentCircle();
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, mfc).commit();
                break;

            case "SubjectListFragment":
                // The id extra is not used here; the list fragment always receives 0.
                SubjectListFragment subjectListFragment=SubjectListFragment.newInstance(false,0);
                getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, subjectListFragment).commit();
                break;
        }

       // Back just finishes this activity, returning to whatever started it.
       back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
                 TypeinforActivity.this.finish();
           }
       });

        // The title comes from send_title and is empty when absent.
        titleview.setText(title);
    }


    @Override
    public void loadData() {

    }
}
