/*
 * Lets the user pick which report columns form the export's order-by list and in what order, as
 * one page of a BasePage2 dialog. Two list models back two JLists: the left holds enabled columns
 * not yet chosen, the right holds the chosen ones in order. The add, remove, up and down buttons
 * move items between the lists or within the right one. canEnter fills both models from the data
 * access layer and the dataset's saved order-by names, reloading only when the view id or dataset
 * id changed, and canGoNext writes the right-hand order back to the dataset.
 */
package ds.customreports.exportdata;

import widgets.beans.FlatButton;
import ds.customreports.datamanager.ReportDataAccess;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.model.ReportListModel;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.dialog.BasePage2;
import ds.util.GuiUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ColumnOrderPanel extends BasePage2
{
    /**
     * Columns still on offer; canEnter fills it with each enabled column that did not match a
     * saved order-by name.
     */
    ReportListModel availableModel = new ReportListModel(true);
    /**
     * Chosen columns in order-by order; canGoNext reads their names index by index.
     */
    ReportListModel selectedModel = new ReportListModel(false);

    JButton addButton;
    JButton downButton;
    JButton removeButton;
    JButton upButton;
    private JLabel availableLabel;
    private JLabel selectedLabel;
    private JScrollPane availableScroll;
    private JScrollPane selectedScroll;
    JLabel descriptionLabel;
    JList availableList;
    JList selectedList;

    private ReportDataAccess dataManager;
    private ExportSettings model;
    /**
     * View id and dataset id seen by the last canEnter; both start at 0, and canEnter skips
     * reloading while both still match the current dataset.
     */
    private long lastSourceId;
    private long lastDatasetId;

    public ColumnOrderPanel(JDialog dialog, ReportDataAccess dataManager, ExportSettings model)
    {
        availableLabel = new JLabel();
        availableScroll = new JScrollPane();
        availableList = new JList();
        selectedScroll = new JScrollPane();
        selectedList = new JList();
        selectedLabel = new JLabel();
        addButton = new FlatButton();
        removeButton = new FlatButton();
        upButton = new FlatButton();
        downButton = new FlatButton();
        descriptionLabel = new JLabel();
        setLayout(new GridBagLayout());
        // The four buttons are passed to GuiUtils.equalizeButtonSizes each time the panel is added
        // to an ancestor, not once in this constructor.
        addAncestorListener(new AncestorListener()
        {

            public void ancestorMoved(AncestorEvent event)
            {
            }

            public void ancestorAdded(AncestorEvent event)
            {
                GuiUtils.equalizeButtonSizes(new JButton[] { addButton, removeButton, upButton, downButton });
            }

            public void ancestorRemoved(AncestorEvent event)
            {
            }
        });
        availableLabel.setLabelFor(availableList);
        availableLabel.setText(Messages.getString("reports.customized.data.available.columns"));
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(availableLabel, gridBagConstraints);
        
        availableScroll.setPreferredSize(new Dimension(150, 120));
        availableList.setModel(availableModel);
        // Gaining focus clears the other list's selection, so the buttons and the description
        // follow the list in use rather than a stale selection in the other one.
        availableList.addFocusListener(new FocusAdapter()
        {
            @Override
            public final void focusGained(FocusEvent e)
            {
                selectedList.clearSelection();
            }
        });
        availableList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                updateButtons();
                // The anchor is the most recently clicked or extended row; it can be -1, or past
                // the end once rows were moved out, hence the bounds check before reading the
                // model.
                int last = availableList.getAnchorSelectionIndex();

                if (last < 0 || last >= availableModel.getSize()) return;

                ReportDetails column = availableModel.getItem(last);
                descriptionLabel.setText(column.getName() + " :  " + column.getOwner());
            }
        });
        availableScroll.setViewportView(availableList);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Both lists span rows 1 to 5 in columns 0 and 2, the four buttons fill rows 1 to 4 of
        // column 1, and the description label takes row 6 across all three columns.
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(availableScroll, gridBagConstraints);
        
        selectedScroll.setPreferredSize(new Dimension(150, 120));
        selectedList.setModel(selectedModel);
        selectedList.addFocusListener(new FocusAdapter()
        {
            @Override
            public final void focusGained(FocusEvent e)
            {
                availableList.clearSelection();
            }
        });
        selectedList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                updateButtons();
                int last = selectedList.getAnchorSelectionIndex();

                if (last < 0 || last >= selectedModel.getSize()) return;

                ReportDetails column = selectedModel.getItem(last);
                descriptionLabel.setText(column.getName() + " :  " + column.getOwner());
            }
        });
        selectedScroll.setViewportView(selectedList);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(selectedScroll, gridBagConstraints);
        
        selectedLabel.setLabelFor(selectedList);
        selectedLabel.setText(Messages.getString("reports.customized.data.selected.columns"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(selectedLabel, gridBagConstraints);
        
        addButton.setIcon(PictureIcons.addIcon);
        addButton.setText(Messages.getString("button.add"));
        addButton.setMargin(new Insets(2, 4, 2, 4));
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Selected columns are first passed to selectedModel.addItem in ascending order,
                // and only then removed from the available model from the highest index down, so
                // each earlier index still names the same item. For indexes {1, 3}, row 3 goes
                // first; removing row 1 first would shift the old row 3 to index 2.
                int[] indexes = availableList.getSelectedIndices();

                for (int i = 0; i < indexes.length; i++)
                {
                    ReportDetails column = availableModel.getItem(indexes[i]);
                    selectedModel.addItem(column);
                }
                for (int i = indexes.length - 1; i >= 0; i--)
                {
                    availableModel.removeItem(indexes[i]);
                }
                availableList.clearSelection();

                // Selects the last indexes.length rows of the chosen list; e.g. two columns added
                // to make five rows selects rows 3 and 4. With nothing selected the array is empty
                // and no selection is set.
                int rows[] = new int[indexes.length];
                int size = selectedModel.getSize();
                int idx = 0;
                for (int i = size - indexes.length; i < size; i++)
                    rows[idx++] = i;

                selectedList.ensureIndexIsVisible(size - 1);

                if (rows.length > 0) selectedList.setSelectedIndices(rows);
                // Moving focus here fires this list's focus listener, which clears the available
                // list's selection.
                selectedList.requestFocus();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(addButton, gridBagConstraints);
        
        removeButton.setIcon(PictureIcons.removeIcon);
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.setMargin(new Insets(2, 4, 2, 4));
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int[] indexes = selectedList.getSelectedIndices();

                // Removal walks the selected indexes from highest to lowest so lower indexes stay
                // valid; each removed column goes straight to availableModel.addItem, so for
                // indexes {1, 3} row 3 is handed over before row 1.
                for (int i = indexes.length - 1; i >= 0; i--)
                {
                    ReportDetails column = selectedModel.removeItem(indexes[i]);
                    availableModel.addItem(column);
                }
                selectedList.clearSelection();

                // As with add, the last indexes.length rows of the available list are selected and
                // scrolled to, and focus moves there.
                int rows[] = new int[indexes.length];
                int size = availableModel.getSize();
                int idx = 0;
                for (int i = size - indexes.length; i < size; i++)
                    rows[idx++] = i;

                availableList.ensureIndexIsVisible(size - 1);

                if (rows.length > 0) availableList.setSelectedIndices(rows);
                availableList.requestFocus();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(removeButton, gridBagConstraints);
        
        upButton.setIcon(PictureIcons.moveUpIcon);
        upButton.setText(Messages.getString("button.up"));
        upButton.setMargin(new Insets(2, 4, 2, 4));
        upButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int[] indexes = selectedList.getSelectedIndices();
                // Only a single selected row can move; with none or several the click does
                // nothing, matching updateButtons, which disables up and down in those cases.
                if (indexes.length == 0 || indexes.length > 1) return;

                // After moveUp at index 2 the selection follows to index 1; updateButtons enables
                // this button only when the index is above 0.
                selectedModel.moveUp(indexes[0]);
                selectedList.setSelectedIndex(indexes[0] - 1);
                selectedList.ensureIndexIsVisible(indexes[0] - 1);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(upButton, gridBagConstraints);
        
        downButton.setIcon(PictureIcons.moveDownIcon);
        downButton.setText(Messages.getString("button.down"));
        downButton.setMargin(new Insets(2, 4, 2, 4));
        downButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int[] indexes = selectedList.getSelectedIndices();
                if (indexes.length == 0 || indexes.length > 1) return;

                // Mirror of up: a row at index 2 is moved and reselected at index 3; the button is
                // enabled only while the index is below the last row.
                selectedModel.moveDown(indexes[0]);
                selectedList.setSelectedIndex(indexes[0] + 1);
                selectedList.ensureIndexIsVisible(indexes[0] + 1);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(downButton, gridBagConstraints);

        descriptionLabel.setText("Column Description");

        descriptionLabel.setPreferredSize(new Dimension(100, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(descriptionLabel, gridBagConstraints);
        
        descriptionLabel.setText("");

        this.dataManager = dataManager;
        this.model = model;
    }

    @Override
	public final boolean canEnter()
    {
        // Nothing is reloaded while the view id and dataset id match the previous visit, so the
        // lists as the user left them are kept on re-entry.
        if (lastSourceId == model.dataset.getViewId() && lastDatasetId == model.dataset.getId()) return true;

        ArrayList allColumns = null;
        try
        {
            allColumns = dataManager.listReportDetails(model.dataset.getViewId());
        }
        catch (Exception e)
        {
            // On a load failure the error is reported and the ids are still recorded, so the next
            // visit with the same ids does not retry; the models keep their earlier contents and
            // the page is still entered.
            ExceptionHandler.handle(e);
            lastSourceId = model.dataset.getViewId();
            lastDatasetId = model.dataset.getId();
            updateButtons();

            return true;
        }

        ArrayList list2 = new ArrayList();
        selectedModel.setItems(list2);
        availableModel.setItems(list2);

        // Saved names are matched in saved order, each to the first enabled column with that name
        // ignoring case, which is then taken out of allColumns so it cannot also appear on the
        // left; a name with no enabled match is dropped. For saved {"b", "A"} and enabled columns
        // A, B, C, the right list becomes B, A and the left gets C.
        String[] enabledColumns = model.dataset.getOrderByColumns();
        if (enabledColumns != null)
        {
            for (int i = 0; i < enabledColumns.length; i++)
            {
                for (Iterator allIter = allColumns.iterator(); allIter.hasNext();)
                {
                    ReportDetails column1 = (ReportDetails) allIter.next();

                    if (column1.isEnabled() == false) continue;

                    if (column1.getName().equalsIgnoreCase(enabledColumns[i]))
                    {
                        allIter.remove();

                        selectedModel.addItem(column1);
                        break;
                    }
                }
            }
        }

        // The remaining enabled columns go to the available list in allColumns order; disabled
        // columns appear in neither list.
        for (Iterator it = allColumns.iterator(); it.hasNext();)
        {
            ReportDetails column = (ReportDetails) it.next();

            if (column.isEnabled() == false) continue;

            list2.add(column);
        }
        availableModel.setItems(list2);

        lastSourceId = model.dataset.getViewId();
        lastDatasetId = model.dataset.getId();
        updateButtons();

        return true;
    }

    @Override
	public final boolean canGoNext()
    {
        // An empty chosen list is stored as null, not an empty array; otherwise names are stored
        // top row first. The page never blocks moving on.
        if (selectedModel.getSize() == 0)
            model.dataset.setOrderByColumns((String[]) null);
        else
        {
            String[] names = new String[selectedModel.getSize()];
            for (int i = 0; i < selectedModel.getSize(); i++)
                names[i] = selectedModel.getItem(i).getName();

            model.dataset.setOrderByColumns(names);
        }

        return true;
    }

	@Override
    public final String getPageDescription()
    {
        return Messages.getString("reports.customized.data.order.desc");
    }

    final void updateButtons()
    {
        // JList.getSelectedIndex gives -1 with no selection, so add and remove are enabled only
        // when their source list has a selected row.
        addButton.setEnabled(availableList.getSelectedIndex() >= 0);
        removeButton.setEnabled(selectedList.getSelectedIndex() >= 0);

        int[] indexes = selectedList.getSelectedIndices();
        // Up and down need exactly one selected row: up is off at row 0 and down at the last row,
        // so in a four-row list row 3 can only move up.
        if (indexes.length == 1)
        {
            upButton.setEnabled(indexes[0] > 0);
            downButton.setEnabled(indexes[0] < selectedModel.getSize() - 1);
        }
        else
        {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        }
    }

    @Override
	public final String getTitle()
    {
        return "Customized_Data_Select_Order";
    }
}
