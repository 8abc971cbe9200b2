/*
 * Selection listener that keeps the panel's remove button enabled only while its interval table
 * has a selected row; getSelectedRow returns -1 when none is selected.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class CClosure implements ListSelectionListener {
    private AccessReportPanel panel;
    
    CClosure(final AccessReportPanel panel) {
        this.panel = panel;
    }
    
    public final void valueChanged(final ListSelectionEvent listSelectionEvent) {
        this.panel.removeButton.setEnabled(this.panel.intervalTable.getSelectedRow() >= 0);
    }
}
