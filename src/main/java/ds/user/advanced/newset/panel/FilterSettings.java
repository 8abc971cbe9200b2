package ds.user.advanced.newset.panel;

import app.user.adv.beans.BackupList;
import ds.user.adv.common.PrePostEditDialog;
import app.userapi.ChatMessage;
import app.userapi.UserProfile2;
import ds.util.dialog.WizardDialog;

import java.util.Date;
import java.util.List;

public final class FilterSettings {
    public int kind = -1;
    public String name = "";
    public boolean enabled = false;
    public EntryList items = new EntryList();
    public String path = "";
    public long size = 0;
    public BackupList criteria = new BackupList();
    public BackupList exclusions = new BackupList();
    public WizardDialog progressDialog;
    public ChatMessage primaryOptions = new ChatMessage();
    public ChatMessage secondaryOptions = new ChatMessage();
    public PrePostEditDialog prePostDialog = null;
    public int retries = 0;
    /**
     * Epoch time is used as the "never modified" value.
     */
    public Date lastModified = new Date(0);
    public UserProfile2 options = new UserProfile2();
    public long limit = 0;
    public List tags = null;
    public boolean flagged = false;
    /** Archive log path of the database, entered on its own page. */
    public String archiveLogPath = "";
    /** The connection to the source computer; the computer page closes it when the computer changes. */
    public SourceConnection connection = new SourceConnection();

    /**
     * Only kinds 10, 11, 12 and 15 count as selectable.
     */
    public final boolean isSelectable() {
        if (this.kind != 10 && this.kind != 15 && this.kind != 12 && this.kind != 11) {
            return false;
        }
        return true;
    }

    /**
     * Kind 41 is a continuous-replication set, which the pages title as replication.
     */
    public final boolean isReplication() {
        return this.kind == 41;
    }

    /**
     * Only kind 38 counts as final.
     */
    public final boolean isFinal() {
        if (this.kind == 38) {
            return true;
        }
        return false;
    }
}
