/*
 * A grouping node that builds its whole subtree at once and fetches nothing. For modes 1, 4 and 9
 * it adds a RootDumpNode first. In every mode it then adds the buffer and pipe nodes.
 */
package ds.user.tree.dump;

import ds.user.dialogs.newset.WizardContext;
import ds.api.abstractapi.ApiManager;

public final class DumpGroupNode extends DumpNode {

    /**
     * The group stands for no single dump target, so it has no suffix.
     */
    @Override
    public final String getSuffix() {
        return null;
    }


    public DumpGroupNode(final ApiManager serverConnector, final WizardContext properties, final int mode) {
        this(serverConnector, properties, mode, (byte) 0);
    }

    public DumpGroupNode(final ApiManager serverConnector, final WizardContext properties, final int mode,
                         final byte sortPriority) {
        super(serverConnector);
        // Only these three modes get the server-backed root entry. Any other mode shows just the
        // buffer and pipe nodes.
        if (mode == 1 || mode == 4 || mode == 9) {
            this.children.add(new RootDumpNode(serverConnector, properties));
        }


        this.children.add(new BufferDumpNode(serverConnector, properties));
        this.children.add(new PipeDumpNode(serverConnector, properties));
        this.loaded = true;
    }
}
