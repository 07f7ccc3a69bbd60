package com.talravia.safety.ui.znxc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.talravia.hprs.R;

import app.util.BitmapLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.server.BackendServer;
import stub.server.Store;
import testutil.TestBackend;

/** Opening patrol screens as their callers do, tapping list rows and passing results back. */
final class ZnxcScreens {
    private ZnxcScreens() {
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Opens the next screen of this class that the given one starts (waiting for the reply that starts it). */
    static <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Hands a finished child's result to the screen that started it for result. */
    static void answer(Activity caller, Activity child) {
        answer(caller, child.getClass(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Hands data as the RESULT_OK of the last screen of that class started for result. */
    static void answer(Activity caller, Class<?> started, Intent data) {
        answer(caller, started, Activity.RESULT_OK, data);
    }

    private static void answer(Activity caller, Class<?> started, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        while (request != null && !started.getName().equals(request.intent.getComponent().getClassName())) {
            request = shadowOf(caller).getNextStartedActivityForResult();
        }
        assertNotNull(started.getSimpleName() + " was not started for result", request);
        shadowOf(caller).receiveResult(request.intent, resultCode, data);
    }

    /** The row view at position of the screen's recyclerView, laid out tall enough to hold every row. */
    static View row(View root, int position) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Activity activity, int position) {
        return row(activity.getWindow().getDecorView(), position);
    }

    static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** Lets posted work run (ButterKnife's click debounce re-enables clicks on the next loop). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A run of task by U1 in dept, as beginpator leaves it, with P1 reported: item PT1 normal, PT2 abnormal.
     * Its time is "now" on the app's clock, so XcjlActivity's default range (up to the app's today) holds it at any hour.
     */
    static String seedRun(BackendServer server, String task, String dept) {
        String id = server.store.newId();
        server.store.table("patrolRuns").add(JSON.parseObject("{'ID':'" + id + "','TASKID':'" + task + "','USERID':'U1','DEPTID':'"
                + dept + "','POINTS':['P1','P2','P3'],'PATROLTIME':'" + BitmapLoader.now() + "','ENDED':'0'}"));
        server.store.table("patrolReports").add(JSON.parseObject("{'ID':'" + server.store.newId() + "','PATORLID':'" + id
                + "','POINTID':'P1','USERID':'U1','RETIME':'" + Store.now() + "','PICPath':'','PICPath1':'','PICPath2':'','items':["
                + "{'ID':'PT1','INPUTVALUE':'35','ISERROR':'0','ERRORText':'','NodeTaskPic':'','ERRORPIC1':'','ERRORPIC2':'','ERRORPIC3':'','ERRORPIC4':'','ERRORPIC5':''},"
                + "{'ID':'PT2','INPUTVALUE':'','ISERROR':'1','ERRORText':'绝缘垫破损','NodeTaskPic':'','ERRORPIC1':'','ERRORPIC2':'','ERRORPIC3':'','ERRORPIC4':'','ERRORPIC5':''}]}"));
        return id;
    }
}
