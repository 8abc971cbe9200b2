/*
 * Supplies seven employee-count ranges for a selection list, with keys 1 to 7 and each display
 * order equal to its key.
 */
package ds.user.dialogs.userinfo;

public final class EmployeeCountOptions
	extends OptionSource
{
	@Override
	public final OptionEntry[] getEntries()
	{
		// Each code is joined to the prefix below to form a message key, for example
		// "dialogs.initial.connect.employees.1TO50".
		return new OptionEntry[]
		{
			new OptionEntry(1,1,"1TO50"),
			new OptionEntry(2,2,"51TO200"),
			new OptionEntry(3,3,"201TO500"),
			new OptionEntry(4,4,"501TO1000"),
			new OptionEntry(5,5,"1001TO5000"),
			new OptionEntry(6,6,"5001TO10000"),
			new OptionEntry(7,7,"MORE10000")
		};
	}

	@Override
	public final String getKeyPrefix()
	{
		return "dialogs.initial.connect.employees.";
	}

}
