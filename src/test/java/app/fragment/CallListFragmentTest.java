/*
 * Opens the call screen against the test backend as a signed-in user and waits for its phone list
 * to load. It then taps a row and checks that the dialer is started with that row's number.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.ui.CallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class CallListFragmentTest {

    @Test
    public void listsThePhoneBookOfItsTabAndDialsATappedNumber() throws Exception {
        TestBackend.start();
        TestBackend.signIn("demo");
        // as the scan tiles open it; CallTabFragment's first page is "安全应急类"
        CallActivity host = Robolectric.buildActivity(CallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallActivity.class)).setup().get();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3); // two numbers + footer

        // Forcing a measure and layout at 480×1600 creates the view holders, so
        // findViewHolderForAdapterPosition returns the bound row instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // With two numbers followed by the footer, position 1 is the second number.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("安全环保部(医务室)", ((TextView) row.findViewById(R.id.tv_dept)).getText().toString());
        row.performClick();
        // The tap should start an ACTION_DIAL intent with a tel: URI, which opens the dialer
        // without placing the call.
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88000120", dial.getDataString());
    }
}
