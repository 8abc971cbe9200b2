package app.user.dialogs.newset.panels;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import app.userapi.BackupItem;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;

/**
 * The new-set options page lets Next past exclusion and regular-expression items (action 3 and 4),
 * which the item pages add with no generations, while a backed-up item keeps its generations.
 */
public class SelectItemOptionsPanelTest
{
    @Test(timeout = 20000)
    public void nextPassesARegularExpressionItemWithNoGenerations() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        WizardContext context = new WizardContext();
        context.backupSet.status = 0;
        context.list = new ArrayList();
        List items = new ArrayList();
        BackupItem files = new BackupItem();
        files.path = "C:\\Data\\*.*";
        files.level = 3;
        BackupItem regex = new BackupItem();
        regex.path = ".*\\.tmp";
        regex.action = 4;
        items.add(files);
        items.add(regex);
        context.items = items;
        boolean[] next = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            SelectItemOptionsPanel page = new SelectItemOptionsPanel();
            page.initialize(context, null);
            page.canEnter();
            next[0] = page.canGoNext();
        });
        assertTrue(next[0]);
    }
}
