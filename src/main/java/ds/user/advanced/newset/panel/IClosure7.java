package ds.user.advanced.newset.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure7 implements ActionListener {
    private AdditionalOptionsPanel outer;
    
IClosure7(AdditionalOptionsPanel outer) {
    this.outer = outer;
}
@Override
public final void actionPerformed(ActionEvent event) {
	// Forwards the click to AdditionalOptionsPanel.access$1600 with this listener's panel.
	AdditionalOptionsPanel.access$1600(outer, event);

}
}
