/*
 * Pairs a text field with a ">>" button for editing a value in a table cell. setText stores two
 * hint numbers along with the text. Pressing the button hands the text and hints to the
 * ValueChooser through TextButtonPanelBrowseHandler, and focus given to the panel is passed on to
 * the field.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

public final class TextButtonPanel extends JPanel {
	/**
	 * Hint values passed to the chooser; set by setText and zero until then.
	 */
	int hintWidth = 0;
	int hintHeight = 0;
	ValueChooser chooser;
	ShadedTextField textField = new ShadedTextField();
	private JButton browseButton = new FlatButton();

	public final String getText() {
		return this.textField.getText();
	}

	public final void setText(String text, int width, int height) {
		this.hintWidth = width;
		this.hintHeight = height;
		this.textField.setText(text);
	}

	public final ShadedTextField getTextField() {
		return this.textField;
	}

	public TextButtonPanel(ValueChooser chooser) {
		setLayout(new BorderLayout());
		addFocusListener(new TextButtonPanelFocusHandler(this));
		this.textField.setPreferredSize(new Dimension(4, 20));
		// The field's width may grow without limit while its height stays fixed at 20.
		this.textField.setMaximumSize(new Dimension(2147483647, 20));
		this.textField.setMinimumSize(new Dimension(4, 20));
		add(this.textField, "Center");
		this.browseButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		this.browseButton.setText(">>");
		this.browseButton.setPreferredSize(new Dimension(30, 20));
		this.browseButton.setMaximumSize(new Dimension(30, 20));
		this.browseButton.setMargin(new Insets(2, 2, 2, 2));
		this.browseButton.setMinimumSize(new Dimension(30, 20));
		this.browseButton.addActionListener(new TextButtonPanelBrowseHandler(this));
		add(this.browseButton, "East");
		((FlatButton) this.browseButton).setEffectsEnabled(false);
		this.chooser = chooser;
	}
}
