/*
 * Routes taps on news items, banners, favourites and column entries to the matching screen. Each
 * launcher builds an Intent with shared extra keys such as "send_int", "send_boolean",
 * "send_object", "send_title", "send_fragmenttype" and "send_int_string", which the target
 * activities read. showNewsContent is the main dispatcher: it first reports the view to the server
 * through SendClickHistory, then switches on content type to one of the Go* launchers.
 * showBannerContent turns a banner into a NewsInfo so it can take the same path, and
 * showLMActivity and showCollect do similar dispatching for column entries and saved favourites.
 * isRead and updateView mark items already in the local database as read and grey their titles in
 * list adapters.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.smart.core.circle.CircleReplyActivity;
import com.smart.core.circle2.Circle2Activity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList.BannerInfo;
import com.smart.core.cmsdata.model.v1_1.CircleItem.Circle;
import com.smart.core.cmsdata.model.v1_1.CollectList.Collect;
import com.smart.core.cmsdata.model.v1_1.LmInforList.LmData;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList.NewsInfo;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.xwmcenter.XWMTypeActivity;
import com.smart.jixian.activity.LifeInfoActivity;
import com.smart.jixian.activity.NewsDetailActivity;
import com.smart.jixian.activity.NewsScanPicActivity;
import com.smart.jixian.activity.ShowWapActivity;
import com.smart.jixian.activity.TypeinforActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.activity.VodDetailActivity;
import com.smart.jixian.adapter.section.HuoDongAdapter;
import com.smart.jixian.adapter.section.LunYingAdapter;
import com.smart.jixian.adapter.section.NewsLinerAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第一个字都为大写
 */
public class NewsUtil {


    /**
     * 跳转至回复页面
     *
     * @param context
     * @param circle
     * @param IsReply 当IsReply为true时是回复，IsReply表示回复为false时是发评论
     */
    public static void GoCircleReplyActivity(Context context, Circle circle, boolean IsReply) {
        // The Circle travels as a Serializable inside a Bundle under "send_object", while IsReply
        // is a plain boolean extra, so the receiving screen must read both keys.
        Intent intent = new Intent(context, CircleReplyActivity.class);
        intent.putExtra("send_boolean", IsReply);
        Bundle bundle = new Bundle();
        bundle.putSerializable("send_object", circle);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * 跳转到生活服务详情页面
     *
     * @param context
     * @param targetid id
     */
    public static void GoLifeActivity(Context context, int targetid) {
        // Only the target id is sent here; the three-argument overload below also sends
        // "send_boolean".
        Intent intent = new Intent();
        intent.setClass(context, LifeInfoActivity.class);
        intent.putExtra("send_int", targetid);
        context.startActivity(intent);

    }

    /**
     * 跳转到生活服务详情页面
     *
     * @param context
     * @param targetid id
     */
    public static void GoLifeActivity(Context context, int targetid, boolean send_boolean) {
        // Same as the two-argument version plus the send_boolean flag; showCollect uses it for
        // typeid 29 to pass IsPraise through.
        Intent intent = new Intent();
        intent.setClass(context, LifeInfoActivity.class);
        intent.putExtra("send_int", targetid);
        intent.putExtra("send_boolean", send_boolean);
        context.startActivity(intent);

    }

    /**
     * 跳转到新闻详情页面
     *
     * @param context
     * @param collect 我的收藏
     */
    public static void GoNewInforActivity(Context context, Collect collect, int mtype, boolean IsPraise) {
        // mtype comes from the caller, not from the Collect: 1 selects the video detail screen,
        // and any other value, including 0 or negative, opens the text news detail.
        Intent intent = new Intent();
        if (mtype == 1) {
            intent.setClass(context, VodDetailActivity.class);
        } else {
            intent.setClass(context, NewsDetailActivity.class);
        }
        intent.putExtra("send_boolean", IsPraise);
        // The detail screens receive the favourite's target id, which identifies the news item
        // itself, not the favourite record.
        intent.putExtra("send_int", collect.getTargetid());
        context.startActivity(intent);
    }

    /**
     * 跳转到新闻详情页面
     *
     * @param context
     * @param itemall
     */
    public static void GoNewInforActivity(Context context, NewsInfo itemall) {
        // Unlike the Collect overload, no send_boolean extra is set here; the screen is chosen
        // from the item's own mtype, with 1 meaning video.
        Intent intent = new Intent();
        if (itemall.getMtype() == 1) {
            intent.setClass(context, VodDetailActivity.class);
        } else {
            intent.setClass(context, NewsDetailActivity.class);
        }
        intent.putExtra("send_int", itemall.getId());
        context.startActivity(intent);
    }

    /**
     * 跳转到图集页面
     *
     * @param context
     * @param newsInfo
     */
    public static void GoScanPictureActivity(Context context, NewsInfo newsInfo) {

        // A null or empty image list shows a short toast instead of opening the gallery, so the
        // gallery is only started when there is at least one image; it receives only the item id.
        if (newsInfo.getImgs() != null && newsInfo.getImgs().size() > 0) {
            NewsScanPicActivity.startActivity(context, newsInfo.getId());
        } else {
            ToastHelper.showToastShort("当前图集没有图片");
        }

    }

    /**
     * 跳转到显示网页的Activity页面
     *
     * @param context
     * @param newsInfo
     */
    public static void GoShowWapActivity(Context context, NewsInfo newsInfo, boolean shoucang, boolean share) {
        // The first image becomes the WapOpinion image, or an empty string when the list is null
        // or empty.
        String img = "";
        if (newsInfo.getImgs() != null && newsInfo.getImgs().size() > 0) {
            img = newsInfo.getImgs().get(0);
        }
        // turnurl is passed twice, as both the page address argument and the site address
        // argument.
        WapOpinion wapOpinion = new WapOpinion(shoucang, share, newsInfo.getTurnurl(), newsInfo.getTurnurl(), img, newsInfo.getTitle(), newsInfo.getId());
        Intent intent = new Intent();
        intent.setClass(context, ShowWapActivity.class);
        intent.putExtra("send_object", wapOpinion);
        context.startActivity(intent);
    }

    /**
     * 跳转到显示网页的Activity页面
     *
     * @param context
     * @param wapOpinion
     */
    public static void GoShowWapActivity(Context context, WapOpinion wapOpinion) {
        Intent intent = new Intent();
        intent.setClass(context, ShowWapActivity.class);
        intent.putExtra("send_object", wapOpinion);
        context.startActivity(intent);
    }

    /**
     * 跳转到栏目页面
     *
     * @param context
     * @param id
     */
    public static void GoTypeinforActivity(Context context, int id, String fragmenttype, String title, final int numm) {

        // numm is stored under the key "send_int_string" even though it is an int; callers pass 0
        // for favourites and 1 for column entries.
        Intent intent = new Intent();
        intent.setClass(context, TypeinforActivity.class);
        intent.putExtra("send_title", title);
        intent.putExtra("send_int", id);
        intent.putExtra("send_fragmenttype", fragmenttype);
        intent.putExtra("send_int_string", numm);
        context.startActivity(intent);
    }

    /**
     * Used for NewsInfo entries of ctype 4 and 5, where the column id is carried as text in the
     * item's turnurl.
     */
    public static void GoTypeinforActivity(Context context, NewsInfo newsInfo, String fragmenttype) {

        Intent intent = new Intent();
        intent.setClass(context, TypeinforActivity.class);
        intent.putExtra("send_title", newsInfo.getTitle());
        // When turnurl is null or not a plain integer, parseInt throws NumberFormatException and
        // id stays 0. For example, "123" gives 123 and "abc" gives 0.
        int id = 0;
        try {
            id = Integer.parseInt(newsInfo.getTurnurl());
        } catch (NumberFormatException e) {

        }
        intent.putExtra("send_int", id);
        intent.putExtra("send_fragmenttype", fragmenttype);
        // Fixed at 1 here, because this overload has no numm parameter.
        intent.putExtra("send_int_string", 1);
        context.startActivity(intent);
    }

    /**
     * 跳转到XWM栏目页面
     *
     * @param context
     * @param id
     */
    public static void GoXWMTypeActivity(Context context, int id, String fragmenttype, String title, final int numm) {
        Intent intent = new Intent();
        intent.setClass(context, XWMTypeActivity.class);
        intent.putExtra("send_title", title);
        intent.putExtra("send_int", id);
        intent.putExtra("send_fragmenttype", fragmenttype);
        intent.putExtra("send_int_string", 1);
        context.startActivity(intent);
    }


    /**
     * 进行转向操作
     *
     * @param context
     * @param newsInfo
     * @param shoucang
     * @param share
     */
    public static void GoZhangziActivity(Context context, NewsInfo newsInfo, boolean shoucang, boolean share) {
        // When no user is logged in, a long toast asks the user to log in and the login screen
        // opens instead. Nothing resumes afterwards, so the user has to tap the item again.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastLong("请登录后扫描二维码参与活动");
            Intent intent = new Intent();
            intent.setClass(context, UserLoginActivity.class);
            context.startActivity(intent);
        } else {
            String img = "";
            if (newsInfo.getImgs() != null && newsInfo.getImgs().size() > 0) {
                img = newsInfo.getImgs().get(0);
            }
            // The vote address has the current user's uid appended as a query parameter; the
            // second address is the same without it. getCurrentUser is read again here, so it must
            // still be non-null after the check above.
            String wzurl = "https://www.vote-portal.example/ProjectVote/DoVote" + "?uid=" + MyApplication.getInstance().getCurrentUser().getUid();
            String wzsiteurl = "https://www.vote-portal.example/ProjectVote/DoVote";
            // The collect and share flags come from the caller; showNewsContent passes false for
            // both.
            WapOpinion wapOpinion = new WapOpinion(shoucang, share, wzurl, wzsiteurl, img, newsInfo.getTitle(), newsInfo.getId());
            Intent intent = new Intent();
            intent.setClass(context, ShowWapActivity.class);
            intent.putExtra("send_object", wapOpinion);
            context.startActivity(intent);
        }
    }


    /**
     * 发送数据添加到浏览历史
     *
     * @param id
     */
    private static void SendClickHistory(int id) {
        // Each request is signed: apitoken is the MD5 of the timestamp string joined to the app's
        // api token, and the same timestamp is also sent under "time".
        String TempDate = DateUtil.getTempDate();
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("apitoken", StringUtil.md5(TempDate + MyApplication.getInstance().getApitoken()));
        parameter.put("time", TempDate);
        parameter.put("id", id);
        // sid is added only when a user is logged in, so anonymous views are reported without it.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            parameter.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        // Fire-and-forget: the request runs on the io scheduler, and the result, error and
        // completion callbacks are all empty. A failed report is dropped without any message and
        // does not hold up the navigation that follows it.
        RetrofitHelper.getLminfolistAPI().viewnews(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) throws Exception {


                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }
                );

    }

    /**
     * 取出"zone:"后面的数字id，没有时返回0
     */
    private static int getIdByUrl(String UrlCode) {
        // Null or empty input, or input without "zone:", returns 0.
        if (!TextUtils.isEmpty(UrlCode)) {
            if (UrlCode.contains("zone:")) {
                // Starts at the character after the first colon and collects consecutive digits,
                // stopping at the first non-digit. For example, "zone:42/abc" collects "42" and
                // returns 42, while "zone:" collects nothing and returns 0.
                int start = UrlCode.indexOf(":");
                String id = "";
                if (start >= 0) {
                    start++;
                    while (start < UrlCode.length() && Character.isDigit(UrlCode.charAt(start))) {
                        id += UrlCode.charAt(start);
                        start++;
                    }
                }
                // If the digit run is longer than int can hold, parseInt throws
                // NumberFormatException, which is not caught here.
                if (!TextUtils.isEmpty(id)) return Integer.parseInt(id);

            }
        }
        return 0;
    }

    /**
     * 判断该数据List是否曾经已被读过
     */


    public static List<NewsInfo> isRead(List<NewsInfo> listNews) {
        // Updates each item in place and returns the same list instance. One database lookup per
        // item sets readed to true or false explicitly, so any flag left from before is
        // overwritten.
        for (int i = 0; i < listNews.size(); i++) {
            if (DBHelper.getInstance().isExistNews((listNews.get(i).getId()))) {
                listNews.get(i).setReaded(true);
            } else {
                listNews.get(i).setReaded(false);
            }
        }
        return listNews;
    }

    public static int parseInt(String str) {
        // Returns -1 for null or non-numeric input, so a failed parse cannot be told apart from a
        // real "-1".
        int ret = -1;
        try {
            ret = Integer.parseInt(str);
        } catch (NumberFormatException e) {

        }
        return ret;
    }

    /**
     * 用于处理点击广告问题的实现
     *
     * @param context
     * @param bannerInfo
     */
    public static void showBannerContent(Context context, BannerInfo bannerInfo) {
        // Copies only the fields the dispatcher reads and forces style to 0; every other NewsInfo
        // field keeps its default. Because it goes through showNewsContent, a banner tap also
        // sends a view-history report.
        NewsInfo newsInfo = new NewsInfo();
        newsInfo.setCtype(bannerInfo.getCtype());
        newsInfo.setId(bannerInfo.getId());
        newsInfo.setImgs(bannerInfo.getImgs());
        newsInfo.setMtype(bannerInfo.getMtype());
        newsInfo.setTitle(bannerInfo.getTitle());
        newsInfo.setTurnurl(bannerInfo.getTurnurl());
        newsInfo.setStyle(0);
        showNewsContent(context, newsInfo);
    }

    /**
     * 打开收藏项
     */
    public static void showCollect(Context context, Collect collect, int type, boolean IsPraise) {
        // typeid 0 reports a view and opens the detail screen; 1 opens the column screen with
        // SubjectFragment and numm 0; 29 opens the life-service detail with IsPraise; any other
        // typeid does nothing.
        switch (collect.getTypeid()) {
            case 0:
                SendClickHistory(collect.getTargetid());// 发送浏览历史
                GoNewInforActivity(context, collect, type, IsPraise);
                break;
            case 1:
                GoTypeinforActivity(context, collect.getTargetid(), "SubjectFragment", collect.getTitle(), 0);
                break;
            case 29:
                GoLifeActivity(context, collect.getTargetid(), IsPraise);
                break;
            default:
                break;
        }
    }

    /**
     * 对栏目跳转工作
     *
     * @param context
     * @param lmData
     */
    public static void showLMActivity(Context context, LmData lmData) {

        // Types 0 and 1 map style (and modeltype for type 1) to the fragment name passed to
        // TypeinforActivity, always with numm 1. Type 2 chooses a circle screen from turnurl, type
        // 3 opens turnurl as a web page, and any other type does nothing.
        if (lmData.getType() == 0) {

            // Styles 1 to 7 each pick a named fragment; any other style falls back to
            // HomeFragment.
            switch (lmData.getStyle()) {
                case 1:
                    GoTypeinforActivity(context, lmData.getId(), "ZhengWuFragment", lmData.getName(), 1);
                    break;
                case 2:
                    GoTypeinforActivity(context, lmData.getId(), "XiangZhengFragment", lmData.getName(), 1);
                    break;
                case 3:
                    GoTypeinforActivity(context, lmData.getId(), "SingleFragment", lmData.getName(), 1);
                    break;
                case 4:
                    GoTypeinforActivity(context, lmData.getId(), "TianFuFragment", lmData.getName(), 1);
                    break;
                // 视频
                case 5:
                    GoTypeinforActivity(context, lmData.getId(), "ListvodFragment", lmData.getName(), 1);
                    break;
                case 6:
                    GoTypeinforActivity(context, lmData.getId(), "XWMFragment", lmData.getName(), 1);
                    break;

                case 7:
                    GoTypeinforActivity(context, lmData.getId(), "XWMCountryFragment", lmData.getName(), 1);
                    break;

                default:

                    GoTypeinforActivity(context, lmData.getId(), "HomeFragment", lmData.getName(), 1);
                    break;

            }

        } else if (lmData.getType() == 1) {

            // modeltype 4 is checked before style and always gives FragmentColNews. Styles other
            // than 1, 2 and 100 also end up at FragmentColNews.
            if (lmData.getModeltype() == 4) {
                GoTypeinforActivity(context, lmData.getId(), "FragmentColNews", lmData.getName(), 1);
            } else {
                switch (lmData.getStyle()) {
                    // 活动
                    case 1:
                        GoTypeinforActivity(context, lmData.getId(), "HuoDongFragment", lmData.getName(), 1);
                        break;
                    case 2:
                        GoTypeinforActivity(context, lmData.getId(), "LunYingFragment", lmData.getName(), 1);
                        break;
                    case 100:
                        GoTypeinforActivity(context, lmData.getId(), "BigShopFragment", lmData.getName(), 1);
                        break;
                    default:
                        GoTypeinforActivity(context, lmData.getId(), "FragmentColNews", lmData.getName(), 1);
                        break;
                }
            }

        } else if (lmData.getType() == 2) {
            // 圈子的样式
            if (lmData.getTurnurl().equals("zone")) {
                // Exactly "zone" opens the circle list fragment, and "zone:" followed by digits
                // opens a single circle in Circle2Activity. Any other turnurl does nothing, and a
                // null turnurl throws at the equals call above.
                GoTypeinforActivity(context, lmData.getId(), "FragmentCircle", lmData.getName(), 1);
            } else if (lmData.getTurnurl().startsWith("zone:")) {

                // For example, "zone:15" gives 15 and "zone:" gives 0, which is then sent as the
                // circle id.
                int timeid = getIdByUrl(lmData.getTurnurl());
                Intent intent = new Intent();
                intent.setClass(context, Circle2Activity.class);
                intent.putExtra("send_title", lmData.getName());
                intent.putExtra("send_int", timeid);
                context.startActivity(intent);

            }

        } else if (lmData.getType() == 3) {
            // 链接直接打开网页
            String img = "";
            // An empty or null image leaves img as an empty string.
            if (lmData.getImg() != null && lmData.getImg().length() > 0) {
                img = lmData.getImg();
            }
            // The page can be collected but not shared, and the id is fixed at -1. turnurl is used
            // as both the page address and the site address.
            WapOpinion wapOpinion = new WapOpinion(true, false, lmData.getTurnurl(), lmData.getTurnurl(), img, lmData.getName(), -1);
            GoShowWapActivity(context, wapOpinion);
        }

    }

    /**
     * The view is reported before dispatching, even when the dispatch only ends in a toast, as
     * happens with an empty gallery.
     */
    public static void showNewsContent(Context context, NewsInfo newsInfo) {
        SendClickHistory(newsInfo.getId());// 发送浏览历史
        //按内容类型跳转到对应页面
        switch (newsInfo.getCtype()) {
            // ctype 1, 3 and any unlisted value open the detail screen chosen by mtype. 4 and 5
            // open a column using turnurl as its id. 6 to 10 open turnurl in the web view with
            // collecting allowed, and sharing only for 6, 7 and 10. 99 opens the login-gated vote
            // page.
            case 1:
                GoNewInforActivity(context, newsInfo);
                break;
            case 2:
                // 图集
                GoScanPictureActivity(context, newsInfo);
                break;
            case 3:
                GoNewInforActivity(context, newsInfo);
                break;
            case 4:
                GoTypeinforActivity(context, newsInfo, "FragmentColNews");
                break;
            case 5:
                GoTypeinforActivity(context, newsInfo, "SubjectFragment");
                break;
            case 6:
                GoShowWapActivity(context, newsInfo, true, true);//可以收藏，可以分享
                break;
            case 7:
                GoShowWapActivity(context, newsInfo, true, true);//可以收藏，可以分享
                break;
            case 8:
                GoShowWapActivity(context, newsInfo, true, false);//可以收藏
                break;
            case 9:
                GoShowWapActivity(context, newsInfo, true, false);//可以收藏
                break;
            case 10:
                GoShowWapActivity(context, newsInfo, true, true);
                break;
            case 99:
                GoZhangziActivity(context, newsInfo, false, false);
                break;
            default:
                GoNewInforActivity(context, newsInfo);
                break;
        }
    }

    /**
     * 适配器出现点击改变字体颜色的时候
     */
    public static void updateView(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {

        // Only the title view is greyed. The holder types are tried in order, and any holder that
        // is not one of them is left unchanged.
        if (holder instanceof NewsLinerAdapter.NewsItemViewHolder) {

            ((NewsLinerAdapter.NewsItemViewHolder) holder).title.setTextColor(Color.GRAY);

        } else if (holder instanceof NewsLinerAdapter.PicItemViewHolder) {

            ((NewsLinerAdapter.PicItemViewHolder) holder).title.setTextColor(Color.GRAY);

        } else if (holder instanceof NewsLinerAdapter.TextItemViewHolder) {
            ((NewsLinerAdapter.TextItemViewHolder) holder).title.setTextColor(Color.GRAY);

        } else if (holder instanceof NewsLinerAdapter.TextImgViewHolder) {

            ((NewsLinerAdapter.TextImgViewHolder) holder).title.setTextColor(Color.GRAY);

        } else if (holder instanceof HuoDongAdapter.HuoDongViewHolder) {

            ((HuoDongAdapter.HuoDongViewHolder) holder).hd_title.setTextColor(Color.GRAY);

        } else if (holder instanceof LunYingAdapter.LunYingAdapterViewHolder) {

            ((LunYingAdapter.LunYingAdapterViewHolder) holder).lueying_lm_title.setTextColor(Color.GRAY);

        }


    }


}
