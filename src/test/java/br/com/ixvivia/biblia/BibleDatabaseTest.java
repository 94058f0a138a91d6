/*
 * Tests the database lifecycle through the helper and the task. It covers the first-launch copy
 * from assets, user data kept across launches, recovery after a failed copy, upgrade steps chosen
 * by the stored version, and executeSql coping with a closed helper and bad statements. Each test
 * inspects the real file named NAME in the app's database directory.
 */
package br.com.ixvivia.biblia;

import static android.database.DatabaseUtils.queryNumEntries;
import static android.database.DatabaseUtils.stringForQuery;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import app.database.BibleDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import task.InitDatabaseTask;

public class BibleDatabaseTest extends AppTestBase {
    /**
     * The file the app installs; the tests open it directly to inspect what the helper left.
     */
    private static final String NAME = "biblia-ylt.sqlite";

    @Test
    public void firstLaunchInstallsTheAssetAndLaterLaunchesKeepTheData() {
        launch();
        SQLiteDatabase db = app.openOrCreateDatabase(NAME, 0, null);
        // Pins the version and row count of the installed file.
        assertEquals(115, db.getVersion());
        assertEquals(5, queryNumEntries(db, "versiculo"));
        // A user row added here must survive the second launch, which shows that an existing file
        // is not copied again.
        db.execSQL("INSERT INTO favorito (titulo) VALUES ('x')");
        db.close();
        launch();
        db = app.openOrCreateDatabase(NAME, 0, null);
        assertEquals(1, queryNumEntries(db, "favorito"));
        db.close();
    }

    /** Its assets lack the Bible, so the copy fails. */
    public static class NoBibleActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // The system resources have no app assets, so copyFromAssets finds nothing to copy and
            // leaves no file on disk.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void failedCopyLeavesNoDatabaseSoTheNextLaunchCopiesAgain() {
        InitDatabaseTask task = new InitDatabaseTask();
        task.activity = Robolectric.buildActivity(NoBibleActivity.class).get();
        // With the inline executor this finishes before launch, so launch finds no file and copies
        // it.
        task.execute();
        launch();
        SQLiteDatabase db = app.openOrCreateDatabase(NAME, 0, null);
        assertEquals(5, queryNumEntries(db, "versiculo"));
        db.close();
    }

    @Test
    public void upgradeAddsTablesAndFixesVersesByOldVersion() {
        // The stored version decides which steps run. From 50 both tables appear and the two verse
        // rows are rewritten. From 60 only favorito appears besides the rewrite. From 100 only
        // favorito appears and the verses stay untouched.
        assertEquals("favorito,titulo 16:652,17:652", upgradeFrom(50));
        assertEquals("favorito 16:652,17:652", upgradeFrom(60));
        assertEquals("favorito old,old", upgradeFrom(100));
    }

    private String upgradeFrom(int version) {
        // Deleting first gives each call a fresh file, whatever the earlier call left behind.
        app.deleteDatabase(NAME);
        SQLiteDatabase db = app.openOrCreateDatabase(NAME, 0, null);
        // Only versiculo exists here, so any favorito or titulo table seen later was made by the
        // helper on open.
        db.execSQL("CREATE TABLE versiculo (_id integer PRIMARY KEY, id_livro integer, capitulo integer,"
                + " numero integer, texto varchar, pagina integer)");
        db.execSQL("INSERT INTO versiculo (_id, texto) VALUES (17096, 'old'), (17097, 'old')");
        // This version decides which of the helper's upgrade steps run when the helper opens the
        // file.
        db.setVersion(version);
        db.close();
        BibleDatabaseHelper helper = new BibleDatabaseHelper(app);
        db = helper.getWritableDatabase();
        // Lists which of the two tables exist. Then it gives each verse as numero:pagina when
        // pagina is set and as its text otherwise, for example favorito 16:652,17:652.
        String result = stringForQuery(db, "SELECT group_concat(name) FROM sqlite_master"
                + " WHERE name IN ('favorito', 'titulo')", null) + " " + stringForQuery(db,
                "SELECT group_concat(CASE WHEN pagina THEN numero || ':' || pagina ELSE texto END) FROM versiculo", null);
        helper.close();
        return result;
    }

    @Test
    public void executeSqlRunsAfterCloseAndSwallowsErrors() {
        BibleDatabaseHelper helper = new BibleDatabaseHelper(app);
        helper.executeSql("INSERT INTO favorito (_id, titulo) VALUES (1, 'a')");
        helper.close();
        helper.executeSql("INSERT INTO favorito (_id, titulo) VALUES (2, 'b')");
        // Reuses _id 1, so this insert fails and must not throw.
        helper.executeSql("INSERT INTO favorito (_id, titulo) VALUES (1, 'c')");
        // Targets a table that does not exist; this must also fail without an exception.
        helper.executeSql("INSERT INTO nada VALUES (1)");
        assertEquals("a,b", stringForQuery(helper.getReadableDatabase(), "SELECT group_concat(titulo) FROM favorito", null));
        helper.close();
    }
}
