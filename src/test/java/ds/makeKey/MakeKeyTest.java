package ds.makeKey;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ds.errmsg.Messages;

/**
 * makeKey's OK writes a key file from the user name, password and unlock key typed into the
 * window; the file reads back only with that unlock key.
 */
public class MakeKeyTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void loadBundle()
    {
        Messages.loadBundle("ds/errmsg/MakeKeyMsg");
    }

    @Test
    public void okWritesAKeyFileThatReadsBackWithTheUnlockKey() throws Exception
    {
        final String path = new File(folder.getRoot(), "alice.key").getPath();
        final makeKey[] window = new makeKey[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                makeKey w = new makeKey();
                w.userNameField.setText("alice");
                w.passwordField.setText("s3cret");
                w.passwordVerifyField.setText("s3cret");
                w.unlockKeyField.setText("unlock-42");
                w.unlockKeyVerifyField.setText("unlock-42");
                w.fileNameField.setText(path);
                window[0] = w;
            }
        });
        final AbstractButton ok = onEdt(() -> button(window[0].getContentPane(), Messages.getString("button.ok")));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { ok.doClick(); }
        });
        assertEquals(Messages.getString("dialog.saveResult.successed.title"), closeMessageDialog());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { window[0].dispose(); }
        });

        KeyFile key = new KeyFile(path);
        assertTrue(key.loadKey("unlock-42".toCharArray()));
        assertEquals("alice", new String(key.getKey()));
        assertEquals("s3cret", new String(key.getData()));
    }

    @Test
    public void aWrongUnlockKeyIsReportedAsADecryptFailure() throws Exception
    {
        String path = new File(folder.getRoot(), "bob.key").getPath();
        KeyFile written = new KeyFile(path);
        written.setKey("bob".toCharArray());
        written.setData("pw".toCharArray());
        assertTrue(written.saveKey("right".toCharArray()));

        KeyFile read = new KeyFile(path);
        assertFalse(read.loadKey("wrong".toCharArray()));
        assertEquals(3, read.getErrorCode());
    }

    @Test
    public void aMismatchedPasswordIsRefusedAndNoFileIsWritten() throws Exception
    {
        final File file = new File(folder.getRoot(), "carol.key");
        final makeKey[] window = new makeKey[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                makeKey w = new makeKey();
                w.userNameField.setText("carol");
                w.passwordField.setText("one");
                w.passwordVerifyField.setText("two");
                w.unlockKeyField.setText("u");
                w.unlockKeyVerifyField.setText("u");
                w.fileNameField.setText(file.getPath());
                window[0] = w;
            }
        });
        final AbstractButton ok = onEdt(() -> button(window[0].getContentPane(), Messages.getString("button.ok")));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { ok.doClick(); }
        });
        assertEquals(Messages.getString("dialog.error.title"), closeMessageDialog());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { window[0].dispose(); }
        });
        assertFalse(file.exists());
        assertEquals(0, (int) onEdt(() -> window[0].passwordField.getPassword().length));
    }

    @Test
    public void aFileWithoutTheKeyHeaderIsRefused() throws Exception
    {
        File file = folder.newFile("other.key");
        java.nio.file.Files.write(file.toPath(), "NOTAKEY!\0\0\0\1\0\0\0\0".getBytes("ISO-8859-1"));
        KeyFile read = new KeyFile(file.getPath());
        assertFalse(read.loadKey("any".toCharArray()));
        assertEquals(1, read.getErrorCode());
    }

    /** Waits for the modal message of the OK button, presses its button and returns its title. */
    private static String closeMessageDialog() throws Exception
    {
        final JDialog message = waitForDialog(JButton.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { ((JButton) find(message, JButton.class)).doClick(); }
        });
        return onEdt(() -> message.getTitle());
    }
}
