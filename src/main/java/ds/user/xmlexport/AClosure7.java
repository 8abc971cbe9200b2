/*
 * Key listener that forwards only key-release events, with its bound dialog, to
 * ExportXmlConfigDlg.access$600; presses and typed keys are ignored.
 */
package ds.user.xmlexport;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class AClosure7
extends KeyAdapter {
    private ExportXmlConfigDlg dialog;

    AClosure7(ExportXmlConfigDlg exportXmlConfigDlg) {
        this.dialog = exportXmlConfigDlg;
    }

    @Override
    public final void keyReleased(KeyEvent keyEvent) {
        ExportXmlConfigDlg.access$600(this.dialog, keyEvent);
    }
}
