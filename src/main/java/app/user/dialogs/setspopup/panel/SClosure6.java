package app.user.dialogs.setspopup.panel;

/**
 * Runnable for restoring the tree selection in a {@link SelectOutlookDirEmailsPanel}.
 */
final class SClosure6 implements Runnable {
    
    //Attributes
    private int[] selectedRows;
    private SelectOutlookDirEmailsPanel panel;
    
    
    /**
     * @param panel The panel this object serves
     * @param selectedRows The rows to select in the tree of {@link #panel}.
     */
    SClosure6(final SelectOutlookDirEmailsPanel panel, final int[] selectedRows){
        super();
        this.panel        = panel;
        // The array is kept by reference, so changes made to it before this runs alter which rows
        // are selected.
        this.selectedRows = selectedRows;
    }
    
    
    //Overriden methods from interface Runnable
    @Override
    public final void run() {
        // Focus is requested before the selection is set, so the restored rows show as selected in
        // a focused tree.
        this.panel.folderTree.requestFocus();
        this.panel.folderTree.setSelectionRows(this.selectedRows);
    }
}
