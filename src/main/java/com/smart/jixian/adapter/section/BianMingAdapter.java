/*
 * Lists service modules in a RecyclerView, one row per BianMingInfo, each with a title and a
 * SmartGridView of its items filled by the inner GridAdapter. A tap on a grid item is dispatched
 * on the item's type, and for types 2 and 3 also on its style. Depending on that, it opens a web
 * page, opens a list screen through NewsUtil.GoTypeinforActivity with a fragment name, broadcasts
 * a homepage switch, or fetches live video or audio channels before opening a player. Other types
 * open the credit shop or login screen, or the life screen. onCreateViewHolder stores the parent's
 * context, which getContext returns to the binding code and the grid adapters, so a holder must be
 * created before any row is bound.
 */
package com.smart.jixian.adapter.section;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BianMingData;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.creditshop.CreditActivity;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.SmartGridView;
import com.smart.jixian.R;
import com.smart.jixian.activity.LifeActivity;
import com.smart.jixian.activity.LiveActivity;
import com.smart.jixian.activity.RadioPlayActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class BianMingAdapter extends BaseRecyclerViewAdapter {

    /**
     * Holds the caller's list by reference, so changes the caller makes are seen by the adapter
     * once it is notified.
     */
    private List<BianMingData.BianMingInfo> _list = null;

    public BianMingAdapter(RecyclerView recyclerView, List<BianMingData.BianMingInfo> object_list) {
        super(recyclerView);
        _list = object_list;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return _list == null ? 0 : _list.size();
    }

    /**
     * The field initializers run after super(itemView) returns, so $ can already find the title
     * and grid inside the row's view.
     */
    private class BaoliaoItemViewHolder extends BaseViewHolder {

        TextView title = (TextView) $(R.id.bm_part_title);
        SmartGridView gridView = (SmartGridView) $(R.id.bm_gridviwe);

        public BaoliaoItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaced on every bind, so it only ever refers to the grid adapter of the row bound most
     * recently.
     */
    private GridAdapter adapter;

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Only this holder type receives content; any other holder goes straight to the base-class
        // bind below.
        if (holder instanceof BaoliaoItemViewHolder) {
            final BaoliaoItemViewHolder itemHolder = (BaoliaoItemViewHolder) holder;
            final BianMingData.BianMingInfo info = _list.get(position);
            if (info != null) {
                // A module with no items gets its grid hidden in the else branch, but its title is
                // still shown.
                if (info.getItems() != null && info.getItems().size() > 0) {
                    // A fresh GridAdapter per bind means a recycled row never keeps the previous
                    // module's cells.
                    adapter = new GridAdapter(getContext(), info);
                    itemHolder.gridView.setAdapter(adapter);
                    itemHolder.gridView.setVisibility(View.VISIBLE);
                    // The inner position parameter hides the row position; inside the listener it
                    // is the index of the tapped grid cell within info's items.
                    itemHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Type 0 is matched but does nothing, so the tap is ignored.
                            if (info.getItems().get(position).getType() == 0) {
                                //功能未开放
                            } else if (info.getItems().get(position).getType() == 1) {
                                // A null or empty icon becomes the empty string, so WapOpinion
                                // never receives null for the image path.
                                String imgPth = (info.getItems().get(position).getIcon() != null && info.getItems().get(position).getIcon().length() > 0) ? info.getItems().get(position).getIcon() : "";
                                WapOpinion wapOpinion = new WapOpinion(true, false, info.getItems().get(position).getContent(), info.getItems().get(position).getContent(), imgPth, info.getItems().get(position).getName(), -1);
                                // Type 1 opens the web page screen built from the item's content,
                                // icon and name.
                                NewsUtil.GoShowWapActivity(getContext(), wapOpinion);
                            } else if (info.getItems().get(position).getType() == 2) {
                                // Type 2 picks a fragment name by style and passes the content
                                // parsed as an int, plus the name and banner flag. For example,
                                // style 3 with content "42" opens SingleFragment with 42, and any
                                // unlisted style falls through to HomeFragment.
                                switch (info.getItems().get(position).getStyle()) {
                                    case 1://政务
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "ZhengWuFragment", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                                        break;
                                    case 2://乡镇
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "XiangZhengFragment", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                                        break;
                                    case 3://单页
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "SingleFragment", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                                        break;
                                    case 4://天府
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "TianFuFragment", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                                        break;
                                    case 5://投票
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "ListvodFragment", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                                        break;
                                    case 6://我问盟
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "XWMFragment", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                                        break;
                                    case 7://聚贤盟
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "XWMCountryFragment", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                                        break;
                                    default:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "HomeFragment", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                                        break;
                                }
                            } else if (info.getItems().get(position).getType() == 3) {
                                // Type 3 uses its own style table, in which 100 selects
                                // BigShopFragment and every unlisted style opens FragmentColNews.
                                switch (info.getItems().get(position).getStyle()) {
                                    case 1://活动
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "HuoDongFragment", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                                        break;
                                    case 2://论英雄
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "LunYingFragment", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                                        break;
                                    case 100://大商务
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "BigShopFragment", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                                        break;
                                    default:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "FragmentColNews", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                                        break;
                                }
                            } else if (info.getItems().get(position).getType() == 5) {
                                //专题
                                NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "SubjectFragment", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                            } else if (info.getItems().get(position).getType() == 6) {
                                //影音
                                if (info.getItems().get(position).getContent().equals("1")) {//私信
                                    // Content "1" asks the home page, through a broadcast with
                                    // this action string, to switch to index 3; content "2" below
                                    // sends index 1 on the same action.
                                    Intent intent1 = new Intent("com.smatrt.jixian.bc.homepage_turn_on");
                                    intent1.putExtra("send_int", 3);//点击了私信
                                    getContext().sendBroadcast(intent1);
                                } else if (info.getItems().get(position).getContent().equals("2")) {//通知
                                    Intent intent1 = new Intent("com.smatrt.jixian.bc.homepage_turn_on");
                                    intent1.putExtra("send_int", 1);//点击了消息
                                    getContext().sendBroadcast(intent1);
                                } else if (info.getItems().get(position).getContent().equals("3")) {//直播
                                    // One timestamp is used both as the time parameter and inside
                                    // the md5 of time plus the app's apitoken, so the two values
                                    // sent always match each other.
                                    final String sign_time_live = DateUtil.getTempDate();
                                    HashMap paramsLiveObj = new HashMap<>();
                                    paramsLiveObj.put("apitoken", StringUtil.md5(sign_time_live + MyApplication.getInstance().getApitoken()));
                                    paramsLiveObj.put("time", sign_time_live);
                                    paramsLiveObj.put("type", "video");
                                    // The request runs on the IO scheduler and its results are
                                    // observed on the main thread, so the toast and startActivity
                                    // calls run on the UI thread.
                                    RetrofitHelper.getLiveAPI().getList(paramsLiveObj).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) throws Exception {
                                            // A status of 1 counts as success; any other status
                                            // shows the server's message instead of opening the
                                            // player.
                                            LiveList list = (LiveList) o;
                                            if (list != null && list.getStatus() == 1) {
                                                Intent intent = new Intent();
                                                intent.setClass(getContext(), LiveActivity.class);
                                                // LiveActivity receives start index 0 and the whole
                                                // channel list, passed as Serializable.
                                                intent.putExtra("send_int", 0);
                                                intent.putExtra("send_object", (Serializable) list.getData());
                                                getContext().startActivity(intent);
                                            } else {
                                                ToastHelper.showToastShort(list.getMessage());
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        // Any request or parsing error shows the same fixed "no
                                        // content" toast.
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            ToastHelper.showToastShort("暂无内容");
                                        }
                                    }, new Action() {
                                        // Completion needs no handling because the success
                                        // consumer has already acted on the single result.
                                        @Override
                                        public void run() throws Exception {

                                        }
                                    });
                                } else if (info.getItems().get(position).getContent().equals("4")) {//电台
                                    // Same signed request as the live branch, but with type
                                    // "audio"; success opens the radio player instead of
                                    // LiveActivity.
                                    final String sign_time_audio = DateUtil.getTempDate();
                                    HashMap paramsLiveObj = new HashMap<>();
                                    paramsLiveObj.put("apitoken", StringUtil.md5(sign_time_audio + MyApplication.getInstance().getApitoken()));
                                    paramsLiveObj.put("time", sign_time_audio);
                                    paramsLiveObj.put("type", "audio");
                                    RetrofitHelper.getLiveAPI().getList(paramsLiveObj).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) throws Exception {
                                            LiveList list = (LiveList) o;
                                            if (list != null && list.getStatus() == 1) {
                                                //跳转
                                                Intent intent = new Intent(BianMingAdapter.this.getContext(), RadioPlayActivity.class);
                                                // The radio player also starts at index 0 and
                                                // receives the full channel list under "bean".
                                                intent.putExtra("index", 0);
                                                intent.putExtra("bean", (Serializable) list.getData());
                                                BianMingAdapter.this.getContext().startActivity(intent);
                                            } else {
                                                ToastHelper.showToastShort(list.getMessage());
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            ToastHelper.showToastShort("暂无内容");
                                        }
                                    }, new Action() {
                                        @Override
                                        public void run() throws Exception {

                                        }
                                    });

                                }
                            } else if (info.getItems().get(position).getType() == 8) {
                                // Type 8 needs a signed-in user: with no current user the login
                                // screen opens, otherwise the credit shop.
                                Intent intent = new Intent();
                                if (MyApplication.getInstance().getCurrentUser() == null) {
                                    intent.setClass(getContext(), UserLoginActivity.class);
                                } else {
                                    intent.setClass(getContext(), CreditActivity.class);
                                }
                                getContext().startActivity(intent);
                            } else if (info.getItems().get(position).getType() == 7) {
                                // Type 7 opens the life screen and passes the content parsed as an
                                // int under "send_int".
                                Intent intent = new Intent();
                                intent.setClass(getContext(), LifeActivity.class);
                                intent.putExtra("send_int", NewsUtil.parseInt(info.getItems().get(position).getContent()));
                                getContext().startActivity(intent);
                            } else if (info.getItems().get(position).getType() == 10) {
                                // Type 10 opens FragmentColNews, the same screen as a type 3 item
                                // with an unlisted style.
                                NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(info.getItems().get(position).getContent()), "FragmentColNews", info.getItems().get(position).getName(), info.getItems().get(position).getHasbanner());
                            }


                        }
                    });
                } else {
                    itemHolder.gridView.setVisibility(View.GONE);
                }
                // The title comes from the row's module and is set whether or not the grid is
                // visible.
                itemHolder.title.setText(info.getModule().getName());
            }

        }
        // The base-class bind runs after this adapter's own binding, for every holder type.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context for getContext; every bind and GridAdapter depends on this
        // having run at least once.
        bindContext(parent.getContext());
        // A new ShareTools is built each time a holder is created.
        myshare = new ShareTools(getContext());
        return new BaoliaoItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.bianming_list_item, parent, false));
    }


    private ShareTools myshare;


    /**
     * Builds the cells for a single module: one icon and name per entry in the module's item list.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private BianMingData.BianMingInfo item;


        public GridAdapter(Context context, BianMingData.BianMingInfo item) {
            this.inflater = LayoutInflater.from(context);
            this.item = item;

        }

        @Override
        public int getCount() {
            // No null check here, so it relies on the caller constructing it only when the item
            // list is non-empty, as the bind above ensures.
            return item.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry; the click listener reads entries
            // straight from info.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means a new cell; otherwise the cached holder is read back from
            // the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bm_girditem_layout, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.title = (TextView) convertView.findViewById(R.id.item_grida_title);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Glide runs only for a non-empty icon; fitCenter keeps the whole icon inside the
            // cell, with the placeholder shown while it loads.
            if (item.getItems().get(position).getIcon() != null && item.getItems().get(position).getIcon().length() > 0) {
                GlideApp.with(getContext()).load(item.getItems().get(position).getIcon()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut500_500).dontAnimate().into(holder.image);
            }
            // The name is set on every bind, so a recycled cell never shows another item's label.
            holder.title.setText(item.getItems().get(position).getName());

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public TextView title;
        }
    }

}
