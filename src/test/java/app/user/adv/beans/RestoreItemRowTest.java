package app.user.adv.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.userapi.PairRecord;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import org.junit.Test;

public class RestoreItemRowTest {

    private static final ExecutionContext CONTEXT = new ExecutionContext() {
        public String getCommand() { return "DB1"; }
        public Date getStartDate() { return new Date(); }
        public long getContextId() { return 7L; }
    };

    private static PairRecord option(long id, long type, String key, String value) {
        PairRecord p = new PairRecord();
        p.min = id;
        p.max = type;
        p.key = key;
        p.value = value;
        return p;
    }

    @Test
    public void aYesNoOptionIsACheckBoxAndTicksSendAnUpdate() {
        RestoreItemRow row = new RestoreItemRow(option(4L, 1L, "Recover", "NO"), CONTEXT);
        final List<ActionEvent> seen = new ArrayList<>();
        row.listeners.add((java.awt.event.ActionListener) seen::add);
        JCheckBox box = (JCheckBox) row.firstControl;
        assertFalse(box.isSelected());
        assertEquals("NO", row.getRecord().value);

        box.doClick();

        assertEquals("YES", row.getRecord().value);
        assertEquals(4L, row.getRecord().min);
        assertEquals(1, seen.size());
        assertEquals(2, seen.get(0).getID());
        assertEquals("DB1", seen.get(0).getActionCommand());
    }

    @Test
    public void aTextOptionKeepsTheTextOfTheRowItReplaces() {
        RestoreItemRow old = new RestoreItemRow(option(9L, 2L, "Target", "a"), CONTEXT);
        ((JTextField) old.secondControl).setText("b");
        RestoreItemRow row = new RestoreItemRow(option(9L, 2L, "Target", "a"), CONTEXT);
        row.copyStateFrom(old);
        assertTrue(row.secondControl instanceof JTextField);
        assertEquals("b", row.getRecord().value);
    }
}
