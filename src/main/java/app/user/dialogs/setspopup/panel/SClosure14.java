package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Handler for focus events in a {@link SelectOutlookDirEmailsPanel}.
 */
final class SClosure14 extends FocusAdapter {

    //Attributes
    private SelectOutlookDirEmailsPanel panel;
    
    
    /**
     * @param panel The panel this object serves
     */
    SClosure14(final SelectOutlookDirEmailsPanel panel){
        super();
        // The panel reference is fixed at construction.
        this.panel = panel;
    }
    
    
    //Overriden methods from parent class FocusAdapter
    @Override
    public final void focusGained(final FocusEvent e) {
        // Only focus gain is handled; focus loss keeps the empty default from FocusAdapter.
        SelectOutlookDirEmailsPanel.access$800(this.panel, e);
    }
}
