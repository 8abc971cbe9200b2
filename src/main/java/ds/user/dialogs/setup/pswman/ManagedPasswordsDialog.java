/*
 * A modal dialog lists managed password profiles in a sortable table and lets the user add, edit,
 * remove or rotate them through the shared ApiManager. Remove and rotate send a ValueMessage with
 * a descriptor through api.execute and hand the result to Dialogs.showError, while add and edit
 * open a wizard or tabbed dialog built around a PasswordSetupDialog. Every action that can change
 * data ends with reload, which fetches the whole list again and replaces the model rows. The table
 * shows rows through a TableSorter, so each handler converts the selected view row to a model
 * index before reading its UserProfile3.
 */
package ds.user.dialogs.setup.pswman;

import ds.user.dialogs.setup.pswman.table.ManagedPasswordTableModel;
import ds.user.pictures.Icons;
import app.userapi.UserProfile3;
import app.userapi.ValueMessage;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.ExceptionHandler;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.dialog.TabbedPageDialog;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.GuiUtils;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.QueuedDialog;
import app.util.table.DateCellRenderer;
import ds.user.dialogs.setup.pswman.panel.UserDetailsPanel;
import ds.user.dialogs.setup.pswman.panel.PasswordRotationPanel;
import ds.user.dialogs.setup.pswman.panel.AssociationPanel;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for managing managed passwords.
 */
public final class ManagedPasswordsDialog extends QueuedDialog {
    /**
     * Used for every request this dialog makes and passed on to the setup dialogs and panels it
     * opens.
     */
    ApiManager api;
    /**
     * Holds the rows in model order; reload replaces them and the handlers read the selected
     * profile from here.
     */
    ManagedPasswordTableModel tableModel = new ManagedPasswordTableModel();
    /**
     * Wraps tableModel and becomes the table's model in initComponents, so view and model row
     * indices can differ once the user sorts.
     */
    TableSorter sorter = new TableSorter(tableModel);
    
    /**
     * Creates the managed passwords dialog.
     */
    public ManagedPasswordsDialog(final Frame owner, final ApiManager api) {
        // Modal, so the owner frame is blocked while this dialog is open.
        super(owner, true);
        this.api = api;
        // initComponents must run first because initialize uses the table and buttons it creates;
        // reload then fills the table.
        initComponents();
        initialize();
        reload();
    }

    private void initialize() {      
        GuiUtils.addRecenterListener(this);
        
        // equalize button sizes
        GuiUtils.equalizeButtonSizes(new AbstractButton[] {addButton, closeButton, editButton, refreshButton, removeButton, rotateButton});
        
        // setup table
        sorter.installOnTable(this.table);
        // With single selection, getSelectedRow is the only row each handler and updateButtons
        // needs to read.
        this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every selection change re-evaluates which buttons are enabled.
        this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent event) {
                updateButtons();
            }            
        });             
        // Date cells are formatted with the locale date format from DateFormatFactory.
        this.table.setDefaultRenderer(Date.class, new DateCellRenderer(DateFormatFactory.getDateFormat()));
        // Preferred widths for the first five columns, in view order; getColumn throws if the
        // column model has fewer than five columns.
        int[] widths = { 80, 65, 42, 68, 135 };
        for (int i = 0; i < widths.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
        }      
        // Nothing is selected yet, so this starts with edit, remove and rotate disabled.
        updateButtons();
    }        
    
    /**
     * Initializes the form components.
     */
    private JPanel tablePanel;

    private JScrollPane tableScrollPane;

    JTable table;

    private JButton addButton;

    private JButton editButton;

    private JButton removeButton;

    private JButton closeButton;

    private JButton refreshButton;

    private JButton rotateButton;

    /**
     * Lays out a two-column grid: the table panel in column 0 spans six rows, and column 1 holds
     * add, edit, remove, rotate, refresh and close in rows 0 to 5.
     */
    private void initComponents() {
        this.tablePanel = new JPanel();
        this.tableScrollPane = new JScrollPane();
        this.table = new JTable();
        this.addButton = new FlatButton();
        this.editButton = new FlatButton();
        this.removeButton = new FlatButton();
        this.closeButton = new FlatButton();
        this.refreshButton = new FlatButton();
        this.rotateButton = new FlatButton();

        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(Messages.getString("pswman.managed_passwords.title"));
        this.getContentPane().setLayout(new GridBagLayout());

        this.tablePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("pswman.managed_passwords.group_title")));
        this.tablePanel.setLayout(new GridBagLayout());

        this.tableScrollPane.setPreferredSize(new Dimension(400, 250));
        // The table sees the sorter, not tableModel directly, which is why row indices must be
        // converted.
        this.table.setModel(sorter);
        // With auto-resize off, the column widths set in initialize are kept and the scroll pane
        // scrolls horizontally when they exceed its width.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.tableScrollPane.setViewportView(table);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 3, 3, 3);
        this.tablePanel.add(this.tableScrollPane, gridBagConstraints1);

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 0;
        // A height of six rows lets the table panel run alongside all six buttons.
        gridBagConstraints12.gridheight = 6;
        gridBagConstraints12.fill = GridBagConstraints.BOTH;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.weighty = 1.0;
        gridBagConstraints12.insets = new Insets(3, 3, 3, 3);
        this.getContentPane().add(this.tablePanel, gridBagConstraints12);

        this.addButton.setIcon(Icons.addIcon);
        this.addButton.setText(Messages.getString("button.add"));
        this.addButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event){
                addButtonActionPerformed(event);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(11, 3, 3, 3);
        this.getContentPane().add(this.addButton, gridBagConstraints2);

        this.editButton.setIcon(Icons.editIcon);
        this.editButton.setText(Messages.getString("button.edit"));
        this.editButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event){
                editButtonActionPerformed(event);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(3, 3, 3, 3);
        this.getContentPane().add(this.editButton, gridBagConstraints3);

        this.removeButton.setIcon(Icons.removeIcon);
        this.removeButton.setText(Messages.getString("button.remove"));
        this.removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event){
                removeButtonActionPerformed(event);
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(3, 3, 3, 3);
        this.getContentPane().add(this.removeButton, gridBagConstraints4);

        this.closeButton.setIcon(PictureIcons.cancelButtonIcon);
        this.closeButton.setText(Messages.getString("button.close"));
        this.closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event){
                closeButtonActionPerformed(event);
            }
        });

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 5;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(3, 3, 3, 3);
        this.getContentPane().add(this.closeButton, gridBagConstraints5);

        this.refreshButton.setIcon(PictureIcons.refreshIcon);
        this.refreshButton.setText(Messages.getString("button.refresh"));
        this.refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event){
                refreshButtonActionPerformed(event);
            }
        });

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 4;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        // The weighty of 1.0 makes row 4 take all extra height, and the south anchor keeps refresh
        // at its bottom, so refresh and close sit at the foot of the dialog while the other
        // buttons stay at the top.
        gridBagConstraints6.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints6.weighty = 1.0;
        gridBagConstraints6.insets = new Insets(3, 3, 3, 3);
        this.getContentPane().add(this.refreshButton, gridBagConstraints6);

        this.rotateButton.setIcon(PictureIcons.convertIcon);
        this.rotateButton.setText(Messages.getString("button.rotate_psw"));
        this.rotateButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event){
                rotateButtonActionPerformed(event);
            }
        });

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        // The larger top inset of 19 puts a gap between rotate and the three buttons above it.
        gridBagConstraints7.insets = new Insets(19, 3, 3, 3);
        this.getContentPane().add(this.rotateButton, gridBagConstraints7);

        // Sizes the dialog from the preferred sizes, including the 400 by 250 scroll pane.
        pack();
    }

    /**
     * Reachable only with a row selected, because updateButtons disables rotate otherwise; the
     * profile id goes in ValueMessage.value and is sent with FIFTH_DESCRIPTOR.
     */
    private void rotateButtonActionPerformed(ActionEvent event) {
        int selectedRow = sorter.convertRowIndexToModel(table.getSelectedRow());
        UserProfile3 p = tableModel.getRow(selectedRow);
        try {
            ValueMessage response = new ValueMessage();
            response.value = p.id;
            api.execute(response, ValueMessage.FIFTH_DESCRIPTOR);            
            Dialogs.showError(this, response);
        } catch (final Exception e) {
            // The reload below still runs after an exception, so the table shows the server's
            // current state either way.
            ExceptionHandler.handle(e);
        }        
        reload();                  
    }      
    
    private void refreshButtonActionPerformed(final ActionEvent event) {    
        reload();                  
    }
    
    private void removeButtonActionPerformed(final ActionEvent event) {
        // Guards against getSelectedRow returning -1 when nothing is selected.
        if (table.getSelectedRowCount() != 0) {            
            int selectedRow = sorter.convertRowIndexToModel(table.getSelectedRow());
            UserProfile3 p = tableModel.getRow(selectedRow);
            // A profile with a nonzero expiryTime is never deleted here; the user gets a message
            // instead, matching the rule updateButtons uses to disable the button.
            if (p.expiryTime != 0) {
                Dialogs.showMessage(this, Messages.getString("pswman.managed_passwords.warn_no_del")); //$NON-NLS-1$                
                return;
            }              
            // Only a YES answer sends the request; any other answer leaves the data and the table
            // untouched, without a reload.
            if (Dialogs.confirm(this, Messages.getString("pswman.managed_passwords.q_delete")) == JOptionPane.YES_OPTION) { //$NON-NLS-1$
                try {
                    ValueMessage message = new ValueMessage();
                    // The whole profile object is sent in requestItems with SECOND_DESCRIPTOR, not
                    // just its id.
                    message.requestItems.add(p);
                    api.execute(message, ValueMessage.SECOND_DESCRIPTOR);            
                    Dialogs.showError(this, message);
                } catch (final Exception e) {
                    ExceptionHandler.handle(e);
                }        
                reload();
            }
        }      
    }      

    /**
     * Update enable/disable status of buttons based on selection status
     */
    final void updateButtons() {
        // Edit, remove and rotate start from the selection state, then remove and rotate are
        // narrowed by the selected profile's fields.
        boolean enableButtons = table.getSelectedRowCount() > 0;
        editButton.setEnabled(enableButtons);
        removeButton.setEnabled(enableButtons);
        rotateButton.setEnabled(enableButtons);
        if (enableButtons) {            
            int selectedRow = sorter.convertRowIndexToModel(table.getSelectedRow());
            UserProfile3 p = tableModel.getRow(selectedRow);
            // Example: a row with expiryTime 0 and updatedTime 0 enables edit and remove but
            // disables rotate; with expiryTime 5 and updatedTime 3, remove is disabled and rotate
            // enabled.
            removeButton.setEnabled(p.expiryTime == 0);
            rotateButton.setEnabled(p.updatedTime != 0);
        }
    }
    
    /**
     * Sends an empty ValueMessage with FOURTH_DESCRIPTOR and uses its responseItems as the
     * complete new row list.
     */
    final void reload() {
        try {
            ValueMessage message = new ValueMessage();
            api.execute(message, ValueMessage.FOURTH_DESCRIPTOR);            
            Dialogs.showError(this, message);
            // Runs after showError, so the rows are replaced whenever execute returns; if execute
            // throws, the old rows remain.
            tableModel.setRows(message.responseItems);
        } catch (final Exception e) {
            ExceptionHandler.handle(e);
        }        
    }    
 
    @Override
    public final String getHelpTopic () {
        // Points help requests from this dialog at the password management topic.
        return HelpTopics.passwordManagement;
    }
    
    /**
     * The three wizard steps appear in the order they are added; psd supplies the record and panel
     * model the panels share and validates the wizard.
     */
    private void addButtonActionPerformed(final ActionEvent event) {    
        final ApiManager api = this.api;
        final WizardDialog wd = new WizardDialog(this, true);

        Wizard wizard = new Wizard(wd);
        final PasswordSetupDialog psd = new PasswordSetupDialog(wd, api);
        wd.setTitle(Messages.getString("pswman.addusr_wiz.title")); //$NON-NLS-1$
        UserDetailsPanel userDetailsPanel = new UserDetailsPanel(psd.getRecord());
        PasswordRotationPanel passwordRotationPanel = new PasswordRotationPanel(psd.getRecord(), wd, api);
        AssociationPanel associationPanel = new AssociationPanel(psd.getPanelModel(), wd, api);
        wizard.addStep(userDetailsPanel);
        wizard.addStep(passwordRotationPanel);
        wizard.addStep(associationPanel);
        wd.addValidator(psd);
        wd.setPage(wizard);
        wd.setLocationRelativeTo(this);
        
        // The wizard is registered as pending while its blocking modal show runs and unregistered
        // when it closes.
        this.addPendingAction(wd);
        wd.show();
        this.removePendingAction(wd);
        // Reloads whether the wizard finished or was cancelled.
        reload();
    }
    
    /**
     * Reachable only with a row selected, because the edit button is disabled otherwise.
     */
    private void editButtonActionPerformed(final ActionEvent event) {    
        // obtain profile id
        int selectedRow = sorter.convertRowIndexToModel(table.getSelectedRow());
        UserProfile3 p = tableModel.getRow(selectedRow);
        
        // show dialog
        final long profileId = p.id;
        final ApiManager api = this.api;
        final TabbedPageDialog pd = new TabbedPageDialog(this, true);
        final PasswordSetupDialog psd = new PasswordSetupDialog(pd, api);
        // The profile is loaded before the panels are built, so each panel is created from the
        // loaded record and panel model.
        psd.load(profileId);
        pd.setTitle(Messages.getString("pswman.addusr_prop.title")); //$NON-NLS-1$
        UserDetailsPanel userDetailsPanel = new UserDetailsPanel(psd.getRecord());
        PasswordRotationPanel passwordRotationPanel = new PasswordRotationPanel(psd.getRecord(), pd, api);
        AssociationPanel associationPanel = new AssociationPanel(psd.getPanelModel(), pd, api);
        pd.addPage(Messages.getString("pswman.userdet.prop_title"), userDetailsPanel); //$NON-NLS-1$
        pd.addPage(Messages.getString("pswman.pswrot.prop_title"), passwordRotationPanel); //$NON-NLS-1$
        pd.addPage(Messages.getString("pswman.sets.prop_title"), associationPanel); //$NON-NLS-1$
        // The panels listen to psd, and psd handles the dialog's actions, so pd's buttons reach
        // psd, which can then notify the panels.
        psd.addListener(userDetailsPanel);
        psd.addListener(passwordRotationPanel);
        psd.addListener(associationPanel);
        pd.addActionListener(psd);
        
        pd.setLocationRelativeTo(this);
        pd.show();
        // Reloads after the modal dialog closes, whether or not changes were saved.
        reload();
    }
    
    private void closeButtonActionPerformed(final ActionEvent event) {    
        // Hides the dialog and then releases its window resources.
        this.setVisible(false);
        this.dispose();
    }
}
