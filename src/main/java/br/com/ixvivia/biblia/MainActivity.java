/*
 * Shows the splash text, turns on a help-bar preference once the app has been installed for five
 * or more days, and records the first launch date and launch count that the rating prompt reads
 * from the static RtaState. It then hands control to InitDatabaseTask, which receives this
 * activity before it runs.
 */
package br.com.ixvivia.biblia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.database.RtaConfig;
import app.database.RtaState;

import task.InitDatabaseTask;

import java.util.Date;

public class MainActivity extends Activity {

    public static final int ZERO = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash);

        final TextView vplcTextViewVersionApp;
        final TextView vplcTextViewDescricao;

        vplcTextViewVersionApp = findViewById(R.id.splash_versao);
        vplcTextViewDescricao = findViewById(R.id.splash_descricao);

        vplcTextViewDescricao.setText(getString(R.string.edicao)+"\n"+getString(R.string.idioma));
        vplcTextViewVersionApp.setText("v2.5.0");

        //region Habilitar a barra de ajuda após 5 dias de uso
        try {
            SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(this);
            boolean isExibirAjuda = prefer.getBoolean("CONFIG_EXIBIR_BARRA_AJUDA", false);
            // Verifica se a barra de ajuda já está habilitada
            if (!isExibirAjuda) {
                long iniApp;
                try {
                    // If the package lookup fails, iniApp stays 0, so the elapsed time is measured
                    // from the epoch and the five-day test below passes.
                    iniApp = getPackageManager().getPackageInfo("com.example.bibliaylt", 0).firstInstallTime;
                } catch (PackageManager.NameNotFoundException e) {
                    iniApp = 0;
                    e.printStackTrace();
                }
                long totMilis = (System.currentTimeMillis() - iniApp);
                // Milliseconds become days. For example, 432,000,000 ms / 1000 / 60 / 60 / 24 =
                // 5.0, which enables the bar.
                double totDias = ((totMilis / 1000.0f) / 60.0f) / 60.0f / 24.0f;

                // Se o app estiver instalado há 5 dias ou mais,
                // então a barra de ajuda é habilitada
                if (totDias >= 5f) {
                    // Once this is true, the outer check skips this whole block on later launches.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("CONFIG_EXIBIR_BARRA_AJUDA", true).apply();
                }
            }
        } catch (Exception ex) {}
        //endregion

        // Configura o Rate
        RtaConfig config = new RtaConfig();
        config.daysUntilPrompt     = 7;
        config.launchesUntilPrompt = 10;
        config.textTitle           = R.string.fz_rta_dialog_title;
        config.textMessage         = R.string.fz_rta_dialog_message;
        RtaState.config = config;
        SharedPreferences prefer = getSharedPreferences("fz_rta", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor  = prefer.edit();
        // When the user has opted out, nothing is counted and RtaState keeps its earlier values.
        if(!prefer.getBoolean("rta_opt_out", false))
        {
            // The date is written only while it is unset (0), so it keeps the first launch.
            if(prefer.getLong("fz_rta_last_date", ZERO) == ZERO)
                editor.putLong("fz_rta_last_date", new Date().getTime());
            editor.putInt("fz_rta_launch_times", prefer.getInt("fz_rta_launch_times", ZERO) + 1);
            editor.apply();
            // apply() updates the in-memory preferences at once, so these reads already see the
            // values written above.
            RtaState.lastDate     = new Date(prefer.getLong("fz_rta_last_date", ZERO));
            RtaState.launchTimes  = prefer.getInt("fz_rta_launch_times", ZERO);
            RtaState.optOut       = prefer.getBoolean("rta_opt_out", false);
        }

        InitDatabaseTask task = new InitDatabaseTask();
        // The task must get the activity before execute() is called.
        task.activity = this;
        task.execute();
    }


}
