/*
 * Supplies restore reasons in three groups. The entries with key 0 ("Human", "Internal",
 * "External") are the group headings that OptionComboModel will not let stay selected.
 */
package ds.user.dialogs.userinfo;

public final class RestoreReasonOptions
	extends OptionSource
{
	@Override
	public final String getKeyPrefix()
	{
		return "user.dialogs.restore.reason.";
	}

	@Override
	public final OptionEntry[] getEntries()
	{
		// Orders run 1 to 14 in array order, matching each entry's index plus one, which the
		// header skip relies on. The keys do not follow array position.
		return new OptionEntry[]
		{
			new OptionEntry(0,1,"Human"),
			new OptionEntry(3,2,"LOST"),
			new OptionEntry(1,3,"ACC"),
			new OptionEntry(2,4,"MAL"),
			new OptionEntry(6,5,"STOL"),
			new OptionEntry(11,6,"PREV"),
			new OptionEntry(0,7,"Internal"),
			new OptionEntry(4,8,"HARD"),
			new OptionEntry(5,9,"SOFT"),
			new OptionEntry(7,10,"COR"),
			new OptionEntry(0,11,"External"),
			new OptionEntry(8,12,"NAT"),
			new OptionEntry(9,13,"POW"),
			new OptionEntry(10,14,"OTHER")
		};
	}

}
