/*
 * Covers the credit pages for a signed-in user. CreditActivity shows the balance and a filtered
 * record list. CreditShopActivity leads to GoodsInfoActivity, where a good is bought through its
 * ExchangeGoodsDialog, and one good is refused by the server. The exchange records open
 * RecordInfoActivity. All tests run on a 360×760 dp screen. row scrolls a list position by
 * position to find rows off screen, and HelpTest uses it as well. The shop balance is compared
 * before and after buying, so the test does not depend on a fixed starting balance.
 */
package com.smart.jixian;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ExchangeCost;
import com.smart.core.creditshop.CreditActivity;
import com.smart.core.creditshop.CreditShopActivity;
import com.smart.core.creditshop.ExchangeRecordActivity;
import com.smart.core.creditshop.GoodsInfoActivity;
import com.smart.core.creditshop.RecordInfoActivity;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.jixian.app.MyApplication;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Credit jobs: points and their history, the shop and exchanging goods, the exchange records. */
@Config(qualifiers = "w360dp-h760dp")
public class CreditTest extends AppTest {

    @Test
    public void creditShowsTheBalanceAndFiltersTheRecords() {
        login();
        CreditActivity credit = start(CreditActivity.class);
        RecyclerView records = credit.findViewById(R.id.recycle);
        // Points earned are listed with a leading +, and the balance is all digits once loaded;
        // both together mean the page has loaded.
        until(() -> text(credit, R.id.my_credit).matches("\\d+") && texts(records).stream().anyMatch(t -> t.startsWith("+")));

        // the filter popup: 使用 keeps only the points spent
        credit.findViewById(R.id.record_type).performClick();
        // The filter is a PopupWindow, reached through the application's latest popup rather than
        // through the activity's views.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.type_use).performClick();
        assertEquals("使用", text(credit, R.id.record_type));
        // Once filtered, only spent records remain, so none starts with +.
        until(() -> texts(records).stream().noneMatch(t -> t.startsWith("+")));
    }

    @Test
    public void exchangingGoodsInTheShopSpendsPoints() {
        login();
        CreditShopActivity shop = start(CreditShopActivity.class);
        until(() -> text(shop, R.id.my_credit).startsWith("可用积分:") && row(shop, "话费充值卡10元") != null);
        // The balance before buying; see points.
        int before = points(shop);
        row(shop, "话费充值卡10元").performClick();
        Activity goods = follow(shop);
        assertTrue(goods instanceof GoodsInfoActivity);
        // 100 is the good's price. The dialog totals it and the balance later drops by it.
        until(() -> text(goods, R.id.goods_points).equals("100"));

        goods.findViewById(R.id.credit_exchange).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) goods).getSupportFragmentManager()
                .findFragmentByTag("ExchangeGoodsDialog");
        // One item at 100 points gives the total shown.
        assertEquals("积分合计：100", ((TextView) dialog.getDialog().findViewById(R.id.goods_total)).getText().toString());
        dialog.getDialog().findViewById(R.id.goods_exchange).performClick();
        until(() -> "兑换成功,可以在兑换记录中查看".equals(toast()));

        CreditShopActivity again = start(CreditShopActivity.class);
        until(() -> text(again, R.id.my_credit).startsWith("可用积分:"));
        // A new shop reads the balance from the server again, 100 points lower after one item.
        assertEquals(before - 100, points(again));
    }

    @Test
    public void aRefusedExchangeShowsTheServersReason() {
        login();
        // the shop opens a good by its id
        GoodsInfoActivity goods = start(GoodsInfoActivity.class, new Intent(app(), GoodsInfoActivity.class).putExtra("send_int", 4));
        // Good 4 shows no stock left. The exchange is refused, and the server's reason is the
        // toast.
        until(() -> text(goods, R.id.goods_amount).equals("(剩余0件)"));
        goods.findViewById(R.id.credit_exchange).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) goods.getSupportFragmentManager().findFragmentByTag("ExchangeGoodsDialog");
        dialog.getDialog().findViewById(R.id.goods_exchange).performClick();
        until(() -> "该商品已过兑换期".equals(toast()));
    }

    @Test
    public void exchangeRecordsOpenTheRecordPassedOn() {
        login();
        // an exchange made earlier, the way GoodsInfoActivity sends it
        String time = DateUtil.getTempDate();
        Map<String, String> map = new HashMap<>();
        // Signed as the app signs it: apitoken is the md5 of the time string followed by the
        // decrypted token. The same time has to go into both fields.
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("goodid", "2");
        map.put("num", "1");
        // sid names the signed-in user, so login() must run first.
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The test requires the server to answer this exchange with status 1.
        assertEquals(1, ((ExchangeCost) RetrofitHelper.getCreditAPI().exchange(map).blockingFirst()).getStatus());

        ExchangeRecordActivity records = start(ExchangeRecordActivity.class);
        until(() -> row(records, "融媒体中心定制保温杯") != null);
        row(records, "融媒体中心定制保温杯").performClick();
        Activity info = follow(records);
        assertTrue(info instanceof RecordInfoActivity);
        List<String> shown = texts(info);
        // One item of good 2 is recorded at 120 points.
        assertTrue(shown.toString(), shown.contains("融媒体中心定制保温杯") && shown.contains("未领取")
                && shown.contains("共1件，合计使用积分：120"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int points(CreditShopActivity shop) {
        // Takes what follows the prefix, e.g. "可用积分:350" gives 350. A missing prefix or a
        // non-number throws.
        return Integer.parseInt(text(shop, R.id.my_credit).substring("可用积分:".length()));
    }

    /** The row of the screen's list that shows the text, scrolled into view, or null. */
    static View row(Activity a, String shown) {
        RecyclerView list = a.findViewById(R.id.recycle);
        // For n items this loop checks n + 1 times and scrolls n times: it checks the rows already
        // laid out, then scrolls to each position.
        for (int p = 0; p <= list.getAdapter().getItemCount(); p++) {
            for (int i = 0; i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(shown)) return list.getChildAt(i);
            // After the scroll to the last position has been laid out, that last pass is checked
            // and the loop stops. The result is null rather than a failure, so until can poll with
            // it.
            if (p == list.getAdapter().getItemCount()) break;
            list.scrollToPosition(p);
            // Idling lets the RecyclerView lay out the rows the scroll brought in.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return null;
    }

}
