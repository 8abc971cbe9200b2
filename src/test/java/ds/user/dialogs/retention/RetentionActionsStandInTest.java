package ds.user.dialogs.retention;

import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.showingButton;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import app.user.UserSession;
import app.userapi.BoundsRecord;
import app.userapi.CountedLongMessage;
import app.userapi.CounterRecord5;
import app.userapi.NamedIdRecord;
import app.userapi.UserProfile2;
import ds.user.StandInWindow;
import ds.user.dialogs.retention.panels.ChooseNamePanel;
import ds.user.dialogs.retention.panels.RetentionContentsPanel;
import ds.user.dialogs.retention.panels.RetentionSummaryPanel;
import ds.user.dialogs.retention.panels.RetentionTypePanel;
import ds.util.dialog.WizardDialog;
import ds.util.ComboItem;
import standin.Store;

/**
 * The retention rules dialog against the stand-in service: it lists the service's rules by name,
 * Edit and Delete work on the selected rule only, and a rule made with New, renamed with Edit and
 * removed with Delete is so in the service; a new rule's name page describes it before it has a
 * name, counting its entries; a new rule's time-push page adds a period (the time-push rule
 * dialog), saved with the rule;
 * a new rule's time-based page adds two entries, which Edit shows again; Edit opens a rule under
 * its name, without the page that picks the rule; Assign to retention describes the chosen rule by
 * its name.
 */
public class RetentionActionsStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[CounterRecord5]\nrecordId=2\nname=Zeta\n[CounterRecord5]\nrecordId=1\nname=Alpha\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void listsTheRulesByName() throws Exception
    {
        onEdt(() -> {
            JFrame owner = new JFrame();
            RetentionActions dialog = new RetentionActions(owner, true, standIn.api);
            assertEquals(2, dialog.ruleModel.size());
            assertEquals("Alpha", dialog.ruleModel.get(0).toString());
            assertEquals(2L, ((ComboItem) dialog.ruleModel.get(1)).getValue());
            assertTrue(!dialog.editButton.isEnabled() && !dialog.deleteButton.isEnabled());
            dialog.ruleList.setSelectedIndex(1);
            assertTrue(dialog.editButton.isEnabled() && dialog.deleteButton.isEnabled());
            owner.dispose();
        });
    }

    @Test
    public void newEditAndDeleteAreHeld() throws Exception
    {
        JFrame owner = new JFrame();
        RetentionActions dialog = onEdt(() -> new RetentionActions(owner, true, standIn.api));
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor(() -> dialog.isShowing());
        String next = Messages.getString("button.next");
        String finish = Messages.getString("button.finish");
        script(next, next, "=Docs", finish);
        onEdt(() -> showingButton(dialog, Messages.getString("dialogs.retention.RetentionActions.New")).doClick());
        assertEquals("[Alpha, Docs, Zeta]", ruleNames().toString());
        assertEquals("Docs", onEdt(() -> dialog.ruleList.getSelectedValue().toString()));

        script(next, "=Documents", finish);
        onEdt(() -> dialog.editButton.doClick());
        assertEquals("[Alpha, Documents, Zeta]", ruleNames().toString());

        script(Messages.getString("button.yes"));
        onEdt(() -> dialog.deleteButton.doClick());
        assertEquals("[Alpha, Zeta]", ruleNames().toString());
        assertEquals(2, (int) onEdt(() -> dialog.ruleModel.size()));
        SwingUtilities.invokeAndWait(() -> {
            dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    public void aNewRulesNamePageDescribesItWithoutAName() throws Exception
    {
        JFrame owner = new JFrame();
        RetentionActions dialog = onEdt(() -> new RetentionActions(owner, true, standIn.api));
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor(() -> dialog.isShowing());
        String next = Messages.getString("button.next");
        String add = Messages.getString("dialogs.retention.panel.timebased.Add");
        script(next, Messages.getString("dialogs.retention.panel.contents.pageTimeBased"), next,
               add, "=3", "OK", add, "=5", "OK", next);
        SwingUtilities.invokeLater(() -> showingButton(dialog, Messages.getString("dialogs.retention.RetentionActions.New")).doClick());
        Window wizard = StandInWindow.waitForWindow(WizardDialog.class, null);
        ChooseNamePanel[] page = new ChooseNamePanel[1];
        waitFor(() -> (page[0] = StandInWindow.showing((Container) wizard, ChooseNamePanel.class)) != null);
        String summary = onEdt(() -> ((JTextArea) StandInWindow.find(page[0], JTextArea.class)).getText());
        assertTrue(summary, !summary.contains("null"));
        StandInWindow.press(wizard, Messages.getString("button.cancel"));
        waitFor(() -> !wizard.isShowing());
        SwingUtilities.invokeAndWait(() -> {
            dialog.dispose();
            owner.dispose();
        });
        // it counts the rule's entries: the two time-based ones
        assertTrue(summary, summary.contains("(2 "));
    }

    @Test(timeout = 60000)
    public void aTimePushPeriodAddedToANewRuleIsSavedWithIt() throws Exception
    {
        // The session of the stand-in's admin, whose privileges word (stubs/standin.ini) has the
        // time-push feature (a feature bit, not a licence).
        long features = UserSession.featureFlags;
        boolean loaded = UserSession.featuresLoaded;
        standIn.service.getStore().user("admin").record.offset = Store.load(new File("stubs/standin.ini")).user("admin").record.offset;
        UserSession.update(standIn.api, null);
        try {
            JFrame owner = new JFrame();
            RetentionActions dialog = onEdt(() -> new RetentionActions(owner, true, standIn.api));
            SwingUtilities.invokeLater(() -> dialog.setVisible(true));
            waitFor(() -> dialog.isShowing());
            String next = Messages.getString("button.next");
            script(next, Messages.getString("dialogs.retention.panel.contents.pageTimePush"), next,
                   Messages.getString("dialogs.retention.panel.timebased.Add"), "=3", Messages.getString("button.ok"),
                   next, "=Archive", Messages.getString("button.finish"));
            onEdt(() -> showingButton(dialog, Messages.getString("dialogs.retention.RetentionActions.New")).doClick());
            assertEquals("[Alpha, Archive, Zeta]", ruleNames().toString());
            long id = onEdt(() -> ((ComboItem) dialog.ruleList.getSelectedValue()).getValue());
            java.util.List periods = standIn.service.getStore().list(Store.part(new CountedLongMessage().getId(), Long.valueOf(id)));
            assertEquals(1, periods.size());
            assertEquals(3L, ((BoundsRecord) periods.get(0)).right);
            SwingUtilities.invokeAndWait(() -> {
                dialog.dispose();
                owner.dispose();
            });
        }
        finally {
            UserSession.featureFlags = features;
            UserSession.featuresLoaded = loaded;
        }
    }

    @Test(timeout = 60000)
    public void aRuleWithTwoTimeBasedEntriesIsSavedAndShownAgainByEdit() throws Exception
    {
        JFrame owner = new JFrame();
        RetentionActions dialog = onEdt(() -> new RetentionActions(owner, true, standIn.api));
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor(() -> dialog.isShowing());
        String next = Messages.getString("button.next");
        String add = Messages.getString("dialogs.retention.panel.timebased.Add");
        script(next, Messages.getString("dialogs.retention.panel.contents.pageTimeBased"), next,
               add, "=3", "OK", add, "=5", "OK", next, "=Timed", Messages.getString("button.finish"));
        onEdt(() -> showingButton(dialog, Messages.getString("dialogs.retention.RetentionActions.New")).doClick());
        assertEquals("[Alpha, Timed, Zeta]", ruleNames().toString());
        // Edit loads the rule again: its time-based page lists both entries.
        script(next);
        SwingUtilities.invokeLater(() -> dialog.editButton.doClick());
        Window wizard = StandInWindow.waitForWindow(WizardDialog.class, null);
        RetentionSummaryPanel[] page = new RetentionSummaryPanel[1];
        waitFor(() -> (page[0] = StandInWindow.showing((Container) wizard, RetentionSummaryPanel.class)) != null);
        onEdt(() -> {
            JTable table = (JTable) StandInWindow.find(page[0], JTable.class);
            assertEquals(2, table.getRowCount());
            assertTrue(table.getValueAt(1, 0).toString(), table.getValueAt(1, 0).toString().contains(": 5,"));
        });
        StandInWindow.press(wizard, Messages.getString("button.cancel"));
        waitFor(() -> !wizard.isShowing());
        SwingUtilities.invokeAndWait(() -> {
            dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    public void editOpensTheRuleUnderItsNameWithoutTheNewRulePage() throws Exception
    {
        JFrame owner = new JFrame();
        RetentionActions dialog = onEdt(() -> new RetentionActions(owner, true, standIn.api));
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor(() -> dialog.isShowing());
        SwingUtilities.invokeLater(() -> {
            dialog.ruleList.setSelectedIndex(0);
            dialog.editButton.doClick();
        });
        Window wizard = StandInWindow.waitForWindow(WizardDialog.class, null);
        waitFor(() -> StandInWindow.showing((Container) wizard, RetentionContentsPanel.class) != null
                || StandInWindow.showing((Container) wizard, RetentionTypePanel.class) != null);
        String title = onEdt(() -> ((WizardDialog) wizard).getTitle());
        boolean typePage = onEdt(() -> StandInWindow.showing((Container) wizard, RetentionTypePanel.class) != null);
        StandInWindow.press(wizard, Messages.getString("button.cancel"));
        waitFor(() -> !wizard.isShowing());
        SwingUtilities.invokeAndWait(() -> {
            dialog.dispose();
            owner.dispose();
        });
        assertEquals("Alpha", title);
        assertFalse(typePage);
    }

    @Test
    public void assignToRetentionDescribesTheRuleByItsName() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.createdTicks = 5;
        set.delta = 2;
        onEdt(() -> {
            JFrame owner = new JFrame();
            AssignToRetentionDlg dialog = new AssignToRetentionDlg(owner, true, standIn.api, set);
            assertEquals("Zeta", dialog.descriptionArea.getText());
            dialog.ruleCombo.setSelectedIndex(0);
            assertEquals("Alpha", dialog.descriptionArea.getText());
            dialog.dispose();
            owner.dispose();
        });
    }

    /** The names of the rules the service lists, sorted. */
    private java.util.List ruleNames()
    {
        java.util.List names = new java.util.ArrayList();
        for (Object rule : standIn.service.getStore().list(Integer.valueOf(new CounterRecord5().getId()))) {
            names.add(((NamedIdRecord) rule).name);
        }
        java.util.Collections.sort(names);
        return names;
    }

    /**
     * From another thread, one step after the other once it can be done in a showing window: a
     * button's text presses it, "=text" puts the text in the first editable text field.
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
                                if (done[0] || !w.isShowing() || w instanceof RetentionActions) {
                                    continue;
                                }
                                if (step.startsWith("=")) {
                                    JTextField field = field(w);
                                    if (field != null) {
                                        field.setText(step.substring(1));
                                        done[0] = true;
                                    }
                                }
                                else {
                                    AbstractButton b = showingButton(w, step);
                                    if (b != null && b.isEnabled() && ++seen[0] >= 3) {
                                        done[0] = true;
                                        // Pressed later, so a dialog it opens does not hold this thread.
                                        SwingUtilities.invokeLater(() -> b.doClick());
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

    private static JTextField field(Container c)
    {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextField && k.isShowing() && ((JTextField) k).isEditable()) {
                return (JTextField) k;
            }
            JTextField f = k instanceof Container ? field((Container) k) : null;
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
