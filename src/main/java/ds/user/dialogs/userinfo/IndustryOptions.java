/*
 * Supplies eight industry choices whose keys and display orders both run from 1 to 8. Each code,
 * such as "MAN", is joined to the prefix below to form its message key.
 */
package ds.user.dialogs.userinfo;

public final class IndustryOptions
	extends OptionSource
{
	@Override
	public final OptionEntry[] getEntries()
	{
		return new OptionEntry[]
		{
			new OptionEntry(1,1,"MAN"),
			new OptionEntry(2,2,"RET"),
			new OptionEntry(3,3,"UTIL"),
			new OptionEntry(4,4,"COMP"),
			new OptionEntry(5,5,"BUS"),
			new OptionEntry(6,6,"MEDIA"),
			new OptionEntry(7,7,"FIN"),
			new OptionEntry(8,8,"PUB")
		};
	}

	@Override
	public final String getKeyPrefix()
	{
		return "dialogs.initial.connect.industry.";
	}

}
