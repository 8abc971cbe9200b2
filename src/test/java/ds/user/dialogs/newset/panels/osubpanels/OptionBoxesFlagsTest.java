package ds.user.dialogs.newset.panels.osubpanels;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;

/**
 * The new-set option boxes write the set's flags as they show them: a box ticked and unticked
 * again leaves no flag of it behind.
 */
public class OptionBoxesFlagsTest
{
    @Before
    public void bundle()
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
    }

    @Test
    public void unTickedFlrClearsItsOptionFlag() throws Exception
    {
        WizardContext context = new WizardContext();
        context.backupSet.status = 29;
        long flags = onEdt(() -> {
            AdditionalOptionsPanel panel = new AdditionalOptionsPanel(null);
            panel.setData(context, null);
            panel.flrCheck.doClick();
            panel.flrCheck.doClick();
            return context.backupSet.optionFlags;
        });
        assertEquals(0L, flags & 0x8000000L);
    }

    @Test
    public void shadowCopyTickedAgainHasNoWriterFlagsLeft() throws Exception
    {
        WizardContext context = new WizardContext();
        long flags = onEdt(() -> {
            AdvancedOptionsPanel panel = new AdvancedOptionsPanel();
            panel.setData(context, null);
            panel.useVssCheck.doClick();
            panel.noWritersCheck.doClick();
            panel.useVssCheck.doClick();
            panel.useVssCheck.doClick();
            return context.backupSet.flags;
        });
        // shadow copy on, the writers box unticked: no "no writers" bit
        assertEquals(0x4000L, flags & 0xc000L);
    }
}
