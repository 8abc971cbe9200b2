package app.user.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

import app.userapi.BackupItem;
import app.userapi.UserProfile2;

/** The backup items model: its rows are replaced wholesale, and may be cleared with null. */
public class BackupItemsModelTest {

    @Test
    public void itemsCanBeSetAgainAfterBeingCleared() {
        BackupItemsModel model = new BackupItemsModel();
        UserProfile2 source = new UserProfile2();
        model.setItems(source, null);
        assertEquals(0, model.getRowCount());

        ArrayList items = new ArrayList();
        BackupItem item = new BackupItem();
        item.name = "C:\\Data";
        items.add(item);
        model.setItems(source, items);
        assertEquals(1, model.getRowCount());
        assertSame(item, model.getItem(0));
    }
}
