/*
 * Drives the circle screens end to end: the general circle list (TypeinforActivity hosting a
 * circle fragment), a single circle in Circle2Activity, a post in CircleReplyActivity and the
 * Smallvideo player. Each test starts a screen, waits with until for texts the server returns,
 * acts with performClick, and checks the toast or view that answers. Guest actions are tried first
 * and must be refused or sent to UserLoginActivity. Then login() signs in within the same test and
 * the action is repeated on the screen that is already open. The view helpers here walk the view
 * tree; find and row see only shown views.
 */
package com.smart.jixian;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.smart.core.circle.CircleReplyActivity;
import com.smart.core.circle.Smallvideo;
import com.smart.jixian.fragment.CommentDialogFragment;

import general.smart.uicompotent.IJKPlayer.media.IjkVideoView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import com.smart.core.circle2.Circle2Activity;
import com.smart.jixian.activity.TypeinforActivity;
import com.smart.jixian.activity.UserLoginActivity;

import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circle jobs: browse, read and comment, like, short video. */
public class CircleTest extends AppTest {

    @Test
    public void circlesShowTheirCategoriesAndPosts() {
        // column type 2 "zone": the general circle in TypeinforActivity
        final TypeinforActivity general = general();
        List<String> shown = texts(general);
        // containsAll checks presence only, so categories and posts may appear in any order.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("随手拍", "小视频", "晒美食", "早上的雾凇真漂亮。", "冬捕现场，一网下去全是鱼！")));

        // column type 2 "zone:<id>": one circle, its "全部" tab shows every category's posts
        Intent intent = new Intent(app(), Circle2Activity.class).putExtra("send_title", "政务圈").putExtra("send_int", 11);
        // With these extras the screen shows only this circle. The assertFalse below checks that a
        // general-circle post stays out.
        final Circle2Activity zone = start(Circle2Activity.class, intent);
        until(() -> texts(zone).contains("便民服务中心新增自助办理机。"));
        shown = texts(zone);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("政务圈", "全部", "政务动态", "政务视频", "政务服务一分钟视频。")));
        assertFalse(shown.toString(), shown.contains("我们村的水泥路修到了家门口！"));
    }

    @Test
    public void readingAPostAndCommentingNeedsALogin() {
        final TypeinforActivity circle = general();
        find(circle, "我们村的水泥路修到了家门口！").performClick();
        final Activity post = follow(circle);
        assertTrue(post instanceof CircleReplyActivity);
        // Comments come after the post in its list, so shownAtEnd scrolls there on every poll
        // until the server's comment is bound.
        until(() -> shownAtEnd(post).contains("我们村也修了新路！"));
        assertTrue(texts(post).contains("我们村的水泥路修到了家门口！"));

        // a guest is sent to log in
        ((TextView) post.findViewById(R.id.comment_edittext)).setText("路修得真好");
        post.findViewById(R.id.comment_send).performClick();
        // A guest's send opens the login screen instead of posting.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());

        login();
        post.findViewById(R.id.comment_edittext).performClick();
        ((TextView) post.findViewById(R.id.comment_edittext)).setText("路");
        post.findViewById(R.id.comment_send).performClick();
        // A one-character comment is refused on the spot, so no wait is needed for the toast.
        assertEquals("评论字数不能小于两个字", toast());
        ((TextView) post.findViewById(R.id.comment_edittext)).setText("路修得真好");
        post.findViewById(R.id.comment_send).performClick();
        // Waits for the server's answer. The toast text before this one differs, so a match means
        // this toast was shown.
        until(() -> "评论成功".equals(toast()));
        // A comment that was posted clears the box.
        assertEquals("", ((TextView) post.findViewById(R.id.comment_edittext)).getText().toString());

        // opened again, the post lists the new comment
        final Activity again = start(CircleReplyActivity.class, post.getIntent());
        until(() -> shownAtEnd(again).contains("路修得真好"));
    }

    @Test
    public void likingAPostFromTheList() {
        final TypeinforActivity circle = general();
        // The heart view is taken once and clicked three times. The count is read from the row
        // found anew each time, in case the list has rebound its rows.
        final View heart = row(circle, "早上的雾凇真漂亮。").findViewById(R.id.bottom_good_image);
        heart.performClick();
        // A guest gets only a toast here; no login screen is checked.
        assertEquals("登录后才能点赞", toast());

        login();
        heart.performClick();
        until(() -> "点赞成功".equals(toast()));
        // Liking raises the count from 8 to 9 and a second click takes it back to 8, so one heart
        // toggles both ways.
        assertEquals("9", ((TextView) row(circle, "早上的雾凇真漂亮。").findViewById(R.id.bottom_good_count)).getText().toString());
        heart.performClick();
        until(() -> "已取消".equals(toast()));
        assertEquals("8", ((TextView) row(circle, "早上的雾凇真漂亮。").findViewById(R.id.bottom_good_count)).getText().toString());
    }


    @Test
    public void watchingAShortVideoLikingAndCommenting() {
        String clip = "http://api.media-center.example:8201/media/zone-3.mp4";
        // Robolectric's MediaPlayer needs media info for the data source before it can prepare it.
        // Here that is 30000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(30000, 0));
        final TypeinforActivity circle = general();
        // the 小视频 category's grid
        row(circle, "冬捕现场，一网下去全是鱼！").performClick();
        final Activity video = follow(circle);
        assertTrue(video instanceof Smallvideo);
        // isPlaying turns true only once the player has prepared the clip registered above.
        until(() -> ((IjkVideoView) video.findViewById(R.id.mp_player_view)).isPlaying());
        // 11 is the like count before the click; after liking it reads 12.
        assertTrue(texts(video).containsAll(java.util.Arrays.asList("李小梅", "冬捕现场，一网下去全是鱼！", "11")));

        video.findViewById(R.id.smallvideo_zan).performClick();
        assertEquals("登录后才能点赞", toast());
        // Besides the toast, the video screen also starts the login screen for a guest.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());

        login();
        video.findViewById(R.id.smallvideo_zan).performClick();
        until(() -> "点赞成功".equals(toast()));
        assertEquals("12", ((TextView) video.findViewById(R.id.smallvideo_zannumber)).getText().toString());

        video.findViewById(R.id.smallvideo_write).performClick();
        // Gives the fragment transaction that shows the comment box time to commit before it is
        // looked up by its tag.
        settle();
        View box = dialog((FragmentActivity) video, "comment");
        ((EditText) first(box, EditText.class)).setText("一网好鱼");
        find(box, "发送").performClick();
        until(() -> "评论成功".equals(toast()));

        // the comment list of the video shows it
        video.findViewById(R.id.smallvideo_commit).performClick();
        // The dialog must already be open when polling starts. dialog throws an AssertionError,
        // which until does not catch, so only the comment text is waited for.
        until(() -> find(dialog((FragmentActivity) video, "CommentDialogFragment"), "一网好鱼") != null);
    }

    /** The content of the dialog fragment shown under this tag. */
    static View dialog(FragmentActivity a, String tag) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        // Fails both when no fragment has this tag and when its dialog is not created yet.
        if (f == null || f.getDialog() == null) throw new AssertionError("no dialog " + tag);
        // The decor view holds the dialog's whole content.
        return f.getDialog().getWindow().getDecorView();
    }

    static View first(View v, Class<?> type) {
        // Depth-first, returning the first match in child order. Unlike find, it also finds views
        // that are not shown.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The texts shown once the list is scrolled to its end. */
    static List<String> shownAtEnd(Activity a) {
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.recycle);
        // This only scrolls. The caller's until loop runs the looper that lays out the new rows,
        // so a single call may still read the old rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return texts(a);
    }

    /** The general circle, as column type 2 "zone" opens it, with its first posts shown. */
    private static TypeinforActivity general() {
        token();
        // These extras make TypeinforActivity host the circle fragment.
        Intent intent = new Intent(app(), TypeinforActivity.class).putExtra("send_title", "圈子").putExtra("send_int", 1003)
                .putExtra("send_fragmenttype", "FragmentCircle").putExtra("send_int_string", 1);
        final TypeinforActivity circle = start(TypeinforActivity.class, intent);
        // Waiting for a known post means the first page has loaded before any test acts on the
        // list.
        until(() -> texts(circle).contains("我们村的水泥路修到了家门口！"));
        return circle;
    }

    /** The shown text view with this text. */
    static TextView find(Activity a, String text) {
        TextView v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        return v;
    }

    static TextView find(View v, String text) {
        if (!v.isShown()) return null;
        // contentEquals compares the text's characters, so styled text matches its plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The list row that shows this text. */
    static View row(Activity a, String text) {
        View v = find(a, text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
