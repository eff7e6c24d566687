package com.smart.jixian;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.smart.core.circle2.Circle2Activity;
import com.smart.jixian.activity.TypeinforActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Circle jobs: browse, read and comment, like, short video. */
public class CircleTest extends AppTest {

    @Test
    public void circlesShowTheirCategoriesAndPosts() {
        token();
        // column type 2 "zone": the general circle in TypeinforActivity
        Intent intent = new Intent(app(), TypeinforActivity.class).putExtra("send_title", "圈子").putExtra("send_int", 1003)
                .putExtra("send_fragmenttype", "FragmentCircle").putExtra("send_int_string", 1);
        final TypeinforActivity general = start(TypeinforActivity.class, intent);
        until(() -> texts(general).contains("我们村的水泥路修到了家门口！"));
        List<String> shown = texts(general);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("随手拍", "小视频", "晒美食", "早上的雾凇真漂亮。", "冬捕现场，一网下去全是鱼！")));

        // column type 2 "zone:<id>": one circle, its "全部" tab shows every category's posts
        intent = new Intent(app(), Circle2Activity.class).putExtra("send_title", "政务圈").putExtra("send_int", 11);
        final Circle2Activity zone = start(Circle2Activity.class, intent);
        until(() -> texts(zone).contains("便民服务中心新增自助办理机。"));
        shown = texts(zone);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("政务圈", "全部", "政务动态", "政务视频", "政务服务一分钟视频。")));
        assertFalse(shown.toString(), shown.contains("我们村的水泥路修到了家门口！"));
    }
}
