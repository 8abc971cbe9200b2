/*
 * A modal dialog shows one file activity's kind and creation time in two text fields and fills a
 * status table with rows fetched through the API. The parameterized constructor builds the layout
 * through initialize and then scans the activity's trailer text for a DatabaseFile= entry. It
 * sends that value in a ContactInfo2 request and hands the response items to the table model. If
 * no entry is found, or the error dialog returns 1, the table stays empty. One ReentryGuard wraps
 * both the OK button's hide and the fetch.
 */
package ds.user.dialogs.restore;

import app.user.table.TableStatusModel;
import app.userapi.ContactInfo2;
import app.userapi.FileActivity;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import ds.user.pictures.Icons;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Encapsulate the restore status for viewing.
 */
public final class RestoreResumeDialog2 extends QueuedDialog {
  /**
   * Entered around the OK action and around the constructor's fetch; a ReentryException on the OK
   * click is swallowed, so a second click during a guarded section does nothing.
   */
  ReentryGuard lock = new ReentryGuard();
  
  /** The underlying API. */
  private ApiManager api;
  /** The table model. */
	private TableStatusModel model = new TableStatusModel();
  // GUI fields
  private FlatButton okButton;
  private javax.swing.JPanel tablePanel;
  private javax.swing.JScrollPane scrollPane;
  private javax.swing.JTable table;
  private JLabel spacerLabel;
  private JLabel nameLabel;
  private JTextField nameField;
  private JLabel createTimeLabel;
  private JTextField createTimeField;

  /**
   * Create the dialog.
   */
  public RestoreResumeDialog2() {
    // Builds and sizes the components only, so api stays null and the table is never loaded.
    initialize();
    pack();
  }// constructor
  
  /**
   * Initialize the dialog components.
   */
  private void initialize() {
    this.okButton = new FlatButton();
    this.tablePanel = new javax.swing.JPanel();
    this.scrollPane = new javax.swing.JScrollPane();
    this.table = new javax.swing.JTable();
    this.spacerLabel = new JLabel();
    this.nameLabel = new JLabel();
    this.nameField = new JTextField();
    this.createTimeLabel = new JLabel();
    this.createTimeField = new JTextField();

    setTitle(Messages.getString("dialogs.restoreresume.status.title"));
    // Closing from the window frame hides and also disposes, whereas OK only hides.
    addWindowListener(new WindowAdapter() {
      public final void windowClosing(WindowEvent e) {
        setVisible(false);
        dispose();
      }
    });
    getContentPane().setLayout(new GridBagLayout());

    okButton.setIcon(Icons.OK);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok")); //$NON-NLS-1$
    okButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        try {
          lock.enter();
          setVisible(false);
        } catch (ReentryException err) {
          // do nothing
        } finally {
          lock.exit();
        }
      }
    });

    // Grid rows are: 0 and 1 for the name and creation-time label/field pairs, 2 for the table
    // panel spanning both columns, and 3 for the OK button.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(5, 0, 10, 0);
    getContentPane().add(okButton, gbc);

    // The scroll pane fills this panel with weight 1 on both axes, so the panel's 640x480
    // preference, not the pane's 320x300, sets the area's size.
    tablePanel.setPreferredSize(new java.awt.Dimension(640, 480));
    tablePanel.setLayout(new GridBagLayout());

    scrollPane.setPreferredSize(new java.awt.Dimension(320, 300));
    table.setModel(model);
    scrollPane.setViewportView(table);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(10, 10, 10, 10);
    tablePanel.add(scrollPane, gbc);

    gbc = new GridBagConstraints();
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(10, 10, 10, 10);
    getContentPane().add(tablePanel, gbc);

    tablePanel.getAccessibleContext().setAccessibleName(Messages.getString("dialogs.restore.RestoreFromBLMDlg.Title"));

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.weightx = 1.0;
    getContentPane().add(spacerLabel, gbc);

    // localize labels
    ResourceBundle messages = ResourceBundle.getBundle("ds/errmsg/UserMsg");

    // Label texts come from the UserMsg bundle and reuse the table column-header keys rather than
    // the Messages keys used for the title and button.
    nameLabel.setText(messages.getString("tableRestoreResumeModel.column.Name"));
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(nameLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(nameField, gbc);

    createTimeLabel.setText(messages.getString("tableRestoreResumeModel.column.CreateTime"));
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(createTimeLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(createTimeField, gbc);
  }// initialize

  /**
   * Create the dialog.
   */
  public RestoreResumeDialog2(final Dialog parent, boolean modal, ApiManager api, FileActivity fileActivity) {
    // The dialog is always modal; the modal argument is not passed on.
    super(parent, true);
    
    this.api = api;
    
    RestoreResumeDialog2 dlg = this;
    dlg.initialize();
    // pack runs before the text fields are filled, so the size is computed from empty fields.
    dlg.pack();

    dlg.okButton.setEnabled(true);
    dlg.nameField.setText(fileActivity.kind);
    // The pattern yields a 19-character text, year down to seconds, in the default time zone.
    dlg.createTimeField.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
              .format(fileActivity.createdDate));

    // set preferred column widths
    dlg.table.getColumnModel().getColumn(0).setPreferredWidth(200);
    // These calls need the model to report at least four columns.
    dlg.table.getColumnModel().getColumn(1).setPreferredWidth(80);
    dlg.table.getColumnModel().getColumn(2).setPreferredWidth(160);
    dlg.table.getColumnModel().getColumn(3).setPreferredWidth(80);

    // extract the database file from the trailer string; the last entry wins
    String databaseFile = "";
    // Splitting on \n, \r and \f as delimiters means CRLF line ends yield no empty tokens.
    StringTokenizer tokens = new StringTokenizer(fileActivity.trailer,"\n\r\f");
    while (tokens.hasMoreElements()) {
      final String token = tokens.nextToken();
      if (token.startsWith("DatabaseFile=")) {
        // 13 is the length of "DatabaseFile="; for example "DatabaseFile= data.db " gives
        // "data.db", and a later match overwrites an earlier one.
        databaseFile = token.substring(13).trim();
      }
    }
    // A missing or whitespace-only value skips the API call and leaves the table empty.
    if (databaseFile.isEmpty()) {
      return;
    }

    // read the database source for values
    try {
      lock.enter();
      ContactInfo2 contactInfo = new ContactInfo2();
      // The database file path travels in the request's phone field.
      contactInfo.phone = databaseFile;
      api.execute(contactInfo, ContactInfo2.secondTag);
      // When showError returns 1, construction ends here and the table keeps no rows.
      if (Dialogs.showError(this, contactInfo) == 1) {
        return;
      }
      model.setRows(contactInfo.responseItems);
    } catch (Exception e) {
      // Any exception, including a ReentryException from enter, goes to ExceptionHandler; the
      // finally block runs exit on every path, early returns included.
      ExceptionHandler.handle(e);
      return;
    } finally {
      lock.exit();
    }

  }// constructor

  @Override
  public final String getHelpTopic() {
    // Links the dialog to the restore-resume status help page.
    return HelpTopics.restoreResumeStatus;
  }// getHelpTopic
}// RestoreResumeDialog2
