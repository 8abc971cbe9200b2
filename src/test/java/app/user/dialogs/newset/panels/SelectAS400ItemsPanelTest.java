package app.user.dialogs.newset.panels;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.userapi.BackupItem;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;

/**
 * The AS400 items page of a new set.
 */
public class SelectAS400ItemsPanelTest
{
    @Test
    public void aRegularExpressionKeepsItsOptionsWhenTheListChanged() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        WizardContext context = new WizardContext();
        context.list = new ArrayList();
        List items = onEdt(() -> {
            SelectAS400ItemsPanel page = new SelectAS400ItemsPanel();
            page.initialize(context, null);
            BackupItem library = new BackupItem();
            library.path = "\\PAYROLL\\*.*";
            library.componentName = "AS4HOST";
            library.kind = 16;
            library.flags = 4L;
            page.itemListModel.addItem(library);
            BackupItem pattern = new BackupItem();
            pattern.path = "\\\\PAYROLL\\\\[^\\\\]*$";
            pattern.componentName = "AS4HOST";
            pattern.kind = 16;
            pattern.action = 4;
            // the options the regular expression dialog gave it
            pattern.flags = 3L;
            page.itemListModel.addItem(pattern);
            page.itemsChanged = true;
            page.canGoNext();
            return context.items;
        });
        for (Object o : items) {
            BackupItem item = (BackupItem) o;
            assertEquals(item.path, item.action == 4 ? 3L : 0L, item.flags);
        }
    }
}
