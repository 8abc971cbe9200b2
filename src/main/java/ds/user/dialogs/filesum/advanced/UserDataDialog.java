package ds.user.dialogs.filesum.advanced;

import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import ds.user.table.filesum.adv.OwnerModel;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import app.util.table.FractionNumberRenderer;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Dialog that reports usage data for one share or for all shares.
 */
public final class UserDataDialog extends QueuedDialog
{
    // Members
    // ...........................................................................
    
    /** user service for doing all the work */
    ApiManager service;
    
    /** Lock to avoid page dismissal or switch during other actions */
    ReentryGuard busyGuard = new ReentryGuard();
    
    /** Data model for the usage table */
    OwnerModel userDataModel = new OwnerModel();

    /** Default table sorter for the usage table */
    private TableSorter sorter = new TableSorter(userDataModel);

    /**
     * When true, shares are listed in UNC form (\\server\share); otherwise
     * server and share names are joined directly.  Read from the UserSession.
     */
    private boolean uncNames = UserSession.isWindows();
    
    // GUI Members
    // ...........................................................................
    
    // Buttons on bottom panel
    private JButton findButton;
    private JButton closeButton;
    
    // Components in the options panel
    private JLabel sharePromptLabel;
    private JPanel optionsPanel;
    private JPanel spacerPanel;

    // The table with results 
    private JTable table;
    private JScrollPane tableScroll;
    
    // Share selection combo box
    JComboBox shareCombo;

    
    // Constructors
    // ...........................................................................
    
    // Help topic for this dialog
    @Override
    public final String getHelpTopic ()
    {
    	return HelpTopics.shareUsage;
    }
    
    /**
     * Creates the dialog without a parent or service
     */
    public UserDataDialog ()
    {
        // No service is set here, so initialize() runs with a null service and its failure goes to
        // the exception handler.
        buildLayout();
        pack();
        initialize();
    }
    
    /**
     * Runtime creation
     * @param parent that owns the pane
     */
    public UserDataDialog (Frame parent, boolean modal,
                           ApiManager service)
    {
        // The modal argument is not used; the dialog is always modal.
        super (parent, true);

        this.service = service;
        buildLayout();
        pack();
        initialize();
        
        // Establish and populate items
        this.setGlassPane (new GlassPane());
        // Header sorting acts on the sorter, which is the table's model, leaving OwnerModel rows
        // in their order.
        sorter.installOnTable (this.table);
        
        // Preferred column widths
        int widths[] = {200, 120, 140, 130};
        // Four widths are set; the table must have at least four columns or getColumn throws.
        for (int jj=0; jj<widths.length; ++jj) {
            table.getColumnModel().getColumn(jj).setPreferredWidth(widths[jj]);
        }

        // Renderers for the number columns
        table.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer());
        // Double columns show two fraction digits.
        table.setDefaultRenderer(Double.class, new FractionNumberRenderer(2, true));

        // Context menu for flags
        FlagItem.addContextMenu (this, table, "usage.txt");
        
        // Make the buttons look equal in size
        GuiUtils.equalizeButtonSizes (new JButton[] {findButton, closeButton});
        GuiUtils.addRecenterListener (this);
        
    }

    // Methods
    // ...........................................................................
    
    /**
     * Populate list of shares
     */
    private void initialize ()
    {
        // The "all" entry refers to all resources in the system
        shareCombo.removeAllItems();
        // The "all" entry is first and carries -1, sent as the share value to mean every share.
        shareCombo.addItem(new ComboItem (Messages.getString("label.all"), -1L));
        
        // Add shares
        try
        {
            // A KIND_A request returns the shares; any reply error is shown before the list is
            // read.
            ScheduleRecord record = new ScheduleRecord ();
            service.execute (record, ScheduleRecord.KIND_A);
            Dialogs.showError (this, record);
            ScheduleRecord4 entry;
            for (int jj=0; jj<record.responseItems.size(); ++jj) {
                entry = (ScheduleRecord4) record.responseItems.get(jj);
                // With uncNames true the name is \\server\share, e.g. \\srv\docs; otherwise the
                // parts are joined as "srvdocs".
                if (uncNames) {
                    shareCombo.addItem (new ComboItem ("\\\\" + entry.firstName +
                                                       "\\" + entry.lastName,
                                                       entry.sizeBytes));
                }
                else {
                    shareCombo.addItem (new ComboItem (entry.firstName + entry.lastName,
                                                       entry.sizeBytes));
                }
            }
        }
        catch (Exception ex) {
            // On failure the combo still holds the "all" entry, so the find request always has a
            // selection.
            ExceptionHandler.handle(ex);
        }

    }  // End of initialize()
    
    /**
     * Builds the dialog's components and layout
     */
    private void buildLayout ()
    {
        // Instantiate all components
        this.tableScroll = new JScrollPane();
        this.table = new JTable();
        this.optionsPanel = new JPanel();
        this.sharePromptLabel = new JLabel();
        this.shareCombo = new JComboBox<>();
        this.spacerPanel = new JPanel();
        this.findButton = new FlatButton();
        this.closeButton = new FlatButton();

        // Basic dialog stuff
        setTitle (Messages.getString("dialogs.filesum.adv.UserData.title"));
        setModal (true);
        addWindowListener (new WindowAdapter () {
            // Equivalent of a close request
            @Override
            public final void windowClosing (WindowEvent e) {
                setVisible (false);
                dispose ();
            }
        });
        getContentPane().setLayout (new GridBagLayout());
        GridBagConstraints gridBagConstraints;

        // === Top region with grid of data ===
        
        this.tableScroll.setPreferredSize (new java.awt.Dimension (600, 250));

        // The table's model is the sorter, so view rows may be ordered differently from model
        // rows.
        table.setModel (sorter);
        table.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
        this.tableScroll.setViewportView (table);
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets (5, 5, 5, 5);
        getContentPane().add (this.tableScroll, gridBagConstraints);

        // === Middle region with search options ===
                
        this.optionsPanel.setBorder (BorderFactory.createEtchedBorder());
        this.optionsPanel.setLayout (new GridBagLayout());
        this.sharePromptLabel.setDisplayedMnemonic ('s');
        this.sharePromptLabel.setLabelFor (this.shareCombo);
        this.sharePromptLabel.setText (Messages.getString("dialogs.filesum.adv.SharePrompt"));
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets (5, 5, 5, 5);
        this.optionsPanel.add (this.sharePromptLabel, gridBagConstraints);

        this.shareCombo.setMaximumSize (new java.awt.Dimension (Short.MAX_VALUE, 20));
        this.shareCombo.setMinimumSize (new java.awt.Dimension (226, 20));
        this.shareCombo.setPreferredSize (new java.awt.Dimension (230, 20));
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The combo gets twice the spacer's weight, so it takes most of the extra width in the
        // row.
        gridBagConstraints.weightx = 2;
        gridBagConstraints.insets = new Insets (5, 0, 5, 5);
        this.optionsPanel.add (this.shareCombo, gridBagConstraints);

        // This component helps align the previous components to the left
        this.spacerPanel.setMinimumSize (new Dimension (0, 0));
        this.spacerPanel.setPreferredSize (new Dimension (0, 0));
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.weightx = 1.0;
        this.optionsPanel.add (this.spacerPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets (5, 5, 5, 5);
        getContentPane().add (this.optionsPanel, gridBagConstraints);

        // === Bottom region with button bar ===
        
        // Top button
        findButton.setIcon (PictureIcons.findIcon);
        findButton.setMnemonic ('f');
        findButton.setText (Messages.getString("button.find"));
        findButton.setMaximumSize (new Dimension (120, 27));
        findButton.setMinimumSize (new Dimension (120, 27));
        findButton.setPreferredSize (new Dimension (120, 27));
        findButton.addActionListener (new ActionListener () {
            // Collect data and display as a list
            public final void actionPerformed (final ActionEvent ev) 
            {
                // Do the work later on the event dispatch thread
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        try {
                            // A find already running makes enter throw ReentryException, and this
                            // click is dropped.
                            busyGuard.enter();
                            try {
                                getGlassPane().setVisible (true);

                                // Create the request
                                ScheduleRecord record = new ScheduleRecord ();
                                // quota carries the selected share value, -1 for all shares.
                                record.quota = ((ComboItem) shareCombo.getSelectedItem()).getValue();
                                
                                // Transact with the server, issue error if problems occur
                                service.execute (record, ScheduleRecord.KIND_D);
                                // With an error message the overlay is hidden before the error
                                // dialog opens, so it is not shown behind the busy pane; finally
                                // hides it again in any case.
                                if (record.info.text.length() > 0) {
                                    getGlassPane().setVisible (false);
                                }
                                Dialogs.showError (UserDataDialog.this, record);
                                
                                // Display the results on the table
                                userDataModel.setRows (record.responseItems);
                            }
                            catch (Exception ex) {
                                ExceptionHandler.handle(ex);
                            }
                            finally {
                                getGlassPane().setVisible (false);
                            }
                        }
                        catch (ReentryException e) {
                            return;
                        }
                        finally {
                            busyGuard.exit();
                        }
                    }
                });
            }
        });
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets (5, 10, 5, 10);
        getContentPane().add (findButton, gridBagConstraints);
        
        // Second button
        closeButton.setIcon (PictureIcons.cancelButtonIcon);
        closeButton.setMnemonic ('c');
        closeButton.setText (Messages.getString("button.close"));
        closeButton.setMaximumSize (new java.awt.Dimension (120, 27));
        closeButton.setMinimumSize (new java.awt.Dimension (120, 27));
        closeButton.setPreferredSize (new java.awt.Dimension (120, 27));
        closeButton.addActionListener (new ActionListener () {
            public final void actionPerformed (ActionEvent ev) {
                try {
                    // Closing uses the same guard, so disposal does not happen while a find
                    // request holds it.
                    busyGuard.enter();
                    setVisible (false);
                    dispose ();
                }
                catch (ReentryException e) {
                    return;
                }
                finally {
                    busyGuard.exit();
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets (2, 10, 5, 10);
        getContentPane().add (closeButton, gridBagConstraints);

    }  // End of buildLayout()
    
}  // End of UserDataDialog
