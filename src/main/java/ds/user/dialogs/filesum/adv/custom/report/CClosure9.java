/*
 * Action listener that keeps an AccessReportPanel and passes each action event, with that panel,
 * to AccessReportPanel.access$800.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure9 implements ActionListener {
    private AccessReportPanel panel;
    
    CClosure9(final AccessReportPanel panel) {
        this.panel = panel;
    }
    
    public final void actionPerformed(final ActionEvent actionEvent) {
        AccessReportPanel.access$800(this.panel, actionEvent);
    }
}
