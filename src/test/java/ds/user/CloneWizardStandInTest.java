package ds.user;

import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.showingButton;
import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.walkToFinish;
import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.userapi.BackupItem;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import app.userapi.UserScores;
import ds.errmsg.Messages;
import ds.user.adv.newset.CloneBackupWizard;
import ds.user.dialogs.newset.CloneBackupSetWizard;
import ds.util.dialog.WizardDialog;
import standin.Store;

/**
 * Clone of a backup set from the main window against the stand-in service (under Xvfb), by the
 * advanced CloneBackupWizard and by the backup-set popup's CloneBackupSetWizard: the wizard opens
 * for the set selected in the backup sets tree (the advanced one on the original's retention rule),
 * Next walks its pages (retention, schedule and name) after another retention rule is chosen,
 * and Finish stores a new set named after the original, with the chosen rule, under the
 * original's computer.
 */
public class CloneWizardStandInTest
{
    private static StandInWindow standIn;
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void start() throws Exception
    {
        standIn = StandInWindow.loggedOn("[CounterRecord5]\nrecordId=1\nname=Keep 30 days\n\n"
            + "[CounterRecord5]\nrecordId=2\nname=Keep 7 versions\n\n"
            + "[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\ntoken=HOST\ndescription=Host\nowner=Documents\ncode=Documents\nstatus=1\ndelta=1\n");
        window = standIn.window;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void finishStoresTheCloneOfTheSelectedSet() throws Exception
    {
        cloneTheSelectedSet(set -> new CloneBackupWizard().runCloneWizard(window, window.apiBackend, set), "Keep 30 days");
    }

    @Test
    public void popupWizardFinishStoresTheCloneOfTheSelectedSetWithItsNotifications() throws Exception
    {
        BackupItem notification = new BackupItem();
        notification.recipient = "ops-desk";
        Object notifications = Store.part(new UserScores().getId(), "7 notifications");
        standIn.service.getStore().add(notifications, Collections.singletonList(notification));
        cloneTheSelectedSet(set -> new CloneBackupSetWizard().run(window, window.apiBackend, set), null);
        List sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        long clone = ((UserProfile2) sets.get(sets.size() - 1)).createdTicks;
        List kept = standIn.service.getStore().list(Store.part(new UserScores().getId(), clone + " notifications"));
        assertEquals(1, kept.size());
        assertEquals("ops-desk", ((BackupItem) kept.get(0)).recipient);
    }

    /**
     * Opens the wizard on the selected set, walks it to Finish, and checks the stored clone; where
     * shownRule is given, the retention page opens on it (the original's rule).
     */
    private static void cloneTheSelectedSet(Consumer<UserProfile2> wizardOn, String shownRule) throws Exception
    {
        List sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        int before = sets.size();
        UserProfile2 set = selectOriginal();
        assertEquals("Documents", set.owner);
        SwingUtilities.invokeLater(() -> wizardOn.accept(set));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        // The retention page comes first: the original's rule (the first) changed to the second.
        AbstractButton[] use = new AbstractButton[1];
        waitFor(() -> (use[0] = showingButton(wizard[0], Messages.getString("dialogs.setspopup.panel.RetentionPanel.UseRetentionRule"))) != null);
        JComboBox rules = onEdt(() -> (JComboBox) find(wizard[0].getContentPane(), JComboBox.class));
        waitFor(() -> rules.getItemCount() == 2);
        if (shownRule != null) {
            assertEquals(shownRule, onEdt(() -> use[0].isSelected() ? rules.getSelectedItem().toString() : "no rule"));
        }
        SwingUtilities.invokeAndWait(() -> {
            use[0].doClick();
            rules.setSelectedIndex(1);
        });
        walkToFinish(wizard[0]);

        sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        assertEquals(before + 1, sets.size());
        UserProfile2 clone = (UserProfile2) sets.get(before);
        assertEquals("Clone: Documents", clone.owner);
        assertEquals(2, clone.delta);
        assertEquals("HOST", clone.title);
        assertEquals(1, wizard[0].getResult());
        // Shown in the backup sets tree under the original's computer.
        JTree tree = onEdt(() -> (JTree) find(window.getContentPane(), JTree.class));
        SwingUtilities.invokeAndWait(() -> window.treeModel.refresh(true));
        waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (tree.getPathForRow(row).getPathCount() == 3 && tree.getPathForRow(row).getLastPathComponent().toString().equals("Clone: Documents")) {
                    return tree.getPathForRow(row).getPathComponent(1).toString().equals("HOST");
                }
            }
            return false;
        });
    }

    /** Selects the seeded set in the backup sets tree, which after the other test lists its clone first. */
    private static UserProfile2 selectOriginal() throws Exception
    {
        standIn.selectedSet();
        JTree tree = onEdt(() -> (JTree) find(window.getContentPane(), JTree.class));
        UserProfile2[] set = new UserProfile2[1];
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.setSelectionRow(row);
                set[0] = window.mainPanel.loadProfile(false, false);
                if (set[0] != null && "Documents".equals(set[0].owner)) {
                    return;
                }
            }
        });
        return set[0];
    }
}
