package app.user.dialogs.misc;

import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.showingButton;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.UserSession;
import app.userapi.AccountRecord7;
import app.userapi.KindRecord;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The initial backup paths against the stand-in service: Add stores the path typed in, and Delete
 * removes the selected path from the service.
 */
public class InitBackupPathDialog2StandInTest
{
    private StandInWindow standIn;
    private long savedFlags = UserSession.flags;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
    }

    @After
    public void stop() throws Exception
    {
        UserSession.flags = savedFlags;
        standIn.stop();
    }

    @Test
    public void addAndDeleteAreHeld() throws Exception
    {
        // A user who may change the setup (not read-only) adds a path with its account.
        UserSession.flags |= 1L;
        // The path dialog opens centred on the main window, which must be showing.
        JFrame owner = new JFrame();
        onEdt(() -> owner.setVisible(true));
        InitBackupPathDialog2 dialog = onEdt(() -> new InitBackupPathDialog2(owner, true, standIn.api));
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor(() -> dialog.isShowing());
        onEdt(() -> assertEquals(0, dialog.table.getRowCount()));

        script("=\\\\FILESERVER\\Share", "=backup", "=secret", Messages.getString("button.ok"));
        onEdt(() -> {
            showingButton(dialog, Messages.getString("button.add")).doClick();
            List paths = standIn.service.getStore().list(Integer.valueOf(new KindRecord().getId()));
            assertEquals(1, paths.size());
            assertEquals("\\\\FILESERVER\\Share", ((AccountRecord7) paths.get(0)).title);
            assertEquals(1, dialog.table.getRowCount());

            dialog.table.setRowSelectionInterval(0, 0);
            dialog.deleteButton.doClick();
            assertEquals(0, standIn.service.getStore().list(Integer.valueOf(new KindRecord().getId())).size());
            assertEquals(0, dialog.table.getRowCount());
            dialog.dispose();
            owner.dispose();
        });
    }

    /**
     * From another thread, one step after the other once it can be done in a showing dialog other
     * than the paths: "=text" fills the first empty text field, a button's text presses it.
     */
    private static void script(final String... steps)
    {
        new Thread(() -> {
            for (String step : steps) {
                final boolean[] done = {false};
                // A button is pressed at its third sight, once its window has settled.
                final int[] seen = {0};
                for (int i = 0; i < 200 && !done[0]; i++) {
                    try {
                        Thread.sleep(50);
                        SwingUtilities.invokeAndWait(() -> {
                            for (Window w : Window.getWindows()) {
                                if (done[0] || !w.isShowing() || w instanceof InitBackupPathDialog2) {
                                    continue;
                                }
                                if (step.startsWith("=")) {
                                    JTextField field = emptyField(w);
                                    if (field != null) {
                                        field.setText(step.substring(1));
                                        done[0] = true;
                                    }
                                }
                                else {
                                    AbstractButton b = showingButton(w, step);
                                    if (b != null && b.isEnabled() && ++seen[0] >= 3) {
                                        done[0] = true;
                                        b.doClick();
                                    }
                                }
                            }
                        });
                    }
                    catch (Exception e) {
                        return;
                    }
                }
            }
        }).start();
    }

    private static JTextField emptyField(Container c)
    {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextField && k.isShowing() && ((JTextField) k).isEditable() && ((JTextField) k).getText().isEmpty()) {
                return (JTextField) k;
            }
            JTextField f = k instanceof Container ? emptyField((Container) k) : null;
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
