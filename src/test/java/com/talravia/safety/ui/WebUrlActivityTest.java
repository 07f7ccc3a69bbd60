/*
 * Starts the web page screen with a title and a URL, as the about screen does. It checks that the
 * WebView loaded the backend's privacy page, that the page answers over HTTP, and that the title
 * bar shows the passed title.
 */
package com.talravia.safety.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talravia.hprs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import app.util.AppPrefs;
import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class WebUrlActivityTest {

    @Test
    public void loadsThePrivacyPageOfTheServer() throws Exception {
        BackendServer server = TestBackend.start();
        // as AboutActivity starts it
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebUrlActivity.class)
                .putExtra("title", "隐私政策").putExtra("url", AppPrefs.baseUrl + "static/PrivacyPolicy.html");
        WebUrlActivity activity = Robolectric.buildActivity(WebUrlActivity.class, start).setup().get();

        WebView web = activity.findViewById(R.id.wv_web_view);
        // Equality with server.baseUrl() shows that AppPrefs.baseUrl points at the backend started
        // above.
        assertEquals(server.baseUrl() + "static/PrivacyPolicy.html", shadowOf(web).getLastLoadedUrl());
        // the stand-in serves that page
        assertEquals(200, ((HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection()).getResponseCode());
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
