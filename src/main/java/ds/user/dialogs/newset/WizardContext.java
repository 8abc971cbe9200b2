/*
 * Mutable state shared by one wizard run: each dialog creates one instance, passes it to every
 * page's initialize(), and reads what the pages leave in it.
 */
package ds.user.dialogs.newset;

import app.userapi.CodedRecord;
import app.userapi.FlagMessage;
import app.userapi.StatsRecord;
import app.userapi.TaggedRecord;
import app.userapi.UserProfile2;

import java.awt.Component;
import java.util.List;

public final class WizardContext
{
    public Component parentComponent;
    
    /**
     * Starts as an empty UserProfile2; the migrate dialog replaces it with the server's copy.
     */
    public UserProfile2 backupSet = new UserProfile2();
    public List items;
    public List list = null;
    
    public FlagMessage backupInfo;
    public TaggedRecord sourceInfo = null;
    public StatsRecord serverInfo = null;
    
    public List selectedItems = null;
    public List filteredItems = null;
    
    public List errors = null;
    
    /** Key-file credentials (a ByteBlockList) read by the credentials dialog; null until a key file is chosen. */
    public Object credentialPayload = null;
    
    public CodedRecord options = new CodedRecord();
    public boolean cancelled = false;
};
