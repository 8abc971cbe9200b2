package ds.util;

import java.util.ArrayList;

/**
 * An entry of a combo box: the text shown for it and the number it stands for, with an optional
 * object and list that the dialog keeps with the entry.
 */
public class ComboItem {

    private final String label;
    private final long value;
    private Object record;
    private ArrayList data;

    public ComboItem(String label, long value) {
        this.label = label;
        this.value = value;
    }

    /** The number this entry stands for (an id, a code or a flag set). */
    public long getValue() {
        return value;
    }

    /** The object kept with this entry, or null. */
    public Object getRecord() {
        return record;
    }

    public void setRecord(Object record) {
        this.record = record;
    }

    /** The list kept with this entry, or null. */
    public ArrayList getData() {
        return data;
    }

    public void setData(ArrayList data) {
        this.data = data;
    }

    /** The combo box shows this text. */
    @Override
    public String toString() {
        return label;
    }
}
