/*
 * Builds one check box per UserDetails entry returned for a TradeRecord request, keeping each
 * box's id and mnemonic so a reload keeps earlier ticks and mnemonics for ids that come back.
 * layoutSelection ticks the boxes whose ids appear in a BackupList and adds a read-only
 * certificate name beside each. confirmChanges walks the boxes against that list: an unticked box
 * drops its entry, and a ticked one opens a SetupOption dialog whose result replaces the entry
 * when its certificates differ. While that dialog is open it sits in dialogTracker, whose pending
 * work execute runs. Call load first; until then no boxes exist and confirmChanges accepts.
 */
package app.user.adv.beans;

import app.userapi.TradeRecord;
import app.userapi.UserDetails;

import ds.errmsg.Dialogs;
import ds.ui.mnemonic.MnemonicHelper;
import ds.util.GuiUtils;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ds.api.abstractapi.ApiManager;

/**
 * Panel of one check box per item loaded by load(); each row may get a read-only label column via
 * layoutSelection. Pending dialogs are tracked so execute can act on them.
 */
public final class CheckListPanel extends JPanel  implements PendingAction
{
    /**
     * Holds each SetupOption only while confirmChanges shows it; execute calls runPending on this
     * queue.
     */
    private PendingActionQueue dialogTracker = new PendingActionQueue();
    /**
     * Rebuilt by load in response order; a box's index is also its grid row, which layoutSelection
     * uses to place the label beside it.
     */
    private CheckItem[] items = new CheckItem[0];
    /**
     * Label of the last load request, passed again to every SetupOption that confirmChanges opens.
     */
    private String keyword = "";
    /**
     * Starts true and is set false only when a load gets at least one entry; while true,
     * confirmChanges returns true without touching the list.
     */
    private boolean noItems = true;
    /**
     * When null, load assigns no mnemonics at all, neither reused nor new ones.
     */
    public MnemonicHelper mnemonics;
    /**
     * This class only ever sets it to true, when confirmChanges removes or replaces a backup
     * entry.
     */
    public boolean changed = false ;


    public CheckListPanel()
    {
        super();

        // GridBagLayout is needed because load and layoutSelection add every child with
        // GridBagConstraints.
        this.setLayout(new GridBagLayout());
    }

    public final void setMnemonics(MnemonicHelper mnemonics)
    {
        this.mnemonics = mnemonics;
    }

    /**
     * Among certificates of type 0, starts from the first one met and switches to a later one only
     * if its id is larger than the current pick and its name is non-empty. Example, in order: ids
     * 3 "a", 5 "", 7 "b" give "b"; 7 "b" then 9 "" still gives "b". No type-0 certificate gives
     * "<N/A>".
     */
    private static String chooseLabel(BackupItem c)
    {
        CertificateInfo best = null;

        for (int i=0; i<c.certificates.items.size(); i++)
        {
            CertificateInfo candidate = c.certificates.getCertificate(i);

            if (candidate.type == 0)
            {
                if (best == null)
                {
                    best = candidate;
                }
                else if (best.id < candidate.id && candidate.name.length() != 0)
                {
                    best = candidate;
                }
            }
        }

        if (best == null) return "<N/A>";
        return best.name;
    }

    /**
     * Returns the panel's new preferred size so the caller can resize around the added labels.
     */
    public final Dimension layoutSelection(BackupList b1)
    {
        // Untick everything first so boxes whose id is not in the list end up unticked.
        for (int i=0; i<this.items.length; i++)
        {
            this.items[i].checkBox.setSelected(false);
        }

        for (int i=0; i<b1.items.size(); i++)
        {
            BackupItem c = b1.getItem(i);

            // No break: every box carrying the backup's id is ticked and gets its own label.
            for (int i1 = 0; i1 < this.items.length; i1++)
            {
                if (this.items[i1].itemId == c.id)
                {
                    this.items[i1].checkBox.setSelected(true);
                    GridBagConstraints constraints = new GridBagConstraints();

                    constraints.anchor = GridBagConstraints.WEST;
                    constraints.fill = GridBagConstraints.HORIZONTAL;

                    constraints.gridwidth = 1;
                    constraints.gridheight = 1;
                    constraints.ipady = 0;
                    constraints.ipadx = 0;
                    constraints.weightx = 1.0f;
                    constraints.weighty = 0.0f;
                    constraints.insets = new Insets(0, 0, 0, 0);
                    // Column 2 sits right of the boxes, which load places in column 1, and the row
                    // is the matched box's index.
                    constraints.gridx = 2;
                    constraints.gridy = i1;

                    JTextField label = new JTextField();
                    label.setEditable(false);

                    label.setText(chooseLabel(c));
                    // Fixed minimum and preferred sizes keep the label column at one width
                    // whatever the name length.
                    label.setMinimumSize(new Dimension(150, 20));
                    label.setPreferredSize(new Dimension(150, 20));
                    this.add(label, constraints);
                }
            }
        }

        return this.getLayout().preferredLayoutSize(this);
    }

    /**
     * Sends the keyword as a TradeRecord request and rebuilds every box from the response,
     * returning the panel's preferred size; on an exception the error goes to ExceptionHandler and
     * the size is still returned.
     */
    public final Dimension load(ApiManager b1, String keyword)
    {
        try
        {
            this.keyword = keyword;
            TradeRecord j = new TradeRecord();

            j.label = keyword;

            b1.execute(j, TradeRecord.KIND_2);

            Dialogs.showError(this, j);

            // Snapshot of the old boxes before they are removed: al1 holds ids of ticked boxes,
            // al2 all ids, and al3 each box's mnemonic at the same index as al2.
            ArrayList al1 = new ArrayList();
            ArrayList al2 = new ArrayList();
            ArrayList al3 = new ArrayList();

            for (int i=0; i<this.items.length; i++)
            {
                if (this.items[i].checkBox.isSelected())
                {
                    al1.add(new Long(this.items[i].itemId));
                }

                al2.add(new Long(this.items[i].itemId));

                al3.add(new Long(this.items[i].checkBox.getMnemonic()));
            }

            // Removes every child, including labels added by layoutSelection, so the new boxes
            // start on an empty grid.
            Component[] al5 = this.getComponents();
            for (int i=0; i<al5.length; i++)
            {
                remove(al5[i]);
                al5[i] = null;
            }

            // An empty response leaves the panel empty and marks noItems, so confirmChanges will
            // accept without checks.
            if (j.responseItems.size() <= 0)
            {
                this.noItems = true;
                return this.getLayout().preferredLayoutSize(this);
            }

            this.noItems = false;

            if (j.responseItems.size() > 0)
            {
                // One constraints object serves every row with only gridy changing; GridBagLayout
                // keeps its own copy on each add, so later changes do not move earlier boxes.
                GridBagConstraints constraints = new GridBagConstraints();

                constraints.anchor = GridBagConstraints.WEST;
                constraints.fill = GridBagConstraints.HORIZONTAL;

                constraints.gridwidth = 1;
                constraints.gridheight = 1;
                constraints.gridx = 1;
                constraints.ipady = 0;
                constraints.ipadx = 0;
                constraints.weightx = 1.0f;
                constraints.weighty = 1.0f;
                constraints.insets = new Insets(0,0,0,0);

                this.items = new CheckItem[j.responseItems.size()];

                // Letters already taken elsewhere, grown as this loop assigns letters so new ones
                // skip those in use.
                String mnemonicList = null;

                if (this.mnemonics != null)
                {
                    mnemonicList = this.mnemonics.getUsedMnemonics();
                }

                for (int i=0; i<j.responseItems.size(); i++)
                {
                    UserDetails o = (UserDetails) j.responseItems.get(i);

                    boolean checkedItem = false;
                    int i1;

                    // On a match the loop breaks with i1 at that id's old index, which the al3
                    // lookup below depends on; without a match i1 ends at al2.size() and is not
                    // used.
                    for (i1=0; i1<al2.size(); i1++)
                    {
                        if (((Long) al2.get(i1)).longValue() == o.sequence)
                        {
                            checkedItem = true;
                            break;
                        }
                    }

                    constraints.gridy = i;

                    JCheckBox item = new JCheckBox(o.name);

                    if (mnemonicList != null)
                    {
                        if (checkedItem == true)
                        {
                            // An id seen before keeps its old mnemonic, taken from al3 without
                            // checking mnemonicList.
                            char charX = (char) ((Long) al3.get(i1)).intValue();

                            item.setMnemonic(charX);
                            mnemonicList += Character.toString(charX);
                            this.mnemonics.addMnemonic(charX);
                        }
                        else
                        {
                            // A new id gets the first letter A to Z of its upper-cased name not
                            // yet in mnemonicList. Example: name "Daily log" with "DA" used skips
                            // D and A and takes I; a name with no free letter gets none.
                            for (int i2 = 0; i2 < o.name.length(); i2++)
                            {
                                char charX = o.name.toUpperCase().charAt(i2);

                                if (charX >= 'A' && charX <= 'Z' &&
                                        mnemonicList.indexOf(charX) < 0)
                                {
                                    item.setMnemonic(charX);
                                    mnemonicList += Character.toString(charX);
                                    this.mnemonics.addMnemonic(charX);
                                    break;
                                }
                            }
                        }
                    }

                    CheckItem item1 = new CheckItem();

                    item1.checkBox = item;
                    item1.itemId = o.sequence;
                    items[i] = item1;

                    this.add(item, constraints);

                    // Only entries with generation 1 can be changed by the user; the rest are
                    // shown disabled.
                    if (o.generation == 1L)
                    {
                        item1.checkBox.setEnabled(true);
                    }
                    else
                    {
                        item1.checkBox.setEnabled(false);
                    }

                    // The entry's own default: a description of YES in any letter case ticks the
                    // box.
                    if (o.description.equalsIgnoreCase("YES"))
                    {
                        item1.checkBox.setSelected(true);
                    }
                    else
                    {
                        item1.checkBox.setSelected(false);
                    }

                    // A box ticked before the reload is ticked again, overriding the default
                    // above, even when it is now disabled.
                    for (Iterator iterator = al1.iterator();
                         iterator.hasNext();)
                    {
                        Number number = (Number) iterator.next();

                        if (number.longValue() == item1.itemId)
                        {
                            item1.checkBox.setSelected(true);
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception x)
        {
            ds.errmsg.ExceptionHandler.handle(x);
        }

        // Reached after a normal build or an exception, but not after the empty-response return.
        this.doLayout();
        this.repaint();
        return this.getLayout().preferredLayoutSize(this);
    }

    /**
     * Returns false as soon as a SetupOption dialog ends with result 0, leaving the boxes after it
     * unvisited; entries already removed or replaced in backups stay that way. Otherwise returns
     * true after every box is handled.
     */
    public final boolean confirmChanges(Component parent,
            BackupList backups, ApiManager manager)
    {
        if (this.noItems == true) return true;

        // Certificates of the current box's existing entry, cleared for each box and handed to the
        // SetupOption built with a Dialog parent.
        ArrayList al = new ArrayList();

        for (int i=0; i<this.items.length; i++)
        {
            al.clear();

            for (int i1 = 0; i1 < backups.items.size(); i1++)
            {
                if (backups.getItem(i1).id == this.items[i].itemId)
                {
                    // An unticked box whose id is in the list removes that entry and marks the
                    // panel changed.
                    if (!this.items[i].checkBox.isSelected())
                    {
                        this.changed = true;
                        backups.removeItem(this.items[i].itemId);
                    }
                    else
                    {
                        // A ticked box copies each certificate's id, name and type into a
                        // UserDetails for the dialog.
                        CertificateList certificates = backups.getItem(i1).certificates;

                        for (int i2 = 0; i2 < certificates.items.size(); i2++)
                        {
                            UserDetails details = new UserDetails();

                            details.sequence = backups.getItem(i1).certificates.getCertificate(i2).id;
                            details.description = backups.getItem(i1).certificates.getCertificate(i2).name;
                            details.version = backups.getItem(i1).certificates.getCertificate(i2).type;
                            al.add(details);
                        }
                    }
                    // Only the first matching entry is handled for each box.
                    break;
                }
            }

            // Every ticked box opens a dialog, whether or not the list already has its id.
            if (this.items[i].checkBox.isSelected())
            {
                SetupOption setupOption;

                // A Frame parent uses the constructor without certificates; any other parent is
                // cast to Dialog and also gets al.
                if (parent instanceof Frame)
                {
                    setupOption = new SetupOption((Frame) parent, manager,
                            this.items[i].itemId, this.keyword);
                }
                else
                {
                    setupOption = new SetupOption((Dialog) parent, manager,
                            this.items[i].itemId, this.keyword, al);
                }

                setupOption.setLocation(GuiUtils.getCenteredLocation(parent, setupOption));
                setupOption.setTitle(this.items[i].checkBox.getText());
                // Enqueued only while the modal dialog is open, so execute reaches it only during
                // that time.
                this.dialogTracker.enqueue(setupOption);
                setupOption.show();
                this.dialogTracker.cancel(setupOption);

                // Result 0 ends the whole confirmation.
                if (setupOption.getResult() == 0)
                {
                    return false;
                }

                BackupItem c = setupOption.getConfig();

                // Replaced only when sameValues finds a difference, by removing the entry with
                // that id and adding the dialog's item.
                if (sameValues(backups, c) == false)
                {
                    backups.removeItem(c.id);
                    backups.addItem(c);
                    this.changed = true;
                }
            }
        }

        return true;
    }

    /**
     * True only when the list has an entry with the item's id and both certificate lists hold the
     * same id-and-name pairs, checked in both directions; type and order are ignored and
     * duplicates are not counted. Example: {1 a, 2 b} against {2 b, 1 a} gives true, against {1 a}
     * false since 2 b is unmatched. A missing id gives false, so a new item is always added.
     */
    private static boolean sameValues(BackupList a1, BackupItem c1)
    {
        int backupIndex = -1;

        for (int i=0; i<a1.items.size(); i++)
        {
            if (a1.getItem(i).id == c1.id)
            {
                backupIndex = i;
                break;
            }
        }

        if (backupIndex == -1) return false;

        boolean match = false;

        for (int i1=0; i1<c1.certificates.items.size(); i1++)
        {
            match = false;

            for (int i2=0; i2<a1.getItem(backupIndex).certificates.items.size(); i2++)
            {
                if (c1.certificates.getCertificate(i1).id ==
                        a1.getItem(backupIndex).certificates.getCertificate(i2).id &&
                        c1.certificates.getCertificate(i1).name.equals(
                        a1.getItem(backupIndex).certificates.getCertificate(i2).name))
                {
                    match = true;
                    break;
                }
            }

            if (match == false) return false;
        }

        for (int i1=0; i1<a1.getItem(backupIndex).certificates.items.size(); i1++)
        {
            match = false;

            for (int i2=0; i2<c1.certificates.items.size(); i2++)
            {
                if (a1.getItem(backupIndex).certificates.getCertificate(i1).id ==
                        c1.certificates.getCertificate(i2).id &&
                        a1.getItem(backupIndex).certificates.getCertificate(i1).name.equals(
                        c1.certificates.getCertificate(i2).name))
                {
                    match = true;
                    break;
                }
            }

            if (match == false) return false;
        }

        return true;
    }

    @Override
    public final void execute()
    {
        dialogTracker.runPending();
    }

    /**
     * Boxes in the same order as getItemIds, so index i in both refers to one entry.
     */
    public final JCheckBox[] getCheckBoxes()
    {
        JCheckBox[] aCheckBox = new JCheckBox[items.length];

        for (int i = 0;i < items.length;i++)
        {
            aCheckBox[i] = items[i].checkBox;
        }

        return aCheckBox;
    }

    public final long[] getItemIds()
    {
        long theId[] = new long[items.length];

        for (int i = 0;i < items.length;i++)
        {
            theId[i] = items[i].itemId;
        }

        return theId;
    }

    /**
     * selections is matched by index to the boxes and must be at least as long as the box count.
     */
    public final void setSelections(boolean[] selections)
    {
        for (int index = 0;index < items.length;index++)
        {
            items[index].checkBox.setSelected(selections[index]);
        }
    }

    /**
     * Hides and disables, or shows and enables, every box with the id and returns whether any
     * matched; disabling also unticks, while enabling keeps the current tick.
     */
    public final boolean setItemEnabled(int itemId, boolean enable)
    {
        boolean setFlag = false;

        if (items != null)
        {
            for (int index = 0;index < items.length;index++)
            {
                if (items[index].itemId == itemId)
                {
                    JCheckBox thisBox = items[index].checkBox;

                    thisBox.setVisible(enable);
                    thisBox.setEnabled(enable);

                    if (enable == false)
                    {
                        thisBox.setSelected(enable);
                    }

                    setFlag = true;
                }
            }
        }

        return setFlag;
    }

    /**
     * Tick state of the first box with id 1, or false when no box has that id.
     */
    public final boolean isDefaultSelected()
    {
        boolean selected = false;

        if (items != null)
        {
            for (int index = 0;index < items.length;index++)
            {
                if (items[index].itemId == 1)
                {
                    selected = items[index].checkBox.isSelected();
                    break;
                }
            }
        }

        return selected;
    }

    /**
     * Unticks only enabled boxes; disabled ones, such as entries whose generation is not 1, keep
     * their tick.
     */
    public final void clearEnabledSelections()
    {
        if (items != null)
        {
            for (int index = 0;index < items.length;index++)
            {
                if (items[index].checkBox.isEnabled() == true &&
                        items[index].checkBox.isSelected() == true)
                {
                    items[index].checkBox.setSelected(false);
                }
            }
        }
    }
}
