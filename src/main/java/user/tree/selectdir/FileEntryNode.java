/*
 * Leaf node for one file entry, labelled with its title. It gets the Exchange database icon when
 * the title ends in ".edb" in any letter case, such as "Mail.EDB", and the plain file icon
 * otherwise.
 */
package user.tree.selectdir;

import ds.api.abstractapi.ApiManager;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.TimedValue;

public final class FileEntryNode extends TreeItem {
    public FileEntryNode(ApiManager apiManager, TimedValue entry) {
        super(apiManager);
        String s;
        if ((s = entry.title.toLowerCase()).endsWith(".edb")) {
            this.icon = Icons.exchangeDatabase;
        } else {
            this.icon = Icons.file;
        }
        this.loaded = true;
        this.setText(entry.title);
    }
}
