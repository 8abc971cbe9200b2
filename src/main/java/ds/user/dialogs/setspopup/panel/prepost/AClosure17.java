/*
 * Action listener holding one PrePostDialog; each action event it receives goes, together with
 * that dialog, to the static PrePostDialog.access$2000 and nothing else.
 */
package ds.user.dialogs.setspopup.panel.prepost;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure17
implements ActionListener {
    private PrePostDialog dialog;

    AClosure17(PrePostDialog prePostDialog) {
        this.dialog = prePostDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        PrePostDialog.access$2000(this.dialog, actionEvent);
    }
}
