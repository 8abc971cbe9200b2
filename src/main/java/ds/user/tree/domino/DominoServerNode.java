/*
 * Root tree node for a Domino server. The constructor shows the server name with its leading
 * backslashes removed. Loading resets the wizard's option list, sends an account request bracketed
 * by the KIND_B and KIND_C sourceInfo calls when sourceInfo exists, and reads the channel from the
 * response. It then adds a single DominoDirectoryNode child and a matching ComponentRecord in
 * options.list that records the directory name and the channel.
 */
package ds.user.tree.domino;

import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import app.userapi.AccountInfo;
import app.userapi.ComponentRecord;
import app.userapi.MessageRecord;
import app.userapi.TaggedRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.tree.DefaultTreeModel;

public final class DominoServerNode extends TreeItem {
    public WizardContext options;
    private Component parentComponent;
    private DefaultTreeModel treeModel;

    public DominoServerNode(DefaultTreeModel treeModel, Component parentComponent, ApiManager api, WizardContext options) {
        super(api);
        this.treeModel = treeModel;
        this.parentComponent = parentComponent;
        this.options = options;
        icon = Icons.dominoServerIcon;
        StringBuffer newName = new StringBuffer(this.options.backupSet.serverName);

        int end;
        // Counts leading backslashes; "\\srv" gives end 2 and the text "srv".
        for (end = 0; newName.charAt(end) == '\\'; end++) ;

        if (end > 0)
            newName = newName.delete(0, end);

        this.setText(newName.toString());
    }

    @Override
    protected final void loadChildren() {
        loaded = true;
        children.clear();

        // Each load starts the option list afresh, so it ends up with only the record added below.
        if (options.list == null)
            options.list = new ArrayList<>();
        else
            options.list.clear();

        try {
            AccountInfo ebf = new AccountInfo();
            ebf.title = options.backupSet.description;
            ebf.subtitle = options.backupSet.summary;
            ebf.token = options.backupSet.token;
            ebf.note = "\10" + options.backupSet.note;

            ebf.code = options.backupSet.code;

            if ((options.sourceInfo != null)) {
                api.execute(options.sourceInfo, TaggedRecord.KIND_B);
            }

            api.execute(ebf, AccountInfo.HEADER_SPEC);

            if (options.sourceInfo != null) {
                api.execute(options.sourceInfo, TaggedRecord.KIND_C);
            }

            // The error result is not checked; processing continues with whatever responseItems
            // hold.
            Dialogs.showError(parentComponent, ebf);

            // Defaults to " "; when several records have a non-zero mode, the last one wins.
            String channel = " ";

            for (int j = 0; j < ebf.responseItems.size(); j++) {
                MessageRecord mRes = (MessageRecord) ebf.responseItems.get(j);
                // Records with mode 0 are ignored here.
                if (mRes.mode != 0) {
                    //This record carries the channel, which is also saved as the current topic
                    channel = mRes.channel;
                    options.backupSet.currentTopic = mRes.channel;
                }
            }

            // The directory child and its record are added whatever the response contained.
            DominoDirectoryNode dominoDirectoryNode = new DominoDirectoryNode(treeModel, "Lotus Domino Server", api, options);

            insert(dominoDirectoryNode, getChildCount());
            dominoDirectoryNode.setParent(this);

            ComponentRecord currentChoice;
            currentChoice = new ComponentRecord();
            currentChoice.type = 20;

            // The record name is the directory name, "Lotus Domino Server".
            currentChoice.name = dominoDirectoryNode.directoryName;

            // The stored file system is never empty. An empty channel is replaced by " ".
            if (channel.length() > 0)
                currentChoice.fileSystem = channel;
            else
                currentChoice.fileSystem = " ";

            options.list.add(currentChoice);

            sortChildren(this);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
