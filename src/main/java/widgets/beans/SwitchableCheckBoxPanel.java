package widgets.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A checkbox displayed either as a checkbox or a label
 * 
 */
public final class SwitchableCheckBoxPanel extends JPanel {
	/**
	 * Label
	 */
	private JLabel label = new JLabel();

	/**
	 * Checkbox
	 */
	private JCheckBox checkBox = new JCheckBox();

	/**
	 * True when this is in checkbox mode, false when in label mode
	 */
	private boolean checkMode = true;

	/**
	 * Grid bag constraints
	 */
	private GridBagConstraints constraints;

	/**
	 * Create the panel in checkbox mode
	 */
	public SwitchableCheckBoxPanel() {
		// start in checkbox mode
		try {
			setLayout(new GridBagLayout());
			checkMode = true;
			// One cell with weight 1.0 and BOTH fill, so whichever child is shown fills the whole
			// panel. The same constraints are reused on every mode switch.
			constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
												 GridBagConstraints.CENTER,
												 GridBagConstraints.BOTH,
												 new Insets(0, 0, 0, 0), 0, 0);
			// Any exception during setup is swallowed, leaving the panel possibly without a layout
			// or child.
			add(checkBox, constraints);
		} catch (Exception e) {
		}
	}

	/**
	 * Add an action listener
	 * 
	 * @param listener
	 *            the action listener
	 */
	public final void addActionListener(ActionListener listener) {
		checkBox.addActionListener(listener);
	}

	/**
	 * The preferred size of the checkbox
	 * 
	 * @return the preferred size
	 */
	public final Dimension getPreferredSize() {
		Dimension d;
		// Always the checkbox size, even in label mode, so switching modes does not change the
		// panel's preferred size.
		return d = checkBox.getPreferredSize();
	}

	/**
	 * True when this is in checkbox mode, false when in label mode
	 * 
	 * @return checkMode
	 */
	public final boolean isCheckMode() {
		return checkMode;
	}

	/**
	 * Set up for keyboard focus
	 * 
	 * @return true
	 */
	public final boolean isFocusable() {
		return true;
	}

	/**
	 * Not a focus cycle root.
	 * 
	 * @return false
	 */
	public final boolean isFocusCycleRoot() {
		return false;
	}

	/**
	 * Return the selection of this panel
	 * 
	 * @return true if the checkbox is checked
	 */
	public final boolean isSelected() {
		return checkBox.isSelected();
	}

	/**
	 * Set the background color
	 * 
	 * @param color
	 *            the background color
	 */
	public final void setBackground(Color color) {
		super.setBackground(color);
		// These null checks matter because JPanel's constructor can call setBackground before the
		// field initializers have run.
		if (label != null)
			label.setBackground(color);
		if (checkBox != null)
			checkBox.setBackground(color);
	}

	/**
	 * Switch between checkbox mode and label mode
	 * 
	 * @param mode
	 *            true for checkbox mode, false for label mode
	 */
	public final void setCheckMode(boolean mode) {
		if (checkMode != mode) {
			checkMode = mode;
			if (checkMode) {
				// Only one child is present at a time; the hidden one keeps its own text and
				// mnemonic until copied here.
				remove(label);
				add(checkBox, constraints);
				// Text and mnemonic are copied from the outgoing component, so values set directly
				// on it carry over.
				checkBox.setText(label.getText());
				checkBox.setMnemonic(label.getDisplayedMnemonic());
			} else {
				remove(checkBox);
				add(label, constraints);
				label.setText(checkBox.getText());
				label.setDisplayedMnemonic(checkBox.getMnemonic());
			}
		}
		// Runs even when the mode is unchanged. No revalidate is called after swapping children.
		repaint();
	}

	/**
	 * Set the font
	 * 
	 * @param font
	 *            the font
	 */
	public final void setFont(Font font) {
		super.setFont(font);
		if (label != null)
			label.setFont(font);
		if (checkBox != null)
			checkBox.setFont(font);
	}

	/**
	 * Set the foreground color
	 * 
	 * @param color
	 *            the foreground color
	 */
	public final void setForeground(Color color) {
		super.setForeground(color);
		if (label != null)
			label.setForeground(color);
		if (checkBox != null)
			checkBox.setForeground(color);
	}

	/**
	 * Set target for label
	 * 
	 * @param target
	 *            the target for the label
	 */
	public final void setLabelTarget(Component target) {
		// Only affects the label, so it takes effect in label mode.
		label.setLabelFor(target);
	}

	/**
	 * Set the text for the checkbox and the label
	 * 
	 * @param text
	 *            the checkbox label
	 */
	public final void setText(String text) {
		// Both children are updated so the text survives either mode.
		label.setText(text);
		checkBox.setText(text);
	}

	/**
	 * Set the checkbox to its deselected state
	 * 
	 * @param deselect
	 *            ignored; the checkbox is always deselected
	 */
	public final void deselect(boolean deselect) {
		// Selection lives only in the checkbox and is kept while in label mode.
		checkBox.setSelected(false);
	}

	/**
	 * Set enabled flag
	 * 
	 * @param enabled
	 *            true if the panel is enabled
	 */
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Both children are updated, including the one not currently added.
		label.setEnabled(enabled);
		checkBox.setEnabled(enabled);
	}

	/**
	 * Set visible flag
	 * 
	 * @param visible
	 *            true if the panel is visible
	 */
	public final void setVisible(boolean visible) {
		super.setVisible(visible);
		label.setVisible(visible);
		checkBox.setVisible(visible);
	}
}
