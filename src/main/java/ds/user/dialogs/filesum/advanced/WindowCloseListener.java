/*
 * Treats closing the SelectExtTopDialog window from its frame the same as Cancel: it sets result
 * to 0, then hides and disposes the dialog.
 */
package ds.user.dialogs.filesum.advanced;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener for a <code>SelectExtTopDialog</code>
 */
final class WindowCloseListener extends WindowAdapter
{
    private SelectExtTopDialog dialog;


    WindowCloseListener(SelectExtTopDialog dialog)
    {
        this.dialog = dialog;
    }

    //---------------------------------------------------------------------------
    @Override
    public final void windowClosing (WindowEvent we)
    {
        // Writing 0 explicitly, instead of relying on the field's initial value, makes a window
        // close always read as cancelled.
        dialog.result = 0;
        dialog.setVisible (false);
        dialog.dispose ();
    }
}
