package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler for list selection events in a {@link SelectOutlookDirEmailsPanel}.
 */
final class SClosure2 implements ListSelectionListener {
    
    //Attributes
    private SelectOutlookDirEmailsPanel panel;

    
    /**
     * @param panel The panel this object serves
     */
    SClosure2(final SelectOutlookDirEmailsPanel panel){
        super();
        // The listener holds the panel for as long as it stays registered on a component.
        this.panel = panel;
    }


    //Overriden methods from interface ListSelectionListener
    @Override
    public final void valueChanged(final ListSelectionEvent e) {
        // Every selection change is forwarded, including the intermediate events fired while the
        // user is still dragging the selection.
        SelectOutlookDirEmailsPanel.access$900(this.panel, e);
    }
}
