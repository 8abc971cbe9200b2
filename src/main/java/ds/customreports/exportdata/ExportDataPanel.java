/*
 * Collects the save and export choices for a dataset as one dialog page: a save checkbox with a
 * dataset name field beneath it, and an export checkbox. canEnter loads the dataset's name into
 * the field when the dataset id changes, and updateEnabled keeps the name field usable only while
 * saving is ticked. canGoNext validates the choices and writes them into the shared
 * ExportSettings, refusing to move on with a message when a check fails.
 */
package ds.customreports.exportdata;

import ds.customreports.datamanager.ReportDataAccess;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.util.dialog.BasePage2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ExportDataPanel extends BasePage2
{
    private JDialog dialog;
    private ExportSettings model;
    private JLabel nameLabel;
    private JPanel spacer;
    private JTextField nameField;
    private JPanel filler;
    private JCheckBox exportCheckBox;
    private JCheckBox saveCheckBox;
    /**
     * Id of the dataset last loaded into the form. It starts at 0, so the first canEnter call
     * reloads unless the dataset id is also 0.
     */
    private long datasetId;

    public ExportDataPanel(JDialog dialog, ReportDataAccess dataManager, ExportSettings model)
    {
        saveCheckBox = new JCheckBox();
        nameLabel = new JLabel();
        nameField = new JTextField();
        spacer = new JPanel();
        exportCheckBox = new JCheckBox();
        filler = new JPanel();
        setLayout(new GridBagLayout());
        // Both options start ticked and canEnter never resets them, so a later visit keeps
        // whatever the user last chose.
        saveCheckBox.setSelected(true);
        saveCheckBox.setText(Messages.getString("reports.customized.data.savedataset"));
        saveCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        saveCheckBox.setMargin(new Insets(0, 0, 0, 0));
        saveCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent e)
            {
                updateEnabled();
            }
        });
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(saveCheckBox, gridBagConstraints);
        
        nameLabel.setLabelFor(nameField);
        nameLabel.setText(Messages.getString("reports.customized.data.enter.datasetname"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(nameLabel, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(nameField, gridBagConstraints);
        
        // The fixed-width spacer in column 0 indents the name label and field under the save
        // checkbox.
        spacer.setPreferredSize(new Dimension(30, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(spacer, gridBagConstraints);
        
        exportCheckBox.setSelected(true);
        exportCheckBox.setText(Messages.getString("reports.customized.data.exportdata"));
        exportCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        exportCheckBox.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(exportCheckBox, gridBagConstraints);
        
        // The filler in row 4 takes all spare vertical space, keeping the controls at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty = 1.0;
        add(filler, gridBagConstraints);
        
        this.dialog = dialog;
        this.model = model;
    }

    @Override
	public final boolean canEnter()
    {
        if (datasetId == model.dataset.getId())
        {
            return true;
        }
        
        // Only a change of dataset id reaches this point; an id of -1 clears the name field, any
        // other id shows the dataset's stored name.
        saveCheckBox.setEnabled(true);
        
        if (model.dataset.getId() == -1) 
        {
            nameField.setText("");
        }
        else
            nameField.setText(model.dataset.getName());
        datasetId = model.dataset.getId();

        // Brings the name field's enabled state in line with the save checkbox, which keeps its
        // earlier selection.
        updateEnabled();

        return true;
    }

    @Override
	public final boolean canGoNext()
    {
        // saveDataset is written before any check, so it holds the checkbox state even when this
        // call returns false.
        model.saveDataset = saveCheckBox.isSelected();
        if (saveCheckBox.isSelected())
        {
            // Checks stop at the first failure, in this order: a blank name, a name already used
            // by another dataset, then neither option ticked; each shows a message and keeps the
            // page.
            if (nameField.getText().trim().length() == 0)
            {
                Dialogs.showMessage(dialog, Messages.getString("reports.customized.data.noname"));

                return false;
            }

            boolean duplicateName = false;
            // The name is checked against every stored dataset, case-insensitively and after trimming.
            // An entry with the current dataset's own id is skipped, so re-saving under the same
            // name is allowed. For example, "Sales " clashes with another entry named "sales".
            ReportDataset[] types = ReportDataset.loadDatasets();
            for (int i = 0; i < types.length; i++)
            {
                if (types[i].getId() != model.dataset.getId() && types[i].getName().equalsIgnoreCase(nameField.getText().trim()))
                {
                    duplicateName = true;
                    break;
                }
            }
            if (duplicateName)
            {
                Dialogs.showMessage(dialog, Messages.getString("reports.customized.data.dupname"));

                return false;
            }

            // The dataset keeps the trimmed name; when save is unticked, the name is neither
            // checked nor copied.
            model.dataset.setName(nameField.getText().trim());
        }

        // exportToFile is written only after the name checks pass, so a rejected name leaves the
        // previous export flag in place.
        model.exportToFile = exportCheckBox.isSelected();

        // With both boxes unticked the name checks are skipped and the page is rejected here.
        if (!saveCheckBox.isSelected() && !exportCheckBox.isSelected())
        {
            Dialogs.showMessage(dialog, Messages.getString("reports.customized.data.nooptions"));
            return false;
        }

        return true;
    }

	@Override
    public final String getPageDescription()
    {
        return Messages.getString("reports.customized.data.setname.desc");
    }

    @Override
	public final String getTitle()
    {
        return "Customized_Data_Select_Name";
    }

    final void updateEnabled()
    {
        // Runs from the save checkbox action and from canEnter; the label and field are disabled
        // together whenever save is unticked.
        boolean editSelected = saveCheckBox.isSelected();

        nameLabel.setEnabled(editSelected);
        nameField.setEnabled(editSelected);
    }
}
