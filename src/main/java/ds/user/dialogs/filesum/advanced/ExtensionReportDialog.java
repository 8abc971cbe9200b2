/*
 * A modal Swing dialog that reports file statistics grouped by extension, as a table on the right
 * and a pie chart on the left. The Top and Customize buttons each open a sub-dialog. When that
 * sub-dialog returns OK, a deferred task queries ApiManager with ScheduleRecord requests and
 * builds a list of FileRow entries. It can add an "Other" row equal to the grand total minus the
 * listed rows, then hands the list to reportModel and calls initialize() to rebuild the pie. The
 * close button and both deferred tasks share one ReentryGuard, and the glass pane is shown while
 * queries run.
 */
package ds.user.dialogs.filesum.advanced;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.chart.pie.PieChart;
import ds.chart.pie.Slice;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.adv.beans.FlagItem;
import ds.user.pictures.Icons;
import ds.user.table.filesum.adv.ExtensionReportModel;
import ds.user.table.filesum.adv.ExtensionSelectModel;
import ds.user.table.filesum.adv.FileRow;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.NumberFormats;
import app.util.table.ColorCellRenderer;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.windows.QueuedDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public final class ExtensionReportDialog extends QueuedDialog
{
	/**
	 * Shared by the close handler and both deferred report builds so that one cannot start inside
	 * another; each wraps its work in enter and exit and simply returns when enter raises
	 * ReentryException.
	 */
	ReentryGuard guard = new ReentryGuard();

	ApiManager api;

	/**
	 * Backs the table and is also the only source initialize() reads to build pie slices; both
	 * report flows replace its whole contents through setRows.
	 */
	ExtensionReportModel reportModel = new ExtensionReportModel();
	/**
	 * Settings from the last accepted Top dialog, used to preset that dialog the next time it
	 * opens. lastMinSize is matched against combo item values, so the initial -1 selects nothing
	 * unless an item carries -1. lastViewMode 0 means the size button, and any other value means
	 * the count button.
	 */
	boolean lastIncludeEmpty = true;
	long lastMinSize = -1;
	int lastThreshold = 10;
	int lastViewMode = 0;

	/**
	 * Share and include-total settings handed to the Customize dialog through selectShare. Both
	 * flows update them, so the Customize dialog opens on whichever share the last report used.
	 */
	long lastSizeFilter = -1;
	boolean lastIncludeEmptyCopy = true;

	@Override
	public final String getHelpTopic()
	{
		return HelpTopics.extensionReport;
	}

	// Variables declaration - do not modify
	private JButton closeButton;
	private JButton customizeButton;
	private JButton topButton;
	private JPanel placeholderPanel;
	private JLabel placeholderLabel;
	private JPanel chartPanel;
	private JPanel buttonPanel;
	JScrollPane tableScroll;
	private JSplitPane splitPane;
	private PieChart pieChart;
	JRadioButton fileNumRadio;
	JRadioButton sizeRadio;
	private JTable table;

	// End of variables declaration

	public ExtensionReportDialog()
	{
		initComponents();
		pack();
	}

	/**
	 * Always creates a modal dialog whatever the modal argument says, and keeps api for the query
	 * calls made by the Top and Customize flows.
	 */
	public ExtensionReportDialog(Frame parent, boolean modal,
			ApiManager api_)
	{
		super(parent, true);
		api = api_;
		initComponents();
		pack();

		setGlassPane(new GlassPane());

		// Makes the two radios mutually exclusive; initialize() tests only
		// fileNumRadio.isSelected() and treats every other state as size mode.
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(fileNumRadio);
		radioGroup.add(sizeRadio);

		GuiUtils.equalizeButtonSizes(new JButton[]
		{ closeButton, customizeButton, topButton });

		// init the rest
		pieChart.setVisible(false);
		placeholderPanel.setVisible(true);

		// Column 0 is pinned to exactly 20 pixels, and cells whose column class is Color are drawn
		// with ColorCellRenderer.
		table.getColumnModel().getColumn(0).setPreferredWidth(20);
		table.getColumnModel().getColumn(0).setMinWidth(20);
		table.getColumnModel().getColumn(0).setMaxWidth(20);
		table.setDefaultRenderer(Color.class, new ColorCellRenderer());

		FlagItem.addContextMenu(this, table, "extstat.txt");

		table.setDefaultRenderer(Long.class,
				new ZeroTextNumberRenderer(true));
	}

	/**
	 * Rebuilds the pie from reportModel, one slice per row, using the row's own color. Must run
	 * after every change to the rows or to the radio selection. In count mode the slice value is
	 * ownerId. Otherwise it is accountId, labelled in MB by shifting right 20 bits, so 5,242,880
	 * shows as "5 MB" and anything under 1,048,576 shows as "0 MB".
	 */
	public final void initialize()
	{
		pieChart.removeAll();

		Slice newSlice;
		for (int i = 0; i < reportModel.getRowCount(); i++)
		{
			FileRow row = reportModel.getRow(i);
			String extension = row.file.email;
			// An extension that is empty or only whitespace gets the localized blank-extension
			// label, so its slice still has a readable title.
			if (extension.trim().length() == 0)
			{
				extension = Messages
						.getString("dialogs.filesum.adv.ExtensionReport.BlankExtension");
			}

			if (fileNumRadio.isSelected())
			{
				newSlice = new Slice(row.file.ownerId,
						Messages.format(
								"dialogs.filesum.adv.PieTitle",
								extension.trim(),
								NumberFormats.getNumberFormat().format(
										row.file.ownerId)), row.color);
			} else
			{
				newSlice = new Slice(row.file.accountId, extension
						.trim()
						+ " -> "
						+ NumberFormats.getNumberFormat().format(
								row.file.accountId >> 20) + " MB",
						row.color);
			}
			pieChart.addSlice(newSlice);
		}

		// Exactly one of chart and placeholder is visible: an empty model (zero rows) shows the
		// placeholder again.
		pieChart.setVisible(reportModel.getRowCount() > 0);
		placeholderPanel.setVisible(reportModel.getRowCount() == 0);

		pieChart.repaint();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents()
	{//GEN-BEGIN:initComponents
		splitPane = new JSplitPane();
		chartPanel = new JPanel();
		pieChart = new PieChart();
		sizeRadio = new JRadioButton();
		fileNumRadio = new JRadioButton();
		placeholderPanel = new JPanel();
		placeholderLabel = new JLabel();
		buttonPanel = new JPanel();
		closeButton = new FlatButton();
		tableScroll = new JScrollPane();
		table = new JTable();
		topButton = new FlatButton();
		customizeButton = new FlatButton();

		getContentPane().setLayout(new GridBagLayout());

		setTitle(Messages
				.getString("dialogs.filesum.adv.ExtensionReport.title"));
		setModal(true);
		// Closing from the window frame hides and disposes directly, without the reentry guard the
		// close button uses.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		// A weight of 1.0 gives all extra width from resizing to the left, chart side of the
		// split.
		splitPane.setResizeWeight(1.0);

		chartPanel.setLayout(new GridBagLayout());

		chartPanel.setBorder(BorderFactory.createEtchedBorder());
		chartPanel.setPreferredSize(new Dimension(300, 300));
		GridBagConstraints gridBagConstraints1;

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		// The pie and the placeholder panel both occupy row 2 of chartPanel; only their visibility
		// decides which one appears.
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0, 3, 0, 3);
		chartPanel.add(pieChart, gridBagConstraints1);

		sizeRadio.setMnemonic('v');
		// Size mode starts selected, matching the initial lastViewMode of 0.
		sizeRadio.setSelected(true);
		sizeRadio
				.setText(Messages
						.getString("dialogs.filesum.adv.ExtensionReport.ViewBySize"));
		// Switching radios only re-renders the pie from rows already loaded; no new query is made.
		sizeRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				initialize();
			}
		});

		GridBagConstraints gridBagConstraints2;

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 5);
		chartPanel.add(sizeRadio, gridBagConstraints2);

		fileNumRadio.setMnemonic('w');
		fileNumRadio
				.setText(Messages
						.getString("dialogs.filesum.adv.ExtensionReport.ViewByFileNum"));
		fileNumRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				initialize();
			}
		});

		GridBagConstraints gridBagConstraints3;

		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.insets = new Insets(0, 5, 0, 5);
		chartPanel.add(fileNumRadio, gridBagConstraints3);

		placeholderPanel.setLayout(new BorderLayout());

		placeholderLabel.setHorizontalAlignment(SwingConstants.CENTER);
		placeholderLabel
				.setText(Messages
						.getString("dialogs.filesum.adv.ExtensionReport.PleaseSelect"));
		placeholderPanel.add(placeholderLabel, BorderLayout.CENTER);

		GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		chartPanel.add(placeholderPanel, gridBagConstraints);

		splitPane.setLeftComponent(chartPanel);

		buttonPanel.setLayout(new GridBagLayout());

		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setMnemonic('c');
		closeButton
				.setText(Messages.getString("button.close"));
		closeButton.setMaximumSize(new Dimension(120, 27));
		closeButton.setMinimumSize(new Dimension(120, 27));
		closeButton.setPreferredSize(new Dimension(120, 27));
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Guarded so the dialog is not disposed while a deferred report build holds the
				// guard.
				try
				{
					guard.enter();
					setVisible(false);
					dispose();
				} catch (ReentryException e)
				{
					return;
				} finally
				{
					guard.exit();
				}
			}
		});

		GridBagConstraints gridBagConstraints7;

		gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 3;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.insets = new Insets(3, 0, 0, 0);
		buttonPanel.add(closeButton, gridBagConstraints7);

		tableScroll.setPreferredSize(new Dimension(250, 150));
		table.setModel(reportModel);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The table moves inside the viewport when scrolled, and the scroll pane is repainted on
		// each move.
		table.addComponentListener(new ComponentAdapter()
		{

			public void componentMoved(ComponentEvent evt)
			{
				tableScroll.repaint();
			}

		});

		tableScroll.setViewportView(table);

		GridBagConstraints gridBagConstraints5;

		gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.weighty = 1.0;
		buttonPanel.add(tableScroll, gridBagConstraints5);

		topButton.setIcon(Icons.topReportIcon);
		topButton.setMnemonic('t');
		topButton
				.setText(Messages
						.getString("dialogs.filesum.adv.ExtensionReport.TopReport"));
		topButton.setMaximumSize(new Dimension(120, 27));
		topButton.setMinimumSize(new Dimension(120, 27));
		topButton.setPreferredSize(new Dimension(120, 27));
		topButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Opens the top-N selector preset from the last accepted settings, blocks while it
				// is shown, and on OK queues the query.
				SelectExtTopDialog selectExtDlg = new SelectExtTopDialog(
						ExtensionReportDialog.this, true, api);
				selectExtDlg.includeTotalBox.setSelected(lastIncludeEmpty);
				// Selects the first combo item whose value equals lastMinSize. If no item matches,
				// the combo keeps its default selection.
				for (int i = 0; i < selectExtDlg.shareCombo.getItemCount(); i++)
				{
					long thisShareId = ((ComboItem) selectExtDlg.shareCombo
							.getItemAt(i)).getValue();
					if (thisShareId == lastMinSize)
					{
						selectExtDlg.shareCombo.setSelectedIndex(i);
						break;
					}
				}
				// The spinner is given a double, so the int threshold is widened before setValue.
				selectExtDlg.topSpinner.setValue((double) lastThreshold);

				if (lastViewMode == 0)
				{
					selectExtDlg.greatestSizeButton.setSelected(true);
				} else
				{
					selectExtDlg.biggestCountButton.setSelected(true);
				}
				selectExtDlg.setLocation(GuiUtils.getCenteredLocation(
						ExtensionReportDialog.this, selectExtDlg));
				// The sub-dialog is registered as pending only for the duration of its blocking
				// show() call.
				addPendingAction(selectExtDlg);
				selectExtDlg.show();
				removePendingAction(selectExtDlg);

				// Any result other than 1 leaves the title, settings and report untouched.
				if (selectExtDlg.result == 1)
				{
					setTitle(Messages
							.getString("dialogs.filesum.adv.ExtensionReport.title")
							+ " - "
							+ selectExtDlg.shareCombo.getSelectedItem()
									.toString());
				} else
				{
					return;
				}

				// Runs after the current event finishes, still on the event thread, so the
				// sub-dialog has closed before the glass pane appears and the queries block.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						try
						{
							guard.enter();
							try
							{
								getGlassPane().setVisible(true);

								// Remembered before querying so the next Top dialog reopens with
								// these values even if the query fails. They are copied into the
								// Customize settings as well.
								lastMinSize = selectExtDlg.getSelectedValue();
								lastIncludeEmpty = selectExtDlg
										.isIncludeTotal();
								lastViewMode = selectExtDlg.getSortMode();
								lastThreshold = selectExtDlg.getTopCount();

								lastSizeFilter = lastMinSize;
								lastIncludeEmptyCopy = lastIncludeEmpty;

								ArrayList list = new ArrayList();

								ScheduleRecord q = new ScheduleRecord();

								// Priority 1 asks for the extensions with the largest size, and
								// priority 2 for those with the most files. The matching radio is
								// selected so the pie shows the same measure the query ranked by.
								int sortMode = selectExtDlg.getSortMode();
								if (sortMode == 0)
								{
									// higher file size mode
									q.priority = 1;
									sizeRadio.setSelected(true);
								} else
								{
									// higher file count mode
									q.priority = 2;
									fileNumRadio.setSelected(true);
								}
								q.quota = selectExtDlg.getSelectedValue();
								q.version = selectExtDlg.getTopCount();
								api.execute(q,
										ScheduleRecord.KIND_B);

								// Called after every execute so an error carried in q is reported;
								// the code then goes on to read q's responseItems.
								Dialogs.showError(
										ExtensionReportDialog.this, q);

								long accumulatedUsage = 0;
								long accumulatedSize = 0;

								// Each response item becomes a row colored by pickColor from the
								// rows gathered so far. Both measures are summed so the "Other"
								// row can be derived from them.
								for (int i = 0; i < q.responseItems.size(); i++)
								{
									FileRow row = new FileRow();
									ScheduleRecord4 item = (ScheduleRecord4) q.responseItems
											.get(i);
									row.file = item;
									row.color = ExtensionSelectModel
											.pickColor(list);
									accumulatedSize += row.file.accountId;
									accumulatedUsage += row.file.ownerId;
									list.add(row);
								}

								// Priority 3 returns the grand totals in the first response item.
								// The rows already listed are subtracted from them, so totals of
								// 1000 and listed rows summing to 700 leave 300 for "Other".
								if (selectExtDlg.isIncludeTotal())
								{
									// add the 'everything else' item
									q = new ScheduleRecord();
									q.priority = 3;
									q.quota = selectExtDlg.getSelectedValue();
									api.execute(q,
											ScheduleRecord.KIND_B);

									Dialogs.showError(
											ExtensionReportDialog.this, q);

									FileRow row = new FileRow();
									row.color = ExtensionSelectModel
											.pickColor(list);

									row.file = (ScheduleRecord4) q.responseItems
											.get(0);
									row.file.email = Messages
											.getString("dialogs.filesum.adv.Other");
									row.file.ownerId -= accumulatedUsage;
									row.file.accountId -= accumulatedSize;

									list.add(row);
								}

								// The model must hold the new rows before initialize() reads them
								// to draw the pie.
								reportModel.setRows(list);

								initialize();
							} catch (Exception ex)
							{
								ExceptionHandler.handle(ex);
							} finally
							{
								getGlassPane().setVisible(false);
							}
						} catch (ReentryException re)
						{
							return;
						} finally
						{
							guard.exit();
						}
					}
				});
			}
		});

		GridBagConstraints gridBagConstraints6;

		gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.insets = new Insets(3, 0, 3, 0);
		buttonPanel.add(topButton, gridBagConstraints6);

		customizeButton.setIcon(Icons.customizeIcon);
		customizeButton.setMnemonic('u');
		customizeButton
				.setText(Messages
						.getString("dialogs.filesum.adv.ExtensionReport.CustomizeReport"));
		customizeButton.setMaximumSize(new Dimension(120, 27));
		customizeButton.setMinimumSize(new Dimension(120, 27));
		customizeButton.setPreferredSize(new Dimension(120, 27));
		customizeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// open a dialog to select the extensions to summarize
				final SelectExtScalesDialog selectExtDlg = new SelectExtScalesDialog(
						ExtensionReportDialog.this, true, api);

				/* set the table to its current contents, e.g bear, avi, mpeg, gif */

				// first get all table contents
				ArrayList list = new ArrayList();
				// The dialog is seeded with the current rows, the same FileRow objects held by the
				// model.
				for (int i = 0; i < reportModel.getRowCount(); i++)
				{
					list.add(reportModel.getRow(i));
				}
				selectExtDlg.setExtensions(list);
				selectExtDlg.selectShare(lastIncludeEmptyCopy,
						lastSizeFilter);

				// position it so it's centered
				selectExtDlg.setLocation(GuiUtils.getCenteredLocation(
						ExtensionReportDialog.this, selectExtDlg));

				// show it
				addPendingAction(selectExtDlg);
				selectExtDlg.show();
				removePendingAction(selectExtDlg);

				// Only exit code 1 continues; any other code returns with the report unchanged.
				if (selectExtDlg.exitCode == 1)
				{
					setTitle(Messages
							.getString("dialogs.filesum.adv.ExtensionReport.title")
							+ " - "
							+ selectExtDlg.shareCombo.getSelectedItem()
									.toString());
				} else
				{
					return;
				}

				// if okay selected, then perform the scan and build the report.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						try
						{
							guard.enter();
							try
							{
								getGlassPane().setVisible(true);

								// fetch the parameters of the selected thing
								lastSizeFilter = selectExtDlg
										.getSelectedShareId();
								lastIncludeEmptyCopy = selectExtDlg
										.isIncludeTotal();

								// scan by extension
								ArrayList extensionTable = selectExtDlg
										.getRows();

								long accumulatedUsage = 0;
								long accumulatedSize = 0;

								// Each chosen extension is queried separately with priority 0 and
								// the extension as tag. The row's file is replaced by the response
								// in place, and its email is reset to the tag so the label stays
								// the requested extension.
								for (int i = 0; i < extensionTable.size(); i++)
								{
									FileRow row = (FileRow) extensionTable
											.get(i);

									/* scan by extension */
									ScheduleRecord q = new ScheduleRecord();
									q.priority = 0;
									q.tag = row.file.email;
									q.quota = selectExtDlg
											.getSelectedShareId();

									api.execute(q,
											ScheduleRecord.KIND_B);

									Dialogs.showError(
											ExtensionReportDialog.this, q);

									// set the row information
									row.file = (ScheduleRecord4) q.responseItems
											.get(0);
									row.file.email = q.tag;
									accumulatedUsage += row.file.ownerId;
									accumulatedSize += row.file.accountId;
								}

								// --------------------------------
								// if needed also, compute
								// 'everything else' as a row in the
								// table
								if (selectExtDlg
										.isIncludeTotal())
								{
									// add the 'everything else'
									// item
									ScheduleRecord q = new ScheduleRecord();
									q.priority = 3;

									q
											.quota = selectExtDlg
											.getSelectedShareId();
									api.execute(q,
											ScheduleRecord.KIND_B);

									Dialogs.showError(
											ExtensionReportDialog.this, q);

									// The "Other" row follows the same subtraction as in the Top
									// flow, but its color is picked against the list returned by
									// the dialog, which is then extended and used as the model's
									// new rows.
									FileRow row = new FileRow();
									row.color = ExtensionSelectModel
											.pickColor(extensionTable);

									row.file = (ScheduleRecord4) q.responseItems
											.get(0);
									row.file.email = Messages
											.getString("dialogs.filesum.adv.Other");
									row.file.ownerId -= accumulatedUsage;
									row.file.accountId -= accumulatedSize;
									extensionTable.add(row);
								}
								// --------------------------------

								// plug all new rows as the new table
								// contents
								reportModel.setRows(extensionTable);

								initialize();
							} catch (Exception ex)
							{
								ExceptionHandler.handle(ex);
							} finally
							{
								getGlassPane().setVisible(false);
							}
						} catch (ReentryException re)
						{
							return;
						} finally
						{
							guard.exit();
						}
					}
				});
			}
		});

		GridBagConstraints gridBagConstraints8;

		gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 2;
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.insets = new Insets(3, 0, 3, 0);
		buttonPanel.add(customizeButton, gridBagConstraints8);

		// The table and the three buttons form the right side of the split; the split fills the
		// whole content pane.
		splitPane.setRightComponent(buttonPanel);

		GridBagConstraints gridBagConstraints4;

		gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.weighty = 1.0;
		gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(splitPane, gridBagConstraints4);

	}//GEN-END:initComponents

	// </editor-fold>
}
