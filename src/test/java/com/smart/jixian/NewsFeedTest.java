/*
 * Drives the feed screens under Robolectric: the home activity's list, tabs, search panel and
 * channel editor, plus TypeinforActivity column pages started with the extras a column link
 * carries. Tests wait for text served by the test CMS, tap rows through their RecyclerView, and
 * read the Intent started last to check where a tap leads, given as fragment name and column id.
 * Local helpers scroll lists, find views by exact text, tap the row that holds a text and test
 * whether a view is covered by a later sibling.
 */
package com.smart.jixian;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.smart.jixian.activity.MainActivity;
import com.smart.jixian.activity.NewsDetailActivity;
import com.smart.jixian.activity.TypeinforActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News feed jobs: home feed, home tabs, column lists, column hubs, special topics, search. */
public class NewsFeedTest extends AppTest {

    /** Scrolls the list to its last row, as a swipe to the end does. */
    private static void scrollToEnd(RecyclerView list) {
        // The last adapter position is itemCount minus one, for example 10 for the 11 rows of the
        // home feed.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    private static void tapRow(final RecyclerView list, final int position) {
        // This waits until the adapter holds the position, then scrolls it into view so that a
        // view holder gets bound. Clicking before binding would find no holder.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens a column page with the extras NewsUtil.GoTypeinforActivity puts. */
    private static TypeinforActivity column(String fragment, int lmid, String title) {
        // send_int carries the column id and send_fragmenttype the fragment name, so each kind of
        // column can be opened directly without navigating to it.
        Intent next = new Intent(app(), TypeinforActivity.class).putExtra("send_title", title).putExtra("send_int", lmid)
                .putExtra("send_fragmenttype", fragment).putExtra("send_int_string", 1);
        return start(TypeinforActivity.class, next);
    }

    /** Waits until the activity shows the text. */
    private static List<String> shows(Activity a, final String text) {
        until(() -> texts(a).contains(text));
        // The texts are returned after the wait so that callers can check other texts shown at the
        // same time.
        return texts(a);
    }

    /** Taps the list row that shows the given text. */
    private static void tap(Activity a, final String text) {
        final View root = a.getWindow().getDecorView();
        until(() -> find(root, text) != null);
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        // Unlike the detail tests' search, this one does not trim, so the text must match exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Whether no shown view drawn after the given one covers its middle. */
    private static boolean onTop(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The middle of v on screen is the point tested against the views drawn later.
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        for (View child = v; child.getParent() instanceof android.view.ViewGroup; child = (View) child.getParent()) {
            android.view.ViewGroup parent = (android.view.ViewGroup) child.getParent();
            // At each level up, every sibling after the current branch is drawn later and so on
            // top. For example, a 100x40 view at (0,200) has its middle at (50,220); a later shown
            // panel spanning (0,0) to (1080,1920) holds that point, so the result is false.
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View later = parent.getChildAt(i);
                later.getLocationOnScreen(at);
                if (later.isShown() && x >= at[0] && x < at[0] + later.getWidth() && y >= at[1] && y < at[1] + later.getHeight()) return false;
            }
        }
        return true;
    }

    /** The column page that the activity started last: its fragment and column id. */
    private static String opened(Activity from) {
        // getNextStartedActivity removes the start it returns, so each call reads the next queued
        // start. The column id reads as 0 when the extra is missing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TypeinforActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("send_fragmenttype") + ":" + next.getIntExtra("send_int", 0);
    }

    @Test
    public void homeFeedShowsBannerGridAndNewsAndLoadsMore() {
        token();
        MainActivity main = start(MainActivity.class);
        until(() -> main.findViewById(R.id.recycle) != null);
        final RecyclerView list = main.findViewById(R.id.recycle);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("县委常委会召开扩大会议 部署冬季重点工作") && shown.contains("政务公开"));
        // banner and grid headers, the first page of 8 news, the load-more footer
        final int first = list.getAdapter().getItemCount();
        // The 11 rows are the banner header, the grid header, 8 news rows and the footer.
        assertEquals(11, first);
        // Scrolling near the end binds the last news row; rows that are off screen have no views,
        // so their text could not be found.
        list.scrollToPosition(first - 2);
        shows(main, "全县安全生产大检查进入攻坚阶段");
        // a swipe to the end loads the next page after the last id
        scrollToEnd(list);
        // A count above the first page's 11 shows that the next page was appended.
        until(() -> list.getAdapter().getItemCount() > first);
        list.scrollToPosition(first - 1);
        shows(main, "集贤大米获评国家地理标志产品");
        // Position 2 is the first news row after the two header rows.
        tapRow(list, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void columnListsShowTheirNewsAndPage() {
        token();
        TypeinforActivity news = column("FragmentColNews", 2, "要闻");
        shows(news, "集贤县2024年重点项目建设观摩会举行");
        final RecyclerView list = news.findViewById(R.id.recycle);
        final int first = list.getAdapter().getItemCount();
        scrollToEnd(list);
        until(() -> list.getAdapter().getItemCount() > first);

        shows(column("HuoDongFragment", 6, "活动"), "“冰雪嘉年华”亲子活动报名");
        shows(column("LunYingFragment", 7, "论英雄"), "论英雄：坚守三十年的护林员");
        TypeinforActivity shop = column("BigShopFragment", 9, "商务");
        shows(shop, "商务：集贤大米线上年货节");
        tapRow((RecyclerView) shop.findViewById(R.id.recycle), 2);
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void columnHubsOpenTheTappedSubColumn() {
        token();
        TypeinforActivity zhengwu = column("ZhengWuFragment", 4, "政务");
        tap(zhengwu, "政务公开");
        // Each hub sends a tapped sub-column to a FragmentColNews page with that sub-column's own
        // id.
        assertEquals("FragmentColNews:401", opened(zhengwu));
        TypeinforActivity towns = column("XiangZhengFragment", 5, "乡镇");
        tap(towns, "青山乡");
        assertEquals("FragmentColNews:502", opened(towns));
        TypeinforActivity video = column("ListvodFragment", 3, "视频");
        tap(video, "专题片");
        assertEquals("FragmentColNews:302", opened(video));
        TypeinforActivity tianfu = column("TianFuFragment", 8, "天府");
        RecyclerView rows = tianfu.findViewById(R.id.recycle);
        tapRow(rows, 1);
        assertEquals("FragmentColNews:801", opened(tianfu));
        TypeinforActivity single = column("SingleFragment", 10, "聚焦");
        RecyclerView grid = single.findViewById(R.id.news_center);
        tapRow(grid, 3);
        // The SingleFragment grid item leads to a HomeFragment page, which is a column of
        // sub-columns, not a plain list.
        assertEquals("HomeFragment:1004", opened(single));
        // a column of sub-columns as tabs, the first tab's news below
        assertTrue(shows(column("HomeFragment", 1004, "专栏"), "理论学习：学习贯彻全会精神").contains("身边榜样"));
    }

    @Test
    public void homeTabLeftAndComeBackToShowsItsSubColumns() {
        token();
        MainActivity main = start(MainActivity.class);
        final android.support.v4.view.ViewPager tabs = main.findViewById(R.id.view_pager);
        until(() -> tabs.getAdapter() != null);
        com.flyco.tablayout.SlidingTabLayout strip = main.findViewById(R.id.sliding_tabs);
        // 乡镇 builds 天府 off screen, 视频 drops it from the pager, 天府 builds it again
        for (String name : new String[] {"政务", "乡镇", "视频", "天府"}) {
            for (int i = 0; i < tabs.getAdapter().getCount(); i++)
                if (name.equals(tabs.getAdapter().getPageTitle(i))) strip.getTitleView(i).performClick();
            // Settling after each tap lets the pager create and drop its off-screen pages before
            // the next tab is chosen.
            settle();
        }
        // The page view of the current tab is taken through the adapter's fragment, and the row
        // check then runs on its list.
        View page = ((android.support.v4.app.FragmentStatePagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getView();
        final RecyclerView rows = page.findViewById(R.id.recycle);
        // the banner, then the sub-columns 天府文化 and 天府美食
        until(() -> rows.getChildCount() == 3 && rows.getChildAt(2).isShown());
    }

    @Test
    public void specialTopicListOpensTheTopic() {
        token();
        TypeinforActivity topics = column("SubjectListFragment", 0, "专题");
        tap(topics, "集贤县乡村振兴进行时");
        Activity topic = follow(topics);
        assertEquals("SubjectFragment", topic.getIntent().getStringExtra("send_fragmenttype"));
        shows(topic, "乡村振兴：稻田里的新希望");
    }

    @Test
    public void searchBarShowsHotWordsAndFindsNews() {
        token();
        MainActivity main = start(MainActivity.class);
        // right_topimg opens the search panel with its hot words; the query is then typed into
        // top_search and sent with mian_search.
        main.findViewById(R.id.right_topimg).performClick();
        shows(main, "集贤新闻");
        ((android.widget.EditText) main.findViewById(R.id.top_search)).setText("乡村振兴");
        main.findViewById(R.id.mian_search).performClick();
        shows(main, "集贤县入选全省乡村振兴示范县");
        // onTop fails if the results are listed but the panel still lies over them.
        assertTrue("the search panel covers the results", onTop(find(main.getWindow().getDecorView(), "集贤县入选全省乡村振兴示范县")));
        // The latest search must be stored first in the saved history.
        assertEquals("乡村振兴", com.smart.core.tools.PreferencesHelper.getInstance().getSearch().get(0));

        // back leaves the results for the panel, then closes the panel; it does not ask to quit the app
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly with a back key. The first press leaves the results, and
        // the second closes the panel and shows main_fl again.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.findViewById(R.id.main_fl).isShown());
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.findViewById(R.id.top_search).isShown());
        assertTrue(main.findViewById(R.id.main_fl).isShown());
        // Neither back press may show the toast that asks for a second press to quit.
        assertNotEquals("再按一次退出程序", toast());
    }

    @Test
    public void searchPanelDeletesAHistoryEntry() {
        token();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.right_topimg).performClick();
        ((android.widget.EditText) main.findViewById(R.id.top_search)).setText("乡村振兴");
        main.findViewById(R.id.mian_search).performClick();
        // back from the results to the panel, whose history now holds the search
        main.findViewById(R.id.mian_back).performClick();
        final RecyclerView history = main.findViewById(R.id.rv_recommend_bar_history);
        until(() -> texts(history).contains("乡村振兴"));
        // iv_delete switches the history to edit mode, which the visible tv_finish button signals.
        main.findViewById(R.id.iv_delete).performClick();
        until(() -> main.findViewById(R.id.tv_finish).isShown());
        // the entry's delete button
        java.util.ArrayList<View> delete = new java.util.ArrayList<>();
        // Delete buttons are found by content description, not by their shown text, through
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION.
        history.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(delete.get(0).isShown());
        delete.get(0).performClick();
        until(() -> !texts(history).contains("乡村振兴"));
        // Deleting an entry must also remove it from the stored search history.
        assertFalse(com.smart.core.tools.PreferencesHelper.getInstance().getSearch().contains("乡村振兴"));
    }

    @Test
    public void channelEditorRebuildsTheHomeTabs() {
        token();
        MainActivity main = start(MainActivity.class);
        final android.support.v4.view.ViewPager tabs = main.findViewById(R.id.view_pager);
        // The home pager starts with 16 tabs, and unsubscribing one must leave 15.
        until(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 16);
        main.findViewById(R.id.button_more_columns).performClick();
        settle();
        android.support.v4.app.DialogFragment editor = null;
        // The channel editor is a DialogFragment tagged CHANNEL in some fragment's child manager,
        // so every fragment of the activity is searched; the last match found is kept.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.getChildFragmentManager().findFragmentByTag("CHANNEL") != null)
                editor = (android.support.v4.app.DialogFragment) f.getChildFragmentManager().findFragmentByTag("CHANNEL");
        View dialog = editor.getView();
        // tapping a subscribed channel unsubscribes it, closing the editor saves and rebuilds the tabs
        final RecyclerView grid = dialog.findViewById(R.id.recyclerView);
        until(() -> texts(grid).contains("专题"));
        View cell = find(grid, "专题");
        while (cell.getParent() != grid) cell = (View) cell.getParent();
        cell.performClick();
        settle();
        // An unsubscribed channel reappears in the same grid with a + prefix.
        assertTrue(texts(grid).toString(), texts(grid).contains("+ 专题"));
        // Closing the editor saves the choice and rebuilds the tabs, so the pager loses the
        // unsubscribed one while other tabs stay.
        dialog.findViewById(R.id.back).performClick();
        until(() -> tabs.getAdapter().getCount() == 15);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) names.add(tabs.getAdapter().getPageTitle(i).toString());
        assertTrue(names.toString(), !names.contains("专题") && names.contains("活动"));
    }
}
