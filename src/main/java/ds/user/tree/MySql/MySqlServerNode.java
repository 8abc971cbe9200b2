package ds.user.tree.MySql;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.AccountInfo;
import app.userapi.ComponentRecord;
import app.userapi.MessageRecord;

import java.awt.Component;
import java.util.ArrayList;

/** MySql Server sub folder in a server tree node.
 * Entries are added as child nodes; informational values (such as the
 * product version) are stored in the context's list instead.
 * */

final public class MySqlServerNode extends TreeItem {

	// constructor
	public MySqlServerNode(Component parent, ApiManager api, WizardContext context) {
		// call super
		super(api);

		// SET VARIABLES
		this.parentComponent = parent;
		this.settings = context;
		if (settings.list == null) { settings.list = new ArrayList(); }

		// SET ICON
		this.icon = Icons.mysqlServer;

		// INITIALISE ENTRIES UNDER THIS NODE
		// strip the leading backslashes from the server path
		StringBuffer sb = new StringBuffer(settings.backupSet.serverPath);

		int ix = 0;
		while (sb.charAt(ix) == '\\') { ix++; }
		if (ix>0) {
			sb = sb.delete(0, ix);
		}
		sb.append("\\MySQL Server");
		this.setText(sb.toString());

		// load the MySQL info from the server
		loadChildren();
	}

	// private variables
	private Component parentComponent;
	private WizardContext settings;

	// other functions

	/** load the MySQL information from the server */
	protected final void loadChildren() {
		// set status
		loaded = true;

		// clear anything existing
		children.clear();
		settings.list.clear();

		// declarations
		AccountInfo requestInfo;

		try {
			// REQUEST THE QUERY INFO
			requestInfo = new AccountInfo();

			// Set Account Information
			requestInfo.title = settings.backupSet.serverPath;
			requestInfo.note = "\u0006";
			int ix = 0;
			while (requestInfo.title.charAt(ix) == '\\') { ix++; }
			if (ix > 0) {
				requestInfo.title = requestInfo.title.substring(ix);
			}
			requestInfo.code = settings.backupSet.code;
			requestInfo.subtitle = settings.backupSet.subtitle;
			
			// make request
			api.execute(requestInfo, AccountInfo.HEADER_SPEC);

			// show any error returned with the request
			Dialogs.showError(parentComponent, requestInfo);

			// LOAD RESULTS
			for (int ix1=0; ix1<requestInfo.responseItems.size(); ix1++) {
				// get the info record
				MessageRecord record = (MessageRecord) requestInfo.responseItems.get(ix1);

				// a negative mode marks an informational value such as ProductVersion (not an entry like a database)
				// the key is in topic, the value in channel
				if (record.mode < 0) {

					MessageRecord info = record;
					MySqlServerNode parent = this;

					// find or create the MySQL Server row
					ComponentRecord row = null;
					boolean found = false;
					String srv = "MySQL Server";

					for (int ix3 = 0; ix3<parent.settings.list.size(); ix3++) {
						row = (ComponentRecord) parent.settings.list.get(ix3);
						if (row.name.equalsIgnoreCase(srv)) found = true;
					}

					if (!found) {
						row = new ComponentRecord();
						row.metaSymbolCheck = 18;
						row.name = srv;
						row.label = srv;
						parent.settings.list.add(row);
					}

					// product version is appended to the node name
					if (info.topic.compareTo("ProductVersion") == 0) {

						row.version = info.channel;
						String ver = info.channel;
						parent.setText(parent.getText() + " " + ver);
						row.version = info.channel;
					}

					// Error is put in the parent node name
					else if (info.topic.compareTo("Error") == 0) {
						row.version = info.channel;
						String contents = " (" + info.channel + " )";
						parent.setText(parent.getText() + contents);
					}

					// Put all other values in the detail column
					else {
						row.detail = info.channel + "\\" + info.topic; 
					}
				}

				// add the records as usual
				else {
					MySqlEntryNode node = new MySqlEntryNode(parentComponent, api, settings, record);
					this.children.add(node);
					node.setParent(this);
				}
			}

			// sort the entry nodes
			if (this.getChildCount()>0) {
				if (this.getChildAt(0) instanceof MySqlEntryNode) sortChildren(this);
			}

	    }
	    catch (Exception err) { ExceptionHandler.handle(err); }
	} // end load
}
