package app.user.dialogs.filesum.discover;

import app.userapi.CountedRecord;
import app.userapi.ProfileRecord6;
import ds.errmsg.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lists the paths that did not validate, for the warning that asks whether to add them anyway.
 * A path did not validate when its checked label came back empty.
 */
final class PathWarningPanel extends JPanel
{
	/** One path that did not validate. */
	PathWarningPanel(ProfileRecord6 item)
	{
		setLayout(new GridBagLayout());
		addPath(item.host);
	}

	/**
	 * The checked labels (CountedRecord) and the items they were made from (ProfileRecord6), in
	 * the same order; the items whose label came back empty are listed.
	 */
	PathWarningPanel(ArrayList checked, ArrayList items)
	{
		setLayout(new GridBagLayout());
		for (int i = 0; i < checked.size() && i < items.size(); i++)
		{
			if (((CountedRecord) checked.get(i)).label.equals(""))
			{
				addPath(((ProfileRecord6) items.get(i)).host);
			}
		}
	}

	private void addPath(String path)
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = getComponentCount();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(2, 5, 2, 5);
		add(new JLabel(Messages.format("dialogs.filesum.discover.PathValidationStatus", path)), constraints);
	}
}
