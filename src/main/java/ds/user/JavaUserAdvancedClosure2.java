/*
 * Waits half a second, then, if owner.enablePending is still set, calls access$1400(owner, false)
 * and hands control enabling to JavaUserAdvancedReadyTask.
 */
package ds.user;

import ds.util.GuiUtils;

final class JavaUserAdvancedClosure2 extends Thread {
    final JavaUserAdvanced owner;

    JavaUserAdvancedClosure2(JavaUserAdvanced o) { super(); owner = o; }
    
    public final void run() {
    
    	try {
    		// An interrupt ends the wait early and is ignored, so the check still runs.
    		sleep(500);
    	}
    	catch (InterruptedException e) {}
    	
        synchronized (owner.stateLock) {

            // A cleared flag ends the thread here and the controls stay as they are.
            if (!owner.enablePending) return;
                
            JavaUserAdvanced.access$1400(owner, false);
        }
        
        // Called after the lock is released.
        GuiUtils.invokeAndWaitSafely(new JavaUserAdvancedReadyTask(this));
    }
}
