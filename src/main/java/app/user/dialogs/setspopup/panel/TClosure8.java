package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Handler for tree selection events in a {@link OutlookDirEmailsPanel}.
 */
final class TClosure8 implements TreeSelectionListener {
    
    //Attributes
    private OutlookDirEmailsPanel panel;
    
    
    /**
     * @param panel The panel this object serves
     */
    TClosure8(final OutlookDirEmailsPanel panel){
        super();
        // The listener holds the panel while it stays registered.
        this.panel = panel;
    }
    
    
    //Overriden methods from interface TreeSelectionListener
    @Override
    public final void valueChanged(final TreeSelectionEvent e) {
        // Every tree selection change is forwarded, including one made by restoring rows when
        // focus returns to the tree.
        OutlookDirEmailsPanel.access$200(this.panel, e);
    }
}
