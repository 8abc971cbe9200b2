/*
 * Default WizardPage panel that answers true to every can/apply check, does nothing in execute,
 * titles itself "Contents" and returns itself from getPanel, so a subclass overrides only what it
 * needs.
 */
package ds.util.dialog;

import ds.util.ReentryGuard;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BasePage2
extends JPanel
implements WizardPage {
    /**
     * Can be replaced through setLock, so this page can share one guard with another owner.
     */
    public ReentryGuard lock = new ReentryGuard();

    public void setLock(ReentryGuard reentryGuard) {
        this.lock = reentryGuard;
    }

    @Override
    public boolean canEnter() {
        return true;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean canGoNext() {
        return true;
    }

    @Override
    public String getPageDescription() {
        return "Please define a 'public String getPageDescription()' implementation";
    }

    @Override
    public void execute() {
    }

    @Override
    public String getTitle() {
        return "Contents";
    }

    @Override
    public boolean applyPage() {
        return true;
    }

    @Override
    public JComponent getPanel() {
        return this;
    }
}
