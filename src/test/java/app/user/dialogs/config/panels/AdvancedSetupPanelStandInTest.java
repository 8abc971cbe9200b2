package app.user.dialogs.config.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import javax.swing.JDialog;

import app.user.UserSession;
import app.userapi.EventBatch;
import app.userapi.UserProfile8;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.user.dialogs.config.DialogContext;
import ds.util.ComboItem;
import ds.util.dialog.TabbedPageDialog;
import ds.util.windows.PendingActionQueue;
import standin.StandInService;
import standin.Store;

/**
 * The advanced page of the configuration dialog against the stand-in service: the settings are
 * listed by name, a number is edited in the spinner, and the changed value is what the service
 * lists afterwards.
 */
public class AdvancedSetupPanelStandInTest
{
    private StandInService service;
    private ApiManager api;
    private long savedFlags = UserSession.flags;

    @Before
    public void start() throws Exception
    {
        service = new StandInService(Store.load(null));
        service.start(0);
        api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
        EventBatch seed = new EventBatch();
        seed.requestItems.add(setting(572L, "TrashKeepDays", "7"));
        seed.requestItems.add(setting(900L, "ArchiveLogs", "Yes"));
        api.cancelRequest(seed, EventBatch.KIND_BODY);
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
        api.stop();
        service.stop();
    }

    @Test
    public void changedNumberIsSentAndListedAgain() throws Exception
    {
        UserSession.flags |= 1L;
        JDialog owner = new JDialog();
        DialogContext context = new DialogContext(new PendingActionQueue());
        context.dialog = new TabbedPageDialog(owner, true);
        AdvancedSetupPanel page = new AdvancedSetupPanel(api, context);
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

        AdvancedSetupPanel again = new AdvancedSetupPanel(api, context);
        assertEquals(2, again.settingCombo.getItemCount());
        again.settingCombo.setSelectedIndex(1);
        assertEquals("14", ((UserProfile8) ((ComboItem) again.settingCombo.getSelectedItem()).getRecord()).summary);
        owner.dispose();
    }
}
