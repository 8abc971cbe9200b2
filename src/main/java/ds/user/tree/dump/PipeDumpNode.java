/*
 * A fixed tree node for the client pipe dump target: it shows a localized label, reports "*-" as
 * its suffix and is marked loaded when built.
 */
package ds.user.tree.dump;

import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.errmsg.Messages;
import ds.api.abstractapi.ApiManager;

public final class PipeDumpNode extends DumpNode {

    /**
     * The suffix is a constant, so this node needs no server request.
     */
    @Override
    public final String getSuffix() {
        return "*-";
    }


    public PipeDumpNode(final ApiManager serverConnector, final WizardContext properties) {
        super(serverConnector);
        this.icon = Icons.pipeIcon;
        this.setText(Messages.getString("tree.dump.dsclientPipe"));
        this.loaded = true;
    }
}
