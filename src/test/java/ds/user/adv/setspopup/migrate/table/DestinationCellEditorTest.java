package ds.user.adv.setspopup.migrate.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * The destination column of the migrate-shares table: a single click starts editing, and before
 * any destinations are loaded the editor offers none and a value that matches no entry leaves the
 * combo box without a selection.
 */
public class DestinationCellEditorTest
{
    @Test
    public void singleClickEditsAndNoDestinationsBeforeLoading()
    {
        DestinationCellEditor editor = new DestinationCellEditor();
        JLabel cell = new JLabel();
        MouseEvent click = new MouseEvent(cell, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, 1, false);
        assertTrue(editor.isCellEditable(click));

        assertEquals(0, editor.getItems().length);
        JComboBox combo = (JComboBox) editor.getTableCellEditorComponent(null, "\\\\server\\share", true, 0, 1);
        assertEquals(-1, combo.getSelectedIndex());
        assertNull(editor.getCellEditorValue());
    }
}
