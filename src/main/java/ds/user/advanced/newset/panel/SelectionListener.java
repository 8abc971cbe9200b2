/*
 * Keeps the wizard in step with the tree selection. The Next button follows whether the selected
 * node is enabled, and the set type and description come from the response item whose title
 * matches the selected node's text.
 */
package ds.user.advanced.newset.panel;

import app.userapi.EmptyRecord;
import app.userapi.UserSummary;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final
class SelectionListener
implements TreeSelectionListener
{
	private SetTypePanel panel;
	private FilterSettings host;
	private EmptyRecord data;

	SelectionListener(SetTypePanel panel1, FilterSettings host, EmptyRecord data)
	{
		this.panel = panel1;
		this.host = host;
		this.data = data;
	}

	@Override
	public final void valueChanged (TreeSelectionEvent e)
	{
		String name;
		final Object o = panel.tree.getLastSelectedPathComponent();
		// getSelectedNode is null when the selection is empty or is not a SetTypeNode, and Next is
		// then left unchanged.
		final SetTypeNode node = this.panel.getSelectedNode();

		if (node != null)
		{
			this.host.progressDialog.setNextEnabledDelayed(node.isEnabled());
		}

		// The selection may have been cleared.
		if (o == null)
		{
			return;
		}

		name = o.toString();

		for (int i = 0; i < data.responseItems.size(); i++)
		{
			final UserSummary item = (UserSummary) data.responseItems.get(i);

			// Titles must match exactly, and the loop does not stop at a match, so if titles
			// repeat, the last matching item sets the type and description.
			if (item.title.compareTo(name) == 0)
			{
				this.panel.setType = item.type;
				this.panel.descArea.setText(item.summary);
			}
		}
	}
}
