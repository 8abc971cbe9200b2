/*
 * The root of the server-backed dump tree. Its label is the backup set's alias with leading
 * backslashes removed. On expansion it asks the server for the dump folders, using fields of the
 * backup set, and adds one FolderDumpNode per returned record, with the record's label as the
 * folder path. Children are then sorted.
 */
package ds.user.tree.dump;

import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import app.userapi.CountedRecord;
import app.userapi.ProfileRecord4;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.api.abstractapi.ApiManager;

public final class RootDumpNode extends DumpNode {
    private WizardContext settings;

    @Override
    public final String getSuffix() {
        return null;
    }


    /**
     * Example: the alias \\host becomes the label "host". The scan stops at the first character
     * that is not a backslash.
     */
    public RootDumpNode(final ApiManager serverConnector, final WizardContext properties) {
        super(serverConnector);
        this.icon = Icons.dumpIcon;
        this.settings = properties;
        final StringBuffer stringbuffer = new StringBuffer(this.settings.backupSet.alias);
        int i;

        // Strip leading backslashes
        for (i = 0; stringbuffer.charAt(i) == '\\'; ++i) {
        }

        if (i > 0) {
            stringbuffer.delete(0, i);
        }

        this.setText(stringbuffer.toString());
    }

    /**
     * Marking the node loaded and clearing its children first means a failure leaves it loaded
     * with no children.
     */
    @Override
    protected final void loadChildren() {
        this.loaded = true;
        this.children.clear();
        try {
            final ProfileRecord4 downloadParams = new ProfileRecord4();
            downloadParams.width = 3;
            downloadParams.optionFlags = 3;
            downloadParams.pageCount = this.settings.backupSet.level;
            downloadParams.title = this.settings.backupSet.description;
            downloadParams.path = this.settings.backupSet.label;
            downloadParams.author = this.settings.backupSet.region;
            downloadParams.summary = this.settings.backupSet.alias;
            downloadParams.owner = this.settings.backupSet.keyword;
            this.api.execute(downloadParams, ProfileRecord4.KIND_2);
            // The return value of showError is not checked here, so the loop below runs over
            // whatever items the response holds.
            Dialogs.showError(UserSession.Application, downloadParams);

            for (int i = 0; i < downloadParams.responseItems.size(); i++) {
                final CountedRecord record = (CountedRecord) downloadParams.responseItems.get(i);

                // Each record's label becomes the full path of a FolderDumpNode, which trims its
                // own display text from that path.
                final FolderDumpNode child = new FolderDumpNode(this.api, this.settings, record.label);
                child.setParent(this);
                this.children.add(child);
            }

            sortChildren(this);
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }
}
