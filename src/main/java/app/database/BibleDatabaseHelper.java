package app.database;

import cache.RecentItemCache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SQLiteOpenHelper personalizado que copia o banco de dados
 * dos assets para o diretório do app na primeira execução
 * e cria ou atualiza as tabelas conforme a versão do banco.
 */
public class BibleDatabaseHelper extends SQLiteOpenHelper
{
    private static final String BIBLIA_NOME  = "biblia-ylt.sqlite";
    /**
     * Raising this number makes existing installs run onUpgrade with their old version.
     */
    private static final int    VERSAO_BANCO = 115;

    public final Context           vplcContext;
    public SQLiteDatabase          vplcDatabase;
    public final File              vplcDatabaseFile;
    public final RecentItemCache  vplcCache;

    /**
     * Construtor padrão
     * @param poContext Contexto da aplicação
     */
    public BibleDatabaseHelper(final Context poContext)
    {
        super(   poContext,
                 BIBLIA_NOME,
                 null,
                 VERSAO_BANCO
             );
        vplcContext      = poContext;
        vplcDatabaseFile = poContext.getDatabasePath(BIBLIA_NOME);
        vplcCache        = new RecentItemCache(20);
    }

    /**
     * Copia o banco de dados do assets para o diretório de dados do aplicativo
     */
    public final void copyFromAssets()
    {
        InputStream    vplcInputStream  = null;
        OutputStream   vplcOutputStream = null;
        try
        {
            vplcInputStream = vplcContext.getAssets().open(BIBLIA_NOME);

            // Path to the just created empty database
            String vplcPathDB = getReadableDatabase().getPath();
            // getReadableDatabase() creates the file and gives its path; closing releases it
            // before the asset bytes overwrite it.
            close();

            // Open the empty database as the output stream
            vplcOutputStream = new FileOutputStream(vplcPathDB, false);
            // Transfer bytes from the input file to the output file
            byte[]  vplcBuffer = new byte[1024];
            int     vplcLength = 0;

            // read() returns -1 at end of stream, which ends the loop.
            while((vplcLength = vplcInputStream.read(vplcBuffer)) > 0)
                vplcOutputStream.write(vplcBuffer, 0, vplcLength);

            // Flushing stream
            vplcOutputStream.flush();
            // Close and clear input / output
            vplcOutputStream.close();
            vplcInputStream.close();
        }
        catch (final IOException ex)
        {
            // A failed copy leaves no database behind, so the next start copies the asset again.
            ex.printStackTrace();
            SQLiteDatabase.deleteDatabase(vplcDatabaseFile);
        }
    }

    /**
     * Executa um comando SQL no banco de escrita, ignorando erros
     * @param poSql Comando sql a ser executado
     */
    public final void executeSql(final String poSql)
    {
        // Every failure is swallowed, so callers cannot tell whether the statement ran.
        try
        {
            // The writable database is opened lazily and reopened if it was closed.
            if( vplcDatabase == null
                || vplcDatabase.isOpen() == false
              )
            {
                vplcDatabase = getWritableDatabase();
            }
            vplcDatabase.execSQL(poSql);
        }
        catch(final Exception ex)
        {
            // Nothing
        }
    }

    /**
     * Runs when SQLiteOpenHelper finds no database; the asset copy happens only if the file is
     * absent.
     */
    @Override
    public final void onCreate(final SQLiteDatabase poDb)
    {
        // Verifica se a base de dados
        // já existe
        if(vplcDatabaseFile.exists() == false)
        {
            // Copiar o banco de dados dos assets
            // para sua pasta do app
            copyFromAssets();
        }

//region Create table favorito
        // Create table favorito
        poDb.beginTransaction();
        // IF NOT EXISTS leaves an existing favorito table untouched, for example one from the
        // copied asset.
        poDb.execSQL(  "CREATE TABLE IF NOT EXISTS 'favorito' (  '_id' integer PRIMARY KEY NOT NULL,  'id_livro' integer,  'capitulo' integer,  'versiculos' varchar,  'titulo' varchar,  'cor' integer DEFAULT(null),  'data' numeric);"
                     );
        // Without setTransactionSuccessful, endTransaction rolls the statement back.
        poDb.setTransactionSuccessful();
        poDb.endTransaction();
        // Create table favorito
//endregion
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public final void onUpgrade( final SQLiteDatabase poDb,
                                 final int oldVersion,
                                 final int newVersion
                               )
    {
//region Create table favorito
        // Create table favorito
        poDb.beginTransaction();
        // Repeated on every upgrade so databases that predate favorito also get it; existing data
        // is kept.
        poDb.execSQL(  "CREATE TABLE IF NOT EXISTS 'favorito' (  '_id' integer PRIMARY KEY NOT NULL,  'id_livro' integer,  'capitulo' integer,  'versiculos' varchar,  'titulo' varchar,  'cor' integer DEFAULT(null),  'data' numeric);"
                     );
        poDb.setTransactionSuccessful();
        poDb.endTransaction();
        // Create table favorito
//endregion

//region Create table titulo
        // Cria a tabela titulo
        poDb.beginTransaction();
        // Only databases at version 55 or older get the titulo table.
        if(oldVersion <= 55)
        {
            poDb.execSQL( "CREATE TABLE IF NOT EXISTS titulo (  _id integer PRIMARY KEY NOT NULL,  id_livro integer NOT NULL,  capitulo integer NOT NULL,  versiculo integer NOT NULL,  titulo varchar(250),  subtitulo varchar(250));"
                        );
        }
        poDb.setTransactionSuccessful();
        poDb.endTransaction();
        // Cria a tabela titulo
//endregion

//region Update versiculo
        // Atualiza dois versículos
        poDb.beginTransaction();
        // Databases below version 90 get these two verse rows rewritten; _id is set to its own
        // value, so only the other columns change.
        if(oldVersion < 90)
        {
            poDb.execSQL( "UPDATE versiculo SET _id = 17097, id_livro = 20, capitulo = 24, numero = 17, texto = 'In the falling of thine enemy rejoice not, And in his stumbling let not thy heart be joyful,', pagina = 652 WHERE _id = 17097;"
                        );
            poDb.execSQL( "UPDATE versiculo SET _id = 17096, id_livro = 20, capitulo = 24, numero = 16, texto = 'For seven [times] doth the righteous fall and rise, And the wicked stumble in evil.', pagina = 652 WHERE _id = 17096;"
                        );
        }
        poDb.setTransactionSuccessful();
        poDb.endTransaction();
//endregion
    }
}
