package ds.user.dialogs.setspopup.panel.osubpanels;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.dialogs.setspopup.PropertiesDialog;
import app.userapi.BackupListRequest;
import app.userapi.DeviceInfo;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * Properties > Advanced options of a file set against the stand-in service: the writers the set
 * excludes, saved by OK, are the ones the tab loads when the properties are opened again; the
 * no-components box, ticked alone, is applied by OK and ticked when they are opened again.
 */
public class AdvancedOptionsPanelStandInTest
{
    private StandInWindow standIn;
    private final JFrame owner = new JFrame();

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
    }

    @After
    public void stop() throws Exception
    {
        SwingUtilities.invokeAndWait(owner::dispose);
        standIn.stop();
    }

    @Test
    public void excludedWritersSurviveReopening() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.createdTicks = 11;
        set.title = "PC1";
        set.owner = "Documents";
        set.flags = 0x1000;
        set.majorVersion = 6;
        set.deadline = 0x10;
        Object sets = Integer.valueOf(new BackupListRequest().getId());
        standIn.service.getStore().add(sets, Collections.singletonList(set));
        // The set as the tree has it: listed by the service.
        BackupListRequest listed = new BackupListRequest();
        listed.createdTicks = 11;
        standIn.api.execute(listed, BackupListRequest.TYPE_LIST);
        UserProfile2 received = (UserProfile2) listed.responseItems.get(0);
        DeviceInfo writer = new DeviceInfo();
        writer.name = "System Writer";

        SwingUtilities.invokeAndWait(() -> {
            PropertiesDialog dialog = new PropertiesDialog(owner, true, standIn.api, received);
            AdvancedOptionsPanel panel = (AdvancedOptionsPanel) find(dialog, AdvancedOptionsPanel.class);
            panel.settings.errors = new ArrayList(Collections.singletonList(writer));
            // as the writer selection's OK does
            panel.modified = true;
            panel.popup.enableApply();
            button(dialog, Messages.getString("button.ok")).doClick();
        });

        List[] loaded = new List[1];
        SwingUtilities.invokeAndWait(() -> {
            PropertiesDialog dialog = new PropertiesDialog(owner, true, standIn.api, received);
            loaded[0] = ((AdvancedOptionsPanel) find(dialog, AdvancedOptionsPanel.class)).settings.errors;
            dialog.dispose();
        });
        assertEquals(1, loaded[0].size());
        assertEquals("System Writer", ((DeviceInfo) loaded[0].get(0)).name);
    }

    @Test
    public void theNoComponentsBoxTickedAloneIsAppliedByOk() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.createdTicks = 12;
        set.title = "PC1";
        set.owner = "Documents";
        // VSS in use
        set.flags = 0x1000 | 0x4000;
        set.majorVersion = 6;
        set.deadline = 0x10;
        Object sets = Integer.valueOf(new BackupListRequest().getId());
        standIn.service.getStore().add(sets, Collections.singletonList(set));
        BackupListRequest listed = new BackupListRequest();
        listed.createdTicks = 12;
        standIn.api.execute(listed, BackupListRequest.TYPE_LIST);
        UserProfile2 received = (UserProfile2) listed.responseItems.get(0);

        SwingUtilities.invokeAndWait(() -> {
            PropertiesDialog dialog = new PropertiesDialog(owner, true, standIn.api, received);
            ((AdvancedOptionsPanel) find(dialog, AdvancedOptionsPanel.class)).noComponents.doClick();
            button(dialog, Messages.getString("button.ok")).doClick();
        });

        boolean[] ticked = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            PropertiesDialog dialog = new PropertiesDialog(owner, true, standIn.api, received);
            ticked[0] = ((AdvancedOptionsPanel) find(dialog, AdvancedOptionsPanel.class)).noComponents.isSelected();
            dialog.dispose();
        });
        assertTrue(ticked[0]);
    }
}
