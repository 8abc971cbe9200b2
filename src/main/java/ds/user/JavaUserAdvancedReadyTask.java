/*
 * Enables serviceControl, sessionControl and connectionControl on the JavaUserAdvanced held by the
 * given JavaUserAdvancedClosure2 thread.
 */
package ds.user;

final class JavaUserAdvancedReadyTask implements Runnable {
    private JavaUserAdvancedClosure2 thread;
    
    JavaUserAdvancedReadyTask(JavaUserAdvancedClosure2 x) { thread = x; }
    
    public final void run() {
        thread.owner.serviceControl.setEnabled(true);
        thread.owner.sessionControl.setEnabled(true);
        thread.owner.connectionControl.setEnabled(true);
    }
}
