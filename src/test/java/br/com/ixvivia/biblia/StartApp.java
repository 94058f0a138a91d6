/*
 * Smoke run with no assertions: launches MainActivity with tasks run inline and prints the splash
 * texts, plus the rate dialog's title and message when one is showing.
 */
package br.com.ixvivia.biblia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app and prints what the screen shows. */
public class StartApp extends AppTestBase {
    @Test
    public void start() {
        MainActivity activity = launch();
        System.out.println(((TextView) activity.findViewById(R.id.splash_descricao)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.splash_versao)).getText());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Prints the dialog only when one is open, since the prompt shows only once its thresholds
        // pass.
        if (dialog != null && dialog.isShowing()) {
            System.out.println(shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
        }
    }
}
