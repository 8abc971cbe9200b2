package ds.user.tree.MySql;

import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.MessageRecord;

import java.awt.Component;

/** MySql Server entry under the MySQL Server node */

final public class MySqlEntryNode extends TreeItem {
	// constructor
	public MySqlEntryNode(Component parent, ApiManager api, WizardContext context, MessageRecord record) {
		// The parent is always left null here; it is set afterwards by the adding node through
		// setParent.
		super(api); 
		// record the message Record
		this.info = record;
		// An entry is a leaf with nothing to fetch, so marking it loaded stops the tree from
		// calling loadChildren on it.
		this.loaded = true;

		// set the icon
		this.icon = Icons.mysqlEntry;

		// set the text
		this.setText(info.topic);

	}

	// public variables
	public MessageRecord info;
}
