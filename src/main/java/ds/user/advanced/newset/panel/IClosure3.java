package ds.user.advanced.newset.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure3 implements ActionListener {
    private AdditionalOptionsPanel outer;
    
IClosure3(AdditionalOptionsPanel outer) {
    this.outer = outer;
}
@Override
public final void actionPerformed(ActionEvent event) {
	// Forwards the click to AdditionalOptionsPanel.access$2300 with this listener's panel.
	AdditionalOptionsPanel.access$2300(outer, event);

}
}
