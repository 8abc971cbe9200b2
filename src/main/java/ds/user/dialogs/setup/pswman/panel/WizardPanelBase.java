package ds.user.dialogs.setup.pswman.panel;

import ds.util.dialog.SimplePage;
import ds.util.windows.PendingActionQueue;

/**
 * Base for wizard pages whose validity, commit state and Next button all follow a single
 * isComplete() check.
 */
public abstract class WizardPanelBase extends SimplePage
{
    /**
     * Tracks dialogs that the page has opened, so execute() can deal with those still pending
     * when the wizard moves on.
     */
    PendingActionQueue windowHelper = new PendingActionQueue();

    @Override
    public final void execute()
    {
        windowHelper.runPending();
    }

    @Override
    public final boolean isValidPage()
    {
        return isComplete();
    }

    @Override
    public final boolean isCommitted() { return isComplete(); }

    @Override
    public final boolean canGoNext()
    {
                return isComplete();
    }

    protected abstract boolean isComplete();
}
