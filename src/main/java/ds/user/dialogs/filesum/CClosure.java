/*
 * Window listener that hands each window-closing event, with its owning FileSummaryDlg, to
 * FileSummaryDlg.access$000.
 */
package ds.user.dialogs.filesum;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CClosure extends WindowAdapter
{

    private FileSummaryDlg owner;


    CClosure(FileSummaryDlg owner)
    {
        this.owner = owner;
    }


    @Override
    public final void windowClosing (WindowEvent event)
    {
        FileSummaryDlg.access$000 (this.owner, event);
    }

}
