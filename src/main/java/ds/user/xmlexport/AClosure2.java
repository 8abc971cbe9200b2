/*
 * Action listener bound to one ExportXmlConfigDlg at construction; each actionPerformed event is
 * handed unchanged to ExportXmlConfigDlg.access$100 along with that dialog.
 */
package ds.user.xmlexport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure2
implements ActionListener {
    private ExportXmlConfigDlg dialog;

    AClosure2(ExportXmlConfigDlg exportXmlConfigDlg) {
        this.dialog = exportXmlConfigDlg;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        ExportXmlConfigDlg.access$100(this.dialog, actionEvent);
    }
}
