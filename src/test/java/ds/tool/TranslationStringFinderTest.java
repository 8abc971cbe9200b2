package ds.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TranslationStringFinderTest {

    @Test
    public void moveUpSwapsTheSelectedRowWithTheOneAbove() throws Exception {
        TranslationStringFinder finder = new TranslationStringFinder();
        finder.model.addRow("a.properties", "a_cn.properties");
        finder.model.addRow("b.properties", "b_cn.properties");
        finder.table.setRowSelectionInterval(1, 1);
        TranslationStringFinder.access$700(finder, null);
        assertEquals("b.properties", finder.model.getValueAt(0, 1));
        assertEquals("a.properties", finder.model.getValueAt(1, 1));
        finder.dispose();
    }

    @Test
    public void moveDownLeavesTheLastRowInPlace() throws Exception {
        TranslationStringFinder finder = new TranslationStringFinder();
        finder.model.addRow("a.properties", "a_cn.properties");
        finder.model.addRow("b.properties", "b_cn.properties");
        finder.table.setRowSelectionInterval(1, 1);
        TranslationStringFinder.access$800(finder, null);
        assertEquals("b.properties", finder.model.getValueAt(1, 1));
        finder.table.setRowSelectionInterval(0, 0);
        TranslationStringFinder.access$800(finder, null);
        assertEquals("a.properties", finder.model.getValueAt(1, 1));
        finder.dispose();
    }
}
