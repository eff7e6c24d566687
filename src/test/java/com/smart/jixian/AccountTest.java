package com.smart.jixian;

import com.smart.core.tools.PreferencesHelper;
import com.smart.jixian.app.MyApplication;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Account jobs: log in, register, profile. */
public class AccountTest extends AppTest {

    @Test
    public void loginSetsTheCurrentUserAndSavesIt() {
        login();
        assertEquals(PHONE, PreferencesHelper.getInstance().getUser()[0]);
        assertEquals("13800138000", MyApplication.getInstance().getCurrentUser().getMobile());
    }
}
