/*
 * Holds one fixed choice: its numeric key, the code appended to a message prefix, and a display
 * order that is -1 unless given.
 */
package ds.user.dialogs.userinfo;

public final class OptionEntry
{
	long key;
	String value;
	int order;

	public OptionEntry(long key, String value)
	{
		this.key = key;
		this.value = value;
		order = -1;
	}

	public OptionEntry(long key, int order, String value)
	{
		this(key, value);
		this.order = order;
	}
}
