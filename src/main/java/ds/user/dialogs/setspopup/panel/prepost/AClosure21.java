/*
 * Change listener holding one PrePostDialog; each state change it receives goes, together with
 * that dialog, to the static PrePostDialog.access$500 and nothing else.
 */
package ds.user.dialogs.setspopup.panel.prepost;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AClosure21
implements ChangeListener {
    private PrePostDialog dialog;

    AClosure21(PrePostDialog prePostDialog) {
        this.dialog = prePostDialog;
    }

    @Override
    public final void stateChanged(ChangeEvent changeEvent) {
        PrePostDialog.access$500(this.dialog, changeEvent);
    }
}
