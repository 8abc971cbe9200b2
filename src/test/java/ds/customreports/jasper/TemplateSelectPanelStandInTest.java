package ds.customreports.jasper;

import static ds.user.StandInWindow.findAll;
import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.junit.Test;

import ds.customreports.datamanager.ReportDataAccess;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.util.dialog.WizardDialog;

/**
 * The custom report wizard's template page against the stand-in service (under Xvfb), made as
 * the wizard makes it.
 */
public class TemplateSelectPanelStandInTest
{
    @Test
    public void thePageIsMadeWithNoTemplateChosen() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        StandInWindow standIn = StandInWindow.connect(null);
        try {
            onEdt(() -> {
                WizardDialog wizard = new WizardDialog(new JFrame(), true);
                TemplateSelectPanel page = new TemplateSelectPanel(wizard, new ReportDataAccess(standIn.api, null), new ReportContext());
                // no template chosen yet, so the view is the user's to pick
                assertTrue(((JComboBox) findAll(page, JComboBox.class).get(1)).isEnabled());
                wizard.dispose();
            });
        }
        finally {
            standIn.stop();
        }
    }
}
