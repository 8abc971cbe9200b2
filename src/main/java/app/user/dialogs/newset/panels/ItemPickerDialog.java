/*
 * A modal dialog that lists entries fetched from the server through `api` and lets the user pick
 * table rows to add or exclude. The context constructor calls `init`, which builds the components,
 * may prefix `path` with the backup set root, and queues `run` on the event thread to load the
 * table. `run` chooses one of three request types from `backupSet.status` and `remotePath`. For
 * status 35 or 36 the results are paged, and `currentPath`, `nextPath` and `pathHistory` hold the
 * page tokens that the next, previous and first buttons use. Add and exclude append the selected
 * rows to `selectedItems` and `selectedObjects`; after the dialog closes, callers read
 * `getResult`, `isAdded` and the selection getters.
 */
package app.user.dialogs.newset.panels;

import ds.user.dialogs.newset.WizardContext;
import ds.user.list.SelectionListModel;
import app.user.table.FileListModel;
import app.user.table.LongCellRenderer;
import ds.util.table.allsorter.TableSorter;
import app.user.UserSession;
import app.userapi.AddressBlock;
import app.userapi.AccountDetails;
import app.userapi.BackupItem;
import app.userapi.IntStringMessage;
import app.userapi.ProfileMessage;
import app.userapi.TimedValue;
import app.userapi.UserDetails;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.html.item.HtmlElement;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GlassPane;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public final class ItemPickerDialog extends QueuedDialog implements Runnable {
    
    /**
     * Set to 1 by `finish` and to 0 by cancel or window close; it stays 0 if the dialog is never
     * finished.
     */
    int resultCode = 0;
    
    /**
     * Token of the page shown in paging mode; the empty string stands for the first page.
     */
    String currentPath = "";
    
    /**
     * Stack of earlier page tokens: `run` and the next button push onto it, the previous button
     * pops from it, and the first button clears it.
     */
    List pathHistory = new ArrayList();
    
    /**
     * Token from the last reply's `tag`, which the next button sends to fetch the following page.
     */
    String nextPath = "";
    
    public final int getResult() {
        return resultCode;
    }
    
    /**
     * Grows on every add or exclude click and is never cleared, so in paging mode picks from
     * several pages pile up, and a row picked twice appears twice.
     */
    final List selectedItems = new ArrayList();
    
    final List selectedObjects = new ArrayList();
    
    /**
     * Set only by the exclude action, so `isAdded` tells callers the picks were exclusions.
     */
    boolean addedAll = false;
    
    public final boolean isAdded() {
        return addedAll;
    }
    
    ApiManager api;
    
    /**
     * The path given to the constructor; `init` may rewrite it with the backup set root before any
     * request uses it.
     */
    private String path;
    
    private SelectionListModel resultList;
    
    WizardContext settings;
    
    /**
     * The table shows `sorter`, which wraps this model, so view row numbers must pass through
     * `convertRowIndexToModel` before reading rows here.
     */
    FileListModel tableModel = new FileListModel();
    
    private TableSorter sorter = new TableSorter(tableModel);
    
    /** Creates the dialog */
    public ItemPickerDialog() {
        // With this constructor `api`, `path`, `resultList` and `settings` stay unset, so only the
        // components are built and no load is queued.
        initComponents();
        pack();
    }
    /**
     * Installed as the glass pane and shown while a load runs, covering the dialog until it ends.
     */
    private GlassPane busyPane = new GlassPane();
    
    /** Creates the dialog */
    public ItemPickerDialog(
            Dialog parent,
            boolean modal,
            ApiManager api,
            String path,
            SelectionListModel resultList,
            WizardContext settings) {
        // Always opened modal; the context fields are stored before `init`, which reads all of
        // them.
        super(parent, true);
        this.api = api;
        this.path = path;
        this.resultList = resultList;
        this.settings = settings;
        init();
    }
    
    @Override
    public final String getHelpTopic() {
        return HelpTopics.filesInDirectory;
    }
    
    private void init() {
        // The model gets its mode and category from the unmodified `path` before `initComponents`
        // attaches the sorter to the table.
        tableModel.setModeAndCategory(settings.backupSet.status, HtmlElement.typeCodeFor(path, settings.backupSet.status));
        initComponents();
        pack();
        table.setDefaultRenderer(Long.class, new LongCellRenderer());
        
        // When there is no remote path, or status is 29, and `floor` is not negative, `path`
        // becomes root plus backslash plus path; the root is lowercased for status 35 or 36. For
        // example, root "Srv" and path "share" give "Srv\share", and because it does not start
        // with a backslash it becomes "\\Srv\share".
        if ( (settings.backupSet.remotePath == null || settings.backupSet.remotePath.length() == 0 || settings.backupSet.status == 29) && settings.backupSet.floor >= 0) {
            if (settings.backupSet.status == 35 || settings.backupSet.status == 36)
                path = settings.backupSet.root.toLowerCase() + "\\" + path;
            else
                path = settings.backupSet.root + "\\" + path;
            
            if (path.charAt(0) != '\\')
                path = "\\\\" + path;
        }
        
        // `startRun` only queues `run` with `invokeLater`, so the sorter, column widths and
        // listeners below are in place before the model is filled.
        setGlassPane(busyPane);
        startRun();
        sorter.installOnTable(table);
        
        // Every column first gets a third of the scroll pane width, and then the first three are
        // set again with the middle one narrower: at 500 pixels that is 165, 162 and 165. At least
        // three columns must exist.
        final int width = scrollPane.getPreferredSize().width;
        
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++)
            table.getColumnModel().getColumn(i).setPreferredWidth(width / 3 - 1);
        table.getColumnModel().getColumn(0).setPreferredWidth(width / 3 - 1);
        table.getColumnModel().getColumn(1).setPreferredWidth(width / 3 - 4);
        table.getColumnModel().getColumn(2).setPreferredWidth(width / 3 - 1);
        // Each selection change recomputes whether add and exclude are enabled.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public final void valueChanged(final ListSelectionEvent event) {
                updateButtons();
            }
        });
        updateButtons();
        
        // The paging buttons stay hidden until a paged `run` finds out whether the server returned
        // a further page token.
        previousButton.setVisible(false);
        firstButton.setVisible(false);
        nextButton.setVisible(false);
    }
    
    /**
     * Shows two columns, each half the width minus 10 (240 at 500 pixels), and collapses the
     * middle column by pinning its minimum, preferred and maximum widths to zero.
     */
    public final void initialize() {
        final int width = scrollPane.getPreferredSize().width;
        final TableColumn col1 = table.getColumnModel().getColumn(0);
        col1.setPreferredWidth(width / 2 - 10);
        final TableColumn col2 = table.getColumnModel().getColumn(1);
        col2.setMinWidth(0);
        col2.setPreferredWidth(0);
        col2.setMaxWidth(0);
        final TableColumn col3 = table.getColumnModel().getColumn(2);
        col3.setPreferredWidth(width / 2 - 10);
    }
    
    public final void hideExcludeButton() {
        excludeButton.setVisible(false);
    }
    
    /**
     * With nothing selected both buttons are disabled. For status 29 a candidate item built from
     * `path` and the first selected row decides them: `isAllowed` drives add and `canAdd` drives
     * exclude. For any other status both are enabled as soon as a row is selected.
     */
    final void updateButtons() {
        if (table.getSelectedRowCount() != 0) {
            if (settings.backupSet.status == 29 && 0 < table.getSelectedRowCount()) {
                final BackupItem i = new BackupItem();
                i.path = path;
                // The candidate path is cut to the part after the first result's prefix and before
                // any trailing "*.*", then has the title of the selected row appended.
                if (resultList.getItems().size() > 0 && i.path.indexOf(resultList.getItem(0).prefix) != -1)
                    i.path = i.path.substring(i.path.indexOf(resultList.getItem(0).prefix) + resultList.getItem(0).prefix.length());
                // For example, path "\\Srv\share\*.*" with prefix "\\Srv" becomes "\share\*.*",
                // then "\share\", and with row title "docs" it becomes "\share\docs".
                if (i.path.lastIndexOf("*.*") != -1)
                    i.path = i.path.substring(0, i.path.lastIndexOf("*.*"));
                if (resultList.getItems().size() > 0)
                    i.path = i.path.concat(tableModel.getRow(sorter.convertRowIndexToModel(table.getSelectedRow())).title);
                i.type = 25;
                if (resultList.getItems().size() > 0)
                    i.prefix = (resultList.getItem(0).prefix);
                // The candidate is owned by the session's current user, so the result list checks
                // it as that user's item.
                i.ownerId = UserSession.userId;
                addButton.setEnabled(resultList.isAllowed(i));
                excludeButton.setEnabled(resultList.canAdd(i));
            } else {
                // Exclude follows add here, so the two are switched on together only when add was
                // off.
                if (!addButton.isEnabled()) {
                    addButton.setEnabled(true);
                    excludeButton.setEnabled(true);
                }
            }
        } else if (addButton.isEnabled()) {
            addButton.setEnabled(false);
            excludeButton.setEnabled(false);
        }
    }
    /**
     * While set, `startRun` queues nothing; `run` sets it on entry and clears it in `finally`.
     */
    private boolean loading = false;
    
    private synchronized void startRun() {
        if (loading) return;
        SwingUtilities.invokeLater(this);
    }
    
    /**
     * Runs on the event thread through `invokeLater`. The branch taken depends on status 35 or 36
     * (paged), an empty remote path or status 29 (address request), or anything else (path
     * request). Each branch fills `tableModel` from the reply.
     */
    @Override
    public final void run() {
        try {
            busyPane.setVisible(true);
            loading = true;
            
            // The finish button is visible only in paging mode, where add and exclude do not close
            // the dialog.
            final boolean paging = settings.backupSet.status == 36 || settings.backupSet.status == 35;
            
            finishButton.setVisible(paging);
            
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (paging) {
                final ProfileMessage request = new ProfileMessage();
                // The first paged load sends `currentPath`, which starts empty.
                fillRequest(request, currentPath);
                api.execute(request, ProfileMessage.DESCRIPTOR);
                Dialogs.showError(this, request);
                tableModel.loadItems(request);
                // On the first load the history becomes [""], `currentPath` takes the old
                // `nextPath` ("") and `nextPath` takes the reply tag, for example "t2".
                pathHistory.add(currentPath);
                currentPath = nextPath;
                nextPath = request.tag;
                boolean hasMorePages = nextPath != null && !nextPath.isEmpty();
                nextButton.setVisible(hasMorePages);
                previousButton.setVisible(hasMorePages);
                firstButton.setVisible(hasMorePages);
                // An absent tag is stored as "" so that `fillRequest` never receives null as a
                // token.
                if (!hasMorePages)
                    nextPath = "";
                if (pathHistory.isEmpty()) {
                    previousButton.setEnabled(false);
                    firstButton.setEnabled(false);
                }
            } else if (settings.backupSet.remotePath == null || settings.backupSet.remotePath.length() == 0 || settings.backupSet.status == 29) {
                // Copies the backup set's address fields into the request and uses the possibly
                // rewritten `path` as the street.
                final AddressBlock addr = new AddressBlock();
                addr.floor = settings.backupSet.floor;
                addr.phone = settings.backupSet.phone;
                addr.street = path;
                addr.country = settings.backupSet.root;
                addr.postalCode = settings.backupSet.postalCode;
                addr.city = settings.backupSet.city;
                addr.note = settings.backupSet.note;
                api.execute(addr, AddressBlock.firstTag);
                Dialogs.showError(this, addr);
                tableModel.setRows(addr);
            } else {
                final IntStringMessage request = new IntStringMessage();
                // Sends the rewritten `path` with number 2, and the model reads the reply's
                // entries.
                request.text = path;
                request.number = 2;
                api.execute(request, IntStringMessage.FIELD_INFO);
                Dialogs.showError(this, request);
                tableModel.loadEntries(request);
            }
        } catch (final Exception e) {
            // Any failure goes to the shared handler; the `finally` block still restores the
            // cursor, clears `loading` and hides the busy pane.
            ExceptionHandler.handle(e);
        } finally {
            setCursor(Cursor.getDefaultCursor());
            loading = false;
            busyPane.setVisible(false);
        }
    }
    
    /**
     * Fills the common fields from `path`, with score 0 and the given page token. For status 35
     * each filter item copies its description into the field chosen by its sequence; a later item
     * with the same sequence overwrites an earlier one. For status 36 the fields come from the
     * backup set itself.
     */
    final void fillRequest(final ProfileMessage request, final String token) {
        request.level = HtmlElement.typeCodeFor(path, settings.backupSet.status);
        request.name = path;
        request.score = 0;
        request.token = token;
        if (settings.backupSet.status == 35) {
            UserDetails d;
            for (int i = 0; i < settings.filteredItems.size(); ++i) {
                d = (UserDetails) settings.filteredItems.get(i);
                switch((int) d.sequence) {
                    case 1:
                        request.email = d.description;
                        break;
                    case 2:
                        request.city = d.description;
                        break;
                    case 3:
                        request.country = d.description;
                        break;
                    case 4:
                        request.street = d.description;
                        break;
                    case 5:
                        request.zipCode = d.description;
                        break;
                    case 6:
                        // A non-numeric description throws `NumberFormatException`, which reaches
                        // the caller's catch block; any nonzero number makes `active` true.
                        request.active = Integer.parseInt(d.description) != 0;
                        break;
                    case 7:
                        // The server part of the name is compared, but the result is not used
                        String n = request.name;
                        // Needs a name of at least two characters, or `substring` throws. For
                        // example, "\\Srv\share" is cut to "Srv".
                        if (n.substring(0, 2).equalsIgnoreCase("\\\\")) {
                            n = n.substring(2);
                            int j = n.indexOf("\\");
                            if (j >= 0)
                                n = n.substring(0, j);
                        }
                        if (n.equalsIgnoreCase(d.description)) {
                        }
                        break;
                    case 8:
                        request.phone = d.description;
                        break;
                    default:
                        break;
                }
            }
        } else if (settings.backupSet.status == 36) {
            request.email = settings.backupSet.phone;
            // `active` is true when bit 0x100 of the backup set flags is set.
            request.active = (settings.backupSet.flags & 0x100L) != 0L;
            request.createdAt = settings.backupSet.createdAt;
            request.updatedAt = settings.backupSet.updatedAt;
        }
    }
    
    public final TimedValue[] getSelectedItems() {
        // Returns a new array each call, so callers cannot change the accumulated list through it.
        return (TimedValue[]) selectedItems.toArray(new TimedValue[selectedItems.size()]);
    }
    
    public final AccountDetails[] getSelectedObjects() {
        return (AccountDetails[]) selectedObjects.toArray(new AccountDetails[selectedObjects.size()]);
    }
    
    final TimedValue[] getSelectedRowItems() {
        // Each selected view row is converted to its model row, so sorting the table does not
        // change which items are returned.
        final int[] selectedRows = table.getSelectedRows();
        final TimedValue[] result = new TimedValue[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++)
            result[i] = tableModel.getRow(sorter.convertRowIndexToModel(selectedRows[i]));
        return result;
    }
    
    final AccountDetails[] getSelectedRowObjects() {
        final int[] selectedRows = table.getSelectedRows();
        // The array has one slot per selected row; a slot whose model object is null stays null.
        final AccountDetails[] result = new AccountDetails[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            AccountDetails se;
            if ((se = tableModel.getItem(sorter.convertRowIndexToModel(selectedRows[i]))) != null)
                result[i] = se;
        }
        return result;
    }
    
    /**
     * Row 0 holds the scroll pane across 8 grid columns. Row 1 holds first (columns 0 to 1),
     * previous (2), next (3), add (4), exclude (5), finish (6) and cancel (7).
     */
    private void initComponents() {
        scrollPane = new JScrollPane();
        table = new JTable();
        nextButton = new JButton();
        previousButton = new JButton();
        addButton = new FlatButton();
        excludeButton = new FlatButton();
        cancelButton = new FlatButton();
        finishButton = new JButton();
        firstButton = new JButton();
        
        setModal(true);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                // Closing the window goes through the same path as cancel, leaving `resultCode` at
                // 0.
                closeDialog(evt);
            }
        });
        
        getContentPane().setLayout(new GridBagLayout());
        
        scrollPane.setMinimumSize(new Dimension(500, 350));
        scrollPane.setPreferredSize(new Dimension(500, 350));
        table.setModel(sorter);
        // Auto resize is off so the preferred widths set in `init` or `initialize` hold and the
        // table scrolls horizontally instead.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setViewportView(table);
        
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 8;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(scrollPane, gridBagConstraints1);
        
        nextButton.setText("^>");
        nextButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });
        
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 3;
        gridBagConstraints10.gridy = 1;
        getContentPane().add(nextButton, gridBagConstraints10);
        
        previousButton.setText("^<");
        previousButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                previousButtonActionPerformed(evt);
            }
        });
        
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 2;
        gridBagConstraints9.gridy = 1;
        getContentPane().add(previousButton, gridBagConstraints9);
        
        addButton.setIcon(PictureIcons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(Messages.getString("button.add"));
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addAndCloseAction(evt);
            }
        });
        
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 4;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 0);
        getContentPane().add(addButton, gridBagConstraints6);
        addButton.getAccessibleContext().setAccessibleDescription("");
        
        excludeButton.setIcon(PictureIcons.stopIcon);
        excludeButton.setMnemonic('a');
        excludeButton.setText(Messages.getString("button.exclude"));
        excludeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                excludeActionPerformed(evt);
            }
        });
        
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 5;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.insets = new Insets(5, 0, 5, 5);
        getContentPane().add(excludeButton, gridBagConstraints7);
        
        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelAction(evt);
            }
        });
        
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 7;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.insets = new Insets(5, 0, 5, 5);
        getContentPane().add(cancelButton, gridBagConstraints8);
        
        finishButton.setText(Messages.getString("button.finish"));
        finishButton.setLabel("Fi^nish");
        finishButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                finishButtonActionPerformed(evt);
            }
        });
        
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 6;
        gridBagConstraints11.gridy = 1;
        getContentPane().add(finishButton, gridBagConstraints11);
        
        firstButton.setText("|<<");
        firstButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                firstButtonActionPerformed(evt);
            }
        });
        
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 2;
        getContentPane().add(firstButton, gridBagConstraints2);
        
    }
    
    private void finishButtonActionPerformed(ActionEvent evt) {
        finish();
    }
    
    /**
     * Runs synchronously on the event thread without the busy pane, and only in paging mode. It
     * loads the page for `nextPath`, pushes the old `currentPath` and advances. When the reply has
     * no tag, `nextPath` is kept equal to `currentPath` and next is disabled.
     */
    private void nextButtonActionPerformed(ActionEvent evt) {
        
        if (settings.backupSet.status == 36 || settings.backupSet.status == 35) {
            final ProfileMessage request = new ProfileMessage();
            fillRequest(request, nextPath);
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                api.execute(request, ProfileMessage.DESCRIPTOR);
                Dialogs.showError(this, request);
                tableModel.loadItems(request);
                pathHistory.add(currentPath);
                currentPath = nextPath;
                nextPath = request.tag;
                boolean hasMorePages = request.tag != null && !request.tag.isEmpty();
                if (!hasMorePages)
                    nextPath = currentPath;
                nextButton.setEnabled(hasMorePages);
                previousButton.setEnabled(true);
                firstButton.setEnabled(true);
            } catch (final Exception e) {
                ExceptionHandler.handle(e);
            }
            setCursor(Cursor.getDefaultCursor());
        }
        
    }
    
    /**
     * Pops the last history entry as the token only when there are at least two; with one entry it
     * reloads with "" and leaves the history alone. For example, after one next the history is
     * ["",""]: previous pops "" and reloads the first page, and because `currentPath` is empty,
     * previous and first are disabled.
     */
    private void previousButtonActionPerformed(ActionEvent evt) {
        
        if (settings.backupSet.status == 36 || settings.backupSet.status == 35) {
            final ProfileMessage request = new ProfileMessage();
            int nLevels = pathHistory.size();
            String previousTag = "";
            if (nLevels > 1) {
                if (pathHistory.get(nLevels - 1) != null)
                    previousTag = (String) pathHistory.get(nLevels - 1);
                pathHistory.remove(nLevels - 1);
            }
            fillRequest(request, previousTag);
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                api.execute(request, ProfileMessage.DESCRIPTOR);
                Dialogs.showError(this, request);
                tableModel.loadItems(request);
                currentPath = previousTag;
                nextPath = request.tag;
                boolean hasPrevious = currentPath != null && !currentPath.isEmpty();
                nextButton.setEnabled(true);
                previousButton.setEnabled(hasPrevious);
                firstButton.setEnabled(hasPrevious);
            } catch (final Exception e) {
                ExceptionHandler.handle(e);
            }
            setCursor(Cursor.getDefaultCursor());
        }
        
    }
    
    private void firstButtonActionPerformed(ActionEvent evt) {
        
        if (settings.backupSet.status == 36 || settings.backupSet.status == 35) {
            final ProfileMessage request = new ProfileMessage();
            int nLevels = pathHistory.size();
            String previousTag = "";
            // Entry 0 of the history is used as the token for this reload; the whole history is
            // cleared only when it has more than one entry.
            if (nLevels > 1) {
                if (pathHistory.get(0) != null)
                    previousTag = (String) pathHistory.get(0);
                pathHistory.clear();
            }
            // Whatever token was used, the reload leaves next enabled and previous and first
            // disabled, even when the reply carries no further tag.
            fillRequest(request, previousTag);
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                api.execute(request, ProfileMessage.DESCRIPTOR);
                Dialogs.showError(this, request);
                tableModel.loadItems(request);
                currentPath = previousTag;
                nextPath = request.tag;
                nextButton.setEnabled(true);
                previousButton.setEnabled(false);
                firstButton.setEnabled(false);
            } catch (final Exception e) {
                ExceptionHandler.handle(e);
            }
            setCursor(Cursor.getDefaultCursor());
        }
        
    }
    
    /**
     * Marks the picks as exclusions, hides add so later clicks cannot mix in additions, and
     * appends the current selection. Outside paging mode it closes at once with result 1; in
     * paging mode the user keeps paging and closes with finish.
     */
    private void excludeActionPerformed(ActionEvent evt) {
        addedAll = true;
        addButton.setVisible(false);
        Collections.addAll(selectedItems, getSelectedRowItems());
        Collections.addAll(selectedObjects, getSelectedRowObjects());
        if (settings.backupSet.status != 36 && settings.backupSet.status != 35)
            finish();
    }
    
    private void addAndCloseAction(ActionEvent evt) {
        // Hides exclude so a session gathers only one kind of pick; `addedAll` stays false.
        excludeButton.setVisible(false);
        Collections.addAll(selectedItems, getSelectedRowItems());
        Collections.addAll(selectedObjects, getSelectedRowObjects());
        if (settings.backupSet.status != 36 && settings.backupSet.status != 35)
            finish();
    }
    
    private void cancelAction(ActionEvent evt) {
        // Rows already gathered in paging mode stay in the selection lists, so callers must check
        // `getResult` before reading them.
        resultCode = 0;
        setVisible(false);
        dispose();
    }
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        resultCode = 0;
        setVisible(false);
        dispose();
    }
    
    final void finish() {
        // Result 1 is the only value that marks a completed pick; every close path also disposes
        // the dialog.
        resultCode = 1;
        setVisible(false);
        dispose();
    }
    
    /**
     * Assigned only in `initComponents`, so any method that touches these must run after it.
     */
    JButton addButton;
    JButton firstButton;
    private JButton cancelButton;
    JButton excludeButton;
    private JButton finishButton;
    JButton nextButton;
    JButton previousButton;
    private JScrollPane scrollPane;
    private JTable table;
    
}
