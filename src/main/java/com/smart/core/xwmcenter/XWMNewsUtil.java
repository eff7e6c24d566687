/*
 * Routes clicks on news, banner, collected and column items to the right screen by building an
 * Intent and starting it on the given Context. showNewsContent, showBannerContent and showCollect
 * first report the viewed id to the server through SendClickHistory, then switch on the item's
 * ctype. Banners are converted to a NewsInfo so they take the same route as news. showLMActivity
 * picks a column screen from the item's type, style and turnurl. The receiving screens get their
 * data through shared extra keys, such as send_int for the id and send_object for a serialized
 * WapOpinion. The class also marks list items as read from the local DB and grays the title of a
 * read row.
 */
package com.smart.core.xwmcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.smart.core.circle.CircleReplyActivity;
import com.smart.core.circle2.Circle2Activity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.activity.LifeInfoActivity;
import com.smart.jixian.activity.NewsScanPicActivity;
import com.smart.jixian.activity.ShowWapActivity;
import com.smart.jixian.activity.TypeinforActivity;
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

public class XWMNewsUtil {
    /**
     * Passes the circle item as a Serializable under send_object and the refresh flag under
     * send_boolean.
     */
    public static void GoCircleReplyActivity(Context context, CircleItem.Circle xwmcircle, boolean needFresh) {
        Intent intent = new Intent(context, CircleReplyActivity.class);
        intent.putExtra("send_boolean", needFresh);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("send_object", xwmcircle);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    public static void GoLifeActivity(Context context, int additionType) {
        Intent intent = new Intent();
        intent.setClass(context, LifeInfoActivity.class);
        intent.putExtra("send_int", additionType);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument form, and also puts the photo flag under send_boolean.
     */
    public static void GoLifeActivity(Context context, int additionType, boolean isPhoto) {
        Intent intent = new Intent();
        intent.setClass(context, LifeInfoActivity.class);
        intent.putExtra("send_int", additionType);
        intent.putExtra("send_boolean", isPhoto);
        context.startActivity(intent);
    }

    /**
     * Opens the video detail screen when mtype is 1 and the article detail screen for any other
     * value. The id sent is the collect's target id, not the collect's own id.
     */
    public static void GoNewInforActivity(Context context, CollectList.Collect collect, int mtype, boolean text) {
        Intent intent = new Intent();
        if (mtype == 1) {
            intent.setClass(context, XWMVodDetailActivity.class);
        } else {
            intent.setClass(context, XWMNewsDetailActivity.class);
        }
        intent.putExtra("send_boolean", text);
        intent.putExtra("send_int", collect.getTargetid());
        context.startActivity(intent);
    }

    /**
     * Chooses the screen from the item's own mtype. A value of 1 opens the video detail screen and
     * any other value opens the article detail screen.
     */
    public static void GoNewInforActivity(Context context, NewsInfoList.NewsInfo newsInfo) {
        Intent intent = new Intent();
        if (newsInfo.getMtype() == 1) {
            intent.setClass(context, XWMVodDetailActivity.class);
        } else {
            intent.setClass(context, XWMNewsDetailActivity.class);
        }
        intent.putExtra("send_int", newsInfo.getId());
        context.startActivity(intent);
    }

    /**
     * Sends the news id under send_int, with type fixed at 0.
     */
    public static void GoRecruitInfoActivity(Context context, NewsInfoList.NewsInfo newsInfo) {
        Intent intent = new Intent();
        intent.setClass(context, RecruitInfoActivity.class);
        intent.putExtra("send_int", newsInfo.getId());
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    /**
     * Opens the picture gallery only when the item has at least one image. A null or empty image
     * list shows a short toast instead and starts nothing.
     */
    public static void GoScanPictureActivity(Context context, NewsInfoList.NewsInfo newsInfo) {
        if (!(newsInfo.getImgs() == null || newsInfo.getImgs().size() <= 0 || newsInfo.getImgs() == null)) {
            NewsScanPicActivity.startActivity(context, newsInfo.getId());
        } else {
            ToastHelper.showToastShort("当前图集没有图片");
        }
    }

    /**
     * Builds a WapOpinion from the item and opens ShowWapActivity with it. turnurl is passed for
     * both URL arguments, and the image is the first one in the list, or an empty string when
     * there is none.
     */
    public static void GoShowWapActivity(Context context, NewsInfoList.NewsInfo newsInfo, boolean notcmnt, boolean notshare) {
        String img = "";
        if (!(newsInfo.getImgs() == null || newsInfo.getImgs().size() <= 0 || newsInfo.getImgs() == null)) {
            img = newsInfo.getImgs().get(0);
        }
        WapOpinion wapOpinion = new WapOpinion(notcmnt, notshare, newsInfo.getTurnurl(), newsInfo.getTurnurl(), img, newsInfo.getTitle(), newsInfo.getId());
        Intent intent = new Intent();
        intent.setClass(context, ShowWapActivity.class);
        intent.putExtra("send_object", wapOpinion);
        context.startActivity(intent);
    }

    public static void GoShowWapActivity(Context context, WapOpinion wapOpinion) {
        Intent intent = new Intent();
        intent.setClass(context, ShowWapActivity.class);
        intent.putExtra("send_object", wapOpinion);
        context.startActivity(intent);
    }

    /**
     * Puts fid under send_int and toolbarshow under send_int_string, next to the title and the
     * fragment type.
     */
    public static void GoTypeinforActivity(Context context, int fid, String fragmentType, String title, int toolbarshow) {
        Intent intent = new Intent();
        intent.setClass(context, TypeinforActivity.class);
        intent.putExtra("send_title", title);
        intent.putExtra("send_int", fid);
        intent.putExtra("send_fragmenttype", fragmentType);
        intent.putExtra("send_int_string", toolbarshow);
        context.startActivity(intent);
    }

    public static void GoTypeinforActivity(Context context, NewsInfoList.NewsInfo newsInfo, String fragmentType) {
        Intent intent = new Intent();
        intent.setClass(context, TypeinforActivity.class);
        intent.putExtra("send_title", newsInfo.getTitle());
        // fid falls back to 0 when turnurl is null or not a plain integer. For example, "42" gives
        // 42 but "42a" gives 0.
        int fid = 0;
        try {
            fid = Integer.parseInt(newsInfo.getTurnurl());
        } catch (NumberFormatException e) {
        }
        intent.putExtra("send_int", fid);
        intent.putExtra("send_fragmenttype", fragmentType);
        intent.putExtra("send_int_string", 1);
        context.startActivity(intent);
    }

    public static void GoXWMLiveActivity(Context context, NewsInfoList.NewsInfo newsInfo) {
        Intent intent = new Intent();
        intent.setClass(context, XWMLiveActivity.class);
        intent.putExtra("send_int", newsInfo.getId());
        // send_boolean is always true on this route, and showCollect case 3 sends the same two
        // extras.
        intent.putExtra("send_boolean", true);
        context.startActivity(intent);
    }

    public static void GoXWMTypeActivity(Context context, int fid, String fragmentType, String title, int toolbarshow) {
        Intent intent = new Intent();
        intent.setClass(context, XWMTypeActivity.class);
        intent.putExtra("send_title", title);
        intent.putExtra("send_int", fid);
        intent.putExtra("send_fragmenttype", fragmentType);
        intent.putExtra("send_int_string", 1);
        context.startActivity(intent);
    }

    /**
     * Differs from GoShowWapActivity in three ways: it opens XWMShowWapActivity, it fixes the two
     * flags to true and false, and its second URL is a server link with the news id appended as
     * infoid instead of turnurl repeated.
     */
    private static void GoXWMWapActivity(Context context, NewsInfoList.NewsInfo newsInfo) {
        String img = "";
        if (!(newsInfo.getImgs() == null || newsInfo.getImgs().size() <= 0 || newsInfo.getImgs() == null)) {
            img = newsInfo.getImgs().get(0);
        }
        WapOpinion wapOpinion = new WapOpinion(true, false, newsInfo.getTurnurl(), "http://www.media.example/EraShow/get_link?infoid=" + newsInfo.getId(), img, newsInfo.getTitle(), newsInfo.getId());
        Intent intent = new Intent();
        intent.setClass(context, XWMShowWapActivity.class);
        intent.putExtra("send_object", wapOpinion);
        context.startActivity(intent);
    }

    /**
     * Sends a view report and does not wait for the result. The request is signed with the MD5 of
     * the current time string followed by the app's API token. The user's sid is added only when a
     * user is logged in.
     */
    private static void SendClickHistory(int id) {
        String time = DateUtil.getTempDate();
        HashMap map = new HashMap();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", id);
        if (MyApplication.getInstance().getCurrentUser() != null) {
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        // The request runs on the IO scheduler and its result is delivered on the main thread.
        // Success, error and completion are all ignored, so a failed report never blocks or
        // changes the navigation that follows it.
        RetrofitHelper.getXWMAPI().viewnews(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object baseResponse) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    /**
     * Reads the run of digits right after the first colon, and only when turnurl is non-empty and
     * contains "zone:". For "zone:15x" it collects "15" and returns 15. For "zone:" or "zone:abc"
     * the run is empty and it returns 0.
     */
    private static int getIdByUrl(String turnurl) {
        String id = "";
        if (!(TextUtils.isEmpty(turnurl) || !turnurl.contains("zone:") || turnurl.indexOf(":") < 0)) {
            int i = turnurl.indexOf(":") + 1;
            while (i < turnurl.length() && Character.isDigit(turnurl.charAt(i))) {
                id = id + turnurl.charAt(i);
                i++;
            }
        }
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        return Integer.parseInt(id);
    }

    /**
     * Sets each item's read flag by whether DBHelper has a record for its id. The list is changed
     * in place and the same list is returned, so an empty list comes back unchanged.
     */
    public static List<NewsInfoList.NewsInfo> isRead(List<NewsInfoList.NewsInfo> newsInfos) {
        for (int i = 0; i < newsInfos.size(); i++) {
            if (DBHelper.getInstance().isExistNews(newsInfos.get(i).getId())) {
                newsInfos.get(i).setReaded(true);
            } else {
                newsInfos.get(i).setReaded(false);
            }
        }
        return newsInfos;
    }

    /**
     * Returns -1 instead of throwing when the text is null or not an integer. For example, "7"
     * gives 7 and "x7" gives -1.
     */
    public static int parseInt(String to) {
        int i = -1;
        try {
            i = Integer.parseInt(to);
        } catch (NumberFormatException e) {
        }
        return i;
    }

    /**
     * Copies the banner's routing fields into a new NewsInfo with style 0. The banner then goes
     * through showNewsContent, including its click report.
     */
    public static void showBannerContent(Context context, BannerInfoList.BannerInfo bannerInfo) {
        NewsInfoList.NewsInfo newsInfo = new NewsInfoList.NewsInfo();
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
     * Reports the target id, then routes by the collect's ctype: 1 to the detail screen, 2 to
     * recruit info, 3 to live and 4 to the web page. Any other ctype opens nothing.
     */
    public static void showCollect(Context context, CollectList.Collect collect, int mtype, boolean text) {
        SendClickHistory(collect.getTargetid());
        switch (collect.getCtype()) {
            case 1:
                GoNewInforActivity(context, collect, mtype, text);
                return;
            case 2:
                Intent intent1 = new Intent();
                intent1.setClass(context, RecruitInfoActivity.class);
                intent1.putExtra("send_int", collect.getTargetid());
                intent1.putExtra("type", 0);
                context.startActivity(intent1);
                return;
            case 3:
                Intent intent3 = new Intent();
                intent3.setClass(context, XWMLiveActivity.class);
                intent3.putExtra("send_int", collect.getTargetid());
                intent3.putExtra("send_boolean", true);
                context.startActivity(intent3);
                return;
            case 4:
                String img = "";
                if (!(collect.getTargetimgs() == null || collect.getTargetimgs().size() <= 0 || collect.getTargetimgs() == null)) {
                    img = collect.getTargetimgs().get(0);
                }
                // Built the same way as in GoXWMWapActivity, but from the collect's target fields,
                // with an empty string where GoXWMWapActivity passes turnurl.
                WapOpinion wapOpinion = new WapOpinion(true, false, "", "http://www.media.example/EraShow/get_link?infoid=" + collect.getTargetid(), img, collect.getTitle(), collect.getTargetid());
                Intent intent = new Intent();
                intent.setClass(context, XWMShowWapActivity.class);
                intent.putExtra("send_object", wapOpinion);
                context.startActivity(intent);
                return;
            default:
                return;
        }
    }

    /**
     * Chooses the screen from the item's type. Type 0 opens a column screen whose fragment depends
     * on style (6 versus any other value). Type 1 opens a country-column screen, type 2 a circle
     * screen chosen from turnurl, and type 3 a web page. Any other type opens nothing.
     */
    public static void showLMActivity(Context context, LmInforList.LmData data) {
        if (data.getType() == 0) {
            switch (data.getStyle()) {
                case 6:
                    GoXWMTypeActivity(context, data.getId(), "XWMFragment", data.getName(), 1);
                    return;
                default:
                    GoXWMTypeActivity(context, data.getId(), "XWMFragmnetHome", data.getName(), 1);
                    return;
            }
        } else if (data.getType() == 1) {
            switch (data.getStyle()) {
                default:
                    GoXWMTypeActivity(context, data.getId(), "XWMCountryFragment", data.getName(), 1);
                    return;
            }
        } else if (data.getType() == 2) {
            // turnurl must not be null here. Exactly "zone" opens the circle list. "zone:<n>"
            // opens a single circle with n parsed by getIdByUrl, so "zone:8" gives 8. Any other
            // value opens nothing.
            if (data.getTurnurl().equals("zone")) {
                GoTypeinforActivity(context, data.getId(), "FragmentCircle", data.getName(), 1);
            } else if (data.getTurnurl().startsWith("zone:")) {
                int quanzid = getIdByUrl(data.getTurnurl());
                Intent intent2 = new Intent();
                intent2.setClass(context, Circle2Activity.class);
                intent2.putExtra("send_title", data.getName());
                intent2.putExtra("send_int", quanzid);
                context.startActivity(intent2);
            }
        } else if (data.getType() == 3) {
            // Uses the column image when it is non-empty, and otherwise an empty string.
            String img = "";
            if (!(data.getImg() == null || data.getImg().length() <= 0 || data.getImg() == null)) {
                img = data.getImg();
            }
            GoShowWapActivity(context, new WapOpinion(true, false, data.getTurnurl(), data.getTurnurl(), img, data.getName(), -1));
        }
    }

    /**
     * Reports the view first, then routes by ctype. A ctype of 1 or any unknown value goes to the
     * news or video detail screen, 2 to recruit info, 3 to live and 4 to the in-app web page.
     */
    public static void showNewsContent(Context context, NewsInfoList.NewsInfo newsInfo) {
        SendClickHistory(newsInfo.getId());
        switch (newsInfo.getCtype()) {
            case 1:
                GoNewInforActivity(context, newsInfo);
                return;
            case 2:
                GoRecruitInfoActivity(context, newsInfo);
                return;
            case 3:
                GoXWMLiveActivity(context, newsInfo);
                return;
            case 4:
                GoXWMWapActivity(context, newsInfo);
                return;
            default:
                GoNewInforActivity(context, newsInfo);
                return;
        }
    }

    /**
     * Grays the title of a row that has already been read. The title field differs per holder
     * type, and a holder of any other type is left unchanged.
     */
    public static void updateView(BaseRecyclerViewAdapter.BaseViewHolder holder, int title) {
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
