/*
 * Builds one wizard page where the user moves report columns from an "available" list into an
 * ordered "selected" list, and then reorders them. Each time the page is entered, the available
 * list is reloaded, but only if the report id in the shared ReportContext has changed since the
 * last load. On Next, the selected columns are copied in list order into the context's
 * groupColumns, which the summary page later lists. Add, Remove, Up and Down act on list indices,
 * and updateButtons enables each button from the current selection. Focus and selection listeners
 * keep the selection in one list at a time and show the focused item's name and owner below the
 * lists.
 */
package ds.customreports.jasper;

import widgets.beans.FlatButton;
import ds.customreports.datamanager.ReportDataAccess;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.model.ReportListModel;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusAdapter;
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

public final class CustomDataSelectPanel extends BasePage2 {
    private ReportDataAccess dataManager;
    private ReportContext config;
    /**
     * Report id whose columns were last loaded into the lists; canEnter compares it with
     * config.reportId to avoid reloading, and losing the user's choices, on every visit.
     */
    private long lastConfigVersion;
    /**
     * The two models start with different boolean flags, and their items are moved between them by
     * the button handlers.
     */
    ReportListModel availableModel = new ReportListModel(true);
    ReportListModel selectedModel = new ReportListModel(false);
    JButton addButton, downButton, removeButton, upButton;
    private JLabel availableLabel, selectedLabel;
    private JScrollPane availableScrollPane, selectedScrollPane;
    JLabel descriptionLabel;
    JList availableList, selectedList;

    public CustomDataSelectPanel(JDialog dialog, ReportDataAccess dataManager, ReportContext config) {
        availableLabel = new JLabel();
        availableScrollPane = new JScrollPane();
        availableList = new JList();
        selectedScrollPane = new JScrollPane();
        selectedList = new JList();
        selectedLabel = new JLabel();
        addButton = new FlatButton();
        removeButton = new FlatButton();
        upButton = new FlatButton();
        downButton = new FlatButton();
        descriptionLabel = new JLabel();
        this.setLayout(new GridBagLayout());
        // The button sizes are equalised when the panel gains a displayed ancestor rather than in
        // the constructor, once the buttons carry their icons and text.
        this.addAncestorListener(new AncestorListener() {
            /* @see javax.swing.event.AncestorListener#ancestorMoved(javax.swing.event.AncestorEvent) */
            @Override
            public final void ancestorMoved(AncestorEvent event) {
            }
            /* @see javax.swing.event.AncestorListener#ancestorAdded(javax.swing.event.AncestorEvent) */
            @Override
            public final void ancestorAdded(AncestorEvent event) {
                //- Give all the buttons the same size once the panel is shown.
                GuiUtils.equalizeButtonSizes(new JButton[]{addButton, removeButton, upButton, downButton});
            }
            /* @see javax.swing.event.AncestorListener#ancestorRemoved(javax.swing.event.AncestorEvent) */
            @Override
            public final void ancestorRemoved(AncestorEvent event) {
            }
        });
        // Layout grid: column 0 holds the available label and list, column 1 holds the four
        // buttons in rows 1 to 4, column 2 holds the selected label and list, and row 6 holds the
        // description spanning all three columns.
        availableLabel.setLabelFor(availableList);
        availableLabel.setText(Messages.getString("reports.customized.data.available.columns"));
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(availableLabel, gridBagConstraints);
        availableScrollPane.setPreferredSize(new Dimension(150, 120));
        availableList.setModel(availableModel);
        availableList.addFocusListener(new FocusAdapter() {
            /* @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent) */
            @Override
            public final void focusGained(FocusEvent event) {
                // Clearing the other list keeps at most one list with a selection, so
                // updateButtons never enables both Add and Remove from stale selections in the
                // unfocused list.
                selectedList.clearSelection();
            }
        });
        availableList.addListSelectionListener(new ListSelectionListener() {
            /* @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent) */
            @Override
            public final void valueChanged(ListSelectionEvent event) {
                updateButtons();
                int i;
                // The anchor index is bounds-checked because it can still point past the end of
                // the model after rows have been moved out; when it is out of range the
                // description keeps its previous text.
                if ((i = availableList.getAnchorSelectionIndex()) >= 0 && i < availableModel.getSize()) {
                    ReportDetails item = availableModel.getItem(i);
                    descriptionLabel.setText(item.getName() + " :  " + item.getOwner());
                    return;
                }
            }
        });
        availableScrollPane.setViewportView(availableList);
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        // A gridheight of 5 lets each list span rows 1 to 5, so the four buttons in column 1 sit
        // beside it with one spare row that absorbs extra height.
        gridBagConstraints1.gridheight = 5;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        this.add(availableScrollPane, gridBagConstraints1);
        selectedScrollPane.setPreferredSize(new Dimension(150, 120));
        selectedList.setModel(selectedModel);
        selectedList.addFocusListener(new FocusAdapter() {
            /* @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent) */
            @Override
            public final void focusGained(FocusEvent event) {
                availableList.clearSelection();
            }
        });
        selectedList.addListSelectionListener(new ListSelectionListener() {
            /* @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent) */
            @Override
            public final void valueChanged(ListSelectionEvent event) {
                updateButtons();
                int i;
                if ((i = selectedList.getAnchorSelectionIndex()) >= 0 && i < selectedModel.getSize()) {
                    ReportDetails item = selectedModel.getItem(i);
                    descriptionLabel.setText(item.getName() + " :  " + item.getOwner());
                    return;
                }
            }
        });
        selectedScrollPane.setViewportView(selectedList);
        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridheight = 5;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 5);
        this.add(selectedScrollPane, gridBagConstraints2);
        selectedLabel.setLabelFor(selectedList);
        selectedLabel.setText(Messages.getString("reports.customized.data.selected.columns"));
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        this.add(selectedLabel, gridBagConstraints3);
        addButton.setIcon(PictureIcons.addIcon);
        addButton.setText(Messages.getString("button.add"));
        addButton.setMargin(new Insets(2, 4, 2, 4));
        addButton.addActionListener(new ActionListener() {
            /* @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
            @Override
            public final void actionPerformed(ActionEvent event) {
                int[] si;
                ReportDetails item;
                int[] si1;
                int i, j, k;
                // The selected rows are appended in ascending index order, so they keep their
                // relative order at the end of the selected list.
                si = availableList.getSelectedIndices();
                for (i = 0; i < si.length; i++) {
                    item = availableModel.getItem(si[i]);
                    selectedModel.addItem(item);
                }
                // Removal runs from the highest index down, so each index still refers to the row
                // it named when the selection was read; removing index 1 first would shift the row
                // at 4 to 3.
                for (i = si.length - 1; i >= 0; i--)
                    availableModel.removeItem(si[i]);
                availableList.clearSelection();
                si1 = new int[si.length];
                // The last si.length rows of the selected model are treated as the ones just added
                // and are selected; for example, with 3 rows already selected and 2 added, the
                // size is 5, k is 3 and si1 becomes {3, 4}.
                i = selectedModel.getSize();
                k = i - si.length;
                j = 0;
                for (int l = k; l < i; l++){
                    si1[j] = l;
                    j++;
                }
                selectedList.ensureIndexIsVisible(i - 1);
                // With an empty selection si1 is empty and the selection is left cleared, although
                // the list still scrolls to its last row and takes focus.
                if (si1.length > 0)
                    selectedList.setSelectedIndices(si1);
                // Taking focus here also fires the focus listener, which clears the available
                // list's selection.
                selectedList.requestFocus();
            }
        });
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        this.add(addButton, gridBagConstraints4);
        removeButton.setIcon(PictureIcons.removeIcon);
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.setMargin(new Insets(2, 4, 2, 4));
        removeButton.addActionListener(new ActionListener() {
            /* @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
            @Override
            public final void actionPerformed(ActionEvent event) {
                int[] si;
                ReportDetails item;
                int[] si1;
                int i, j, k;
                si = selectedList.getSelectedIndices();
                // Rows are taken out from the highest index down so that the lower indices stay
                // valid; the removed items therefore reach the available list in reverse order of
                // their positions.
                for (i = si.length - 1; i >= 0; i--) {
                    item = selectedModel.removeItem(si[i]);
                    availableModel.addItem(item);
                }
                selectedList.clearSelection();
                si1 = new int[si.length];
                // As in the Add handler, the moved items are taken to be the last si.length rows
                // of the available list; removing 2 rows into an available list that then holds 7
                // selects {5, 6}.
                i = availableModel.getSize();
                k = i - si.length;
                j = 0;
                for (int l = k; l < i; l++){
                    si1[j] = l;
                    j++;
                }
                availableList.ensureIndexIsVisible(i - 1);
                if (si1.length > 0) {
                    availableList.setSelectedIndices(si1);
                }
                availableList.requestFocus();
            }
        });
        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
        this.add(removeButton, gridBagConstraints5);
        upButton.setIcon(PictureIcons.upIcon);
        upButton.setText(Messages.getString("button.up"));
        upButton.setMargin(new Insets(2, 4, 2, 4));
        upButton.addActionListener(new ActionListener() {
            /* @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
            @Override
            public final void actionPerformed(ActionEvent event) {
                int[] si;
                // Moving is allowed only for exactly one selected row; updateButtons disables Up
                // at row 0, so si[0] - 1 is not below zero when the button is enabled.
                if ((si = selectedList.getSelectedIndices()).length == 0 || si.length > 1)
                    return;
                selectedModel.moveUp(si[0]);
                // Selecting the new position makes the moved row stay highlighted and fires the
                // selection listener, which re-evaluates the buttons for the row's new index.
                selectedList.setSelectedIndex(si[0] - 1);
                selectedList.ensureIndexIsVisible(si[0] - 1);
            }
        });
        GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        this.add(upButton, gridBagConstraints6);
        downButton.setIcon(PictureIcons.downIcon);
        downButton.setText(Messages.getString("button.down"));
        downButton.setMargin(new Insets(2, 4, 2, 4));
        downButton.addActionListener(new ActionListener() {
            /* @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
            @Override
            public final void actionPerformed(ActionEvent event) {
                int[] si;
                // Like Up, this needs a single selected row; updateButtons disables Down on the
                // last row, so si[0] + 1 stays inside the model while the button is enabled.
                if ((si = selectedList.getSelectedIndices()).length == 0 || si.length > 1) {
                    return;
                }
                selectedModel.moveDown(si[0]);
                selectedList.setSelectedIndex(si[0] + 1);
                selectedList.ensureIndexIsVisible(si[0] + 1);
            }
        });
        GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 4;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
        this.add(downButton, gridBagConstraints7);
        // The label is laid out with placeholder text and then emptied; its fixed preferred height
        // keeps the row from collapsing while it shows nothing.
        descriptionLabel.setText("Column Description");
        descriptionLabel.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 6;
        gridBagConstraints8.gridwidth = 3;
        gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        gridBagConstraints8.insets = new Insets(4, 4, 4, 4);
        this.add(descriptionLabel, gridBagConstraints8);
        descriptionLabel.setText("");
        // The data access object and shared context are stored only after the layout is built;
        // canEnter and canGoNext depend on both.
        this.dataManager = dataManager;
        this.config = config;
    }
    /* @see ds.util.dialog.BasePage2#canEnter() */
    @Override
    public final boolean canEnter() {
        // The columns are reloaded only when another report has been chosen.
        if (lastConfigVersion == config.reportId) {
            return true;
        }
        // On a failed load the error is reported, and the report id is still recorded, so
        // re-entering the page for the same report does not retry the load and the lists keep
        // whatever they held before.
        ArrayList items = null;
        long id = config.reportId;
        try  {
            items = dataManager.listReportDetails(id);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            lastConfigVersion = config.reportId;
            updateButtons();
            return true;
        }
        // Both models are reset before the available model is filled, so columns of a previous
        // report do not remain in the selected list. Only details whose isEnabled returns true are
        // offered.
        ArrayList items1 = new ArrayList();
        selectedModel.setItems(items1);
        availableModel.setItems(items1);
        ReportDetails detail;
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            if ((detail = ((ReportDetails) iter.next())).isEnabled())
                items1.add(detail);
        }
        availableModel.setItems(items1);
        lastConfigVersion = config.reportId;
        updateButtons();
        return true;
    }
    /**
     * Clears groupColumns first, so pressing Next again after going back does not append the same
     * columns twice; the order written is the order shown in the selected list, top to bottom.
     */
    @Override
    public final boolean canGoNext() {

        config.groupColumns.clear();
        for(int i=0;i<selectedModel.getSize();i++){
           ReportDetails detail =   selectedModel.getItem(i);
           config.groupColumns.add(detail);
        }
        return true;
    }
    @Override
    public final String getPageDescription() {
        return Messages.getString("reports.customized.data.order.desc");
    }
    /**
     * getSelectedIndex returns -1 when nothing is selected, which disables Add or Remove. Up and
     * Down need exactly one selected row: in a 4-row selected list, selecting row 3 enables Up and
     * disables Down, and selecting row 0 does the reverse.
     */
    final void updateButtons() {
        addButton.setEnabled(availableList.getSelectedIndex() >= 0);
        removeButton.setEnabled(selectedList.getSelectedIndex() >= 0);
        int[] si;
        if ((si = selectedList.getSelectedIndices()).length == 1){
            upButton.setEnabled(si[0] > 0);
            downButton.setEnabled(si[0] < selectedModel.getSize() - 1);
        } else {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        }
    }
    @Override
    public final String getTitle(){
        // The page title is a fixed identifier string, not a localised message like the page
        // description.
        return "Customized_Data_Select_Order";
    }
}
