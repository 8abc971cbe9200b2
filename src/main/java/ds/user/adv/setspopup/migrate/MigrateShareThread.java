package ds.user.adv.setspopup.migrate;

import ds.user.JavaUserAdvanced;
import ds.user.tree.model.BackupTreeModel;
import app.userapi.UserProfile2;

/**
 * Loads the accounts of the given session into the
 * application's tree model on a separate thread.
 */
public final class MigrateShareThread extends Thread {
    private JavaUserAdvanced app;
    private UserProfile2
    session;

    public MigrateShareThread(JavaUserAdvanced app, UserProfile2 session) {
        super();
        this.app = app;
        this.session = session;
    }

    @Override
    public final void run() {
        // Runs off the event thread, so the tree model must tolerate being loaded from a
        // background thread.
        BackupTreeModel treeModel = app.treeModel;
        treeModel.loadAccounts(session);
    }

}
