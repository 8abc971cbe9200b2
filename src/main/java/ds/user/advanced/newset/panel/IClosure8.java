package ds.user.advanced.newset.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure8 implements ActionListener {
    private AdditionalOptionsPanel outer;
    
IClosure8(AdditionalOptionsPanel outer) {
    this.outer = outer;
    }
    @Override
    public final void actionPerformed(ActionEvent event) {
       // Forwards the click to AdditionalOptionsPanel.access$1700 with this listener's panel.
       AdditionalOptionsPanel.access$1700(outer, event);
}
}
