/*
 * Holds a panel's ParameterField entries in an untyped list, and getItem casts the entry at an
 * index.
 */
package ds.user.dialogs.restore.panels.beans;

import java.util.ArrayList;

public final class ParameterList
{
    public ArrayList items = new ArrayList();

    ParameterList() {}

    public final ParameterField getItem(int ix) {
        return((ParameterField)items.get(ix));
    }

}
