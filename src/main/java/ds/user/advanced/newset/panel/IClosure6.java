package ds.user.advanced.newset.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class IClosure6 implements AncestorListener {
    private AdditionalOptionsPanel outer;
    
IClosure6(AdditionalOptionsPanel outer) {
    this.outer = outer;
}
@Override
public final void ancestorMoved(AncestorEvent event) {}

	@Override
	public final void ancestorAdded(AncestorEvent event) {
	// Only ancestorAdded does anything; the moved and removed events are ignored.
	AdditionalOptionsPanel.access$1500(outer, event);

}
@Override
public final void ancestorRemoved(AncestorEvent event) {}
}
