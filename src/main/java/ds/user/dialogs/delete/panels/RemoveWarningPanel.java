/*
 * A deletion warning panel: a bold heading, four warning lines, a move-to-BLM checkbox with a
 * session field and a new-package checkbox, and OK and Cancel buttons. The constructor builds the
 * panel, hides the move controls when feature 13 is off and swaps in the drill texts when wDrills
 * is true. Callers attach button listeners, may call applyRestrictions to apply profile limits,
 * and read the choices through the getters. Checkbox changes go through RemoveWarningItemRelay to
 * access$000, which enables the session and new-package controls only while the move is chosen.
 */
package ds.user.dialogs.delete.panels;

import widgets.beans.FlatButton;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.UserProfile2;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Prompt for Deletion warning prompt.
 */
public final class RemoveWarningPanel extends JPanel {

    /**
     * Creates new form DeleteWarningPrompt.
     */
    public RemoveWarningPanel(boolean wDrills) {

        // Must run first; it also sets the default warning texts that the wDrills branch replaces.
        initComponents();
        // the session user is read but not used
        JavaUserAdvanced currentUser = UserSession.Application;
        // Only feature 13 is checked here; the profile rules live in applyRestrictions, which the
        // caller must invoke separately.
        if (!JavaUserAdvanced.isFeatureEnabled(13)) {
            // Deselect before hiding, so isMoveToBlmSelected reports false for a hidden checkbox.
            moveToBlmCheck.setSelected(false);
            moveToBlmCheck.setVisible(false);
            sessionLabel.setVisible(false);
            sessionField.setVisible(false);
            newPackageCheck.setVisible(false);
        }

        // True replaces all four warning lines with their wdrill texts; false keeps the defaults.
        if (wDrills) {
            warningLine1Label.setText(Messages
                    .getString("dialogs.delete.panel.RemoveWarningPanel.warningLine1.wdrill")); // NOI18N
            warningLine2Label.setText(Messages
                    .getString("dialogs.delete.panel.RemoveWarningPanel.warningLine2.wdrill")); // NOI18N
            warningLine3Label.setText(Messages
                    .getString("dialogs.delete.panel.RemoveWarningPanel.warningLine3.wdrill")); // NOI18N
            warningLine4Label.setText(Messages
                    .getString("dialogs.delete.panel.RemoveWarningPanel.warningLine4.wdrill")); // NOI18N
        }
    }

    /**
     * Builds and lays out the components.
     */
    private void initComponents() {
        warningLabel = new JLabel();
        warningLine1Label = new JLabel();
        warningLine2Label = new JLabel();
        warningLine4Label = new JLabel();
        moveToBlmCheck = new JCheckBox();
        sessionLabel = new JLabel();
        sessionField = new JTextField();
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        newPackageCheck = new JCheckBox();
        warningLine3Label = new JLabel();

        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new GridBagLayout());

        warningLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 14)); // NOI18N
        warningLabel.setIcon(Icons.warningIcon);
        warningLabel.setText(Messages
                .getString("dialogs.delete.panel.RemoveWarningPanel.WARNING")); // NOI18N
        // Setting the minimum, preferred and maximum sizes all to 200 by 50 keeps the heading at a
        // fixed size.
        warningLabel.setMaximumSize(new Dimension(200, 50));
        warningLabel.setMinimumSize(new Dimension(200, 50));
        warningLabel.setPreferredSize(new Dimension(200, 50));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        add(warningLabel, gbc);

        warningLine1Label
                .setText(Messages
                        .getString("dialogs.delete.panel.RemoveWarningPanel.warningLine1")); // NOI18N
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 15, 5, 5);
        add(warningLine1Label, gbc);

        warningLine2Label
                .setText(Messages
                        .getString("dialogs.delete.panel.RemoveWarningPanel.warningLine2")); // NOI18N
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4, 15, 4, 5);
        add(warningLine2Label, gbc);

        warningLine4Label
                .setText(Messages
                        .getString("dialogs.delete.panel.RemoveWarningPanel.warningLine4")); // NOI18N
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        // The 20-pixel bottom inset separates the warnings from the move options.
        gbc.insets = new Insets(5, 15, 20, 5);
        add(warningLine4Label, gbc);

        moveToBlmCheck.setText(Messages
                .getString("dialogs.delete.panel.DeleteOptions.MovetoBLM")); // NOI18N
        // Each check or uncheck reaches access$000 through RemoveWarningItemRelay.
        moveToBlmCheck.addItemListener(new RemoveWarningItemRelay(this));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4, 14, 5, 7);
        add(moveToBlmCheck, gbc);

        sessionLabel.setLabelFor(sessionField);
        sessionLabel
                .setText(Messages
                        .getString("dialogs.delete.panel.deleteoption.sessionlabel")); // NOI18N
        // The session controls start disabled because the checkbox starts unchecked; access$000
        // enables them.
        sessionLabel.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 30, 0, 3);
        add(sessionLabel, gbc);

        sessionField.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // weightx 1.0 lets the field take the spare width of column 1.
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 3, 0, 3);
        add(sessionField, gbc);

        buttonPanel.setLayout(new GridBagLayout());

        okButton.setText(Messages.getString("button.ok")); // NOI18N
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(okButton, gbc);

        cancelButton.setText(Messages.getString("button.cancel")); // NOI18N
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(cancelButton, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        // The 20-pixel top inset sets the buttons apart; BOTH fill with weightx 1.0 spans the
        // panel's width.
        gbc.insets = new Insets(20, 0, 0, 0);
        add(buttonPanel, gbc);

        newPackageCheck
                .setText(Messages
                        .getString("dialogs.restore.panel.selectblmoptions.newpackage")); // NOI18N
        newPackageCheck.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 5;
        // Shares row 5 with the move checkbox and sits at the right edge of column 1.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(4, 7, 5, 14);
        add(newPackageCheck, gbc);

        final ResourceBundle resource = ResourceBundle
                .getBundle("ds/errmsg/UserMsg");

        warningLine3Label
                .setText(resource
                        .getString("dialogs.delete.panel.RemoveWarningPanel.warningLine3")); // NOI18N
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 15, 5, 5);
        add(warningLine3Label, gbc);

        okButton.setIcon(Icons.okIcon);
        cancelButton.setIcon(Icons.cancelIcon);
    }

    /**
     * Adds a listener to the OK button in the bottom.
     * 
     * @param lsnr Action listener.
     */
    public final void addOkListener(final ActionListener lsnr) {
        // Any exception from the registration goes to ExceptionHandler instead of reaching the
        // caller.
        try {
            okButton.addActionListener(lsnr);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Adds a listener to the Cancel button in the bottom.
     * 
     * @param lsnr Action listener.
     */
    public final void addCancelListener(final ActionListener lsnr) {
        try {
            // Same handling as addOkListener: exceptions go to ExceptionHandler.
            cancelButton.addActionListener(lsnr);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * @return A boolean indicating checkbox status.
     */
    public final boolean isMoveToBlmSelected() {
        return moveToBlmCheck.isSelected();
    }

    /**
     * @return A boolean indicating checkbox status.
     */
    public final boolean isNewPackageSelected() {
        return newPackageCheck.isSelected();
    }

    /**
     * @return The trimmed session name.
     */
    public final String getSessionName() {
        // Trimming makes a whitespace-only entry empty: "  s1 " returns "s1", and "   " returns an
        // empty string.
        return sessionField.getText().trim();
    }

    /**
     * Request focus in the session field.
     */
    public final void requestSessionFocus() {
        // Lets a caller send the user back to a blank session field.
        sessionField.requestFocus();
    }

    /**
     * Applies the restrictions given by the user profile.
     *
     * @param userProfile a UserProfile object
     */
    public final void applyRestrictions(UserProfile2 userProfile) {
        // Hides the move controls when either bit of 0x401000 is set, bit 0x800 is set, or the
        // weight cast to int is below -1, for example -2.
        if ((userProfile.typeFlags & 0x401000L) != 0 ||
                (userProfile.typeFlags & 0x800L) != 0 ||
                (int) userProfile.weight < -1)
        {
            // Deselected first, so a hidden checkbox does not report the move as chosen.
            moveToBlmCheck.setSelected(false);
            moveToBlmCheck.setVisible(false);
            sessionLabel.setVisible(false);
            sessionField.setVisible(false);
            newPackageCheck.setVisible(false);
        }

        // This check does not look at visibility: with both 0x800 and 0x200 set, the hidden
        // checkbox ends selected and disabled, and isMoveToBlmSelected returns true.
        if ((userProfile.typeFlags & 0x200L) != 0) {
            // setSelected fires an item event, so access$000 enables the session controls before
            // the checkbox is locked.
            moveToBlmCheck.setSelected(true);
            moveToBlmCheck.setEnabled(false);
        }
    }

    /**
     * The event itself is ignored; the three controls follow the checkbox's current state.
     */
    static void access$000(RemoveWarningPanel panel, ItemEvent event) {
        final boolean restore = panel.moveToBlmCheck.isSelected();

        panel.sessionLabel.setEnabled(restore);
        panel.sessionField.setEnabled(restore);
        panel.newPackageCheck.setEnabled(restore);
    }

    JLabel sessionLabel;
    JTextField sessionField;
    private JLabel warningLine4Label;
    private JLabel warningLine3Label;
    private JLabel warningLine2Label;
    private JLabel warningLine1Label;
    private JLabel warningLabel;
    private JPanel buttonPanel;

    /*** Button to delete the selection */
    private JButton okButton;

    /*** Button to cancel the delete option. */
    private JButton cancelButton;

    /*** Checkbox to move the deleted data to BLM. */
    JCheckBox moveToBlmCheck;

    /**
     * JCheckBox Add to New Package recall.
     */
    JCheckBox newPackageCheck;
}
