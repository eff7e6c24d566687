/*
 * A layout-inflated panel holding a four-column recycler grid, filled by one of two attach
 * methods. attachEntity_xwm shows XWM columns and opens a news list or circle screen on tap.
 * attachEntity_xwmhome turns column infos into HomeGridItem entries and routes a tap by type and
 * style to XWMNewsUtil.GoXWMTypeActivity or to the help and volunteer screens, which first check
 * the logged-in user. A progress dialog and a lenient string-to-int parser support these handlers.
 */
package com.smart.core.xwmcenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.core.circle2.Circle2Activity;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.HomeGridItem;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class XWMGirdBannerItemView extends RelativeLayout{
    
    @BindView(R.id.recycle_bianming_item)
    RecyclerView gridview;
    private ProgressDialog mProgressDialog;
    private List<HomeGridItem> gridlist=new ArrayList<>();



    /**
     * Only this constructor inflates the given layout into the view and binds gridview. The two
     * XML-style constructors leave gridview unbound, so the attach methods need a view built this
     * way.
     */
    public XWMGirdBannerItemView(Context context, int resId) {
        this(context, null);
        LayoutInflater.from(getContext()).inflate(resId, this, true);
        ButterKnife.bind(this);
    }

    public XWMGirdBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XWMGirdBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    /**
     * Taps read the list passed in. Type 0 opens the news list with title, lmid and id, type 1
     * opens the circle screen with title and id, and other types do nothing.
     */
    public   void attachEntity_xwm(final List<XWMNewsInforList.XWMLmData> lmList) {
        gridview.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        gridview.setLayoutManager(layoutManager);
        XWMCountryGirdAdapter mGridAdapter = new XWMCountryGirdAdapter(gridview,lmList);
        gridview.setAdapter(mGridAdapter);
        mGridAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if(lmList.get(position).getType()==0) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), XWMNewsListActivity.class);
                    intent.putExtra("send_title",lmList.get(position).getTitle());
                    intent.putExtra("send_int",lmList.get(position).getLmid());
                    intent.putExtra("send_int_string", lmList.get(position).getId());
                    getContext().startActivity(intent);
                }else if(lmList.get(position).getType()==1) {
                    Intent intent=new Intent();
                    intent.setClass(getContext(),Circle2Activity.class);
                    intent.putExtra("send_title",lmList.get(position).getTitle());
                    intent.putExtra("send_int", lmList.get(position).getId());
                    getContext().startActivity(intent);
                }

            }
        });
    }
    public   void attachEntity_xwmhome(final List<ColInfoList.ColInfo> list) {
        gridview.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        gridview.setLayoutManager(layoutManager);
        // Null icons become empty strings. Items are appended to gridlist, which is never cleared,
        // so calling this again adds the columns a second time.
        for(int i=0;i<list.size();i++){
            gridlist.add(new HomeGridItem(1, list.get(i).getIcon()==null?"":list.get(i).getIcon(),
                    list.get(i).getName(),
                    list.get(i).getType(), list.get(i).getContent(), list.get(i).getId(),list.get(i).getStyle(),list.get(i).getHasbanner()));
        }

        XWMhomeGirdAdapter mGridAdapter = new XWMhomeGirdAdapter(gridview,gridlist);
        mGridAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // Type 1 picks the target page name by style 0, 6 or 7 and ignores other styles,
                // while type 2 always uses XWMFragmentColNews. The value goes through parseInt, so
                // a non-numeric value is passed on as -1.
                if(gridlist.get(position).getType()==1) {
                    if(gridlist.get(position).getStyle()==0){
                        XWMNewsUtil.GoXWMTypeActivity(getContext(),parseInt(gridlist.get(position).getValue()), "XWMFragmnetHome", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                    }else if(gridlist.get(position).getStyle()==6){
                        XWMNewsUtil.GoXWMTypeActivity(getContext(),parseInt(gridlist.get(position).getValue()), "XWMFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                    }else if(gridlist.get(position).getStyle()==7){
                        XWMNewsUtil.GoXWMTypeActivity(getContext(),parseInt(gridlist.get(position).getValue()), "XWMCountryFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                    }
                }else if(gridlist.get(position).getType()==2){
                    XWMNewsUtil.GoXWMTypeActivity(getContext(),parseInt(gridlist.get(position).getValue()), "XWMFragmentColNews", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                }else if(gridlist.get(position).getType()==3){
                    if(gridlist.get(position).getValue().equals("1")){//我要求助
                        if(MyApplication.getInstance().getCurrentUser()!=null) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), XWMSpeakActivity.class);
                            getContext().startActivity(intent);
                        }else{
                            ToastHelper.showToastShort("登录后才能发布求助");
                        }
                    }else if(gridlist.get(position).getValue().equals("2")){
                        if(MyApplication.getInstance().getCurrentUser()!=null) {
                            // A user in group 2 gets only a toast instead of the sign-up screen.
                            if(MyApplication.getInstance().getCurrentUser().getGroupid()==2){
                                ToastHelper.showToastShort("你已经是志愿者了");
                            }else{
                                Intent intent = new Intent();
                                intent.setClass(getContext(), XWMVolunteerActivity.class);
                                getContext().startActivity(intent);
                            }
                        }else{
                            ToastHelper.showToastShort("登录后才能报名");
                        }
                    }
                }
            }
        });
        gridview.setAdapter(mGridAdapter);
    }
    /**
     * The dialog is created on first use and reused afterwards; the back key can cancel it, but a
     * touch outside cannot.
     */
    public  void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    /**
     * Call only after showProgressBar, since the dialog field is null until then.
     */
    public  void hideProgressBar() {
        mProgressDialog.cancel();
    }
    /**
     * Returns -1 for anything Integer.parseInt rejects, including null and empty strings, so -1
     * also stands for a real "-1" input.
     */
    public int parseInt(String s) {
        int ln = -1;
        try {
            ln = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            ln = -1;
        }
        return ln;
    }
}
