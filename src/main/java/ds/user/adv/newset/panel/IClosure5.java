package ds.user.adv.newset.panel;

import app.user.adv.beans.SelectionListener;
import ds.user.userutil.UserUtil;
import app.userapi.ChatMessage;
import ds.errmsg.Dialogs;

final class IClosure5 implements SelectionListener {
    private ReplicationLog outer;
    private ReplicationLog file;
    
IClosure5(ReplicationLog outer, ReplicationLog file) {
    this.outer = outer;
    this.file = file;
}
@Override
public final void selectionChanged() {
	// The order matters: settings go into preScanAllowed, separators are normalized, then it is
	// sent before anything is applied.
	outer.replicationOptions.applySettings(outer.settings.preScanAllowed);
	UserUtil.normalizeSeparators(outer.settings.preScanAllowed);
	try {
		outer.session.cancelRequest(outer.settings.preScanAllowed, ChatMessage.KIND_TWO);
		// If a message comes back, the error is shown and the settings are not applied.
		if(Dialogs.hasMessage(outer.settings.preScanAllowed)) {
			Dialogs.reportError(file, outer.settings.preScanAllowed);
			return;
		}

    	// Reached only when the send left no message; any exception ends the handler silently.
    	outer.replicationOptions.applySettings(outer.session, 0L, outer.settings.settings, outer.settings.name, file, false);
	} catch (Exception e) {
	}
}
}
