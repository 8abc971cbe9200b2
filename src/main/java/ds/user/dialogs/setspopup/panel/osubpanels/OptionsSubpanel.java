/*
 * Settings-tab contract that adds bind, which attaches a wizard context and record, and
 * loadFromSettings, which refreshes the controls from them.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import app.user.dialogs.setspopup.SettingsTab;
import app.userapi.ExtendedRecord2;
import ds.user.dialogs.newset.WizardContext;

public interface OptionsSubpanel extends SettingsTab {
 public void loadFromSettings();
 public void bind( WizardContext context, ExtendedRecord2 userSet );
}
