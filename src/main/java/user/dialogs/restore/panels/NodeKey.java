/*
 * Holds a label, a numeric key and a kind; two NodeKey objects are equal when their keys match,
 * whatever their label and kind.
 */
package user.dialogs.restore.panels;

final class NodeKey
{
    public String label;
	public long   key;
    public int    kind;

    @Override
    public final boolean equals(Object obj)
    {
        if(!(obj instanceof NodeKey)) 
        {
            return false;
        }
		return ((NodeKey) obj).key == key ? true : false;
    }

    NodeKey()
    {
    }

}
