package ds.user.tree.emaillotus;

import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.NamePair;
import ds.errmsg.ExceptionHandler;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.util.List;

/**
 * Root of the Lotus Notes folder tree of a backup set: its children are the top-level folders of the
 * mail source the set names, listed from the service on first access.
 */
public final class LotusRoot extends TreeItem {
    private WizardContext settings;
    private Component owner;

    public LotusRoot(final Component sourceComp, final ApiManager serverConnector,
                       final WizardContext settings) {
        super(serverConnector);
        this.owner = sourceComp;
        this.settings = settings;
        this.icon = Icons.emailIcon;
        final StringBuffer stringbuffer = new StringBuffer(this.settings.backupSet.fullPath);
        int i;

        for (i = 0; i < stringbuffer.length() && stringbuffer.charAt(i) == '\\'; ++i) {
        }

        if (i > 0) {
            stringbuffer.delete(0, i);
        }

        this.setText(stringbuffer.toString());
    }

    @Override
    protected final void loadChildren() {
        this.loaded = true;
        this.children.clear();
        try {
            final List folders = LotusFolder.listFolders(this.owner, this.api, this.settings, "");

            for (int i = 0; i < folders.size(); i++) {
                final NamePair pair = (NamePair) folders.get(i);
                final LotusFolder folder = new LotusFolder(this.owner, this.api, this.settings, pair.left, null);
                folder.setParent(this);
                this.children.add(folder);
            }

            sortChildren(this);
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }
}
