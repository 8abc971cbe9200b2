/*
 * Shows the files that take up the most space on one share or on all shares, optionally limited to
 * files duplicated a given number of times. The constructor builds the components first, then
 * sizes the dialog, then fills the share combo through a KIND_A request, so that initialize()
 * finds the combo already created. Find checks the inputs and then runs a KIND_F request on the
 * event dispatch thread. It hands the response items to topFilesModel, which the table shows
 * through the sorter. Find and Close each run under busyGuard and return without doing anything
 * when enter() throws ReentryException.
 */
package ds.user.dialogs.filesum.advanced;

import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import ds.user.table.filesum.adv.FileSizeModel;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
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
import widgets.beans.NumericSpinner;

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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Dialog that shows files that take up the most space, duplicate files
 * or files that have more than N duplicate copies.  One can select 
 * to constrain the search in a share or return information for all
 * shares.
 */
public final class TopFilesDialog extends QueuedDialog
{
    // Members
    // ...........................................................................
    
    /** user service for doing all the work */
    ApiManager service;
    
    /** Lock to avoid page dismissal or switch during other actions */
    ReentryGuard busyGuard = new ReentryGuard();
    
    /** Data model for the top files table */
    FileSizeModel topFilesModel = new FileSizeModel();

    /** Default table sorter for the files top list */
    private TableSorter sorter = new TableSorter(topFilesModel);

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
    private JLabel selectTopLabel;
    private JLabel filesLabel;
    JLabel timesLabel;
    private JLabel sharePromptLabel;
    private JPanel optionsPanel;
    private JPanel spacerPanel;

    // The table with results 
    private JTable table;
    private JScrollPane tableScroll;
    
    // Combo boxes and checkbox
    NumericSpinner topCountField;
    JCheckBox duplicatedCheck;
    NumericSpinner duplicateCountField;
    JComboBox shareCombo;

    
    // Constructors
    // ...........................................................................
    
    // Help topic for this dialog
    @Override
    public final String getHelpTopic ()
    {
    	return HelpTopics.fileSizeReport;
    }
    
    /**
     * Creates the dialog without a parent or service
     */
    public TopFilesDialog ()
    {
        buildLayout();
        pack();
        initialize();
    }
    
    /**
     * Runtime creation
     * @param parent that owns the pane
     */
    public TopFilesDialog (Frame parent, boolean modal,
                           ApiManager service)
    {
        // The dialog is built modal with a fixed true, and the service must be set before
        // initialize() runs, because initialize() sends its request through it.
        super (parent, true);

        this.service = service;
        buildLayout();
        pack();
        initialize();
        
        // Establish and populate items
        this.setGlassPane (new GlassPane());
        // This must come after buildLayout(), because the table only exists once buildLayout() has
        // created it.
        sorter.installOnTable (this.table);
        
        // Preferred column widths
        int widths[] = {100, 220, 120, 100, 100, 120, 120};
        // Each of the seven widths goes to the column at the same index, so the model must have at
        // least seven columns; getColumn throws on an index that is out of range.
        for (int jj=0; jj<widths.length; ++jj) {
            table.getColumnModel().getColumn(jj).setPreferredWidth(widths[jj]);
        }

        // Renderer for the number columns
        table.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer());

        // Context menu for flags
        FlagItem.addContextMenu (this, table, "filelist.txt");
        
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
        // The value -1 is what a search sends as record.quota when "all" is selected, and this
        // entry stays even if loading the shares fails.
        shareCombo.addItem(new ComboItem (Messages.getString("label.all"), -1L));
        
        // Add shares
        try
        {
            ScheduleRecord record = new ScheduleRecord ();
            // A KIND_A request lists the shares, and each share becomes a combo item whose value
            // is that entry's sizeBytes, later sent as the search quota. showError reports any
            // error carried in the record, and the loop still runs over whatever responseItems
            // holds.
            service.execute (record, ScheduleRecord.KIND_A);
            Dialogs.showError (this, record);
            ScheduleRecord4 entry;
            for (int jj=0; jj<record.responseItems.size(); ++jj) {
                // Each response item is cast to ScheduleRecord4, so an item of another type throws
                // ClassCastException into the catch below.
                entry = (ScheduleRecord4) record.responseItems.get(jj);
                // With uncNames true the name is built as \\server\share, e.g. "srv" and "docs"
                // give \\srv\docs; otherwise the two parts are joined directly as "srvdocs".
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
            // Any failure stops the loop, leaving the "all" entry plus whichever shares were added
            // before the failure.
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
        // Every component is created before any is configured, because several steps refer to
        // others, such as setLabelFor and the checkbox listener.
        this.table = new JTable();
        this.optionsPanel = new JPanel();
        this.selectTopLabel = new JLabel();
        this.topCountField = new NumericSpinner();
        this.filesLabel = new JLabel();
        this.duplicatedCheck = new JCheckBox();
        this.duplicateCountField = new NumericSpinner ();
        this.sharePromptLabel = new JLabel();
        this.shareCombo = new JComboBox<>();
        this.timesLabel = new JLabel();
        this.spacerPanel = new JPanel();
        this.findButton = new FlatButton();
        this.closeButton = new FlatButton();

        // Basic dialog stuff
        setTitle (Messages.getString("dialogs.filesum.adv.TopFiles.title"));
        setModal (true);
        // Closing the window hides and disposes the dialog directly, without going through
        // busyGuard as the Close button does.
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

        // === Top region with grid of file data ===
        
        this.tableScroll.setPreferredSize (new java.awt.Dimension (600, 250));

        // The table's model is the sorter built over topFilesModel, so rows placed in
        // topFilesModel reach the view through the sorter.
        table.setModel (sorter);
        // With auto-resize off, the preferred column widths set in the constructor are kept, and
        // the scroll pane scrolls sideways when the columns are wider than the view.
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
        // Weights of 1.0 in both directions give the table all the extra space when the dialog is
        // resized.
        getContentPane().add (this.tableScroll, gridBagConstraints);

        // === Middle region with search options ===
                
        this.optionsPanel.setBorder (BorderFactory.createEtchedBorder());
        this.optionsPanel.setLayout (new GridBagLayout());
        this.selectTopLabel.setDisplayedMnemonic ('s');
        this.selectTopLabel.setLabelFor (this.topCountField);
        this.selectTopLabel.setText (Messages.getString("dialogs.filesum.adv.TopFiles.SelectTop"));
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets (5, 5, 5, 5);
        this.optionsPanel.add (this.selectTopLabel, gridBagConstraints);

        // The top count cannot go below 10, and its width is capped at three integer digits by
        // setMaxIntegerDigitsValue(3).
        topCountField.setMinimum (10);
        this.topCountField.setMinimumSize (new Dimension (50, 20));
        this.topCountField.setPreferredSize (new Dimension (60, 20));
        this.topCountField.setMaxIntegerDigitsValue (3);
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets (5, 1, 5, 5);
        this.optionsPanel.add (this.topCountField, gridBagConstraints);

        this.filesLabel.setText (Messages.getString("dialogs.filesum.adv.TopFiles.files"));
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets (5, 0, 5, 5);
        this.optionsPanel.add (this.filesLabel, gridBagConstraints);

        duplicatedCheck.setMnemonic ('d');
        duplicatedCheck.setText (Messages.getString("dialogs.filesum.adv.TopFiles.Duplicated"));
        // The count field and the "times" label follow the checkbox state. Their initial disabled
        // state, set below, matches the box starting unchecked.
        duplicatedCheck.addActionListener (new ActionListener () {
            public final void actionPerformed (ActionEvent e) {
                // Check state of control and enable/disable the count field and label accordingly
                duplicateCountField.setEnabled (duplicatedCheck.isSelected());
                timesLabel.setEnabled (duplicatedCheck.isSelected());
            }
        });
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets (5, 11, 5, 1);
        this.optionsPanel.add (this.duplicatedCheck, gridBagConstraints);

        // Disabled until the duplicated box is checked
        duplicateCountField.setEnabled (false);
        // A duplicate threshold starts at 2; when the box is unchecked, the request sends 1
        // instead of this field's value.
        duplicateCountField.setMinimum (2);
        this.duplicateCountField.setMinimumSize (new Dimension (50, 20));
        this.duplicateCountField.setPreferredSize (new Dimension (60, 20));
        this.duplicateCountField.setMaxIntegerDigitsValue (3);
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets (5, 3, 5, 3);
        this.optionsPanel.add (this.duplicateCountField, gridBagConstraints);

        this.sharePromptLabel.setDisplayedMnemonic ('h');
        this.sharePromptLabel.setLabelFor (this.shareCombo);
        this.sharePromptLabel.setText (Messages.getString("dialogs.filesum.adv.SharePrompt"));
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets (5, 5, 5, 5);
        this.optionsPanel.add (this.sharePromptLabel, gridBagConstraints);

        // The maximum width of Short.MAX_VALUE, with a horizontal fill over six grid columns, lets
        // the combo widen across the whole second row.
        this.shareCombo.setMaximumSize (new java.awt.Dimension (Short.MAX_VALUE, 20));
        this.shareCombo.setMinimumSize (new java.awt.Dimension (226, 20));
        this.shareCombo.setPreferredSize (new java.awt.Dimension (230, 20));
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets (5, 0, 5, 5);
        this.optionsPanel.add (this.shareCombo, gridBagConstraints);

        // Disabled until the duplicated box is checked
        timesLabel.setText (Messages.getString("dialogs.filesum.adv.TopFiles.times"));
        timesLabel.setEnabled (false);
        gridBagConstraints = new GridBagConstraints ();
        // GridBagLayout places the label by gridx and gridy rather than by the order of add calls,
        // so it sits in row 0, column 5, after the count field.
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets (5, 2, 5, 5);
        this.optionsPanel.add (this.timesLabel, gridBagConstraints);

        // This component helps align the previous components to the left
        this.spacerPanel.setMinimumSize (new Dimension (0, 0));
        this.spacerPanel.setPreferredSize (new Dimension (0, 0));
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        // Column 6 takes all the extra width through weightx 1.0, which keeps the row-0 controls
        // packed to the left.
        this.optionsPanel.add (this.spacerPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets (5, 5, 5, 5);
        // The options panel fills column 0 below the table, across three rows, and the two buttons
        // sit beside it in column 1.
        getContentPane().add (this.optionsPanel, gridBagConstraints);

        // === Bottom region with button bar ===
        
        // Top button
        findButton.setIcon (PictureIcons.findIcon);
        findButton.setMnemonic ('F');
        findButton.setText (Messages.getString("button.find"));
        findButton.setMaximumSize (new Dimension (120, 27));
        findButton.setMinimumSize (new Dimension (120, 27));
        findButton.setPreferredSize (new Dimension (120, 27));
        findButton.addActionListener (new ActionListener () {
            // Collect data and display as a list
            public final void actionPerformed (final ActionEvent ev) 
            {
                // Validate the inputs returns false if one is in error
                if (!GuiUtils.validateInputs(TopFilesDialog.this))
                {
                    return;
                }

                // Do the work later on the event dispatch thread
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        try {
                            // When enter() throws ReentryException, the catch below returns
                            // without sending a request, and the outer finally still calls exit().
                            busyGuard.enter();
                            try {
                                // The glass pane stays up during the request, and the inner
                                // finally hides it again even when the request throws.
                                getGlassPane().setVisible (true);

                                // Create the request
                                ScheduleRecord record = new ScheduleRecord ();
                                // The top count goes in version; for example, a top count of 50
                                // gives version 50.
                                record.version = (long) topCountField.getValue();
                                // This relies on a selected item, and the "all" entry added in
                                // initialize() is always in the combo. Selecting "all" sends -1,
                                // and a share sends its sizeBytes.
                                record.quota = ((ComboItem) shareCombo.getSelectedItem()).getValue();
                                if (duplicatedCheck.isSelected()) {
                                    // With the box checked and 3 in the field, usage is 3; with it
                                    // unchecked, usage is 1.
                                    record.usage = (int) duplicateCountField.getValue();
                                }
                                else {
                                    record.usage = 1L;
                                }
                                
                                // Transact with the server, issue error if problems occur
                                service.execute (record, ScheduleRecord.KIND_F);
                                // showError reports any error carried in the record, and the rows
                                // below are still set from responseItems afterwards.
                                Dialogs.showError (TopFilesDialog.this, record);
                                
                                // Display the results on the table
                                topFilesModel.setRows (record.responseItems);
                            }
                            catch (Exception ex) {
                                // An exception skips setRows, so the table keeps the previous
                                // results.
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
                    // While busyGuard is held and enter() throws, the dialog stays open and the
                    // click is ignored.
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
        // Close sits in column 1, row 2, under the Find button in row 1.
        getContentPane().add (closeButton, gridBagConstraints);

    }  // End of buildLayout()
    
}  // End of TopFilesDialog
