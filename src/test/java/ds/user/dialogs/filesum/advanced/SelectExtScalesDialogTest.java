package ds.user.dialogs.filesum.advanced;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The extension chooser of the extension report against the stand-in service.
 */
public class SelectExtScalesDialogTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void okTakesARowJustAdded() throws Exception
    {
        JDialog owner = onEdt(() -> new JDialog());
        SelectExtScalesDialog dialog = onEdt(() -> new SelectExtScalesDialog(owner, true, standIn.api));
        onEdt(() -> {
            button(dialog, Messages.getString("button.add")).doClick();
            button(dialog, Messages.getString("button.ok")).doClick();
            assertEquals(1, dialog.exitCode);
            dialog.dispose();
            owner.dispose();
        });
    }
}
