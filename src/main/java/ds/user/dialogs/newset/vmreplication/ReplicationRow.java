/*
 * Wraps one BookRecord so it prints as format, then " host=", then title, for example "vm1
 * host=h1".
 */
package ds.user.dialogs.newset.vmreplication;

import app.userapi.BookRecord;

public final class ReplicationRow
{
	BookRecord location;

	public ReplicationRow(BookRecord location)
	{
		this.location = location;
	}

	final public String toString()
	{
		return location.format + " host=" + location.title;
	}
}
