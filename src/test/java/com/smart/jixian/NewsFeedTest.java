package com.smart.jixian;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.smart.jixian.activity.MainActivity;
import com.smart.jixian.activity.NewsDetailActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News feed jobs: home feed, home tabs, column lists, column hubs, special topics, search. */
public class NewsFeedTest extends AppTest {

    /** Scrolls the list to its last row and lets it settle, as a swipe to the end does. */
    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeFeedShowsBannerGridAndNewsAndLoadsMore() {
        token();
        MainActivity main = start(MainActivity.class);
        final RecyclerView list = main.findViewById(R.id.recycle);
        until(() -> list.getAdapter().getItemCount() > 3);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("县委常委会召开扩大会议 部署冬季重点工作") && shown.contains("政务公开"));
        // banner and grid headers, the first page of 8 news, the load-more footer
        final int first = list.getAdapter().getItemCount();
        assertEquals(11, first);
        list.scrollToPosition(first - 2);
        settle();
        assertTrue(texts(list).contains("全县安全生产大检查进入攻坚阶段"));
        // a swipe to the end loads the next page after the last id
        scrollToEnd(list);
        until(() -> list.getAdapter().getItemCount() > first);
        list.scrollToPosition(first - 1);
        settle();
        assertTrue(texts(list).toString(), texts(list).contains("集贤大米获评国家地理标志产品"));
        tapRow(list, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
