/*
 * Action listener that forwards every action event it receives, together with its owning
 * FileSummaryDlg, to FileSummaryDlg.access$1000.
 */
package ds.user.dialogs.filesum;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure12 implements ActionListener
{

    private FileSummaryDlg owner;


    CClosure12(FileSummaryDlg owner)
    {
        this.owner = owner;
    }


    public final void actionPerformed (ActionEvent event)
    {
        FileSummaryDlg.access$1000 (this.owner, event);
    }

}
