/*
 * Pairs a check box with the numeric id CheckListPanel matches it by.
 */
package app.user.adv.beans;

import javax.swing.JCheckBox;

final class CheckItem 
{
	JCheckBox checkBox;
	long itemId;
}
