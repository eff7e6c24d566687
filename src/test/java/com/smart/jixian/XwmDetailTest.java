/*
 * Exercises the XWM news screens under Robolectric, using helpers inherited from AppTest. Each
 * test opens a screen through XWMNewsUtil.showNewsContent, polls with until for text to appear,
 * clicks views, and checks toasts, the activities that get started and the player state. Playback
 * is faked by registering stream URLs with ShadowMediaPlayer before any player asks for them. The
 * current user lives in MyApplication: it is cleared to test guest paths and set again by login,
 * so the order of those steps matters. One test checks a server-side count directly through the
 * XWM API instead of through the screen.
 */
package com.smart.jixian;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList.NewsInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CommentDialog;
import com.smart.core.xwmcenter.XWMLiveActivity;
import com.smart.core.xwmcenter.XWMNewsDetailActivity;
import com.smart.core.xwmcenter.XWMNewsUtil;
import com.smart.core.xwmcenter.XWMVodDetailActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.app.MyApplication;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** XWM detail jobs: article and video (like, favourite, comment, share), live event with its comments. */
public class XwmDetailTest extends AppTest {

    @Test
    public void articleShowsBodyRelatedAndComments() {
        // The showNewsContent method reference and its arguments go to open, which returns the
        // started activity so its class can be asserted.
        Activity detail = open(XWMNewsUtil::showNewsContent, 1, 1, 0, "党的创新理论“飞入寻常百姓家”", "");
        assertTrue(detail instanceof XWMNewsDetailActivity);
        until(() -> texts(detail).contains("党的创新理论“飞入寻常百姓家”"));
        bodyLoaded(detail);
        // the related XWM news of the same column, then the comments (two requests, either may answer first)
        until(() -> texts(detail).contains("宣讲团走进青山乡"));
        until(() -> comments(detail).contains("宣讲很接地气。"));
    }

    @Test
    public void videoPlaysInThePlayer() {
        Activity vod = open(XWMNewsUtil::showNewsContent, 3, 1, 1, "宣讲视频：身边的好人好事", "");
        assertTrue(vod instanceof XWMVodDetailActivity);
        until(() -> texts(vod).contains("宣讲视频：身边的好人好事"));
        // The MediaInfo gives a duration of 60000 ms and a preparation delay of 0. Without this
        // registration for the exact URL, the shadow player cannot prepare that source and
        // isPlaying never becomes true.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.media-center.example:8201/media/xwm-3.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        IJKPlayerView player = vod.findViewById(R.id.video_player);
        // The poster play button is declared in the general module, so its id comes from that
        // module's R class.
        vod.findViewById(com.smart.general.R.id.mp_poster_mask_play).performClick();
        until(player::isPlaying);
    }

    /** The share count that the server keeps for an XWM news item. */
    private static int shares(int id) {
        // The apitoken is the md5 of the timestamp followed by the application's token. The same
        // timestamp is sent as time, so both must come from this one call.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", id);
        // blockingFirst waits for the first response, so the helper returns a plain int and until
        // can call it repeatedly.
        return ((NewsDetailInfo) RetrofitHelper.getXWMAPI().getnewsdetail(map).blockingFirst()).getData().getShare();
    }

    @Test
    public void likeFavouriteCommentAndShareWantTheUser() {
        // Clearing the user turns every protected action into the guest path.
        MyApplication.getInstance().setCurrentUser(null);
        Activity guest = open(XWMNewsUtil::showNewsContent, 2, 1, 0, "宣讲团走进青山乡", "");
        until(() -> texts(guest).contains("宣讲团走进青山乡"));
        guest.findViewById(R.id.news_fav).performClick();
        assertEquals("登陆后才能收藏", toast());
        // The favourite click as a guest must both toast and start the login screen.
        assertTrue(follow(guest) instanceof UserLoginActivity);

        login();
        Activity detail = open(XWMNewsUtil::showNewsContent, 2, 1, 0, "宣讲团走进青山乡", "");
        until(() -> texts(detail).contains("宣讲团走进青山乡"));
        settle();
        detail.findViewById(R.id.news_digg).performClick();
        until(() -> "点赞成功".equals(toast()));
        detail.findViewById(R.id.news_fav).performClick();
        until(() -> "收藏成功".equals(toast()));
        // Both buttons count as done only once the success toasts have appeared.
        assertTrue(detail.findViewById(R.id.news_digg).isSelected() && detail.findViewById(R.id.news_fav).isSelected());

        detail.findViewById(R.id.tv_comment).performClick();
        send(detail, "宣讲进村，讲得明白");
        until(() -> "评论成功，请等待审核".equals(toast()));

        // The count is read before sharing and polled afterwards: for example, before = 5 means
        // the wait ends once the server reports 6.
        int before = shares(2);
        detail.findViewById(R.id.news_share).performClick();
        // The share sheet is taken to be the most recently shown dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.view_share_qq).performClick();
        until(() -> shares(2) == before + 1);

        // opened again: the like and favourite are remembered, the comment is listed
        Activity again = open(XWMNewsUtil::showNewsContent, 2, 1, 0, "宣讲团走进青山乡", "");
        until(() -> again.findViewById(R.id.news_digg).isSelected() && again.findViewById(R.id.news_fav).isSelected());
        bodyLoaded(again);
        until(() -> comments(again).contains("宣讲进村，讲得明白"));
    }

    /** Types the text into the comment box shown in the activity and sends it. */
    private static void send(Activity a, String text) {
        settle();
        // The comment box is found by the fragment tag "comment". This only works in a
        // FragmentActivity, and the cast fails otherwise.
        CommentDialog box = (CommentDialog) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("comment");
        // This depends on the dialog's layout: the first child of the content view is a row with
        // the EditText at index 0 and the send control at index 1. Changing that layout breaks
        // this helper for both tests.
        ViewGroup row = (ViewGroup) ((ViewGroup) box.getDialog().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) row.getChildAt(0)).setText(text);
        row.getChildAt(1).performClick();
    }

    @Test
    public void liveEventPlaysAndTakesComments() {
        MyApplication.getInstance().setCurrentUser(null);
        // The URL is registered before the screen opens because a live event starts its stream at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.media-center.example:8201/media/xwm-live-8.m3u8"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity live = open(XWMNewsUtil::showNewsContent, 8, 3, 0, "直播：文明实践成果展演", "");
        assertTrue(live instanceof XWMLiveActivity);
        until(() -> texts(live).contains("直播：文明实践成果展演"));
        assertTrue(texts(live).toString(), texts(live).contains("活动内容：直播：文明实践成果展演。"));
        // the event is live, so its stream plays at once
        IJKPlayerView player = live.findViewById(R.id.video_player);
        until(player::isPlaying);

        // the comment tab: a guest is sent to the login screen
        ((View) ((CommonTabLayout) live.findViewById(R.id.live_mhsv)).getTitleView(1).getParent()).performClick();
        // Switching tabs must show the comment area and hide the title area.
        assertTrue(live.findViewById(R.id.live_commentlayout).isShown());
        assertFalse(live.findViewById(R.id.live_title).isShown());
        live.findViewById(R.id.live_comment_edittext).performClick();
        send(live, "节目很精彩");
        // This uses assertEquals rather than until because the guest is rejected straight away,
        // before any request is made.
        assertEquals("登陆后才能评论", toast());
        assertTrue(follow(live) instanceof UserLoginActivity);

        login();
        live.findViewById(R.id.live_comment_edittext).performClick();
        send(live, "节目很精彩");
        until(() -> "评论成功，请等待审核".equals(toast()));
        // A fresh activity is opened to load the comment list again after posting.
        Activity again = open(XWMNewsUtil::showNewsContent, 8, 3, 0, "直播：文明实践成果展演", "");
        ((View) ((CommonTabLayout) again.findViewById(R.id.live_mhsv)).getTitleView(1).getParent()).performClick();
        until(() -> texts(again).contains("节目很精彩"));
    }
}
