package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Handler for tree selection events in a {@link SelectOutlookDirEmailsPanel}.
 */
final class SClosure8 implements TreeSelectionListener {
    
    //Attributes
    private SelectOutlookDirEmailsPanel panel;
    
    
    /**
     * @param panel The panel this object serves
     */
    SClosure8(final SelectOutlookDirEmailsPanel panel){
        super();
        // The listener holds the panel for as long as it stays registered on the tree.
        this.panel = panel;
    }
    
    
    //Overriden methods from interface TreeSelectionListener
    @Override
    public final void valueChanged(final TreeSelectionEvent e) {
        // Every tree selection change is forwarded, including one made by restoring rows when
        // focus returns to the tree.
        SelectOutlookDirEmailsPanel.access$200(this.panel, e);
    }
}
