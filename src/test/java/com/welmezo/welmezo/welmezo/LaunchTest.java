package com.welmezo.welmezo.welmezo;

import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.ui.fragments.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void firstRunEndsOnTheHomeScreen() {
        MainActivity main = TestApp.firstRun();
        assertTrue(main.getFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        assertEquals("الرئيسية", main.actionBarTitle.getText().toString());
    }
}
