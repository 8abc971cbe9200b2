/*
 * Shows the columns of the chosen report view in a table and, below it, an editor panel for the
 * filter of the selected column. canEnter loads the columns for selection.reportId when the
 * template file has changed. The table's selection listener calls showSelectedFilter to fetch or
 * reuse a filter. canGoNext copies the cached filters into selection.columns for later pages.
 * filtersByColumn is the cache these methods share, and the table model receives the same filter
 * objects through putFilter.
 */
package ds.customreports.jasper;

import ds.customreports.datamanager.ReportDataAccess;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.filter.ReportFilter;
import ds.customreports.model.FilterTableModel;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.dialog.BasePage2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class DataFilterPanel extends BasePage2 implements
		ChangeListener
{
	private JLabel label = new JLabel();

	private JScrollPane scrollPane = new JScrollPane();

	private JTable table = new JTable();

	private JPanel filterPanel = new JPanel();

	private ReportDataAccess	dataManager;

	private ReportContext selection;

	private FilterTableModel model = new FilterTableModel();

	/**
	 * Template file the table was last filled for; canEnter compares absolute paths with it to
	 * decide whether to reload.
	 */
	private File lastLoadedFile;

	private JDialog dialog;

	/**
	 * Filters keyed by ReportDetails. A filter stays here once fetched, so reselecting a row shows
	 * the same object with the user's edits, and these values become selection.columns.
	 */
	private HashMap filtersByColumn;

	public DataFilterPanel(JDialog dialog, ReportDataAccess dataManager,
			ReportContext selection)
	{
		setLayout(new GridBagLayout());
		label.setLabelFor(table);
		label.setText(Messages.getString("reports.customized.data.filter.columns")); //$NON-NLS-1$
		add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));

		scrollPane.setPreferredSize(new Dimension(100, 150));
		table.setModel(model);
		scrollPane.setViewportView(table);
		add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 0, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));

		filterPanel.setLayout(new GridLayout(1, 0));
		filterPanel.setMinimumSize(new Dimension(300, 120));
		filterPanel.setPreferredSize(new Dimension(300, 120));
		add(filterPanel, new GridBagConstraints(0, 2, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		this.dialog = dialog;
		this.dataManager = dataManager;
		this.selection = selection;
		this.lastLoadedFile = null;
		this.filtersByColumn = new HashMap();

		table.getColumnModel().getColumn(0).setPreferredWidth(150);
		table.getColumnModel().getColumn(1).setPreferredWidth(220);
		table.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// Each selection change, including clearing the selection, rebuilds the filter editor
		// below the table.
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public final void valueChanged(ListSelectionEvent arg0)
					{
						showSelectedFilter();
					}
				});
	}

	@Override
	public final boolean canEnter()
	{
		// nothing to reload while the same template file is selected
		if (lastLoadedFile != null
				&& lastLoadedFile.getAbsolutePath().equals(
						selection.reportFile.getAbsolutePath()))
		{
			return true;
		}

		// Old filters belong to the previous template, so they are dropped before reloading. If
		// the lookup below fails, the method returns false and lastLoadedFile is left as it was,
		// so the next entry tries again.
		filtersByColumn.clear();
		ArrayList list;
		try
		{
			list = dataManager.listReportDetails(selection.reportId);
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
			return false;
		}
		ArrayList list2 = new ArrayList();
		for (int i = 0; i < list.size(); i++)
		{
			ReportDetails details = (ReportDetails) list.get(i);
			// Only columns with a version above zero are shown. The preload check below runs for
			// every column, so an event_time column with version 0 still gets a cached filter that
			// canGoNext passes on.
			if (details.getVersion() > 0)
				list2.add(details);
			// date columns get a filter preloaded
			if (details.getName().equalsIgnoreCase("event_time")
					|| details.getName().equalsIgnoreCase("inv_to_date"))
			{
				try
				{
					ReportFilter filter = dataManager.getFilter(details);
					filtersByColumn.put(details, filter);
				}
				catch (Exception e)
				{
					ExceptionHandler.handle(e);
				}
			}
		}
		model.setReports(list2);
		Iterator it = filtersByColumn.keySet().iterator();
		while (it.hasNext())
		{
			ReportDetails details = (ReportDetails) it.next();
			model.putFilter(details, (ReportFilter) filtersByColumn
					.get(details));
		}
		model.fireTableDataChanged();
		table.repaint();
		lastLoadedFile = selection.reportFile;
		return true;
	}

	@Override
	public final String getPageDescription()
	{
		return Messages.getString("reports.customized.data.filter.desc"); //$NON-NLS-1$
	}

	public final void showSelectedFilter()
	{
		int selectedIndex = table.getSelectedRow();
		if (selectedIndex < 0)
		{
			filterPanel.removeAll();
			return;
		}
		// The glass pane covers the dialog while the filter is fetched; the finally block hides it
		// again on every exit, including the early return when no filter exists.
		dialog.getGlassPane().setVisible(true);
		try
		{
			ReportDetails details = model.getReport(selectedIndex);
			ReportFilter filter = (ReportFilter) filtersByColumn.get(details);
			if (filter == null)
				filter = dataManager.getFilter(details);
			if (filter == null)
			{
				filterPanel.removeAll();
				filterPanel.repaint();
				return;
			}
			filtersByColumn.put(details, filter);
			model.putFilter(details, filter);
			// Edits in the filter's panel now call stateChanged, which repaints the table so the
			// row reflects the changed filter.
			filter.setChangeListener(this);
			filterPanel.removeAll();
			JPanel filterUI = filter.getPanel();
			filterPanel.add(filterUI);
			filterPanel.validate();
			filterPanel.repaint();
			return;
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}
		finally
		{
			dialog.getGlassPane().setVisible(false);
		}
	}

	@Override
	public final boolean canGoNext()
	{
		// Only filters that were preloaded or opened by selecting a row are passed on; columns
		// never selected contribute nothing.
		selection.columns.clear();
		selection.columns.addAll(filtersByColumn.values());
		return true;
	}

	@Override
	public final String getTitle()
	{
		return "Customized_Report_Select_Filter";
	}

	@Override
	public final void stateChanged(ChangeEvent e)
	{
		table.repaint();
	}
}
