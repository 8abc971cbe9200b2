package app.user.dialogs.config.panels;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.label;
import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import app.user.UserSession;
import app.userapi.ChunkRecord;
import app.userapi.CounterRecord5;
import app.userapi.EventBatch;
import app.userapi.NamedIdRecord;
import app.userapi.UserRecord;
import app.userapi.UserProfile8;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.config.DialogContext;
import ds.util.ComboItem;
import ds.util.dialog.TabbedPageDialog;
import ds.util.windows.PendingActionQueue;
import widgets.beans.NumericSpinner;

/**
 * The advanced page of the configuration dialog against the stand-in service: the settings are
 * listed by name, a number is edited in the spinner, and the changed value is what the service
 * lists afterwards; in the configuration dialog, OK saves a changed Defaults value and an applied
 * Advanced value, and an online count saved on the Defaults page gives the user no edition and
 * is the generations new items take.
 */
public class AdvancedSetupPanelStandInTest
{
    private StandInWindow standIn;
    private long savedFlags = UserSession.flags;

    @Before
    public void start() throws Exception
    {
        standIn = StandInWindow.connect(null);
        EventBatch seed = new EventBatch();
        seed.requestItems.add(setting(572L, "TrashKeepDays", "7"));
        seed.requestItems.add(setting(900L, "ArchiveLogs", "Yes"));
        standIn.api.execute(seed, EventBatch.KIND_BODY);
    }

    private static UserProfile8 setting(long id, String name, String value)
    {
        UserProfile8 s = new UserProfile8();
        s.createdAt = id;
        s.title = name;
        s.summary = value;
        s.detail = name + " explained";
        return s;
    }

    @After
    public void stop() throws Exception
    {
        UserSession.flags = savedFlags;
        standIn.stop();
    }

    @Test
    public void changedNumberIsSentAndListedAgain() throws Exception
    {
        onEdt(() -> {
            UserSession.flags |= 1L;
            JDialog owner = new JDialog();
            DialogContext context = new DialogContext(new PendingActionQueue());
            context.dialog = new TabbedPageDialog(owner, true);
            AdvancedSetupPanel page = new AdvancedSetupPanel(standIn.api, context);
            assertEquals(2, page.settingCombo.getItemCount());
            assertEquals("ArchiveLogs", page.settingCombo.getItemAt(0).toString());
            assertTrue(page.valueCombo.isVisible());

            page.settingCombo.setSelectedIndex(1);
            assertEquals("TrashKeepDays", page.current.title);
            assertTrue(page.valueSpinner.isVisible());
            page.valueSpinner.setValue(Long.valueOf(14L));
            assertTrue(page.applyButton.isEnabled());
            page.applyButton.doClick();
            assertTrue(page.isModified());
            assertTrue(page.isCommitted());

            AdvancedSetupPanel again = new AdvancedSetupPanel(standIn.api, context);
            assertEquals(2, again.settingCombo.getItemCount());
            again.settingCombo.setSelectedIndex(1);
            assertEquals("14", ((UserProfile8) ((ComboItem) again.settingCombo.getSelectedItem()).getRecord()).summary);
            owner.dispose();
        });
    }

    @Test
    public void okSavesDefaultsAndAdvanced() throws Exception
    {
        onEdt(() -> {
            Messages.loadBundle("ds/errmsg/UserMsg");
            UserSession.flags |= 1L;
            NamedIdRecord rule = new NamedIdRecord();
            rule.recordId = 4L;
            rule.name = "Keep 30 days";
            standIn.service.getStore().add(Integer.valueOf(new CounterRecord5().getId()), Collections.singletonList(rule));
            ChunkRecord chunk = new ChunkRecord();
            standIn.api.execute(chunk, ChunkRecord.TYPE_FLAG);
            JDialog owner = new JDialog();
            TabbedPageDialog dialog = new TabbedPageDialog(owner, true);
            DialogContext context = new DialogContext(new PendingActionQueue());
            context.dialog = dialog;
            context.api = (UserRecord) chunk.responseItems.get(0);
            DefaultsPanel defaults = new DefaultsPanel(standIn.api, context);
            AdvancedSetupPanel advanced = new AdvancedSetupPanel(standIn.api, context);
            dialog.addPage("Defaults", defaults);
            dialog.addPage("Advanced", advanced);

            JComboBox rules = comboWith(defaults, "Keep 30 days");
            for (int i = 0; i < rules.getItemCount(); i++) {
                if (rules.getItemAt(i).toString().equals("Keep 30 days")) {
                    rules.setSelectedIndex(i);
                }
            }
            advanced.settingCombo.setSelectedIndex(1);
            advanced.valueSpinner.setValue(Long.valueOf(21L));
            advanced.applyButton.doClick();
            button(dialog, Messages.getString("button.ok")).doClick();

            assertEquals(4L, standIn.service.getStore().user("admin").record.createdTime);
            AdvancedSetupPanel again = new AdvancedSetupPanel(standIn.api, context);
            again.settingCombo.setSelectedIndex(1);
            assertEquals("21", ((UserProfile8) ((ComboItem) again.settingCombo.getSelectedItem()).getRecord()).summary);
            owner.dispose();
        });
    }

    @Test
    public void anOnlineCountSavedOnTheDefaultsPageSetsNoEditionBit() throws Exception
    {
        onEdt(() -> {
            Messages.loadBundle("ds/errmsg/UserMsg");
            UserSession.flags |= 1L;
            ChunkRecord chunk = new ChunkRecord();
            standIn.api.execute(chunk, ChunkRecord.TYPE_FLAG);
            JDialog owner = new JDialog();
            TabbedPageDialog dialog = new TabbedPageDialog(owner, true);
            DialogContext context = new DialogContext(new PendingActionQueue());
            context.dialog = dialog;
            context.api = (UserRecord) chunk.responseItems.get(0);
            DefaultsPanel defaults = new DefaultsPanel(standIn.api, context);
            dialog.addPage("Defaults", defaults);
            NumericSpinner online = (NumericSpinner) label(defaults, Messages.getString("dialogs.config.DefaultsPage.Online")).getLabelFor();
            // 4615 is 0x1207: 0x1200 the two bits the main window reads from this word as the
            // edition.
            online.field.setValue(4615d);
            online.field.postActionEvent();
            button(dialog, Messages.getString("button.ok")).doClick();

            // the session refreshed by OK: new items take the count saved
            assertEquals(7, UserSession.defaultGeneration);
            owner.dispose();
        });
    }

    private static JComboBox comboWith(Container c, String item)
    {
        for (Component k : c.getComponents()) {
            if (k instanceof JComboBox) {
                JComboBox combo = (JComboBox) k;
                for (int i = 0; i < combo.getItemCount(); i++) {
                    if (String.valueOf(combo.getItemAt(i)).equals(item)) {
                        return combo;
                    }
                }
            }
            JComboBox found = k instanceof Container ? comboWith((Container) k, item) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
