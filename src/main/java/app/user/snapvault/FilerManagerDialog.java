/*
 * Shows filer entries in a sortable two-column table and lets the user add, edit and remove them
 * through an ApiManager. The table reads FilerTableModel through a TableSorter, so each handler
 * maps the selected view row to a model row before fetching its TransferRecord. reload requests
 * the list with a SpacerRecord, swaps it into the model and reselects the previously chosen filer
 * by its startTime. Add, edit and a completed remove all end in reload. updateButtons runs on each
 * settled selection change and after any reload that is not cut short, and it keeps edit and
 * remove enabled only while a row is selected.
 */
package app.user.snapvault;

import app.user.adv.beans.FlagItem;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import wire.api.SpacerRecord;
import wire.api.TransferRecord;
import ds.api.abstractapi.ApiManager;

import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public final class FilerManagerDialog extends QueuedDialog {
   
    /**
     * Assigned by the constructors after initComponents and before initialize, since initialize
     * ends in reload, which sends requests through this manager.
     */
    ApiManager api;
    private JButton closeButton;
    private JButton editButton;
    private JButton newButton;
    private JButton removeButton;
    private JPanel tablePanel;
    private JPanel buttonPanel;
    private JPanel spacerPanel;
    private JScrollPane tableScrollPane;
    JTable table;
    /**
     * Field initializers run before the constructor body, so this model and the sorter wrapping it
     * already exist when initComponents makes the sorter the table's model.
     */
    FilerTableModel filerModel = new FilerTableModel();
    /**
     * Table row indexes follow this sorter's order: convertRowIndexToModel maps them to filerModel
     * rows, and convertRowIndexToView maps a model row back.
     */
    TableSorter sorter = new TableSorter(filerModel);
    
    public FilerManagerDialog(java.awt.Dialog dialog, boolean modal, ApiManager api) {
        // The second superclass argument is always true; the modal parameter is not passed on.
        super(dialog, true);
        // initComponents creates and packs the components that initialize then configures; api is
        // set in between because initialize finishes with reload.
        initComponents();
        this.api = api;
        initialize();
    }
    
    
    /** Creates new form FilerManagerDialog */
    public FilerManagerDialog(java.awt.Frame parent, boolean modal, ApiManager api) {
        super(parent, true);
        initComponents();
        this.api = api;
        initialize();
    }
    
    private void initialize() {
        // Needs closeButton's graphics, so it runs only after initComponents has called pack;
        // getGraphics returns null for a component that is not yet displayable.
        GuiUtils.equalizeButtonSizesWithFont(
        new JButton[]{this.closeButton,this.newButton,this.editButton,this.removeButton},
                this.closeButton.getFont(),
                ((Graphics2D)this.closeButton.getGraphics()).getFontRenderContext()
        );
        // The edit and remove handlers and reload's restore step each work with a single selected
        // row.
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
        // Column 0 is the filer title and column 1 its note; with auto-resize off, these widths
        // are kept rather than stretched to fit.
        this.table.getColumnModel().getColumn(0).setPreferredWidth(140);
        this.table.getColumnModel().getColumn(1).setPreferredWidth(320);
        this.sorter.installOnTable(table);
        FlagItem.addContextMenu(this,table,"filers.txt");
        
        this.table.getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {
            public final void valueChanged(javax.swing.event.ListSelectionEvent event) {
                // Ignoring adjusting events updates the buttons once when a drag selection
                // settles, instead of on every step.
                if (!event.getValueIsAdjusting()) {
                    updateButtons();
                }
            }
        }
        );
        // First load; there is no selection yet, so nothing is restored.
        reload();
    }
    
    
    public final String getHelpTopic() {
        return HelpTopics.snapVaultFilerManager;
    }
    
    final void updateButtons() {
        // getSelectedRow gives -1 with no selection, which disables both buttons; new and close
        // are never changed here.
        int selectedRow = this.table.getSelectedRow();
        this.editButton.setEnabled(selectedRow >= 0);
        this.removeButton.setEnabled(selectedRow >= 0);
    }
    
    final void reload() {
        try {
            // A value of 0 means nothing to restore, so a filer whose startTime is 0 or less is
            // never reselected.
            long selectedStartTime = 0;
            int selectedRow = 0;
            if ((selectedRow = this.table.getSelectedRow()) >= 0) {
                // Example: the sorter shows model row 5 at view row 2 with startTime 42; 42 is
                // kept, and after the reload whichever model row has startTime 42 is selected at
                // its new view position.
                int modelRow = this.sorter.convertRowIndexToModel(selectedRow);
                selectedStartTime = filerModel.getFiler(modelRow).startTime;
            }
            
            SpacerRecord spacer = new SpacerRecord();
            // The request carries no items and uses KIND_THREE; the reply's responseItems becomes
            // the new row list.
            this.api.execute(spacer, SpacerRecord.KIND_THREE);
            
            // Any result but YES_OPTION returns at once, leaving the old rows in place and
            // skipping the updateButtons call below.
            if (Dialogs.showError(this, spacer) != JOptionPane.YES_OPTION) {
                return;
            }
            // The model keeps this list itself, not a copy.
            this.filerModel.setRows(spacer.responseItems);
            // Re-select the previously selected filer after reloading
            if (selectedStartTime > 0) {
                // Every row with a matching startTime is visited; in single-selection mode each
                // addRowSelectionInterval replaces the previous selection, so the last match stays
                // selected.
                for (int i = 0; i < this.filerModel.getRowCount(); i++) {
                    if (this.filerModel.getFiler(i).startTime == selectedStartTime) {
                        int viewRow = sorter.convertRowIndexToView(i);
                        this.table.addRowSelectionInterval(viewRow, viewRow);
                    }
                }
            }
        } catch (Exception e) {
            // The model keeps whatever rows it had, and updateButtons below still runs.
            ExceptionHandler.handle(e);
        }
        updateButtons();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        this.tablePanel = new JPanel();
        this.tableScrollPane = new JScrollPane();
        this.table = new JTable();
        this.buttonPanel = new JPanel();
        this.newButton = new FlatButton();
        this.editButton = new FlatButton();
        this.removeButton = new FlatButton();
        this.closeButton = new FlatButton();
        this.spacerPanel = new JPanel();

        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("user.snapvault.filer.manager.title"));
        this.setName("FilerManager");
        this.getContentPane().setLayout(new GridBagLayout());

        this.tablePanel.setLayout(new GridBagLayout());

        this.table.setModel(this.sorter);
        // Columns keep their set widths; any extra width scrolls horizontally in the scroll pane.
        this.table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        this.tableScrollPane.setViewportView(this.table);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        this.tablePanel.add(this.tableScrollPane, gridBagConstraints1);

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        // The table panel takes all spare width and height; the button panel beside it has no
        // weight.
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.weighty = 1.0;
        this.getContentPane().add(this.tablePanel, gridBagConstraints11);

        this.buttonPanel.setLayout(new GridBagLayout());

        this.newButton.setIcon(PictureIcons.addIcon);
        this.newButton.setText(Messages.getString("button.new"));
        this.newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Built without a TransferRecord, unlike in the edit handler; after show()
                // returns, the pending action is removed and reload refreshes the list.
                FilerEditDialog newDialog = new FilerEditDialog(FilerManagerDialog.this, FilerManagerDialog.this.api);
                addPendingAction(newDialog);
                newDialog.setLocationRelativeTo(FilerManagerDialog.this);
                newDialog.show();
                removePendingAction(newDialog);
                reload();
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.newButton, gridBagConstraints2);

        this.editButton.setIcon(PictureIcons.modifyIcon);
        this.editButton.setText(Messages.getString("button.edit"));
        this.editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Reached only with a row selected, since updateButtons disables this button
                // otherwise; the view row is mapped through the sorter before the lookup.
                int selectedRow = FilerManagerDialog.this.table.getSelectedRow();
                int modelRow = FilerManagerDialog.this.sorter.convertRowIndexToModel(selectedRow);
                TransferRecord filer = FilerManagerDialog.this.filerModel.getFiler(modelRow);
                // The dialog gets the selected record; the reload afterward picks up changes and
                // reselects the filer by startTime.
                FilerEditDialog editDialog = new FilerEditDialog(FilerManagerDialog.this, FilerManagerDialog.this.api, filer);
                addPendingAction(editDialog);
                editDialog.setLocationRelativeTo(FilerManagerDialog.this);
                editDialog.show();
                removePendingAction(editDialog);
                reload();
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.editButton, gridBagConstraints3);

        this.removeButton.setIcon(PictureIcons.removeIcon);
        this.removeButton.setText(Messages.getString("button.remove"));
        this.removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int selectedRow = FilerManagerDialog.this.table.getSelectedRow();
                int modelRow = FilerManagerDialog.this.sorter.convertRowIndexToModel(selectedRow);
                final TransferRecord filer = FilerManagerDialog.this.filerModel.getFiler(modelRow);
                // The question is formatted with the filer's title; any answer but YES does
                // nothing.
                boolean ok = Dialogs.confirm(FilerManagerDialog.this, Messages.format("snapvault.filer.delete.question", filer.title)) == JOptionPane.YES_OPTION;
                if (ok) {
                    try {
                        SpacerRecord spacer = new SpacerRecord();
                        // The request carries just this filer and is sent as KIND_ONE.
                        spacer.requestItems.add(filer);
                        FilerManagerDialog.this.api.execute(spacer, SpacerRecord.KIND_ONE);

                        // YES falls through to reload; any other result returns without reloading,
                        // and an exception is reported before reload still runs.
                        if (Dialogs.showError(FilerManagerDialog.this, spacer) == JOptionPane.YES_OPTION) {
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        ExceptionHandler.handle(e);
                    }
                    reload();
                }
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.removeButton, gridBagConstraints4);

        this.closeButton.setIcon(PictureIcons.cancelIcon);
        this.closeButton.setText(Messages.getString("button.close"));
        this.closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FilerManagerDialog.this.setVisible(false);
                FilerManagerDialog.this.dispose();
            }
        });

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        // Close is in grid row 5 while row 4 stays empty; the spacer in row 3 takes the spare
        // height, so close sits at the bottom and the other buttons stay at the top.
        gridBagConstraints5.gridy = 5;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.closeButton, gridBagConstraints5);

        javax.swing.GroupLayout spacerPanelLayout = new javax.swing.GroupLayout(this.spacerPanel);
        this.spacerPanel.setLayout(spacerPanelLayout);
        // Gaps with zero minimum and unbounded maximum give the spacer no size of its own; it only
        // fills the space its grid weights grant.
        spacerPanelLayout.setHorizontalGroup(
            spacerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        spacerPanelLayout.setVerticalGroup(
            spacerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.weighty = 1.0;
        this.buttonPanel.add(this.spacerPanel, gridBagConstraints6);

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 0;
        // Vertical fill stretches the button panel to the dialog's height, which lets the spacer
        // push close down.
        gridBagConstraints12.fill = GridBagConstraints.VERTICAL;
        this.getContentPane().add(this.buttonPanel, gridBagConstraints12);

        // Sizes the dialog to its contents and makes it displayable, which initialize needs for
        // closeButton.getGraphics.
        this.pack();
    }//GEN-END:initComponents
}
