/*
 * Shows growth figures for a selected share entry over a date range, either as a table or as line
 * or bar charts of size or file count. Construction builds the layout, fills the share, type and
 * view combos from one service query, and wires up the labelers, renderers and busy guard. Find
 * reads the filters, runs a second query and passes the response list to displayRecords.
 * displayRecords either builds a fresh chart series or refills the table model, and then keeps the
 * list in records. Switching views replays records through displayRecords, and DateLabeler reads
 * records and dateFormat back from this dialog.
 */
package ds.user.dialogs.filesum.advanced;

import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import ds.user.table.filesum.adv.GrowthModel;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import app.util.table.FractionNumberRenderer;
import app.util.table.ZeroTextNumberRenderer;
import ds.api.abstractapi.ApiManager;
import ds.chart.BarChart;
import ds.chart.LineChart;
import ds.chart.base.DataPoint;
import ds.chart.base.LabelFormatter;
import ds.chart.base.Series;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.DateFormatFactory;
import ds.util.locale.NumberFormats;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public final class GrowthReportDialog extends QueuedDialog
{
	@Override
	public final String getHelpTopic() {
		return HelpTopics.growthReport;
	}


	/**
	 * Holds the last list shown by displayRecords and must contain only ScheduleRecord4 items.
	 * Each call replaces it wholesale, and DateLabeler reads it to turn chart index values into
	 * dates.
	 */
	ArrayList records=new ArrayList();

	/**
	 * Both charts are reused across the size and file views, so displayRecords strips their old
	 * series before adding a new one.
	 */
	LineChart lineChart = new LineChart();
	BarChart barChart = new BarChart();

	/**
	 * The table shows sorter rather than growthTableModel directly, so sorter must exist before
	 * initComponents sets it as the model; field initializers run first, which guarantees this.
	 */
	private GrowthModel growthTableModel = new GrowthModel();
	private TableSorter sorter = new TableSorter(growthTableModel);

	/**
	 * Package-visible because DateLabeler formats record dates with it.
	 */
	final DateFormat dateFormat = DateFormatFactory.getDateFormatByStyle(DateFormat.SHORT);

	/**
	 * Static and shared by SizeLabeler and CountLabeler; the three-argument constructor caps it at
	 * two fraction digits, and that change applies to every user of this field.
	 */
	static final NumberFormat numberFormat = NumberFormats.getNumberFormat();

	private LabelFormatter sizeLabeler, countLabeler;
	{
		// The instance initializer runs before either constructor body, so both labelers exist
		// before initialize can trigger displayRecords.
		this.sizeLabeler=new SizeLabeler(this);
		this.countLabeler=new CountLabeler(this);
	}

	/**
	 * Fixed once per dialog; it decides how share entries are shown in shareCombo.
	 */
	private boolean uncPaths = UserSession.isLimitedUser();

	/**
	 * Builds and packs the components only. initialize and the table, chart and guard setup done
	 * by the three-argument constructor are not run here, so service stays null.
	 */
	public GrowthReportDialog()
	{
		initComponents();
		pack();
	}

	/**
	 * Fills the three combos. The order of the viewCombo items fixes indices 0 to 4 (line size,
	 * bar size, line files, bar files, table), which displayRecords and viewComboItemStateChanged
	 * switch on.
	 */
	private void initialize()
	{
		// Adding the first item to an empty combo selects it, so the item listener already fires
		// here with view 0. Later adds fire nothing until setSelectedIndex(4) switches to the
		// table view.
		viewCombo.addItem(Messages.getString("dialogs.filesum.adv.GrowthReport.LineChartSize"));
		viewCombo.addItem(Messages.getString("dialogs.filesum.adv.GrowthReport.BarChartSize"));
		viewCombo.addItem(Messages.getString("dialogs.filesum.adv.GrowthReport.LineChartFiles"));
		viewCombo.addItem(Messages.getString("dialogs.filesum.adv.GrowthReport.BarChartFiles"));
		viewCombo.addItem(Messages.getString("dialogs.filesum.adv.GrowthReport.Table"));
		viewCombo.setSelectedIndex(4);

		shareCombo.removeAllItems();
		// The first entry, labelled from label.all, carries -1 as its value, which doFind sends as
		// request.quota like any other entry.
		shareCombo.addItem(new ComboItem(Messages.getString("label.all"),-1));
		try
		{
			ScheduleRecord request=new ScheduleRecord();
			// Needs service to be set, which is why the three-argument constructor assigns it
			// before calling initialize.
			service.execute(request, ScheduleRecord.KIND_A);
			// showError is called with the request whatever its outcome; the loop then adds one
			// entry per response item, possibly none.
			Dialogs.showError(this, request);

			for (int i=0;i<request.responseItems.size();i++)
			{
				ScheduleRecord4 entry=(ScheduleRecord4)request.responseItems.get(i);
				// For parts a and b, non-limited users see \\a\b and limited users see ab; in both
				// cases the item value is the entry's sizeBytes.
				if (!uncPaths) shareCombo.addItem(
					new ComboItem("\\\\"+entry.firstName + "\\" + entry.lastName, entry.sizeBytes));
				else shareCombo.addItem(new ComboItem(entry.firstName+entry.lastName, entry.sizeBytes));
		    }
		}
		catch (Exception ex)
		{
			// A failure leaves the combo holding the entries added so far, which always includes
			// the first one.
			ExceptionHandler.handle(ex);
		}

		typeCombo.removeAllItems();
		// The values 0 and 1 are sent as request.priority by doFind.
		typeCombo.addItem(new ComboItem(Messages.getString("dialogs.filesum.adv.GrowthReport.Total"),0));
		typeCombo.addItem(new ComboItem(Messages.getString("dialogs.filesum.adv.GrowthReport.New"),1));
	}

// CALLED WHEN DATA IS ALERADY COLLECTED
	public void displayRecords(ArrayList records)
	{
		// Builds the view for the current viewCombo index. Cases 0 and 1 plot accountId shifted
		// right by 20 bits, which gives whole mebibytes rounded down (5,242,880 gives 5, 1,572,864
		// gives 1). Cases 2 and 3 plot ownerId unchanged. An item that is not a ScheduleRecord4
		// makes the cast throw.
		switch (viewCombo.getSelectedIndex())
		{
			case 0:
			{
				Series seriesSizeLine=new Series();
				for (int i=0;i<records.size();i++)
				{
					ScheduleRecord4 record=(ScheduleRecord4)records.get(i);
					DataPoint point=new DataPoint(record.accountId>>20,record);
					seriesSizeLine.addPoint(point);
				}
				// Removing every old series first leaves exactly one series on the chart, even
				// though the same chart object serves both the size and file views.
				while (lineChart.getSeriesCount()>0) {lineChart.removeSeries(lineChart.getSeries(0));}
				// The point text comes from sizeLabeler, which shows the exact size in MB with up
				// to two decimals, not the truncated plotted value.
				seriesSizeLine.labelFormatter=sizeLabeler;lineChart.addSeries(seriesSizeLine);
				scrollPane.setViewportView(lineChart);
				break;
			}
			case 1:
			{
				Series seriesSizeBar=new Series();
				for (int i=0;i<records.size();i++)
				{
					ScheduleRecord4 record=(ScheduleRecord4)records.get(i);
					DataPoint point=new DataPoint(record.accountId>>20,record);
					seriesSizeBar.addPoint(point);
				}
				while (barChart.getSeriesCount()>0) {barChart.removeSeries(barChart.getSeries(0));}
				seriesSizeBar.labelFormatter=sizeLabeler;barChart.addSeries(seriesSizeBar);
				scrollPane.setViewportView(barChart);
				break;
			}
			case 2:
			{
				Series seriesFileLine=new Series();
				for (int i=0;i<records.size();i++)
				{
					ScheduleRecord4 record=(ScheduleRecord4)records.get(i);
					DataPoint point=new DataPoint(record.ownerId,record);
					seriesFileLine.addPoint(point);
				}
				while (lineChart.getSeriesCount()>0) {lineChart.removeSeries(lineChart.getSeries(0));}
				// countLabeler prints ownerId through the localized NFiles message.
				seriesFileLine.labelFormatter=countLabeler;lineChart.addSeries(seriesFileLine);
				scrollPane.setViewportView(lineChart);
				break;
			}
			case 3:
			{
				Series seriesFileBar=new Series();
				for (int i=0;i<records.size();i++)
				{
					ScheduleRecord4 record=(ScheduleRecord4)records.get(i);
					DataPoint point=new DataPoint(record.ownerId,record);
					seriesFileBar.addPoint(point);
				}
				while (barChart.getSeriesCount()>0) {barChart.removeSeries(barChart.getSeries(0));}
				seriesFileBar.labelFormatter=countLabeler;barChart.addSeries(seriesFileBar);
				scrollPane.setViewportView(barChart);
				break;
			}
			case 4:
			{
				// The table view leaves the viewport alone: viewComboItemStateChanged puts the
				// table in place, and a Find keeps whatever is already shown.
				growthTableModel.setRows(records);
				break;
			}
		}
		// Stored only after the view is built; the list from doFind becomes the one replayed on
		// view switches and indexed by DateLabeler.
		this.records=records;
	}

	private void setColumnWidths()
	{
		// Preferred widths for the first three columns, in order; the table model needs at least
		// three columns.
		int[] widths={200,170,170};
		for (int i=0;i<widths.length;i++)
		{
			table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		}
	}

	/**
	 * Must be set before initialize runs; both queries go through it.
	 */
	ApiManager service;
	/**
	 * A single guard, shared by doClose, doFind and the busy indicators of both date fields.
	 */
	ReentryGuard busyMonitor = new ReentryGuard();

	/**
	 * Setup order matters. Components must exist before initialize fills the combos, service must
	 * be set before initialize queries it, and the table must exist before the sorter, column
	 * widths and renderers are applied.
	 */
	public GrowthReportDialog(Frame parent,boolean modal,ApiManager service)
	{
		super(parent, true);
		this.service=service;
		initComponents();
		pack();
		initialize();
		setGlassPane(new GlassPane());
		sorter.installOnTable(table);
		setColumnWidths();
		// Long columns are drawn by ZeroTextNumberRenderer; Double columns by
		// FractionNumberRenderer with 2 as its first argument.
		table.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer());
		table.setDefaultRenderer(Double.class, new FractionNumberRenderer(2, true));
		FlagItem.addContextMenu(this, table, "growth.txt");

		// One DateLabeler instance serves both charts, so both read dates from the same records
		// list.
		barChart.setFormatter(new DateLabeler(this));
		lineChart.setFormatter(barChart.getFormatter());


		GuiUtils.equalizeButtonSizes(new JButton[]{findButton, closeButton});
		lineChart.setInterval(100); barChart.setInterval(100);
		lineChart.clearMinBound(0L); barChart.clearMinBound(0L);

		fromDate.setBusyIndicator(busyMonitor); toDate.setBusyIndicator(busyMonitor);

		GuiUtils.addRecenterListener(this);

		numberFormat.setMaximumFractionDigits(2);
	}

	/**
	 * Lays out the content pane on a grid. Row 0 holds the view selector across two columns. Row 1
	 * holds the scroll pane, which takes all extra width and height. From row 2, the filter panel
	 * sits in column 0 beside the Find and Close buttons in column 1.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
        scrollPane = new JScrollPane();
        table = new JTable();
        filterPanel = new JPanel();
        shareLabel = new JLabel();
        shareCombo = new JComboBox<ComboItem>();
        spacerPanel = new JPanel();
        fromLabel = new JLabel();
        toLabel = new JLabel();
        fromDate = new DateField2();
        toDate = new DateField2();
        intervalLabel = new JLabel();
        daysLabel = new JLabel();
        intervalField = new NumericSpinner();
        typeLabel = new JLabel();
        typeCombo = new JComboBox<ComboItem>();
        findButton = new FlatButton();
        closeButton = new FlatButton();
        viewPanel = new JPanel();
        viewLabel = new JLabel();
        viewCombo = new JComboBox<String>();

        setTitle(Messages.getString("dialogs.filesum.adv.GrowthReport.title"));
        setModal(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        scrollPane.setPreferredSize(new Dimension(600, 250));
        // The table's model is the sorter wrapping growthTableModel, so rows supplied through
        // setRows appear in sorted order.
        table.setModel(sorter);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The table is the first viewport content; later view changes swap the charts in and out
        // of this same scroll pane.
        scrollPane.setViewportView(table);
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            getContentPane().add(scrollPane, gridBagConstraints);
        }
        // Filter grid: row 0 holds the from date, the interval spinner with its days label, and
        // the type combo. Row 1 holds the to date and the share combo, which spans columns 3 to 7.
        filterPanel.setBorder(BorderFactory.createEtchedBorder());
        filterPanel.setLayout(new GridBagLayout());
        shareLabel.setDisplayedMnemonic('s');
        shareLabel.setLabelFor(shareCombo);
        shareLabel.setText(Messages.getString("dialogs.filesum.adv.SharePrompt"));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            filterPanel.add(shareLabel, gridBagConstraints);
        }
        shareCombo.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        shareCombo.setMinimumSize(new Dimension(170, 20));
        shareCombo.setPreferredSize(new Dimension(170, 20));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 3;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.gridwidth = 5;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(5, 0, 5, 5);
            filterPanel.add(shareCombo, gridBagConstraints);
        }
        spacerPanel.setMinimumSize(new Dimension(0, 0));
        spacerPanel.setPreferredSize(new Dimension(0, 0));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            // This zero-size spacer in column 7 takes all spare width through weightx 1, keeping
            // the other filter cells packed together.
            gridBagConstraints.gridx = 7;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1.0;
            filterPanel.add(spacerPanel, gridBagConstraints);
        }
        fromLabel.setDisplayedMnemonic('r');
        fromLabel.setLabelFor(fromDate);
        fromLabel.setText(Messages.getString("dialogs.filesum.adv.GrowthReport.From"));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            filterPanel.add(fromLabel, gridBagConstraints);
        }
        toLabel.setDisplayedMnemonic('t');
        toLabel.setLabelFor(toDate);
        toLabel.setText(Messages.getString("dialogs.filesum.adv.GrowthReport.To"));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            filterPanel.add(toLabel, gridBagConstraints);
        }
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            filterPanel.add(fromDate, gridBagConstraints);
        }
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            filterPanel.add(toDate, gridBagConstraints);
        }
        intervalLabel.setDisplayedMnemonic('i');
        intervalLabel.setLabelFor(intervalField);
        intervalLabel.setText(Messages.getString("dialogs.filesum.adv.GrowthReport.Interval"));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            filterPanel.add(intervalLabel, gridBagConstraints);
        }
        daysLabel.setText(Messages.getString("dialogs.filesum.adv.GrowthReport.days"));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 4;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            filterPanel.add(daysLabel, gridBagConstraints);
        }
        intervalField.setMaximumSize(new Dimension(2147483647, 20));
        // The interval must be at least 1 and is limited to three integer digits; doFind sends it
        // as request.version.
        intervalField.setMinimum(1.0);
        intervalField.setMinimumSize(new Dimension(100, 20));
        intervalField.setPreferredSize(new Dimension(100, 20));
        intervalField.setMaxIntegerDigitsValue(3);
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 3;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(5, 0, 5, 5);
            filterPanel.add(intervalField, gridBagConstraints);
        }
        typeLabel.setDisplayedMnemonic('y');
        typeLabel.setLabelFor(typeCombo);
        typeLabel.setText(Messages.getString("dialogs.filesum.adv.GrowthReport.Type"));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 5;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            filterPanel.add(typeLabel, gridBagConstraints);
        }
        typeCombo.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        typeCombo.setMinimumSize(new Dimension(130, 20));
        typeCombo.setPreferredSize(new Dimension(130, 20));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 6;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.insets = new Insets(5, 0, 5, 5);
            filterPanel.add(typeCombo, gridBagConstraints);
        }
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 2;
            gridBagConstraints.gridheight = 3;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            getContentPane().add(filterPanel, gridBagConstraints);
        }
        findButton.setIcon(PictureIcons.findIcon);
        findButton.setMnemonic('f');
        findButton.setText(Messages.getString("button.find"));
        findButton.setMaximumSize(new Dimension(120, 27));
        findButton.setMinimumSize(new Dimension(120, 27));
        findButton.setPreferredSize(new Dimension(120, 27));
        findButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doFind();
            }
        });
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 2;
            gridBagConstraints.insets = new Insets(5, 10, 5, 10);
            getContentPane().add(findButton, gridBagConstraints);
        }
        closeButton.setIcon(PictureIcons.cancelButtonIcon);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.setMaximumSize(new Dimension(120, 27));
        closeButton.setMinimumSize(new Dimension(120, 27));
        closeButton.setPreferredSize(new Dimension(120, 27));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doClose();
            }
        });
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 3;
            gridBagConstraints.insets = new Insets(2, 10, 5, 10);
            getContentPane().add(closeButton, gridBagConstraints);
        }
        viewPanel.setLayout(new GridBagLayout());
        viewLabel.setDisplayedMnemonic('v');
        viewLabel.setLabelFor(viewCombo);
        viewLabel.setText(Messages.getString("dialogs.filesum.adv.GrowthReport.View"));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(0, 0, 0, 5);
            viewPanel.add(viewLabel, gridBagConstraints);
        }
        // A JComboBox fires for both the deselected and the newly selected item, so one view
        // change rebuilds the view twice.
        viewCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                viewComboItemStateChanged(evt);
            }
        });
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 5, 0, 5);
            viewPanel.add(viewCombo, gridBagConstraints);
        }
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            getContentPane().add(viewPanel, gridBagConstraints);
        }
    }//GEN-END:initComponents

	// Closing from the window frame does not go through the busy guard
	private void closeDialog()
	{
		setVisible(false);
		dispose();
	}

	/**
	 * Closes through the busy guard. If enter throws ReentryException the dialog stays open. The
	 * finally block calls exit in both cases.
	 */
	private void doClose()
	{//GEN-FIRST:event_doClose
		try
		{
			busyMonitor.enter();

			setVisible(false);
			dispose();
		}
		catch (ReentryException during)
		{
			return;
		}
		finally
		{
			busyMonitor.exit();
		}
	}//GEN-LAST:event_doClose

	private void doFind()
	{
		// Inputs are validated first. The query itself is queued with invokeLater and runs on the
		// event thread after pending events, inside the busy guard.
		if (GuiUtils.validateInputs(this)) SwingUtilities.invokeLater(new Runnable() {
			public final void run() {
				try
				{
					busyMonitor.enter();

					try
					{
						// The glass pane is shown for the whole query and hidden again in the
						// inner finally, even when the query fails.
						getGlassPane().setVisible(true);

						ScheduleRecord request=new ScheduleRecord();
						// Filter values map as follows: share item value becomes quota, type 0 or
						// 1 becomes priority, and interval days becomes version.
						request.quota=((ComboItem)shareCombo.getSelectedItem()).getValue();
						request.priority=(int)((ComboItem)typeCombo.getSelectedItem()).getValue();
						request.version=(long)intervalField.getValue();
						// Hour, minute and second of the from date are set to zero. The to date
						// gets the same and then has one day added, so the range reaches the start
						// of the following day and covers the whole chosen to day.
						GregorianCalendar calendar = new GregorianCalendar();
						calendar.setTime(fromDate.getDate());
						calendar.set(Calendar.HOUR_OF_DAY, 0);
						calendar.set(Calendar.MINUTE, 0);
						calendar.set(Calendar.SECOND, 0);
						request.startDate=calendar.getTime();
						calendar.setTime(toDate.getDate());
						calendar.set(Calendar.HOUR_OF_DAY, 0);
						calendar.set(Calendar.MINUTE, 0);
						calendar.set(Calendar.SECOND, 0);
						calendar.add(Calendar.DAY_OF_YEAR, 1);
						request.endDate=calendar.getTime();
						service.execute(request, ScheduleRecord.KIND_E);

						// When the response carries info text, the glass pane is hidden before
						// showError runs.
						if (request.info.text.length()>0) getGlassPane().setVisible(false);
						Dialogs.showError(GrowthReportDialog.this, request);
						// The response list is displayed and becomes records whatever showError
						// reported.
						displayRecords(request.responseItems);
					}
					catch (Exception ex)
					{
						ExceptionHandler.handle(ex);
					}
					finally
					{
						getGlassPane().setVisible(false);
					}
				}
				catch (ReentryException ex)
				{
					return;
				}
				finally
				{
					busyMonitor.exit();
				}
			}
		});
	}

	/**
	 * displayRecords sets the viewport itself only for chart views, so this switch is what brings
	 * the table back for index 4. Replaying records afterwards refreshes the chosen view.
	 */
	private void viewComboItemStateChanged(ItemEvent evt)
	{
		switch (viewCombo.getSelectedIndex())
		{
			case 0:
			case 2:
				scrollPane.setViewportView(lineChart);
				break;
			case 1:
			case 3:
				scrollPane.setViewportView(barChart);
				break;
			case 4:
				scrollPane.setViewportView(table);
				break;
		}
		displayRecords(records);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton findButton;
    private JButton closeButton;
    private JLabel fromLabel;
    private JLabel toLabel;
    private JLabel shareLabel;
    private JLabel intervalLabel;
    private JLabel daysLabel;
    private JLabel typeLabel;
    private JLabel viewLabel;
    private JPanel filterPanel;
    private JPanel spacerPanel;
    private JPanel viewPanel;
	/**
	 * Package-visible components; displayRecords, doFind and the listeners use them directly.
	 */
	JScrollPane scrollPane;
	JTable table;
	/**
	 * Raw combos: shareCombo and typeCombo hold ComboItem entries, while viewCombo holds String
	 * entries.
	 */
	JComboBox shareCombo;
	JComboBox typeCombo;
	JComboBox viewCombo;
	NumericSpinner intervalField;
	/**
	 * Both date fields report their busy state through busyMonitor.
	 */
	DateField2 fromDate;
	DateField2 toDate;
	// End of variables declaration//GEN-END:variables

}
