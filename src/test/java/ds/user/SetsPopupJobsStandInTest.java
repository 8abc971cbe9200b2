package ds.user;

import static ds.user.StandInWindow.editable;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.userapi.SessionRecord2;
import app.userapi.UserProfile;
import app.userapi.UserRecord2;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.contiuousreplication.ContinuousReplicationFailbackDialog;
import ds.user.dialogs.newset.contiuousreplication.ContinuousReplicationFailoverDialog;
import ds.user.dialogs.restore.DiscTapeOrderInfoDialog;
import ds.util.dialog.WizardDialog;
import standin.Answers;

/**
 * Jobs of the backup-set popup from the main window against the stand-in service (under Xvfb),
 * each on the set selected in the backup sets tree: fail over and fail back send their orders,
 * the media restore orders a restore from the medium the service lists, and the validation
 * wizard sends its validation request, and the selective delete, sized to its pages, sends the
 * delete order of the set once the delete is confirmed.
 */
public class SetsPopupJobsStandInTest
{
    private static StandInWindow standIn;
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void start() throws Exception
    {
        standIn = StandInWindow.loggedOn("[BackupListRequest]\ncreatedTicks=6\ntitle=HOST\ndescription=Host\nowner=Reports\ncode=Reports\n"
                + "[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\ndescription=Host\nowner=Projects\ncode=Projects\nstatus=1\n"
                + "[SessionRecord2]\nbirthDate=2024-03-01\n"
                + "[UserOrderRecord 7]\nnote=Projects\nlabel=Projects\\Plans\nslot=1\n"
                + "[UserCounterRecord]\ncode=DVD\ncount=1\n"
                + "[CatalogRecord]\nversion=7\nplatform=HOST-VM\norderNumber=1\n");
        window = standIn.window;
        assertEquals(7, standIn.selectedSet().createdTicks);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void failOverThenFailBackSendTheirOrders() throws Exception
    {
        standIn.popup("access$300");
        Window failover = waitForWindow(ContinuousReplicationFailoverDialog.class, null);
        press(failover, "Failover");
        waitFor(() -> !failover.isShowing());
        standIn.popup("access$400");
        Window failback = waitForWindow(ContinuousReplicationFailbackDialog.class, null);
        press(failback, "Fail back");
        press(waitForWindow(JDialog.class, null), "Yes");
        waitFor(() -> !failback.isShowing());

        List orders = standIn.service.getStore().list(Answers.FAILOVERS);
        assertEquals(2, orders.size());
        assertEquals(7, ((UserRecord2) orders.get(0)).version);
        assertTrue(((UserRecord2) orders.get(0)).signature.length() > 0);
        assertEquals(7, ((UserRecord2) orders.get(1)).version);
        assertEquals(1, ((UserRecord2) orders.get(1)).expiry);
    }

    @Test
    public void mediaRestoreOrdersTheRestoreFromTheMedium() throws Exception
    {
        standIn.popup("access$3800");
        WizardDialog wizard = (WizardDialog) waitForWindow(WizardDialog.class, null);
        press(wizard, "Next");
        press(wizard, "Select all");
        press(wizard, "Finish");
        Window info = waitForWindow(DiscTapeOrderInfoDialog.class, null);
        SwingUtilities.invokeAndWait(() -> {
            for (String text : new String[] {"Ann", "555 0100", "1 Main Street"}) {
                JTextComponent field = (JTextComponent) editable((Container) info, JTextComponent.class, "");
                field.setText(text);
                // as typed: the dialog checks its fields on each key release
                for (KeyListener l : field.getKeyListeners()) {
                    l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_E, 'e'));
                }
            }
        });
        press(info, "OK");
        waitFor(() -> !wizard.isShowing());

        UserProfile request = lastProcess();
        assertEquals("DVD", request.fax);
        assertEquals("Ann", request.homepage);
        assertEquals(1, wizard.getResult());
    }

    @Test
    public void validationSendsTheValidationRequest() throws Exception
    {
        int before = standIn.service.getStore().list(Answers.PROCESSES).size();
        standIn.popup("access$200");
        WizardDialog wizard = (WizardDialog) waitForWindow(WizardDialog.class, null);
        press(wizard, "Next");
        press(wizard, "Select all");
        press(wizard, "Finish");
        waitFor(() -> !wizard.isShowing());

        assertEquals(before + 1, standIn.service.getStore().list(Answers.PROCESSES).size());
        UserProfile request = lastProcess();
        assertEquals(1, request.quota);
        assertEquals("HOST", request.firstName);
        assertEquals(1, wizard.getResult());
    }

    @Test
    public void selectiveDeleteSendsTheSelectedSetsOrder() throws Exception
    {
        int before = standIn.service.getStore().list(Answers.PROCESSES).size();
        // the wizard's window is made once it holds its pages: made before, at the size of its
        // buttons alone, it may be kept at that size
        List early = new ArrayList();
        AWTEventListener made = e -> {
            WizardDialog w = e.getSource() instanceof WizardDialog ? (WizardDialog) e.getSource() : null;
            if (w != null && w.isDisplayable() && w.getPage() == null) {
                early.add(e);
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(made, AWTEvent.HIERARCHY_EVENT_MASK);
        standIn.popup("access$3300");
        WizardDialog wizard = (WizardDialog) waitForWindow(WizardDialog.class, null);
        Toolkit.getDefaultToolkit().removeAWTEventListener(made);
        assertEquals(0, early.size());
        press(wizard, "Next");
        onEdt(() -> assertEquals(wizard.getPreferredSize(), wizard.getSize()));
        press(wizard, "Next");
        press(wizard, "Select all");
        press(wizard, "Finish");
        // the delete is confirmed as the items page moves on
        press(waitForWindow(JDialog.class, JOptionPane.class), Messages.getString("button.yes"));
        waitFor(() -> !wizard.isShowing());

        assertEquals(before + 1, standIn.service.getStore().list(Answers.PROCESSES).size());
        UserProfile request = lastProcess();
        assertEquals(7, request.backupSetId);
        assertEquals("Projects", request.country);
    }

    @Test
    public void selectiveDeleteOfASetWithNoBackupSaysSo() throws Exception
    {
        Integer activities = Integer.valueOf(new SessionRecord2().getId());
        List saved = standIn.service.getStore().list(activities);
        standIn.service.getStore().replace(activities, new ArrayList());
        try {
            standIn.popup("access$3300");
            Window message = waitForWindow(JDialog.class, JOptionPane.class);
            String text = onEdt(() -> String.valueOf(((JOptionPane) find((Container) message, JOptionPane.class)).getMessage()));
            assertTrue(text, text.contains(Messages.getString("noBackedupFilesForSpecifiedConditions")));
            press(message, Messages.getString("button.ok"));
            waitFor(() -> !message.isShowing());
        }
        finally {
            standIn.service.getStore().replace(activities, saved);
        }
    }

    private static UserProfile lastProcess()
    {
        List sent = standIn.service.getStore().list(Answers.PROCESSES);
        return (UserProfile) sent.get(sent.size() - 1);
    }
}
