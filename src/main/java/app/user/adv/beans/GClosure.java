/*
 * Ties a spinner's enabled state to a check box: each action from the box enables the spinner when
 * ticked and disables it otherwise; the BackupSetOptions argument is not kept.
 */
package app.user.adv.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import widgets.beans.NumericSpinner;

final class GClosure implements ActionListener
{
	private JCheckBox checkBox;
	private NumericSpinner spinner;


	GClosure(BackupSetOptions w1, JCheckBox checkBox, NumericSpinner spinner)
	{
		super();
		this.checkBox = checkBox;
		this.spinner = spinner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (this.checkBox.isSelected())
		{
			this.spinner.setEnabled (true);
		}
		else
		{
			this.spinner.setEnabled (false);
		}
	}
}
