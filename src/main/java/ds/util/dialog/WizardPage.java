/*
 * Contract for a wizard page panel; WizardDialog.refreshPage reads getTitle from the step
 * component cast to this type.
 */
package ds.util.dialog;

import ds.util.windows.PendingAction;

import javax.swing.JComponent;

public interface WizardPage
extends PendingAction {
    public boolean canGoBack();

    public boolean canGoNext();

    public boolean canEnter();

    public boolean applyPage();

    public String getTitle();

    public String getPageDescription();

    public JComponent getPanel();
}
