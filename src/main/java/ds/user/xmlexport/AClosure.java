/*
 * Window listener that forwards each windowClosing event, with its bound dialog, to
 * ExportXmlConfigDlg.access$000; other window events keep WindowAdapter's empty handlers.
 */
package ds.user.xmlexport;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AClosure
extends WindowAdapter {
    private ExportXmlConfigDlg dialog;

    AClosure(ExportXmlConfigDlg exportXmlConfigDlg) {
        this.dialog = exportXmlConfigDlg;
    }

    @Override
    public final void windowClosing(WindowEvent windowEvent) {
        ExportXmlConfigDlg.access$000(this.dialog, windowEvent);
    }
}
