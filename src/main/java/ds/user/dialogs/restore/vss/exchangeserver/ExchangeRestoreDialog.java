/*
 * Builds a wizard page that lists the items chosen for restore in a sortable table and lets the
 * user add, replace, inspect or remove them. The emails and mailbox buttons each open a modal
 * sub-wizard whose pages share the same RestoreOptions. When a sub-wizard ends with result 1, the
 * page loads restoreState.errors or restoreState.selectedItems into the table, restores the
 * previous sort and selects the new rows. The parent wizard's Next button is enabled only while at
 * least one row exists, and canGoNext copies every row back into restoreState.errors.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import ds.user.pictures.Icons;
import app.userapi.AccountProfile;
import app.userapi.UserProfile2;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage2;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.dialog.WizardStep;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public final class ExchangeRestoreDialog extends BasePage2 {

    /**
     * The parent wizard supplies the glass pane, the lock and the pending-action bookkeeping, and
     * holds the Next button state that this page keeps in step with the row count.
     */
    WizardDialog parentDialog;
    UserProfile2 context;
    ApiManager api;
    RestoreOptions restoreState;

    /**
     * Rows live in rowModel in model order and the table shows them through sorter, so view and
     * model indexes differ whenever a sort is active, and every lookup below converts between
     * them.
     */
    RestoreItemsTableModel rowModel = new RestoreItemsTableModel(true);
    TableSorter sorter = new TableSorter(rowModel);

    /**
     * This is resolved once and reused as the title of both sub-wizards and, with a trailing
     * colon, as the page description.
     */
    String title = Messages.getString("exchange.server.granular.restore.select.title");

    private JScrollPane tableScroll = new JScrollPane();
    JTable table = new JTable();
    JButton removeButton = new FlatButton();
    JButton emailsButton = new FlatButton();
    JButton detailButton = new FlatButton();
    JButton mailboxButton = new FlatButton();


    public ExchangeRestoreDialog(ApiManager api, UserProfile2 context, WizardDialog parent,
                              RestoreOptions restoreState) {
        super();
        // The listener added here resizes the four buttons only when the page joins an ancestor,
        // by which time this constructor has given them their icons and texts.
        initListeners();

        // ////////////////////////////////////////////////////////////
        // Build the GUI
        // ////////////////////////////////////////////////////////////

        this.setLayout(new GridBagLayout());

        tableScroll.setPreferredSize(new Dimension(400, 200));
        table.setModel(sorter);
        // Auto-resize is off so the preferred widths set below hold and the scroll pane scrolls
        // horizontally instead of squeezing the columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        table.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                // Only a left-button double click opens details, and showDetails still ignores it
                // unless exactly one row is selected.
                if (evt.getClickCount() == 2
                        && (evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                    showDetails();
                }
            }
        });
        tableScroll.setViewportView(table);
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The table spans five grid rows so it runs alongside the buttons stacked at gridy 0 to 3
        // in column 1.
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(tableScroll, gridBagConstraints);

        removeButton.setIcon(new ImageIcon(this.getClass().getResource("/ds/pictures/button_remove.png")));
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                int[] rows;
                if ((rows = table.getSelectedRows()) == null) {
                    return;
                }
                // With no selected row the button does nothing; the selection listener also keeps
                // it disabled in that state.
                if (rows.length == 0) {
                    return;
                }

                // gather up a list of the items that are to be removed
                ArrayList<AccountProfile> removeList = new ArrayList<AccountProfile>();
                // A TreeSet keeps the model positions unique and in ascending order: selected view
                // rows 2 and 0 that map to model rows 3 and 1 are handed over as 1, 3.
                TreeSet<Integer> removePos = new TreeSet<Integer>();
                for (int i = 0; i < rows.length; i++) {
                    int viewRow = rows[i];
                    int modelRow = sorter.convertRowIndexToModel(viewRow);
                    AccountProfile ap = rowModel.getItem(modelRow);
                    removeList.add(ap);
                    removePos.add(modelRow);
                }

                // remove the items from the model
                int sortColumn = sorter.getFirstSortColumn();
                boolean asc = sorter.isAscending();
                rowModel.removeItems(removePos, restoreState.selectedItems);
                if (sortColumn >= 0) {
                    sorter.sortByColumnWithDirection(sortColumn, asc, true);
                }
                // Next stays enabled only while rows remain, so removing the last row disables it.
                parentDialog.setNextEnabledDelayed(rowModel.getRowCount() > 0);
                return;
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(removeButton, gridBagConstraints);

        // //////////////////////////
        // Show Emails
        // //////////////////////////
        emailsButton.setIcon(new ImageIcon(this.getClass().getResource("/ds/user/pictures/button_emails.png")));
        emailsButton.setText(Messages.getString("dialogs.setspopup.panel.SelectExchangeDirEmails.Emails"));
        emailsButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {

                // The glass pane blocks input to the parent wizard while the sub-wizard is open,
                // and the finally block hides it again even when building or showing the
                // sub-wizard throws.
                parentDialog.getGlassPane().setVisible(true);
                WizardDialog dialog = null;
                try {
                    // All four pages receive the same restoreState, so what they record there can
                    // be read here once the modal show call returns.
                    dialog = new WizardDialog(parentDialog, true, Icons.bL);
                    Wizard wizard = new Wizard(dialog);

                    // Message Select Page
                    WizardPage page = new ExchangeGranularRestorePanel(api, context, dialog, restoreState);
                    wizard.addStep(page);

                    // Mailbox Page
                    page = new LocationDialog(api, context, dialog, restoreState);
                    wizard.addStep(page);

                    // Granular Restore Items Page
                    page = new ParentPage(api, context, dialog, restoreState);
                    wizard.addStep(page);

                    // Restore Target Select Page
                    page = new ExtraPage(api, context, dialog, restoreState, false);
                    wizard.addStep(page);

                    dialog.setPage((WizardStep) wizard);
                    dialog.setLocationRelativeTo(parentDialog);
                    dialog.setTitle(title);

                    restoreState.verified = true;

                    parentDialog.addPendingAction(dialog);
                    // show blocks until the modal sub-wizard closes, so the result check below
                    // sees its final state; the pending-action calls bracket exactly that period.
                    dialog.show();
                    parentDialog.removePendingAction(dialog);

                    // Update the restore items list
                    if (dialog.getResult() == 1) {
                        JTable dummy = table;

                        // add the selected items, keeping the current sort
                        int sortColumn = sorter.getFirstSortColumn();
                        boolean asc = sorter.isAscending();
                        ArrayList<AccountProfile> errors = restoreState.errors;
                        // Items from restoreState.errors are appended to the existing rows rather
                        // than replacing them, unlike the mailbox handler, which calls
                        // replaceItems.
                        rowModel.addItems(errors);
                        if (sortColumn >= 0) {
                            sorter.sortByColumnWithDirection(sortColumn, asc, true);
                        }

                        // select the added items
                        ListSelectionModel selections = dummy.getSelectionModel();
                        for (int i = 0; i < errors.size(); i++) {
                            AccountProfile item = errors.get(i);
                            int modelRow = rowModel.indexOfItem(item);
                            int row = sorter.convertRowIndexToView(modelRow);
                            selections.addSelectionInterval(row, row);
                        }
                    }

                    parentDialog.setNextEnabledDelayed(rowModel.getRowCount() > 0);

                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                } finally {
                    parentDialog.getGlassPane().setVisible(false);
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(emailsButton, gridBagConstraints);

        // //////////////////////////
        // Detail
        // //////////////////////////
        detailButton.setIcon(new ImageIcon(this.getClass().getResource("/ds/pictures/button_detail.png")));
        detailButton.setText(Messages.getString("button.detail"));
        detailButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                showDetails();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(detailButton, gridBagConstraints);

        // //////////////////////////
        // Entire Mailbox
        // //////////////////////////
        mailboxButton.setIcon(new ImageIcon(this.getClass().getResource("/ds/user/pictures/icon_group.png")));
        mailboxButton.setText(Messages.getString("dialogs.setspopup.panel.SelectExchangeDirEmails.Mailbox"));
        mailboxButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                parentDialog.getGlassPane().setVisible(true);
                WizardDialog dialog = null;
                try {
                    dialog = new WizardDialog(parentDialog, true, Icons.bL);
                    Wizard wizard = new Wizard(dialog);

                    // Mailbox Page
                    ExchangeMailboxPanel mailboxPage = new ExchangeMailboxPanel(api, context, dialog, restoreState);
                    wizard.addStep(mailboxPage);

                    // Restore Target Select Page
                    WizardPage page = new ExtraPage(api, context, dialog, restoreState, true);
                    wizard.addStep(page);

                    dialog.setPage((WizardStep) wizard);
                    dialog.setLocationRelativeTo(parentDialog);
                    dialog.setTitle(title);

                    restoreState.verified = true;

                    parentDialog.addPendingAction(dialog);
                    mailboxPage.canEnter();
                    dialog.show();
                    parentDialog.removePendingAction(dialog);

                    if (dialog.getResult() == 1) {
                        JTable dummy = table;

                        // replace the items that are selected
                        int sortColumn = sorter.getFirstSortColumn();
                        boolean asc = sorter.isAscending();
                        ArrayList<AccountProfile> sels = restoreState.selectedItems;
                        // The table contents are swapped for restoreState.selectedItems, and those
                        // items are then selected the same way as in the emails handler.
                        rowModel.replaceItems(sels);
                        if (sortColumn >= 0) {
                            sorter.sortByColumnWithDirection(sortColumn, asc, true);
                        }

                        // select the new items
                        ListSelectionModel selections = dummy.getSelectionModel();
                        for (int i = 0; i < sels.size(); i++) {
                            AccountProfile item = sels.get(i);
                            int modelRow = rowModel.indexOfItem(item);
                            int row = sorter.convertRowIndexToView(modelRow);
                            selections.addSelectionInterval(row, row);
                        }
                    }
                    parentDialog.setNextEnabledDelayed(rowModel.getRowCount() > 0);

                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                } finally {
                    parentDialog.getGlassPane().setVisible(false);
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(mailboxButton, gridBagConstraints);

        // ////////////////////////////////////////////////////////////
        // INIT THE GLOBALS
        // ////////////////////////////////////////////////////////////
        this.context = context;
        this.api = api;
        this.parentDialog = parent;
        this.restoreState = restoreState;
        // The inherited lock is taken from the parent wizard only when one was supplied.
        if (parentDialog != null) {
            this.lock = parentDialog.getLock();
        }

        // ////////////////////////////////////////////////////////////
        // POST-PROCESS INIT THE BUTTONS AND TABLE
        // ////////////////////////////////////////////////////////////

        // set ideal column widths
        int[] widths = { 20, 130, 130, 150, 350 };
        for (int i = 0; i < widths.length; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(widths[i]);
        }

        // listen for selection changes in the list so that the ui may be
        // properly synchronized
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
			public void valueChanged(ListSelectionEvent e) {
                // Remove accepts any number of selected rows, while Detail needs exactly one,
                // matching the check in showDetails.
                int selectionCount = table.getSelectedRowCount();
                removeButton.setEnabled(selectionCount > 0);
                detailButton.setEnabled(selectionCount == 1);
            }
        });

        // attach the sorter to the table
        sorter.installOnTable(table);

        // disable buttons
        removeButton.setEnabled(false);
        detailButton.setEnabled(false);

    }

    private void initListeners() {
        this.addAncestorListener(new AncestorListener() {
            @Override
			public void ancestorAdded(AncestorEvent arg0) {
                // This runs each time the page is added to an ancestor, so the four buttons end up
                // the same size.
                GuiUtils.equalizeButtonSizes(new JButton[] { mailboxButton, emailsButton, removeButton,
                        detailButton });
            }

            @Override
			public void ancestorMoved(AncestorEvent arg0) {
            }

            @Override
			public void ancestorRemoved(AncestorEvent arg0) {
            }
        });
    } // initListeners()

    @Override
    public final boolean canGoNext() {
        // accept as long as there is at least one restore item
        if (rowModel.getRowCount() == 0) {
            return false;
        }
        restoreState.errors.clear();
        for (int i = 0; i < rowModel.getRowCount(); i++) {
            AccountProfile item = rowModel.getItem(i);
            restoreState.errors.add(item);
        }
        return true;
    }

    @Override
    public final boolean canEnter() {
        // enable next as long as there is at least one restore item
        parentDialog.setNextEnabledDelayed(rowModel.getRowCount() > 0);
        return true;
    }

    @Override
    public final String getPageDescription() {
        return title + ":";
    }

    @Override
    public final String getTitle() {
        // Returns a help topic constant rather than the title string held in title.
        return HelpTopics.vssExchangeGranularRestoreItems;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Panel Behaviour
    // ////////////////////////////////////////////////////////////////////////

    final void showDetails() {
        // get the item to show details for...
        int selectionCount = table.getSelectedRowCount();
        if (selectionCount != 1) {
            return; // sanity
        }
        int viewRow = table.getSelectedRow();
        int modelRow = sorter.convertRowIndexToModel(viewRow);
        AccountProfile item = rowModel.getItem(modelRow);
        // If the converted row yields no item, no dialog is opened.
        if (item == null) {
            return; // sanity
        }
        // show the detail dialog for the current row
        if (item.firstName != null && !item.firstName.isEmpty()) {
            ExchangeItemDetailsDialog mdd = new ExchangeItemDetailsDialog(parentDialog, true,
                    item);
            mdd.setLocationRelativeTo(parentDialog);
            parentDialog.addPendingAction(mdd);
            mdd.show();
            parentDialog.removePendingAction(mdd);
        } else {
            MailboxDetailsDialog mdd = new MailboxDetailsDialog(parentDialog, true, item);
            mdd.setLocationRelativeTo(parentDialog);
            parentDialog.addPendingAction(mdd);
            mdd.show();
            parentDialog.removePendingAction(mdd);
        }
    }
}
