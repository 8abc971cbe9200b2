package ds.user.dialogs.setspopup.panel.osubpanels;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.dialogs.setspopup.PropertiesDialog;
import app.userapi.BackupListRequest;
import app.userapi.DeviceInfo;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import standin.StandInService;
import standin.Store;

/**
 * Properties > Advanced options of a file set against the stand-in service: the writers the set
 * excludes, saved by OK, are the ones the tab loads when the properties are opened again.
 */
public class AdvancedOptionsPanelStandInTest
{
    private StandInService service;
    private ApiManager api;
    private final JFrame owner = new JFrame();

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        service = new StandInService(Store.load(null));
        service.start(0);
        api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
    }

    @After
    public void stop() throws Exception
    {
        owner.dispose();
        api.stop();
        service.stop();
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
        service.getStore().add(sets, Collections.singletonList(set));
        // The set as the tree has it: listed by the service.
        BackupListRequest listed = new BackupListRequest();
        listed.createdTicks = 11;
        api.cancelRequest(listed, BackupListRequest.TYPE_LIST);
        UserProfile2 received = (UserProfile2) listed.responseItems.get(0);
        DeviceInfo writer = new DeviceInfo();
        writer.name = "System Writer";

        SwingUtilities.invokeAndWait(() -> {
            PropertiesDialog dialog = new PropertiesDialog(owner, true, api, received);
            AdvancedOptionsPanel panel = (AdvancedOptionsPanel) find(dialog, AdvancedOptionsPanel.class);
            panel.settings.errors = new ArrayList(Collections.singletonList(writer));
            // as the writer selection's OK does
            panel.modified = true;
            panel.popup.initialize();
            ((AbstractButton) button(dialog, Messages.getString("button.ok"))).doClick();
        });

        List[] loaded = new List[1];
        SwingUtilities.invokeAndWait(() -> {
            PropertiesDialog dialog = new PropertiesDialog(owner, true, api, received);
            loaded[0] = ((AdvancedOptionsPanel) find(dialog, AdvancedOptionsPanel.class)).settings.errors;
            dialog.dispose();
        });
        assertEquals(1, loaded[0].size());
        assertEquals("System Writer", ((DeviceInfo) loaded[0].get(0)).name);
    }

    private static Component find(Container c, Class type)
    {
        for (Component k : c.getComponents()) {
            Component r = type.isInstance(k) ? k : k instanceof Container ? find((Container) k, type) : null;
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private static Component button(Container c, String text)
    {
        for (Component k : c.getComponents()) {
            Component r = k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) ? k
                : k instanceof Container ? button((Container) k, text) : null;
            if (r != null) {
                return r;
            }
        }
        return null;
    }
}
