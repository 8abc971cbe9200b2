/*
 * Runnable that first asks for keyboard focus on the panel's dirTree and then selects the rows
 * passed in at construction.
 */
package ds.user.advanced.newset.panel;

final class RClosure6 implements Runnable {
    
    private int[] rows;
    
    private SelectItemsPanel panel;
    
    RClosure6(SelectItemsPanel panel, int[] rows) {
        this.panel = panel;
        this.rows = rows;
    }
    
    @Override
    public final void run() {
        panel.dirTree.requestFocus();
        panel.dirTree.setSelectionRows(rows);
    }
}
