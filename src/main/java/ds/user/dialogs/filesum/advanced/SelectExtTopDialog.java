/*
 * Modal dialog where the user picks a share, a top count, whether to rank by greatest size or
 * biggest count, and whether to include a total. Each constructor builds and lays out the widgets,
 * packs the window and then fills the share combo from a backend query through apiBackend. An
 * "All" entry valued -1 always comes first. OK, Cancel and the window close button are handled by
 * three listener classes that set result to 1 or 0 and dispose the dialog. The public getters then
 * read the chosen values straight from the widgets.
 */
package ds.user.dialogs.filesum.advanced;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.util.ComboItem;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * result and several widgets are package-private so that the listener classes in this package,
 * which receive this dialog, can reach them.
 */
@SuppressWarnings("serial")
public final class SelectExtTopDialog extends QueuedDialog
{
    //===========================================================================
    private ApiManager apiBackend;
    //===========================================================================
    /** 1 when closed with OK, 0 when cancelled */
    int result          = 0;
    /**
     * Fixed once per dialog at construction; it picks which of the two label formats initialize
     * uses for share entries.
     */
    private boolean useUncPaths = UserSession.isLimitedUser();
    //===========================================================================
    private JButton cancelButton;
    private JButton okButton;
    JCheckBox includeTotalBox;
    JComboBox shareCombo;
    private ButtonGroup sortGroup;
    private JLabel shareLabel;
    private JLabel topLabel;
    private JLabel extensionsLabel;
    private JPanel buttonPanel;
    private JPanel mainPanel;
    JRadioButton greatestSizeButton;
    JRadioButton biggestCountButton;
    NumericSpinner topSpinner;


    //===========================================================================
    public final boolean isIncludeTotal   ()
    {
       // Returns true by default, because initComponents pre-selects the box.
       return includeTotalBox.isSelected();
    }

    //===========================================================================
    public final long    getSelectedValue ()
    {
        // The combo always holds at least the All entry, and Swing selects the first item added to
        // an empty combo, so with no user change this returns -1. Other entries return their
        // sizeBytes.
        return ((ComboItem) shareCombo.getSelectedItem()).getValue();
    }

    //===========================================================================
    @Override
    public final String  getHelpTopic()
	{
        return HelpTopics.selectExtensionsTopReport;
    }

    /** Creates new form */
    public SelectExtTopDialog ()
    {
        // initComponents must run before initialize, because initialize fills shareCombo; calling
        // them the other way round would dereference a null combo.
        initComponents();
        pack();
        initialize();
    }

    /** Creates new form */
    public SelectExtTopDialog (Dialog parent, boolean modal, ApiManager ApiManager)
    {
        super (parent, true);
        // The backend has to be stored before initialize runs, since the share query goes through
        // it.
        apiBackend = ApiManager;
        initComponents ();
        pack ();
        initialize();
    }

    //===========================================================================
    private void initialize()
    {
        // Clearing first and adding All before the try block guarantees All is item 0 and survives
        // any failure of the query below.
        shareCombo.removeAllItems();
        shareCombo.addItem(new ComboItem(Messages.getString("label.all"), -1L));

        // Any exception from the query, showError or an item cast goes to ExceptionHandler;
        // entries added before it stay in the combo.
        try
        {
            ScheduleRecord record = new ScheduleRecord();
            // Results are read back from record itself after execute, through its responseItems
            // list.
            apiBackend.execute(record, ScheduleRecord.KIND_A);
            // showError gets the record right after the query; the loop then adds whatever
            // responseItems holds.
            Dialogs.showError(this, record);

            for (int i = 0; i < record.responseItems.size(); i++)
            {
               // An item that is not a ScheduleRecord4 throws ClassCastException, which ends the
               // loop through the catch.
               ScheduleRecord4 item = (ScheduleRecord4) record.responseItems.get(i);

               // Example: with firstName srv and lastName data, the label is \\srv\data when
               // useUncPaths is false and srvdata when it is true; the value is sizeBytes either
               // way.
               if(!useUncPaths)
                   shareCombo.addItem(new ComboItem ("\\\\" + item.firstName + "\\" + item.lastName, item.sizeBytes));
               else
                   shareCombo.addItem(new ComboItem (item.firstName + item.lastName, item.sizeBytes));
            }
        }
        catch(Exception e)
        {
            ExceptionHandler.handle(e);
        }
    }

    //===========================================================================
    public final int getTopCount()
    {
        // Narrows the spinner's value to an int for callers.
        return (int) topSpinner.getValue();
    }

    //===========================================================================
    /** 0 sorts by greatest size, 1 by biggest count */
    public final int getSortMode()
    {
        // Both radios share sortGroup and greatestSizeButton starts selected, so this returns 0
        // until the user picks the count option.
        if (greatestSizeButton.isSelected())
            return 0;
        else
            return 1;
    }

    /** Filling up all the swing components */
    private void initComponents ()
    {
        // Every widget is created before layout starts, so setLabelFor below can point a label at
        // a widget that has not been added yet.
        sortGroup        = new ButtonGroup ();
        buttonPanel      = new JPanel ();
        okButton         = new FlatButton ();
        cancelButton     = new FlatButton ();
        mainPanel        = new JPanel ();
        shareLabel       = new JLabel ();
        shareCombo       = new JComboBox ();
        includeTotalBox  = new JCheckBox ();
        biggestCountButton = new JRadioButton ();
        greatestSizeButton = new JRadioButton ();
        topLabel         = new JLabel ();
        topSpinner       = new NumericSpinner ();
        extensionsLabel  = new JLabel ();

        GridBagConstraints gridBagConstraints1;

        setTitle (Messages.getString("dialogs.filesum.adv.SelectExtTop.title"));
        setModal (true);
        setResizable (false);
        // The window close button goes to WindowCloseListener, which records result 0 and disposes
        // the dialog.
        addWindowListener (new WindowCloseListener (this));

        getContentPane ().setLayout (new GridBagLayout ());


        buttonPanel.setLayout (new GridBagLayout ());

        okButton.setIcon (PictureIcons.okIcon);
        okButton.setMnemonic ('O');
        okButton.setText (Messages.getString("button.ok"));
        okButton.addActionListener (new OkListener (this));

        // OK and Cancel sit side by side in row 0 of buttonPanel, at columns 0 and 1, each with
        // 5-pixel insets.
        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets (5, 5, 5, 5);
        buttonPanel.add (okButton, gridBagConstraints1);

        cancelButton.setIcon (PictureIcons.cancelIcon);
        cancelButton.setMnemonic ('C');
        cancelButton.setText (Messages.getString("button.cancel"));
        cancelButton.addActionListener (new CancelListener (this));

        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets (5, 5, 5, 5);
        buttonPanel.add (cancelButton, gridBagConstraints1);

        // buttonPanel sits in row 1 of the content pane and takes the extra space in both
        // directions.
        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane ().add (buttonPanel, gridBagConstraints1);


        // mainPanel rows: row 0 holds the top label, the spinner and the extensions label; rows 1
        // and 2 hold the two sort radios; row 3 holds the share label and combo; row 4 holds the
        // total checkbox.
        mainPanel.setBorder (BorderFactory.createEtchedBorder ());
        mainPanel.setLayout (new GridBagLayout ());

        shareLabel.setDisplayedMnemonic ('s');
        // Pairing the label with the combo lets the s mnemonic move focus to shareCombo.
        shareLabel.setLabelFor (shareCombo);
        shareLabel.setText (Messages.getString("dialogs.filesum.adv.SharePrompt"));

        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets (5, 5, 5, 5);
        mainPanel.add (shareLabel, gridBagConstraints1);

        // The height is fixed at 20 and only the width may grow, from a minimum of 150 up to
        // Short.MAX_VALUE.
        shareCombo.setMaximumSize (new Dimension (Short.MAX_VALUE, 20));
        shareCombo.setMinimumSize (new Dimension (150, 20));
        shareCombo.setPreferredSize (new Dimension (200, 20));

        // The combo spans columns 1 and 2 and takes the row's extra width, stretching
        // horizontally.
        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets (5, 5, 5, 5);
        mainPanel.add (shareCombo, gridBagConstraints1);

        includeTotalBox.setMnemonic ('t');
        includeTotalBox.setSelected (true);
        includeTotalBox.setText (Messages.getString("dialogs.filesum.adv.SelectExtTop.IncludeTotal"));

        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets (0, 5, 0, 5);
        mainPanel.add (includeTotalBox, gridBagConstraints1);

        // Adding both radios to sortGroup makes them mutually exclusive. The 20-pixel left inset
        // indents them under row 0.
        sortGroup.add (biggestCountButton);
        biggestCountButton.setMnemonic ('h');
        biggestCountButton.setText (Messages.getString("dialogs.filesum.adv.SelectExtTop.WithBiggestCount"));

        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets (0, 20, 0, 5);
        mainPanel.add (biggestCountButton, gridBagConstraints1);

        sortGroup.add (greatestSizeButton);
        greatestSizeButton.setMnemonic ('w');
        // This pre-selection is what makes getSortMode default to 0.
        greatestSizeButton.setSelected (true);
        greatestSizeButton.setText (Messages.getString("dialogs.filesum.adv.SelectExtTop.WithGreatestSize"));

        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets (0, 20, 0, 5);
        mainPanel.add (greatestSizeButton, gridBagConstraints1);

        topLabel.setDisplayedMnemonic ('e');
        topLabel.setLabelFor (topSpinner);
        topLabel.setText (Messages.getString("dialogs.filesum.adv.SelectExtTop.SelectTop"));

        gridBagConstraints1 = new GridBagConstraints ();
        // These three default constraints are relative. Rows 1 to 4 are placed explicitly, so
        // topLabel, topSpinner and extensionsLabel fill row 0 from column 0, in the order they are
        // added.
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets (5, 5, 5, 5);
        mainPanel.add (topLabel, gridBagConstraints1);

        // Sets a floor of 1 and a starting value of 10, which getTopCount returns until the user
        // changes it.
        topSpinner.setMinimum (1.0);
        topSpinner.setMinimumSize (new Dimension (10, 20));
        topSpinner.setPreferredSize (new Dimension (100, 20));
        topSpinner.setValue (10.0);
        topSpinner.setMaxIntegerDigitsValue (3);

        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets (5, 5, 5, 5);
        mainPanel.add (topSpinner, gridBagConstraints1);

        extensionsLabel.setText (Messages.getString("dialogs.filesum.adv.SelectExtTop.FileExtensions"));

        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        // weightx 1.0 gives the leftover width of row 0 to this label, keeping the top label and
        // spinner packed at the left.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets (5, 5, 5, 5);
        mainPanel.add (extensionsLabel, gridBagConstraints1);


        // With default relative constraints, mainPanel lands in row 0 of the content pane, above
        // buttonPanel in row 1, filling its cell with 6-pixel insets.
        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets (6, 6, 6, 6);
        getContentPane ().add (mainPanel, gridBagConstraints1);

    }
}
