/*
 * Runs one page of a wizard for creating a new backup set, or a clone of one, where the user names
 * the set, picks its type from a combo box and sets storage and customer options. The wizard must
 * call initialize (and normally setDialog and setApiClient) before canEnter, because canEnter,
 * onTypeChanged and canGoNext all read and write the shared wizardContext.backupSet. canEnter
 * seeds the name and sets the initialized flag. From then on, type changes go through
 * onTypeChanged, which shows, hides and resets the option controls and adjusts flags. canGoNext
 * turns the final control state into flags, weight, fee and local path, then hands the context to
 * BackupSetCreator.create. Modal sub-dialogs sit in pendingQueue while they are shown, so that
 * execute can act on them.
 */
package ds.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.dialogs.newset.factory.BackupSetCreator;
import app.user.dialogs.newset.panels.SharedBsDialog;
import app.user.dialogs.setspopup.panel.EnterPathDialog;
import ds.user.userutil.UserUtil;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import app.userapi.FiveFieldRecord;
import app.userapi.TimestampRecord;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Serves as both the wizard step and the visible page, and getPanel returns the instance itself.
 */
public final class ExtraPage extends JPanel implements WizardStep, WizardPage {

    /**
     * Set by setApiClient. It is used to load customers and is passed to the shared-set dialog,
     * the path dialog and BackupSetCreator.create.
     */
    ApiManager apiManager;
    private WizardDialog wizardDialog;
    /**
     * Stays null until initialize runs. canEnter, onTypeChanged, canGoNext and getPageDescription
     * dereference it without checking.
     */
    private WizardContext wizardContext;
    private ExtendedRecord2 extendedRecord;
    /**
     * Holds each modal dialog only while it is open: it is enqueued just before show and cancelled
     * right after show returns. execute runs whatever is pending at that moment.
     */
    PendingActionQueue pendingQueue = new PendingActionQueue();

    /**
     * Holds the type value that onTypeChanged last applied, or -1 before the first one.
     * updateNameWithPrefix uses it to find the old prefix to strip, and onTypeChanged compares
     * against it to skip repeated events.
     */
    private int selectedType = -1;
    /**
     * Holds the rank of the share picked in the shared-set dialog. canGoNext stores it as the
     * weight when the type is 3.
     */
    private long selectedSetId = 0;
    /**
     * Becomes true once typing leaves the name different from autoName, and nothing shown resets
     * it. While it is true, type changes and re-entry no longer rewrite the name.
     */
    boolean nameEdited = false;
    /**
     * Only the one-argument constructor sets this. It suppresses type prefixes on the name and
     * makes canEnter restore the settings of the source set.
     */
    private boolean isClone = false;
    /**
     * Holds the name as canEnter last generated it. The key handler compares the field text
     * against it to detect user edits.
     */
    String autoName;

    /**
     * Replaced by the dialog's lock in setDialog, so re-entry into the browse handler is blocked
     * across the whole dialog rather than only this page.
     */
    ReentryGuard guard = new ReentryGuard();

    /**
     * Holds the path last confirmed in the path dialog, or the clone's stored path. canGoNext
     * copies it into backupSet.localPath only when local storage or local cache is checked and
     * visible.
     */
    String localPath = "";
    /**
     * Comes from bit 1 of the license flags, and bit 2 forces it on. When it is false, browsing
     * stays disabled even for types that enable it.
     */
    boolean canUseLocal = true;
    private boolean forceLocal = false;

    /**
     * Stays false until canEnter has prepared the name. onTypeChanged is a no-op before then,
     * which stops combo events during construction from touching wizardContext while it is still
     * null.
     */
    private boolean initialized = false;

    /**
     * For example, licenseFlags 2 leaves bit 1 clear, so canUseLocal starts false, but bit 2 sets
     * forceLocal and that turns canUseLocal back on. populateTypes runs before initialized is
     * true, so the selection events it fires do not reach wizardContext.
     */
    public ExtraPage() {
        initComponents();
        MnemonicSupport.applyMnemonics(this);
        canUseLocal = (UserSession.licenseFlags & 1) != 0;
        forceLocal = (UserSession.licenseFlags & 2) != 0;
        if (forceLocal) {
            canUseLocal = true;
        }
        collapseNotice();
        populateTypes();
    }

    /**
     * Pre-fills the name from the clone format with the source name and marks the page as a clone,
     * so canEnter keeps this name and restores the source set's type and options. Unlike the
     * default constructor, it does not apply mnemonics.
     */
    public ExtraPage(String sourceName) {
        initComponents();
        nameField.setText(Messages.format("dialogs.newset.SelectBSName.Clone", sourceName));
        isClone = true;
        canUseLocal = (UserSession.licenseFlags & 1) != 0;
        forceLocal = (UserSession.licenseFlags & 2) != 0;
        if (forceLocal) {
            canUseLocal = true;
        }
        collapseNotice();
        populateTypes();
    }

    /**
     * A zero preferred size lets the notice row take no space, even though its constraints give it
     * all the vertical weight.
     */
    private void collapseNotice() {
        this.noticeLabel.setPreferredSize(new Dimension(0, 0));
    }

    @Override
    public final String getTitle() {
        return HelpTopics.chooseNameForBackupSet;
    }

    /**
     * Builds the type list from session state using values 1 (regular), 4 (self-contained), 6
     * (local only) and 5 (statistical). Type 1 appears only for licenseType 0. Types 4 and 6 need
     * a non-empty server name, and 6 also needs feature bit 16. Type 5 is always added. For
     * example, licenseType 1 with no server name gives only the statistical entry. The first entry
     * is selected.
     */
    private void populateTypes() {
        typeCombo.removeAllItems();
        if (UserSession.licenseType == 0) {
            typeCombo.addItem(new ComboItem(Messages.getString("dialogs.newset.SelectBSName.TypeRegular"), 1));
        }
        if (UserSession.serverName.length() > 0) {
            typeCombo.addItem(new ComboItem(Messages.getString("dialogs.newset.SelectBSName.TypeSelfContained"), 4));
            if ((UserSession.featureFlags & (1 << 16)) != 0L) {
                typeCombo.addItem(new ComboItem(Messages.getString("dialogs.newset.SelectBSName.TypeLocalOnly"), 6));
            }
        }
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.newset.SelectBSName.TypeStatistical"), 5));
        typeCombo.setSelectedIndex(0);
    }

    /**
     * Returns -1 when the combo is empty. Otherwise it returns the selected ComboItem's value
     * narrowed to int.
     */
    private int getSelectedType() {
        if (typeCombo.getItemCount() > 0) {
            return (int) ((ComboItem) typeCombo.getSelectedItem()).getValue();
        } else {
            return -1;
        }
    }

    /**
     * A clone never gets a prefix, and types without a case (such as 1, 2, 3 and 7) get an empty
     * one. Types 4, 5, 6, 8 and 9 map to their own localized prefix.
     */
    private String getAddonText(int type) {
        if (isClone) {
            return "";
        }
        switch (type) {
            default:
                return "";
            case 4:
                return Messages.getString("dialogs.newset.SelectBSName.SetAddonSelfContained");
            case 5:
                return Messages.getString("dialogs.newset.SelectBSName.SetAddonStatistical");
            case 6:
                return Messages.getString("dialogs.newset.SelectBSName.SetAddonLocalOnly");
            case 8:
                return Messages.getString("dialogs.newset.SelectBSName.SetAddonGoogleAppsService");
            case 9:
                return Messages.getString("dialogs.newset.SelectBSName.SetAddonGoogleAppsClient");
        }
    }

    /**
     * Swaps the name prefix from the type last applied (selectedType) to the type now selected.
     * The old prefix is removed together with the one character after it, which is taken to be the
     * separating space. For example, with prefix P for type 5, the name "P Data" on a switch to
     * type 1 becomes "Data", because type 1 adds no prefix. When selectedType is -1, nothing is
     * stripped, since that type has no prefix.
     */
    private void updateNameWithPrefix() {
        String s = nameField.getText(), addonText, _addonText;
        if ((addonText = getAddonText(selectedType)).length() > 0 && s.startsWith(addonText)) {
            s = s.substring(addonText.length() + 1);
        }
        if ((_addonText = getAddonText(getSelectedType())).length() > 0) {
            s = _addonText + " " + s;
        }
        nameField.setText(s);
    }

    /**
     * Does nothing until canEnter has set initialized, and it ignores events that leave the type
     * unchanged. This also keeps the recursive calls below from looping once the combo is back on
     * its first entry.
     */
    final void onTypeChanged() {
        if (selectedType != getSelectedType() && initialized) {

            // On the first application (selectedType -1), the name is left alone because canEnter
            // has already prefixed it. A name the user has edited is never rewritten.
            if (!nameEdited && selectedType != -1) {
                updateNameWithPrefix();
            }

            // The new type is recorded before the checks below, so the recursive reverts compare
            // against it and actually run.
            selectedType = getSelectedType();

            // Every option check is cleared and the path controls disabled before the switch turns
            // on only what the new type allows.
            calculateCheck.setSelected(false);
            infiniteCheck.setSelected(false);
            localStorageCheck.setSelected(false);
            localCacheCheck.setSelected(false);

            browseButton.setEnabled(false);
            localPathLabel.setEnabled(false);

            // Decides whether the infinite check and the local storage and cache controls can
            // appear for a regular set. The local controls need two session bits plus a server
            // name.
            boolean showInfinite = (UserSession.featureFlags & 0x2000L) != 0;
            boolean showLocal = ((UserSession.capabilities & 0x1000L) != 0)
                    && ((UserSession.featureFlags & 0x100L) != 0)
                    && (UserSession.serverName.length() > 0);

            // Clears both type-marker bits (0x1000 and 0x400000 together) and the weight, so only
            // the marker for the new type survives. canGoNext recomputes the weight later.
            wizardContext.backupSet.flags &= ~0x401000L;
            wizardContext.backupSet.weight = 0;

            // Any type without its own case, such as 7, hides every option control.
            switch (getSelectedType()) {
                default:
                    calculateCheck.setVisible(false);
                    infiniteCheck.setVisible(false);
                    localStorageCheck.setVisible(false);
                    localCacheCheck.setVisible(false);
                    browseButton.setVisible(false);
                    localPathField.setVisible(false);
                    localPathLabel.setVisible(false);
                    break;
                case 1: // regular
                    calculateCheck.setVisible(false);
                    infiniteCheck.setVisible(showInfinite);
                    localStorageCheck.setEnabled(true);
                    localStorageCheck.setVisible(showLocal);
                    localCacheCheck.setEnabled(true);
                    localCacheCheck.setVisible(showLocal);
                    browseButton.setEnabled(false);
                    browseButton.setVisible(showLocal);
                    localPathLabel.setEnabled(false);
                    localPathLabel.setVisible(showLocal);
                    localPathField.setVisible(showLocal);
                    break;
                // Self-contained and local-only sets always store locally, so the local storage
                // check is forced on and locked while browsing is enabled. Each type sets its own
                // marker bit.
                case 4: // self contained
                case 6: // local only
                    if (getSelectedType() == 4) {
                        wizardContext.backupSet.flags |= 0x1000L;
                    } else { // local only
                        wizardContext.backupSet.flags |= 0x400000L;
                    }
                    calculateCheck.setVisible(false);
                    infiniteCheck.setVisible(false);
                    localStorageCheck.setSelected(true);
                    localStorageCheck.setVisible(true);
                    localStorageCheck.setEnabled(false);
                    localCacheCheck.setVisible(false);
                    localCacheCheck.setSelected(false);
                    browseButton.setEnabled(true);
                    browseButton.setVisible(true);
                    localPathLabel.setEnabled(true);
                    localPathLabel.setVisible(true);
                    localPathField.setVisible(true);
                    break;
                // Sets a provisional weight of -3 or -2 from the calculate check. canGoNext
                // overwrites it from the same check.
                case 5: // statistical
                    if (calculateCheck.isSelected()) {
                        wizardContext.backupSet.weight = -3;
                    } else {
                        wizardContext.backupSet.weight = -2;
                    }
                    calculateCheck.setVisible(true);
                    infiniteCheck.setVisible(false);
                    localStorageCheck.setVisible(false);
                    localCacheCheck.setVisible(false);
                    browseButton.setVisible(false);
                    localPathField.setVisible(false);
                    localPathLabel.setVisible(false);
                    break;
            }

            // The license setting wins over the switch, which may just have enabled browsing.
            if (!canUseLocal) {
                localPathLabel.setEnabled(false);
                browseButton.setEnabled(false);
            }

            // selectedType already holds the new type here. Statistical and self-contained sets
            // get a message and have their retention delta reset to zero.
            if ((selectedType == 5 || selectedType == 4) && wizardContext.backupSet.delta > 0) {
                Dialogs.showMessage(wizardDialog, Messages.getString("dialogs.newset.SelectBSName.NotAllowRetention"));
                wizardContext.backupSet.delta = 0;
            }

            // Checks every wizard item against the first one and stops at the first mismatch. If
            // any mismatch is found, the type is refused and the combo reverts.
            if (getSelectedType() == 2 || getSelectedType() == 3) {
                // refuse when the items differ in source, permission handling or generations
                String errorText = "";
                boolean copySourceMixedGenerations = false;
                boolean permissionsMixed = false;
                boolean differentTypes = false;
                int originalSourceType = -1;
                String originalGroupName = null;
                int originalGeneration = -1;
                for (int i = 0; i < wizardContext.items.size(); i++) {
                    BackupItem item = (BackupItem) wizardContext.items.get(i);
                    // Any item with a non-zero source type ends the scan at once, and its type is
                    // kept for the error text.
                    if (item.sourceType != 0) {
                        differentTypes = true;
                        originalSourceType = item.sourceType;
                        break;
                    }
                    // The first item's group name is the baseline, and any later item with a
                    // different name ends the scan.
                    if (originalGroupName == null) {
                        originalGroupName = item.groupName;
                    } else if (!originalGroupName.equals(item.groupName)) {
                        copySourceMixedGenerations = true;
                        break;
                    }

                    // Items with bit 1 of itemFlags skip the generation comparison. The first item
                    // without it sets the baseline generation.
                    if ((item.itemFlags & 1) == 0) {
                        if (originalGeneration == -1) {
                            originalGeneration = item.generation;
                        } else if (originalGeneration != item.generation) {
                            copySourceMixedGenerations = true;
                            break;
                        }
                    }

                    // Which permission bit counts depends on the set's option flags, tested in
                    // order. 0x1000 means item bit 4. Otherwise 0x80 means item bit 0x200.
                    // Otherwise a NetWare set means item bit 0x10000.
                    if ((wizardContext.backupSet.optionFlags & 0x1000L) != 0) {
                        if ((item.permissionFlags & 4L) != 0) {
                            permissionsMixed = true;
                            break;
                        }
                    } else if ((wizardContext.backupSet.optionFlags & 0x80L) != 0) {
                        if ((item.permissionFlags & 0x200L) != 0) {
                            permissionsMixed = true;
                            break;
                        }
                    } else {
                        if (UserUtil.isNetWare(wizardContext.backupSet.optionFlags) && ((item.permissionFlags & 0x10000L) != 0)) {
                            permissionsMixed = true;
                            break;
                        }
                    }

                }

                // The reasons are ranked: a different source type beats mixed permissions, which
                // beats mixed groups or generations. A source type without a case leaves the label
                // empty in the message.
                if (differentTypes) {
                    String t = "";

                    switch (originalSourceType) {
                        case 1:
                            t = Messages.getString("label.Registry");
                            break;
                        case 2:
                            t = Messages.getString("label.Bindery");
                            break;
                        case 3:
                            t = Messages.getString("label.NDS");
                            break;
                        case 7:
                            t = Messages.getString("label.ServicesDatabase");
                            break;
                        case 8:
                            t = Messages.getString("label.SystemState");
                            break;
                    }

                    errorText = Messages.format("dialogs.newset.SelectBSName.cantCreateSharedSet", t);
                } else if (permissionsMixed) {
                    errorText = Messages.getString("dialogs.newset.SelectBSName.cantCreateWithPerm");
                } else if (copySourceMixedGenerations) {
                    errorText = Messages.getString("dialogs.newset.SelectBSName.cantCreateWithDiffGens");
                }

                // After the message, the combo goes back to its first entry and onTypeChanged runs
                // again so that the controls and flags match that type.
                if (errorText.length() > 0) {
                    Dialogs.showMessage(wizardDialog, errorText);
                    typeCombo.setSelectedIndex(0);
                    typeCombo.setSelectedItem(typeCombo.getItemAt(0));
                    onTypeChanged();
                }
            }

            // Type 3 asks for the shared set in a modal dialog. Result 1 keeps the chosen share's
            // rank, and any other result reverts to the first type the same way as above.
            if (getSelectedType() == 3) {
                // Modal dialog. It is queued while shown so that execute can act on it, and
                // dequeued once it closes.
                final SharedBsDialog dlg = new SharedBsDialog(wizardDialog, true, apiManager);

                dlg.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getAncestorOfClass(Window.class, this), dlg));
                pendingQueue.enqueue(dlg);
                dlg.show();
                pendingQueue.cancel(dlg);

                if (dlg.getResult() == 1) {
                    selectedSetId = dlg.selectedShare.rank;
                } else {
                    typeCombo.setSelectedIndex(0);
                    typeCombo.setSelectedItem(typeCombo.getItemAt(0));
                    onTypeChanged();
                }

            }
        }
    }

    /**
     * Commits the page: it validates the name, derives the flags, weight, fee and path from the
     * controls, then creates the set. It returns false to stay on the page.
     */
    @Override
    public final boolean canGoNext() {
        // The raw text is stored as owner before validation. A name that is blank after trimming
        // is refused and focus goes back to the field.
        wizardContext.backupSet.owner = nameField.getText();

        if (wizardContext.backupSet.owner.trim().length() <= 0) {
            Dialogs.showMessage(wizardDialog, Messages.getString("dialogs.newset.SelectBSName.PleaseChooseName"));
            nameField.requestFocus();
            return false;
        }

        // Computes the base weight: type 3 uses the chosen share rank, type 2 uses -1, and every
        // other type starts at 0.
        int type = 0;
        long gens = 0;
        if ((type = getSelectedType()) == 3) {
            gens = selectedSetId;
        } else if (type == 2) {
            gens = -1;
        } else if (type == 1) {
            gens = 0;
        }

        // Self-contained sets get bits 0x10 and 0x1000 and lose any retention delta. Every other
        // type clears 0x1000, so the marker does not linger after a type change.
        if (type == 4) {
            wizardContext.backupSet.flags |= 0x10L;
            wizardContext.backupSet.flags |= 0x1000L;
            wizardContext.backupSet.delta = 0;
        } else {
            // not selfcontained
            wizardContext.backupSet.flags &= ~0x1000L;

        }

        // Local-only sets get bits 0x10 and 0x400000, and every other type clears 0x400000.
        if (type == 6) {
            // local only
            wizardContext.backupSet.flags |= 0x10L;
            wizardContext.backupSet.flags |= 0x400000L;
        } else { // not local only
            wizardContext.backupSet.flags &= ~0x400000L;
        }

        // These types clear bits 0x800 and 0x2000 and the start delay. If 0x800 was set, the user
        // must confirm first; any answer other than Yes cancels.
        if (type == 4 || type == 5 || type == 6) {
            if ((wizardContext.backupSet.flags & 0x800L) != 0) {
                if (Dialogs.confirm(wizardDialog, Messages.getString("dialogs.netset.InitialBackup.invalid")) != JOptionPane.YES_OPTION) {
                    return false;
                }
            }

            // Clears bits 0x800 and 0x2000 together with the start delay once the user has
            // confirmed, or when there was nothing to confirm.
            wizardContext.backupSet.flags &= ~0x2800L;
            wizardContext.backupSet.startDelay = 0;

            // For status 24 or 32 with bit 0x40000000 of extraFlags set, a second confirmation is
            // needed. Only a Yes answer clears that bit and continues.
            if ((wizardContext.backupSet.status == 24
                    || wizardContext.backupSet.status == 32)
                    && (wizardContext.backupSet.extraFlags & 0x40000000L) != 0) {
                if (Dialogs.confirm(wizardDialog, Messages.getString("dialogs.netset.FLR.invalid")) != JOptionPane.YES_OPTION) {
                    return false;
                }

                // clear the FLR flag
                wizardContext.backupSet.extraFlags &= ~0x40000000L;
            }
        }

        // Counts one for a statistical set and one for a visible, checked calculate box, then sets
        // the weight to -count-1. For example, statistical with calculate checked gives 2 and a
        // weight of -3, and without it gives 1 and -2. The -3 value is what canEnter reads back
        // for a clone.
        int gensCount = 0;
        if (type == 5) { // statistical
            gensCount++;
            // don't allow retention
            wizardContext.backupSet.delta = 0;
        }

        if (calculateCheck.isSelected() && calculateCheck.isVisible()) {
            gensCount++;
        }

        if (gensCount > 0) {
            gens = -gensCount - 1;
        }

        // This replaces any weight set earlier in onTypeChanged.
        wizardContext.backupSet.weight = gens;

        // A check counts only when it is both selected and visible, so a box hidden by the type
        // has no effect. Either local check also stores the current localPath.
        if (localStorageCheck.isSelected() && localStorageCheck.isVisible()) {
            wizardContext.backupSet.flags |= 0x10L;
            wizardContext.backupSet.localPath = localPath;
        } else {
            wizardContext.backupSet.flags &= ~0x10L;
        }

        if (localCacheCheck.isSelected() && localCacheCheck.isVisible()) {
            wizardContext.backupSet.flags |= 0x20000L;
            wizardContext.backupSet.localPath = localPath;
        } else {
            wizardContext.backupSet.flags &= ~0x20000L;
        }

        if (infiniteCheck.isSelected() && infiniteCheck.isVisible()) {
            wizardContext.backupSet.flags |= 0x200L;
        } else {
            wizardContext.backupSet.flags &= ~0x200L;
        }

        // The fee takes the selected customer's id, or 0 when customers are disabled or the list
        // is empty. The list's first entry is the default customer with id 0.
        if (UserSession.customersEnabled) {
            wizardContext.backupSet.fee = customerCombo.getItemCount() > 0 ? (int) ((ComboItem) customerCombo.getSelectedItem()).getValue() : 0;
        } else {
            wizardContext.backupSet.fee = 0;
        }

        // Status 36 sets always have both reserve values reset.
        if (wizardContext.backupSet.status == 36) {
            wizardContext.backupSet.reserveHigh = 0;
            wizardContext.backupSet.reserveLow = 0;
        }

        // If creation fails, a follow-up task is queued on the event thread and the page does not
        // advance.
        if (!BackupSetCreator.create(wizardContext, extendedRecord, apiManager, this)) {
            SwingUtilities.invokeLater(new SClosure(this));
            return false;
        }

        return true;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * This works as page entry setup. It seeds the default name, restores a
     * clone's settings, and locks the type for special set types. It always returns true.
     */
    @Override
    public final boolean canEnter() {
        // initialized is dropped while the name is seeded, so the combo events this causes cannot
        // change the type or name halfway.
        initialized = false;
        // The name is generated only while the user has not edited it. A clone keeps its
        // constructor name, and only the prefix step below applies to it.
        if (!nameEdited) {
            if (!isClone) {
                // The set's status picks the default name. Some statuses reuse the set's owner,
                // status 18 uses its name, others use a localized label, and unknown statuses
                // start empty.
                switch (wizardContext.backupSet.status) {
                    case 0:
                    case 5:
                    case 38:
                        nameField.setText(wizardContext.backupSet.owner);
                        break;
                    case 1:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfMSSQLServer"));
                        break;
                    case 3:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfMSExchangeServer"));
                        break;
                    case 4:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfOracleServer"));
                        break;
                    case 6:
                    case 7:
                    case 16:
                    case 17:
                        nameField.setText(wizardContext.backupSet.owner);
                        break;
                    case 18:
                        nameField.setText(wizardContext.backupSet.name);
                        break;
                    case 9:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfAS400Server"));
                        break;
                    case 10:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfMySQL"));
                        break;
                    case 23:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfDomino"));
                        break;
                    case 24:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfHyperV"));
                        break;
                    case 25:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfMSSQL_VSS"));
                        break;
                    case 26:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfMSExchange_VSS"));
                        break;
                    case 28:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfSharePoint_VSS"));
                        break;
                    case 29:
                        nameField.setText(wizardContext.backupSet.owner);
                        break;
                    case 32:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfClusterHyperV"));
                        break;
                    case 33:
                    case 40:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfPtoV"));
                        break;
                    case 34:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfSalesforce"));
                        break;
                    case 35:
                        nameField.setText(Messages.getString("dialogs.newset.SelectBSName.BackupOfGoogleApps"));
                        break;
                    case 36:
                        String prefix;
                        // Status 36 uses the Office 365 label only when the server name matches
                        // the Office 365 server string (ignoring case) and bit 0x80 of extraFlags
                        // is clear. Otherwise it uses the Exchange email label.
                        if (wizardContext.backupSet.serverName.equalsIgnoreCase(Messages.getString("dialogs.newset.SelectNetwork.Office365Server")) && (wizardContext.backupSet.extraFlags & 0x80) == 0) {
                            prefix = Messages.getString("dialogs.newset.SelectBSName.BackupOfOffice365");
                        } else {
                            prefix = Messages.getString("dialogs.newset.SelectBSName.BackupOfExchangeEmail");
                        }
                        nameField.setText(prefix);
                        break;
                    default:
                        nameField.setText("");
                }
            }

            // The generated name gets the current type's prefix. autoName is captured after that,
            // so only real typing counts as an edit.
            updateNameWithPrefix();
            autoName = nameField.getText();
        }

        if (UserSession.customersEnabled) {
            customerLabel.setVisible(true);
            customerCombo.setVisible(true);
        } else {
            customerLabel.setVisible(false);
            customerCombo.setVisible(false);
        }

        // This must be set before the onTypeChanged calls below, or they would do nothing.
        initialized = true;

        // Infers the clone's type from the stored set. Weight 0 with 0x1000 gives self-contained,
        // weight 0 with 0x400000 gives local only, a special node gives statistical, and anything
        // else gives regular. The matching combo entry is then selected and applied. If no entry
        // has that value, the selection is left as it was.
        if (isClone) {
            int type = 0, selectedItem = 0;

            if (wizardContext.backupSet.weight == 0 && (wizardContext.backupSet.flags & 0x1000L) != 0) {
                type = 4;
            } else if (wizardContext.backupSet.weight == 0 && 0 != (wizardContext.backupSet.flags & 0x400000L)) {
                type = 6;
            } else if (UserUtil.isSpecialNode(wizardContext.backupSet)) {
                type = 5;
            } else {
                type = 1;
            }

            for (selectedItem = 0; selectedItem < typeCombo.getItemCount(); selectedItem++) {
                ComboItem item = (ComboItem) typeCombo.getItemAt(selectedItem);
                if (item.getValue() == type) {
                    typeCombo.setSelectedIndex(selectedItem);
                    typeCombo.setSelectedItem(item);
                    onTypeChanged();
                    break;
                }
            }

            // A clone's customer is fixed: the combo is disabled and set to the entry whose id
            // equals the stored fee.
            if (UserSession.customersEnabled) {
                customerLabel.setEnabled(false);
                customerCombo.setEnabled(false);
                for (selectedItem = 0; selectedItem < customerCombo.getItemCount(); selectedItem++) {
                    ComboItem item = (ComboItem) customerCombo.getItemAt(selectedItem);
                    if (item.getValue() == wizardContext.backupSet.fee) {
                        customerCombo.setSelectedIndex(selectedItem);
                        customerCombo.setSelectedItem(item);
                        break;
                    }
                }
            }

            // These are restored after onTypeChanged, because it clears every check. A weight of
            // -3 means the calculate box was checked when the source set was created.
            calculateCheck.setSelected(wizardContext.backupSet.weight == -3);
            infiniteCheck.setSelected((wizardContext.backupSet.flags & 0x200L) != 0);
            localStorageCheck.setSelected((wizardContext.backupSet.flags & 0x10L) != 0);
            localCacheCheck.setSelected((wizardContext.backupSet.flags & 0x20000L) != 0);

            // The path label follows the local checks only, while the browse button also needs the
            // license setting.
            browseButton.setEnabled(canUseLocal && (localStorageCheck.isSelected() || localCacheCheck.isSelected()));
            localPathLabel.setEnabled(localStorageCheck.isSelected() || localCacheCheck.isSelected());

            localPath = wizardContext.backupSet.localPath;
            localPathField.setText(localPath);
        } else {
            // On a first entry, selectedType is still -1, so the current type is always applied.
            // Re-entering with an unchanged type does nothing.
            onTypeChanged();
        }

        // Statuses 29 and 33 qualify only with bit 0x40000000 of flags, and status 40 always
        // qualifies. Such sets get an extra type 7 entry, which is selected and locked along with
        // every option control.
        boolean dataStoreAllowed = false;
        if (wizardContext.backupSet.status == 29 || wizardContext.backupSet.status == 33) {
            if ((wizardContext.backupSet.flags & 0x40000000L) != 0) {
                dataStoreAllowed = true;
            }
        } else if (wizardContext.backupSet.status == 40) {
            dataStoreAllowed = true;
        }

        if (dataStoreAllowed) {
            typeCombo.addItem(new ComboItem(Messages.getString("dialogs.newset.SelectBSName.TypeLocalDsVdr"), 7));
            typeCombo.setSelectedIndex(typeCombo.getItemCount() - 1);
            typeCombo.setEnabled(false);

            infiniteCheck.setEnabled(false);
            calculateCheck.setEnabled(false);
            localStorageCheck.setEnabled(false);
            localCacheCheck.setEnabled(false);
            localPathField.setEnabled(false);
            browseButton.setEnabled(false);
        }

        // Status 38 locks the type and disables the options. It also hides the infinite check.
        if (wizardContext.backupSet.status == 38) {
            typeCombo.setEnabled(false);

            infiniteCheck.setVisible(false);
            calculateCheck.setEnabled(false);
            localStorageCheck.setEnabled(false);
            localCacheCheck.setEnabled(false);
            localPathField.setEnabled(false);
            browseButton.setEnabled(false);
        }

        return true;
    }

    /**
     * Status 38 sets get their own page description.
     */
    @Override
    public final String getPageDescription() {
        if (wizardContext.backupSet.status == 38) {
            return Messages.getString("dialogs.newset.SelectBSName.DescVMR");
        }
        return Messages.getString("dialogs.newset.SelectBSName.Desc");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    /**
     * Acts on whatever modal dialog is currently enqueued, if any.
     */
    @Override
    public final void execute() {
        pendingQueue.runPending();
    }

    /**
     * Must run before canEnter and before any type change, because those dereference
     * wizardContext.
     */
    @Override
    public final void initialize(WizardContext wizardContext, ExtendedRecord2 extendedRecord) {
        this.wizardContext = wizardContext;
        this.extendedRecord = extendedRecord;
    }

    /**
     * The page shares the dialog's lock. With a null dialog, it keeps the guard it already had.
     */
    @Override
    public final void setDialog(WizardDialog wizardDialog) {
        this.wizardDialog = wizardDialog;
        if (wizardDialog != null) {
            this.guard = wizardDialog.getLock();
        }
    }

    /**
     * The customer list is filled only once, on the first non-null client while the combo is
     * empty. The default customer (id 0) comes first. When customers are enabled, the server list
     * follows, each entry made from a record's street and id. If the request fails, the error is
     * handled and only the default entry remains. The first entry is selected either way.
     */
    @Override
    public final void setApiClient(ApiManager client) {
        this.apiManager = client;
        if (client != null && customerCombo.getItemCount() == 0) {
            customerCombo.removeAllItems();
            customerCombo.addItem(new ComboItem(Messages.getString("common.DefaultCustomer"), 0));

            if (UserSession.customersEnabled) {
                try {
                    TimestampRecord record = new TimestampRecord();

                    apiManager.execute(record, TimestampRecord.INFO_3);

                    for (FiveFieldRecord recs : (ArrayList<FiveFieldRecord>) record.responseItems) {
                        customerCombo.addItem(new ComboItem(recs.street, recs.id));
                    }

                } catch (IOException e) {
                    ExceptionHandler.handle(e);
                } catch (ApiException e) {
                    ExceptionHandler.handle(e);
                }
            }

            customerCombo.setSelectedIndex(0);
        }
    }

    /**
     * Lays the controls out on a three-column grid. The name is on row 0 and the type on row 1.
     * The four checks take rows 2 to 5, the local path row 6, the customer row 7, and the notice
     * row 8, which gets the vertical weight.
     */
    private void initComponents() {
        nameLabel = new javax.swing.JLabel();
        nameField = new widgets.beans.ShadedTextField();
        typeLabel = new javax.swing.JLabel();
        typeCombo = new javax.swing.JComboBox<>();
        calculateCheck = new javax.swing.JCheckBox();
        infiniteCheck = new javax.swing.JCheckBox();
        localStorageCheck = new javax.swing.JCheckBox();
        localCacheCheck = new javax.swing.JCheckBox();
        localPathLabel = new javax.swing.JLabel();
        localPathField = new javax.swing.JTextField();
        browseButton = new widgets.beans.FlatButton();
        noticeLabel = new javax.swing.JLabel();
        customerLabel = new javax.swing.JLabel();
        customerCombo = new javax.swing.JComboBox<>();

        setFocusable(false);
        setLayout(new java.awt.GridBagLayout());

        nameLabel.setDisplayedMnemonic('m');
        nameLabel.setLabelFor(nameField);
        nameLabel.setText(Messages.getString("dialogs.newset.SelectBSName.SetName"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(nameLabel, gridBagConstraints);

        // The name field accepts at most 80 characters.
        nameField.setColumns(44);
        nameField.setMaxLength(80);
        nameField.addKeyListener(new SClosure2(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(nameField, gridBagConstraints);

        typeLabel.setDisplayedMnemonic('p');
        typeLabel.setLabelFor(typeCombo);
        typeLabel.setText(Messages.getString("dialogs.newset.SelectBSName.SetType"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 5);
        add(typeLabel, gridBagConstraints);

        typeCombo.setMinimumSize(new java.awt.Dimension(149, 22));
        typeCombo.setPreferredSize(new java.awt.Dimension(149, 22));
        typeCombo.addActionListener(new SClosure3(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(typeCombo, gridBagConstraints);

        calculateCheck.setMnemonic('u');
        calculateCheck.setText(Messages.getString("dialogs.newset.SelectBSName.CalculateAmount"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 3, 2, 3);
        add(calculateCheck, gridBagConstraints);

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg"); // NOI18N
        infiniteCheck.setText(bundle.getString("dialogs.newset.panel.selectBSName.BLMInfinite")); // NOI18N
        infiniteCheck.addActionListener(new SClosure4(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 3, 2, 3);
        add(infiniteCheck, gridBagConstraints);

        localStorageCheck.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.LocalStorage")); // NOI18N
        localStorageCheck.addActionListener(new SClosure5(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 3, 2, 3);
        add(localStorageCheck, gridBagConstraints);

        localCacheCheck.setText(bundle.getString("dialogs.newset.panel.SelectBSName.LocalCache")); // NOI18N
        localCacheCheck.addActionListener(new SClosure6(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 3, 2, 3);
        add(localCacheCheck, gridBagConstraints);

        localPathLabel.setText(bundle.getString("dialogs.newset.panel.SelectBSName.LocalPath")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 0);
        add(localPathLabel, gridBagConstraints);

        localPathField.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        add(localPathField, gridBagConstraints);

        browseButton.setText(">>"); // NOI18N
        browseButton.addActionListener(new SClosure7(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        add(browseButton, gridBagConstraints);

        noticeLabel.setForeground(new java.awt.Color(99, 66, 66));
        noticeLabel.setText("<html>" + java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("adv.newset.panel.SetName.NoticeText") + "</html>");
        noticeLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(noticeLabel, gridBagConstraints);

        customerLabel.setLabelFor(customerCombo);
        customerLabel.setText(Messages.getString("dialogs.newset.SelectBSName.Customer"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(customerLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(customerCombo, gridBagConstraints);
    }

    javax.swing.JButton browseButton;
    private javax.swing.JCheckBox calculateCheck;
    private javax.swing.JComboBox customerCombo;
    private javax.swing.JLabel customerLabel;
    javax.swing.JCheckBox infiniteCheck;
    javax.swing.JCheckBox localCacheCheck;
    javax.swing.JCheckBox localStorageCheck;
    javax.swing.JTextField localPathField;
    javax.swing.JLabel localPathLabel;
    private javax.swing.JLabel noticeLabel;
    widgets.beans.ShadedTextField nameField;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JComboBox typeCombo;
    private javax.swing.JLabel typeLabel;

    // event handlers invoked by the listener classes
    static void access$100(ExtraPage page, KeyEvent evt) {
        if (!page.nameEdited && !page.nameField.getText().equals(page.autoName)) {
            page.nameEdited = true;
        }
    }

    /**
     * Forwards combo selection events to onTypeChanged, which filters out repeats.
     */
    static void access$200(ExtraPage page, ActionEvent evt) {
        page.onTypeChanged();
    }

    /**
     * Checking the infinite option only shows a warning. Nothing changes until canGoNext reads the
     * box.
     */
    static void access$300(ExtraPage page, ActionEvent evt) {
        if (page.infiniteCheck.isSelected()) {
            Dialogs.showMessage(page, Messages.getString("adv.setspopup.panels.AdditionalOptions.BLMInfiniteGen"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Browsing and the path label need both the license setting and at least one of the two local
     * checks.
     */
    static void access$400(ExtraPage page, ActionEvent evt) {
        page.browseButton.setEnabled(page.canUseLocal && (page.localStorageCheck.isSelected() || page.localCacheCheck.isSelected()));
        page.localPathLabel.setEnabled(page.canUseLocal && (page.localStorageCheck.isSelected() || page.localCacheCheck.isSelected()));
    }

    /**
     * Uses the same rule as the local storage handler, so either check re-evaluates both controls.
     */
    static void access$500(ExtraPage page, ActionEvent evt) {
        page.browseButton.setEnabled(page.canUseLocal && (page.localStorageCheck.isSelected() || page.localCacheCheck.isSelected()));
        page.localPathLabel.setEnabled(page.canUseLocal && (page.localStorageCheck.isSelected() || page.localCacheCheck.isSelected()));
    }

    /**
     * A re-entrant call, for example a second click while the path dialog is open, ends quietly
     * when the guard refuses entry. The page's window must be a Dialog for the cast below. The
     * dialog sits in the pending queue only while it is shown, and a confirmed path replaces
     * localPath and the visible field.
     */
    static void access$600(ExtraPage page, ActionEvent evt) {
        try {
            page.guard.enter();
            EnterPathDialog dlg = new EnterPathDialog((Dialog) SwingUtilities.getWindowAncestor(page), true, page.localPath, page.apiManager);

            dlg.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(page), dlg));
            page.pendingQueue.enqueue(dlg);
            dlg.show();
            page.pendingQueue.cancel(dlg);

            if (dlg.isConfirmed()) {
                page.localPath = dlg.getPath();
                page.localPathField.setText(page.localPath);
            }
        } catch (ReentryException e) {
            return;
        } finally {
            page.guard.exit();
        }
    }
}
