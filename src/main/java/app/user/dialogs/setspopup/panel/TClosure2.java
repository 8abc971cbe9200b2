package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler for list selection events in a {@link OutlookDirEmailsPanel}.
 */
final class TClosure2 implements ListSelectionListener {
    
    //Attributes
    private OutlookDirEmailsPanel panel;

    
    /**
     * @param panel The panel this object serves
     */
    TClosure2(final OutlookDirEmailsPanel panel){
        super();
        // The panel reference is fixed at construction.
        this.panel = panel;
    }


    //Overriden methods from interface ListSelectionListener
    @Override
    public final void valueChanged(final ListSelectionEvent e) {
        // Every selection change is forwarded, including the intermediate events fired while the
        // selection is still being adjusted.
        OutlookDirEmailsPanel.access$900(this.panel, e);
    }
}
