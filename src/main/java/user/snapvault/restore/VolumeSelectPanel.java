package user.snapvault.restore;

import wire.api.LabelRecord2;
import wire.api.NameRecord2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.snapvault.VolumeTableModel;
import ds.util.ReentryGuard;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.table.allsorter.TableSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Select destination volume for target volume restore.
 */
public final class VolumeSelectPanel extends JPanel implements WizardPage {
	
	private ApiManager api;
	private WizardDialog dialog;
	private RestoreSettings settings;
	
	private ReentryGuard guard = new ReentryGuard();
	private VolumeTableModel model = new VolumeTableModel();
	private TableSorter sorter = new TableSorter(model);
	private JPanel gridPanel;
	private JScrollPane scrollPane;
	private JTable table;
	
	/**
	 * Constructor.
	 * 
	 * @param dialog the parent wizard dialog
	 * @param api the API to use when querying for the list of volumes
	 * @param settings the settings to be initialized/updated
	 * @param wizard the wizard
	 */
	public VolumeSelectPanel(WizardDialog dialog, ApiManager api, RestoreSettings settings, Wizard wizard) {
		gridPanel = new JPanel();
		scrollPane = new JScrollPane();
		table = new JTable();
		setLayout(new GridBagLayout());
		gridPanel.setLayout(new GridBagLayout());
		// The table views the sorter, not the model, so every selected row index must be converted
		// before model.getRow is called.
		table.setModel(sorter);
		scrollPane.setViewportView(table);
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridPanel.add(scrollPane, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(gridPanel, gridBagConstraints);

		this.api = api;
		this.settings = settings;
		setDialog(dialog);
		refresh();
	
		// add event handlers
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag are skipped, so the Next state is computed
				// once per final selection.
				if (!e.getValueIsAdjusting()) {
					updateSelectionState();
				}
			}
		});
	}

	/**
	 * Sets the dialog for this panel.
	 * 
	 * @param dialog the dialog
	 */
	private void setDialog(WizardDialog dialog) {
		this.dialog = dialog;
		if (this.dialog != null) {
			this.dialog.getLock();
		}
	}
	
	/**
	 * Gets the help topic.
	 * 
	 * @return the help topic
	 */
	@Override
	public String getTitle() {
		return HelpTopics.snapRestorePanelSelectVolume;
	}
	
	/**
	 * Enables/disables controls based on selection state.
	 */
	void updateSelectionState() {
		String name = "";
		int row = table.getSelectedRow();
		if (row >= 0) {
			row = table.convertRowIndexToModel(row);
			NameRecord2 volume = model.getRow(row);
			name = volume.text.trim();
		}
		// Next stays disabled until a row with non-blank text is selected, so an empty table or a
		// whitespace-only name blocks the wizard at this step.
		dialog.setNextEnabled(name.length() > 0);
	}

	/**
	 * Reloads the list of volumes and re-selects the current volume.
	 * 
	 * @return false if loading failed
	 */
	private boolean refresh() {
		try {
			LabelRecord2 req = new LabelRecord2();
			req.version = settings.destinationId;
			// Volumes are queried only for a positive destination id; otherwise req.names is
			// passed to the model as it was when the record was built.
			if (req.version > 0) {
				api.execute(req, LabelRecord2.KIND_ZERO);
				// A result of 1 from showError means the request failed and the error was shown,
				// so the table keeps its previous rows.
				if (Dialogs.showError(dialog, req) == 1) {
					return false;
				}
			}
			model.setRows(req.responseItems);
	
			// pre-select the current volume
			String name = settings.description;
			// The loop walks view rows and converts each to a model index because the sorter may
			// reorder rows; selecting by model index would highlight the wrong volume.
			for (int row = 0; row < table.getRowCount(); ++row) {
				int i = table.convertRowIndexToModel(row);
				if (model.getRow(i).text.equals(name)) {
					table.setRowSelectionInterval(row, row);
					break;
				}
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}
		// This runs after pre-selection so the Next button reflects the restored selection even
		// when the selection listener did not fire.
		updateSelectionState();
		return true;
	}


	// ---------------------------------------------------------------------------
	// WizardPage interface
	//
	
	/**
	 * Gets the page description.
	 * 
	 * @return the page description
	 */
	@Override
	public String getPageDescription() {
		return Messages.format("snapvault.volume.select.desctination", settings.destinationName);
	}

	/**
	 * Gets the custom panel (returns the panel).
	 * 
	 * @return the panel
	 */
	@Override
	public JComponent getPanel() {
		return this;
	}

	/**
	 * Always returns true for this class.
	 * 
	 * @return true
	 */
	@Override
	public boolean applyPage() {
		return true;
	}

	@Override
	public boolean canGoBack() {
		return true;
	}
	
	/**
	 * Determines if the next page can be accessed.
	 * 
	 * @return true if allowed
	 */
	@Override
	public boolean canGoNext() {
		String name = "";
		int row = table.getSelectedRow();
		if (row >= 0) {
			row = table.convertRowIndexToModel(row);
			NameRecord2 volume = model.getRow(row);
			name = volume.text.trim();
		}
		if (name.length() == 0) {
			Dialogs.showMessage(dialog, getPageDescription());
			return false;
		}
		// Only the trimmed name of the selected volume is stored, and only after the non-blank
		// check passes.
		settings.description = name;
		return true;
	}
	
	/**
	 * Reloads the list of volumes.
	 * 
	 * @return true
	 */
	@Override
	public boolean canEnter() {
		// Cancel reloads the list and still always allows cancelling, whether or not the reload
		// succeeded.
		refresh();
		return true;
	}

	/**
	 * Nothing to do for this page.
	 */
	@Override
	public void execute() {
	}

}
