/*
 * Drives the main screen's service tab and the life-service screens end to end, checking shown
 * texts, started intents, toasts and the stored search history. Each test builds its state through
 * the AppTest helpers (token, start, login) and then acts only through views. Order inside a test
 * matters: a logged-out action is checked before login, and later screens are started fresh to see
 * what earlier ones sent to the server.
 */
package com.smart.jixian;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.core.tools.PreferencesHelper;
import com.smart.jixian.activity.LifeActivity;
import com.smart.jixian.activity.LifeInfoActivity;
import com.smart.jixian.activity.LiveActivity;
import com.smart.jixian.activity.MainActivity;
import com.smart.jixian.activity.TypeinforActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.fragment.MyFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.smart.jixian.MediaTest.click;
import static com.smart.jixian.MediaTest.shows;
import static com.smart.jixian.MediaTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Life / service jobs: the 服务 tab, local life services, their search and a place's page. */
public class LifeTest extends AppTest {

    /**
     * Opens the main screen with a token and selects the third bottom tab by clicking the parent
     * of its title view rather than the title itself. shows then waits for the tab's entries to
     * appear before returning.
     */
    private static MainActivity serviceTab() {
        token();
        MainActivity main = start(MainActivity.class);
        CommonTabLayout tabs = main.findViewById(R.id.main_bottom);
        ((View) tabs.getTitleView(2).getParent()).performClick();
        shows(main, "政务服务", "生活服务", "电视直播");
        return main;
    }

    @Test
    public void serviceTabRoutesItsShortcuts() {
        MainActivity main = serviceTab();
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("办事指南", "积分商城", "电台直播")));

        click(main, "电视直播");
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it and
        // follow can still take it.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity live = follow(main);
        assertTrue(live instanceof LiveActivity);
        // send_object carries the channel list that the live screen switches between; two entries
        // are expected.
        assertEquals(2, ((List<?>) live.getIntent().getSerializableExtra("send_object")).size());

        click(main, "办事指南");
        // getNextStartedActivity removes the intent from the queue, so each later check sees only
        // the intent its own click produced.
        Intent column = shadowOf(main).getNextStartedActivity();
        assertEquals(TypeinforActivity.class.getName(), column.getComponent().getClassName());
        assertEquals(402, column.getIntExtra("send_int", 0));

        click(main, "积分商城");   // logged out
        // With no login, the shop entry starts the login screen instead of its own page.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The entry sits at the end of the page's list and may be off screen. The list is scrolled
        // to its last position first, because click only finds shown views.
        RecyclerView groups = page(main).getView().findViewById(R.id.recycle);
        groups.scrollToPosition(groups.getAdapter().getItemCount() - 1);
        shows(main, "个人中心");
        click(main, "个人中心");   // the 我的 tab comes up with its page, in place of the 服务 page
        // getCurrentTab counts from zero, so 3 is the fourth bottom tab.
        assertEquals(3, ((CommonTabLayout) main.findViewById(R.id.main_bottom)).getCurrentTab());
        assertTrue(page(main) instanceof MyFragment);
    }

    /** The one page that the main screen shows. */
    private static Fragment page(MainActivity main) {
        // Collects every visible fragment and asserts there is exactly one. A page left visible
        // beneath another fails here rather than yielding the wrong page.
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown.add(f);
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void lifeServicesShowPlacesAndChannels() {
        MainActivity main = serviceTab();
        click(main, "生活服务");
        Activity life = follow(main);
        assertTrue(life instanceof LifeActivity);
        shows(life, "老街杀猪菜馆", "美食", "住宿", "出行");

        click(life, "住宿");   // a channel: its places in FragmentLife
        Activity channel = follow(life);
        // The channel screen is a generic host whose content is chosen by the send_fragmenttype
        // extra.
        assertEquals("FragmentLife", channel.getIntent().getStringExtra("send_fragmenttype"));
        shows(channel, "集贤宾馆");
        // That restaurant belongs to another channel, so its absence shows the list is filtered by
        // channel.
        assertFalse(texts(channel).contains("老街杀猪菜馆"));
    }

    @Test
    public void lifeSearchListsMatchesAndKeepsHistory() {
        // The same intent is used for both starts, so the second launch differs only in the stored
        // search history.
        Intent intent = new Intent(app(), LifeActivity.class).putExtra("send_int", 0);
        token();
        LifeActivity life = start(LifeActivity.class, intent);
        EditText box = life.findViewById(R.id.life_search);
        box.requestFocus();
        box.setText("卫生院");
        life.findViewById(R.id.life_search_bt).performClick();
        shows(life, "城关镇卫生院");
        assertFalse(texts(life).contains("老街杀猪菜馆"));
        // The latest search term is stored at index 0 of the preferences list.
        assertEquals("卫生院", PreferencesHelper.getInstance().getLifeSearch().get(0));

        // A fresh screen with an empty box: focusing it alone must bring the stored term into
        // view, which shows the history outlives the first activity.
        LifeActivity again = start(LifeActivity.class, intent);
        ((EditText) again.findViewById(R.id.life_search)).requestFocus();
        shows(again, "卫生院");
    }

    @Test
    public void placePageCallsAndNeedsLoginForTheRest() {
        token();
        // send_int 1 selects the place whose details are asserted below; the first pass runs with
        // a token but no login.
        LifeInfoActivity place = start(LifeInfoActivity.class, new Intent(app(), LifeInfoActivity.class).putExtra("send_int", 1));
        shows(place, "老街杀猪菜馆", "城关镇老街12号", "0469-5000001");
        assertTrue(texts(place).contains("营业时间： 08:00  --  20:00"));

        // Tapping the phone number starts an ACTION_CALL whose tel: URI is built from the shown
        // text.
        click(place, "0469-5000001");
        Intent call = shadowOf(place).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0469-5000001", call.getDataString());

        // Logged out, one tap on the like button both shows the toast and starts the login screen.
        place.findViewById(R.id.news_digg).performClick();
        assertEquals("登陆后才能点赞", toast());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(place).getNextStartedActivity().getComponent().getClassName());

        login();
        LifeInfoActivity again = start(LifeInfoActivity.class, new Intent(app(), LifeInfoActivity.class).putExtra("send_int", 1));
        shows(again, "老街杀猪菜馆");
        // settle lets pending work finish, so the taps act on a fully loaded page.
        settle();
        again.findViewById(R.id.news_digg).performClick();
        // The server's answer arrives later, so the toast is polled rather than read once.
        until(() -> "点赞成功".equals(toast()));
        again.findViewById(R.id.news_fav).performClick();
        until(() -> "已取消".equals(toast()));   // the stand-in's user had it in favourites
        // Reuses MediaTest's comment helper, with this page's comment entry view as the opener.
        MediaTest.sendComment(again, R.id.tv_comment, "分量足，价格公道");
        until(() -> "评论成功，请等待审核".equals(toast()));
        // A third start reads the comments back from the server. The comment icon must bring them
        // on screen before click-free text lookup through shows can find them.
        LifeInfoActivity later = start(LifeInfoActivity.class, new Intent(app(), LifeInfoActivity.class).putExtra("send_int", 1));
        shows(later, "老街杀猪菜馆");
        later.findViewById(R.id.fl_comment_icon).performClick();   // down to the comments
        shows(later, "分量足，价格公道");
    }
}
