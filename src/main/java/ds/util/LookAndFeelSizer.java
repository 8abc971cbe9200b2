package ds.util;

import widgets.beans.NumericSpinner;
import ds.util.windows.QueuedDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Raises the heights of JTextFields, NumericSpinners and JComboBoxes under the
 * GTK and Nimbus look and feels to at least their default preferred heights.
 */
public final class LookAndFeelSizer
{
	private static int gtkTextFieldHeight = 0;
	private static int nimbusTextFieldHeight = 0;
	private static int gtkComboBoxHeight = 0;
	private static int nimbusComboBoxHeight = 0;

	public static void adjustComponentHeights(QueuedDialog dialog)
	{
		Container panel = dialog.getContentPane();

		boolean isGtk = UIManager.getLookAndFeel().getID().equals("GTK");
		boolean isNimbus = UIManager.getLookAndFeel().getID().equals("Nimbus");
		
		if (!isGtk && !isNimbus)
			return;
		
		int minimumTextFieldHeight = 0;
		int minimumComboBoxHeight = 0;

		if (isGtk)
		{
			if (gtkTextFieldHeight == 0)
			{
				JTextField tf = new JTextField();
				gtkTextFieldHeight = tf.getPreferredSize().height;
				
				if (gtkTextFieldHeight == 0)
					gtkTextFieldHeight = 27;
			}

			if (gtkComboBoxHeight == 0)
			{
				JComboBox cb = new JComboBox();
				gtkComboBoxHeight = cb.getPreferredSize().height;
				
				if (gtkComboBoxHeight == 0)
					gtkComboBoxHeight = 27;
			}
			
			minimumTextFieldHeight = gtkTextFieldHeight;
			minimumComboBoxHeight = gtkComboBoxHeight;
		}
		
		if (isNimbus)
		{
			if (nimbusTextFieldHeight == 0)
			{
				JTextField tf = new JTextField();
				nimbusTextFieldHeight = tf.getPreferredSize().height;
				
				if (nimbusTextFieldHeight == 0)
					nimbusTextFieldHeight = 27;
			}

			if (nimbusComboBoxHeight == 0)
			{
				JComboBox cb = new JComboBox();
				nimbusComboBoxHeight = cb.getPreferredSize().height;
				
				if (nimbusComboBoxHeight == 0)
					nimbusComboBoxHeight = 27;
			}
			
			minimumTextFieldHeight = nimbusTextFieldHeight;
			minimumComboBoxHeight = nimbusComboBoxHeight;
		}

		applyMinimumHeight(panel, minimumTextFieldHeight, minimumComboBoxHeight);

	}// adjustComponentHeights

	private static void applyMinimumHeight
	(
		Container panel,
		int minimumTextFieldHeight,
		int minimumComboBoxHeight
	)
	{
		for (int k=0; k < panel.getComponentCount(); k++)
		{
			Component comp = panel.getComponent(k);
			if (comp instanceof JTextField)
			{
				final int minh = minimumTextFieldHeight;
				final JTextField field = ((JTextField)comp);

				if (field.isPreferredSizeSet())
				{
					Dimension size = field.getPreferredSize();
					if (size.height < minh)
					{
						size.height = minh;
						field.setPreferredSize(size);
					}
				}

				if (field.isMinimumSizeSet())
				{
					Dimension size = field.getMinimumSize();
					if (size.height < minh)
					{
						size.height = minh;
						field.setMinimumSize(size);
					}
				}
				
				if (field.isMaximumSizeSet())
				{
					Dimension size = field.getMaximumSize();
					if (size.height < minh)
					{
						size.height = minh;
						field.setMaximumSize(size);
					}
				}
			}
			else if (comp instanceof NumericSpinner)
			{
				final int minh = minimumTextFieldHeight;
				final NumericSpinner field = ((NumericSpinner)comp);

				if (field.isPreferredSizeSet())
				{
					Dimension size = field.getPreferredSize();
					if (size.height < minh)
					{
						size.height = minh;
						field.setPreferredSize(size);
					}
				}

				if (field.isMinimumSizeSet())
				{
					Dimension size = field.getMinimumSize();
					if (size.height < minh)
					{
						size.height = minh;
						field.setMinimumSize(size);
					}
				}
				
				if (field.isMaximumSizeSet())
				{
					Dimension size = field.getMaximumSize();
					if (size.height < minh)
					{
						size.height = minh;
						field.setMaximumSize(size);
					}
				}
			}		
			else if (comp instanceof JComboBox)
			{
				final int minh = minimumComboBoxHeight;
				final JComboBox field = ((JComboBox)comp);

				if (field.isPreferredSizeSet())
				{
					Dimension size = field.getPreferredSize();
					if (size.height < minh)
					{
						size.height = minh;
						field.setPreferredSize(size);
					}
				}

				if (field.isMinimumSizeSet())
				{
					Dimension size = field.getMinimumSize();
					if (size.height < minh)
					{
						size.height = minh;
						field.setMinimumSize(size);
					}
				}
				
				if (field.isMaximumSizeSet())
				{
					Dimension size = field.getMaximumSize();
					if (size.height < minh)
					{
						size.height = minh;
						field.setMaximumSize(size);
					}
				}
			}		
			else if (comp instanceof Container)
			{
				applyMinimumHeight((Container)comp, minimumTextFieldHeight, minimumComboBoxHeight);
			}
		}
	}
}
