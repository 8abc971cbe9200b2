/*
 * Runs as a thread with the given name whose run posts a JavaUserAdvancedClosure62Task to the
 * Swing event thread with invokeLater and then ends. The task reads owner.
 */
package ds.user;

import javax.swing.SwingUtilities;

final class JavaUserAdvancedClosure62 extends Thread {
    final JavaUserAdvanced owner;

    JavaUserAdvancedClosure62(JavaUserAdvanced jau, String s) {
        super(s);
        this.owner = jau;
    }

    @Override
    public final void run() {
        JavaUserAdvancedClosure62Task task = new JavaUserAdvancedClosure62Task(this);
        SwingUtilities.invokeLater(task);
    }
}
