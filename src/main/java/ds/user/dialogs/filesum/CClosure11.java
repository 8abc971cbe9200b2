/*
 * Key listener that passes each key release, with its owning FileSummaryDlg, to
 * FileSummaryDlg.access$900; presses and typed keys keep KeyAdapter's empty defaults.
 */
package ds.user.dialogs.filesum;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class CClosure11 extends KeyAdapter
{

    private FileSummaryDlg owner;


    CClosure11(FileSummaryDlg owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void keyReleased (KeyEvent event)
    {
        FileSummaryDlg.access$900 (this.owner, event);
    }

}
