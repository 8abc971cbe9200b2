/*
 * Focus listener that hands each focus gain, with its owning FileSummaryDlg, to
 * FileSummaryDlg.access$500; focus loss keeps FocusAdapter's empty default.
 */
package ds.user.dialogs.filesum;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class CClosure8 extends FocusAdapter
{

    private FileSummaryDlg owner;


    CClosure8(FileSummaryDlg owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void focusGained (FocusEvent event)
    {
        FileSummaryDlg.access$500 (this.owner, event);
    }

}
