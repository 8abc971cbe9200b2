package app.user.table;

import static org.junit.Assert.assertEquals;

import app.userapi.FileItem;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

/**
 * The find dialog sizes columns by index for each search kind (standard 7, one version 6, all
 * versions of a source 7), so the model's layouts must have those counts; rows show the found
 * item's name, path and size.
 */
public class FileListTableModelTest {

    @Test
    public void layoutsMatchTheSearchKindsAndRowsShowTheFoundFile() {
        FileListTableModel model = new FileListTableModel();
        model.initColumns(1);
        assertEquals(7, model.getColumnCount());
        model.setCompactColumns(true, 1);
        assertEquals(6, model.getColumnCount());
        model.initColumns(1);
        model.setExtendedColumns(true, 1);
        assertEquals(7, model.getColumnCount());

        FileItem item = new FileItem();
        item.label = "C:\\Data\\report.txt";
        item.value = 2048;
        item.recordedAt = new Date(0);
        item.sampleId = 5;
        ArrayList rows = new ArrayList();
        rows.add(item);
        model.initColumns(1);
        model.setCompactColumns(true, 1);
        model.setRows(rows);
        assertEquals("report.txt", model.getValueAt(0, 0));
        assertEquals(Long.valueOf(2048), model.getValueAt(0, 1));
        assertEquals("C:\\Data\\report.txt", model.getValueAt(0, 3));
        assertEquals(Long.valueOf(5), model.getValueAt(0, 4));
    }
}
