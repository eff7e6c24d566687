/*
 * Routes one share request to the QQ, QZone, WeChat chat, WeChat timeline or Weibo SDK, or to the
 * system text chooser, from a dialog pinned to the bottom of the screen. The constructor needs an
 * Activity, because it casts the context to set up the Weibo handler and read the launching intent
 * for WeChat. A tap in showShareDialog calls one Share_ method. Each of those first reports the
 * article id and a share code to the server through SendShare, then builds that platform's
 * message. WeChat thumbnails are shrunk by bmpToByteArray, and WeChat callbacks from the intent
 * arrive at onReq and onResp.
 */
package com.smart.core.xwmcenter;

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

public class XWMShareTools implements IWXAPIEventHandler{


    public static final int QQ = 1;
    public static final int QZONE = 2;
    public static final int WXCIRCLE = 6;
    public static final int SINA = 4;
    public static final int WECHAT = 5;
    public static final int SMS = 3;
    //QQ
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String  QQ_APP_SECRET ="YOUR_QQ_APP_SECRET";
    //微信
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";  //微信开放平台申请到的app_id
    public static final String  WEIXIN_APP_SECRET ="YOUR_WEIXIN_APP_SECRET";
    //新浪微博
    public static final String XINLANG_APP_ID = "12测试";
    public static final String  XINLANG_APP_SECRET ="12测试";
    /**
     * Passed with the app id and SCOPE into the AuthInfo that the constructor installs in the
     * Weibo SDK.
     */
    public static final String REDIRECT_URL = "http://www.sina.com";
    /**
     * Comma-separated permission list given to AuthInfo in the constructor.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,"
                    + "invitation_write";







    /**
     * Shared by Share_qq and Share_qqzone. Every callback is empty, so finishing, cancelling or
     * failing a QQ share changes nothing here.
     */
    IUiListener qqListener = new IUiListener() {

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object arg0) {
        }

        @Override
        public void onError(UiError arg0) {

        }
    };



    /**
     * The Activity behind every SDK call, resource lookup, dialog and chooser launch in this
     * class.
     */
    Context context;

    public Tencent mTencent;
    private WbShareHandler shareHandler;
    private IWXAPI api;

    /**
     * The SDK clients are built in this order: Tencent, then Weibo install and handler
     * registration, then the WeChat API. Passing a context that is not an Activity throws
     * ClassCastException at the Weibo handler line.
     */
    public XWMShareTools(Context context){

        this.context = context;

        mTencent = Tencent.createInstance(QQ_APP_ID,this.context);
        //新浪
        WbSdk.install(this.context, new AuthInfo(this.context,XINLANG_APP_ID,REDIRECT_URL,SCOPE));
        shareHandler = new WbShareHandler((Activity) this.context);
        shareHandler.registerApp();
        shareHandler.setProgressColor(0xff33b5e5);
        //微信
        api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, false);

        // Sends any WeChat request or response carried by the current Activity's intent to this
        // object's onReq or onResp.
        api.handleIntent(((Activity)this.context).getIntent(), this);

    }

    /**
     * Returns the bitmap as PNG bytes if that already fits maxSize. Otherwise it re-encodes as
     * JPEG from quality 100 downward until the bytes fit. The result can still be larger than
     * maxSize.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final int maxSize) {
        // compress bitmap
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The first try is lossless PNG; the quality argument has no effect on PNG.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

        // compress bitmap in loop until certain size
        int quality = 100;
        // Quality tries run 100, 90, down to 20. After the 20 pass, quality becomes 10 and the
        // loop stops, so there are at most nine JPEG passes.
        while (output.toByteArray().length > maxSize && quality != 10) {
            // Reset clears the previous try so the next encode does not append to it.
            output.reset(); // clear bmp
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality = quality - 10;
        }
        // return compressed bitmap in byte[]
        return output.toByteArray();
    }
    /**
     * Builds an id of the given prefix followed by the current millisecond count, for example
     * "webpage" plus the clock value. A null prefix gives only the clock value.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Reports a share to the server with no result handling. An id of -1 skips the report, and the
     * caller's SDK share still goes ahead.
     */
    public void SendShare(int newid,final int type){

        if(newid==-1){
            return;
        }else{
            // The same time string is both sent as "time" and hashed into "apitoken", so the two
            // must come from this one call.
            String tempDate = DateUtil.getTempDate();
            HashMap<String, Object> apimaps = new HashMap<String, Object>();
            // The token is the MD5 of the time string followed by the app's stored api token.
            apimaps.put("apitoken", StringUtil.md5(tempDate+ MyApplication.getInstance().getApitoken()));
            apimaps.put("time", tempDate);
            apimaps.put("id", newid);
            apimaps.put("type", type);
            // "sid" is added only when a user is logged in; anonymous shares send the map without
            // it.
            if (MyApplication.getInstance().getCurrentUser() != null) {
                apimaps.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

            }
            // The request runs on the IO scheduler and is observed on the main thread. The next,
            // error and complete callbacks are all empty, so failures are dropped.
            RetrofitHelper.getXWMAPI().sharenews(apimaps).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object news) throws Exception {
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                   }
                               }

                            , new Action() {
                                @Override
                                public void run() throws Exception {

                                }
                            });
        }
    }


    /**
     * Reports the share with code 0, then opens the QQ share screen using the image URL. The
     * bitmap argument is not read here.
     */
    public void Share_qq(String title,String targetUrl,String imageUrl,String content,Bitmap bitmap,int newid){
        SendShare(newid,0);
        Bundle params = new Bundle();
        params.putString("targetUrl", targetUrl);
        params.putString("title",title);  //标题
        params.putString("imageUrl",imageUrl);   // 分享的图片
        // An empty content falls back to the title as summary. A null content would throw here.
        if(content.equals("")){
            params.putString("summary", title);

        }else{
            params.putString("summary", content);
        }

        mTencent.shareToQQ((Activity) context, params, qqListener);

    }
    /**
     * QQ 空间分享
     */
    public void Share_qqzone(String title,String targetUrl,String imageUrl,String content,Bitmap bitmap,int newid){
        // Reports with code 1, then shares to QZone. QZone takes the image as a list, here holding
        // one URL.
        SendShare(newid,1);
        Bundle params = new Bundle();

        // The request type is given as the literal 1 rather than a named SDK constant.
        params.putInt("req_type", 1);
        params.putString("title", title);
        if(content.equals("")){
            params.putString("summary", title);
        }else{
            params.putString("summary", content);
        }
        //这条分享消息被好友点击后的跳转URL。
        params.putString("targetUrl", targetUrl);

        //通过此参数动态显示分享的图片
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone((Activity) context, params, qqListener);
    }

    /**
     * 新浪微博分享
     * @param title
     * @param actionUrl
     * @param imageUrl
     * @param content
     */
    public void Share_sina(String title, String actionUrl,String imageUrl,String content,Bitmap bitmap,int newid){
        // Reports with code 4. The Weibo text is the content, or the title when content is empty,
        // with the link appended directly.
        SendShare(newid,4);
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

        TextObject textObject = new TextObject();
        if(content.equals("")) {
            textObject.text = title+actionUrl;
        }else{
            textObject.text = content+actionUrl;
        }
        textObject.title=title+actionUrl;
        textObject.actionUrl=actionUrl;
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();

        // A mutable copy is sent so the caller's bitmap is not the object handed to the SDK.
        // Without a bitmap, the app's launcher icon is decoded instead.
        if(bitmap!=null){
            imageObject.setImageObject(bitmap.copy(Bitmap.Config.ARGB_8888,true));
        }else{
            imageObject.setImageObject(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }

        weiboMessage.imageObject = imageObject;

        // Sends the message to Weibo using the handler registered in the constructor.
        shareHandler.shareMessage(weiboMessage, false);
    }


    /**
     * 分享网页到微信好友会话
     */
    public void Share_weixin(String title, String webpageUrl,String imageUrl,String content,Bitmap bitmap,int newid) {
        // Reports with code 2, then sends a web page card to a WeChat chat. The description falls
        // back to the title when content is empty.
        SendShare(newid,2);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if(content.equals("")){
            msg.description = title;
        }else{
            msg.description = content;
        }
        // The thumbnail is scaled to a fixed 120 by 120 square, ignoring the source's aspect
        // ratio.
        final int THUMB_SIZE = 120;

        Bitmap localBitmap =null;
        if(bitmap!=null){
            // The same copy-or-launcher-icon rule as in Share_sina gives a bitmap this method
            // owns, which it can then recycle.
            localBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true);
        }else{
           localBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }

        Bitmap thumbBmp = Bitmap.createScaledBitmap(localBitmap, THUMB_SIZE, THUMB_SIZE, true);
        // Recycling frees the copy or decoded icon right away, since only the scaled thumbnail is
        // used after this; the caller's bitmap is untouched.
        localBitmap.recycle();

        // A limit of 32 bytes means the JPEG loop stops either once the thumbnail fits in 32 bytes
        // or after its quality-20 pass.
        msg.thumbData = bmpToByteArray(thumbBmp, 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a unique transaction string of "webpage" plus the current
        // milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享网页到微信朋友圈
     */
    public void Share_weixinfriend(String title, String webpageUrl,String imageUrl,String content,Bitmap bitmap,int newid) {
        // Same steps as Share_weixin but reports code 3 and posts to the WeChat timeline scene
        // instead of a chat.
        SendShare(newid,3);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if(content.equals("")){
            msg.description = title;
        }else{
            msg.description = content;
        }
        final int THUMB_SIZE = 120;

        Bitmap localBitmap =null;
        if(bitmap!=null){
            localBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true);
        }else{
            localBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        Bitmap thumbBmp = Bitmap.createScaledBitmap(localBitmap, THUMB_SIZE, THUMB_SIZE, true);
        localBitmap.recycle();

        msg.thumbData = bmpToByteArray(thumbBmp, 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A fresh transaction id per call keeps requests distinct even when the same page is
        // shared twice.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }


    /**
     * Receives WeChat requests passed in through handleIntent in the constructor. The switch has
     * no cases, so no request type is acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {

        }
    }

    /**
     * Receives WeChat responses from handleIntent; the result is not read.
     */
    @Override
    public void onResp(BaseResp baseResp) {

    }

    /**
     * Shows the share dialog; the chosen entry receives all six arguments exactly as given. The
     * dialog is shown before its window is resized, and the attribute changes at the end still
     * apply to the visible window.
     */
    public void showShareDialog(String title, String url,String imageUrl, String content, Bitmap bitmap,int newid) {
        LayoutInflater inflater= LayoutInflater.from(context);
        View v= inflater.inflate(R.layout.customshare_layout, null);

        final Dialog dialog=new Dialog(context,R.style.common_dialog);
        dialog.setContentView(v);
        dialog.show();

        // One listener serves all seven views and tells them apart by id.
        View.OnClickListener clickListener=new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_share_weixin:
                        Share_weixin(title,url,imageUrl,content,bitmap,newid);
                        break;
                    case R.id.view_share_weixinfriend:
                        Share_weixinfriend(title,url,imageUrl,content,bitmap,newid);
                        break;
                    case R.id.view_share_qq:
                        Share_qq(title,url,imageUrl,content,bitmap,newid);
                        break;
                    case R.id.share_qqzone:
                        Share_qqzone(title,url,imageUrl,content,bitmap,newid);
                        break;
                    // The SMS entry opens the system chooser with plain text made of the title
                    // followed directly by the URL. The app name is set as subject, and no server
                    // report is made.
                    case R.id.view_share_sms:
                        //调用系统分享发送文本
                        String smsbody = title+url;
                        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(com.smart.photo.R.string.app_name));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, smsbody);
                        context.startActivity(Intent.createChooser(sendIntent, "分享"));
                        break;
                    case R.id.view_share_sina:
                        Share_sina(title,url,imageUrl,content,bitmap,newid);
                        break;
                }
                // Runs after every tap. The cancel button has no case, so tapping it only
                // dismisses the dialog.
                dialog.dismiss();
            }
        };

        // Each lookup expects that id in customshare_layout. A missing id leaves null, and the
        // matching setOnClickListener call throws.
        ViewGroup wxLayout=(ViewGroup) v.findViewById(R.id.view_share_weixin);
        ViewGroup  wxfriendLayout=(ViewGroup) v.findViewById(R.id.view_share_weixinfriend);
        ViewGroup qqLayout=(ViewGroup) v.findViewById(R.id.view_share_qq);
        ViewGroup qzoneLayout=(ViewGroup) v.findViewById(R.id.share_qqzone);
        ViewGroup smsLayout=(ViewGroup) v.findViewById(R.id.view_share_sms);
        ViewGroup sinaLayout=(ViewGroup) v.findViewById(R.id.view_share_sina);
        TextView dismissBt=(TextView) v.findViewById(R.id.share_cancel_btn);

        wxLayout.setOnClickListener(clickListener);
        wxfriendLayout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        qzoneLayout.setOnClickListener(clickListener);
        dismissBt.setOnClickListener(clickListener);
        smsLayout.setOnClickListener(clickListener);
        sinaLayout.setOnClickListener(clickListener);


        // Zeroing the decor padding and setting full width with bottom gravity makes the dialog
        // span the screen width along its bottom edge.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

    }

}
