/*
 * Shares a news item to QQ, QQ Zone, Weibo, WeChat chat, WeChat moments or the system text
 * chooser, picked from a dialog at the bottom of the screen. The constructor sets up all three
 * SDKs against one context, which must be an Activity, and it must run before any share call.
 * showShareDialog routes each row click to one Share_ method. Each of those first reports the
 * share to the server through SendShare, then builds the platform's message from the same title,
 * url, image and summary. An empty summary falls back to the title, and a missing bitmap falls
 * back to the launcher icon.
 */
package com.smart.core.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ShareTools implements IWXAPIEventHandler {
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    public static final String XINLANG_APP_ID = "12测试";
    public static final String XINLANG_APP_SECRET = "12测试";
    public static final String REDIRECT_URL = "http://www.sina.com";
    public static final String SCOPE
            = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    public static final int QQ = 1;
    public static final int QZONE = 2;
    public static final int SMS = 3;
    public static final int SINA = 4;
    public static final int WECHAT = 5;
    public static final int WXCIRCLE = 6;

    /**
     * QQ SDK handle created in the constructor and used by both Share_qq and Share_qqzone.
     */
    public Tencent mTencent;
    Context context;
    /**
     * Listener handed to every QQ and QQ Zone share; all three callbacks do nothing, so the
     * outcome of those shares never reaches the rest of the app.
     */
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    };


    /**
     * Encodes the bitmap as lossless PNG first and returns that if it already fits within maxSize
     * bytes. Otherwise it re-encodes as JPEG at falling quality until the output fits. The result
     * can still be larger than maxSize when even the lowest quality tried is too big.
     */
    public static byte[] bmpToByteArray( Bitmap bmp, int maxSize) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;
        // Quality steps 100, 90, …, 20 and the loop stops once options reaches 10, so there are at
        // most nine JPEG passes and quality 10 is never tried; each pass resets the stream so only
        // the latest encoding is kept.
        while ( output.toByteArray().length > maxSize && options != 10) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
        return output.toByteArray();
    }

    /**
     * WeChat API handle created in the constructor and shared by both WeChat share methods.
     */
    private IWXAPI api;

    /**
     * Casts the context to Activity for the Weibo handler and the WeChat intent, so passing a
     * non-Activity context throws a ClassCastException here.
     */
    public ShareTools(Context context) {
        this.context = context;
        mTencent = Tencent.createInstance(QQ_APP_ID, this.context);

        // The Weibo SDK is installed with the app key, redirect URL and scope before the share
        // handler is created and registered, since that handler relies on it.
        WbSdk.install(this.context, new AuthInfo(this.context, XINLANG_APP_ID,
                REDIRECT_URL, SCOPE));
        shareHandler = new WbShareHandler((Activity) this.context);

        shareHandler.registerApp();
        shareHandler.setProgressColor(0xff33B5E5);

        api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, false);
        // Hands the activity's launch intent to the WeChat SDK, which calls back onReq or onResp
        // on this object when the intent carries a WeChat result.
        api.handleIntent(((Activity) this.context).getIntent(), this);
    }


    /**
     * Makes a per-request id by appending the current millisecond time to the type, e.g. type
     * "webpage" at time 123 gives "webpage123"; a null type gives just "123".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    private WbShareHandler shareHandler;

    /**
     * Reports a share to the server without blocking the caller. A newsid of -1 skips the report
     * entirely, so content with no news id can still be shared.
     */
    public void SendShare(int newsid, final int type) {
        if (newsid != -1) {
            String time = DateUtil.getTempDate();
            // The token sent is the MD5 of the timestamp followed by the app's API token, and the
            // same timestamp goes in "time" so the server can rebuild it.
            String apitoken = time + MyApplication.getInstance().getApitoken();
            HashMap map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(apitoken));
            map.put("time", time);
            map.put("id", newsid);
            map.put("type", type);
            // The session id is added only when a user is logged in, so anonymous shares are
            // reported without "sid".
            if (MyApplication.getInstance().getCurrentUser() != null) {
                map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            }
            // The request runs on the io scheduler and its callbacks on the main thread. All three
            // callbacks are empty, so a failed report does not stop or alter the share that
            // follows.
            RetrofitHelper.getLminfolistAPI().sharenews(map)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object s) throws Exception {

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
    }

    /**
     * Shares a link card to QQ. The image is passed as a URL for QQ to fetch, so the bitmap
     * argument is not used here.
     */
    public void Share_qq(final String title, final String url, String imageurl
            , String content, Bitmap bitmap, int newsid) {
        SendShare(newsid, 0);
        Bundle params = new Bundle();
        params.putString("targetUrl", url);
        params.putString("title", title);
        params.putString("imageUrl", imageurl);
        // content must not be null, because equals is called on it; an empty string puts the title
        // into the summary instead.
        if (content.equals("")) {
            params.putString("summary", title);
        } else {
            params.putString("summary", content);
        }
        mTencent.shareToQQ((Activity) context, params, uiListener);
    }

    /**
     * Shares to QQ Zone. Unlike Share_qq, the image URL goes in as a one-element list under
     * "imageUrl", and the bitmap argument is again unused.
     */
    public void Share_qqzone(String title, String url, String imageurl, String content
            , Bitmap bitmap, int newsid) {
        SendShare(newsid, 1);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        if (content.equals("")) {
            params.putString("summary", title);// 摘要
        } else {
            params.putString("summary", content);// 摘要
        }
        params.putString("targetUrl", url);// 内容地址
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageurl);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone((Activity) context, params, uiListener);
    }

    /**
     * Posts to Weibo with text and an image. The url is appended directly after the summary, or
     * after the title when the summary is empty.
     */
    public void Share_sina(String title, String url, String imageurl, String content
            , Bitmap bitmap, int newsid) {
        SendShare(newsid, SINA);
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        if (content.equals("")) {
            textObject.text = title + url;
        } else {
            textObject.text = content + url;
        }
        textObject.title = title + url;
        textObject.actionUrl = url;
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        Bitmap bitmap1;
        if (bitmap != null) {
            // Works on a mutable ARGB_8888 copy, so the caller's bitmap is never handed to the SDK
            // or modified.
            bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }


        imageObject.setImageObject(bitmap1);
        weiboMessage.imageObject = imageObject;
        // 从当前应用唤起分享页面。
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Sends a webpage card to a WeChat chat. The thumbnail comes from the bitmap, or from the
     * launcher icon when the bitmap is null, while imageurl is unused.
     */
    public void Share_weixin(String title, String url, String imageurl, String content
            , Bitmap bitmap, int newsid) {
        SendShare(newsid, 2);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if (content.equals("")) {
            msg.description = title;
        } else {
            msg.description = content;
        }

        Bitmap bitmap1;
        if (bitmap != null) {
            bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        // The thumbnail is scaled to 120×120, and the intermediate copy is recycled straight away
        // because only the scaled bitmap is needed afterwards.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap1, 120, 120, true);
        bitmap1.recycle();
        // The 32-byte limit sends bmpToByteArray through its JPEG passes whenever the PNG is
        // larger than that.
        msg.thumbData = bmpToByteArray(thumb, 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Same steps as Share_weixin, except that it reports code 3 and targets the WeChat timeline
     * scene instead of a chat.
     */
    public void Share_weixinfriend(String title, String url, String imageurl, String content
            , Bitmap bitmap, int newsid) {
        SendShare(newsid, 3);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if (content.equals("")) {
            msg.description = title;
        } else {
            msg.description = content;
        }

        Bitmap bitmap1;
        if (bitmap != null) {
            bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap1, 120, 120, true);
        bitmap1.recycle();
        msg.thumbData = bmpToByteArray(thumb, 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
        req.getType();
    }

    /**
     * WeChat share results arrive here but are ignored, so the app does not react to success or
     * cancel.
     */
    @Override
    public void onResp(BaseResp resp) {
    }

    /**
     * Shows a full-width share sheet at the bottom of the screen. The arguments are captured by
     * the click listener and passed unchanged to whichever share method the user picks.
     */
    public void showShareDialog(final String title, final String url, final String imageurl
            , final String content, final Bitmap bitmap, final int newsid) {
        View view = LayoutInflater.from(context).inflate(R.layout.customshare_layout, null);
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);// dialog添加自定义布局
        dialog.show();

        ViewGroup view_share_weixin = (ViewGroup) view.findViewById(R.id.view_share_weixin);
        ViewGroup view_share_weixinfriend = (ViewGroup) view.findViewById(R.id.view_share_weixinfriend);
        ViewGroup view_share_qq = (ViewGroup) view.findViewById(R.id.view_share_qq);
        ViewGroup share_qqzone = (ViewGroup) view.findViewById(R.id.share_qqzone);
        ViewGroup view_share_sms = (ViewGroup) view.findViewById(R.id.view_share_sms);
        ViewGroup view_share_sina = (ViewGroup) view.findViewById(R.id.view_share_sina);
        TextView cancel_btn = (TextView) view.findViewById(R.id.share_cancel_btn);
        // A single listener serves every row and dispatches on the clicked view's id. The cancel
        // button matches no case, so it falls to default and only closes the dialog.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_share_weixin:
                        Share_weixin(title, url, imageurl, content, bitmap, newsid);
                        break;
                    case R.id.view_share_weixinfriend:
                        Share_weixinfriend(title, url, imageurl, content, bitmap, newsid);
                        break;
                    case R.id.view_share_qq:
                        Share_qq(title, url, imageurl, content, bitmap, newsid);
                        break;
                    case R.id.share_qqzone:
                        Share_qqzone(title, url, imageurl, content, bitmap, newsid);
                        break;
                    case R.id.view_share_sms:
                        // Text sharing goes through the system chooser. It skips SendShare, so no
                        // share report is sent, and the text is the title with the url appended
                        // directly after it.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, com.smart.photo.R.string.app_name);
                        intent.putExtra(Intent.EXTRA_TEXT, title + url);
                        context.startActivity(Intent.createChooser(intent, "分享"));
                        break;
                    case R.id.view_share_sina:
                        Share_sina(title, url, imageurl, content, bitmap, newsid);
                        break;
                    default:
                        break;
                }
                // Runs after every branch, so the dialog closes on any click, whether a share was
                // started or the user cancelled.
                dialog.dismiss();// 让dialog消失
            }
        };
        // 设置监听
        view_share_weixin.setOnClickListener(listener);
        view_share_weixinfriend.setOnClickListener(listener);
        view_share_qq.setOnClickListener(listener);
        share_qqzone.setOnClickListener(listener);
        cancel_btn.setOnClickListener(listener);
        view_share_sms.setOnClickListener(listener);
        view_share_sina.setOnClickListener(listener);

        // Zero decor padding together with MATCH_PARENT width and BOTTOM gravity makes the dialog
        // span the screen edge to edge and sit at the bottom.
        Window dialogWindow = dialog.getWindow(); // 得到dialog所在的窗口
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 设置窗口padding为0
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取窗口参数
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置为match_parent
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params); // 设置窗口参数
    }
}
