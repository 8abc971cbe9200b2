package ds.user.dialogs.newset.panels.osubpanels;

import ds.user.dialogs.newset.WizardContext;
import app.userapi.ExtendedRecord2;

/**
 * Interface for common methods shared by all sub-panels.
 */
public interface SubPanel
{
	/**
	 * Updates the content of the panel using settings provided by the setData(WizardContext,
	 * ExtendedRecord2) method.
	 */
	void refresh();

	/**
	 * Sets the settings used by the sub-panel. Implementations keep a reference of these
	 * settings in order to use it in other methods of the sub-panel.
	 */
	void setData(WizardContext wizardcontext, ExtendedRecord2 extendedrecord2);
}
