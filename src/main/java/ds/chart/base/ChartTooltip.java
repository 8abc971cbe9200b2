package ds.chart.base;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The label a chart shows beside the point under the mouse.
 */
public class ChartTooltip extends JLabel
{
	private JComponent component;

	public ChartTooltip()
	{
		setOpaque(true);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray),
			BorderFactory.createEmptyBorder(2, 4, 2, 4)));
	}

	/** The chart the tooltip belongs to. */
	public void setComponent(JComponent component)
	{
		this.component = component;
	}

	/** Sizes the tooltip to its text, for callers that place it in a layered pane themselves. */
	public void updateSize()
	{
		setSize(getPreferredSize());
	}
}
