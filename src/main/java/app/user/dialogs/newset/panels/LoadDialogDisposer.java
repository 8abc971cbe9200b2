package app.user.dialogs.newset.panels;

final class LoadDialogDisposer implements Runnable
{
    private OptionLoadThread thread;

    LoadDialogDisposer(OptionLoadThread thread)
    {
        this.thread = thread;
    }

    @Override
    public final void run()
    {
        // keep the loading dialog up a little before closing it
        try
        {
            Thread.sleep(500L);
        }
        catch(Exception e)
        {
        }
        // The modal setVisible call in storePanelData returns only after this dispose.
        thread.owner.m_loadingDialog.dispose();
    }
}
