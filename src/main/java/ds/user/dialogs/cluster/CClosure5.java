/*
 * Calls reloadData on the owning ClusterStatusDialog each time it runs, on whichever thread runs
 * it.
 */
package ds.user.dialogs.cluster;

final class CClosure5 implements Runnable {
    private ClusterStatusDialog owner;
    
    CClosure5(ClusterStatusDialog context) {
        owner = context;
    }

    @Override
    public final void run() {
        owner.reloadData();
    }
}
