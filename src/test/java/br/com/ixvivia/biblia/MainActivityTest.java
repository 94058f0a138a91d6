/*
 * Tests what MainActivity does on launch: the splash texts, the help bar turned on once enough
 * days have passed since install, and the launch count kept in the fz_rta preferences and mirrored
 * into RtaState.
 */
package br.com.ixvivia.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TextView;

import app.database.RtaState;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
    @Test
    public void splashShowsEditionLanguageAndVersion() {
        MainActivity activity = launch();
        // The edition name and its language share one view, joined by a newline.
        assertEquals("Young's Literal Translation\nInglês",
                ((TextView) activity.findViewById(R.id.splash_descricao)).getText().toString());
        assertEquals("v2.5.0", ((TextView) activity.findViewById(R.id.splash_versao)).getText().toString());
    }

    @Test
    public void helpBarTurnsOnFiveDaysAfterInstall() {
        assertEquals(false, helpBarAfterInstall(1));
        // The switch lies somewhere after 1 day and by 5 days; the test proves only that 1 is too
        // early and 5 is enough.
        assertEquals(true, helpBarAfterInstall(5));
    }

    private boolean helpBarAfterInstall(int days) {
        // Moves the package's first install time back by the given days before launching, so the
        // activity sees an older install.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.bibliaylt").firstInstallTime =
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
        launch();
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("CONFIG_EXIBIR_BARRA_AJUDA", false);
    }

    @Test
    public void launchesAreCountedFromTheFirstDateUntilOptOut() {
        launch();
        // The first launch records the current time as the first date.
        assertTrue(rta().getLong("fz_rta_last_date", 0) > 0);
        // A stored date must not be replaced on later launches.
        rta().edit().putLong("fz_rta_last_date", 1234L).commit();
        launch();
        assertEquals(1234L, rta().getLong("fz_rta_last_date", 0));
        // Two launches so far, and RtaState must hold the same two stored values.
        assertEquals(2, rta().getInt("fz_rta_launch_times", 0));
        assertEquals(1234L, RtaState.lastDate.getTime());
        assertEquals(2, RtaState.launchTimes);
        // Once opted out, launches are no longer counted, so the count stays at 2.
        rta().edit().putBoolean("rta_opt_out", true).commit();
        launch();
        assertEquals(2, rta().getInt("fz_rta_launch_times", 0));
    }
}
