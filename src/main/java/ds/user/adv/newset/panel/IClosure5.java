package ds.user.adv.newset.panel;

import app.user.adv.beans.SelectionListener;
import ds.user.userutil.UserUtil;
import app.userapi.ChatMessage;
import ds.errmsg.Dialogs;

final class IClosure5 implements SelectionListener {
    private ReplicationLog outer;
    private ReplicationLog parentPanel;
    
IClosure5(ReplicationLog outer, ReplicationLog parentPanel) {
    this.outer = outer;
    this.parentPanel = parentPanel;
}
@Override
public final void selectionChanged() {
	// The order matters: settings go into preScanAllowed, separators are normalized, then it is
	// sent before anything is applied.
	outer.replicationOptions.collectOptions(outer.settings.primaryOptions);
	UserUtil.startOfDay(outer.settings.primaryOptions);
	try {
		outer.session.execute(outer.settings.primaryOptions, ChatMessage.KIND_TWO);
		// If a message comes back, the error is shown and the settings are not applied.
		if(Dialogs.hasMessage(outer.settings.primaryOptions)) {
			Dialogs.reportError(parentPanel, outer.settings.primaryOptions);
			return;
		}

    	// Reached only when the send left no message; any exception ends the handler silently.
    	outer.replicationOptions.loadOptionsWithServer(outer.session, 0L, outer.settings.name, outer.settings.kind, parentPanel, false);
	} catch (Exception e) {
	}
}
}
