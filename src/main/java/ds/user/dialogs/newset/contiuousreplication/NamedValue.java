/*
 * Pairs a name with a long value, and toString returns only the name, so the object shows by its
 * name in lists; the record constructor takes the record's port as the value.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.UserRecord2;

public final class NamedValue implements Comparable {
    
    public long value;
    public String name;
    
    public NamedValue() {
    }
    
    public NamedValue(String name, long value) {
        this.value = value;
        (this).name = name;
    }

    public NamedValue(UserRecord2 record) {
        value = record.port;
        name = record.name;
    }
    
    public final String toString() {
        return name;
    }

    public final int compareTo(Object o) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Builds a new instance that holds the same value and the same name reference.
     */
    public final Object clone() {
        NamedValue v = this;
        NamedValue clone = new NamedValue();
        clone.value = v.value;
        clone.name = v.name;
        return clone;
    }
}
