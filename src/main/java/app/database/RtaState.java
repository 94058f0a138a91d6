/*
 * Shared static prompt state: InitDatabaseTask reads all four fields after setup and sets optOut
 * when the user answers.
 */
package app.database;

import java.util.Date;

/**
 * Estado do pedido de avaliação, lido das preferências "fz_rta" na abertura do app
 */
public class RtaState
{
    /**
     * Null means no first date is known, and the prompt is then skipped.
     */
    public static Date      lastDate;
    public static int       launchTimes;
    public static boolean   optOut;
    public static RtaConfig config;
}
