package general.smart.common.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    /** The players show position and duration with generateTime: hours appear only past one hour. */
    @Test
    public void playerTimeShowsHoursOnlyPastOneHour() {
        assertEquals("01:05", DateUtils.generateTime(65_999));
        assertEquals("01:01:01", DateUtils.generateTime(3_661_000));
        assertEquals("集贤", RuntimeEnvironment.getApplication().getString(com.smart.jixian.R.string.app_name));
    }
}
