/*
 * Action listener that forwards every action event it receives, together with its owning
 * FileSummaryDlg, to FileSummaryDlg.access$1300.
 */
package ds.user.dialogs.filesum;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure4
  implements ActionListener
{

    private FileSummaryDlg owner;


    CClosure4(FileSummaryDlg owner)
    {
        this.owner=owner;
    }


    public final void actionPerformed (ActionEvent event)
    {
        FileSummaryDlg.access$1300 (this.owner, event);
    }

}
