/*
 * Shows the launch screen: a full-screen video chosen by screen shape plays first, and when it
 * ends a carousel of server-supplied start images may follow before MainActivity opens. initViews
 * starts the video and CheckNetWork side by side; CheckNetWork fetches and decrypts an API token,
 * checkPermission secures storage access and creates the image cache directory, and loadData
 * stores the image list in mStartImgList. Video completion calls finishLoadData, which uses
 * whatever mStartImgList holds at that moment. Every path, including no network, a failed token,
 * refused permission, a skip tap or the last carousel page, ends in StartMain.
 */
package com.smart.jixian.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.StartImgList;
import com.smart.core.cmsdata.model.v1_1.Token;
import com.smart.core.glide.GlideImageLoader;
import com.smart.core.glide.NGGuidePageTransformer;
import com.smart.core.tools.CommonUtil;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.RC4Util;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.SystemUiVisibilityUtil;
import com.smart.core.widget.CountDownProgressView;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.app.SmartContent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends RxBaseActivity {
    /**
     * Set by a skip tap or by reaching the last carousel page; once true, onPageSelected schedules
     * no further delayed StartMain.
     */
    Boolean skipRequested=false;
    @BindView(R.id.splash_bg)
    VideoView splash_bg;

    @BindView(R.id.splash_img)
    Banner splash_img;

    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.splash_countProgress)
    CountDownProgressView splash_countProgress;
    /**
     * Stays null until loadData's request succeeds; finishLoadData treats null, a status other
     * than 1, or an empty list the same as having no images.
     */
    private StartImgList mStartImgList=null;

    private CompositeDisposable disposables=null;

    /**
     * Image URLs appended by finishLoadData in list order and handed to the banner.
     */
    private List<String> imgurls=new ArrayList<>();
    /**
     * Main-thread handler that delays StartMain by 2000 ms after the last carousel page.
     */
    private Handler mHandler=new Handler();
    /**
     * Image cache directory, created when missing before each loadData call.
     */
    private File dir=new File(SmartContent.IMAGELOADER_CACHE_PATH);

    /**
     * The token request runs on an IO thread and reports on the main thread. Only status 1 with
     * non-empty data goes on to checkPermission; any other response or a request error stores an
     * empty token and opens MainActivity, and with no network the request is skipped and
     * MainActivity opens without touching the stored token.
     */
    private void CheckNetWork(){
         if(CommonUtil.isNetworkAvailable(this.getApplicationContext())){
             RetrofitHelper.GetTokenAPI().getapitoken()
                     .compose(bindToLifecycle())
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        Token mToken=(Token)o;
                                        if((mToken.getStatus()==1)&&(!"".equals(mToken.getData()))){
                                            // The token data is RC4-decrypted with a fixed key,
                                            // and the plain value becomes the application-wide
                                            // apitoken that loadData uses to sign its request.
                                            String code=RC4Util.decryRC4(mToken.getData(),"cdakr.cms1.1");
                                            MyApplication.getInstance().setApitoken(code);
                                            checkPermission();
                                        }else{
                                            // Clearing the token here and in the error handler
                                            // leaves the application with an empty apitoken rather
                                            // than an earlier one.
                                            MyApplication.getInstance().setApitoken("");
                                            StartMain();
                                        }

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        MyApplication.getInstance().setApitoken("");
                                        StartMain();
                                    }
                                }, new Action() {
                                    @Override
                                    public void run() throws Exception {

                                    }
                                }
                            );

         }else{ //没网络
               StartMain();
         }
    }
    /**
     * Every exit from the splash flow ends here; finish() removes this activity so back navigation
     * from MainActivity does not return to it.
     */
    private void StartMain(){
        startActivity(new Intent(SplashActivity.this,MainActivity.class));
        finish();
    }



    /**
     * Copies the resource ids of the R.array.splash typed array, with -1 for an entry that is not
     * a resource. The ids must be read before recycle, after which the TypedArray can no longer be
     * used.
     */
    private int[] getRes() {
        TypedArray ta = getResources().obtainTypedArray(R.array.splash);
        int n = ta.length();

        int[] imgs = new int[n];
        for (int i = 0; i < n; i++) {
            imgs[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return imgs;
    }


    /**
     * On API 23 and above, storage permission is requested with code 123 when not yet held, and
     * the flow resumes in onRequestPermissionsResult. When it is already held, or on older
     * versions where it is granted at install, the cache directory is created if missing and
     * loadData runs.
     */
    public void checkPermission(){
        if(Build.VERSION.SDK_INT>=23){
            if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) ) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }else{
                if(!dir.exists()){      //没有创建
                    dir.mkdirs();
                }
                loadData();
            }
        }else{
            if(!dir.exists()){      //没有创建
                dir.mkdirs();
            }
            loadData();
        }
    }




    @Override
    public void finishLoadData() {

        if((mStartImgList!=null)&&(mStartImgList.getStatus()==1)&&(mStartImgList.getData()!=null)&&(mStartImgList.getData().size()>0)){
            //显示banner
            splash_img.setVisibility(View.VISIBLE);
            splash_countProgress.setEnabled(true);
            // Countdown length is 60 for a single image, otherwise (count - 1) * 2000; for
            // example, 4 images give 3 * 2000 = 6000.
            splash_countProgress.setTimeMillis(mStartImgList.getData().size()==1? 60:(mStartImgList.getData().size()-1)*2000);
            splash_countProgress.start();
            for(int i=0;i<mStartImgList.getData().size();i++){
                imgurls.add(mStartImgList.getData().get(i).getImg());
            }


            splash_img.setImageLoader(new GlideImageLoader());
            splash_img.setImages(imgurls);
            splash_img.isAutoPlay(true);
            // Each page shows for 3000 ms. With swiping and clicks turned off, the user can only
            // watch or tap the countdown to skip.
            splash_img.setDelayTime(3000);
            splash_img.setBannerStyle(BannerConfig.NOT_INDICATOR);
            splash_img.setBannerAnimation(NGGuidePageTransformer.class);
            splash_img.setClickable(false);
            splash_img.setViewPagerIsScroll(false);
            splash_img.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // When the selected index reaches the last image (size - 1), autoplay stops
                    // and MainActivity opens 2000 ms later; with 3 images this fires on index 2.
                    // The flag keeps repeated selections or an earlier skip from scheduling it
                    // again.
                    if(!skipRequested&&i>=mStartImgList.getData().size()-1){
                        //最后一张
                        skipRequested=true;
                        splash_img.stopAutoPlay();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //进入应用
                                StartMain();
                            }
                        },2000);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            splash_img.start();

        }else{
            StartMain();
        }

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle bundle) {
        SystemUiVisibilityUtil.hideStatusBar(getWindow(), true);     //隐藏状态栏
         //创建集合
        disposables=new CompositeDisposable();
        // The countdown stays disabled until finishLoadData has images to show, so it cannot be
        // tapped during the video.
        splash_countProgress.setEnabled(false);
        splash_countProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳过，进入主页面
                skipRequested=true;
                splash_countProgress.setEnabled(false);
                splash_countProgress.stop();
                StartMain();
            }
        });
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.areNotificationsEnabled();
        // The token and image requests run while the video plays. Failures open MainActivity
        // straight away; a successful list is only used if it arrives before the video ends.
        CheckNetWork();
        // An empty click listener makes the mask clickable, so it consumes taps instead of passing
        // them to views beneath it.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // 获取屏幕高
        int height = DisplayUtil.getScreenHeight(this);
        // 获取屏幕宽
        int width = DisplayUtil.getScreenWidth(this);
        new StringBuilder().append("height:").append(height).append(" width:").append(width).append(" ").append((double)height/(double)width);
        String uri=null;
        // The height-to-width ratio picks one of three bundled videos: 1.9 or more, e.g. 2340/1080
        // ≈ 2.17; strictly between 1.8 and 1.9, e.g. 1998/1080 = 1.85; anything else, including
        // exactly 1.8 and 1920/1080 ≈ 1.78, uses the last one.
        if((double)height/(double)width>=1.9){  //全面屏

             uri =Uri.parse("android.resource://" + getPackageName() + "/2131230723").toString();

        }else if(((double)height/(double)width<1.9)&&((double)height/(double)width>1.8)){
            uri =Uri.parse("android.resource://" + getPackageName() + "/2131230722").toString();

        } else{
            uri=Uri.parse("android.resource://" + getPackageName() + "/2131230721").toString();
        }
        splash_bg.setVideoPath(uri);
        splash_bg.start();
        // Once prepared, playback is set to run once, so completion fires and hands over to
        // finishLoadData.
        splash_bg.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                        // The view's background stays in place until the first video frame
                        // renders, then turns transparent so the video shows through.
                        if(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START==i){
                            splash_bg.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
                mediaPlayer.start();
                mediaPlayer.setLooping(false);
            }
        });
        splash_bg.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finishLoadData();
            }
        });

    }

    /**
     * Reads the global setting force_fsg_nav_bar with a default of 0 and reports true for any
     * non-zero value.
     */
    public boolean isFullScreen() {
        int result = Settings.Global.getInt(getContentResolver(), "force_fsg_nav_bar", 0);
        return result != 0;
    }
    @Override
    public void loadData() {
        String mtime= DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(mtime+MyApplication.getInstance().getApitoken()));
        map.put("time",mtime);
        RetrofitHelper.getImgAPI().getImgList(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mStartImgList = (StartImgList) o;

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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 returns from the overlay-permission screen. On API 23 and above, a long
        // toast explains where to allow drawing over other apps if that is still not permitted;
        // the splash flow does not continue from here.
        if (requestCode == 100){
            if(Build.VERSION.SDK_INT < 23)
                return;
            if(!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "请设置 通用 -- 应用管理 -- 更多 -- 配置应用 --- 在其他应用的上层显示 --- " + getString(R.string.app_name) + " -- 运行在其他应用的上层显示", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles the code 123 request from checkPermission. A grant of the storage permission
        // creates the cache directory and loads images; a refusal or an empty result opens
        // MainActivity straight away.
        if(requestCode==123){
            if(permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(!dir.exists()){      //没有创建
                    dir.mkdirs();
                }
                loadData();
            } else{
                //拒绝
                StartMain();
            }
        }
    }
}
