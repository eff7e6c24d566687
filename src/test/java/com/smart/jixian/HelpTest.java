package com.smart.jixian;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.smart.core.myhelp.HelpInfoActivity;
import com.smart.core.myhelp.MyFollowHelpActivity;
import com.smart.core.myhelp.MyHelpActivity;
import com.smart.core.myhelp.MyUploadHelpActivity;
import com.smart.jixian.activity.UploadImgActivity;
import com.smart.jixian.activity.UploadVodActivity;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing.model.entity.impl.ImageMedia;
import com.smart.photo.boxing.model.entity.impl.VideoMedia;
import com.smart.photo.boxing_impl.ui.BoxingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help request jobs: browse and follow, post with photos or a video, my posted and followed requests. */
@Config(qualifiers = "w360dp-h760dp")
public class HelpTest extends AppTest {
    /** A 1×1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * JUnit creates the folder for each test and deletes it afterwards, so the picked files are
     * fresh every time.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void followingARequestFromItsDetail() {
        login();
        MyHelpActivity list = start(MyHelpActivity.class);
        until(() -> CreditTest.row(list, "村里的自来水管冻裂了，请问该找哪个部门？") != null);
        // Before this test follows it, one user follows the request.
        assertTrue(texts(CreditTest.row(list, "村里的自来水管冻裂了，请问该找哪个部门？")).contains("1人关注"));
        CreditTest.row(list, "村里的自来水管冻裂了，请问该找哪个部门？").performClick();
        Activity info = follow(list);
        assertTrue(info instanceof HelpInfoActivity);
        until(() -> texts(info).contains("王建国"));
        assertTrue(texts(info).toString(), texts(info).contains("未处理") && texts(info).contains("1人关注"));

        info.findViewById(R.id.myhelp_follow).performClick();
        until(() -> "关注成功".equals(toast()));
        // The follow shows on the detail at once, without reopening it.
        assertEquals("已关注", ((TextView) info.findViewById(R.id.myhelp_follows)).getText().toString());
        // the list read again shows it followed
        MyHelpActivity again = start(MyHelpActivity.class);
        until(() -> CreditTest.row(again, "村里的自来水管冻裂了，请问该找哪个部门？") != null);
        assertTrue(texts(CreditTest.row(again, "村里的自来水管冻裂了，请问该找哪个部门？")).contains("已关注"));
    }

    @Test
    public void loggedOutUsersBrowseButNeitherFollowNorPost() {
        // Only the token, no user, so the screens run as a guest.
        token();
        MyHelpActivity list = start(MyHelpActivity.class);
        until(() -> CreditTest.row(list, "村里的自来水管冻裂了，请问该找哪个部门？") != null);
        // Following from a list row is refused for a guest with a toast, not a login screen.
        CreditTest.row(list, "村里的自来水管冻裂了，请问该找哪个部门？").findViewById(R.id.myhelp_follow).performClick();
        assertEquals("登录后才能关注", toast());
        list.findViewById(R.id.myhelp_upload).performClick();
        assertEquals("登录后才能发布求助", toast());
    }

    @Test
    public void postingARequestWithAPhoto() throws Exception {
        login();
        MyHelpActivity list = start(MyHelpActivity.class);
        list.findViewById(R.id.myhelp_upload).performClick();
        settle();
        // The upload button shows a chooser fragment tagged "upload". Its rl_image entry opens the
        // photo upload screen.
        DialogFragment type = (DialogFragment) ((AppCompatActivity) list).getSupportFragmentManager().findFragmentByTag("upload");
        type.getDialog().findViewById(R.id.rl_image).performClick();
        Activity upload = follow(list);
        assertTrue(upload instanceof UploadImgActivity);
        settle();

        ((TextView) upload.findViewById(R.id.input_circle)).setText("桥头的护栏松动了，请有关部门看看。");
        GridView grid = upload.findViewById(R.id.noScrollgridview);
        // The grid's first cell is the add cell; clicking it starts the picker for a result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(BoxingActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = temp.newFile("railing.png");
        // A readable image file, since the screen receives only a path to it.
        Files.write(photo.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", photo.getPath()));
        // The picked media reach the upload screen under Boxing.EXTRA_RESULT with RESULT_OK, as if
        // the user had chosen them.
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
        // One photo plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());

        upload.findViewById(R.id.upload).performClick();
        until(() -> "上传成功".equals(toast()));
        // A post that succeeded clears the text.
        assertEquals("", ((TextView) upload.findViewById(R.id.input_circle)).getText().toString());
        // my posted requests show it with its photo
        MyUploadHelpActivity mine = start(MyUploadHelpActivity.class);
        until(() -> CreditTest.row(mine, "桥头的护栏松动了，请有关部门看看。") != null);
        View grid2 = CreditTest.row(mine, "桥头的护栏松动了，请有关部门看看。").findViewById(R.id.myhelp_gridviwe);
        // The row shows the posted photo in its own grid, one cell.
        assertTrue(grid2.isShown() && ((GridView) grid2).getAdapter().getCount() == 1);
    }

    @Test
    public void postingARequestWithAShortVideo() throws Exception {
        login();
        MyUploadHelpActivity mine = start(MyUploadHelpActivity.class);
        mine.findViewById(R.id.myhelp_upload).performClick();
        settle();
        DialogFragment type = (DialogFragment) ((AppCompatActivity) mine).getSupportFragmentManager().findFragmentByTag("upload");
        type.getDialog().findViewById(R.id.rl_video).performClick();
        Activity upload = follow(mine);
        assertTrue(upload instanceof UploadVodActivity);
        settle();

        ((TextView) upload.findViewById(R.id.input_circle)).setText("河边的路被水冲坏了，视频在这里。");
        GridView grid = upload.findViewById(R.id.noScrollgridview);
        File clip = temp.newFile("clip.mp4");
        // Registers a 12000 ms duration for this path, so the upload screen reads a length from
        // the file even though the file is empty.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // On the video screen the add cell first opens a choice dialog; the view is taken from the
        // latest dialog by its number.
        ShadowDialog.getLatestDialog().findViewById(4).performClick(); // 从相册选择
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(BoxingActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<BaseMedia> media = new ArrayList<>();
        media.add(new VideoMedia("1", clip.getPath()));
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, media));
        // The video plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());

        upload.findViewById(R.id.upload).performClick();
        until(() -> "上传成功".equals(toast()));
        // the list of requests shows it as a video
        MyHelpActivity list = start(MyHelpActivity.class);
        until(() -> CreditTest.row(list, "河边的路被水冲坏了，视频在这里。") != null);
        // A request with a video shows its video block in the list row.
        assertTrue(CreditTest.row(list, "河边的路被水冲坏了，视频在这里。").findViewById(R.id.rl_video).isShown());
    }

    @Test
    public void myPostedAndFollowedRequestsOpenTheirDetail() {
        login();
        MyUploadHelpActivity mine = start(MyUploadHelpActivity.class);
        until(() -> CreditTest.row(mine, "希望县城多开几条公交线路到火车站。") != null);
        CreditTest.row(mine, "希望县城多开几条公交线路到火车站。").performClick();
        Activity posted = follow(mine);
        until(() -> texts(posted).contains("希望县城多开几条公交线路到火车站。"));

        MyFollowHelpActivity followed = start(MyFollowHelpActivity.class);
        until(() -> CreditTest.row(followed, "小区门口路灯坏了好几天，晚上出行不方便，希望尽快维修。") != null);
        // The followed list has no upload button.
        assertEquals(View.GONE, followed.findViewById(R.id.myhelp_upload).getVisibility());
        CreditTest.row(followed, "小区门口路灯坏了好几天，晚上出行不方便，希望尽快维修。").performClick();
        Activity info = follow(followed);
        until(() -> texts(info).contains("李小梅"));
        List<String> shown = texts(info);
        // A handled request shows its status, the followed mark and the office's reply.
        assertTrue(shown.toString(), shown.contains("已处理") && shown.contains("已关注")
                && shown.contains("县融媒体中心:已联系路灯管理所，12月7日完成维修。"));
    }


}
