/*
 * Runs a modal wizard that shows one WizardStep at a time above Back, Next/Finish and Cancel
 * buttons. setPage installs a step, grows the dialog to fit it, rebuilds the page holder through
 * refreshPage and queues updateButtons, which sets the buttons from hasPrevious, hasNext and
 * isLastStep. Back runs goBack and moveBack. Next runs tryFinish, which advances with moveNext or,
 * on the last step, closes with result 1 once every Validator passes. Cancel and the window close
 * run cancel, which asks canClose and gives result 0. These three share one ReentryGuard, and a
 * visible glass pane marks the dialog busy so closing is ignored.
 */
package ds.util.dialog;

import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;
import ds.help.HelpLauncher;
import ds.plugin.MnemonicSupport;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import app.user.adv.beans.FlagItem;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class WizardDialog
extends QueuedDialog {
    /**
     * Current step, null until setPage; refreshPage, resizeToPage and the queued button updates
     * return early while it is null, and cancel then keeps the dialog open.
     */
    WizardStep page;
    /**
     * Shared by cancel, goBack and tryFinish so that a second click arriving while one of them
     * runs is dropped through ReentryException instead of running twice.
     */
    private ReentryGuard lock = new ReentryGuard();
    /**
     * Doubles as a busy flag: while it is visible, windowClosing and requestClose skip cancel;
     * initialize shows it and hideGlassPane hides it.
     */
    GlassPane glassPane = new GlassPane();
    /**
     * Read only by cancel, which returns at once when this is false; the constructors set it true.
     */
    private boolean closable;
    /**
     * Back switch recorded by setBackEnabled; updateButtons and refreshNextButton enable Back only
     * when this is true and the step has a previous step.
     */
    boolean backEnabled;
    /**
     * Title of the current page's WizardPage, returned by getHelpTopic.
     */
    private String pageTitle;
    /**
     * Set true by updateButtons and markDirty; while true and Next is enabled, a page refresh or
     * the window opening puts focus on Next instead of the page or Cancel.
     */
    public boolean dirty;
    /**
     * Flipped by each click of helpButton.
     */
    public boolean toggled;
    JButton backButton;
    JButton cancelButton;
    JButton nextButton;
    private JButton logoButton;
    private JPanel buttonPanel;
    private JPanel infoPanel;
    private JPanel contentPanel;
    private JPanel spacerPanel;
    private JPanel bodyPanel;
    private JSeparator separator;
    private JLabel infoLabel;
    private JPanel pageHolder;
    public MaximizeButton helpButton;

    /**
     * Builds the layout before updateButtons so the buttons exist when the queued update runs; the
     * given icon then replaces the default logo in both enabled and disabled states.
     */
    public WizardDialog(Dialog dialog, boolean bl, Icon icon) {
        super(dialog, bl);
        this.closable = true;
        this.backEnabled = true;
        this.pageTitle = "Contents";
        this.dirty = false;
        this.validators = new ArrayList();
        this.toggled = false;
        this.buildLayout();
        this.updateButtons();
        this.logoButton.setIcon(icon);
        this.logoButton.setDisabledIcon(icon);
        this.logoButton.setBorder(null);
        this.setGlassPane(this.glassPane);
        GuiUtils.addRecenterListener(this);
    }

    public WizardDialog(Frame frame, boolean bl, Icon icon) {
        super(frame, bl);
        this.closable = true;
        this.backEnabled = true;
        this.pageTitle = "Contents";
        this.dirty = false;
        this.validators = new ArrayList();
        this.toggled = false;
        this.buildLayout();
        this.updateButtons();
        this.logoButton.setIcon(icon);
        this.logoButton.setDisabledIcon(icon);
        this.logoButton.setBorder(null);
        this.setGlassPane(this.glassPane);
        GuiUtils.addRecenterListener(this);
        // Registers Back, Cancel and Next with the inherited mnemonic support.
        ArrayList<JComponent> arrayList = new ArrayList<JComponent>();
        arrayList.add(this.backButton);
        arrayList.add(this.cancelButton);
        arrayList.add(this.nextButton);
        this.mnemonics.register(arrayList);
    }

    public WizardDialog(Frame frame, boolean bl) {
        // Delegates with the default wizard icon.
        this(frame, true, PictureIcons.customWizardIcon);
    }

    public WizardDialog(Dialog dialog, boolean bl) {
        this(dialog, true, PictureIcons.customWizardIcon);
    }

    public final void markDirty(boolean bl) {
        this.dirty = true;
    }

    public final ReentryGuard getLock() {
        return this.lock;
    }

    public final void initialize() {
        // Marks the dialog busy, so the window close and requestClose do nothing until
        // hideGlassPane.
        this.glassPane.setVisible(true);
    }

    public final void hideGlassPane() {
        this.glassPane.setVisible(false);
    }

    /**
     * 0 after cancel closes the dialog, 1 after tryFinish closes it on the last step.
     */
    public final int getResult() {
        return this.closeResult;
    }

    @Override
    public final String getHelpTopic() {
        return this.pageTitle;
    }

    public final void setButtonIcon(Icon icon) {
        // The logo button is disabled, so its disabled icon is what shows; both are set so they
        // stay the same.
        this.logoButton.setDisabledIcon(icon);
        this.logoButton.setIcon(icon);
    }

    /**
     * Order matters: the old step stops being a pending action before the swap, and the new one is
     * registered only after the dialog is resized and the holder rebuilt; the button update is
     * queued last.
     */
    public final void setPage(WizardStep wizardStep) {
        if (this.page instanceof PendingAction) {
            this.removePendingAction((PendingAction)this.page);
        }
        this.page = wizardStep;
        this.resizeToPage(true);
        this.refreshPage();
        if (this.page instanceof PendingAction) {
            this.addPendingAction((PendingAction)this.page);
        }
        this.updateButtons();
    }

    public final WizardStep getPage() {
        return this.page;
    }

    public final void refreshPage() {
        // Removes from the front until empty, so the previous step's component is gone before the
        // new one is added; with a null step the holder is simply left empty.
        while (this.pageHolder.getComponentCount() > 0) {
            this.pageHolder.remove(this.pageHolder.getComponent(0));
        }
        if (this.page == null) {
            return;
        }
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        // The step component fills the single cell and takes all spare space both ways.
        this.pageHolder.add(this.page.getComponent(), gridBagConstraints);
        this.pageHolder.repaint();
        this.infoLabel.setText(this.page.getInfoText());
        // Precondition: the step's component must also implement WizardPage, or this cast throws
        // ClassCastException.
        this.pageTitle = ((WizardPage)this.page.getComponent()).getTitle();
        HelpLauncher.attachHelpListener(this);
        HelpLauncher.attachEscapeListener(this);
        // Deferred so focus moves after this refresh: Next gets it when dirty and enabled,
        // otherwise the page component gets it unless focus is already inside the page.
        SwingUtilities.invokeLater(new Runnable(){

            public final void run() {
                Component component;
                if (WizardDialog.this.dirty && WizardDialog.this.nextButton.isEnabled()) {
                    WizardDialog.this.nextButton.requestFocus();
                    return;
                }
                if ((component = WizardDialog.this.getFocusOwner()) == null || !SwingUtilities.isDescendingFrom(component, WizardDialog.this.page.getComponent())) {
                    WizardDialog.this.page.getComponent().requestFocus();
                }
            }
        });
        MnemonicSupport.applyMnemonics(this.pageHolder);
        FlagItem.fitTableHeaders(this.pageHolder);
    }

    /**
     * Grows the holder per dimension to the larger of its current preferred size and the step's
     * preferred size, and never shrinks it. Example: holder 400x300 and step 500x250 give 500x300,
     * fixed as preferred, minimum and maximum size before pack. If neither dimension grows,
     * nothing changes. When bl is true, recentring on the parent is queued so it runs after pack
     * has set the new size.
     */
    private void resizeToPage(boolean bl) {
        if (this.page == null) {
            return;
        }
        Dimension dimension = this.page.getPreferredSize2();
        Dimension dimension2 = this.pageHolder.getPreferredSize();
        boolean bl2 = false;
        if (dimension2.width < dimension.width) {
            dimension2.width = dimension.width;
            bl2 = true;
        }
        if (dimension2.height < dimension.height) {
            dimension2.height = dimension.height;
            bl2 = true;
        }
        if (bl2) {
            this.pageHolder.setPreferredSize(dimension2);
            this.pageHolder.setMaximumSize(dimension2);
            this.pageHolder.setMinimumSize(dimension2);
            this.pack();
            if (bl) {
                SwingUtilities.invokeLater(new Runnable(){

                    public final void run() {
                        WizardDialog.this.setLocationRelativeTo(WizardDialog.this.getParent());
                    }
                });
            }
        }
    }

    public final void revalidatePageSize() {
        // Passes false, so an open dialog grows in place instead of jumping back to the centre.
        this.resizeToPage(false);
    }

    private void updateButtons() {
        // Queued on the event thread. Cases: hasNext and not the last step gives the Next label
        // and icon, enabled; the last step gives the Finish label and icon with the enabled state
        // left as it was; neither disables Next. Example: hasNext true with isLastStep true shows
        // Finish.
        SwingUtilities.invokeLater(new Runnable(){

            public final void run() {
                if (page == null) {
                    return;
                }
                backButton.setEnabled(page.hasPrevious() && backEnabled);
                boolean bl = page.hasNext();
                boolean bl2 = page.isLastStep();
                if (bl && !bl2) {
                    nextButton.setText(Messages.getString("button.next"));
                    MnemonicSupport.applyButtonMnemonic(nextButton);
                    nextButton.setIcon(PictureIcons.nextIcon);
                    nextButton.setEnabled(true);
                }
                if (bl2) {
                    nextButton.setText(Messages.getString("button.finish"));
                    MnemonicSupport.applyButtonMnemonic(nextButton);
                    nextButton.setIcon(PictureIcons.finishIcon);
                }
                if (!bl && !bl2) {
                    nextButton.setEnabled(false);
                }
            }
        });
        // Set at once, before the queued update runs.
        this.dirty = true;
    }

    // Re-posts itself n - 1 times so the change lands after events already queued.
    final void setNextEnabledAfter(final boolean bl, final int n) {
        SwingUtilities.invokeLater(new Runnable(){

            public final void run() {
                // Example: n = 2 changes the button on the second pass; n of 1 or less changes it
                // on the first.
                if (n > 1) {
                    WizardDialog.this.setNextEnabledAfter(bl, n - 1);
                    return;
                }
                WizardDialog.this.nextButton.setEnabled(bl);
            }
        });
    }

    public final void setNextEnabledDelayed(boolean bl) {
        // Two passes let runnables queued by the current event, such as updateButtons, run before
        // the change.
        this.setNextEnabledAfter(bl, 2);
    }

    public final void setBackEnabled(final boolean bl) {
        // Deferred; also records the flag so later button updates respect it.
        SwingUtilities.invokeLater(new Runnable(){

            public final void run() {
                WizardDialog.this.backButton.setEnabled(bl);
                WizardDialog.this.backEnabled = bl;
            }
        });
    }

    public final void setNextEnabled(boolean bl) {
        // Applied at once, unlike the other setters, so an updateButtons or refreshNextButton
        // runnable still queued can override it.
        this.nextButton.setEnabled(bl);
    }

    public final void refreshNextButton(final boolean bl) {
        // Queued; bl gates both buttons: Back needs hasPrevious, bl and backEnabled; Next is
        // disabled when the step neither has a next step nor is the last step, otherwise it is set
        // to bl. Example: on a last step with bl false, Next is disabled.
        SwingUtilities.invokeLater(new Runnable(){

            public final void run() {
                if (page == null) {
                    return;
                }
                backButton.setEnabled(page.hasPrevious() && bl && backEnabled);
                boolean bl3 = page.hasNext();
                boolean bl2 = page.isLastStep();
                if (!(bl3 || bl2)) {
                    nextButton.setEnabled(false);
                    return;
                }
                nextButton.setEnabled(bl);
            }
        });
    }

    public final void finish() {
        this.tryFinish();
    }

    public final void next() {
        this.goBack();
    }

    public final void requestClose() {
        // Ignored while the glass pane is visible, the same rule as the window close.
        if (!this.glassPane.isVisible()) {
            this.cancel();
        }
    }

    /**
     * Raw list of Validator objects read by areAllValid; getValidators returns this list itself,
     * so changes made through it apply.
     */
    private List validators;

    public final List getValidators() {
        return this.validators;
    }

    public final void addValidator(Validator validator) {
        this.validators.add(validator);
    }

    public final void removeValidator(Validator validator) {
        // Removes the first equal entry, if there is one.
        this.validators.remove(validator);
    }

    public final boolean areAllValid() {
        // Calls each validator without stopping at the first failure; an empty list gives true.
        boolean bl = true;
        for (int i = 0; i < this.validators.size(); ++i) {
            Validator validator = (Validator)this.validators.get(i);
            if (validator.isValid()) continue;
            bl = false;
        }
        return bl;
    }

    final void cancel() {
        // Does nothing when closable is false or when another guarded action is running. Otherwise
        // a null step or a false canClose keeps the dialog open; on success the result becomes 0
        // before the dialog is hidden and disposed.
        if (!this.closable) {
            return;
        }
        try {
            this.lock.enter();
            if (this.page == null || !this.page.canClose()) return;
            this.closeResult = 0;
            this.setVisible(false);
            this.dispose();
        }
        catch (ReentryException reentryException) {
            return;
        }
        finally {
            this.lock.exit();
        }
    }

    final void goBack() {
        try {
            this.lock.enter();
            // Queued two passes ahead, so Next is enabled again after the move and the refreshes
            // below.
            this.setNextEnabledAfter(true, 2);
            // The moveBack result is ignored; the buttons and page refresh either way.
            this.page.moveBack();
            // updateButtons is only queued, so the refresh below puts in the new component before
            // the buttons change.
            this.updateButtons();
            this.refreshPage();
        }
        catch (ReentryException reentryException) {
            return;
        }
        finally {
            this.lock.exit();
        }
    }

    final void tryFinish() {
        // Runs under the shared guard. On the last step: moveNext true with all validators passing
        // closes with result 1; moveNext true with a failing validator hides the glass pane and
        // stays on the page without a refresh; moveNext false falls through to the refresh below.
        // On any other step it advances and refreshes.
        try {
            this.lock.enter();
            // The glass pane blocks closing while moveNext and the validators run.
            this.glassPane.setVisible(true);
            if (this.page.isLastStep()) {
                if (this.page.moveNext()) {
                    if (!this.areAllValid()) {
                        this.glassPane.setVisible(false);
                        return;
                    }
                    this.closeResult = 1;
                    this.glassPane.setVisible(false);
                    this.setVisible(false);
                    this.dispose();
                    this.lock.exit();
                    return;
                }
            } else {
                // Not on the last step, so moveNext is called only for its side effects and its
                // result is ignored.
                this.page.moveNext();
            }
            // Reached after advancing or after a refused move on the last step, so the holder and
            // buttons are rebuilt from the step's current state.
            this.updateButtons();
            this.refreshPage();
            this.glassPane.setVisible(false);
            return;
        }
        catch (ReentryException reentryException) {
            return;
        }
        finally {
            this.lock.exit();
        }
    }

    private void buildLayout() {
        // Content pane rows: row 0 holds the logo beside the info bar and page holder, row 1 a
        // separator, row 2 the button bar; only row 0 takes spare space.
        this.contentPanel = new JPanel();
        this.logoButton = new JButton();
        this.bodyPanel = new JPanel();
        this.infoPanel = new JPanel();
        this.infoLabel = new JLabel();
        this.pageHolder = new JPanel();
        this.separator = new JSeparator();
        this.buttonPanel = new JPanel();
        this.spacerPanel = new JPanel();
        this.backButton = new FlatButton();
        this.nextButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.helpButton = new MaximizeButton();
        // The listener below routes closing through cancel so the step can veto it.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setModal(true);
        this.addWindowListener(new WindowAdapter(){

            public final void windowClosing(WindowEvent windowEvent) {
                if (!WizardDialog.this.glassPane.isVisible()) {
                    WizardDialog.this.cancel();
                }
            }

            // On open, focus goes to Next when dirty and enabled, otherwise to Cancel if it is
            // enabled.
            public final void windowOpened(WindowEvent windowEvent) {
                if (WizardDialog.this.dirty && WizardDialog.this.nextButton.isEnabled()) {
                    WizardDialog.this.nextButton.requestFocusInWindow();
                    return;
                }
                if (WizardDialog.this.cancelButton.isEnabled()) {
                    WizardDialog.this.cancelButton.requestFocusInWindow();
                }
            }
        });
        this.getContentPane().setLayout(new GridBagLayout());
        this.contentPanel.setLayout(new GridBagLayout());
        this.logoButton.setIcon(PictureIcons.customWizardIcon);
        this.logoButton.setAlignmentY(Component.TOP_ALIGNMENT);
        this.logoButton.setDisabledIcon(PictureIcons.customWizardIcon);
        // Disabled so the logo is not a click target, and setRequestFocusEnabled(false) keeps it
        // from taking focus.
        this.logoButton.setEnabled(false);
        this.logoButton.setMargin(new Insets(2, 2, 2, 2));
        this.logoButton.setRequestFocusEnabled(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.contentPanel.add((Component)this.logoButton, gridBagConstraints);
        this.bodyPanel.setLayout(new BorderLayout());
        this.infoPanel.setLayout(new GridBagLayout());
        this.infoLabel.setBackground(new Color(70, 207, 51));
        this.infoLabel.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        this.infoLabel.setForeground(new Color(1, 0, 0));
        this.infoLabel.setText("Info...");
        // Opaque, so the background color shows behind the step's info text.
        this.infoLabel.setOpaque(true);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
        this.infoPanel.add((Component)this.infoLabel, gridBagConstraints2);
        this.bodyPanel.add((Component)this.infoPanel, "North");
        this.pageHolder.setLayout(new GridBagLayout());
        this.bodyPanel.add((Component)this.pageHolder, "Center");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 1.0;
        gridBagConstraints3.insets = new Insets(0, 10, 0, 0);
        this.contentPanel.add((Component)this.bodyPanel, gridBagConstraints3);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        gridBagConstraints4.insets = new Insets(5, 5, 2, 5);
        this.getContentPane().add((Component)this.contentPanel, gridBagConstraints4);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(3, 4, 3, 4);
        this.getContentPane().add((Component)this.separator, gridBagConstraints5);
        this.buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.weightx = 1.0;
        // The spacer in column 1 takes all spare width, pushing Back, Next and Cancel in columns
        // 2, 4 and 6 to the right while Help stays at the left in column 0.
        this.buttonPanel.add((Component)this.spacerPanel, gridBagConstraints6);
        this.backButton.setIcon(PictureIcons.backIcon);
        this.backButton.setText(Messages.getString("button.back"));
        // Each navigation button is fixed at 130x27 by equal minimum, preferred and maximum sizes.
        this.backButton.setMaximumSize(new Dimension(130, 27));
        this.backButton.setMinimumSize(new Dimension(130, 27));
        this.backButton.setPreferredSize(new Dimension(130, 27));
        this.backButton.addActionListener(new ActionListener(){

            public final void actionPerformed(ActionEvent actionEvent) {
                // Back calls goBack, the same path as next().
                WizardDialog.this.goBack();
            }
        });
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 2;
        gridBagConstraints7.gridy = 0;
        this.buttonPanel.add((Component)this.backButton, gridBagConstraints7);
        this.nextButton.setText(Messages.getString("button.next"));
        this.nextButton.setMaximumSize(new Dimension(130, 27));
        this.nextButton.setMinimumSize(new Dimension(130, 27));
        this.nextButton.setPreferredSize(new Dimension(130, 27));
        this.nextButton.addActionListener(new ActionListener(){

            public final void actionPerformed(ActionEvent actionEvent) {
                // Next calls tryFinish, which advances or finishes depending on isLastStep.
                WizardDialog.this.tryFinish();
            }
        });
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 4;
        gridBagConstraints8.gridy = 0;
        this.buttonPanel.add((Component)this.nextButton, gridBagConstraints8);
        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.setMaximumSize(new Dimension(130, 27));
        this.cancelButton.setMinimumSize(new Dimension(130, 27));
        this.cancelButton.setPreferredSize(new Dimension(130, 27));
        this.cancelButton.addActionListener(new ActionListener(){

            public final void actionPerformed(ActionEvent actionEvent) {
                WizardDialog.this.cancel();
            }
        });
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 6;
        gridBagConstraints9.gridy = 0;
        this.buttonPanel.add((Component)this.cancelButton, gridBagConstraints9);
        this.helpButton.addActionListener(new ActionListener(){

            public final void actionPerformed(ActionEvent actionEvent) {
                // This listener only flips toggled.
                WizardDialog.this.toggled = !WizardDialog.this.toggled;
            }
        });
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 0;
        this.buttonPanel.add((Component)this.helpButton, gridBagConstraints10);
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 2;
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        gridBagConstraints11.insets = new Insets(2, 5, 5, 5);
        this.getContentPane().add((Component)this.buttonPanel, gridBagConstraints11);
    }
}
