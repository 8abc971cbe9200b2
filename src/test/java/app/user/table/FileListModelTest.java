package app.user.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import app.userapi.AccountDetails;
import app.userapi.AddressBlock;
import app.userapi.ProfileMessage;
import app.userapi.TimedValue;

/** The files-in-directory model: plain listings have no item behind a row, paged sources do. */
public class FileListModelTest {

    @Test
    public void pagedRowsKeepTheirItemFileRowsHaveNone() {
        FileListModel model = new FileListModel();
        model.setMode(36);
        ProfileMessage page = new ProfileMessage();
        AccountDetails item = new AccountDetails();
        item.title = "Inbox item";
        page.responseItems.add(item);
        model.loadItems(page);
        assertEquals("Inbox item", model.getRow(0).title);
        assertSame(item, model.getItem(0));

        model.setMode(0);
        AddressBlock listing = new AddressBlock();
        TimedValue file = new TimedValue();
        file.title = "a.txt";
        file.timestamp = 12L;
        listing.responseItems.add(file);
        model.setRows(listing);
        assertNull(model.getItem(0));
        assertEquals(Long.valueOf(12L), model.getValueAt(0, 1));
    }
}
