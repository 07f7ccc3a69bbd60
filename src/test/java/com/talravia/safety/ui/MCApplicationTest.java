/*
 * Checks that the application object, as Robolectric creates it before the test body, has set up
 * its static instance, app context, local broadcast manager, HTTP client base URL and crash-screen
 * config. The test reads these globals directly and does not call onCreate itself.
 */
package com.talravia.safety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talravia.safety.ui.main.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.HttpClient;
import app.util.AppPrefs;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

@RunWith(RobolectricTestRunner.class)
public class MCApplicationTest {
    @Test
    public void onCreateSetsUpBroadcastsHttpClientAndCrashScreen() {
        MCApplication app = (MCApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MCApplication.getInstance());
        assertSame(app, MCApplication.appContext);
        assertSame(LocalBroadcastManager.getInstance(app), MCApplication.sdkInstance);
        // The base URL is the service URL with one trailing slash added.
        assertEquals(AppPrefs.serviceUrl + "/", HttpClient.getInstance().getBaseUrl());
        CaocConfig config = CustomActivityOnCrash.getConfig();
        // The crash screen is configured but disabled: restarts go to LauncherActivity, and the
        // library's minimum gap between crashes is 2000 ms.
        assertFalse(config.isEnabled());
        assertEquals(2000, config.getMinTimeBetweenCrashesMs());
        assertEquals(LauncherActivity.class, config.getRestartActivityClass());
    }
}
