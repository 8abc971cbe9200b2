/*
 * Item listener bound to one ExportXmlConfigDlg at construction; each itemStateChanged event is
 * handed unchanged to ExportXmlConfigDlg.access$200 along with that dialog.
 */
package ds.user.xmlexport;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AClosure3
implements ItemListener {
    private ExportXmlConfigDlg dialog;

    AClosure3(ExportXmlConfigDlg exportXmlConfigDlg) {
        this.dialog = exportXmlConfigDlg;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {
        ExportXmlConfigDlg.access$200(this.dialog, itemEvent);
    }
}
