package app.user.dialogs;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import standin.StandInService;
import standin.Store;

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
        StandInService service = new StandInService(Store.load(null));
        service.start(0);
        ApiManager api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
        JFrame owner = new JFrame();
        AdVerifyDialog[] dialog = new AdVerifyDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new AdVerifyDialog(owner, api);
            dialog[0].userField.setText("backup");
            dialog[0].domainField.setText("CORP");
            // the password and its retyping
            setPasswords(dialog[0], "s3cret");
        });
        SwingUtilities.invokeLater(() -> button(dialog[0], Messages.getString("button.save")).doClick());
        AbstractButton ok = null;
        for (int i = 0; i < 100 && ok == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w != dialog[0] && pane(w) != null) {
                    ok = button(w, "OK");
                }
            }
        }
        AbstractButton close = ok;
        SwingUtilities.invokeAndWait(close::doClick);

        SwingUtilities.invokeAndWait(() -> {
            AdVerifyDialog again = new AdVerifyDialog(owner, api);
            assertEquals("backup", again.userField.getText());
            assertEquals("s3cret", new String(again.passwordField.getPassword()));
            assertEquals("CORP", again.domainField.getText());
            again.dispose();
        });
        owner.dispose();
        api.stop();
        service.stop();
    }

    private static void setPasswords(Container c, String password)
    {
        for (Component k : c.getComponents()) {
            if (k instanceof JPasswordField) {
                ((JPasswordField) k).setText(password);
            }
            else if (k instanceof Container) {
                setPasswords((Container) k, password);
            }
        }
    }

    private static JOptionPane pane(Container c)
    {
        for (Component k : c.getComponents()) {
            JOptionPane p = k instanceof JOptionPane ? (JOptionPane) k : k instanceof Container ? pane((Container) k) : null;
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private static AbstractButton button(Container c, String text)
    {
        for (Component k : c.getComponents()) {
            AbstractButton b = k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) ? (AbstractButton) k
                : k instanceof Container ? button((Container) k, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
