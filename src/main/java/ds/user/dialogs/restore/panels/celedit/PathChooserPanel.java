/*
 * Text field with a ">>" browse button to its right, used as the editing component for a table
 * cell. setTextAt records the cell position along with the text; pressing the button hands the
 * current text and that position to the ValueChooser owner and replaces the text with its answer
 * unless the answer is null. With no owner, as after the no-argument constructor, the button does
 * nothing.
 */
package ds.user.dialogs.restore.panels.celedit;

import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public final class PathChooserPanel extends JPanel {
    /**
     * Row and column of the cell being edited, passed to the owner's choose call; both start at 0.
     */
    int r = 0;
    int c = 0;
    ValueChooser owner;
    ShadedTextField textField;
    private JButton browseButton;
    
    public final String getText()
    {
    	return textField.getText();
    }
    
    public final void setTextAt(String text, int r, int c)
    {
    	this.r = r;
    	this.c = c;
   		textField.setText(text);
    }
    
    public final void setEditable(boolean value)
    {
    	textField.setEditable(value);
    }
    
    public PathChooserPanel() {
        buildUi();
    }
    
    public PathChooserPanel(ValueChooser owner) {
    	buildUi();
	   	((FlatButton)browseButton).setEffectsEnabled(false);
    	this.owner = owner;
    }
    
    private void buildUi()
	{
		textField = new ShadedTextField();
		browseButton = new FlatButton();
    	
    	setLayout(new BorderLayout());
		
		// Forwards focus given to the panel on to the text field, so typing lands in the field.
		addFocusListener(new FocusAdapter(){
		    public final void focusGained(FocusEvent e)
		    {
		    	textField.requestFocus();
		    }
		});
		
	    // Fixed height of 20 with any width, so the center slot of BorderLayout stretches the
	    // field horizontally.
	    textField.setPreferredSize(new java.awt.Dimension(4, 20));
	    textField.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 20));
	    textField.setMinimumSize(new java.awt.Dimension(4, 20));
		
	    add(textField, BorderLayout.CENTER);

    	browseButton.setFont(new java.awt.Font("Dialog", 0, 10));
        browseButton.setText(">>");
        browseButton.setPreferredSize(new java.awt.Dimension(30, 20));
        browseButton.setMaximumSize(new java.awt.Dimension(30, 20));
        browseButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        browseButton.setMinimumSize(new java.awt.Dimension(30, 20));
        browseButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e) {
           		if (owner != null)
            	{
           			// Let the owner pick a new value for this cell
           			String s = owner.choose(textField.getText(), r, c);
           			if (s != null)
           				textField.setText(s);
            	}
            }
        });
		
		add(browseButton, BorderLayout.EAST);
	}
}
