/*
 * Tests the rate dialog shown after launch. Each test seeds the fz_rta first date and launch
 * count, launches, then checks whether the dialog appears and what each button does.
 */
package br.com.ixvivia.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class RatePromptTest extends AppTestBase {
    private AlertDialog launchWith(int daysAgo, int earlierLaunches) {
        // Seeds the state MainActivity reads; the launch itself adds one to the count, so 9
        // becomes 10.
        rta().edit().putLong("fz_rta_last_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo))
                .putInt("fz_rta_launch_times", earlierLaunches).commit();
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null means no dialog is showing after this launch.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs anything the click posted before the test checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dueLaunchAsksAndNoThanksStopsCountingAndAsking() {
        // A first date 8 days back and 9 earlier launches pass both thresholds.
        AlertDialog dialog = launchWith(8, 9);
        assertEquals("Avalie o aplicativo", shadowOf(dialog).getTitle().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(rta().getBoolean("rta_opt_out", false));
        launch();
        // Opting out stops the counting, so the count stays at the 10 reached on the first launch,
        // and no second dialog is shown.
        assertEquals(10, rta().getInt("fz_rta_launch_times", 0));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tooFewLaunchesOrDaysDoNotAsk() {
        // Too few launches with enough days, then enough launches with too few days: each one
        // alone must block the dialog.
        assertNull(launchWith(8, 3));
        assertNull(launchWith(2, 20));
    }

    @Test
    public void rateOpensTheStorePage() {
        click(launchWith(8, 9), AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The id is the package name of the app under test.
        assertEquals("market://details?id=com.example.bibliaylt", intent.getDataString());
    }
}
