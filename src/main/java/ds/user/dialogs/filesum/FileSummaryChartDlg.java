/*
 * Shows a modal pie chart that splits one share's files, or their size in MB, between a chosen
 * category and the rest. The constructor reads the share's records from an OrderRecord2 response:
 * the record with flagsA 0 supplies totals, flagsA 1 supplies a subset, and higher flagsA values
 * hold each category's figures. initialize() redraws the chart and its legend from those cached
 * totals. It runs again whenever the combo box or either radio button fires an action. The
 * initializing flag keeps it from running until the constructor has finished loading the data.
 */
package ds.user.dialogs.filesum;

import widgets.beans.FlatButton;
import app.userapi.OrderRecord2;
import app.userapi.ProfileRecord6;
import ds.chart.pie.PieChart;
import ds.chart.pie.Slice;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public final class FileSummaryChartDlg extends QueuedDialog
{

	/**
	 * Gives the help system the pie chart topic key for this dialog.
	 */
	@Override
	public final String getHelpTopic()
	{
		return (HelpTopics.pieChartFor);
	}

	/**
	 * Text for the second slice ("the rest"), chosen by the combo box's selected index, so it
	 * needs at least as many entries as the combo has items.
	 */
	private static String[] categoryNames = {
		Messages.getString("dialogs.filesum.FileSummaryChartDlg.NotDuplicateFiles"),
		Messages.getString("dialogs.filesum.FileSummaryChartDlg.NotDuplicateGroups"),
		Messages.getString("dialogs.filesum.FileSummaryChartDlg.UnchangedFiles"),
		Messages.getString("dialogs.filesum.FileSummaryChartDlg.ChangedNewFiles"),
		Messages.getString("dialogs.filesum.FileSummaryChartDlg.AccessedFiles") };

	private FlatButton closeButton;
	private JLabel descriptionLabel;
	/**
	 * The background colours of both swatches are passed to the slices, so each legend square
	 * always matches its slice.
	 */
	private JLabel secondSwatch;
	private JLabel viewTypeLabel;
	private JPanel chartPanel;
	private JComboBox viewTypeCombo;
	private JLabel categoryLabel;
	private JLabel titleLabel;
	private JLabel firstSwatch;
	private PieChart pieChart;
	private JRadioButton sizeRadio;
	private JRadioButton filesRadio;

	/**
	 * Stays true until the constructor has loaded the totals, because filling and selecting the
	 * combo fires action events that would otherwise call initialize() too early.
	 */
	private boolean initializing = true;

	/**
	 * File count (record field timeout) and size (field flagsB) from the share's flagsA 0 record;
	 * they stay 0 if no such record exists.
	 */
	private long totalFiles;
	private long totalSize;
	/**
	 * Figures from the share's flagsA 1 record, taken off the totals when category 2 is shown.
	 */
	private long subsetFiles;
	private long subsetSize;

	/**
	 * Matched against each record's sequence; 0 selects the all-shares title.
	 */
	private long shareId;
	private OrderRecord2 shares;

	/**
	 * Without shares, initializing stays true, so initialize() returns at once and the chart is
	 * never drawn.
	 */
	public FileSummaryChartDlg()
	{
		initComponents();
		pack();
	}

	public FileSummaryChartDlg(Dialog parent, boolean modal, OrderRecord2 shares, long shareId)
	{
		// The dialog is always created modal.
		super(parent, true);

		this.shares = shares;
		this.shareId = shareId;

		initComponents();
		pack();

		ButtonGroup viewGroup = new ButtonGroup();
		viewGroup.add(filesRadio);
		viewGroup.add(sizeRadio);
		filesRadio.setSelected(true);
		// Starts at entry 1, so combo index j shows entry j+1, and initialize() looks up flagsA
		// j+1 to match it.
		for (int i = 1; i < FileSummaryDlg.categoryNames.length; ++i) {
			viewTypeCombo.addItem(FileSummaryDlg.categoryNames[i]);
		}
		viewTypeCombo.setSelectedIndex(0);		

		// The title uses the query of the first record whose sequence matches, whatever its
		// flagsA; if none matches, the label stays empty.
		if (this.shareId != 0) {
			String shareLabel = "";
			for (int i = 0; i < shares.responseItems.size(); ++i) {
				ProfileRecord6 se = (ProfileRecord6)shares.responseItems.get(i);
				if (se.sequence == shareId) {
					shareLabel += se.query;
					break;
				}
			}
			setTitle(Messages.format("dialogs.filesum.FileSummaryChartDlg.PieChartTitle", shareLabel));
		}
		else {
			setTitle(Messages.getString("dialogs.filesum.FileSummaryChartDlg.PieChartOfAllShares"));
		}
		
		// Record with flagsA 0 holds the totals for the share
		for (int i = 0; i < shares.responseItems.size(); ++i) {
			ProfileRecord6 se = (ProfileRecord6)shares.responseItems.get(i);
			if (se.sequence == this.shareId && se.flagsA == 0) {
				totalFiles = se.timeout;
				totalSize = se.flagsB;
				break;
			}
		}
		
		// Record with flagsA 1 holds the first category, subtracted for the second one
		for (int i = 0; i < shares.responseItems.size(); ++i) {
			ProfileRecord6 se = (ProfileRecord6)shares.responseItems.get(i);
			if (se.sequence == this.shareId && se.flagsA == 1) {
				subsetFiles = se.timeout;
				subsetSize = se.flagsB;
				break;
			}
		}
		
		// Clears the guard before the first draw, so later control events also redraw the chart.
		initializing = false;
		initialize();		
	}

	final void initialize()
	{
		// Returns early while the constructor is still filling the combo box.
		if (initializing) return;

		String label;

		// The files label gets one trailing space and the size label two, before the bracketed
		// category name.
		if (filesRadio.isSelected()) {
			label = Messages.getString("dialogs.filesum.FileSummaryChartDlg.ViewFiles") + " ";
		}
		else {
			label = Messages.getString("dialogs.filesum.FileSummaryChartDlg.ViewSize") + "  ";
		}
		label = label + "(" + viewTypeCombo.getSelectedItem() + ")";

		titleLabel.setText(label);
		categoryLabel.setText((String)viewTypeCombo.getSelectedItem());
		// Uses this class's array, indexed directly by combo position, not the combo's own list.
		descriptionLabel.setText(categoryNames[viewTypeCombo.getSelectedIndex()]);

		long number1 = 0;
		long value1 = 0;
		long number2 = 0;
		long value2 = 0;

		long number3 = 0;
		long value3 = 0;

		// Turns the combo position into the flagsA value to look up; index 0 gives category 1.
		long category = viewTypeCombo.getSelectedIndex() + 1;

		// If no record matches, number3 and value3 stay 0, so the category slice is 0%.
		for (int i = 0; i < shares.responseItems.size(); ++i) {
			ProfileRecord6 se = (ProfileRecord6)shares.responseItems.get(i);
			if (se.sequence == shareId && se.flagsA == category) {
				value3 = se.flagsB;
				number3 = se.timeout;
				break;
			}
		}

		long filesTotal = totalFiles;
		long sizeTotal = totalSize;
		// Category 2 is shown as a share of what is left after the category 1 subset, e.g. 100
		// files total less 30 in the subset gives a base of 70.
		if (category == 2) {
			filesTotal -= subsetFiles;
			sizeTotal -= subsetSize;
		}

		// Old slices are removed first, because each call adds two new ones.
		pieChart.clearSlices();

		if (sizeRadio.isSelected()) {

			// If the total is 0, both slices keep weight 0 and both labels show 0%.
			if (sizeTotal > 0) {
				value1 = sizeTotal - value3;
				// Integer division truncates the percent, and the rest gets 100 minus it: 100 MB
				// of 400 gives 25% and 75%, with 300 MB left over.
				number1 = (int)value3 * 100 / sizeTotal;
				number2 = 100 - number1;
			}

			Slice slice = new Slice(number1,
				categoryLabel.getText() + " (" + Messages.getString("dialogs.filesum.FileSummaryChartDlg.size") + ": " + value3 + " MB -- " + number1 + "%)",
				firstSwatch.getBackground());
			pieChart.addSlice(slice);

			Slice slice2 = new Slice(number2,
				descriptionLabel.getText() + " (" + Messages.getString("dialogs.filesum.FileSummaryChartDlg.size") + ": " + value1 + " MB -- " + number2 + "%)",
				secondSwatch.getBackground());
			pieChart.addSlice(slice2);
		}
		else {
			// In files mode the variables swap roles: number1 holds the remaining count and
			// value1/value2 hold the percents.
			if (filesTotal > 0) {
				number1 = filesTotal - number3;
				// Example: 10 of 50 files gives value1 = 20, value2 = 80 and number1 = 40; 1 of 3
				// truncates to 33 and 67.
				value1 = (int)number3 * 100 / filesTotal;
				value2 = 100 - value1;
			}

			// The slice weight is the percent, so the two weights add up to 100, or are both 0.
			Slice slice = new Slice(value1,
				categoryLabel.getText() + " (" + Messages.getString("dialogs.filesum.FileSummaryChartDlg.files") + ": " + number3 + " -- " + value1 + "%)",
				firstSwatch.getBackground());
			pieChart.addSlice(slice);

			Slice slice2 = new Slice(value2,
				descriptionLabel.getText() + " (" + Messages.getString("dialogs.filesum.FileSummaryChartDlg.files") + ": " + number1 + " -- " + value2 + "%)",
				secondSwatch.getBackground());
			pieChart.addSlice(slice2);
		}

		// Repaints after the slices are replaced, because the chart does not redraw by itself.
		pieChart.repaint();
	}

	private void initComponents()
	{
		viewTypeCombo = new JComboBox();
		viewTypeLabel = new JLabel();
		filesRadio = new JRadioButton();
		sizeRadio = new JRadioButton();
		chartPanel = new JPanel();
		pieChart = new PieChart();
		titleLabel = new JLabel();
		categoryLabel = new JLabel();
		descriptionLabel = new JLabel();
		firstSwatch = new JLabel();
		secondSwatch = new JLabel();
		closeButton = new FlatButton();

		// Closing the window from the title bar hides and disposes the dialog, the same as the
		// Close button.
		addWindowListener(
			new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
					setVisible(false);
					dispose();
				}
			}
		);
		getContentPane().setLayout(new GridBagLayout());
		// A new selection redraws the chart with the new category.
		viewTypeCombo.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					initialize();
				}
			}
		);
		GridBagConstraints constraints;
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(20, 0, 0, 1);
		getContentPane().add(viewTypeCombo, constraints);
		viewTypeLabel.setDisplayedMnemonic('v');
		viewTypeLabel.setLabelFor(viewTypeCombo);
		viewTypeLabel.setText(Messages.getString("dialogs.filesum.FileSummaryChartDlg.ViewType"));
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(20, 20, 0, 1);
		getContentPane().add(viewTypeLabel, constraints);
		filesRadio.setMnemonic('f');
		filesRadio.setText(Messages.getString("dialogs.filesum.FileSummaryChartDlg.Files"));
		// Both radio buttons share one ButtonGroup, so either action redraws the chart in the
		// newly selected mode.
		filesRadio.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					initialize();
				}
			}
		);
		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(20, 10, 0, 1);
		getContentPane().add(filesRadio, constraints);
		sizeRadio.setMnemonic('s');
		sizeRadio.setText(Messages.getString("dialogs.filesum.FileSummaryChartDlg.Size"));
		sizeRadio.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					initialize();
				}
			}
		);
		constraints = new GridBagConstraints();
		constraints.gridx = 3;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(20, 10, 0, 11);
		getContentPane().add(sizeRadio, constraints);
		chartPanel.setBorder(BorderFactory.createEtchedBorder());
		chartPanel.setLayout(new GridBagLayout());
		// A fixed 200 by 200 preferred and minimum size keeps the pie from collapsing when the
		// panel shrinks.
		pieChart.setPreferredSize(new Dimension(200, 200));
		pieChart.setMinimumSize(new Dimension(200, 200));
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		// The pie spans both legend rows, so its swatches and labels line up beside it in columns
		// 1 and 2.
		constraints.gridheight = 2;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		chartPanel.add(pieChart, constraints);
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Placeholder text, replaced by initialize() before the dialog is first drawn.
		titleLabel.setText("jLabel2");
		titleLabel.setMaximumSize(new Dimension(34, 80));
		titleLabel.setMinimumSize(new Dimension(34, 40));
		titleLabel.setPreferredSize(new Dimension(34, 40));
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		chartPanel.add(titleLabel, constraints);
		categoryLabel.setText("jLabel3");
		categoryLabel.setMinimumSize(new Dimension(185, 17));
		categoryLabel.setPreferredSize(new Dimension(185, 17));
		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(0, 5, 5, 5);
		chartPanel.add(categoryLabel, constraints);
		descriptionLabel.setText("jLabel4");
		descriptionLabel.setMinimumSize(new Dimension(185, 17));
		descriptionLabel.setPreferredSize(new Dimension(185, 17));
		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(5, 5, 0, 5);
		chartPanel.add(descriptionLabel, constraints);
		// Opaque is needed, or the label's red background would not be painted.
		firstSwatch.setForeground(Color.red);
		firstSwatch.setBackground(Color.red);
		firstSwatch.setPreferredSize(new Dimension(13, 13));
		firstSwatch.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		firstSwatch.setMinimumSize(new Dimension(13, 13));
		firstSwatch.setMaximumSize(new Dimension(13, 13));
		firstSwatch.setOpaque(true);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(0, 0, 5, 0);
		chartPanel.add(firstSwatch, constraints);
		secondSwatch.setBackground(Color.green);
		secondSwatch.setPreferredSize(new Dimension(13, 13));
		secondSwatch.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		secondSwatch.setMinimumSize(new Dimension(13, 13));
		secondSwatch.setMaximumSize(new Dimension(13, 13));
		secondSwatch.setOpaque(true);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(5, 0, 0, 0);
		chartPanel.add(secondSwatch, constraints);
		// The chart panel fills row 1 across all four columns and takes the extra space when the
		// dialog is resized.
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 4;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(15, 15, 15, 15);
		getContentPane().add(chartPanel, constraints);
		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setMnemonic('c');
		closeButton.setText(Messages.getString("button.close"));
		// Close hides and releases the dialog, the same way as closing the window.
		closeButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setVisible(false);
					dispose();
				}
			}
		);
		// Row 2 holds only the Close button, pinned to the east edge.
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 4;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(0, 0, 10, 15);
		getContentPane().add(closeButton, constraints);
	}
}
