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
import com.smart.jixian.activity.UploadImgActivity;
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

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void postingPhotosToACircle() throws IOException {
        login();
        final Circle2Activity zone = start(Circle2Activity.class,
                new Intent(app(), Circle2Activity.class).putExtra("send_title", "政务圈").putExtra("send_int", 11));
        until(() -> texts(zone).contains("便民服务中心新增自助办理机。"));
        // the 全部 tab's upload button, then 照片
        zone.findViewById(R.id.circle_upload).performClick();
        settle();
        dialog(zone.getSupportFragmentManager(), "upload").getDialog().findViewById(R.id.rl_image).performClick();
        final Activity upload = follow(zone);
        assertTrue(upload instanceof UploadImgActivity);

        ((TextView) upload.findViewById(R.id.input_circle)).setText("新修的便民桥通车了");
        assertEquals("9/500", ((TextView) upload.findViewById(R.id.total_length)).getText().toString());
        GridView grid = upload.findViewById(R.id.noScrollgridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pick(upload, new ImageMedia("1", png("bridge.png").getPath()));
        settle();
        assertEquals(2, grid.getAdapter().getCount());   // the photo and the add tile

        upload.findViewById(R.id.upload).performClick();
        until(() -> "上传成功".equals(CircleTest.toast()));
        assertEquals("", ((TextView) upload.findViewById(R.id.input_circle)).getText().toString());
        assertEquals(1, grid.getAdapter().getCount());

        // the circle shows the new post
        final Circle2Activity again = start(Circle2Activity.class, zone.getIntent());
        until(() -> texts(again).contains("新修的便民桥通车了"));
    }

    /** Answers the picker that the activity started, as BoxingActivity does, with these medias. */
    static void pick(Activity a, BaseMedia... medias) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BoxingActivity.class.getName(), asked.intent.getComponent().getClassName());
        ArrayList<BaseMedia> picked = new ArrayList<>();
        for (BaseMedia m : medias) picked.add(m);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
    }

    /** A small picture in the test's temp dir. */
    File png(String name) throws IOException {
        File f = tmp.newFile(name);
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The dialog fragment shown under this tag, by the activity or any of its fragments. */
    static DialogFragment dialog(FragmentManager fm, String tag) {
        Fragment f = fm.findFragmentByTag(tag);
        if (f instanceof DialogFragment) return (DialogFragment) f;
        for (Fragment child : fm.getFragments()) {
            DialogFragment found = child.isAdded() ? dialog(child.getChildFragmentManager(), tag) : null;
            if (found != null) return found;
        }
        return null;
    }
}
