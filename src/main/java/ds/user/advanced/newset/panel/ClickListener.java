package ds.user.advanced.newset.panel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final
class ClickListener
extends MouseAdapter
{
	/** The containing panel. */
	private SetTypePanel owner;

	ClickListener(SetTypePanel p)
	{
		super();
		owner = p;
	}

	/** A left double click on an enabled set type finishes the wizard. */
	@Override
	public final void mouseClicked (MouseEvent e)
	{
		final SetTypePanel p = owner;

		// Only left double clicks count.
		if (
			(e.getClickCount() == 2) &&
			((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0))
		{
			// A double click on empty space or on a disabled type does nothing.
			final SetTypeNode node = p.getSelectedNode();

			if (node == null)
			{
				return;
			}
			else if (node.isEnabled())
			{
				p.host.progressDialog.finish();
			}
		}
	}
}
