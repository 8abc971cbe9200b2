/*
 * Tree node whose child loading only marks it loaded and sorts the children it already holds,
 * under a private lock; an exception from sorting goes to the shared handler instead of reaching
 * the caller.
 */
package ds.user.dialogs.newset.panels.tree;

import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;

import java.awt.Component;

import ds.api.abstractapi.ApiManager;

public final class LoadingTreeNode extends TreeItem {
	// Used for synchronization
	private Object lock = new Object();

	public LoadingTreeNode(final String s, final ApiManager api,
			final Component owner) {
		this(api, owner, null);
	}

	private LoadingTreeNode(final ApiManager api, final Component owner,
			final Object o) {
		super(api);
	}
	@Override
	protected final void loadChildren() {
		synchronized (lock) {
			this.loaded = true;
			try {
				sortChildren(this);
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		}
	}
}
