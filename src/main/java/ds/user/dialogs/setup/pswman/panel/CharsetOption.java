/*
 * Pairs a localized combo label with its charset string; a null charset marks the custom entry.
 */
package ds.user.dialogs.setup.pswman.panel;

import ds.errmsg.Messages;

final class CharsetOption
{
	private String label;
	String value;

	public CharsetOption(String messageKey,
							 String charset)
	{
		label = Messages.getString(messageKey);
		value = charset;
	}

	@Override
	public final String toString() { return label; }
}
