package ds.beans.CalendarBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * This class implements a spin field: a text field with a vertical
 * scroll bar for changing the value. JYearChooser extends this class.
 */
public class JSpinField
	extends JPanel
	implements ActionListener, AdjustmentListener, CaretListener
{
	private JTextField textField;
	JScrollBar scrollBar;
	
	private Color validColor;
	
	int minimum = 0, maximum = 100;
	private int value = 0;
	
	public JSpinField()
	{
		super();
		validColor = new Color(0,150,0);
		setLayout(new BorderLayout());
		
		textField = new JTextField(Integer.toString(value));
		textField.addCaretListener(this);
		textField.addActionListener(this);
		add(textField, BorderLayout.CENTER);
		
		scrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, 100);
		scrollBar.setPreferredSize(new Dimension(scrollBar.getPreferredSize().width, textField.getPreferredSize().height));
		scrollBar.setMinimum(minimum);
		scrollBar.setMaximum(maximum);
		// The scroll bar runs inverted: its value is maximum + minimum - value, so dragging the
		// thumb up raises the number. With 0..100, value 30 sits at bar position 70.
		scrollBar.setValue(maximum + minimum - value);
		// A visible amount of zero lets the thumb reach the full maximum, so the top position maps
		// to minimum and the bottom to maximum.
		scrollBar.setVisibleAmount(0);
		scrollBar.addAdjustmentListener(this);
		add(scrollBar, BorderLayout.EAST);
	}
	
	/**
	 * Clamps newValue into minimum..maximum, then updates whichever views the caller asks for and
	 * fires "value". Callers that originate from a view pass false for that view so it is not
	 * rewritten while it is the source of the change.
	 */
	protected void applyValue(int newValue, boolean setText, boolean setScrollBar)
	{
		int old = value;
		
		if (newValue < minimum)
			value = minimum;
		else if (newValue > maximum)
			value = maximum;
		else
			value = newValue;
	
		if (setText)
		{
			textField.setText(Integer.toString(value));
			textField.setForeground(Color.black);
		}
		
		if (setScrollBar)
			scrollBar.setValue(maximum + minimum - value);
	
		// Fired after both views are updated; listeners see the clamped value, not newValue.
		firePropertyChange("value", old, value);
	}
	
	public final void setValue(int _value)
	{ 
		applyValue(_value, true, true); 
	}
	
	public void setFont(Font font)
	{
		if (textField != null)
			textField.setFont(font);
	}
	
	public void setForeground(Color foreground)
	{
		if (textField != null)
			textField.setForeground(foreground);
	}
	
	//-------------------------------------------------------------------
	// implementing CaretListener
	//-------------------------------------------------------------------

	public void caretUpdate(CaretEvent e)
	{
		// Reparses on every caret move, so the colour tracks each keystroke. Red marks unparsable
		// or out-of-range text, validColor marks text already applied.
		int value;
		try
		{
			value = Integer.valueOf(this.textField.getText()).intValue();

			if (value < minimum || value > maximum)
			{
				textField.setForeground(Color.red);
			}
			else
			{
				textField.setForeground(validColor);
				// Only the scroll bar is synced here: resetting the text from inside a caret event
				// would disturb the edit in progress.
				applyValue(value, false, true);
			}
		}
		catch(Exception exc)
		{
			if (exc instanceof NumberFormatException)
				textField.setForeground(Color.red);
		}

		textField.repaint();
	}
	
	//-------------------------------------------------------------------
	// implementing AdjustmentListener
	//-------------------------------------------------------------------

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		// Converts the inverted bar position back to a value; only the text is refreshed, since
		// the bar is the source. A bar position that already matches the value is ignored.
		if (maximum + minimum - e.getValue() != value)
			applyValue(maximum + minimum - e.getValue(), true, false);
	}
	
	//-------------------------------------------------------------------
	// implementing ActionListener
	//-------------------------------------------------------------------
	
	public void actionPerformed(ActionEvent e)
	{
		// Enter only commits when caretUpdate last painted the text validColor, so the parse below
		// sees text that already parsed in range.
		if (textField.getForeground().equals(validColor))
			setValue(Integer.valueOf(this.textField.getText()).intValue());
	}

	public static void main(String[] args)
	{
		JFrame fr = new JFrame("JSpinField");
		fr.getContentPane().add(new JSpinField());

		fr.pack();
		fr.setVisible(true);
	}
}
