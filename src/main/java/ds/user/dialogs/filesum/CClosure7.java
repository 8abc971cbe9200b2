/*
 * Mouse listener tied to one FileSummaryDlg: a button release goes with its event to
 * FileSummaryDlg.access$300 and a click to access$400, while other mouse events keep
 * MouseAdapter's empty defaults.
 */
package ds.user.dialogs.filesum;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CClosure7 extends MouseAdapter
{

    private FileSummaryDlg owner;


    CClosure7(FileSummaryDlg owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void mouseReleased (MouseEvent event)
    {
        FileSummaryDlg.access$300 (this.owner, event);
    }


    @Override
    public final void mouseClicked (MouseEvent event)
    {
        FileSummaryDlg.access$400 (this.owner, event);
    }

}
