/*
 * On the Swing event thread, calls JavaUserAdvanced.access$500 with the parent thread's owner and
 * a null event.
 */
package ds.user;

final class JavaUserAdvancedClosure62Task implements Runnable {
    private JavaUserAdvancedClosure62 parent;

    JavaUserAdvancedClosure62Task(JavaUserAdvancedClosure62 thread) {
        this.parent = thread;
    }

    @Override
    public final void run() {
        JavaUserAdvanced.access$500(this.parent.owner, null);
    }
}
