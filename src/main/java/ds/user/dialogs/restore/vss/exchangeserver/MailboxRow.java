package ds.user.dialogs.restore.vss.exchangeserver;

/**
 * Provides row data for the mailbox table model.
 */
public final class MailboxRow {

    /**
     * All three text fields start as empty strings, so the table never shows null cells for new
     * rows.
     */
    public String databaseName;
    public String logsTo;
    public String restoreTo = "";
    
    public MailboxRow() {
        databaseName = "";        
        logsTo = "";
    }
}
