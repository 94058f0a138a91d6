/*
 * Runs the Bible database setup on a background thread, then decides on the main thread whether to
 * show the rate dialog. The caller must set activity before execute, since both phases use it.
 * doInBackground copies the bundled file when it is absent and opens it writable so the helper's
 * create or upgrade runs. onPostExecute reads the shared RtaState, and only if every threshold
 * passes does it show a dialog whose two buttons both call optOut.
 */
package task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import app.database.BibleDatabaseHelper;
import app.database.RtaConfig;
import app.database.RtaState;

import br.com.ixvivia.biblia.R;

import java.util.concurrent.TimeUnit;

/**
 * Prepara o banco da Bíblia fora da thread principal e, ao terminar,
 * pede a avaliação do app quando chega a hora
 */
public class InitDatabaseTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Must be set before execute; it is the helper's context, the dialog's host and the source of
     * the preferences and package name.
     */
    public Activity activity;

    @Override
    protected final Void doInBackground(final Void... poParams)
    {
        final BibleDatabaseHelper vplcHelper = new BibleDatabaseHelper(activity);
        // Na primeira execução o banco vem dos assets
        if(vplcHelper.vplcDatabaseFile.exists() == false)
            vplcHelper.copyFromAssets();
        // Sem arquivo a cópia falhou: nada é aberto, e a próxima execução copia de novo
        if(vplcHelper.vplcDatabaseFile.exists() == false)
            return null;
        // Abrir para escrita roda onCreate ou onUpgrade conforme a versão do arquivo
        vplcHelper.getWritableDatabase();
        // Closed straight after opening, because only the create or upgrade side effect of the
        // open was needed.
        vplcHelper.close();
        return null;
    }

    @Override
    protected final void onPostExecute(final Void poResult)
    {
        // RtaState.config must be set before this runs, because the checks below read its
        // thresholds.
        final RtaConfig vplcConfig = RtaState.config;
        // Any one failing check skips the dialog. With hypothetical thresholds of 10 launches and
        // 7 days, 10 launches and a first date 8 days back pass. Either 3 launches or a date 2
        // days back returns early.
        if(   RtaState.optOut
           || RtaState.lastDate == null
           || RtaState.launchTimes < vplcConfig.launchesUntilPrompt
           || System.currentTimeMillis() - RtaState.lastDate.getTime()
                < TimeUnit.DAYS.toMillis(vplcConfig.daysUntilPrompt)
          )
            return;

        // Both buttons opt out, so after either answer the prompt never returns; closing the
        // dialog any other way records nothing, and it can show again on a later launch.
        new AlertDialog.Builder(activity)
            .setTitle(vplcConfig.textTitle)
            .setMessage(vplcConfig.textMessage)
            .setPositiveButton(R.string.fz_rta_dialog_ok, (poDialog, poWhich) ->
            {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
                optOut();
            })
            .setNegativeButton(R.string.fz_rta_dialog_no, (poDialog, poWhich) -> optOut())
            .show();
    }

    /**
     * Não pergunta mais: grava rta_opt_out, a chave que MainActivity lê
     */
    private void optOut()
    {
        // apply writes the file in the background; setting the static flag below makes the change
        // visible at once in this process.
        activity.getSharedPreferences("fz_rta", Context.MODE_PRIVATE)
                .edit().putBoolean("rta_opt_out", true).apply();
        RtaState.optOut = true;
    }
}
