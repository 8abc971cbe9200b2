package app.user.dialogs.misc;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The initial backup status dialogs against the stand-in service (under Xvfb): opening the
 * dialog by computer adds no set, and a set marked completed keeps its name.
 */
public class InitBackupStatusDialogStandInTest
{
    @Test
    public void markCompletedKeepsTheSetAsItWas() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        StandInWindow standIn = StandInWindow.connect("[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\nowner=Documents\ntypeFlags=0x800\n");
        JFrame owner = new JFrame();
        SwingUtilities.invokeAndWait(() -> new InitBackupStatusDialog2(owner, true, standIn.api).dispose());

        InitBackupStatusDialog[] dialog = new InitBackupStatusDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new InitBackupStatusDialog(owner, true, standIn.api);
            assertEquals(1, dialog[0].table.getRowCount());
        });
        SwingUtilities.invokeLater(() -> {
            dialog[0].table.setRowSelectionInterval(0, 0);
            button(dialog[0], Messages.getString("dialogs.misc.InitBackupStatus.ButtonMarkCompleted")).doClick();
        });
        Window prompt = waitForWindow(Window.class, JOptionPane.class);
        AbstractButton yes = onEdt(() -> button(prompt, Messages.getString("option.yes")));
        SwingUtilities.invokeAndWait(yes::doClick);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, dialog[0].table.getRowCount());
            assertEquals("Documents", dialog[0].table.getValueAt(0, 3));
            assertEquals(Messages.getString("table.InitBackupStatusModel.Completed"), dialog[0].table.getValueAt(0, 4));
            dialog[0].dispose();
            owner.dispose();
        });
        standIn.stop();
    }
}
