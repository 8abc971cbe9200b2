/*
 * Sends one BackupListRequest per profile in the given list through the owner's apiBackend, each
 * from offset 0 and limited to entries since that profile's createdTicks, then passes the executed
 * request to Dialogs.showError. A failure for one profile goes to ExceptionHandler and the loop
 * moves on to the next.
 */
package ds.user;

import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;

import java.util.ArrayList;

final class JavaUserAdvancedClosure46 implements Runnable {
    private JavaUserAdvanced owner;
    private ArrayList profiles;

    JavaUserAdvancedClosure46(JavaUserAdvanced jau, ArrayList arraylist) {
        this.owner = jau;
        this.profiles = arraylist;
    }

    @Override
    public final void run() {
        // Elements must be UserProfile2, because any other type throws ClassCastException here,
        // outside the try, and stops the loop.
        for (UserProfile2 userprofile2 : (ArrayList<UserProfile2>) this.profiles) {
            BackupListRequest backuplistrequest = new BackupListRequest();
            userprofile2.priority = 2;
            backuplistrequest.offset = 0L;
            backuplistrequest.since = userprofile2.createdTicks;
            backuplistrequest.requestItems.add(userprofile2);
            try {
                this.owner.apiBackend.execute(backuplistrequest, BackupListRequest.REQUEST_TYPE);
                Dialogs.showError(null, backuplistrequest);
            } catch (Exception exception) {
                ExceptionHandler.handle(exception);
            }
        }

    }
}
