/*
 * Focus listener that passes only focus-lost events, with its AccessReportPanel, to
 * AccessReportPanel.access$400; focus-gained keeps the FocusAdapter default of doing nothing.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class CClosure5 extends FocusAdapter {
    private AccessReportPanel panel;
    
    CClosure5(final AccessReportPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void focusLost(final FocusEvent focusEvent) {
        AccessReportPanel.access$400(this.panel, focusEvent);
    }
}
