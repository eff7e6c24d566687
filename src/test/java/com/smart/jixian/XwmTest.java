package com.smart.jixian;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Intent;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.xwmcenter.BDNaviGuideActivity;
import com.smart.core.xwmcenter.RecruitInfoActivity;
import com.smart.core.xwmcenter.XWMGirdBannerItemView;
import com.smart.core.xwmcenter.XWMHomeActivity;
import com.smart.core.xwmcenter.XWMNewsListActivity;
import com.smart.core.xwmcenter.XWMNewsUtil;
import com.smart.core.xwmcenter.XWMShowWapActivity;
import com.smart.core.xwmcenter.XWMTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** XWM (新时代文明实践) centre jobs: the centre home, its columns, articles, live events, links, recruitment. */
public class XwmTest extends AppTest {

    @Test
    public void centreHomeShowsTabsShortcutsAndNews() {
        token();
        // the home feed's grid item (type 2 style 6) starts it with a plain intent
        XWMHomeActivity home = start(XWMHomeActivity.class);
        until(() -> texts(home).contains("党的创新理论“飞入寻常百姓家”"));
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("首页", "实践", "志愿服务", "文化活动", "我要求助", "志愿者注册")));
    }

    @Test
    public void homeFeedAndVolunteerTabLayOutRecruitmentAndLiveRows() {
        token();
        XWMHomeActivity home = start(XWMHomeActivity.class);
        until(() -> texts(home).contains("党的创新理论“飞入寻常百姓家”"));
        // the feed, scrolled through in the window, lays out each of its rows
        List<String> seen = scrollThrough(list(find(home.getWindow().getDecorView(), View.class, "党的创新理论“飞入寻常百姓家”")));
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("招募：冰雪节志愿者", "直播：文明实践成果展演")));

        // the 志愿服务 tab lists the column's recruitments
        click(find(home.getWindow().getDecorView(), SlidingTabLayout.class, "志愿服务"));
        ViewPager pager = home.findViewById(R.id.view_pager);
        until(() -> pager.getCurrentItem() == 2 && texts(page(pager)).contains("招募：冰雪节志愿者"));
        seen = scrollThrough((RecyclerView) CircleTest.first(page(pager), RecyclerView.class));
        assertTrue(seen.toString(), seen.contains("招募：社区读书角志愿者"));
    }

    @Test
    public void shortcutsAndColumnsLeadToNewsLists() {
        token();
        XWMHomeActivity home = start(XWMHomeActivity.class);
        until(() -> find(home.getWindow().getDecorView(), XWMGirdBannerItemView.class, "实践中心") != null);
        click(find(home.getWindow().getDecorView(), XWMGirdBannerItemView.class, "实践中心"));
        Activity centre = follow(home);
        assertTrue(centre instanceof XWMTypeActivity);
        // the column's sub-columns become tabs; the first one (理论宣讲) lists its own sub-columns
        until(() -> texts(centre).containsAll(Arrays.asList("理论宣讲", "志愿服务", "文化活动", "宣讲动态", "宣讲视频")));

        // a style-7 column (聚贤盟): its class grid opens that class's news list
        Intent intent = new Intent(app(), XWMTypeActivity.class).putExtra("send_title", "聚贤盟").putExtra("send_int", 21)
                .putExtra("send_fragmenttype", "XWMCountryFragment").putExtra("send_int_string", 1);
        XWMTypeActivity country = start(XWMTypeActivity.class, intent);
        until(() -> find(country.getWindow().getDecorView(), XWMGirdBannerItemView.class, "宣讲") != null);
        click(find(country.getWindow().getDecorView(), XWMGirdBannerItemView.class, "宣讲"));
        Activity list = follow(country);
        assertTrue(list instanceof XWMNewsListActivity);
        until(() -> texts(list).contains("党的创新理论“飞入寻常百姓家”"));
        assertTrue(texts(list).contains("宣讲"));
    }

    @Test
    public void linkItemOpensItsPage() {
        token();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XWMNewsUtil.showNewsContent(host, item(10, 4, "链接：学习强国集贤学习平台"));
        Activity page = follow(host);
        assertTrue(page instanceof XWMShowWapActivity);
        assertTrue(texts(page).contains("链接：学习强国集贤学习平台"));
        until(() -> "http://api.media-center.example:8201/wap/news?id=17".equals(loadedUrl(page.getWindow().getDecorView())));
    }

    @Test
    public void recruitmentSignUpNeedsLoginAndCountsTheSignUp() {
        token();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XWMNewsUtil.showNewsContent(host, item(11, 2, "招募：社区读书角志愿者"));
        Activity recruit = follow(host);
        assertTrue(recruit instanceof RecruitInfoActivity);
        until(() -> texts(recruit).contains("已报名:3人"));
        assertTrue(texts(recruit).contains("服务地点：县图书馆"));

        recruit.findViewById(R.id.recruit_up).performClick();
        assertEquals("登录后才能报名", toast());

        login();
        recruit.findViewById(R.id.recruit_up).performClick();
        until(() -> texts(recruit).contains("已报名:4人"));
        assertEquals("报名成功", toast());
        recruit.findViewById(R.id.recruit_up).performClick();
        until(() -> "您已经报过名了".equals(toast()));

        // navigate: the map screen gets the activity's place
        recruit.findViewById(R.id.live_share).performClick();
        Intent navi = shadowOf(recruit).peekNextStartedActivity();
        assertEquals("46.71", navi.getStringExtra("latitude"));
        assertEquals("131.15", navi.getStringExtra("longitude"));
        assertTrue(follow(recruit) instanceof BDNaviGuideActivity);
    }

    /** A list item as the XWM lists deliver it (the page address comes with the link's detail). */
    static NewsInfoList.NewsInfo item(int id, int ctype, String title) {
        NewsInfoList.NewsInfo n = new NewsInfoList.NewsInfo();
        n.setId(id);
        n.setCtype(ctype);
        n.setTitle(title);
        return n;
    }


    /** The address that the first web view under v loaded last. */
    static String loadedUrl(View v) {
        if (v instanceof android.webkit.WebView) return shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String u = loadedUrl(((ViewGroup) v).getChildAt(i));
                if (u != null) return u;
            }
        return null;
    }

    /** The view showing the text inside a view of the given class, or null. */
    static TextView find(View v, Class<?> inside, String text) {
        if (inside.isInstance(v)) inside = View.class;
        if (!v.isShown()) return null;
        if (inside == View.class && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), inside, text);
                if (t != null) return t;
            }
        return null;
    }

    /** The list that shows the view. */
    static RecyclerView list(View v) {
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        return (RecyclerView) v;
    }

    /** The texts that the list shows while it is scrolled to its end. */
    static List<String> scrollThrough(RecyclerView list) {
        List<String> seen = new ArrayList<>(texts(list));
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight() / 2);
            settle();
            seen.addAll(texts(list));
        }
        return seen;
    }

    /** The page that the pager shows (or scrolls to). */
    static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        return pager;
    }

    /** Taps the view, or its nearest ancestor that listens for taps. */
    static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }
}
