package ds.user.dialogs.newset.vmreplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import app.userapi.CustomerRecord;

/** Rules of the replicated-machines dialog: which cells may be edited, and the generation order. */
public class ReplicatedMachineRulesTest {

    private static CustomerRecord machine(String status) {
        CustomerRecord record = new CustomerRecord();
        record.country = status;
        return record;
    }

    @Test
    public void aRunningMachineCannotBeCheckedAndOnlyAFailOverRowTakesAGeneration() {
        MachineList model = new MachineList();
        List rows = new ArrayList();
        rows.add(machine("0"));
        rows.add(machine("1"));
        rows.add(machine("2"));
        rows.add(machine("3"));
        model.setRows(rows);
        assertTrue(model.isCellEditable(0, 0));
        assertTrue(model.isCellEditable(1, 0));
        assertFalse(model.isCellEditable(2, 0));
        assertFalse(model.isCellEditable(3, 0));
        assertTrue(model.isCellEditable(0, 7));
        assertFalse(model.isCellEditable(1, 7));
        assertFalse(model.isCellEditable(0, 5));
    }

    private static VmItem generation(long version, int size) {
        VmItem item = new VmItem();
        item.version = version;
        item.size = size;
        return item;
    }

    @Test
    public void generationsAreOrderedParentsFirst() {
        List items = new ArrayList();
        items.add(generation(4, 3));
        items.add(generation(3, 1));
        items.add(generation(2, 1));
        Collections.sort(items, new AqClosure(null));
        assertEquals(2L, ((VmItem) items.get(0)).version);
        assertEquals(3L, ((VmItem) items.get(1)).version);
        assertEquals(4L, ((VmItem) items.get(2)).version);
    }

    @Test
    public void theSameGenerationComparesEqual() {
        assertEquals(0, new AqClosure(null).compare(generation(3, 1), generation(3, 1)));
    }
}
