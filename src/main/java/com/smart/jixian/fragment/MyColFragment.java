/*
 * Loads the column list and the count of leading fixed columns from two API calls, merges them
 * with the channel selection stored through ChannelManage, and shows the result as tabs over a
 * ViewPager with one child fragment per column. loadData pairs both responses, stores them in
 * mColInfoList and Indexcolnum, and calls finishLoadData, which runs RefreshViewPager to rebuild
 * the selected and unselected lists, save them back and install a fresh ColMyAdapter. The
 * more-columns button opens ChannelDialogFragment with the stored lists; its move callbacks set
 * isListChanged, and on dismiss a change triggers setChangelView, which rebuilds the pager from
 * the stored user channels alone. The outer fragments list is shared with the adapter, so it must
 * be cleared before each adapter is created.
 */
package com.smart.jixian.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.Channel;
import com.smart.core.cmsdata.model.v1_1.ColData;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.Indexcolnum;
import com.smart.core.listener.OnChannelListener;
import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.core.mycolinfo.bean.ChannelManage;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.core.xwmcenter.XWMCountryFragment;
import com.smart.core.xwmcenter.XWMFragment;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnChannelListener so the channel dialog opened from the more-columns button can
 * report edits back to this fragment.
 */
public class MyColFragment extends RxLazyFragment implements OnChannelListener {

    /**
     * Holds the columns currently shown. Each successful load replaces its data list, and
     * RefreshViewPager and initFragment rewrite that list in place. Its status becomes 1 only
     * after a load delivers a column list.
     */
    private ColInfoList mColInfoList = new ColInfoList();

    @BindView(R.id.view_pager) public NoScrollViewPager mViewPager;
    @BindView(R.id.sliding_tabs) SlidingTabLayout mSlidingTab;
    @BindView(R.id.button_more_columns) ImageView button_more_columns;

    public static final int CHANNELREQUEST = 1;
    public static final int CHANNELRESULT = 10;
    /**
     * Set by any of the three dialog callbacks and reset each time the dialog opens, so only edits
     * made during the current dialog session cause a rebuild on dismiss.
     */
    private boolean isListChanged = false;
    /**
     * User and other channel lists as last read from the database; each read reassigns these
     * fields instead of filling the existing lists.
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    private ArrayList<ChannelItem> otherChannelList = new ArrayList<>();
    /**
     * Scratch lists cleared at the start of each RefreshViewPager: every server column, the
     * selected ones in display order, and the rest.
     */
    private ArrayList<ChannelItem> templListAll = new ArrayList<>();
    private ArrayList<ChannelItem> templListCheck = new ArrayList<>();
    private ArrayList<ChannelItem> templListOther = new ArrayList<>();

    /**
     * Filled by ColMyAdapter.InitFragments and read by getItem by position, so it must be cleared
     * before a new adapter is built or positions would point at fragments from the previous column
     * list.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Number of leading columns that stay selected and pinned at the front of the tabs. It starts
     * at 1 and is replaced from the server response in loadData.
     */
    private int Indexcolnum = 1;


    @Override protected void finishLoadMoreData() {
    }

    @Override protected void finishLoadData() {
        // Only rebuilds when the last load set status 1 with a non-empty list. A load that returned
        // no column list leaves the previous state in place.
        if(mColInfoList!=null && mColInfoList.getStatus()==1 && mColInfoList.getData()!=null && !mColInfoList.getData().isEmpty()){
            RefreshViewPager();
        }
    }

    private void MeasureTabLayoutTextWidth(int currentposition) {//计算TabLayout文字宽度，指示条宽度取文字宽度的三分之一
        // Reads the title from mColInfoList, so that list must match the tabs on screen. It is
        // only called after setViewPager has created the tab views.
        String currtitle = mColInfoList.getData().get(currentposition).getName();
        TextView title = mSlidingTab.getTitleView(currentposition);

        Paint paint = title.getPaint();
        float textWidth_small = paint.measureText(currtitle);
        // For example, a title measuring 60 px with the tab's paint gets a 20 px indicator.
        mSlidingTab.setIndicatorWidth(textWidth_small/3);
    }


    /**
     * Pager adapter over one column list. The constructor builds every fragment up front into the
     * outer fragments list, so the page count comes from colList while the pages themselves come
     * from that shared list.
     */
    public class ColMyAdapter extends FragmentStatePagerAdapter {

        private List<ColInfoList.ColInfo> colList = null;

        public ColMyAdapter(FragmentManager fm,List<ColInfoList.ColInfo> mlist) {
            super(fm);
            this.colList = mlist;
            InitFragments();
        }

        // 按栏目类型和样式为每个栏目创建对应的fragment
        private void InitFragments(){
            // Every branch adds exactly one fragment, which keeps fragments aligned index for
            // index with colList. For most kinds the column's content string is turned into a
            // number with parseInt.
            if (colList != null) {
                for (int position = 0; position < colList.size(); position++) {
                    // Type 0 uses no content at all; type 1 passes the content string unchanged.
                    if (colList.get(position).getType() == 0) {
                        fragments.add(HomePageFragment.newInstance());
                    } else if (colList.get(position).getType() == 1) {
                        fragments.add(ShowWapFragment.newInstance(colList.get(position).getContent()));
                    } else if (colList.get(position).getType() == 2) {
                        // Within type 2 the style picks the fragment class; styles 0, 5 and any
                        // unlisted style all fall back to ListvodFragment.
                        switch (colList.get(position).getStyle()) {
                            case 0:
                                fragments.add(ListvodFragment.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                            case 1:
                                fragments.add(ZhengWuFragment.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                            case 2:
                                fragments.add(XiangZhengFragment.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                            case 3:
                                fragments.add(SingleFragment.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                            case 4:
                                fragments.add(TianFuFragment.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                            case 5:
                                fragments.add(ListvodFragment.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                            case 6:
                                fragments.add(XWMFragment.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                            case 7:
                                fragments.add(XWMCountryFragment.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                            default:
                                fragments.add(ListvodFragment.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                        }

                    } else if (colList.get(position).getType() == 3) {
                        // Within type 3, styles 1, 2 and 100 have their own classes; every other
                        // style uses FragmentColNews.
                        switch (colList.get(position).getStyle()) {
                            case 1:
                                fragments.add(HuoDongFragment.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                            case 2:
                                fragments.add(LunYingFragment.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                            case 100:
                                fragments.add(BigShopFragment.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                            default:
                                fragments.add(FragmentColNews.newInstance(parseInt(colList.get(position).getContent()), true, colList.get(position).getHasbanner()));
                                break;
                        }

                    } else if (colList.get(position).getType() == 5) {
                        fragments.add(SubjectListFragment.newInstance(true, 0));
                    } else if (colList.get(position).getType() == 6) {
                        // Content is compared as the string "5" here; any other content is parsed
                        // and handed to FragmentColNews.
                        if(colList.get(position).getContent().equals("5")){
                            fragments.add(UGCBaoLiaoFragment.newInstance(true));
                        }else{
                            fragments.add(FragmentColNews.newInstance(parseInt(colList.get(position).getContent()),true,colList.get(position).getHasbanner()));
                        }

                    }  else if (colList.get(position).getType() == 10) {//本地频道
                        // Type 10 gets the same FragmentColNews construction as the final else
                        // branch for unlisted types.
                        fragments.add(FragmentColNews.newInstance(parseInt(colList.get(position).getContent()),true,colList.get(position).getHasbanner()));
                    } else {
                        fragments.add(FragmentColNews.newInstance(parseInt(colList.get(position).getContent()),true,colList.get(position).getHasbanner()));
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // No pages when the adapter was built without a list.
            return colList != null ? colList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Depends on fragments having been cleared and then refilled by this adapter's
            // InitFragments.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return colList != null ? colList.get(position).getName() : "";
        }

        /**
         * Returns -1 when the string is not a valid int, including null, because Integer.parseInt
         * throws NumberFormatException in both cases. For example, "12" gives 12 and "abc" gives
         * -1.
         */
        public int parseInt(String strValue){
            int retValue = -1;
            try {
                retValue = Integer.parseInt(strValue);
            } catch (NumberFormatException e) {

            }
            return retValue;
        }
    }

    @Override public int getLayoutResId() {
        return R.layout.fragment_mycol;
    }

    /**
     * Merges the freshly loaded columns with the stored user selection, saves the outcome and
     * rebuilds the pager. It expects mColInfoList to hold a non-empty list and Indexcolnum not to
     * exceed its size, which loadData's clamp and finishLoadData's check provide.
     */
    private void RefreshViewPager(){
        templListAll.clear();
        templListCheck.clear();
        templListOther.clear();

        int itemcount = mColInfoList.getData().size();
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(DBHelper.getInstance()).getUserChannel();
        otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(DBHelper.getInstance()).getOtherChannel();

        // Copies every server column into an unselected ChannelItem. These copies outlive the
        // clear of the server list further down, which the fallback branch relies on.
        for(int m = 0 ; m<itemcount; m++){
            ChannelItem item = new ChannelItem();
            item.setId(mColInfoList.getData().get(m).getId());
            item.setName(mColInfoList.getData().get(m).getName());
            item.setType(mColInfoList.getData().get(m).getType());
            item.setContent(mColInfoList.getData().get(m).getContent());
            item.setStyle(mColInfoList.getData().get(m).getStyle());
            item.setHasbanner(mColInfoList.getData().get(m).getHasbanner());
            item.setSelected(0);
            templListAll.add(item);
        }

        // With a stored selection, the first Indexcolnum columns are always selected, with order
        // ids 0 to Indexcolnum-1, whether or not they were stored.
        if(userChannelList!=null && userChannelList.size()>0){
            for (int i=1; i<=Indexcolnum; i++){
                ChannelItem item = templListAll.get(i-1);
                item.setSelected(1);
                item.setOrderId(i-1);
                templListCheck.add(item);
            }
            // Stored channels are then taken in their stored order and matched by id against the
            // remaining columns. A stored channel the server no longer lists is dropped, and new
            // server columns stay unselected. Example: Indexcolnum 1, stored ids [7, 3] and
            // columns [1, 3, 5, 7] give selected [1, 7, 3] with order ids 0, 1, 2, and other [5].
            for(int j=0;j<userChannelList.size();j++){
                for (int k=Indexcolnum; k<itemcount; k++){
                    ChannelItem item = templListAll.get(k);
                    if(userChannelList.get(j).getId() == item.getId() ){
                        item.setSelected(1);
                        item.setOrderId(Indexcolnum+j);
                        templListCheck.add(item);
                    }
                }
            }
            // Everything not marked selected above goes to the other list, in server order.
            for (int k=0; k<itemcount; k++){
                if(templListAll.get(k).getSelected()!=1){
                    templListOther.add(templListAll.get(k));
                }
            }
        }else{
            // With no stored selection, every column is selected in server order. Fresh items are
            // used here, so templListAll keeps its copies unselected.
            for (int i=0;i<itemcount; i++){
                ChannelItem item = new ChannelItem();
                item.setId(mColInfoList.getData().get(i).getId());
                item.setName(mColInfoList.getData().get(i).getName());
                item.setOrderId(i);
                item.setSelected(1);
                item.setType(mColInfoList.getData().get(i).getType());
                item.setContent(mColInfoList.getData().get(i).getContent());
                item.setStyle(mColInfoList.getData().get(i).getStyle());
                item.setHasbanner(mColInfoList.getData().get(i).getHasbanner());
                templListCheck.add(item);
            }

        }

        // The server list is emptied and refilled from the merged result, so the adapter, tab
        // titles and MeasureTabLayoutTextWidth all see the merged order.
        mColInfoList.getData().clear();
        //重新组合数据以后刷新fragment
        if(templListCheck.size()==0){
            // Fallback when nothing ended up selected: every column is shown and stored as a user
            // channel, with the empty selected list stored as other.
            for(int i=0;i<templListAll.size();i++){
                ColInfoList.ColInfo item = new ColInfoList.ColInfo();
                item.setId(templListAll.get(i).getId());
                item.setName(templListAll.get(i).getName());
                item.setType(templListAll.get(i).getType());
                item.setContent(templListAll.get(i).getContent());
                item.setStyle(templListAll.get(i).getStyle());
                item.setHasbanner(templListAll.get(i).getHasbanner());
                mColInfoList.getData().add(item);
            }
            ChannelManage.getManage(DBHelper.getInstance()).deleteAllChannel();
            ChannelManage.getManage(DBHelper.getInstance()).saveUserChannel(templListAll);
            ChannelManage.getManage(DBHelper.getInstance()).saveOtherChannel(templListCheck);
        }else if(templListCheck.size()>0){
            // Normal case: only the selected columns are shown, in merged order.
            for(int i=0;i<templListCheck.size();i++){
                ColInfoList.ColInfo item = new ColInfoList.ColInfo();
                item.setId(templListCheck.get(i).getId());
                item.setName(templListCheck.get(i).getName());
                item.setType(templListCheck.get(i).getType());
                item.setContent(templListCheck.get(i).getContent());
                item.setStyle(templListCheck.get(i).getStyle());
                item.setHasbanner(templListCheck.get(i).getHasbanner());
                mColInfoList.getData().add(item);
            }
            // deleteAllChannel runs before both saves, so the stored lists are written from this
            // merge alone and not added to earlier rows.
            ChannelManage.getManage(DBHelper.getInstance()).deleteAllChannel();
            ChannelManage.getManage(DBHelper.getInstance()).saveUserChannel(templListCheck);
            ChannelManage.getManage(DBHelper.getInstance()).saveOtherChannel(templListOther);

        }



        //1、初始化viewPager
        //实例化FragmentAdatpter
        fragments.clear();
        // fragments was cleared just above because the adapter constructor appends to it.
        MyColFragment.ColMyAdapter adapter = new MyColFragment.ColMyAdapter(getChildFragmentManager(), mColInfoList.getData());
        //把FragmentAdapter加载到ViewPager中
        mViewPager.setOffscreenPageLimit(4);
        // Up to four pages on each side of the current one are kept alive, so nearby column
        // fragments are not rebuilt on every swipe.
        mViewPager.setAdapter(adapter);

        //2、初始化Tablayout
        mSlidingTab.setViewPager(mViewPager);
        // These colours differ from initFragment, which uses colorSelect for both the indicator
        // and the selected text.
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(16);

        // Sizes the indicator for the first tab; later tabs are sized by the listener when they
        // are selected.
        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                MeasureTabLayoutTextWidth(position);
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Only the user list is read, because the rebuilt pager shows nothing but user channels.
     */
    private void initColumnData() {
        // 获取用户已选栏目
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(DBHelper.getInstance()).getUserChannel();
    }

    /**
     * Rebuilds the pager from userChannelList only, without the server list or Indexcolnum. The
     * pinned leading columns appear only if they are in the stored user list, as RefreshViewPager
     * saves them.
     */
    private void initFragment() {
        fragments.clear();
        int count = userChannelList.size();

        mColInfoList.getData().clear();
        for (int i = 0; i < count; i++) {
            ColInfoList.ColInfo item = new ColInfoList.ColInfo();
            item.setId(userChannelList.get(i).getId());
            item.setName(userChannelList.get(i).getName());
            item.setContent(userChannelList.get(i).getContent());
            item.setType(userChannelList.get(i).getType());
            item.setStyle(userChannelList.get(i).getStyle());
            item.setHasbanner(userChannelList.get(i).getHasbanner());
            mColInfoList.getData().add(item);
        }

        // Like RefreshViewPager, this adapter uses getChildFragmentManager.
        MyColFragment.ColMyAdapter adapter = new MyColFragment.ColMyAdapter(getChildFragmentManager(), mColInfoList.getData());
        //把FragmentAdapter加载到ViewPager中
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(adapter);

        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorSelect));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorSelect));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(16);


        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                MeasureTabLayoutTextWidth(position);
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTabColumn() {

    }

    /**
     * Order matters: the user list must be read from the database before initFragment copies it
     * into mColInfoList.
     */
    private void setChangelView() {
        initColumnData();
        initFragment();
        initTabColumn();
    }

    @OnClick(R.id.button_more_columns) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_more_columns:
                List<Channel> mUserChannelList = new ArrayList<Channel>();
                List<Channel> mOtherChannelList = new ArrayList<Channel>();

                // Both lists are read fresh, so the dialog starts from what RefreshViewPager or an
                // earlier edit stored.
                userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(DBHelper.getInstance()).getUserChannel();
                otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(DBHelper.getInstance()).getOtherChannel();

                // Reset before the dialog opens so the dismiss handler reacts only to edits made
                // in this dialog.
                isListChanged = false;

                for(int i=0;i<userChannelList.size();i++){
                    // User channels are built with 3 as the first argument and the others below
                    // with 4. Ids are passed as strings.
                    Channel item = new Channel(3,userChannelList.get(i).getName(),userChannelList.get(i).getId()+"",
                            userChannelList.get(i).getContent(),userChannelList.get(i).getType(),
                            userChannelList.get(i).getStyle(),userChannelList.get(i).getHasbanner());
                    mUserChannelList.add(item);
                }
                for(int i=0;i<otherChannelList.size();i++){
                    Channel item = new Channel(4,otherChannelList.get(i).getName(),otherChannelList.get(i).getId()+"",
                            otherChannelList.get(i).getContent(),otherChannelList.get(i).getType(),
                            otherChannelList.get(i).getStyle(),otherChannelList.get(i).getHasbanner());
                    mOtherChannelList.add(item);
                }

                // Indexcolnum is passed along with both lists.
                ChannelDialogFragment fragment = ChannelDialogFragment.newInstance(mUserChannelList, mOtherChannelList, Indexcolnum);
                fragment.setOnChannelListener(this);
                fragment.show(getChildFragmentManager(), "CHANNEL");
                fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isListChanged) { //只有在数据发生改变时才会调用
                            // Moves to the first tab before the pager is rebuilt from whatever the
                            // database then holds as user channels.
                            mSlidingTab.setCurrentTab(0);
                            setChangelView();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Any reorder or move in the dialog only raises the flag; the lists themselves are read back
     * from the database on dismiss.
     */
    @Override public void onItemMove(int starPos, int endPos) {
        isListChanged = true;
    }

    @Override public void onMoveToMyChannel(int starPos, int endPos) {
        isListChanged = true;
    }

    @Override public void onMoveToOtherChannel(int starPos, int endPos) {
        isListChanged = true;
    }

    /**
     * Starts the first load once the view has been created.
     */
    @Override public void finishCreateView(Bundle state) {
        loadData();
    }

    @Override
    protected void loadData() {
        showProgressBar();
        // Both requests share one parameter map: a time stamp and the MD5 of that time stamp
        // followed by the app's API token.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> paras = new HashMap<>();
        paras.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        paras.put("time", time);

        // zip waits for both the column list and the fixed-column count and pairs them into one
        // ColData. If either call fails, the error consumer runs instead. The work runs on the io
        // scheduler and results arrive on the main thread.
        Observable.zip(RetrofitHelper.getIndexAPI().getcolList(paras), RetrofitHelper.getIndexAPI().getindexcolnum(paras),
                new BiFunction<ColInfoList, Indexcolnum, ColData>() {
                    @Override
                    public ColData apply(@NonNull ColInfoList colInfoList, @NonNull Indexcolnum indexcolnum) throws Exception {
                        ColData colData = new ColData();
                        colData.setColInfo(colInfoList.getData());
                        colData.setColnum(indexcolnum.getData());
                        return colData;
                    }
                }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override public void accept(Object colData) throws Exception {
                                   // Status 1 is what finishLoadData checks; without a column
                                   // list, the previous data and status stay in place.
                                   if(((ColData)colData).getColInfo() != null){
                                       mColInfoList.setData(((ColData)colData).getColInfo());
                                       mColInfoList.setMessage("");
                                       mColInfoList.setStatus(1);
                                   }

                                   // Applies only when a non-zero count and a non-empty list both
                                   // arrived, and clamps the count to the list size. For example,
                                   // 3 with 8 columns stays 3, 10 with 8 columns becomes 8, and 0
                                   // leaves the current value.
                                   if(((ColData)colData).getColnum()!=0 && ((ColData)colData).getColInfo() != null && ((ColData)colData).getColInfo().size() > 0 ){
                                       if(((ColData)colData).getColnum() < ((ColData)colData).getColInfo().size()){
                                           Indexcolnum = ((ColData)colData).getColnum();
                                       }else{
                                           Indexcolnum = ((ColData)colData).getColInfo().size();
                                       }
                                   }
                                   // Runs on the main thread because of observeOn, so
                                   // RefreshViewPager may touch views.
                                   finishLoadData();
                               }}, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showLoadFail();
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // The success consumer does not hide the progress bar; it is hidden here
                        // when the zipped stream completes.
                        hideProgressBar();
                    }
                });
    }

    /**
     * Only delegates to super; this fragment handles no request codes here.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
