/*
 * Callback that a page invokes whenever its setModified call changes its modified flag.
 */
package ds.util.dialog;

public interface ModifiedListener
{
	public void onModifiedChanged();
}
