/*
 * Builds a bordered warning panel that stacks a bold titled line with a warning icon, two warning
 * lines, a detail line and a closing line in one GridBagLayout column, with texts taken from
 * message bundles. The constructor flag picks alternative texts for the first two lines and the
 * detail line; without it the detail line is blank. Key listeners added to the panel are also
 * attached to every nested component, so a key press reaches the listener whichever child has
 * focus.
 */
package ds.user.dialogs.delete.panels;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ds.user.pictures.Icons;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;

public final class RemoveWarningPanel2 extends JPanel{
	private JLabel titleLabel;
	private JLabel warningLine1Label;
	private JLabel warningLine2Label;
	private JLabel warningLine3Label;
	private JLabel detailLabel;

	public RemoveWarningPanel2(boolean withDrill){
		this.titleLabel = new JLabel();
		this.warningLine1Label = new JLabel();
		this.warningLine2Label = new JLabel();
		this.warningLine3Label = new JLabel();
		this.detailLabel = new JLabel();

		this.setBorder(BorderFactory.createEtchedBorder());
		this.setLayout(new GridBagLayout());
		this.titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
		this.titleLabel.setIcon(Icons.warningIcon);
		this.titleLabel.setText(Messages.getString("dialogs.delete.panel.RemoveWarningPanel.WARNING")); //$NON-NLS-1$
		// Equal minimum, preferred and maximum sizes pin the title at 200 by 50 pixels whatever
		// its text length.
		this.titleLabel.setMaximumSize(new Dimension(200, 50));
		this.titleLabel.setMinimumSize(new Dimension(200, 50));
		this.titleLabel.setPreferredSize(new Dimension(200, 50));

		GridBagConstraints gridBagConstraints;
		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.add(this.titleLabel, gridBagConstraints);

		this.warningLine1Label.setText(Messages.getString("dialogs.delete.panel.RemoveWarningPanel.warningLine1")); //$NON-NLS-1$
		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 5, 5);
		this.add(this.warningLine1Label, gridBagConstraints);

		this.warningLine2Label.setText(Messages.getString("dialogs.delete.panel.RemoveWarningPanel.warningLine2")); //$NON-NLS-1$
		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 15, 4, 5);
		this.add(this.warningLine2Label, gridBagConstraints);

		this.warningLine3Label.setText(Messages.getString("dialogs.delete.panel.RemoveWarningYPanel.warningLine3")); //$NON-NLS-1$
		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 4;
		// No anchor is set here, so this label keeps the default CENTER anchor, unlike the
		// WEST-anchored rows above; the 20-pixel bottom inset leaves space under the last row.
		gridBagConstraints.insets = new Insets(5, 15, 20, 5);
		this.add(this.warningLine3Label, gridBagConstraints);

		ResourceBundle resourceBundle;
		this.detailLabel.setText((resourceBundle = ResourceBundle.getBundle("ds/errmsg/UserMsg")).getString("dialogs.delete.panel.RemoveWarningPanel.warningLine3")); //$NON-NLS-1$
		(gridBagConstraints = new GridBagConstraints()).gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 15, 4, 5);
		this.add(this.detailLabel, gridBagConstraints);

		if (withDrill){
			this.warningLine1Label.setText(Messages.getString("dialogs.delete.panel.RemoveWarningPanel.warningLine1.wdrill")); //$NON-NLS-1$
			this.warningLine2Label.setText(Messages.getString("dialogs.delete.panel.RemoveWarningPanel.warningLine2.wdrill")); //$NON-NLS-1$
			this.detailLabel.setText(Messages.getString("dialogs.delete.panel.RemoveWarningPanel.warningLine3.wdrill")); //$NON-NLS-1$
		}else{
			// Without the flag the detail row is emptied, so only the generic warning lines show.
			this.detailLabel.setText(""); //$NON-NLS-1$
		}
	}

	/**
	 * Walks the component tree depth first, descending into each child's own children before
	 * adding the listener to that child; every Swing label is a Container, so labels are reached
	 * too.
	 */
	private void addListenerRecursively(Container container,
			KeyListener keyListener){
		Component[] component = container.getComponents();
		for (int i = 0; i < component.length; i++){
			if (component[i] instanceof Container )
				this.addListenerRecursively((Container)component[i], keyListener);
			component[i].addKeyListener(keyListener);
		}
	}

	@Override
	public final void addKeyListener(KeyListener keyListener){
		// The panel itself is registered here; the recursive walk starts from its children, so the
		// panel is not registered twice.
		super.addKeyListener(keyListener);

		try{
			this.addListenerRecursively(this, keyListener);
			return;
		}catch (Exception localException){
			ExceptionHandler.handle(localException);

			return;
		}
	}
}
