package app.user.dialogs;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * Active Directory validation against the stand-in service (under Xvfb): the account saved opens
 * again in the dialog.
 */
public class AdVerifyDialogStandInTest
{
    @Test
    public void theSavedAccountOpensAgain() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        StandInWindow standIn = StandInWindow.connect(null);
        JFrame owner = new JFrame();
        AdVerifyDialog[] dialog = new AdVerifyDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new AdVerifyDialog(owner, standIn.api);
            dialog[0].userField.setText("backup");
            dialog[0].domainField.setText("CORP");
            // the password and its retyping
            for (Object field : StandInWindow.findAll(dialog[0], JPasswordField.class)) {
                ((JPasswordField) field).setText("s3cret");
            }
        });
        SwingUtilities.invokeLater(() -> button(dialog[0], Messages.getString("button.save")).doClick());
        Window message = waitForWindow(Window.class, JOptionPane.class);
        AbstractButton close = onEdt(() -> button(message, "OK"));
        SwingUtilities.invokeAndWait(close::doClick);

        SwingUtilities.invokeAndWait(() -> {
            AdVerifyDialog again = new AdVerifyDialog(owner, standIn.api);
            assertEquals("backup", again.userField.getText());
            assertEquals("s3cret", new String(again.passwordField.getPassword()));
            assertEquals("CORP", again.domainField.getText());
            again.dispose();
            owner.dispose();
        });
        standIn.stop();
    }
}
