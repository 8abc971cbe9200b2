/*
 * When started, the thread only passes a Runnable to SwingUtil.invokeLater, and that Runnable
 * repaints the owner dialog, runs the task, and reports any Exception to ExceptionHandler.
 */
package app.user.snapvault;

import ds.errmsg.ExceptionHandler;

public final class BackgroundTask
    extends Thread {

    public SnapVaultDialog owner;
    public Runnable task;
    public boolean finished;

    public BackgroundTask(SnapVaultDialog dlg, Runnable run) {
        owner = dlg;
        task = run;
    }

    public final void run() {
        SwingUtil.invokeLater(new Runnable() {

            public final void run() {
                owner.repaint();
                try {
                	task.run();
                }
                catch(Exception exception) {
                	ExceptionHandler.handle(exception);
                }
                // Reached after a normal return or a caught Exception, so the flag marks the task
                // done either way.
                finished = true;
            }

        });
    }
}
