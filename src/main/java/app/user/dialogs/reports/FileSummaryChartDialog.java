package app.user.dialogs.reports;

import widgets.beans.FlatButton;
import ds.chart.pie.PieChart;
import ds.chart.pie.Slice;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.dialogs.reports.OnlineFileSummaryDlg;
import app.userapi.OrderRecord2;
import app.userapi.ProfileRecord6;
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

/**
 * <p>Title: FileSummaryChartDialog</p>
 * <p>Description: This dialog implements the display of a pie chart for a
 * given profile in the file summary report.</p>
 */
public final class FileSummaryChartDialog extends QueuedDialog
{
	/** True if the dialog is in the process of initializing - keeps the
	 * initialize function from being called (and acting improperly) until
	 * all components have been created.*/
	private boolean initializing = true;
	/** The report that this chart/dialog is based upon. */
	private OrderRecord2 report;
	/** The id of the profile that this chart is based upon. */
	private long shareId;
	/** The array of category keys for the category display text in the chart.*/
	private static String[] categoryKeys = new String[]
	{
		"dialogs.reports.OnlineFileSummaryChartDlg.NotDuplicateFiles",
		"dialogs.reports.OnlineFileSummaryChartDlg.UnchangedFiles",
		"dialogs.reports.OnlineFileSummaryChartDlg.ChangedAndNew"
	};
   /** The total number of files in the profile addressed by this dialog. */
	private long totalFiles;
   /** The total size of the files in the profile addressed by this dialog. */
	private long totalSize;

	@Override
	public final String getHelpTopic()
	{
		return HelpTopics.pieChartFor;
	}

	/**
	 * No-argument constructor builds only the components; with no report, initializing stays true,
	 * so initialize() never runs.
	 */
	public FileSummaryChartDialog()
	{
		initComponents();
		pack();
	}

	/** Application use constructor. */
	public FileSummaryChartDialog(Dialog owner, boolean modal, OrderRecord2 report, long shareId)
	{
		// The modal argument is ignored; the dialog is always created modal.
		super(owner, true);
		this.report = report;
		this.shareId = shareId;

		initComponents();
		pack();

		// group the radio buttons
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(filesRadio);
		radioGroup.add(sizeRadio);
		filesRadio.setSelected(true);

		// populate the combo box with the categories charted: 1, 3 and 4
		for (int i : new int[] {1, 3, 4})
		{
			viewTypeCombo.addItem(OnlineFileSummaryDlg.categoryNames[i]);
		}
		viewTypeCombo.setSelectedIndex(0);
		// A shareId of zero is treated as all shares and gets a generic title; otherwise the title
		// uses the query of the first profile whose sequence matches, or an empty qualifier if
		// none does.
		if (shareId != 0)
		{
			// find the qualifier (profile name) of the submitted share
			String qualifier = "";
			for (int i = 0; i < report.responseItems.size(); i++)
			{
				ProfileRecord6 profile = (ProfileRecord6) report.responseItems.get(i);
				if (profile.sequence == shareId)
				{
					qualifier += profile.query;
					break;
				}
			}
			setTitle(Messages.format("dialogs.reports.OnlineFileSummaryChartDlg.PieChartOf",
					qualifier));
		}
		else
		{
			// set up title for all shares
			setTitle(Messages.getString("dialogs.reports.OnlineFileSummaryChartDlg.Pie4AllShares"));
		}
		// chart total files and total size
		for (int i = 0; i < report.responseItems.size(); i++)
		{
			ProfileRecord6 profile = (ProfileRecord6) report.responseItems.get(i);
			// A record with flagsA of zero for this share holds its totals; timeout is read as the
			// file count and flagsB as the size. With no such record both totals stay zero and the
			// chart shows two empty slices.
			if (profile.sequence == shareId && profile.flagsA == 0)
			{
				totalFiles = profile.timeout;
				totalSize = profile.flagsB;
				break;
			}
		}

		// The flag is cleared only after the combo, radio buttons and totals are set up, because
		// adding combo items and selecting a radio button fire listeners that call initialize()
		// before the data is ready.
		initializing = false;
		initialize();

	}  // end of FileSummaryChartDialog(Dialog, boolean, OrderRecord2, long)

	/**
	 * Initialize the dialog from the components.
	 */
	final void initialize()
	{
      // if for any reason the caller calls this function during initialization,
		// just return without doing anything.
		if (initializing)
			return;

		// set up the titles
		String key;
		if (filesRadio.isSelected())
		{
			key = "dialogs.reports.OnlineFileSummaryChartDlg.ViewFiles";
		}
		else
		{
			key = "dialogs.reports.OnlineFileSummaryChartDlg.ViewSize";
		}
		titleLabel.setText(Messages.format(key, viewTypeCombo.getSelectedItem().toString()));
		selectedTypeLabel.setText((String) viewTypeCombo.getSelectedItem());
		// categoryKeys is indexed by combo position, so it needs at least as many entries as the
		// combo has items or this throws ArrayIndexOutOfBoundsException.
		categoryLabel.setText(Messages.getString(categoryKeys[viewTypeCombo.getSelectedIndex()]));

		// totals and percentages for the two slices
		long sizePercent = 0;
		long unselectedPercent = 0;
		long selectedSize = 0;
		long selectedFiles = 0;
		long unselectedSize = 0;
		long unselectedFiles = 0;

		//****************************************
		// fetch the data for the selected category from the report
		//****************************************
		long matchValue = viewTypeCombo.getSelectedIndex() + 1;
		// Combo index 0 matches flagsA 1; from index 1 up the value is bumped once more, skipping
		// flagsA 2, so index 1 matches flagsA 3 and index 2 matches flagsA 4.
		if (matchValue >= 2)
		{
			matchValue++;
		}
		for (int i = 0; i < report.responseItems.size(); i++)
		{
			ProfileRecord6 profile = (ProfileRecord6) report.responseItems.get(i);
			if (profile.sequence == shareId && profile.flagsA == matchValue)
			{
				selectedSize = profile.flagsB;
				selectedFiles = profile.timeout;
				break;
			}
		}

		// Slices are cleared first because each call adds exactly two; without this, every change
		// of view or radio button would pile up more slices.
		pieChart.clearSlices();

		if (sizeRadio.isSelected())
		{
			// compute size values for both slices
			if (totalSize > 0)
			{
				// fill in percentages if the total size is set
				unselectedSize = totalSize - selectedSize;
				// Integer division truncates, so the selected share rounds down and the other
				// slice takes the remainder; for example 1 of 3 bytes gives 33 and 67, which
				// always sum to 100.
				sizePercent = selectedSize * 100 / totalSize;
				unselectedPercent = 100 - sizePercent;
			}

			// draw the selected slice
			Slice slice = new Slice(sizePercent,
				Messages.format("dialogs.reports.OnlineFileSummaryChartDlg.SizePercent",
				selectedTypeLabel.getText(),
				Long.toString(selectedSize),
				Long.toString(sizePercent)),
				redLegend.getBackground()
			);
			pieChart.addSlice(slice);
			// draw the unselected slice
			slice = new Slice(unselectedPercent,
				Messages.format("dialogs.reports.OnlineFileSummaryChartDlg.SizePercent",
				categoryLabel.getText(),
				Long.toString(unselectedSize),
				Long.toString(unselectedPercent)),
				greenLegend.getBackground()
			);
			pieChart.addSlice(slice);
		}
		else
		{
			// compute file values for both slices
			if (totalFiles > 0)
			{
				// fill in percentages if the total file count is set
				unselectedFiles = totalFiles - selectedFiles;
				// Same truncating split as the size branch, based on file counts; 2 of 7 files
				// gives 28 and 72.
				sizePercent = selectedFiles * 100 / totalFiles;
				unselectedPercent = 100 - sizePercent;
			}

			// draw the selected slice
			Slice slice = new Slice(sizePercent,
				Messages.format("dialogs.reports.OnlineFileSummaryChartDlg.FilesPercent",
				selectedTypeLabel.getText(),
				Long.toString(selectedFiles),
				Long.toString(sizePercent)),
				redLegend.getBackground()
			);
			pieChart.addSlice(slice);
			// draw the unselected slice
			slice = new Slice(unselectedPercent,
				Messages.format("dialogs.reports.OnlineFileSummaryChartDlg.FilesPercent",
				categoryLabel.getText(),
				Long.toString(unselectedFiles),
				Long.toString(unselectedPercent)),
				greenLegend.getBackground()
			);
			pieChart.addSlice(slice);
		}

		pieChart.repaint();

	} // end of initialize()


	private void initComponents()
	{
      // creating components
      viewTypeCombo = new JComboBox();
      viewTypeLabel = new JLabel();
      filesRadio = new JRadioButton();
      sizeRadio = new JRadioButton();
      chartPanel = new JPanel();
      pieChart = new PieChart();
      titleLabel = new JLabel();
      selectedTypeLabel = new JLabel();
      categoryLabel = new JLabel();
      redLegend = new JLabel();
      greenLegend = new JLabel();
      trailingLabel = new JLabel();
      closeButton = new FlatButton();

      //====================================
      getContentPane().setLayout(new GridBagLayout());
      setResizable(false);

      // add a window listener to handle close button
      addWindowListener(new WindowAdapter()
      {
         public final void windowClosing(WindowEvent event)
         {
            setVisible(false);
            dispose();
         }
      });

      //---------- viewTypeCombo ----------
      viewTypeCombo.setPreferredSize(new Dimension(160, 20));
      viewTypeCombo.setMinimumSize(new Dimension(160, 20));
      // The combo and both radio buttons redraw the chart when their selection changes.
      viewTypeCombo.addActionListener(new ActionListener()
      {
         public final void actionPerformed(ActionEvent event)
         {
            initialize();
         }
      });
      GridBagConstraints cc = new GridBagConstraints();
      cc.gridx = 1;
      cc.gridy = 0;
      cc.insets = new Insets(20, 0, 0, 1);
      getContentPane().add(viewTypeCombo, cc);

      //---------- viewTypeLabel ----------
      viewTypeLabel.setDisplayedMnemonic('v');
      viewTypeLabel.setLabelFor(viewTypeCombo);
      viewTypeLabel.setText(Messages.getString("dialogs.reports.OnlineFileSummaryChartDlg.ViewType"));
      cc = new GridBagConstraints();
      cc.gridx = 0;
      cc.gridy = 0;
      cc.insets = new Insets(20, 20, 0, 1);
      getContentPane().add(viewTypeLabel, cc);

      //---------- filesRadio ----------
      filesRadio.setMnemonic('f');
      filesRadio.setText(Messages.getString("dialogs.reports.OnlineFileSummaryChartDlg.Files"));
      filesRadio.addActionListener(new ActionListener()
      {
         public final void actionPerformed(ActionEvent event) { initialize(); }
      });
      cc = new GridBagConstraints();
      cc.gridx = 2;
      cc.gridy = 0;
      cc.insets = new Insets(20, 10, 0, 1);
      getContentPane().add(filesRadio, cc);

      //---------- sizeRadio ----------
      sizeRadio.setMnemonic('s');
      sizeRadio.setText(Messages.getString("dialogs.reports.OnlineFileSummaryChartDlg.Size"));
      sizeRadio.addActionListener(new ActionListener()
      {
         public final void actionPerformed(ActionEvent event) { initialize(); }
      });
      cc = new GridBagConstraints();
      cc.gridx = 3;
      cc.gridy = 0;
      cc.anchor = GridBagConstraints.WEST;
      cc.insets = new Insets(20, 10, 0, 11);
      getContentPane().add(sizeRadio, cc);

      //---------- chartPanel ----------
      chartPanel.setLayout(new GridBagLayout());
      chartPanel.setBorder(BorderFactory.createEtchedBorder());

      //---------- pieChart ----------
      pieChart.setPreferredSize(new Dimension(200, 200));
      pieChart.setMinimumSize(new Dimension(200, 200));
      cc = new GridBagConstraints();
      cc.gridx = 0;
      cc.gridy = 1;
      cc.gridheight = 2;
      cc.fill     = GridBagConstraints.BOTH;
      cc.anchor   = GridBagConstraints.EAST;
      cc.weightx  = 1.0;
      cc.weighty  = 1.0;
      cc.insets   = new Insets(5, 5, 5, 5);
      chartPanel.add(pieChart, cc);

      //---------- titleLabel ----------
      titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
      titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      titleLabel.setText("jLabel2");
      titleLabel.setMaximumSize(new Dimension(34, 80));
      titleLabel.setMinimumSize(new Dimension(34, 40));
      titleLabel.setPreferredSize(new Dimension(34, 40));
      cc = new GridBagConstraints();
      cc.gridx = 0;
      cc.gridy = 0;
      cc.gridwidth = 3;
      cc.fill    = GridBagConstraints.HORIZONTAL;
      cc.weightx = 1.0;
      chartPanel.add(titleLabel, cc);

      //---------- selectedTypeLabel ----------
      selectedTypeLabel.setText("jLabel3");
      selectedTypeLabel.setMinimumSize(new Dimension(185, 17));
      selectedTypeLabel.setPreferredSize(new Dimension(185, 17));
      cc = new GridBagConstraints();
      cc.gridx = 2;
      cc.gridy = 1;
      cc.anchor  = GridBagConstraints.SOUTH;
      cc.weighty = 1.0;
      cc.insets  = new Insets(0, 5, 5, 5);
      chartPanel.add(selectedTypeLabel, cc);

      //---------- categoryLabel ----------
      categoryLabel.setText("jLabel4");
      categoryLabel.setMinimumSize(new Dimension(185, 17));
      categoryLabel.setPreferredSize(new Dimension(185, 17));
      cc = new GridBagConstraints();
      cc.gridx = 2;
      cc.gridy = 2;
      cc.anchor = GridBagConstraints.NORTH;
      cc.insets = new Insets(5, 5, 0, 5);
      chartPanel.add(categoryLabel, cc);

      //---------- redLegend ----------
      redLegend.setForeground(Color.red);
      // The slice colours come from these legend backgrounds, so changing them recolours both the
      // legend and the chart.
      redLegend.setBackground(Color.red);
      redLegend.setPreferredSize(new Dimension(13, 13));
      redLegend.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
      redLegend.setMinimumSize(new Dimension(13, 13));
      redLegend.setMaximumSize(new Dimension(13, 13));
      redLegend.setOpaque(true);
      cc = new GridBagConstraints();
      cc.gridx   = 1;
      cc.gridy   = 1;
      cc.anchor  = GridBagConstraints.SOUTH;
      cc.weighty = 1.0;
      cc.insets  = new Insets(0, 0, 5, 0);
      chartPanel.add(redLegend, cc);

      //---------- greenLegend ----------
      greenLegend.setForeground(Color.green);
      greenLegend.setBackground(Color.green);
      greenLegend.setPreferredSize(new Dimension(13, 13));
      greenLegend.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
      greenLegend.setMinimumSize(new Dimension(13, 13));
      greenLegend.setMaximumSize(new Dimension(13, 13));
      greenLegend.setOpaque(true);
      cc = new GridBagConstraints();
      cc.gridx   = 1;
      cc.gridy   = 2;
      cc.anchor  = GridBagConstraints.NORTH;
      cc.weighty = 1.0;
      cc.insets  = new Insets(5, 0, 0, 0);
      chartPanel.add(greenLegend, cc);

      cc = new GridBagConstraints();
      cc.gridx   = 0;
      cc.gridy   = 1;
      cc.gridwidth = 5;
      cc.fill    = GridBagConstraints.BOTH;
      cc.weightx = 1.0;
      cc.weighty = 1.0;
      cc.insets  = new Insets(15, 15, 15, 15);
      getContentPane().add(chartPanel, cc);

      //---------- trailingLabel ----------
      trailingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      cc = new GridBagConstraints();
      cc.anchor  = GridBagConstraints.EAST;
      cc.weightx = 1.0;
      cc.insets  = new Insets(20, 0, 0, 15);
      getContentPane().add(trailingLabel, cc);

      //---------- closeButton ----------
      closeButton.setIcon(PictureIcons.cancelButtonIcon);
      closeButton.setMnemonic('c');
      closeButton.setText(Messages.getString("button.close"));
      closeButton.addActionListener(new ActionListener()
      {
         public final void actionPerformed(ActionEvent event)
         {
            setVisible(false);
            dispose();
         }
      });
      cc = new GridBagConstraints();
      cc.gridx   = 0;
      cc.gridy   = 2;
      cc.gridwidth = 5;
      cc.anchor  = GridBagConstraints.EAST;
      cc.insets  = new Insets(0, 0, 10, 15);
      getContentPane().add(closeButton, cc);

	}

	private JComboBox viewTypeCombo;
	private JLabel viewTypeLabel;
	private JRadioButton filesRadio;
	private JRadioButton sizeRadio;
	private JPanel chartPanel;
	private PieChart pieChart;
	private JLabel titleLabel;
	private JLabel selectedTypeLabel;
	private JLabel categoryLabel;
	private JLabel redLegend;
	private JLabel greenLegend;
	private JLabel trailingLabel;
	private FlatButton closeButton;
}
