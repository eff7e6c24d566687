package com.smart.jixian;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.core.cmsdata.model.v1_1.NewsInfoList.NewsInfo;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.NewsDetailHeaderView;
import com.smart.jixian.activity.NewsDetailActivity;
import com.smart.jixian.activity.ScanPictureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News detail jobs: article, video, photo album, web items, vote, like/favourite, comments, replies, share. */
public class NewsDetailTest extends AppTest {

    /** A feed item as the lists hold it (values of the stand-in's news), opened through NewsUtil as a list tap does. */
    private static Activity open(int id, int ctype, int mtype, String title, String turnurl, String... imgs) {
        token();
        NewsInfo info = new NewsInfo();
        info.setId(id);
        info.setCtype(ctype);
        info.setMtype(mtype);
        info.setTitle(title);
        info.setTurnurl(turnurl);
        info.setImgs(Arrays.asList(imgs));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsUtil.showNewsContent(host, info);
        return follow(host);
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    /** The detail header's web body reports it has finished loading, as the renderer does. */
    private static WebView bodyLoaded(Activity detail) {
        final WebView body = detail.findViewById(R.id.wv_content);
        until(() -> shadowOf(body).getWebViewClient() != null);
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        return body;
    }

    /** The texts of the detail screen with its list scrolled down to the comments. */
    private static List<String> comments(Activity detail) {
        RecyclerView list = detail.findViewById(R.id.rv_comment);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return texts(detail);
    }

    @Test
    public void articleShowsBodyRelatedAndCommentsAndOpensItsImages() {
        Activity detail = open(1, 1, 0, "县委常委会召开扩大会议 部署冬季重点工作", "", "http://api.media-center.example:8201/img/news-1-0.png");
        assertTrue(detail instanceof NewsDetailActivity);
        until(() -> texts(detail).contains("县委常委会召开扩大会议 部署冬季重点工作"));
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
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity pictures = follow(detail);
        assertTrue(pictures instanceof ScanPictureActivity);
        assertEquals("2/2", ((TextView) pictures.findViewById(R.id.picture_status)).getText().toString());
    }
}
