/*
 * Change listener holding one PrePostDialog; each state change it receives goes, together with
 * that dialog, to the static PrePostDialog.access$1500 and nothing else.
 */
package ds.user.dialogs.setspopup.panel.prepost;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AClosure11
implements ChangeListener {
    private PrePostDialog dialog;

    AClosure11(PrePostDialog prePostDialog) {
        this.dialog = prePostDialog;
    }

    @Override
    public final void stateChanged(ChangeEvent changeEvent) {
        PrePostDialog.access$1500(this.dialog, changeEvent);
    }
}
