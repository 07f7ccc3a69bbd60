/*
 * Exercises MainActivity with demo signed in and saved. It covers the bottom bar and its badges,
 * the home page's QR refresh and camera lock state, the camera permission prompt, and broadcasts.
 * setUp starts the backend, resets the shared settings and last work date, and builds the activity
 * through a controller so tearDown can pause, stop and destroy it; it keeps the first fragment's
 * view as home. Several checks drive the screen through MessageUtils messages and then read the
 * settings the app updates.
 */
package com.talravia.safety.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talravia.hprs.R;
import com.talravia.safety.bean.BroadcastInfo;
import com.talravia.safety.ui.BroadcastActivity;
import com.talravia.safety.service.UploadPicService;
import com.talravia.safety.ui.MCApplication;
import com.talravia.safety.ui.pzsq.ApplyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.util.AppPrefs;
import app.util.MessageUtils;
import stub.server.AccountActions;
import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View home;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Settings and lastWorkDate are static state on AppPrefs, so they are reset to keep one
        // test's values out of the next.
        AppPrefs.resetSettings();
        AppPrefs.lastWorkDate = null;
        // signIn returns the user, which is saved to prefs so the activity starts with a stored
        // user.
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), TestBackend.signIn("demo"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        home = activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @After
    public void tearDown() {
        // Destroying the activity after each test lets the next test build a fresh one.
        controller.pause().stop().destroy();
    }

    @Test
    public void threeTabsWithTheirBadges() throws Exception {
        BottomNavigationView bar = activity.findViewById(R.id.layout_bnv);
        assertEquals(3, bar.getMenu().size());
        activity.findViewById(R.id.menu_mine).performClick();
        // menu_mine selects page 2, the last of the three pages.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_content)).getCurrentItem());

        // Adds an application row before the refresh, so the backend has data for the counts
        // behind the badges.
        server.store.table("applications").add(JSON.parseObject("{ID:'P1',STATER:'0',AppCODE:'01',INSERTDATE:'2026-01-04 09:00:00'}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // past the to-do refresh's 5 s throttle
        // The activity started UploadPicService, and Robolectric only records started services, so
        // the test builds it from that intent and runs one start command by hand.
        Robolectric.buildService(UploadPicService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        // Sends the RECEIVER_TODO_NUM broadcast, then gives the looper two more seconds before the
        // badges are checked.
        MCApplication.sdkInstance.sendBroadcast(new Intent("RECEIVER_TODO_NUM"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.waitFor(() -> badge(R.id.menu_home).getVisibility() == View.VISIBLE && badge(R.id.menu_mine).getVisibility() == View.VISIBLE);
        // The home badge is the sum of dayNotPatrolNo and yyclNumber from settings: 2 and 1 show
        // 3.
        assertEquals(String.valueOf(AppPrefs.getSettings().dayNotPatrolNo + AppPrefs.getSettings().yyclNumber), badge(R.id.menu_home).getText().toString());
        assertEquals(String.valueOf(AppPrefs.getSettings().todoCount), badge(R.id.menu_mine).getText().toString());
        // The menu_call badge stays hidden.
        assertEquals(View.GONE, badge(R.id.menu_call).getVisibility());
    }

    private TextView badge(int menuId) {
        return activity.findViewById(menuId).findViewById(R.id.tv_msg_count);
    }

    @Test
    public void refreshDrawsTheQrCodeAndTheLockState() throws Exception {
        TextView state = home.findViewById(R.id.tv_stater);
        home.findViewById(R.id.layout_refresh).performClick();
        // ercode_tag shows the refresh-success text once the refresh completes.
        TestBackend.waitFor(() -> "刷新成功".equals(((TextView) home.findViewById(R.id.ercode_tag)).getText().toString()));
        assertNotNull(((ImageView) home.findViewById(R.id.iv_ercode)).getDrawable());
        assertEquals("相机已解封", state.getText().toString());

        // AccountActions.swipe with true changes demo's state on the server. After the next
        // refresh the home shows the camera-blocked text and the current user's CURJGSTATER is 1.
        AccountActions.swipe(server, "demo", true);
        home.findViewById(R.id.layout_refresh).performClick();
        TestBackend.waitFor(() -> "相机已封禁".equals(state.getText().toString()));
        assertEquals(1, AppPrefs.getCurrentUser().getCURJGSTATER());

        // Message 201 sets the shown state straight from its boolean, with no refresh and no
        // looper idle: false gives unblocked and true gives blocked. True also sets photoManage in
        // the settings.
        MessageUtils.sendWithObj(201, false);
        assertEquals("相机已解封", state.getText().toString());
        MessageUtils.sendWithObj(201, true);
        assertEquals("相机已封禁", state.getText().toString());
        assertTrue(AppPrefs.getSettings().photoManage);
    }

    @Test
    public void cameraWithoutAPermitOffersAnApplication() throws Exception {
        // With CURJGSTATER 1 on the current user, pressing the camera button leads to the
        // permission prompt.
        AppPrefs.getCurrentUser().setCURJGSTATER(1);
        home.findViewById(R.id.btn_camera).performClick();
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您还没有拍照权限，是否立即申请？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted, which starts ApplyActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ApplyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void broadcastsAreShownAndOpenTheList() {
        BroadcastInfo info = new BroadcastInfo();
        info.setInfoContext("今晚停电检修");
        info.setIsPop("1");
        // A broadcast with content and isPop 1 is added to the settings before message 206 is
        // sent. The home then shows its text in txt_gbnr and opens a popup alert with the same
        // text.
        AppPrefs.getSettings().broadcasts.add(info);
        MessageUtils.sendWhat(206);
        assertEquals("今晚停电检修", ((TextView) home.findViewById(R.id.txt_gbnr)).getText().toString());
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今晚停电检修", shadowOf(popup).getMessage().toString());

        // Tapping the broadcast strip starts BroadcastActivity.
        home.findViewById(R.id.layout_bro).performClick();
        assertEquals(BroadcastActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
