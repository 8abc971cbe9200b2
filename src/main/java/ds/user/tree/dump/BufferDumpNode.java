/*
 * A fixed tree node for the client buffer dump target: it shows a localized label, reports "*" as
 * its suffix and is marked loaded when built.
 */
package ds.user.tree.dump;

import ds.user.pictures.Icons;
import ds.user.dialogs.newset.WizardContext;
import ds.errmsg.Messages;
import ds.api.abstractapi.ApiManager;

public final class BufferDumpNode extends DumpNode {

    /**
     * The suffix is a constant, so this node needs no server request.
     */
    @Override
    public final String getSuffix() {
        return "*";
    }


    public BufferDumpNode(final ApiManager serverConnector, final WizardContext properties) {
        super(serverConnector);
        this.icon = Icons.dumpIcon;
        this.setText(Messages.getString("tree.dump.dsclientBuffer"));
        this.loaded = true;
    }
}
