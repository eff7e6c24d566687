/*
 * Shows the detail of one help request whose id comes in the "send_int" intent extra. initViews
 * reads the id and calls loadData, which sends a signed request and, on success or error, calls
 * finishLoadData to fill the views from the shared problemdetail field. finishLoadData renders the
 * author, post time, text, handled state and follow state, plus an optional video cover, an
 * optional image grid and, once handled, the reply block. Follow taps run StartCare, which toggles
 * the follow on the server and then updates problemdetail and the follow views in place, so the
 * next tap sends the opposite type.
 */
package com.smart.core.myhelp;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.Problemdetail;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.core.widget.SmartGridView;
import com.smart.jixian.R;
import com.smart.jixian.activity.ScanPictureActivity;
import com.smart.jixian.adapter.section.GridAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class HelpInfoActivity extends RxBaseActivity{

    @BindView(R.id.back)
    View back;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;
    @BindView(R.id.myhelp_headimage)
    ImageView headimage;
    @BindView(R.id.myhelp_follow)
    ImageView myhelp_follow;
    @BindView(R.id.myhelp_nickname)
    TextView title;
    @BindView(R.id.myhelp_posttime)
    TextView time;
    @BindView(R.id.myhelp_finishs)
    TextView myhelp_finishs;
    @BindView(R.id.myhelp_follows)
    TextView myhelp_follows;
    @BindView(R.id.myhelp_finish)
    ImageView myhelp_finish;
    @BindView(R.id.myhelp_text_content)
    CollapsibleTextView content;
    @BindView(R.id.myhelp_gridviwe)
    SmartGridView myhelp_gridviwe;
    @BindView(R.id.rl_video)
    View rl_video;
    @BindView(R.id.homepage_sub_item_img)
    ImageView vod_bg;

    @BindView(R.id.myhelp_reply)
    TextView myhelp_reply;

    @BindView(R.id.myhelp_replytime)
    TextView myhelp_replytime;
    @BindView(R.id.myhelp_replyview)
    View myhelp_replyview;

    private GridAdapter adapter;
    /**
     * Stays -1 when the intent carries no "send_int" value, and is sent to the server unchanged in
     * that case.
     */
    private int id = -1;
    /**
     * Holds the last parsed detail response and is null until one arrives; StartCare edits its
     * data in place so the shown follow state and the next request agree.
     */
    private Problemdetail problemdetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_info;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before loadData runs, because loadData puts this id into the request map.
        id = getIntent().getExtras().getInt("send_int",-1);
        loadData();
    }

    @Override
    public void loadData() {
        // The same time string feeds both the token hash and the "time" parameter, so both must
        // come from this single value for the server to recompute the MD5.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id",this.id);
        // sid is added only for a logged-in user, so anonymous viewers can still load the page.
        if(MyApplication.getInstance().getCurrentUser()!=null){
            map.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        }
        // bindToLifecycle ties the subscription to the activity lifecycle, and results come back
        // on the main thread because finishLoadData touches views.
        RetrofitHelper.getMyHelpAPI()
                .getdetail(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        // A null result keeps any earlier problemdetail, and finishLoadData still
                        // runs.
                        if (object != null) {
                            problemdetail = (Problemdetail) object;
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are not shown to the user; finishLoadData renders whatever
                        // problemdetail already holds, so with no data the layout stays at its
                        // defaults.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void finishLoadData() {
        // Only status 1 fills the views; any other status leaves the layout as inflated.
        if (problemdetail != null && problemdetail.getStatus() == 1) {
            // A null or empty avatar URL shows the default icon directly instead of starting a
            // Glide load.
            if (problemdetail.getData().getUserface() != null && problemdetail.getData().getUserface().length() > 0) {
                GlideApp.with(HelpInfoActivity.this).load(problemdetail.getData().getUserface())
                        .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon)
                        .dontAnimate().transform(new GlideCircleTransform(HelpInfoActivity.this)).into(headimage);
            } else {
                headimage.setImageResource(R.mipmap.default_myicon);
            }
            title.setText(problemdetail.getData().getUsername());
            // The server time is in seconds; the 1000L makes the product a long, since 3,000,000 s
            // × 1000 = 3,000,000,000 already exceeds the int maximum of 2,147,483,647.
            time.setText(DateUtil.getDateday(problemdetail.getData().getTime() * 1000L));
            content.setText(problemdetail.getData().getContent());

            // Any finish value other than 1 is shown as unhandled, in grey.
            if (problemdetail.getData().getFinish() == 1) {
                myhelp_finishs.setText("已处理");
                myhelp_finish.setBackgroundResource(R.drawable.myhelp_finish);
                myhelp_finishs.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                myhelp_finishs.setText("未处理");
                myhelp_finish.setBackgroundResource(R.drawable.myhelp_on);
                myhelp_finishs.setTextColor(Color.parseColor("#b0b0b0"));
            }
            // When already followed, the label replaces the follower count. The icon is hidden for
            // the poster's own request only in the not-followed branch.
            if (problemdetail.getData().getIsfollow() == 1) {
                myhelp_follows.setText("已关注");
                myhelp_follow.setBackgroundResource(R.drawable.myhelp_cancel);
                myhelp_follows.setTextColor(getResources().getColor(R.color.red));
            } else {
                myhelp_follows.setText(problemdetail.getData().getFollows() + "人关注");
                myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));
                if (problemdetail.getData().getIsself() == 1) {
                    myhelp_follow.setVisibility(View.GONE);
                } else {
                    myhelp_follow.setVisibility(View.VISIBLE);
                }
            }
            // Both the count text and the icon use the same rule: no login shows a toast, the
            // poster's own request is ignored, otherwise StartCare toggles the follow. Each
            // finishLoadData call replaces these listeners.
            myhelp_follows.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyApplication.getInstance().getCurrentUser() != null) {
                        if (problemdetail != null && problemdetail.getData() != null)
                            if (problemdetail.getData().getIsself() != 1) {
                                StartCare();
                            }
                    } else {
                        ToastHelper.showToastShort("登录后才能关注");
                    }
                }
            });
            myhelp_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyApplication.getInstance().getCurrentUser() != null) {
                        if (problemdetail != null && problemdetail.getData() != null)
                            if (problemdetail.getData().getIsself() != 1) {
                                StartCare();
                            }
                    } else {
                        ToastHelper.showToastShort("登录后才能关注");
                    }
                }
            });

            // Hides the collapsible text when the content is null or empty.
            if (problemdetail.getData().getContent() != null && problemdetail.getData().getContent().length() > 0) {
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }

            //此板块加载视频封面 显示问题
            if (problemdetail.getData().getMediaurl() != null && problemdetail.getData().getMediaurl().length() > 0) {
                // Example: on a 1080 px wide screen at density 3, 50 dp is 150 px, so the height
                // is (1080 − 150) × 9 / 16 = 523 px after integer division.
                int margin = DisplayUtil.dp2px(HelpInfoActivity.this, 50f);
                // 高度按宽高比 16:9 计算
                int height = (DisplayUtil.getScreenWidth(HelpInfoActivity.this) - margin) * 9 / 16;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                // These margins are raw pixels, not dp.
                lp.setMargins(20, 20, 20, 20);
                vod_bg.setLayoutParams(lp);
                GlideApp.with(HelpInfoActivity.this)
                        .load(problemdetail.getData().getMediaurl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .dontAnimate().into(vod_bg);
                rl_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is read again at tap time from the current problemdetail.
                        if (!StringUtil.isEmpty(problemdetail.getData().getMediaurl())) {
                            new PlayVideoDialog(HelpInfoActivity.this, problemdetail.getData().getMediaurl()).show();
                        } else {
                            ToastHelper.showToastShort("视频不存在");
                        }
                    }
                });
                rl_video.setVisibility(View.VISIBLE);
            } else {
                rl_video.setVisibility(View.GONE);
            }

            //此板块加载图片 显示问题
            if (problemdetail.getData().getImgs() != null && problemdetail.getData().getImgs().size() > 0
                    && !StringUtil.isEmpty(problemdetail.getData().getImgs().get(0))) {
                adapter = new GridAdapter(this, problemdetail.getData().getImgs(), new GridAdapter.MyClickListener() {
                    @Override
                    public void onItemImgClick(List<String> filePathList, int i) {
                        // Opens the viewer with the model's full image list and the tapped index
                        // i, not the adapter's filePathList.
                        ScanPictureActivity.startActivity(HelpInfoActivity.this, problemdetail.getData().getImgs(), i);
                    }
                });
                myhelp_gridviwe.setAdapter(adapter);
                myhelp_gridviwe.setVisibility(View.VISIBLE);
            } else {
                myhelp_gridviwe.setVisibility(View.GONE);
            }
            // The reply block is shown only for handled requests.
            if (problemdetail.getData().getFinish() == 1) {
                if (problemdetail.getData().getAdminname() != null) {
                    // Example: an admin name "abc" gets spans over [0, 3), so only the name is
                    // orange and 1.2× larger, while the colon and the reply keep the default
                    // style.
                    SpannableStringBuilder repaly = new SpannableStringBuilder(problemdetail.getData().getAdminname() + ":" + problemdetail.getData().getReply());
                    repaly.setSpan(new ForegroundColorSpan(Color.parseColor("#fc6805")), 0, problemdetail.getData().getAdminname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    repaly.setSpan(new RelativeSizeSpan(1.2f), 0, problemdetail.getData().getAdminname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myhelp_reply.setText(repaly);
                } else {
                    myhelp_reply.setText(problemdetail.getData().getReply());
                }

                // Reply time is also in seconds and is widened to long before scaling to
                // milliseconds.
                myhelp_replytime.setText(DateUtil.getDateThree(problemdetail.getData().getReplytime()*1000L));

                myhelp_replyview.setVisibility(View.VISIBLE);

            } else {
                myhelp_replyview.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Relies on its callers having checked that a user is logged in and that problemdetail has
     * data, since it reads both without checks.
     */
    private void StartCare() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", problemdetail.getData().getId());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // type is 0 (unfollow) when isfollow is 1, otherwise 1 (follow).
        map.put("type", problemdetail.getData().getIsfollow() == 1 ? 0 : 1);
        RetrofitHelper.getMyHelpAPI()
                .followhelp(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object != null) {
                            BaseInfo data = (BaseInfo) object;
                            // Only status 1 changes local state. The count is adjusted by one
                            // locally instead of being reloaded, so a count of 5 becomes 4 after
                            // an unfollow.
                            if (data.getStatus() == 1) {
                                // isfollow is read before it is flipped, so this branch matches
                                // the type that was sent.
                                if (problemdetail.getData().getIsfollow() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    problemdetail.getData().setIsfollow(0);
                                    problemdetail.getData().setFollows(problemdetail.getData().getFollows() - 1);
                                    myhelp_follows.setText(problemdetail.getData().getFollows() + "人关注");
                                    myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                                    myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));
                                } else {
                                    ToastHelper.showToastShort("关注成功");
                                    problemdetail.getData().setIsfollow(1);
                                    problemdetail.getData().setFollows(problemdetail.getData().getFollows() + 1);
                                    myhelp_follows.setText("已关注");
                                    myhelp_follow.setBackgroundResource(R.drawable.myhelp_cancel);
                                    myhelp_follows.setTextColor(getResources().getColor(R.color.red));
                                }
                            } else {
                                // For any other status, the server message is shown and the follow
                                // state stays as it was.
                                ToastHelper.showToastShort(data.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any request failure shows a fixed network-error toast and changes
                        // nothing.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
}
