package ds.user.xmlexport.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ds.user.tree.restoreitems.RestoreIconFactory;

import javax.swing.JTree;

import org.junit.Test;

/**
 * The check states the XML export dialog reads to pick what it exports: unchecking a folder
 * unchecks its records, a folder with some records checked is partly checked, and only record
 * nodes carry an id and kind to export.
 */
public class ExportTreeNodeTest {

    @Test
    public void togglingAFolderUnchecksItsRecordsAndAChildMakesItPartlyChecked() {
        RestoreIconFactory icons = new RestoreIconFactory(new JTree());
        FlaggedNode folder = new FlaggedNode("Schedules", null, null, icons, 2, 0L, 0L);
        FlaggedNode nightly = new FlaggedNode("Nightly", null, null, icons, 21, 7L, 0L);
        FlaggedNode weekend = new FlaggedNode("Weekend", null, null, icons, 21, 8L, 0L);
        folder.insert(nightly, 0);
        nightly.setParent(folder);
        folder.insert(weekend, 1);
        weekend.setParent(folder);

        assertTrue(folder.isChecked());
        folder.toggle();
        assertFalse(folder.isChecked());
        assertFalse(nightly.isChecked());
        assertFalse(weekend.isChecked());

        nightly.toggle();
        assertTrue(nightly.isChecked());
        assertTrue(folder.refreshState());
        // partly checked: neither checked nor exported as a whole
        assertFalse(folder.isChecked());
    }

    @Test
    public void onlyRecordNodesCarryAnIdAndKind() {
        RestoreIconFactory icons = new RestoreIconFactory(new JTree());
        FolderNode config = new FolderNode("Config", null, null, icons, 1);
        TimestampNode rule = new TimestampNode("Keep 30 days", null, null, icons, 31, 12L);

        assertFalse(config.hasRecordId());
        assertTrue(rule.hasRecordId());
        assertEquals(12L, rule.getRecordId());
        assertEquals(3, rule.getKind());
    }
}
