/*
 * Holds the rate prompt's day and launch thresholds and the dialog's text resource ids, which
 * InitDatabaseTask reads after database setup.
 */
package app.database;

/**
 * Configuração do pedido de avaliação do aplicativo
 */
public class RtaConfig
{
    public int daysUntilPrompt;
    public int launchesUntilPrompt;
    /** Id do recurso de texto do título */
    public int textTitle;
    /** Id do recurso de texto da mensagem */
    public int textMessage;
}
