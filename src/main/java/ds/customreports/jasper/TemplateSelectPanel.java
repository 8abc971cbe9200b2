/*
 * Lets the user pick a compiled JasperReports template and the data view it reads from. The
 * constructor fills the view box from the data access and the template box from .jasper files on
 * disk. Each template choice runs updateView, which loads the file, shows its path and query text,
 * and selects the view named in the query. Next is enabled only when such a view is found.
 * canGoNext then writes the file, the loaded report, the view's id and the view's text into the
 * shared ReportContext that DataFilterPanel reads.
 */
package ds.customreports.jasper;

import ds.customreports.datamanager.ReportDataAccess;
import ds.customreports.datamanager.ReportSummary;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.ComboItem;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public final class TemplateSelectPanel extends BasePage2
{
	private JLabel templateNameLabel = new JLabel();

	private JComboBox templateBox = new JComboBox();

	private JLabel viewLabel = new JLabel();

	private JComboBox viewBox = new JComboBox();

	private JLabel fileNameLabel = new JLabel();

	private JTextField fileField = new JTextField();

	private JPanel previewPanel = new JPanel();

	private ReportDataAccess	dataManager;

	private ReportContext selection;

	private WizardDialog dialog;

	private JLabel queryLabel = new JLabel();

	private JTextField queryField = new JTextField();

	public TemplateSelectPanel(WizardDialog dialog,
			ReportDataAccess	dataManager, ReportContext selection)
	{
		setLayout(new GridBagLayout());
		templateNameLabel.setLabelFor(templateBox);
		templateNameLabel.setText(Messages.getString("reports.customized.report.template.name")); //$NON-NLS-1$
		add(templateNameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));

		templateBox.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent arg0)
			{
				updateView();
			}
		});
		add(templateBox, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		viewLabel.setLabelFor(viewBox);
		viewLabel.setText(Messages.getString("reports.customized.data.view")); //$NON-NLS-1$
		// Rows are set by gridy, not by the order of add calls: template 0, file 1, query 2, view
		// 3, preview 4.
		add(viewLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));

		viewBox.setEnabled(false);
		add(viewBox, new GridBagConstraints(1, 3, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		fileNameLabel.setLabelFor(fileField);
		fileNameLabel.setText(Messages.getString("reports.customized.report.template.filename")); //$NON-NLS-1$
		add(fileNameLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));

		fileField.setEditable(false);
		add(fileField, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		add(previewPanel, new GridBagConstraints(0, 4, 2, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		queryLabel.setLabelFor(queryField);
		queryLabel.setText(Messages.getString("reports.customized.report.querystring")); //$NON-NLS-1$
		add(queryLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));

		queryField.setEditable(false);
		add(queryField, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		// Index 0 of the template box is this placeholder; updateView and canGoNext treat any
		// index of 0 or below as nothing chosen.
		ComboItem defaultPleaseSelect = new ComboItem(Messages.getString("reports.customized.report.please.select"), 0L); //$NON-NLS-1$
		// Set first: adding the first item selects it, and the box's listener runs updateView.
		this.dialog = dialog;
		this.selection = selection;
		this.dataManager = dataManager;
		templateBox.addItem(defaultPleaseSelect);
		loadViews();
		loadTemplates();
		// Called once explicitly to put the page in its no-template state, which also disables
		// Next.
		updateView();
	}

	/**
	 * Fills the template box with the compiled reports found in a "report"
	 * folder beside the class path entries, or else under the working
	 * directory.
	 */
	private void loadTemplates()
	{
		String classPath = System.getProperty("java.class.path");
		String[] paths = classPath.split(";");
		File file2 = null;
		String path2 = null;
		for (int i = 0; i < paths.length; i++)
		{
			File path = new File(paths[i]);
			path2 = path.getParent() + File.separator + "report";
			file2 = new File(path2);
			file2.isDirectory();
		}

		if (file2 == null || !file2.isDirectory())
		{
			String dir = System.getProperty("user.dir");
			path2 = dir + File.separator + "report";

			file2 = new File(path2);
			if (!file2.isDirectory())
				return;
		}

		File[] files = file2.listFiles();
		for (int i = 0; i < files.length; i++)
		{
			File file = files[i];
			String name = file.getName();
			// Only names ending in .jasper, compared case-insensitively, are loaded. Each becomes
			// an item whose text is the report name stored inside the compiled file, not the file
			// name, and whose record is the File.
			if (name.toLowerCase().endsWith(".jasper"))
			{
				file = new File(path2 + "/" + name);
				try
				{
					JasperReport jasperTemplate = (JasperReport) JRLoader
							.loadObject(file);
					String displayName = jasperTemplate.getName();
					ComboItem item = new ComboItem(displayName, 0L);
					item.setRecord(file);
					templateBox.addItem(item);
				}
				catch (Exception e)
				{
					// A file that cannot be loaded is reported and left out of the box; the rest
					// are still added.
					ExceptionHandler.handle(e);
				}
			}
		}
	}

	private void loadViews()
	{
		try
		{
			ArrayList reports = dataManager.listReports();
			for (int i = 0; i < reports.size(); i++)
			{
				ReportSummary report = (ReportSummary) reports.get(i);
				// Each view item carries the view's id as its value, which canGoNext copies to
				// selection.reportId, and the ReportSummary as its record.
				ComboItem item = new ComboItem(report.getName(), report.getId());
				item.setRecord(report);
				viewBox.addItem(item);
			}
		}
		catch (Exception e)
		{
			// A failure ends the loop, so the box keeps whatever views were added before it.
			ExceptionHandler.handle(e);
		}
	}

	final void updateView()
	{
		// Placeholder or no selection: clear the fields, leave no view chosen and disable Next.
		if (templateBox.getSelectedIndex() <= 0)
		{
			fileField.setText("");
			queryField.setText("");
			fileField.setToolTipText(null);
			viewBox.setSelectedIndex(-1);
			viewBox.setEnabled(true);
			dialog.refreshNextButton(false);
			return;
		}

		ComboItem selectedItem = (ComboItem) templateBox.getSelectedItem();
		final File file = (File) selectedItem.getRecord();
		fileField.setText(file.getAbsolutePath());
		fileField.setToolTipText(file.getAbsolutePath());

		// A real template decides the view, so the box is locked while the match is shown.
		viewBox.setEnabled(false);
		JasperReport jasperTemplate;
		try
		{
			jasperTemplate = (JasperReport) JRLoader.loadObject(file);
		}
		catch (JRException ex)
		{
			// On a load error the file field keeps the new path, and Next is left as it was.
			Dialogs.showMessage(this, ex.getMessage());
			return;
		}

		JRQuery query = jasperTemplate.getQuery();
		String text = query.getText();
		queryField.setText(text);
		boolean viewFound = false;
		text = text.toLowerCase();
		// the view is the one whose name appears as "/name/" in the query
		for (int i = 0; i < viewBox.getItemCount(); i++)
		{
			ComboItem viewCombo = (ComboItem) viewBox.getItemAt(i);
			// Both sides are lowercased, so a query containing "/Sales/" matches a view named
			// "sales"; the first match in box order wins because of the break.
			if (text.indexOf("/" + viewCombo.toString().toLowerCase() + "/") >= 0)
			{
				viewBox.setSelectedIndex(i);
				viewFound = true;
				break;
			}
		}
		if (!viewFound)
		{
			// No view matched: nothing is selected, the user is told, and Next is disabled through
			// refreshNextButton(false).
			viewBox.setSelectedItem(null);
			Dialogs.showMessage(this, Messages.getString("reports.customized.report.noview"));
		}
		dialog.refreshNextButton(viewFound);
	}

	@Override
	public final String getPageDescription()
	{
		return Messages.getString("reports.customized.report.template.desc"); //$NON-NLS-1$
	}

	@Override
	public final boolean canGoNext()
	{
		int selectionIdx = templateBox.getSelectedIndex();
		// Both a real template and a chosen view are required; the view index is -1 after
		// updateView finds no match.
		if (selectionIdx <= 0)
			return false;
		selectionIdx = viewBox.getSelectedIndex();
		if (selectionIdx < 0)
			return false;
		ComboItem item = (ComboItem) templateBox.getSelectedItem();
		selection.reportFile = (File) item.getRecord();

		try
		{
			// The template is loaded again from its file rather than reused from updateView; if
			// that fails, Next is disabled and the page stays.
			selection.jasperReport = (JasperReport) JRLoader
					.loadObject(selection.reportFile);
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
			dialog.refreshNextButton(false);
			return false;
		}
		item = (ComboItem) viewBox.getSelectedItem();
		// The view's text becomes rootElement, the same string updateView matched against the
		// query.
		selection.reportId = item.getValue();
		selection.rootElement = item.toString();
		return true;
	}

	@Override
	public final String getTitle()
	{
		return "Customized_Report_Select_Template";
	}
}
