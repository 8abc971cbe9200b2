/*
 * Wizard page that only shows a warning: a bold header label with an icon above a read-only text
 * pane holding a localized message. It collects no input, so every navigation and apply check
 * returns true and execute does nothing. The wizard takes the page's title from a help-topic
 * constant and its description from a message key.
 */
package user.dialogs.restore.panels;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardPage;

public final class NativeArchiveWarningPanel extends JPanel implements WizardPage {

    /**
     * Header row; its font, icon and text are set in the constructor.
     */
    private JLabel iconLabel = new JLabel();
    /**
     * Body row; it holds the localized warning text and is made read-only in the constructor.
     */
    private JTextPane warningText = new JTextPane();


    // ======================================================================
    // WizardPage Interface
    // ======================================================================

   @Override
   public final String getTitle () {

        return HelpTopics.validationSettings;

    }


   /**
    * Nothing to run; the page only displays information.
    */
   @Override
   public final void execute() {
    }


    @Override
    public final JComponent getPanel () {

        return this;

    }


    @Override
    public final String getPageDescription () {

        return Messages.getString("dialogs.restore.nativearchive.title");

    }


    /**
     * This method and the three that follow return true unconditionally, so the page never blocks
     * entering, moving back, moving forward or applying.
     */
    @Override
    public final boolean canEnter () {

        return true;

    }

    @Override
    public final boolean canGoBack () {

        return true;

    }


    @Override
    public final boolean canGoNext () {

        return true;

    }


    @Override
    public final boolean applyPage () {

        return true;

    }


    // ======================================================================

    public NativeArchiveWarningPanel() {

        new ReentryGuard();

        this.setLayout(new GridBagLayout());

        // The header text is a fixed literal, while the body text comes from the message bundle.
        iconLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        iconLabel.setIcon(PictureIcons.wizardNewClientIcon);
        iconLabel.setText("Native Archive to Tape Library");

        GridBagConstraints g1 = new GridBagConstraints();

        g1.gridx = 0;
        g1.gridy = 1;
        g1.anchor = GridBagConstraints.WEST;
        g1.weightx = 1.0;
        // Wide 125-pixel side insets keep the header and body in a narrow centred column; both
        // rows use the same values so their left edges line up.
        g1.insets = new Insets(0, 125, 0, 125);

        this.add(iconLabel, g1);

        // Non-editable and non-opaque, so the text pane reads as a plain label on the panel
        // background while still wrapping long text.
        warningText.setEditable(false);
        warningText.setText(Messages.getString("nativeArchiveWarningMessage"));
        warningText.setMargin(new Insets(0, 5, 0, 0));
        warningText.setOpaque(false);
        // The 130-pixel preferred height reserves space for several wrapped lines; horizontal fill
        // below lets the width follow the panel.
        warningText.setPreferredSize(new Dimension(200, 130));

        GridBagConstraints g2 = new GridBagConstraints();

        g2.gridx = 0;
        g2.gridy = 2;
        g2.fill = GridBagConstraints.HORIZONTAL;
        g2.weightx = 1;
        g2.insets = new Insets(0, 125, 0, 125);

        this.add(warningText, g2);
    }
}
