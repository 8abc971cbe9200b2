package ds.user;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import ds.user.dialogs.delete.AssistDeleteWizard;
import ds.user.dialogs.delete.DeleteRootNode;
import ds.util.dialog.WizardDialog;
import standin.Answers;

/**
 * Assisted delete from the backup-set popup against the stand-in service (under Xvfb): the window
 * is made at its pages' size; on the selection page the sets are cleared, one is checked by a
 * click on its check box, and Finish sends the stand-in the delete request of that set alone,
 * with the set's items, one named without a backslash as it is named; a check cancelled at the
 * confirmation is not kept once the sets are cleared.
 */
public class AssistDeleteWizardStandInTest
{
    private static StandInWindow standIn;
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void start() throws Exception
    {
        standIn = StandInWindow.loggedOn("[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\ndescription=Host\nowner=Documents\ncode=Documents\n"
                + "[BackupListRequest]\ncreatedTicks=8\ntitle=HOST\ndescription=Host\nowner=Mail\ncode=Mail\ntypeFlags=0x200\n"
                + "[UserOrderRecord 7]\nnote=\\\\HOST\\C$\nlabel=Letters\\Offer.doc\nslot=5\nownerId=2048\n"
                + "openedDate=2024-02-01 22:00\nclosedDate=2024-02-01 22:05\n"
                + "[UserOrderRecord 8]\nnote=\\\\HOST\\C$\nlabel=Mail\\Inbox.pst\nslot=5\nownerId=2048\n"
                + "openedDate=2024-02-01 22:00\nclosedDate=2024-02-01 22:05\n"
                + "[BackupListRequest]\ncreatedTicks=9\ntitle=HOST\ndescription=Host\nowner=State\ncode=State\n"
                + "[UserOrderRecord 9]\nnote=SystemState\nslot=8\nownerId=2048\n"
                + "openedDate=2024-02-01 22:00\nclosedDate=2024-02-01 22:05\n");
        window = standIn.window;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void finishDeletesTheCheckedSet() throws Exception
    {
        // the window is made once the wizard holds its pages: made before, at the size of its
        // buttons alone, it may be kept at that size
        List<AWTEvent> early = new Vector<AWTEvent>();
        AWTEventListener made = e -> {
            if (e.getSource() instanceof WizardDialog && ((WizardDialog) e.getSource()).isDisplayable()
                    && ((WizardDialog) e.getSource()).getPage() == null) {
                early.add(e);
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(made, AWTEvent.HIERARCHY_EVENT_MASK);
        // as the backup-set popup's Delete opens it
        SwingUtilities.invokeLater(() -> new AssistDeleteWizard().showWizard(window, window.apiBackend));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        Toolkit.getDefaultToolkit().removeAWTEventListener(made);
        Dimension[] size = new Dimension[2];
        SwingUtilities.invokeAndWait(() -> {
            size[0] = wizard[0].getPreferredSize();
            size[1] = wizard[0].getSize();
        });
        AbstractButton next = onEdt(() -> button(wizard[0], "Next"));
        waitFor(() -> next.isEnabled());
        SwingUtilities.invokeAndWait(() -> next.doClick());
        waitFor(() -> button(wizard[0], "Finish") != null && button(wizard[0], "Finish").isShowing());

        SwingUtilities.invokeAndWait(() -> {
            JTree tree = (JTree) find(wizard[0], JTree.class);
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
            }
            for (int r = 0; r < tree.getRowCount(); r++) {
                Object node = tree.getPathForRow(r).getLastPathComponent();
                if (node instanceof DeleteRootNode) {
                    DeleteRootNode set = (DeleteRootNode) node;
                    boolean wanted = set.toString().equals("HOST\\Documents");
                    if ((set.state != 0) != wanted) {
                        clickCheckBox(tree, r);
                    }
                    assertEquals(wanted, set.state != 0);
                }
            }
        });
        AbstractButton finish = onEdt(() -> button(wizard[0], "Finish"));
        SwingUtilities.invokeAndWait(() -> finish.doClick());
        waitFor(() -> !wizard[0].isShowing());

        List sent = standIn.service.getStore().list(Answers.PROCESSES);
        assertEquals(1, sent.size());
        assertEquals(7L, ((UserProfile) sent.get(0)).backupSetId);
        assertEquals(0, early.size());
        assertEquals(size[0], size[1]);
    }

    /**
     * A set that asks for the extra confirmation is checked and Finish is cancelled at that
     * confirmation; with every set then cleared, Finish tells that nothing is selected.
     */
    @Test
    public void finishWithNothingCheckedAfterACancelledConfirmation() throws Exception
    {
        SwingUtilities.invokeLater(() -> new AssistDeleteWizard().showWizard(window, window.apiBackend));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        StandInWindow.pressShowing(wizard[0], "Next");
        waitFor(() -> button(wizard[0], "Finish") != null && button(wizard[0], "Finish").isShowing());
        setChecked(wizard[0], "HOST\\Mail");
        StandInWindow.press(wizard[0], "Finish");
        Window confirm = StandInWindow.waitForWindow(JDialog.class, JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> button(confirm, "Cancel").doClick());
        waitFor(() -> !confirm.isShowing());

        setChecked(wizard[0], "");
        StandInWindow.press(wizard[0], "Finish");
        Window message = StandInWindow.waitForWindow(JDialog.class, JOptionPane.class);
        Object shown = onEdt(() -> ((JOptionPane) find(message, JOptionPane.class)).getMessage());
        SwingUtilities.invokeAndWait(() -> ((JOptionPane) find(message, JOptionPane.class)).setValue(JOptionPane.CLOSED_OPTION));
        Thread.sleep(300);
        boolean open = onEdt(() -> wizard[0].isShowing());
        StandInWindow.press(wizard[0], "Cancel");
        waitFor(() -> !wizard[0].isShowing());
        assertEquals("Nothing selected", shown);
        assertTrue(open);
    }

    /** Finish sends the checked set's items with the delete order. */
    @Test
    public void finishSendsTheItemsOfTheCheckedSet() throws Exception
    {
        assertEquals("\\\\HOST\\C$Letters\\Offer.doc", sentItem("HOST\\Documents"));
    }

    /** An item whose name holds no backslash (the set's system state) is sent as it is named. */
    @Test
    public void finishSendsAnItemNamedWithoutABackslash() throws Exception
    {
        assertEquals("SystemState", sentItem("HOST\\State"));
    }

    /**
     * Checks the set of that name alone and presses Finish; returns the path of the one item its
     * delete order sent. The order is then dropped from the stand-in's processes again.
     */
    private static String sentItem(String name) throws Exception
    {
        List before = new Vector(standIn.service.getStore().list(Answers.PROCESSES));
        SwingUtilities.invokeLater(() -> new AssistDeleteWizard().showWizard(window, window.apiBackend));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        StandInWindow.pressShowing(wizard[0], "Next");
        waitFor(() -> button(wizard[0], "Finish") != null && button(wizard[0], "Finish").isShowing());
        setChecked(wizard[0], name);
        StandInWindow.press(wizard[0], "Finish");
        waitFor(() -> !wizard[0].isShowing());
        List sent = standIn.service.getStore().list(Answers.PROCESSES);
        standIn.service.getStore().replace(Answers.PROCESSES, before);
        assertEquals(before.size() + 1, sent.size());
        List items = ((UserProfile) sent.get(sent.size() - 1)).requestItems;
        assertEquals(1, items.size());
        return ((ServerEndpoint) items.get(0)).path;
    }

    /** Expands the selection tree and checks the set of that name alone. */
    private static void setChecked(WizardDialog wizard, String name) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = (JTree) find(wizard, JTree.class);
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
            }
            for (int r = 0; r < tree.getRowCount(); r++) {
                Object node = tree.getPathForRow(r).getLastPathComponent();
                if (node instanceof DeleteRootNode && (((DeleteRootNode) node).state != 0) != node.toString().equals(name)) {
                    clickCheckBox(tree, r);
                }
            }
        });
    }

    /** A click within 14 pixels of the row's left edge: the check box of the row. */
    private static void clickCheckBox(JTree tree, int row)
    {
        Rectangle r = tree.getRowBounds(row);
        MouseEvent e = new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + r.height / 2, 1, false);
        for (MouseListener l : tree.getMouseListeners()) {
            l.mouseClicked(e);
        }
    }
}
