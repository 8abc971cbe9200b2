/*
 * Builds a dialog that searches a detailed log through an ApiManager and shows the matching rows
 * in a sortable table. The Find handler turns the filter text and three option boxes into a
 * ParentPage request and runs a KIND_EXTENDED pass first. When that pass reports more than 2000
 * matches, it asks the user to limit or cancel before running the KIND_BASIC pass that returns the
 * rows. Results go into tableModel, which the table sees only through the TableSorter wrapping it.
 * A shared ReentryGuard keeps Find and Close from overlapping, and the glass pane is shown while a
 * search runs.
 */
package app.user.dialogs.logs.dialog;

import app.user.adv.beans.FlagItem;
import ds.user.dialogs.logs.table.FileActionTableModel;
import ds.user.pictures.Icons;
import app.userapi.ProfileRecord5;
import app.userapi.ParentPage;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import widgets.beans.ShadedTextField;
import ds.api.abstractapi.ApiManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Field initializers run before either constructor body, so tableModel, sorter and glassPane
 * already exist when initialize wires the table to the sorter.
 */
public final class DetailedLogDialog extends QueuedDialog {
    /**
     * Guard shared by the Find and Close handlers; entering while it is held raises
     * ReentryException, and both handlers then do nothing.
     */
    ReentryGuard busy = new ReentryGuard();
    /**
     * Runs both query passes in the Find handler; only the four-argument constructor assigns it.
     */
    ApiManager queryService;

    /**
     * Source of the penalty and credit values copied into each request as hitCount and total.
     */
    ProfileRecord5 session;
    /**
     * Holds the rows from the last successful search; the table reads it only through sorter.
     */
    FileActionTableModel tableModel = new FileActionTableModel();
    private TableSorter sorter = new TableSorter(tableModel);
    /**
     * Made visible while a search runs and hidden again in the Find handler's finally block.
     */
    GlassPane glassPane = new GlassPane();

    @Override
    public final String getHelpTopic() {
        return HelpTopics.detailedLogViewer;
    }

    /**
     * Builds the widgets and layout only; it sets no service or session, installs no glass pane,
     * does not install the sorter on the table and sets no title.
     */
    public DetailedLogDialog() {
        initialize();
        pack();
    }

    /**
     * Calls initialize first, because the later steps configure widgets that initialize creates:
     * glass pane, sorter, title, column widths, selection mode and context menu.
     */
    public DetailedLogDialog(Dialog parent, boolean queued, ApiManager qs, ProfileRecord5 session) {
        super(parent, true);
        this.queryService = qs;
        this.session = session;
        initialize();
        setGlassPane(glassPane);
        // Must follow initialize, since table is only created there.
        sorter.installOnTable(table);
        setTitle(Messages.getString("dialogs.logs.dialog.DetailedLogViewer.title"));
        // column size
        for (int i = 0, max = tableModel.getColumnCount(), sizes[] = new int[]{80, 140, 80, 140, 80, 180, 270}; i < max; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(sizes[i]);
        }
        // tuning
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // add flag item support
        FlagItem.addContextMenu(this, table, "detailed.log");

        tableScrollPane.setVisible(true);
        findButton.setEnabled(true);

        // Packs after the widths and visibility are final so the preferred size reflects them.
        pack();
        GuiUtils.addRecenterListener(this);
    }

    /**
     * Creates every widget first, then configures each and places it in a GridBagLayout: the table
     * in row 0 takes all spare space, the filter panel in row 1 stretches across, and the button
     * row sits in row 2.
     */
    private void initialize() {
        tableScrollPane = new JScrollPane();
        table = new JTable();
        filterPanel = new JPanel();
        filterLabel = new JLabel();
        filterField = new ShadedTextField();
        optionsLabel = new JLabel();
        caseSensitiveBox = new JCheckBox();
        regexBox = new JCheckBox();
        negateBox = new JCheckBox();
        buttonPanel = new JPanel();
        maximizeButton = new MaximizeButton();
        spacerPanel = new JPanel();
        closeButton = new FlatButton();
        findButton = new FlatButton();

        setMinimumSize(new Dimension(682, 425));
        // Closing from the window frame hides and disposes the dialog directly, without checking
        // busy.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                DetailedLogDialog.this.setVisible(false);
                DetailedLogDialog.this.dispose();
            }
        });
        // Every resize recomputes the location, so the dialog stays centered on its parent as it
        // grows or shrinks.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                setLocation(GuiUtils.getCenteredLocation(getParent(), DetailedLogDialog.this));
            }
        });

        getContentPane().setLayout(new GridBagLayout());

        tableScrollPane.setPreferredSize(new Dimension(600, 300));
        // The table is given the sorter, which wraps tableModel, so rows set on tableModel reach
        // the table through it.
        table.setModel(sorter);
        // With auto-resize off, the preferred widths set in the constructor hold and a wide table
        // scrolls horizontally instead of squeezing its columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setMaximumSize(new Dimension(Integer.MAX_VALUE, 100000));
        tableScrollPane.setViewportView(table);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);

        getContentPane().add(tableScrollPane, gridBagConstraints1);
        // Some labels come from this UserMsg bundle directly while others go through
        // Messages.getString.
        java.util.ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");

        filterPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.logs.dialog.DetailedLog.FilterTitle")));
        filterPanel.setLayout(new GridBagLayout());

        // Alt+F on the label moves focus to filterField through setLabelFor.
        filterLabel.setDisplayedMnemonic('f');
        filterLabel.setLabelFor(filterField);
        filterLabel.setText(Messages.getString("dialogs.logs.dialog.DetailedLog.Filter"));
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        gridBagConstraints8.insets = new Insets(0, 3, 3, 3);

        filterPanel.add(filterLabel, gridBagConstraints8);

        // Starts with *, the same text the regex box restores when it is cleared; input is then
        // capped at 512 characters.
        filterField.setText("*");
        filterField.setMaxLength(512);
        filterField.setMaximumSize(new Dimension(450, 21));
        filterField.setMinimumSize(new Dimension(350, 21));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.gridwidth = 3;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.insets = new Insets(0, 3, 3, 3);

        filterPanel.add(filterField, gridBagConstraints10);

        optionsLabel.setText(bundle.getString("dialogs.logs.dialog.DetailedLog.Options"));
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        gridBagConstraints11.insets = new Insets(3, 3, 3, 3);

        filterPanel.add(optionsLabel, gridBagConstraints11);

        caseSensitiveBox.setText(bundle.getString("dialogs.logs.dialog.DetailedLog.CaseSensitive"));
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.insets = new Insets(3, 3, 3, 3);

        filterPanel.add(caseSensitiveBox, gridBagConstraints12);
        regexBox.setText(bundle.getString("dialogs.logs.dialog.DetailedLog.regex"));
        regexBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Toggling regex mode replaces the whole filter text, discarding whatever was
                // typed, with .* when checked or * when cleared.
                if (regexBox.isSelected()) {
                    filterField.setText(".*");
                } else {
                    filterField.setText("*");
                }
            }
        });
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 2;
        gridBagConstraints20.gridy = 1;
        gridBagConstraints20.insets = new Insets(3, 3, 3, 3);

        filterPanel.add(regexBox, gridBagConstraints20);

        negateBox.setText(bundle.getString("dialogs.logs.dialog.DetailedLog.Negate"));
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 3;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.anchor = GridBagConstraints.WEST;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.insets = new Insets(3, 3, 3, 3);

        filterPanel.add(negateBox, gridBagConstraints13);
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.insets = new Insets(3, 3, 3, 3);

        // Weighty stays 0 here, so any extra height goes to the table row rather than the filter
        // panel.
        getContentPane().add(filterPanel, gridBagConstraints9);

        buttonPanel.setLayout(new GridBagLayout());
        maximizeButton.setToolTipText(Messages.getString("dialogs.logs.dialog.ActivityLog.Maximize"));
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.anchor = java.awt.GridBagConstraints.WEST;
        buttonPanel.add(maximizeButton, gridBagConstraints16);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 1.0;

        // The spacer in column 1 takes all spare width, pushing Find (column 6) and Close (column
        // 7) to the right end of the row.
        buttonPanel.add(spacerPanel, gridBagConstraints2);
        closeButton.setIcon(Icons.CLOSE);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // If a search holds busy, enter throws and the handler returns without closing;
                // the finally still calls exit.
                try {
                    busy.enter();
                    DetailedLogDialog.this.setVisible(true);
                    DetailedLogDialog.this.dispose();
                } catch (ReentryException e) {
                    return;
                } finally {
                    busy.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 7;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.insets = new Insets(2, 2, 2, 2);

        buttonPanel.add(closeButton, gridBagConstraints17);

        findButton.setIcon(Icons.FIND);
        findButton.setMnemonic('n');
        findButton.setText(bundle.getString("button.find"));
        findButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // The outer try owns the guard: a ReentryException from enter skips the search
                // silently, and the finally hides the glass pane and calls exit on every path,
                // including the early returns below.
                try {
                    busy.enter();
                    try {
                        glassPane.setVisible(true);
                        // get query
                        ParentPage stats = new ParentPage();
                        // The filter text is sent as typed; filterFlags tells the service whether
                        // to treat it as a regex, match case or negate.
                        stats.name = filterField.getText();
                        stats.hitCount = session.penalty;
                        stats.total = session.credit;
                        // filterFlags is a bit set of options: 1 = case sensitive, 2 = regex, 4 =
                        // negate. For example, case sensitive plus negate gives 5.
                        stats.filterFlags = 0L;
                        // Stays -1 unless the user picks choice 1 in the prompt below.
                        stats.minValue = -1L;
                        if (caseSensitiveBox.isSelected()) {
                            stats.filterFlags |= 1L;
                        }
                        if (regexBox.isSelected()) {
                            stats.filterFlags |= 2L;
                        }
                        if (negateBox.isSelected()) {
                            stats.filterFlags |= 4L;
                        }
                        // First pass, with KIND_EXTENDED; the code then reads stats.seen from this
                        // same object to decide whether to prompt.
                        queryService.execute(stats, ParentPage.KIND_EXTENDED);
                        // A showError result of 1 ends the search here, leaving the table with its
                        // previous rows.
                        if (Dialogs.showError(DetailedLogDialog.this, stats) == 1) {
                            return;
                        }
                        boolean doQuery = true;
                        // Above 2000 matches the user chooses in SelectTopEventDialog: choice 1
                        // copies getCount() into minValue, choice 2 cancels, and any other choice
                        // runs the query with minValue still -1; for example, 5000 seen and choice
                        // 1 with a count of 500 sends minValue 500.
                        if (stats.seen > 2000L) {
                            SelectTopEventDialog cesDialog = new SelectTopEventDialog(DetailedLogDialog.this, true, stats.seen);
                            cesDialog.setLocation(GuiUtils.getCenteredLocation(DetailedLogDialog.this, cesDialog));
                            cesDialog.setTitle(Messages.getString("dialogs.logs.dialog.SelectTopEvent.title.DetailedLog"));
                            // The prompt is registered as a pending action with the queued dialog
                            // only for as long as show() runs.
                            addPendingAction(cesDialog);
                            cesDialog.show();
                            removePendingAction(cesDialog);
                            switch (cesDialog.getChoice()) {
                                case 1: {
                                    stats.minValue = cesDialog.getCount();
                                    break;
                                }
                                case 2: {
                                    doQuery = false;
                                    break;
                                }
                            }
                        }
                        // Second pass reuses the same stats object, so the name, flags and any
                        // minValue set above travel with it.
                        if (doQuery) {
                            queryService.execute(stats, ParentPage.KIND_BASIC);
                        } else {
                            return;
                        }
                        // Same check as after the first pass: a result of 1 keeps the old rows.
                        if (Dialogs.showError(DetailedLogDialog.this, stats) == 1) {
                            return;
                        }
                        // set
                        tableModel.setRows(stats.responseItems);
                    } catch (Exception e) {
                        // Any other failure from either pass or the prompt goes to
                        // ExceptionHandler; the finally still clears the glass pane and guard.
                        ExceptionHandler.handle(e);
                    }
                } catch (ReentryException e) {
                } finally {
                    glassPane.setVisible(false);
                    busy.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 6;
        gridBagConstraints19.gridy = 0;
        gridBagConstraints19.insets = new Insets(2, 2, 2, 2);

        buttonPanel.add(findButton, gridBagConstraints19);
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 2;
        gridBagConstraints18.fill = GridBagConstraints.BOTH;
        gridBagConstraints18.insets = new Insets(3, 3, 3, 3);

        // The button row fills its cell without weight, so it keeps its preferred height while the
        // table absorbs resizing.
        getContentPane().add(buttonPanel, gridBagConstraints18);
    }

    private widgets.beans.MaximizeButton maximizeButton;
    private JScrollPane tableScrollPane;
    private JTable table;

    widgets.beans.ShadedTextField filterField;
    private JLabel optionsLabel;
    JCheckBox caseSensitiveBox;
    JCheckBox negateBox;
    JCheckBox regexBox;

    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel filterPanel;
    private javax.swing.JPanel spacerPanel;
    private javax.swing.JLabel filterLabel;
    private widgets.beans.FlatButton closeButton;
    private widgets.beans.FlatButton findButton;

}
