/*
 * Exercises the posting screens end to end: a circle post with photos, a circle post with a short
 * video, and a news tip that then appears in the user's tip list and on the home 爆料 tab. Media
 * picking is simulated by answering the BoxingActivity start with a result intent in pick, and the
 * recorder by the shadow activity. Test files come from a temporary folder: png draws a real small
 * image, while video writes a few bytes and registers a duration with the shadow metadata reader.
 * Each post is confirmed by the success toast, an emptied form and its text showing on a fresh
 * screen.
 */
package com.smart.jixian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;
import android.widget.TextView;

import com.smart.core.circle2.Circle2Activity;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;

import com.qiniu.pili.droid.shortvideo.demo.VideoRecordActivity;
import com.smart.jixian.activity.MyBaoliaoActivity;
import com.smart.jixian.activity.UploadAllActivity;
import com.smart.jixian.activity.UploadImgActivity;
import com.smart.jixian.activity.UploadVodActivity;
import com.smart.photo.boxing.model.entity.impl.VideoMedia;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing.model.entity.impl.ImageMedia;
import com.smart.photo.boxing_impl.ui.BoxingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting jobs: circle posts with photos or a video, news tips (爆料) and the list of my tips. */
public class UploadTest extends AppTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so file names can repeat
     * across tests but not within one.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void postingPhotosToACircle() throws IOException {
        login();
        final Circle2Activity zone = start(Circle2Activity.class,
                new Intent(app(), Circle2Activity.class).putExtra("send_title", "政务圈").putExtra("send_int", 11));
        // Waiting for an existing post makes sure the circle's list has loaded before the upload
        // button is pressed.
        until(() -> texts(zone).contains("便民服务中心新增自助办理机。"));
        // the 全部 tab's upload button, then 照片
        zone.findViewById(R.id.circle_upload).performClick();
        settle();
        // The upload dialog may be shown by a fragment rather than the activity, so dialog
        // searches nested fragment managers for the tag.
        dialog(zone.getSupportFragmentManager(), "upload").getDialog().findViewById(R.id.rl_image).performClick();
        final Activity upload = follow(zone);
        assertTrue(upload instanceof UploadImgActivity);

        ((TextView) upload.findViewById(R.id.input_circle)).setText("新修的便民桥通车了");
        // The counter shows the number of typed characters over the 500 limit: the nine characters
        // of 新修的便民桥通车了 give 9/500.
        assertEquals("9/500", ((TextView) upload.findViewById(R.id.total_length)).getText().toString());
        GridView grid = upload.findViewById(R.id.noScrollgridview);
        // With no photos yet, position 0 is the add tile, which starts the picker that pick then
        // answers.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pick(upload, new ImageMedia("1", png("bridge.png").getPath()));
        settle();
        assertEquals(2, grid.getAdapter().getCount());   // the photo and the add tile

        upload.findViewById(R.id.upload).performClick();
        until(() -> "上传成功".equals(toast()));
        // After success the text box and the grid are both reset, leaving only the add tile.
        assertEquals("", ((TextView) upload.findViewById(R.id.input_circle)).getText().toString());
        assertEquals(1, grid.getAdapter().getCount());

        // the circle shows the new post
        final Circle2Activity again = start(Circle2Activity.class, zone.getIntent());
        until(() -> texts(again).contains("新修的便民桥通车了"));
    }

    @Test
    public void postingAShortVideoToACircle() throws IOException {
        login();
        final Circle2Activity zone = start(Circle2Activity.class,
                new Intent(app(), Circle2Activity.class).putExtra("send_title", "政务圈").putExtra("send_int", 11));
        until(() -> texts(zone).contains("便民服务中心新增自助办理机。"));
        zone.findViewById(R.id.circle_upload).performClick();
        settle();
        dialog(zone.getSupportFragmentManager(), "upload").getDialog().findViewById(R.id.rl_video).performClick();
        final Activity upload = follow(zone);
        assertTrue(upload instanceof UploadVodActivity);
        ((TextView) upload.findViewById(R.id.input_circle)).setText("便民桥通车仪式");
        GridView grid = upload.findViewById(R.id.noScrollgridview);

        // 拍摄 hands off to the recorder; cancelled, nothing is chosen
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        choose("拍摄");
        ShadowActivity.IntentForResult record = shadowOf(upload).getNextStartedActivityForResult();
        // Draining the plain start as well keeps a later getNextStartedActivity call from seeing
        // the recorder again.
        shadowOf(upload).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), record.intent.getComponent().getClassName());
        // A cancelled result with no data must leave the grid with only its add tile.
        shadowOf(upload).receiveResult(record.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, grid.getAdapter().getCount());

        // from the album: a clip over 30 s is refused, a shorter one taken
        File longClip = video("long.mp4", 45000), clip = video("bridge.mp4", 12000);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        choose("从相册选择");
        pick(upload, new VideoMedia("1", longClip.getPath()));
        assertEquals("请上传小于30秒的视频", toast());
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        choose("从相册选择");
        pick(upload, new VideoMedia("2", clip.getPath()));
        assertEquals(2, grid.getAdapter().getCount());

        upload.findViewById(R.id.upload).performClick();
        until(() -> "上传成功".equals(toast()));
        assertEquals(1, grid.getAdapter().getCount());
        final Circle2Activity again = start(Circle2Activity.class, zone.getIntent());
        until(() -> texts(again).contains("便民桥通车仪式"));
    }

    @Test
    public void uploadingANewsTipAndSeeingIt() throws IOException {
        login();
        // 我的 › 爆料 starts it without extras
        final UploadAllActivity tip = start(UploadAllActivity.class);
        ((TextView) tip.findViewById(R.id.input_circle)).setText("县医院门口的路灯坏了三天");
        tip.findViewById(R.id.upload_baoliao).performClick();
        // The content alone is not enough; the toast asks for both title and content, so the title
        // is filled next.
        assertEquals("请输入爆料标题和内容", toast());

        ((TextView) tip.findViewById(R.id.input_title)).setText("路灯不亮");
        GridView grid = tip.findViewById(R.id.noScrollgridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pick(tip, new ImageMedia("1", png("lamp.png").getPath()));
        assertEquals(2, grid.getAdapter().getCount());
        tip.findViewById(R.id.upload_baoliao).performClick();
        until(() -> "上传成功".equals(toast()));
        // the form is empty again
        assertEquals("", ((TextView) tip.findViewById(R.id.input_title)).getText().toString());
        assertEquals("", ((TextView) tip.findViewById(R.id.input_circle)).getText().toString());
        assertEquals(1, grid.getAdapter().getCount());

        // 我的爆料 lists it, with its picture
        tip.findViewById(R.id.my_upload).performClick();
        final Activity mine = follow(tip);
        assertTrue(mine instanceof MyBaoliaoActivity);
        until(() -> texts(mine).contains("县医院门口的路灯坏了三天"));
        assertTrue(texts(mine).contains("我的爆料"));
        // Only the row of this tip is checked, and its picture grid holds the one uploaded photo.
        GridView pictures = CircleTest.row(mine, "县医院门口的路灯坏了三天").findViewById(R.id.myhelp_gridviwe);
        assertEquals(1, pictures.getAdapter().getCount());

        // and so does the home tab 爆料 (column type 6, content "5")
        final Activity main = openApp();
        CircleTest.find(main, "爆料").performClick();
        until(() -> texts(main).contains("县医院门口的路灯坏了三天"));
    }

    /** A video file of this length (as the platform's metadata reader reports it). */
    File video(String name, long ms) throws IOException {
        // newFile fails if the name is already taken in this test's folder, so each call needs its
        // own name.
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Only the metadata registered below decides the duration; these bytes just give the
            // file some content.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // The duration is registered as a string under the file's path, e.g. 45000 becomes
        // "45000", and this is what the app reads back through MediaMetadataRetriever.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(f.getPath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        return f;
    }

    /** Taps a row of the choice dialog shown last. */
    static void choose(String row) {
        // The latest dialog is the one the last tap opened; the row is found by its text anywhere
        // in the dialog's window.
        Dialog d = ShadowDialog.getLatestDialog();
        CircleTest.find(d.getWindow().getDecorView(), row).performClick();
    }

    /** Answers the picker that the activity started, as BoxingActivity does, with these medias. */
    @Test
    public void theAddTileOpensThePickerUpToSixPhotos() throws IOException {
        UploadImgActivity upload = start(UploadImgActivity.class,
                new Intent(app(), UploadImgActivity.class).putExtra("send_string", "circle"));
        GridView grid = upload.findViewById(R.id.noScrollgridview);
        BaseMedia[] photos = new BaseMedia[6];
        for (int i = 0; i < 6; i++) photos[i] = new ImageMedia("" + i, png(i + ".png").getPath());
        grid.performItemClick(null, 0, 0);
        // The first answer returns five of the six photos, so the grid shows them with the add
        // tile at position 5.
        pick(upload, java.util.Arrays.copyOf(photos, 5));
        settle();
        // five photos and the add tile, which still opens the picker for the sixth
        grid.performItemClick(null, 5, 5);
        // The second answer carries all six photos, and the grid then holds six items in all.
        pick(upload, photos);
        settle();
        assertEquals(6, grid.getAdapter().getCount());
    }

    static void pick(Activity a, BaseMedia... medias) {
        // The start for result is the one the picker tap made; its intent is reused below so that
        // receiveResult routes the answer back to the same request.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();   // the same start, as a plain one
        assertEquals(BoxingActivity.class.getName(), asked.intent.getComponent().getClassName());
        ArrayList<BaseMedia> picked = new ArrayList<>();
        // The medias are copied into an ArrayList, the form in which the whole list is put as the
        // single Boxing.EXTRA_RESULT extra.
        for (BaseMedia m : medias) picked.add(m);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
    }

    /** A small picture in the test's temp dir. */
    File png(String name) throws IOException {
        File f = tmp.newFile(name);
        // An 8×8 bitmap filled with one opaque colour gives a small but decodable image; PNG is
        // lossless, so the quality of 100 has no effect.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The dialog fragment shown under this tag, by the activity or any of its fragments. */
    static DialogFragment dialog(FragmentManager fm, String tag) {
        // A direct match in this manager wins before any child manager is searched.
        Fragment f = fm.findFragmentByTag(tag);
        if (f instanceof DialogFragment) return (DialogFragment) f;
        for (Fragment child : fm.getFragments()) {
            // Only added fragments are searched, depth first; the first match in fragment order is
            // returned, or null when no manager holds the tag.
            DialogFragment found = child.isAdded() ? dialog(child.getChildFragmentManager(), tag) : null;
            if (found != null) return found;
        }
        return null;
    }
}
