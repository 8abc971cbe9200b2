package ds.user.adv.newset.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class IClosure6 implements AncestorListener {
    private ReplicationLog outer;
    
IClosure6(ReplicationLog outer) {
    this.outer = outer;
}
@Override
public final void ancestorMoved(AncestorEvent event) {}

	@Override
	public final void ancestorAdded(AncestorEvent event) {
	// Only ancestorAdded does anything; the moved and removed events are ignored.
	ReplicationLog.access$1500(outer, event);

}
@Override
public final void ancestorRemoved(AncestorEvent event) {}
}
