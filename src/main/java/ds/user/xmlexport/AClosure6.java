/*
 * Mouse listener that forwards only mouse-release events, with its bound dialog, to
 * ExportXmlConfigDlg.access$500; presses, clicks and moves are ignored.
 */
package ds.user.xmlexport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AClosure6
extends MouseAdapter {
    private ExportXmlConfigDlg dialog;

    AClosure6(ExportXmlConfigDlg exportXmlConfigDlg) {
        this.dialog = exportXmlConfigDlg;
    }

    @Override
    public final void mouseReleased(MouseEvent mouseEvent) {
        ExportXmlConfigDlg.access$500(this.dialog, mouseEvent);
    }
}
