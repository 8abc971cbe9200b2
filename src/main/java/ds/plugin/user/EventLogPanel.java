/*
 * Shows a settings page with a read-only log file path, a browse button that opens a save dialog,
 * and a checkbox for logging system errors. The two-argument constructor loads both values from
 * the EventLogger section of settings.store, falling back to user.err and enabled. Choosing a file
 * or toggling the checkbox marks the page modified. isCommitted then writes the field text and the
 * checkbox state back to the same two keys and clears that flag.
 */
package ds.plugin.user;

import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.Settings;
import ds.util.dialog.BasePage;
import ds.util.windows.AppFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A class that lets the user select whether to write a Systems Errors log, and
 * where to write it to.
 */
public final class EventLogPanel extends BasePage 
{
    /**
     * Holds the store that the two-argument constructor reads and isCommitted writes; the
     * no-argument constructor leaves it unset.
     */
    private Settings settings;
    /**
     * Owner window for the save dialog; it is package-private so the browse listener can read it
     * through the enclosing instance.
     */
    Component parentWindow;

    /**
     * Builds the widgets only and loads no stored values, so the path field keeps the single space
     * that initComponents puts in it.
     */
    public EventLogPanel() {
        initComponents();
    }

    /** Stores the chosen log file and log setting. **/
    @Override
    public final boolean isCommitted() {
        // Writes the path text exactly as shown, then maps the checkbox to the strings enabled or
        // disabled, which the constructor reads back.
        settings.store.set("EventLogger", "File", filePathField.getText());
        String logDsClient = "enabled";
        if (! logCheckBox.isSelected())
            logDsClient = "disabled";
        settings.store.set("EventLogger", "LogSystemErrors", logDsClient);
        // Clears the flag that the two listeners set; the method then reports success in every
        // case.
        this.setModified(false);
        return true;
    }


    public EventLogPanel(AppFrame main, Settings settings) {
        // This call must come first, because it creates the field and the checkbox that the lines
        // below fill in.
        initComponents();
        this.settings = settings;
        parentWindow = main;

        // Set the filename
        String fileName = this.settings.store.getOrDefault("EventLogger", "File", "user.err");
        filePathField.setText(fileName);

        // Enable or disable checkbox
        String logDsClient = this.settings.store.getOrDefault("EventLogger", 
                "LogSystemErrors", "enabled");
        // The match ignores case and surrounding spaces, so a stored value of " Enabled " ticks
        // the box, while "yes" or "disabled" leaves it clear.
        logCheckBox.setSelected(logDsClient.trim().compareToIgnoreCase("enabled") == 0);
    }

    /**
     * Lays the widgets on a grid. Row 0 holds the label, the path field and the browse button in
     * columns 0 to 2. Row 1 holds the checkbox across three columns. Row 2 holds a spacer across
     * four columns that takes all the horizontal weight. Column 3 holds a filler spanning three
     * rows that takes all the vertical weight.
     */
    private void initComponents() {
        fileLabel = new JLabel();
        spacerPanel = new JPanel();
        filePathField = new JTextField();
        fillerPanel = new JPanel();
        browseButton = new JButton();
        logCheckBox = new JCheckBox();

        setLayout(new GridBagLayout());

        setMinimumSize(new Dimension(435, 71));
        setPreferredSize(new Dimension(435, 287));
        fileLabel.setText(Messages.getString("ds.plugin.logfile"));
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        add(fileLabel, gridBagConstraints3);

        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.gridwidth = 4;
        gridBagConstraints5.weightx = 1;
        add(spacerPanel, gridBagConstraints5);

        // The field is read-only, so the path changes only through the browse dialog.
        filePathField.setEditable(false);
        filePathField.setText(" ");
        filePathField.setMinimumSize(new Dimension(180, 20));
        filePathField.setPreferredSize(new Dimension(180, 20));
        GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        add(filePathField, gridBagConstraints6);

        GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 3;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.gridheight = 3;
        gridBagConstraints8.weighty = 1;
        add(fillerPanel, gridBagConstraints8);

        browseButton.setText(Messages.getString("ds.plugin.browse"));
        browseButton.addActionListener(new java.awt.event.ActionListener() {
                    public final void actionPerformed(ActionEvent e) {
                        EventLogPanel parent = EventLogPanel.this;
                        JFileChooser dialog = new JFileChooser();
                        try {
                            // Starts the dialog from the current path; any exception here goes to
                            // ExceptionHandler and the dialog still opens.
                            dialog.setCurrentDirectory(new File(parent.filePathField.getText()));
                        }
                        catch (Exception ex) {
                            ExceptionHandler.handle(ex);
                        }

                        int returnVal = dialog.showSaveDialog(parent.parentWindow);
                        // Only an approved choice replaces the path and marks the page modified;
                        // cancelling leaves both unchanged.
                        if (returnVal == JFileChooser.APPROVE_OPTION) {
                            parent.filePathField.setText((dialog.getSelectedFile()).getAbsolutePath());
                            parent.setModified(true);
                        }
                    }
                }
        );
        GridBagConstraints gridBagConstraints13;
        gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 2;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
        add(browseButton, gridBagConstraints13);

        logCheckBox.setText(Messages.getString("ds.plugin.logdsclienterr"));
        logCheckBox.addActionListener(new java.awt.event.ActionListener() {
                    public final void actionPerformed(ActionEvent e) {
                        EventLogPanel parent = EventLogPanel.this;
                        parent.setModified(true);
                    }
                }
        );
        GridBagConstraints gridBagConstraints15;
        gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 1;
        gridBagConstraints15.gridwidth = 3;
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        gridBagConstraints15.insets = new Insets(5, 5, 5, 5);
        add(logCheckBox, gridBagConstraints15);

    }

    private JButton browseButton;
    private JCheckBox logCheckBox;
    private JPanel spacerPanel;
    private JPanel fillerPanel;
    private JLabel fileLabel;
    JTextField filePathField;
}
