/*
 * Offers five check boxes, each standing for one set-type code (1, 2, 8, 16 or 32), all checked at
 * start. Every click goes through validateSelection, which tells the registered change listener
 * about the new state while at least one box stays checked, and otherwise warns the user and
 * re-checks the clicked box, so the panel is not left with nothing selected. getCondition and
 * getJoinCondition read the boxes in the same fixed order to build a comma-separated list of the
 * checked codes. getCondition returns an empty string when all five are checked, while
 * getJoinCondition always writes the list.
 */
package ds.user.report;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ds.customreports.datamanager.ReportDetails;
import ds.customreports.filter.ReportFilter;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;

/**
 * Filter dialog pane to select the set types
 */
final class ReportTypePanel extends JPanel implements ReportFilter {

    /** Filter's context */
    private ReportDetails context;

    /** Change listener */
    private ChangeListener changeListener;

    /**
     * Placed in row 2 across both columns; its 300-pixel preferred width widens the panel's
     * preferred size, and row 2 sits between the two rows of boxes above and the box in row 3.
     */
    private JPanel spacer = new JPanel();

    /* Type-specific check boxes */

    /** Regular */
    JCheckBox regularBox = new JCheckBox();

    /** Statistical */
    JCheckBox statisticalBox = new JCheckBox();

    /** Self contained */
    JCheckBox selfContainedBox = new JCheckBox();

    /** Local only */
    JCheckBox localOnlyBox = new JCheckBox();

    /** Local VDR (value 32) */
    JCheckBox localVdrBox = new JCheckBox();

    /**
     * Constructor
     * 
     * @param context The filter's context
     */
    public ReportTypePanel(final ReportDetails context) {
        super();

        /* Create the layout */
        this.setLayout(new GridBagLayout());

        /* Create the button group (it is not used) */
        new ButtonGroup();

        /* Add the spacer */
        this.spacer.setPreferredSize(new Dimension(300, 2));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        this.add(spacer, gbc);

        /*
         * Add the check boxes
         */

        // Regular
        regularBox.setSelected(true);
        regularBox.setText(Messages.getString("dialogs.reports.Regular"));
        regularBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Each box passes itself to validateSelection so that exact box can be re-checked if the
        // click left none selected.
        regularBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                validateSelection(regularBox);
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        this.add(this.regularBox, gbc);

        // Statistical
        statisticalBox.setSelected(true);
        statisticalBox.setText(Messages.getString("dialogs.reports.Statistical"));
        statisticalBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        statisticalBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                validateSelection(statisticalBox);
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        this.add(statisticalBox, gbc);

        // Self contained
        selfContainedBox.setSelected(true);
        selfContainedBox.setText(Messages.getString("dialogs.reports.SelfContained"));
        selfContainedBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        selfContainedBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                validateSelection(selfContainedBox);
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        // Row 1 uses a zero bottom inset, so the spacer row sits directly under these boxes.
        gbc.insets = new Insets(5, 5, 0, 5);
        this.add(selfContainedBox, gbc);

        // Local only
        localOnlyBox.setSelected(true);
        localOnlyBox.setText(Messages.getString("dialogs.reports.LocalOnly"));
        localOnlyBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        localOnlyBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                validateSelection(localOnlyBox);
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 0, 5);
        this.add(localOnlyBox, gbc);

        // Local VDR
        localVdrBox.setSelected(true);
        localVdrBox.setText(Messages.getString("dialogs.reports.LocalVDR"));
        localVdrBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        localVdrBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                validateSelection(localVdrBox);
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 3, below the spacer, in the first column only.
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 0, 5);
        this.add(localVdrBox, gbc);

        /* Save the context */
        this.context = context;

        /* Set the container's border */
        this.setBorder(BorderFactory.createTitledBorder(context.getOwner() + " (" + context.getName() + ") : "));
    }

    /**
     * Make sure something is selected, otherwise show a warning
     * 
     * @param box The check box that was just changed
     */
    private void validateSelection(JCheckBox box) {
        // Runs from an ActionListener, so the clicked box already shows its new state. Example:
        // only the regular box is checked and the user clears it; no box is selected, so the
        // warning is shown, the regular box is checked again, and the listener is not notified.
        if (regularBox.isSelected() || statisticalBox.isSelected() || selfContainedBox.isSelected()
                || localOnlyBox.isSelected() || localVdrBox.isSelected()) {
            // No listener is set until setChangeListener is called, and events are dropped until
            // then.
            if (changeListener != null)
                changeListener.stateChanged(new ChangeEvent(this));
            return;
        }
        Dialogs.showMessage(this, Messages.getString("dialogs.reports.PleaseSelectSetType"));
        // setSelected does not fire an ActionEvent, so re-checking here does not call
        // validateSelection again.
        box.setSelected(true);
    }

    @Override
    public final JPanel getPanel() {
        // The panel is its own filter component.
        return this;
    }

    @Override
    public final String getCondition() {
        String condition = "";

        /* All types selected: no restriction */
        if (isEmpty())
            return condition;

        // Example: with only the regular and local only boxes checked, and a category of cat, this
        // builds " (cat in (1, 16)) ".
        condition = " (" + context.getCategory() + " in (";
        // Marks that a code has been written, so every code after the first is preceded by ", ".
        boolean listItemAdded = false;

        /* Regular selected */
        if (regularBox.isSelected()) {
            condition += "1";
            listItemAdded = true;
        }

        /* Statistical selected */
        if (statisticalBox.isSelected()) {
            if (listItemAdded)
                condition += ", ";
            condition += "2";
            listItemAdded = true;
        }

        /* Self contained selected */
        if (selfContainedBox.isSelected()) {
            if (listItemAdded)
                condition += ", ";
            condition += "8";
            listItemAdded = true;
        }

        /* Local only selected */
        if (localOnlyBox.isSelected()) {
            if (listItemAdded)
                condition += ", ";
            condition += "16";
            listItemAdded = true;
        }

        /* Local VDR selected */
        if (localVdrBox.isSelected()) {
            if (listItemAdded)
                condition += ", ";
            // The flag is not set here because no code follows the last one.
            condition += "32";
        }

        condition += ")) ";
        return condition;
    }

    @Override
    public final boolean isEmpty() {
        // True only when all five boxes are checked, which means no restriction; any cleared box
        // makes the filter active.
        if (regularBox.isSelected() && selfContainedBox.isSelected() && statisticalBox.isSelected()
                && localOnlyBox.isSelected() && localVdrBox.isSelected()) {
            return true;
        }

        return false;
    }

    @Override
    public final String getJoinCondition() {
        // Unlike getCondition, this uses the context's name and "=", and never returns an empty
        // string; with all five checked it yields "  name = (1, 2, 8, 16, 32)".
        String condition = "  " + context.getName() + " = (";
        boolean listItemAdded = false;

        /* Regular selected */
        if (regularBox.isSelected()) {
            condition += "1";
            listItemAdded = true;
        }

        /* Statistical selected */
        if (statisticalBox.isSelected()) {
            if (listItemAdded)
                condition += ", ";
            condition += "2";
            listItemAdded = true;
        }

        /* Self contained selected */
        if (selfContainedBox.isSelected()) {
            if (listItemAdded)
                condition += ", ";
            condition += "8";
            listItemAdded = true;
        }

        /* Local only selected */
        if (localOnlyBox.isSelected()) {
            if (listItemAdded)
                condition += ", ";
            condition += "16";
            listItemAdded = true;
        }

        /* Local VDR selected */
        if (localVdrBox.isSelected()) {
            if (listItemAdded)
                condition += ", ";
            condition += "32";
        }
        // Closes the list; validateSelection keeps at least one box checked, so the list is not
        // left empty.
        condition += ")";
        return condition;
    }

    @Override
    public final void setChangeListener(ChangeListener changeListener) {
        // Holds only one listener, so a new call replaces the previous one, and passing null stops
        // notifications.
        this.changeListener = changeListener;
    }

}
