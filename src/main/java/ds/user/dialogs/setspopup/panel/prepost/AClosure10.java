/*
 * Action listener holding one PrePostDialog; each action event it receives goes, together with
 * that dialog, to the static PrePostDialog.access$1400 and nothing else.
 */
package ds.user.dialogs.setspopup.panel.prepost;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure10
implements ActionListener {
    private PrePostDialog dialog;

    AClosure10(PrePostDialog prePostDialog) {
        this.dialog = prePostDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        PrePostDialog.access$1400(this.dialog, actionEvent);
    }
}
