/*
 * Runs a search over backed-up items and lets the user pick rows from the results. The constructor
 * sets up the shared FileListTableModel columns, the column widths and the field combo entries
 * from the profile status and the dialog type. search() turns the chosen combo entry and the typed
 * text into a ScheduleRecord2 or SearchRecord, runs it through the ApiManager, and loads
 * responseItems into the sorted table. The field combo indices, getFieldName's switch tables and
 * the fieldCode switches in search() are parallel lists keyed by the same index, so an entry added
 * to one must be added at the same position in the others. One ReentryGuard, shared by search and
 * the select and cancel handlers, keeps them from overlapping.
 */
package user.dialogs.restore.panels;

import app.userapi.ScheduleRecord2;
import app.userapi.SearchRecord;
import app.userapi.UserProfile2;
import app.user.UserSession;
import app.user.table.FileListTableModel;
import app.user.table.LongCellRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField;
import widgets.beans.DateField2;
import widgets.beans.MaximizeButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.NumberFormats;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

public final class FindFileDialog extends QueuedDialog {

    /**
     * Shared by search and the select and cancel handlers. Each one calls enter first, returns
     * when a ReentryException is caught, and calls exit in its finally block.
     */
    ReentryGuard operationLock = new ReentryGuard();

    /**
     * Sent as the record label, but only by dialog type 9 searches on the ScheduleRecord2 path.
     */
    private String sourceName;
    /**
     * 1 when the select handler closes the dialog with at least one row present and selected; 0
     * for every other way of closing.
     */
    int result = 0;
    /**
     * Runs every search. Only the full constructor sets it, so the no-argument constructor leaves
     * it null.
     */
    private ApiManager searchApi;
    /**
     * Holds the rows in the order the search returned them. The table shows them through
     * sortedModel, so any view row index must go through convertRowIndexToModel before it indexes
     * this model.
     */
    private FileListTableModel resultModel = new FileListTableModel();
    /**
     * Wraps resultModel for the table. search sets its sort columns to 0 and then 3 after each
     * status 35 or 36 search.
     */
    private TableSorter sortedModel = new TableSorter(resultModel);
    /**
     * Copied from the profile's createdTicks and sent as startTime on every search record.
     */
    private long accountId;
    /**
     * Copied from the profile status. The values 35 and 36 each get their own column widths, combo
     * entries, field names and field codes; any other value gets the two-entry name/ID combo.
     */
    private long productType;
    /**
     * Starts true and nothing in this class changes it, so the constructor always takes its
     * advancedMode branches.
     */
    private boolean advancedMode = true;
    private boolean loaded = false;
    /**
     * Sent as repeatCount on the ScheduleRecord2 path. A value of 1 also switches the select
     * button to the show-select label.
     */
    private int selectionMode = 0;

    /**
     * 3 selects the compact column set and 9 the extended one. Each of them also has its own combo
     * list, field tables and execute type; any other value takes the default branches.
     */
    private int dialogType = 0;
    private JButton cancelButton;
    private JButton findButton;
    private JButton selectButton;
    /**
     * Field chooser. Its selected index is the key that getFieldName, isDateField and the
     * fieldCode switches in search all read.
     */
    JComboBox fieldCombo;
    /**
     * Hidden at start. It is shown together with operatorCombo and timePicker only while the
     * selected field's name contains Date or Time.
     */
    DateField2 datePicker;
    private JPanel mainPanel;
    private JPanel searchPanel;
    private JScrollPane tableScroll;
    /**
     * Comparison operator for date fields only. Its choice replaces the default operator once
     * search reaches a date field.
     */
    JComboBox operatorCombo;
    private MaximizeButton maximizeButton;
    /**
     * Shows sortedModel with auto-resize off, so the preferred widths set in the constructor
     * decide the column sizes and wide column sets scroll sideways.
     */
    JTable resultTable;
    /**
     * Free-text query of at most 250 characters. An empty box is sent as *, and for the numeric ID
     * entry the text must parse to a number from 1 to Integer.MAX_VALUE.
     */
    ShadedTextField searchField;
    /**
     * Time part of a date query. Its text is parsed by GuiUtils.parseTime when search runs.
     */
    DateField timePicker;


    /**
     * Reports how the dialog was closed: 1 means select was pressed while a row was selected, 0
     * covers cancel, close and the window close event.
     */
    public final int getResult() {
        return result;
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.findBackedUpFile;
    }

    /**
     * Creates new form FindFileDialog
     */
    public FindFileDialog() {
        // Builds the widgets without configuring any columns in resultModel and without setting
        // searchApi, so a search from this instance has no ApiManager to run through.
        initComponents();
        pack();
        GuiUtils.addRecenterListener(this);
    }

    /**
     * Creates new form FindFileDialog
     */
    public FindFileDialog(Dialog parent, boolean modal, ApiManager api, UserProfile2 profile,
            boolean canSelect, int dlgType, String sourceName, int selectionMode) {
        // The modal argument is not forwarded; true is passed to the superclass for every
        // instance.
        super(parent, true);

        // Must be set before initComponents, which reads selectionMode to choose the select
        // button's label.
        this.selectionMode = selectionMode;
        ApiManager newSearchApi = api;
        UserProfile2 myProfile = profile;
        final boolean canSelect2 = canSelect;
        final String sourceName2 = sourceName;
        final int dialogType2 = dlgType;

        this.dialogType = dialogType2;
        this.sourceName = sourceName2;

        // The model's columns must exist before initComponents binds the table to sortedModel and
        // before the width code below reads columns by index. initColumns runs first, then the
        // compact flag (true only for type 3) and the extended flag (true only for type 9), all
        // keyed by the profile status.
        if (this.advancedMode) {
            resultModel.initColumns(myProfile.status);
            resultModel.setCompactColumns(dialogType2 == 3, myProfile.status);
            resultModel.setExtendedColumns(dialogType2 == 9, myProfile.status);
        } else {
            resultModel.setCompactColumns(dialogType2 == 3, myProfile.status);
            resultModel.setExtendedColumns(dialogType2 == 9, myProfile.status);
        }

        this.searchApi = newSearchApi;
        accountId = myProfile.createdTicks;
        productType = myProfile.status;

        // Creates every widget. No widget field may be touched before this call, because each one
        // is null until then.
        initComponents();
        // When selecting is not allowed, the select button is hidden and cancel becomes a Close
        // button, so the only possible result is 0.
        selectButton.setVisible(canSelect2);
        selectButton.setEnabled(canSelect2);

        if (!canSelect2) {
            cancelButton.setIcon(PictureIcons.cancelButtonIcon);
            cancelButton.setText(Messages.getString("button.close"));
        }

        this.pack();

        sortedModel.installOnTable(resultTable);
        // Multiple intervals let getSelectedRecords return several records from one selection.
        resultTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Sets the leading column widths: type 3 sets six columns, type 9 and the default set
        // seven. The column model's getColumn throws ArrayIndexOutOfBoundsException for an index
        // the model lacks, so these indices must fit the column set chosen above.
        if (dialogType == 3) {
            // Status 36 widens the first three columns to 150, 200 and 400 in every dialog type.
            if (productType == 36L) {
                resultTable.getColumnModel().getColumn(0).setPreferredWidth(150);
                resultTable.getColumnModel().getColumn(1).setPreferredWidth(200);
                resultTable.getColumnModel().getColumn(2).setPreferredWidth(400);
                resultTable.getColumnModel().getColumn(3).setPreferredWidth(70);
                resultTable.getColumnModel().getColumn(4).setPreferredWidth(150);
            } else {
                resultTable.getColumnModel().getColumn(0).setPreferredWidth(130);
                resultTable.getColumnModel().getColumn(1).setPreferredWidth(70);
                resultTable.getColumnModel().getColumn(2).setPreferredWidth(110);
                resultTable.getColumnModel().getColumn(3).setPreferredWidth(295);
                resultTable.getColumnModel().getColumn(4).setPreferredWidth(60);
            }
            resultTable.getColumnModel().getColumn(5).setPreferredWidth(60);

        } else if (dialogType == 9) {
            if (productType == 36L) {
                resultTable.getColumnModel().getColumn(0).setPreferredWidth(150);
                resultTable.getColumnModel().getColumn(1).setPreferredWidth(200);
                resultTable.getColumnModel().getColumn(2).setPreferredWidth(400);
                resultTable.getColumnModel().getColumn(3).setPreferredWidth(150);
            } else {
                resultTable.getColumnModel().getColumn(0).setPreferredWidth(130);
                resultTable.getColumnModel().getColumn(1).setPreferredWidth(130);
                resultTable.getColumnModel().getColumn(2).setPreferredWidth(70);
                resultTable.getColumnModel().getColumn(3).setPreferredWidth(110);
            }
            resultTable.getColumnModel().getColumn(4).setPreferredWidth(295);
            resultTable.getColumnModel().getColumn(5).setPreferredWidth(60);
            resultTable.getColumnModel().getColumn(6).setPreferredWidth(60);

        } else {

            // The default type also sets seven columns, with column 0 at 65 unless the status is
            // 36.
            if (productType == 36L) {
                resultTable.getColumnModel().getColumn(0).setPreferredWidth(150);
                resultTable.getColumnModel().getColumn(1).setPreferredWidth(200);
                resultTable.getColumnModel().getColumn(2).setPreferredWidth(400);
                resultTable.getColumnModel().getColumn(3).setPreferredWidth(150);

            } else {
                resultTable.getColumnModel().getColumn(0).setPreferredWidth(65);
                resultTable.getColumnModel().getColumn(1).setPreferredWidth(130);
                resultTable.getColumnModel().getColumn(2).setPreferredWidth(70);
                resultTable.getColumnModel().getColumn(3).setPreferredWidth(110);
            }

            resultTable.getColumnModel().getColumn(4).setPreferredWidth(130);
            resultTable.getColumnModel().getColumn(5).setPreferredWidth(60);
            resultTable.getColumnModel().getColumn(6).setPreferredWidth(60);
        }

        // Gives each remaining advanced column a width of 130, from index ix up to max minus one.
        // For status 35 the run is 7 to 48 (42 columns), and type 3 starts one lower at 6 to 47.
        // For status 36 the default is 7 to 86 (80 columns), type 3 is 6 to 70 and type 9 is 7 to
        // 71. Any other status gets no extra widths.
        if (advancedMode) {
            //set initial column size
            int ix = 7;
            int max = 49;

            if (productType == 35L) {

                if (dialogType == 3) {
                   ix = 6;
                   max = 48;
                }   else if (dialogType == 9) {
                    ix = 7;
                    max = 49;
                }


                for (int i = ix;
                        i
                        < max; i++) {
                    resultTable.getColumnModel().getColumn(i).setPreferredWidth(130);
                }

            } else
                if (productType == 36L) {
                    ix = 7;
                    max = 87;

                    if (dialogType == 3) {
                        ix = 6;
                        max = 71;
                    }  else if (dialogType == 9) {
                         ix = 7;
                          max = 72;

                    }


                    for (int i = ix;
                            i
                            < max; i++) {
                        resultTable.getColumnModel().getColumn(i).setPreferredWidth(130);
                    }

                    // One renderer instance is shared by every listed column and draws grey cells
                    // with white text.
                    DefaultTableCellRenderer centre = new DefaultTableCellRenderer();
                    centre.setBackground(Color.GRAY);
                    centre.setForeground(Color.WHITE);

                    // These columns get the grey renderer and a width of 75, which overrides the
                    // 130 set by the loop above. Types 3 and 9 share one list and every other type
                    // uses the second, so each list's largest index (63 or 78) must stay below
                    // that type's max.
                    if (dialogType == 3 || dialogType == 9) {
                        int[] list = {7, 20, 31, 36,
                            48, 55, 63
                        };

                        for (int j = 0; j
                                < list.length; j++) {
                            resultTable.getColumnModel().getColumn(list[j]).setCellRenderer(centre);
                            resultTable.getColumnModel().getColumn(list[j]).setPreferredWidth(75);
                        }
                    } else {
                        int[] list = {7, 23, 34, 40,
                            58, 70, 78
                        };

                        for (int j = 0; j
                                < list.length; j++) {
                            resultTable.getColumnModel().getColumn(list[j]).setCellRenderer(centre);
                            resultTable.getColumnModel().getColumn(list[j]).setPreferredWidth(75);
                        }
                    }
                }
        }

        // Fills the field chooser. Entries without the two-space indent are group headings, and
        // getFieldName returns __HEADING for them. The type 3 and 9 lists leave out the
        // received-date entry, and for status 35 also the creation-date entry. Later indices
        // therefore sit one or two places lower, which is why getFieldName and search keep
        // separate tables for those types.
        if (advancedMode) {
            if (dialogType != 3 && dialogType != 9) {

                // Status 35 default list, 22 entries. Index 0 is parsed as a numeric ID, index 3
                // is searched through the record zone, and the headings sit at 4, 11, 14, 18 and
                // 20.
                if (productType == 35L) {
                    fieldCombo.addItem("  " + Messages.getString("dialogs.restore.panel.FindFile.FileID"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Common.Sourcepath"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Common.Itemname"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Common.Itemid"));
                    fieldCombo.addItem(Messages.getString("dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Mails"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Mail.Subject"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Mail.From"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Mail.To"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Mail.Cc"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Mail.Bcc"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Mail.Receiveddate"));
                    fieldCombo.addItem(Messages.getString("dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Documents"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Document.Title"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Document.Creationdate"));
                    fieldCombo.addItem(Messages.getString("dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Contacts"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Contact.Name"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Contact.Email"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Contact.Company"));
                    fieldCombo.addItem(Messages.getString("dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Calendars"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Calendar.CalendarName"));
                    fieldCombo.addItem(Messages.getString("dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Sites"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Site.Sitename"));

                } else
                    if (productType == 36L) {
                        // Status 36 default list, 22 entries. Index 0 is parsed as a numeric ID,
                        // index 2 is searched through the zone, and the headings sit at 3, 10, 14,
                        // 16, 18 and 20.
                        fieldCombo.addItem("  " + Messages.getString("dialogs.restore.panel.FindFile.FileID"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Item.Itemname"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Item.Itemid"));
                        fieldCombo.addItem(Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage.Subject"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage.From"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage.To"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage.Cc"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage.Bcc"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage.Receiveddate"));
                        fieldCombo.addItem(Messages.getString("table.FileListModel.ExchangeOnline.Contact"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Contact.Name"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Contact.Email"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Contact.Company"));
                        fieldCombo.addItem(Messages.getString("table.FileListModel.ExchangeOnline.ContactGroup"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.ContactGroup.Name"));
                        fieldCombo.addItem(Messages.getString("table.FileListModel.ExchangeOnline.Appointment"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Appointment.CalendarName"));
                        fieldCombo.addItem(Messages.getString("table.FileListModel.ExchangeOnline.Task"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Task.CalendarName"));
                        fieldCombo.addItem(Messages.getString("table.FileListModel.SharePointOnline.ListItem"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.SharePointOnline.ListItem.Itemname"));
                    } else {
                        // Any other status gets two entries. Index 0 matches fileIdIndex 0, so its
                        // text goes into the record zone. Index 1 has no field name and is parsed
                        // as a numeric ID.
                        fieldCombo.addItem("  " + Messages.getString("dialogs.restore.panel.FindFile.FileName"));
                        fieldCombo.addItem("  " + Messages.getString("dialogs.restore.panel.FindFile.FileID"));
                    }
            } else
                if (productType == 35L) {
                    fieldCombo.addItem("  " + Messages.getString("dialogs.restore.panel.FindFile.FileID"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Common.Sourcepath"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Common.Itemname"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Common.Itemid"));
                    fieldCombo.addItem(Messages.getString("dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Mails"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Mail.Subject"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Mail.From"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Mail.To"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Mail.Cc"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Mail.Bcc"));
                    fieldCombo.addItem(Messages.getString("dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Documents"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Document.Title"));
                    fieldCombo.addItem(Messages.getString("dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Contacts"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Contact.Name"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Contact.Email"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Contact.Company"));
                    fieldCombo.addItem(Messages.getString("dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Calendars"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Calendar.CalendarName"));
                    fieldCombo.addItem(Messages.getString("dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Sites"));
                    fieldCombo.addItem("  " + Messages.getString("table.FileListModel.GoogleApps.Site.Sitename"));
                } else
                    if (productType == 36L) {
                        // Status 36 list for types 3 and 9, 21 entries, with headings at 3, 9, 13,
                        // 15, 17 and 19.
                        fieldCombo.addItem("  " + Messages.getString("dialogs.restore.panel.FindFile.FileID"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Item.Itemname"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Item.Itemid"));
                        fieldCombo.addItem(Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage.Subject"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage.From"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage.To"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage.Cc"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.EmailMessage.Bcc"));
                        fieldCombo.addItem(Messages.getString("table.FileListModel.ExchangeOnline.Contact"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Contact.Name"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Contact.Email"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Contact.Company"));
                        fieldCombo.addItem(Messages.getString("table.FileListModel.ExchangeOnline.ContactGroup"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.ContactGroup.Name"));
                        fieldCombo.addItem(Messages.getString("table.FileListModel.ExchangeOnline.Appointment"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Appointment.CalendarName"));
                        fieldCombo.addItem(Messages.getString("table.FileListModel.ExchangeOnline.Task"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.ExchangeOnline.Task.CalendarName"));
                        fieldCombo.addItem(Messages.getString("table.FileListModel.SharePointOnline.ListItem"));
                        fieldCombo.addItem("  " + Messages.getString("table.FileListModel.SharePointOnline.ListItem.Itemname"));
                    } else {
                        fieldCombo.addItem("  " + Messages.getString("dialogs.restore.panel.FindFile.FileName"));
                        fieldCombo.addItem("  " + Messages.getString("dialogs.restore.panel.FindFile.FileID"));
                    }
        } else {
            // Taken only when advancedMode is false. It has the same two entries as the fallback
            // above.
            fieldCombo.addItem("  "
                    + Messages.getString("dialogs.restore.panel.FindFile.FileName"));
            fieldCombo.addItem("  "
                    + Messages.getString("dialogs.restore.panel.FindFile.FileID"));

        }
        // Index 0 is never a date field in any list, so the dialog opens with the date controls
        // hidden and the text box visible.
        operatorCombo.setVisible(false);
        datePicker.setVisible(false);
        timePicker.setVisible(false);

        resultTable.getSelectionModel().addListSelectionListener(new GClosure(this));

        resultTable.setDefaultRenderer(Long.class, new LongCellRenderer(false));

        // With no rows yet this disables the select button, even though canSelect enabled it a few
        // lines up.
        updateSelectButton();
        GuiUtils.addRecenterListener(this);
    }

    /**
     * Disables select when the table is empty or nothing is selected. It then checks the same
     * condition again through updateSelectButton, which also re-enables the button when both parts
     * hold.
     */
    public final void initialize() {
        if (resultTable.getRowCount() == 0 || resultTable.getSelectedRow() < 0) {
            selectButton.setEnabled(false);
        }

        updateSelectButton();
    }

    /**
     * Collects the model rows behind the selected view rows, in view order. Sorting reorders rows,
     * so each view index goes through the sorter first; indexing resultModel directly would return
     * the wrong records. The list is empty when nothing is selected.
     */
    public final List getSelectedRecords() {
        List selectedList = new ArrayList();
     
        for (int row
                : resultTable.getSelectedRows()) {
            selectedList.add(resultModel.getRow(sortedModel.convertRowIndexToModel(row)));
        }

       return selectedList;
    }

    /**
     * getSelectedRow returns -1 when there is no selection, so select is enabled only with at
     * least one row and a selected row.
     */
    private void updateSelectButton() {
        selectButton.setEnabled(resultTable.getRowCount()
                > 0 && resultTable.getSelectedRow()
                >= 0);
    }


    /**
     * Builds the widget tree. The table fills mainPanel row 0 across four columns. Row 1 holds the
     * maximize button, the search panel, select and cancel. In the search panel the field combo
     * sits at column 0, the operator, date and time controls fall into columns 1 to 3 by relative
     * placement, the text box is at 4 and Find at 5.
     */
    private void initComponents() {

        {
            mainPanel = new javax.swing.JPanel();
            searchPanel = new javax.swing.JPanel();
            searchField = new widgets.beans.ShadedTextField();
            findButton = new widgets.beans.FlatButton();
            fieldCombo = new javax.swing.JComboBox();
            operatorCombo = new javax.swing.JComboBox();
            datePicker = new widgets.beans.DateField2();
            timePicker = new widgets.beans.DateField();
            tableScroll = new javax.swing.JScrollPane();
            resultTable = new javax.swing.JTable();
            selectButton = new widgets.beans.FlatButton();
            cancelButton = new widgets.beans.FlatButton();
            maximizeButton = new widgets.beans.MaximizeButton();

            setTitle(Messages.getString("dialogs.restore.panel.FindFile.title")); // NOI18N
            setMinimumSize(new java.awt.Dimension(950, 141));
            addWindowListener(new GClosure3(this));
            getContentPane().setLayout(new java.awt.GridBagLayout());

            mainPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
            mainPanel.setLayout(new java.awt.GridBagLayout());

            searchPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.FindFile.SearchFor"))); // NOI18N
            searchPanel.setLayout(new java.awt.GridBagLayout());

            searchField.setMaxLength(250);
            searchField.addKeyListener(new GClosure4(this));
            java.awt.GridBagConstraints gridBagConstraints7;
            gridBagConstraints7 = new java.awt.GridBagConstraints();
            gridBagConstraints7.gridx = 4;
            gridBagConstraints7.gridy = 0;
            gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints7.weightx = 1.0;
            gridBagConstraints7.insets = new java.awt.Insets(5, 5, 5, 5);
            searchPanel.add(searchField, gridBagConstraints7);

            findButton.setIcon(PictureIcons.findIcon);            
            findButton.setMnemonic('f');
            findButton.setText(Messages.getString("button.find")); // NOI18N
            findButton.addActionListener(new GClosure5(this));
            java.awt.GridBagConstraints gridBagConstraints8;
            gridBagConstraints8 = new java.awt.GridBagConstraints();
            gridBagConstraints8.gridx = 5;
            gridBagConstraints8.gridy = 0;
            gridBagConstraints8.insets = new java.awt.Insets(0, 5, 5, 5);
            searchPanel.add(findButton, gridBagConstraints8);

            fieldCombo.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, 20));
            fieldCombo.setMinimumSize(new java.awt.Dimension(90, 20));
            fieldCombo.setPreferredSize(new java.awt.Dimension(150, 20));
            fieldCombo.addFocusListener(new GClosure6(this));
            fieldCombo.addActionListener(new GClosure7(this));
            java.awt.GridBagConstraints gridBagConstraints1;
            gridBagConstraints1 = new java.awt.GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
            searchPanel.add(fieldCombo, gridBagConstraints1);
            // The five comparison operators offered for date fields. The chosen one replaces the
            // default operator in the SearchRecord.
            operatorCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"<", "<=", "=", ">=", ">"}));
            java.awt.GridBagConstraints gridBagConstraints11;
            gridBagConstraints11 = new java.awt.GridBagConstraints();
            gridBagConstraints11.insets = new java.awt.Insets(5, 5, 5, 5);
            searchPanel.add(operatorCombo, gridBagConstraints11);
            java.awt.GridBagConstraints gridBagConstraints21;
            gridBagConstraints21 = new java.awt.GridBagConstraints();
            gridBagConstraints21.insets = new java.awt.Insets(5, 5, 5, 5);
            searchPanel.add(datePicker, gridBagConstraints21);
            java.awt.GridBagConstraints gridBagConstraints31;
            gridBagConstraints31 = new java.awt.GridBagConstraints();
            gridBagConstraints31.insets = new java.awt.Insets(5, 5, 5, 5);
            searchPanel.add(timePicker, gridBagConstraints31);

            java.awt.GridBagConstraints gridBagConstraints6;
            gridBagConstraints6 = new java.awt.GridBagConstraints();
            gridBagConstraints6.gridx = 1;
            gridBagConstraints6.gridy = 1;
            gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints6.weightx = 1.0;
            gridBagConstraints6.insets = new java.awt.Insets(5, 5, 5, 5);
            mainPanel.add(searchPanel, gridBagConstraints6);

            tableScroll.setPreferredSize(new java.awt.Dimension(600, 280));
            // The table is bound to the sorter, not to resultModel, so every view index must be
            // converted before it is used on the model.
            resultTable.setModel(sortedModel);
            resultTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
            tableScroll.setViewportView(resultTable);

            java.awt.GridBagConstraints gridBagConstraints2;
            gridBagConstraints2 = new java.awt.GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 0;
            gridBagConstraints2.gridwidth = 4;
            gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
            gridBagConstraints2.weightx = 1.0;
            gridBagConstraints2.weighty = 1.0;
            gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
            mainPanel.add(tableScroll, gridBagConstraints2);

            selectButton.setIcon(PictureIcons.okIcon); // NOI18N
            selectButton.setMnemonic('s');
            // Reads selectionMode, so the full constructor must set that field before calling this
            // method.
            if (selectionMode == 1) {
                selectButton.setText(Messages.getString("button.showselect")); // NOI18N
            } else {
                selectButton.setText(Messages.getString("button.select")); // NOI18N
            }
            selectButton.addActionListener(new GClosure8(this));
            java.awt.GridBagConstraints gridBagConstraints3;
            gridBagConstraints3 = new java.awt.GridBagConstraints();
            gridBagConstraints3.gridx = 2;
            gridBagConstraints3.gridy = 1;
            gridBagConstraints3.insets = new java.awt.Insets(18, 5, 5, 5);
            mainPanel.add(selectButton, gridBagConstraints3);

            cancelButton.setIcon(PictureIcons.cancelIcon); // NOI18N
            cancelButton.setMnemonic('c');
            cancelButton.setText(Messages.getString("button.cancel")); // NOI18N
            cancelButton.addActionListener(new GClosure9(this));
            java.awt.GridBagConstraints gridBagConstraints4;
            gridBagConstraints4 = new java.awt.GridBagConstraints();
            gridBagConstraints4.gridx = 3;
            gridBagConstraints4.gridy = 1;
            gridBagConstraints4.insets = new java.awt.Insets(18, 5, 5, 5);
            mainPanel.add(cancelButton, gridBagConstraints4);

            maximizeButton.setToolTipText(Messages.getString("dialogs.logs.dialog.ActivityLog.Maximize")); // NOI18N
            maximizeButton.addActionListener(new GClosure2(this));
            java.awt.GridBagConstraints gridBagConstraints5;
            gridBagConstraints5 = new java.awt.GridBagConstraints();
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.gridy = 1;
            gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints5.insets = new java.awt.Insets(18, 0, 5, 0);
            mainPanel.add(maximizeButton, gridBagConstraints5);

            java.awt.GridBagConstraints gridBagConstraints;
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.insets = new java.awt.Insets(6, 6, 6, 6);
            getContentPane().add(mainPanel, gridBagConstraints);
        }
      

        }

    /**
     * Maps a field combo index to the backend field name for the current status and dialog type.
     * Headings map to __HEADING. Indices with no case, including 0, map to the empty string, which
     * search treats as a numeric ID lookup, and any status other than 35 or 36 always gets the
     * empty string. For example, status 35 index 10 gives ReceivedDate in the default table but a
     * heading in the type 3 and 9 table.
     */
    private String getFieldName(int idx) {
        String retStr = "";

        if (dialogType != 3 && dialogType != 9) {
            if (productType == 35L) {
                switch (idx) {
                    case 1:
                        retStr = "ItemPath";
                        break;

                    case 2:
                        retStr = "ItemName";
                        break;

                    case 4:
                        retStr = "__HEADING";
                        break;

                    case 5:
                        retStr = "Subject";
                        break;

                    case 6:
                        retStr = "From_addr";
                        break;

                    case 7:
                        retStr = "To_addr";
                        break;

                    case 8:
                        retStr = "Cc_addr";
                        break;

                    case 9:
                        retStr = "Bcc_addr";
                        break;

                    case 10:
                        retStr = "ReceivedDate";
                        break;

                    case 11:
                        retStr = "__HEADING";
                        break;

                    case 12:
                        retStr = "DocumentName";
                        break;

                    case 13:
                        retStr = "CreationDate";
                        break;

                    case 14:
                        retStr = "__HEADING";
                        break;

                    case 15:
                        retStr = "ContactName";
                        break;

                    case 16:
                        retStr = "EMail";
                        break;

                    case 17:
                        retStr = "Organization";
                        break;

                    case 18:
                        retStr = "__HEADING";
                        break;

                    case 19:
                        retStr = "Title";
                        break;

                    case 20:
                        retStr = "__HEADING";
                        break;

                    case 21:
                        retStr = "WebSpace";
                        break;
                }
            } else
                if (productType == 36L) {
                    // Some names repeat across groups here: 11 and 15 both give ContactName, 17
                    // and 19 give Title, and 1 and 21 give ItemName. The fieldCode that search
                    // picks for each index tells them apart, for example 11 against 12 for the two
                    // ContactName entries.
                    switch (idx) {
                        case 1:
                            retStr = "ItemName";
                            break;

                        case 3:
                            retStr = "__HEADING";
                            break;

                        case 4:
                            retStr = "Subject";
                            break;

                        case 5:
                            retStr = "From_addr";
                            break;

                        case 6:
                            retStr = "To_addr";
                            break;

                        case 7:
                            retStr = "Cc_addr";
                            break;

                        case 8:
                            retStr = "Bcc_addr";
                            break;

                        case 9:
                            retStr = "ReceivedDate";
                            break;

                        case 10:
                            retStr = "__HEADING";
                            break;

                        case 11:
                            retStr = "ContactName";
                            break;

                        case 12:
                            retStr = "EMail";
                            break;

                        case 13:
                            retStr = "Organization";
                            break;

                        case 14:
                            retStr = "__HEADING";
                            break;

                        case 15:
                            retStr = "ContactName";
                            break;

                        case 16:
                            retStr = "__HEADING";
                            break;

                        case 17:
                            retStr = "Title";
                            break;

                        case 18:
                            retStr = "__HEADING";
                            break;

                        case 19:
                            retStr = "Title";
                            break;

                        case 20:
                            retStr = "__HEADING";
                            break;

                        case 21:
                            retStr = "ItemName";
                            break;
                    }
                }
        } else {
            // The type 3 and 9 tables lack the received-date and creation-date entries. From index
            // 10 onward, each name therefore sits one or two positions lower than in the default
            // status 35 table.
            if (productType == 35L) {
                switch (idx) {
                    case 1:
                        retStr = "ItemPath";
                        break;

                    case 2:
                        retStr = "ItemName";
                        break;

                    case 4:
                        retStr = "__HEADING";
                        break;

                    case 5:
                        retStr = "Subject";
                        break;

                    case 6:
                        retStr = "From_addr";
                        break;

                    case 7:
                        retStr = "To_addr";
                        break;

                    case 8:
                        retStr = "Cc_addr";
                        break;

                    case 9:
                        retStr = "Bcc_addr";
                        break;

                    case 10:
                        retStr = "__HEADING";
                        break;

                    case 11:
                        retStr = "DocumentName";
                        break;

                    case 12:
                        retStr = "__HEADING";
                        break;

                    case 13:
                        retStr = "ContactName";
                        break;

                    case 14:
                        retStr = "EMail";
                        break;

                    case 15:
                        retStr = "Organization";
                        break;

                    case 16:
                        retStr = "__HEADING";
                        break;

                    case 17:
                        retStr = "Title";
                        break;

                    case 18:
                        retStr = "__HEADING";
                        break;

                    case 19:
                        retStr = "WebSpace";
                        break;
                }
            } else
                if (productType == 36L) {
                    // Only the received-date entry is missing here, so from index 9 onward each
                    // name sits one position lower than in the default status 36 table.
                    switch (idx) {
                        case 1:
                            retStr = "ItemName";
                            break;

                        case 3:
                            retStr = "__HEADING";
                            break;

                        case 4:
                            retStr = "Subject";
                            break;

                        case 5:
                            retStr = "From_addr";
                            break;

                        case 6:
                            retStr = "To_addr";
                            break;

                        case 7:
                            retStr = "Cc_addr";
                            break;

                        case 8:
                            retStr = "Bcc_addr";
                            break;

                        case 9:
                            retStr = "__HEADING";
                            break;

                        case 10:
                            retStr = "ContactName";
                            break;

                        case 11:
                            retStr = "EMail";
                            break;

                        case 12:
                            retStr = "Organization";
                            break;

                        case 13:
                            retStr = "__HEADING";
                            break;

                        case 14:
                            retStr = "ContactName";
                            break;

                        case 15:
                            retStr = "__HEADING";
                            break;

                        case 16:
                            retStr = "Title";
                            break;

                        case 17:
                            retStr = "__HEADING";
                            break;

                        case 18:
                            retStr = "Title";
                            break;

                        case 19:
                            retStr = "__HEADING"; //ListItem
                            break;

                        case 20:
                            retStr = "ItemName";
                            break;
                        }
                }
        }
        // An empty result sends search to the numeric ID branch.
        return retStr;
    }


    /**
     * A field counts as a date when its name contains Date or Time. In these tables that means
     * ReceivedDate and CreationDate; headings and empty names never count.
     */
    final boolean isDateField(int column) {
        boolean status = false;

        final String fieldName = getFieldName(column);

        if (fieldName.contains("Date") || fieldName.contains("Time")) {
            status = true;
        }
        return status;
    }

     /**
      * Builds and runs one search synchronously, with the glass pane shown for the whole call.
      * Both records start as a match-all query. The selected entry then either puts the text in
      * the ScheduleRecord2 zone, sets a field name, operator and fieldCode on the SearchRecord, or
      * parses the text as a numeric ID into endTime. Status 35 and 36 send the SearchRecord and
      * sort the results on columns 0 and 3; any other status sends the ScheduleRecord2.
      */
     final void search() {
        try {
            // A ReentryException here is caught at the bottom, and the call returns without
            // searching while another guarded operation holds the lock.
            operationLock.enter();
            // Shown here and hidden again in finally on every exit path, including the invalid-ID
            // return.
            getGlassPane().setVisible(true);

            // The defaults form a match-all query: zone *, endTime 0, runDate at the epoch, an
            // empty field name with LIKE, and fieldCode 0.
            ScheduleRecord2 sr = new ScheduleRecord2();
            SearchRecord sr2 = new SearchRecord();
            // startTime carries the profile's createdTicks and interval carries the status. The
            // SearchRecord receives both in the copy further down.
            sr.startTime = accountId;
            sr.interval = productType;
            sr.zone = "*";
            sr.endTime = 0;
            sr.runDate = new Date(0);
            sr2.fieldName = "";
            sr2.operator = "LIKE";
            sr2.fieldCode = 0;

            // google apps/ exchangeonline  fieldCombo index for file Id
            int fileIdIndex = 0;

            // Index of the entry whose text goes into the zone instead of a field query: 3 for
            // status 35, 2 for 36, and 0 otherwise, which is the FileName entry of the two-entry
            // list.
            if (productType == 35L) {
                fileIdIndex = 3;
            } else
                if (productType == 36L) {
                    fileIdIndex = 2;
                }

            // An empty box sends * as the value, so a blank field query matches everything.
            if (searchField.getText().length() == 0) {
                sr2.value = "*";
            } else {
                sr2.value = searchField.getText();
            }

            // google apps/ exchangeonline  fieldCombo index for file Id
            if (fieldCombo.getSelectedIndex() == fileIdIndex) {
                // Zone-searched entry: the text, or * when the box is empty, goes into sr.zone,
                // and the SearchRecord keeps its empty field name.
                final String s = searchField.getText();

                if (s.length() == 0) {
                    sr.zone = "*";
                } else {
                    sr.zone = s;
                }

                if (UserSession.Application.getOsName().equalsIgnoreCase("DARWIN")) {
                    sr.endTime = -1;
                } else {
                    sr.endTime = 0;
                }

                sr.runDate = new Date(0);
            } else {
                // For a heading the next index is used, in line with the combo handlers that move
                // the selection off headings. For example, status 35 default index 4 is a heading,
                // so index 5, Subject, is searched with fieldCode 4.
                int ix = fieldCombo.getSelectedIndex();
                final String temp = getFieldName(ix);

                // A non-empty name means a field query; an empty name falls through to the numeric
                // ID branch below.
                if (!temp.isEmpty()) {
                    if (temp.equalsIgnoreCase("__HEADING")) {
                        ix++;
                    }

                    sr2.fieldName = getFieldName(ix);
                    // Date fields start with < here; further down the operator combo's choice
                    // replaces it.
                    sr2.operator = isDateField(ix) ? "<" : "LIKE";

                    // fieldCode groups each heading together with the fields listed under it. The
                    // default tables and the type 3 and 9 tables use different index ranges for
                    // the same groups, so both sets of switches must change whenever a combo list
                    // changes.
                    if (dialogType != 3 && dialogType != 9) {
                        if (productType == 35L) {
                            // Status 35 default groups: 0 for path and name, 4 for mail, 1 for
                            // documents, 3 for contacts, 2 for calendars and 5 for sites.
                            switch (ix) {
                                case 1:
                                case 2:
                                    sr2.fieldCode = 0;
                                    break;

                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                    sr2.fieldCode = 4;
                                    break;

                                case 11:
                                case 12:
                                case 13:
                                    sr2.fieldCode = 1;
                                    break;

                                case 14:
                                case 15:
                                case 16:
                                case 17:
                                    sr2.fieldCode = 3;
                                    break;

                                case 18:
                                case 19:
                                    sr2.fieldCode = 2;
                                    break;

                                case 20:
                                case 21:
                                    sr2.fieldCode = 5;
                                    break;
                            }
                        } else
                            if (productType == 36L) {
                                // Status 36 default groups: 0 for the item name, 8 for message
                                // fields, 11 for contacts, 12 for contact groups, 10 for
                                // appointments, 9 for tasks and 68 for list items.
                                switch (ix) {
                                    case 1:
                                        sr2.fieldCode = 0;
                                        break;

                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                        sr2.fieldCode = 8;
                                        break;

                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                        sr2.fieldCode = 11;
                                        break;

                                    case 14:
                                    case 15:
                                        sr2.fieldCode = 12;
                                        break;

                                    case 16:
                                    case 17:
                                        sr2.fieldCode = 10;
                                        break;

                                    case 18:
                                    case 19:
                                        sr2.fieldCode = 9;
                                        break;

                                    case 20:
                                    case 21:
                                        sr2.fieldCode = 68;
                                        break;
                                }
                            }
                    } else
                        if (productType == 35L) {
                            // Same groups as the default status 35 table, shifted to the shorter
                            // list: mail 4 to 9, documents 10 and 11, contacts 12 to 15, calendars
                            // 16 and 17, sites 18 and 19.
                            switch (ix) {
                                case 1:
                                case 2:
                                    sr2.fieldCode = 0;
                                    break;

                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                    sr2.fieldCode = 4;
                                    break;

                                case 10:
                                case 11:
                                    sr2.fieldCode = 1;
                                    break;

                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    sr2.fieldCode = 3;
                                    break;

                                case 16:
                                case 17:
                                    sr2.fieldCode = 2;
                                    break;

                                case 18:
                                case 19:
                                    sr2.fieldCode = 5;
                                    break;
                            }
                        } else
                            if (productType == 36L) {
                                // Same codes as the default status 36 table, one index lower from
                                // the contact group onward, because the received-date entry is
                                // absent.
                                switch (ix) {
                                    case 1:
                                        sr2.fieldCode = 0;
                                        break;

                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                        sr2.fieldCode = 8;
                                        break;

                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                        sr2.fieldCode = 11;
                                        break;

                                    case 13:
                                    case 14:
                                        sr2.fieldCode = 12;
                                        break;

                                    case 15:
                                    case 16:
                                        sr2.fieldCode = 10;
                                        break;

                                    case 17:
                                    case 18:
                                        sr2.fieldCode = 9;
                                        break;

                                    case 19:
                                    case 20:
                                        sr2.fieldCode = 68;
                                        break;
                                }
                            }

                    // Date fields take their value from the pickers instead of the text box. The
                    // value is the zero-padded year-month-day plus a space, then
                    // hour:minute:second with .000 and a trailing space, compared with the
                    // operator chosen in operatorCombo.
                    if (isDateField(ix)) {
                        sr2.operator = operatorCombo.getSelectedItem().toString();

                        java.util.Calendar gc = new GregorianCalendar();
                        gc.setTime(datePicker.getDate());
                        // Calendar months count from 0, so 1 is added; January becomes 01.
                        sr2.value = String.format("%04d-%02d-%02d ", gc.get(Calendar.YEAR), (gc.get(Calendar.MONTH) + 1), gc.get(Calendar.DATE));

                        // If the time text does not parse, a message is shown and focus moves to
                        // the time box. The search still runs with only the date part in the
                        // value.
                        try {
                            Calendar cal = GuiUtils.parseTime(timePicker.getText());
                            sr2.value += String.format("%02d:%02d:%02d.000 ", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
                        } catch (InvalidParameterException e) {
                            Dialogs.showMessage(this, e.getMessage());
                            timePicker.requestFocus();
                        }

                        if (sr2.value.equalsIgnoreCase("*")) {
                            sr2.operator = "<";
                            sr2.value = "9999-12-31";
                        }
                    }
                } else {
                    // Numeric ID branch. An empty box puts * in the zone. Otherwise the text must
                    // parse with the locale number format to a value from 1 to Integer.MAX_VALUE,
                    // which is stored in endTime. For example, 42 gives endTime 42, while 0 or
                    // unparsable text shows the invalid ID message and returns.
                    sr.zone = "";
                    sr.runDate = new Date(0);

                    try {
                        if (searchField.getText().length() == 0) {
                            sr.zone = "*";
                        } else {
                            sr.endTime = NumberFormats.getNumberFormat().parse(searchField.getText()).longValue();

                            if (sr.endTime <= 0 || sr.endTime > Integer.MAX_VALUE) {
                                throw new Exception(Messages.getString("dialogs.restore.panel.FindFile.InvlidId"));
                            }
                        }
                    } catch (Exception ex) {
                        // The message of the exception thrown above is not displayed; parse and
                        // range failures both show the same invalid ID text.
                        Dialogs.showMessage(this, Messages.getString("dialogs.restore.panel.FindFile.InvalidFileID"));
                        searchField.requestFocus();
                        // Returning here skips the search, and finally still hides the glass pane.
                        operationLock.exit();
                        return;
                    }
                }
            }

            try {
                // Status 35 and 36 searches send the SearchRecord, so the schedule fields built
                // above are copied onto it first. repeatCount and label are copied as they stand,
                // because this branch never assigns them on sr.
                if ((productType == 35L) || (productType == 36L)) {
                    sr2.runDate = sr.runDate;
                    sr2.interval = sr.interval;
                    sr2.zone = sr.zone;
                    sr2.endTime = sr.endTime;
                    sr2.repeatCount = sr.repeatCount;
                    sr2.label = sr.label;
                    sr2.startTime = sr.startTime;

                    // Type 3 uses TYPE_THREE, type 9 uses TYPE_TWO and every other type uses
                    // TYPE_ZERO, for both record kinds.
                    switch (dialogType) {
                        case 3:
                            searchApi.execute(sr2, SearchRecord.TYPE_THREE);
                            break;

                        case 9:
                            searchApi.execute(sr2, SearchRecord.TYPE_TWO);
                            break;

                        default:
                            searchApi.execute(sr2, SearchRecord.TYPE_ZERO);
                            break;
                    }

                    // The record is passed to Dialogs.showError before its responseItems replace
                    // the table rows.
                    Dialogs.showError(this, sr2);
                    resultModel.setRows(sr2.responseItems);
                    // Sorts the new rows by column 0, then by column 3.
                    Vector sortKeys = new Vector();
                    sortKeys.addElement(new Integer(0));
                    sortKeys.addElement(new Integer(3));

                    sortedModel.setSortColumns(sortKeys);

                } else {
                    // Other statuses send the ScheduleRecord2 itself. selectionMode always goes
                    // into repeatCount, and type 9 also sends sourceName as the label.
                    switch (dialogType) {
                        case 3:
                            sr.repeatCount = selectionMode;
                            searchApi.execute(sr, ScheduleRecord2.TYPE_THREE);
                            break;

                        case 9:
                            sr.label = sourceName;
                            sr.repeatCount = selectionMode;
                            searchApi.execute(sr, ScheduleRecord2.TYPE_TWO);
                            break;

                        default:
                            sr.repeatCount = selectionMode;
                            searchApi.execute(sr, ScheduleRecord2.TYPE_ZERO);
                            break;
                    }

                    Dialogs.showError(this, sr);
                    resultModel.setRows(sr.responseItems);

                }
            } catch (Exception ex) {
                // Failures from execute or from loading the rows go to ExceptionHandler. When
                // execute throws, setRows is skipped and the table keeps its previous rows.
                ExceptionHandler.handle(ex);
            }
        } catch (ReentryException ex) {
            // Another guarded operation is running, so this search is dropped.
            return;
        } finally {
            operationLock.exit();
            getGlassPane().setVisible(false);
        }
    }

    /**
     * Window-event handler. It sets result 0, hides and disposes the dialog, and does not take
     * operationLock.
     */
    static void access$000(FindFileDialog dialog, WindowEvent event) {
        dialog.result = 0;
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Key handler for the search field: only Enter starts a search, and every other key is
     * ignored.
     */
    static void access$100(FindFileDialog dialog, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            dialog.search();
        }
    }

    /**
     * Find handler. The reentry guard inside search drops a click that arrives while another
     * guarded operation runs.
     */
    static void access$200(FindFileDialog dialog, ActionEvent event) {
        dialog.search();
    }

    /**
     * Focus handler for the field combo. Moving to the next index is always valid, because no list
     * ends with a heading. A date field then shows the operator, date and time controls and hides
     * the text box; any other entry does the reverse.
     */
    static void access$300(FindFileDialog dialog, FocusEvent event) {
        // headings are not selectable, move on to the first field below
        if (dialog.getFieldName(dialog.fieldCombo.getSelectedIndex()).equalsIgnoreCase("__HEADING")) {
            dialog.fieldCombo.setSelectedIndex(dialog.fieldCombo.getSelectedIndex() + 1);
        }
        dialog.operatorCombo.setVisible(dialog.isDateField(dialog.fieldCombo.getSelectedIndex()));
        dialog.datePicker.setVisible(dialog.isDateField(dialog.fieldCombo.getSelectedIndex()));
        dialog.timePicker.setVisible(dialog.isDateField(dialog.fieldCombo.getSelectedIndex()));
        dialog.searchField.setVisible(!dialog.isDateField(dialog.fieldCombo.getSelectedIndex()));
    }

    /**
     * Same logic as the focus handler, run on a combo action, so picking a heading with mouse or
     * keyboard also lands on the field below it. The setSelectedIndex call can fire this handler
     * again, and that second run finds a field and only updates the controls.
     */
    static void access$400(FindFileDialog dialog, ActionEvent event) {
        // headings are not selectable, move on to the first field below
        if (dialog.getFieldName(dialog.fieldCombo.getSelectedIndex()).equalsIgnoreCase("__HEADING")) {
            dialog.fieldCombo.setSelectedIndex(dialog.fieldCombo.getSelectedIndex() + 1);
        }
        dialog.operatorCombo.setVisible(dialog.isDateField(dialog.fieldCombo.getSelectedIndex()));
        dialog.datePicker.setVisible(dialog.isDateField(dialog.fieldCombo.getSelectedIndex()));
        dialog.timePicker.setVisible(dialog.isDateField(dialog.fieldCombo.getSelectedIndex()));
        dialog.searchField.setVisible(!dialog.isDateField(dialog.fieldCombo.getSelectedIndex()));
    }

    /**
     * Select handler. result is 1 only with rows present and a selection, otherwise 0. In both
     * cases the dialog is hidden and disposed, and getSelectedRecords then reads the selection the
     * table still holds.
     */
    static void access$500(FindFileDialog dialog, ActionEvent event) {
        try {
            dialog.operationLock.enter();
            // The same check as updateSelectButton, repeated here so that a click with nothing
            // selected still reports 0.
            if (dialog.resultTable.getRowCount() > 0 && dialog.resultTable.getSelectedRow() >= 0) {
                dialog.result = 1;
            } else {
                dialog.result = 0;
            }
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException ex) {
            return;
        } finally {
            dialog.operationLock.exit();
        }
    }

    /**
     * Cancel or Close handler. It always sets result 0, and the guard makes it return without
     * closing while another guarded operation holds the lock.
     */
    static void access$600(FindFileDialog dialog, ActionEvent event) {
        try {
            dialog.operationLock.enter();
            dialog.result = 0;
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException ex) {
            return;
        } finally {
            dialog.operationLock.exit();
        }
    }

    static void access$700(FindFileDialog dialog, ActionEvent event) {}

}
