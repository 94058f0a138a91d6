/*
 * Base class for the Robolectric tests. It runs each AsyncTask inline, so launch returns only
 * after InitDatabaseTask has finished, and it gives quick access to the fz_rta preferences.
 */
package br.com.ixvivia.biblia;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Launches MainActivity with its InitDatabaseTask run to the end. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksAtOnce() {
        // Running tasks on the calling thread makes the database setup and any rate dialog
        // complete inside setup().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected MainActivity launch() {
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected SharedPreferences rta() {
        // Mode 0 is private mode, so these are the same preferences that InitDatabaseTask.optOut
        // writes.
        return app.getSharedPreferences("fz_rta", 0);
    }
}
