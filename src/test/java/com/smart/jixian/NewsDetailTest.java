/*
 * Robolectric tests of the screens that NewsUtil.showNewsContent opens for news items: articles,
 * videos, photo albums, web pages and votes. Each test opens an item through AppTest's open
 * helper, checks which activity came up, then waits with until() for the title, the body and the
 * comments. Likes, favourites, comments, replies and shares go to the server, and they are checked
 * on a freshly opened screen or by querying the server through RetrofitHelper with the same md5
 * signature the app uses. Helpers find views by shown text or by their place in a view tree.
 */
package com.smart.jixian;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.smart.core.cmsdata.model.v1_1.NewsInfoList.NewsInfo;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.NewsDetailHeaderView;
import com.smart.jixian.activity.NewsDetailActivity;
import com.smart.jixian.activity.ScanPictureActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.X5WebView;
import com.smart.jixian.activity.NewsScanPicActivity;
import com.smart.jixian.activity.ShowWapActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.activity.VodDetailActivity;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.fragment.ReplyDialogFragment;
import com.smart.jixian.fragment.ShowWapFragment;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News detail jobs: article, video, photo album, web items, vote, like/favourite, comments, replies, share. */
public class NewsDetailTest extends AppTest {

    /**
     * An article shows its title, its HTML body, related news and comments. A tap on an image in
     * the body opens the picture viewer.
     */
    @Test
    public void articleShowsBodyRelatedAndCommentsAndOpensItsImages() {
        // open() runs NewsUtil.showNewsContent on an item built from these values and returns the
        // screen it started.
        Activity detail = open(NewsUtil::showNewsContent, 1, 1, 0, "县委常委会召开扩大会议 部署冬季重点工作", "", "http://api.media-center.example:8201/img/news-1-0.png");
        assertTrue(detail instanceof NewsDetailActivity);
        until(() -> texts(detail).contains("县委常委会召开扩大会议 部署冬季重点工作"));
        // bodyLoaded waits for the body's WebView. The body is given to it as HTML data with a
        // base URL, so the text is checked in that data.
        WebView body = bodyLoaded(detail);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("记者从集贤县融媒体中心获悉"));
        // related news of the same column, then the comments
        until(() -> texts(detail).contains("集贤县2024年重点项目建设观摩会举行"));
        until(() -> comments(detail).contains("会议精神很实在，期待冬季工作见成效！"));
        List<String> shown = comments(detail);
        assertTrue(shown.toString(), shown.contains("为家乡点赞！"));

        // a tap on an image of the body opens the picture viewer on it
        ((NewsDetailHeaderView.JSInterface) shadowOf(body).getJavascriptInterface("imagelistner"))
                .openImage(new String[]{"http://a.example/1.png", "http://a.example/2.png"}, 1);
        // The image tap reaches the activity through the JavaScript interface registered as
        // "imagelistner", called here with two addresses and index 1. The viewer starts only after
        // pending work runs, hence the wait.
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity pictures = follow(detail);
        assertTrue(pictures instanceof ScanPictureActivity);
        // The status reads index + 1 over the count: index 1 of 2 gives "2/2".
        assertEquals("2/2", ((TextView) pictures.findViewById(R.id.picture_status)).getText().toString());
    }

    @Test
    public void videoNewsPlaysInThePlayer() {
        // A video item opens VodDetailActivity. The poster's play button must start the player,
        // and the page still loads its body and comments.
        Activity vod = open(NewsUtil::showNewsContent, 13, 3, 1, "视频：航拍集贤冬日雪景", "", "http://api.media-center.example:8201/img/news-13-0.png");
        assertTrue(vod instanceof VodDetailActivity);
        until(() -> texts(vod).contains("视频：航拍集贤冬日雪景"));
        // the phone can decode the clip
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.media-center.example:8201/media/news-13.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Robolectric's media player only plays a source it has info for. The info registered
        // above gives this clip a 60000 ms duration and no preparation delay.
        IJKPlayerView player = vod.findViewById(R.id.video_player);
        vod.findViewById(com.smart.general.R.id.mp_poster_mask_play).performClick();
        until(player::isPlaying);
        bodyLoaded(vod);
        until(() -> comments(vod).contains("雪景太美了，想回家看看。"));
    }

    @Test
    public void photoAlbumShowsItsPicturesAndAnEmptyOneIsRefused() {
        // An album shows its captions and pages with an "n/total" status. An album with no
        // pictures is refused before any screen opens.
        Activity album = open(NewsUtil::showNewsContent, 14, 2, 0, "图集：丰收节现场掠影", "", "http://api.media-center.example:8201/img/news-14-0.png");
        assertTrue(album instanceof NewsScanPicActivity);
        until(() -> texts(album).contains("丰收节主会场，农民展示新收获的稻谷。"));
        assertTrue(texts(album).toString(), texts(album).contains("图集：丰收节现场掠影"));
        ViewPager pager = album.findViewById(R.id.picture_content);
        pager.setCurrentItem(1);
        // Moving to page index 1 must show the second caption and a status of 2 over the adapter's
        // page count.
        until(() -> texts(album).contains("农产品展销区人头攒动。") && texts(album).contains("2/" + pager.getAdapter().getCount()));

        // an album item without pictures stays on the list with a notice
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The item is called on a bare activity with only an id and type 2 set, so it has no
        // pictures.
        NewsInfo empty = new NewsInfo();
        empty.setId(14);
        empty.setCtype(2);
        NewsUtil.showNewsContent(host, empty);
        assertEquals("当前图集没有图片", toast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void webItemAndWebTabLoadTheirPages() {
        // A web item opens ShowWapActivity with a share button. The same address loads when
        // ShowWapFragment is hosted alone in a tab.
        String url = "http://api.media-center.example:8201/wap/news?id=17";
        Activity wap = open(NewsUtil::showNewsContent, 17, 6, 0, "集贤县人民政府门户网站", url, "http://api.media-center.example:8201/img/news-17-0.png");
        assertTrue(wap instanceof ShowWapActivity);
        assertTrue(texts(wap).contains("集贤县人民政府门户网站"));
        assertTrue(wap.findViewById(R.id.live_share).isShown());
        assertEquals(url, loadedUrl(wap.findViewById(R.id.newsplayer_webview)));

        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists before settle() runs its
        // loading.
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ShowWapFragment.newInstance(url)).commitNow();
        settle();
        assertEquals(url, loadedUrl(tab.findViewById(R.id.newsplayer_webview)));
    }

    /** The address the X5 web view put in the container was told to load. */
    private static String loadedUrl(ViewGroup container) {
        // The container's first child is the X5WebView. Its getView() gives back the Android
        // WebView whose last loaded URL the shadow records.
        X5WebView web = (X5WebView) container.getChildAt(0);
        return shadowOf((WebView) web.getView()).getLastLoadedUrl();
    }

    @Test
    public void voteItemOpensTheVotePageForTheUser() {
        // Logging in is needed because the address loaded for the vote page must end with the
        // logged-in user's uid.
        login();
        Activity vote = open(NewsUtil::showNewsContent, 22, 99, 0, "2024年度“最美集贤人”网络投票", "http://api.media-center.example:8201/wap/news?id=22");
        assertTrue(vote instanceof ShowWapActivity);
        String url = loadedUrl(vote.findViewById(R.id.newsplayer_webview));
        assertTrue(url, url.startsWith("https://www.vote-portal.example/ProjectVote/DoVote") && url.endsWith("uid=10001"));
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        // With no current user, the like button toasts and starts the login screen instead of
        // sending the like.
        MyApplication.getInstance().setCurrentUser(null);
        Activity detail = open(NewsUtil::showNewsContent, 5, 1, 0, "集贤至双鸭山快速通道建成通车", "");
        until(() -> texts(detail).contains("集贤至双鸭山快速通道建成通车"));
        detail.findViewById(R.id.news_digg).performClick();
        assertEquals("登陆后才能点赞", toast());
        assertTrue(follow(detail) instanceof UserLoginActivity);
    }

    @Test
    public void likeAndFavouriteToggleAndAreRememberedByTheServer() {
        // Like and favourite are sent for a logged-in user, come back selected on a reopened
        // screen, and a second favourite tap removes it.
        login();
        Activity detail = open(NewsUtil::showNewsContent, 3, 1, 0, "我县新增三家省级农业产业化龙头企业", "");
        until(() -> texts(detail).contains("我县新增三家省级农业产业化龙头企业"));
        // settle() lets the user's like and favourite state load before the taps, so the taps
        // start from the server's state.
        settle();
        detail.findViewById(R.id.news_digg).performClick();
        until(() -> "点赞成功".equals(toast()));
        detail.findViewById(R.id.news_fav).performClick();
        until(() -> "收藏成功".equals(toast()));
        assertTrue(detail.findViewById(R.id.news_digg).isSelected() && detail.findViewById(R.id.news_fav).isSelected());

        Activity again = open(NewsUtil::showNewsContent, 3, 1, 0, "我县新增三家省级农业产业化龙头企业", "");
        // a tap waits for the detail as well as for the user's state: two requests
        until(() -> texts(again).contains("我县新增三家省级农业产业化龙头企业"));
        // Both buttons must come back selected, showing that the server holds the like and the
        // favourite.
        until(() -> again.findViewById(R.id.news_digg).isSelected() && again.findViewById(R.id.news_fav).isSelected());
        again.findViewById(R.id.news_fav).performClick();
        until(() -> "已取消".equals(toast()));
        assertFalse(again.findViewById(R.id.news_fav).isSelected());
    }

    /** Types the text into the comment box that is shown in the given manager and sends it. */
    private static void send(FragmentManager fm, String text) {
        // settle() lets the dialog show. The layout is read by position: the content's first child
        // is a row whose child 0 is the EditText and child 1 the send button.
        settle();
        CommentDialog box = (CommentDialog) fm.findFragmentByTag("comment");
        ViewGroup row = (ViewGroup) box.getDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        row = (ViewGroup) row.getChildAt(0);
        ((EditText) row.getChildAt(0)).setText(text);
        row.getChildAt(1).performClick();
    }

    @Test
    public void commentIsPostedAndListed() {
        // A logged-in user's comment is sent from the bottom bar. After a reopen and a body load,
        // it shows among the comments.
        login();
        Activity detail = open(NewsUtil::showNewsContent, 4, 1, 0, "城乡居民医保集中缴费工作全面启动", "");
        until(() -> texts(detail).contains("城乡居民医保集中缴费工作全面启动"));
        detail.findViewById(R.id.tv_comment).performClick();
        send(((FragmentActivity) detail).getSupportFragmentManager(), "医保缴费很方便");
        until(() -> "评论成功，请等待审核".equals(toast()));

        Activity again = open(NewsUtil::showNewsContent, 4, 1, 0, "城乡居民医保集中缴费工作全面启动", "");
        until(() -> texts(again).contains("城乡居民医保集中缴费工作全面启动"));
        bodyLoaded(again);
        until(() -> comments(again).contains("医保缴费很方便"));
    }

    @Test
    public void commentRepliesCanBeAddedLikedAndDeleted() {
        // Tapping a comment opens its reply dialog. There a reply is liked, a new reply is sent,
        // and after a reopen the writer deletes it.
        login();
        Activity detail = open(NewsUtil::showNewsContent, 1, 1, 0, "县委常委会召开扩大会议 部署冬季重点工作", "");
        until(() -> texts(detail).contains("县委常委会召开扩大会议 部署冬季重点工作"));
        bodyLoaded(detail);
        until(() -> comments(detail).contains("会议精神很实在，期待冬季工作见成效！"));
        FragmentManager fm = ((FragmentActivity) detail).getSupportFragmentManager();
        tapText(detail, "会议精神很实在，期待冬季工作见成效！");
        until(() -> fm.findFragmentByTag("ReplyDialogFragment") != null);
        ReplyDialogFragment replies = (ReplyDialogFragment) fm.findFragmentByTag("ReplyDialogFragment");
        // Replies show as "回复 <user>：<text>", so the local shows() matches words inside a text,
        // not the whole text.
        until(() -> shows(replies.getView(), "同感，期待！"));

        replies.getView().findViewById(R.id.reply_digg).performClick();
        until(() -> "点赞成功".equals(toast()));
        // This comment box is opened from inside the reply dialog, so it lives in the dialog's
        // child fragment manager, not the activity's.
        replies.getView().findViewById(R.id.tv_comment).performClick();
        send(replies.getChildFragmentManager(), "一起加油");
        until(() -> "回复成功，请等待审核".equals(toast()));

        // opened again, the list holds the reply, which its writer may delete
        replies.dismiss();
        // Dismissing and reopening makes the dialog load the replies from the server again.
        settle();
        until(() -> comments(detail).contains("会议精神很实在，期待冬季工作见成效！"));
        tapText(detail, "会议精神很实在，期待冬季工作见成效！");
        until(() -> fm.findFragmentByTag("ReplyDialogFragment") != null && fm.findFragmentByTag("ReplyDialogFragment").getView() != null
                && shows(fm.findFragmentByTag("ReplyDialogFragment").getView(), "一起加油"));
        View list = fm.findFragmentByTag("ReplyDialogFragment").getView();
        tapText(list, "删除");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete is confirmed with the latest alert's positive button. Success means both the
        // toast and the reply's text are gone from the list.
        until(() -> "删除成功".equals(toast()) && !shows(list, "一起加油"));
    }

    @Test
    public void aDetailThatFailedToLoadShowsAfterARetry() {
        // With the server stopped the detail request fails and the retry text shows. The finally
        // block restarts the server even when the wait fails, so later tests have it.
        token();
        cms.CmsServer.stop();
        final NewsDetailActivity detail;
        try {
            detail = start(NewsDetailActivity.class, new android.content.Intent(app(), NewsDetailActivity.class).putExtra("send_int", 1));
            until(() -> texts(detail).contains("网络不给力，点击重试"));
        } finally {
            cms.CmsServer.start();
        }
        // A token is fetched again after the restart before the retry is tapped.
        token();
        // The retry view is found by its text, and XwmTest.click delivers the tap.
        XwmTest.click(find(detail.getWindow().getDecorView(), "网络不给力，点击重试"));
        // The title must show with the loading text gone, meaning the retry went through to a
        // finished load.
        until(() -> texts(detail).contains("县委常委会召开扩大会议 部署冬季重点工作") && !texts(detail).contains("加载中..."));
    }

    /** Whether a text shown in the view holds the given words (a reply shows as "回复 <user>：<text>"). */
    private static boolean shows(View v, String words) {
        // Any shown text that contains the words counts as a match.
        for (String t : texts(v)) if (t.contains(words)) return true;
        return false;
    }

    /** Clicks the first shown view of the tree whose text is the given one. */
    private static void tapText(Object root, String text) {
        // Accepts either an Activity, searched from its window's decor view, or a View.
        View top = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        View hit = find(top, text);
        // On a miss the error lists every text shown, to make the failure readable.
        if (hit == null) throw new AssertionError(text + " not shown in " + texts(top));
        hit.performClick();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        // Text is trimmed before the exact comparison, and the first shown match in depth-first
        // order is returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        return null;
    }

    /** The share count that the server keeps for a news item. */
    private static int shares(int id) {
        // The count is read straight from the news detail API, signed like the app's requests, so
        // it does not depend on what the screen shows.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", id);
        return RetrofitHelper.getLminfolistAPI().getnewsdetail(map).blockingFirst().getData().getShare();
    }

    @Test
    public void shareHandsTheNewsToTheAppsAndCountsIt() {
        // Each completed share, from the sheet's QQ button or from the header icon, must raise the
        // server's share count by one.
        Activity detail = open(NewsUtil::showNewsContent, 6, 1, 0, "冬季供暖保障：全县供热管网运行平稳", "");
        until(() -> texts(detail).contains("冬季供暖保障：全县供热管网运行平稳"));
        int before = shares(6);
        detail.findViewById(R.id.news_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.view_share_qq).performClick();
        // Picking an app in the share sheet closes the sheet.
        assertFalse(sheet.isShowing());
        until(() -> shares(6) == before + 1);
        // the header's WeChat icon: there is no WeChat on this phone, the share is still counted
        detail.findViewById(R.id.share_icon2).performClick();
        // The header's second share icon counts the share even on a phone without the target app.
        until(() -> shares(6) == before + 2);
    }
}
