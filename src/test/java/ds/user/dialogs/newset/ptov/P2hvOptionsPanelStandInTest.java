package ds.user.dialogs.newset.ptov;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.api.abstractapi.StreamCodec;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.newset.WizardContext;
import ds.util.dialog.WizardDialog;

/**
 * The Hyper-V options step of the P2V wizard against the stand-in service (under Xvfb): it starts
 * from the source computer's name and account, keeps the step until the host and folder are given,
 * stores the options in the set, and picks the virtual switch from the list the service returns.
 */
public class P2hvOptionsPanelStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        standIn = StandInWindow.connect("[GroupRecord]\ntitle=External LAN\n\n[GroupRecord]\ntitle=Internal\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void optionsAreStoredAndTheSwitchIsPickedFromTheHost() throws Exception
    {
        WizardContext ctx = new WizardContext();
        ctx.backupSet.status = 40;
        ctx.backupSet.serverName = "\\\\PC-01";
        ctx.backupSet.userName = "bob";
        ctx.backupSet.domain = "CORP";
        ctx.backupSet.password = StreamCodec.encodeString("secret");

        onEdt(() -> {
            WizardDialog dialog = new WizardDialog((java.awt.Frame) null, true);
            P2hvOptionsPanel panel = new P2hvOptionsPanel();
            panel.initialize(ctx, null);
            panel.setApiClient(standIn.api);
            panel.setDialog(dialog);
            assertTrue(panel.canEnter());
            assertEquals("PC-01", panel.vmNameField.getText());
            assertEquals("bob", panel.userField.getText());
            assertFalse(panel.userField.isEnabled());

            // no host yet: the step stays (the message box is closed by the timer)
            Timer closer = clickWhenShown(null, "button.ok");
            assertFalse(panel.canGoNext());
            closer.stop();

            panel.hostField.setText("HV-01");
            panel.pathField.setText("D:\\VMs");
            panel.updateState();

            // the switch dialog lists the host's switches after "not connected"; the second is picked
            Timer picker = clickWhenShown(SelectVirtualSwitchDialog.class, "button.ok");
            panel.selectSwitch();
            picker.stop();
            assertEquals("Internal", panel.switchField.getText());

            panel.fixedDiskRadio.setSelected(true);
            assertTrue(panel.canGoNext());
            assertEquals("HV-01", ctx.backupSet.machine);
            assertEquals("PC-01", ctx.backupSet.machineName);
            assertEquals("D:\\VMs", ctx.backupSet.hostPath);
            assertEquals("Internal", ctx.backupSet.networkName);
            assertEquals("bob", ctx.backupSet.networkUser);
            assertEquals("secret", StreamCodec.decodeString(ctx.backupSet.networkPassword));
            assertEquals(P2hvOptionsPanel.FIXED_DISKS | P2hvOptionsPanel.SAME_CREDENTIALS | P2hvOptionsPanel.SAME_NAME,
                    ctx.backupSet.destType);
            dialog.dispose();
        });
    }

    /**
     * Waits for a modal window of that class (any dialog when null) to show, picks the last entry
     * of its combo box, if any, and presses the button with that label.
     */
    private static Timer clickWhenShown(final Class type, final String key)
    {
        final String label = Messages.getString(key);
        Timer t = new Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    Window w = windows[i];
                    if (!w.isShowing() || (type != null && !type.isInstance(w))) {
                        continue;
                    }
                    JComboBox combo = (JComboBox) find(w, JComboBox.class);
                    if (combo != null && combo.getItemCount() > 0) {
                        combo.setSelectedIndex(combo.getItemCount() - 1);
                    }
                    AbstractButton b = button(w, label);
                    if (b != null) {
                        b.doClick();
                        return;
                    }
                }
            }
        });
        t.start();
        return t;
    }
}
