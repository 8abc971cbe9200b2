package ds.tool;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TranslationStringFinderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Start fills the working Chinese file from the source table: by key when the English text
     * still matches, by English text under another key, with the mnemonic hint added; a text with
     * no translation is left out.
     */
    @Test
    public void startFillsTheChineseFileFromTheSources() throws Exception {
        File english = write("a.properties", "button.ok=OK", "button.cancel=Cancel", "menu.file=File");
        File chinese = write("a_zh.properties", "button.ok=\\u786e\\u5b9a", "button.cancel=\\u53d6\\u6d88",
                "menu.file=\\u6587\\u4ef6");
        File working = write("b.properties", "; new texts", "button.ok=OK", "dialog.close=Cancel", "menu.file=^File",
                "menu.help=Help");
        File target = new File(folder.getRoot(), "b_zh.properties");

        onEdt(() -> {
            TranslationStringFinder finder = new TranslationStringFinder();
            finder.model.addRow(english.getPath(), chinese.getPath());
            finder.englishField.setText(working.getPath());
            finder.chineseField.setText(target.getPath());
            finder.startSearch();
            finder.dispose();
        });

        assertEquals(Arrays.asList("; new texts", "button.ok=\\u786e\\u5b9a", "dialog.close=\\u53d6\\u6d88",
                "menu.file=\\u6587\\u4ef6(^F)"), Files.readAllLines(target.toPath(), StandardCharsets.ISO_8859_1));
    }

    private File write(String name, String... lines) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.ISO_8859_1);
        return file;
    }

    @Test
    public void removeDropsTheSelectedRow() throws Exception {
        onEdt(() -> {
            TranslationStringFinder finder = new TranslationStringFinder();
            finder.model.addRow("a.properties", "a_cn.properties");
            finder.model.addRow("b.properties", "b_cn.properties");
            finder.table.setRowSelectionInterval(0, 0);
            TranslationStringFinder.access$100(finder, null);
            assertEquals(1, finder.model.getRowCount());
            assertEquals("b.properties", finder.model.getValueAt(0, 1));
            finder.dispose();
        });
    }

    @Test
    public void moveUpSwapsTheSelectedRowWithTheOneAbove() throws Exception {
        onEdt(() -> {
            TranslationStringFinder finder = new TranslationStringFinder();
            finder.model.addRow("a.properties", "a_cn.properties");
            finder.model.addRow("b.properties", "b_cn.properties");
            finder.table.setRowSelectionInterval(1, 1);
            TranslationStringFinder.access$700(finder, null);
            assertEquals("b.properties", finder.model.getValueAt(0, 1));
            assertEquals("a.properties", finder.model.getValueAt(1, 1));
            finder.dispose();
        });
    }

    @Test
    public void moveDownLeavesTheLastRowInPlace() throws Exception {
        onEdt(() -> {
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
        });
    }
}
