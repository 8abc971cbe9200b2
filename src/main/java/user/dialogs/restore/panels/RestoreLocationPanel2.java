/*
 * Builds and drives one page of a restore wizard. On this page the user keeps the original
 * location or picks an alternate computer, edits a per-row destination table, and may set a dump
 * location, a truncate level and a pure-files mode. canEnter prepares the page on each visit. The
 * radio, button, spinner and checkbox handlers update shared fields: the current computer and
 * credentials, a saved snapshot, the chosen options and the server groups. canGoNext validates the
 * page, and load writes the result into a LocationDialog request. Server calls go through
 * ApiManager.execute, with failures shown by Dialogs or passed to ExceptionHandler, and buffer
 * keeps the two longest handlers from reentering.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import ds.api.apihandlers.KeepAliveHandler;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.user.adv.beans.BackupList;
import app.user.adv.beans.CheckListPanel;
import ds.user.adv.newset.tree.FolderNode;
import ds.user.adv.setspopup.panels.DirectoryPickerDialog;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import ds.user.dialogs.restore.panels.celedit.CredentialEditor;
import ds.user.dialogs.restore.panels.celedit.PathCellEditor;
import app.user.table.FileTableModel2;
import app.user.table.LinuxLocationEntry;
import app.user.table.LinuxLocationTableModel;
import ds.user.userutil.UserUtil;
import app.userapi.AuthToken2;
import app.userapi.ChatMessage;
import app.userapi.SelectionEntry;
import app.userapi.SelectionList;
import app.userapi.TradeRecord;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.dialog.WizardDialog;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.JOptionPane;

/**
 * Panel for one wizard page. As a ValueChooser, choose picks a row's restore path through a
 * directory dialog; as a PendingAction, execute runs the queued pendingActions. The static methods
 * near the end take the panel and an event and hold the listener logic.
 */
public final class RestoreLocationPanel2 extends BaseRestorePanel implements ValueChooser, PendingAction {
   private ApiManager api;
   /**
    * Profile of the backup being restored, replaced by the constructor argument. Its status picks
    * most branches below, and showComputerDialog can clear its computer fields and set status to
    * 0.
    */
   UserProfile2 profile = new UserProfile2();
   RestoreSelectionPanel selectionPanel;
   /**
    * Rows shown in the table. Column 2 uses credentialEditor and column 3 uses pathEditor, and
    * canEnter matches column 1 against server group labels.
    */
   LinuxLocationTableModel tableModel = new LinuxLocationTableModel();
   /**
    * Owning wizard, used as the parent for messages and for its Next button, its glass pane and
    * its pendingActions queue.
    */
   private WizardDialog title;
   /**
    * Current target: computer is the computer text and computerPath the same text plus any
    * instance path, together with the matching login, password, location, optionIndex and
    * profileFlags. loadOriginalLocation fills them from the profile, and onComputerSelected fills
    * them from the chosen computer.
    */
   String computer;
   String computerPath;
   String loginName;
   String password;
   String location;
   int optionIndex;
   long profileFlags;
   String instanceName;
   /**
    * Set in reloadTable when profileFlags has bit 0x400000 and optionIndex is not negative, then
    * passed on to the table model.
    */
   private boolean sharePathEditable = false;
   private PendingActionQueue pendingActions = new PendingActionQueue();
   /**
    * One MediaEntry per distinct first path part, filled by reloadTable only for grouped database
    * types without pure files. canEnter drops rows whose column 1 matches a label, and canGoNext
    * appends rows for them after validation.
    */
   private List serverGroups = new ArrayList<>();
   /**
    * Options returned by the computer dialog. Null until a computer is chosen, and reset to null
    * by loadOriginalLocation, so load then sends no code-4 option items from an earlier choice.
    */
   BackupList selectedOptions = null;
   /**
    * Snapshot of the location fields. The pure-files handler takes it when the box is checked and
    * restores it when the box is unchecked; loadOriginalLocation also refreshes it, so unchecking
    * returns to the original location.
    */
   String savedComputer;
   String savedComputerPath;
   String savedLoginName;
   String savedPassword;
   String savedInstanceName;
   String savedLocation;
   int savedOptionIndex;
   long savedProfileFlags;
   String savedComputerText;
   String savedDumpText;
   BackupList savedOptions = null;
   /**
    * Filled by optionsList.confirmChanges in canGoNext and then adopted as selectedOptions;
    * updateBackupType empties it while pureFilesActive is set.
    */
   private BackupList originalOptions = new BackupList();
   /**
    * 0 unless the five-argument constructor sets it. 3 and 9 turn on isExtendedMode, and onApply
    * and updateBackupType treat 0 specially.
    */
   private int panelMode = 0;
   /**
    * Set after the pure-files handler switched the computer to the file target, and cleared when a
    * computer is accepted with pure files on. While it is set and pure files are on,
    * updateBackupType empties both option lists.
    */
   boolean pureFilesActive = false;
   /**
    * Copied into credentialEditor.enabled. browseDumpLocation reloads the editor's shares only
    * while this is true and then clears it, so later browses reuse those shares until a handler
    * sets it again.
    */
   boolean refreshCredentials = true;
   private boolean valid = true;
   /**
    * Bit set for each row index whose type is not 0; reloadTable and canGoNext set bits for the
    * rows they add.
    */
   private BitSet typedRows = new BitSet();
   /**
    * Editor for column 2, replaced by each createCredentialEditor call.
    */
   CredentialEditor credentialEditor;
   private PathCellEditor pathEditor;
   /**
    * Starts at -1. updateBackupType sends a request only when the wanted type differs from it, and
    * loadOriginalLocation sets it to the profile status.
    */
   private long currentBackupType = -1L;
   /**
    * Raised while code changes the spinner, so the spinner handler access$1000 ignores the action
    * events those changes may fire.
    */
   boolean updatingTruncate = false;
   /**
    * Compared with selectionPanel.getChangeCount in canEnter; a difference resets the page to the
    * original location and rebuilds the rows.
    */
   private long selectionVersion = -1L;
   private String description = Messages.getString("dialogs.restore.SelectRestoreLocation");
   /**
    * True while the original location is loaded. onApply ignores user events when it is false and
    * onLocationModeChanged ignores them when it is true; calls with a null event run either way.
    */
   private boolean originalActive = true;
   /**
    * Taken from the computer dialog's hasCheckedOptions; load sends it as the active flag of the
    * code-1007 item.
    */
   private boolean computerOption;
   /**
    * When set, the page is forced onto an alternate computer. canEnter selects the alternate
    * radio, the computer field starts empty, showComputerDialog clears the profile's computer and
    * type, the truncate panel stays hidden, and load adds forward-slash path mappings.
    */
   private boolean forceRefresh = false;
   /**
    * Set while selectComputer runs and kept only when the dialog is accepted; load then adds
    * session credential items, and canEnter and the mode handlers clear it.
    */
   boolean computerSelected = false;
   JButton browseComputerButton;
   JButton browseDumpButton;
   JCheckBox tempFilesCheckBox;
   JCheckBox pureFilesCheckBox;
   private JLabel restoreToLabel;
   private JLabel truncateLabel;
   private JPanel checkBoxPanel;
   private JPanel optionsPanel;
   private JScrollPane tableScrollPane;
   private JScrollPane truncatePathScrollPane;
   JLabel dumpToLabel;
   /**
    * Checkbox list of options used in the extended modes; canEnter loads it and canGoNext confirms
    * its changes into originalOptions.
    */
   private CheckListPanel optionsList;
   JPanel truncatePanel;
   JRadioButton alternateRadio;
   JRadioButton originalRadio;
   private JScrollPane errorScrollPane;
   JTable table;
   JTextField dumpField;
   JTextField computerField;
   private JTextArea errorArea;
   NumericSpinner truncateSpinner;
   JEditorPane truncatePathPane;

   /**
    * panelMode is assigned after the other constructor has run, so nothing in that constructor
    * sees a non-zero mode.
    */
   public RestoreLocationPanel2(ApiManager api, UserProfile2 profile, RestoreSelectionPanel selectionPanel, WizardDialog title, int panelMode) {
      this(api, profile, selectionPanel, title);
      this.panelMode = panelMode;
   }

   /**
    * Lays out a GridBag with row 0 the label, 1 the original radio, 2 the alternate radio with the
    * computer field and browse button, 3 the dump label, field and button, 4 the error area, 5 the
    * table, 6 the checkboxes, 7 the options list and 8 the truncate panel. It then applies the
    * profile's type to the columns and checkboxes.
    */
   public RestoreLocationPanel2(ApiManager api, UserProfile2 profile, RestoreSelectionPanel selectionPanel, WizardDialog title) {
      this.tableScrollPane = new JScrollPane();
      this.table = new JTable();
      this.restoreToLabel = new JLabel();
      this.originalRadio = new JRadioButton();
      this.alternateRadio = new JRadioButton();
      this.computerField = new JTextField();
      this.browseComputerButton = new FlatButton();
      this.truncatePanel = new JPanel();
      this.truncateSpinner = new NumericSpinner();
      this.truncateLabel = new JLabel();
      this.truncatePathScrollPane = new JScrollPane();
      this.truncatePathPane = new JEditorPane();
      this.checkBoxPanel = new JPanel();
      this.pureFilesCheckBox = new JCheckBox();
      this.tempFilesCheckBox = new JCheckBox();
      this.dumpToLabel = new JLabel();
      this.dumpField = new JTextField();
      this.browseDumpButton = new FlatButton();
      this.optionsPanel = new JPanel();
      this.optionsList = new CheckListPanel();
      this.errorScrollPane = new JScrollPane();
      // The error pane and area stay hidden until showCredentialError reports a credential
      // problem.
      this.errorScrollPane.setVisible(false);
      this.errorArea = new JTextArea();
      this.errorArea.setVisible(false);
      this.setLayout(new GridBagLayout());
      this.tableScrollPane.setPreferredSize(new Dimension(300, 150));
      this.table.setModel(this.tableModel);
      this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      this.table.setRowHeight(27);
      this.table.addMouseListener(new OClosure6(this));
      this.table.addKeyListener(new OClosure7(this));
      this.tableScrollPane.setViewportView(this.table);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 5;
      constraints.gridwidth = 3;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weighty = 1.0;
      constraints.insets = new Insets(4, 5, 0, 0);
      this.add(this.tableScrollPane, constraints);
      this.restoreToLabel.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));
      GridBagConstraints constraints1 = new GridBagConstraints();
      constraints1.gridx = 0;
      constraints1.gridy = 0;
      constraints1.gridwidth = 3;
      constraints1.fill = GridBagConstraints.VERTICAL;
      constraints1.anchor = GridBagConstraints.WEST;
      constraints1.insets = new Insets(10, 5, 0, 0);
      this.add(this.restoreToLabel, constraints1);
      this.originalRadio.setMnemonic('o');
      this.originalRadio.setSelected(true);
      this.originalRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.OriginalLocation"));
      this.originalRadio.addActionListener(new OClosure8(this));
      GridBagConstraints constraints2 = new GridBagConstraints();
      constraints2.gridx = 0;
      constraints2.gridy = 1;
      constraints2.fill = GridBagConstraints.BOTH;
      constraints2.insets = new Insets(5, 14, 0, 0);
      this.add(this.originalRadio, constraints2);
      this.alternateRadio.setMnemonic('a');
      this.alternateRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
      this.alternateRadio.addActionListener(new OClosure9(this));
      GridBagConstraints constraints3 = new GridBagConstraints();
      constraints3.gridx = 0;
      constraints3.gridy = 2;
      constraints3.fill = GridBagConstraints.BOTH;
      constraints3.insets = new Insets(0, 14, 0, 0);
      this.add(this.alternateRadio, constraints3);
      this.computerField.setEditable(false);
      this.computerField.setEnabled(false);
      this.computerField.setPreferredSize(new Dimension(6, 24));
      this.computerField.addFocusListener(new OClosure10(this));
      GridBagConstraints constraints4 = new GridBagConstraints();
      constraints4.gridx = 1;
      constraints4.gridy = 2;
      constraints4.fill = GridBagConstraints.HORIZONTAL;
      constraints4.weightx = 1.0;
      constraints4.insets = new Insets(4, 2, 0, 0);
      this.add(this.computerField, constraints4);
      this.browseComputerButton.setText(">>");
      this.browseComputerButton.setEnabled(false);
      this.browseComputerButton.addActionListener(new OClosure11(this));
      GridBagConstraints constraints5 = new GridBagConstraints();
      constraints5.gridx = 2;
      constraints5.gridy = 2;
      constraints5.insets = new Insets(4, 0, 0, 0);
      this.add(this.browseComputerButton, constraints5);
      this.truncatePanel.setLayout(new GridBagLayout());
      // 99 is only the starting maximum; updateTruncatePanel lowers it to the number of path
      // levels of the selected row.
      this.truncateSpinner.setMaximum(99.0);
      this.truncateSpinner.setMaximumSize(new Dimension(50, 30));
      this.truncateSpinner.setMinimumSize(new Dimension(40, 30));
      this.truncateSpinner.setColumns(3);
      this.truncateSpinner.addMouseListener(new OClosure12(this));
      this.truncateSpinner.addActionListener(new OClosure2(this));
      GridBagConstraints constraints6 = new GridBagConstraints();
      constraints6.gridx = 2;
      constraints6.gridy = 0;
      constraints6.weighty = 1.0;
      constraints6.insets = new Insets(0, 0, 0, 10);
      this.truncatePanel.add(this.truncateSpinner, constraints6);
      this.truncateLabel.setLabelFor(this.truncateSpinner);
      this.truncateLabel.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.Truncate"));
      GridBagConstraints constraints7 = new GridBagConstraints();
      constraints7.gridx = 0;
      constraints7.gridy = 0;
      constraints7.anchor = GridBagConstraints.WEST;
      constraints7.insets = new Insets(0, 0, 0, 3);
      this.truncatePanel.add(this.truncateLabel, constraints7);
      this.truncatePathScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      this.truncatePathScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      this.truncatePathScrollPane.setMinimumSize(new Dimension(103, 30));
      this.truncatePathScrollPane.setPreferredSize(new Dimension(103, 30));
      this.truncatePathPane.setBorder(BorderFactory.createEtchedBorder());
      this.truncatePathPane.setEditable(false);
      this.truncatePathPane.setMaximumSize(new Dimension(Integer.MAX_VALUE, 25));
      this.truncatePathPane.setMinimumSize(new Dimension(6, 25));
      this.truncatePathPane.setPreferredSize(new Dimension(100, 25));
      this.truncatePathScrollPane.setViewportView(this.truncatePathPane);
      GridBagConstraints constraints8 = new GridBagConstraints();
      constraints8.gridx = 1;
      constraints8.gridy = 0;
      constraints8.fill = GridBagConstraints.BOTH;
      constraints8.weightx = 1.0;
      constraints8.insets = new Insets(0, 3, 0, 0);
      this.truncatePanel.add(this.truncatePathScrollPane, constraints8);
      GridBagConstraints constraints9 = new GridBagConstraints();
      constraints9.gridx = 0;
      constraints9.gridy = 8;
      constraints9.gridwidth = 3;
      constraints9.fill = GridBagConstraints.HORIZONTAL;
      constraints9.weightx = 1.0;
      constraints9.insets = new Insets(3, 5, 3, 0);
      this.add(this.truncatePanel, constraints9);
      this.checkBoxPanel.setLayout(new GridBagLayout());
      this.pureFilesCheckBox.setMnemonic('F');
      this.pureFilesCheckBox.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreAsPureFiles"));
      this.pureFilesCheckBox.addActionListener(new OClosure3(this));
      GridBagConstraints constraints10 = new GridBagConstraints();
      constraints10.gridx = 0;
      constraints10.gridy = 0;
      constraints10.anchor = GridBagConstraints.WEST;
      constraints10.weightx = 1.0;
      this.checkBoxPanel.add(this.pureFilesCheckBox, constraints10);
      this.tempFilesCheckBox.setMnemonic('F');
      this.tempFilesCheckBox.setText(Messages.getString("dialogs.restore.panel.SelectOracleLocation.CreateTempFiles"));
      GridBagConstraints constraints11 = new GridBagConstraints();
      constraints11.gridx = 1;
      constraints11.gridy = 0;
      constraints11.anchor = GridBagConstraints.EAST;
      constraints11.weightx = 1.0;
      this.checkBoxPanel.add(this.tempFilesCheckBox, constraints11);
      GridBagConstraints constraints12 = new GridBagConstraints();
      constraints12.gridx = 0;
      constraints12.gridy = 6;
      constraints12.gridwidth = 3;
      constraints12.fill = GridBagConstraints.HORIZONTAL;
      constraints12.insets = new Insets(0, 5, 0, 0);
      this.add(this.checkBoxPanel, constraints12);
      this.dumpToLabel.setDisplayedMnemonic('d');
      this.dumpToLabel.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.DumpTo"));
      GridBagConstraints constraints13 = new GridBagConstraints();
      constraints13.gridx = 0;
      constraints13.gridy = 3;
      constraints13.fill = GridBagConstraints.BOTH;
      constraints13.insets = new Insets(2, 8, 0, 0);
      this.add(this.dumpToLabel, constraints13);
      this.dumpField.setEditable(false);
      this.dumpField.setPreferredSize(new Dimension(6, 24));
      GridBagConstraints constraints14 = new GridBagConstraints();
      constraints14.gridx = 1;
      constraints14.gridy = 3;
      constraints14.fill = GridBagConstraints.HORIZONTAL;
      constraints14.insets = new Insets(2, 2, 0, 0);
      this.add(this.dumpField, constraints14);
      this.browseDumpButton.setText(">>");
      this.browseDumpButton.addActionListener(new OClosure4(this));
      GridBagConstraints constraints15 = new GridBagConstraints();
      constraints15.gridx = 2;
      constraints15.gridy = 3;
      constraints15.fill = GridBagConstraints.BOTH;
      constraints15.insets = new Insets(2, 0, 0, 0);
      this.add(this.browseDumpButton, constraints15);
      this.optionsPanel.setLayout(new GridBagLayout());
      GridBagConstraints constraints16 = new GridBagConstraints();
      constraints16.gridx = 0;
      constraints16.gridy = 0;
      constraints16.fill = GridBagConstraints.BOTH;
      constraints16.weightx = 1.0;
      constraints16.weighty = 1.0;
      this.optionsPanel.add(this.optionsList, constraints16);
      GridBagConstraints constraints17 = new GridBagConstraints();
      constraints17.gridx = 0;
      constraints17.gridy = 7;
      constraints17.gridwidth = 3;
      constraints17.fill = GridBagConstraints.BOTH;
      constraints17.weightx = 1.0;
      constraints17.insets = new Insets(3, 5, 3, 0);
      this.add(this.optionsPanel, constraints17);
      this.errorScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      this.errorScrollPane.setMinimumSize(new Dimension(280, 34));
      this.errorScrollPane.setPreferredSize(new Dimension(280, 34));
      this.errorArea.setEditable(false);
      this.errorArea.setColumns(20);
      this.errorArea.setForeground(new Color(255, 0, 0));
      this.errorArea.setLineWrap(true);
      this.errorArea.setRows(2);
      this.errorArea.setTabSize(0);
      this.errorArea.setWrapStyleWord(true);
      this.errorArea.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
      this.errorArea.setMinimumSize(new Dimension(260, 17));
      this.errorScrollPane.setViewportView(this.errorArea);
      GridBagConstraints constraints18 = new GridBagConstraints();
      constraints18.gridx = 0;
      constraints18.gridy = 4;
      constraints18.gridwidth = 3;
      constraints18.fill = GridBagConstraints.HORIZONTAL;
      constraints18.insets = new Insets(5, 5, 0, 0);
      this.add(this.errorScrollPane, constraints18);
      this.profile = profile;
      this.api = api;
      this.selectionPanel = selectionPanel;
      this.title = title;
      // buffer is taken from the wizard's lock, so only a non-null title supplies it;
      // selectComputer and onApply enter it to keep their work from reentering.
      if (this.title != null) {
         this.buffer = this.title.getLock();
      }
      this.instanceName = "";
      // The group keeps the two radios exclusive.
      ButtonGroup group = new ButtonGroup();
      group.add(this.originalRadio);
      group.add(this.alternateRadio);
      // Column 0 is pinned at 20 pixels; reloadTable's width loop starts at column 1 and leaves it
      // alone.
      this.table.getColumnModel().getColumn(0).setPreferredWidth(20);
      this.table.getColumnModel().getColumn(0).setMaxWidth(20);
      this.table.getColumnModel().getColumn(0).setMinWidth(20);
      this.pathEditor = new PathCellEditor(this);
      // Restore-to paths in column 3 are edited through a PathCellEditor that is given this panel,
      // and a listener is attached to its cell-editor events.
      this.table.getColumnModel().getColumn(3).setCellEditor(this.pathEditor);
      this.pathEditor.addCellEditorListener(new OClosure(this));
      this.table.getTableHeader().setReorderingAllowed(false);
      this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // A column is hidden by pinning its minimum, preferred and maximum widths to 0. The
      // pure-files box is not yet selected here, so a database type hides column 3.
      // onLocationModeChanged and the pure-files handler repeat the same choice, and there column
      // 2 can be hidden instead.
      if (this.isDatabaseType()) {
         if (!this.isFileRestore()) {
            this.table.getColumnModel().getColumn(3).setMinWidth(0);
            this.table.getColumnModel().getColumn(3).setPreferredWidth(0);
            this.table.getColumnModel().getColumn(3).setMaxWidth(0);
         } else {
            this.table.getColumnModel().getColumn(2).setMinWidth(0);
            this.table.getColumnModel().getColumn(2).setPreferredWidth(0);
            this.table.getColumnModel().getColumn(2).setMaxWidth(0);
         }
      }
      this.truncatePanel.setVisible(false);
      this.computerField.setText(this.profile.computerName);
      // For any type other than 0 and 29, the pure-files box is shown but disabled until onApply
      // enables it. For 0 and 29 it is hidden.
      if (this.profile.status != 0 && !this.isBackupType29()) {
         if (!this.forceRefresh) {
            this.pureFilesCheckBox.setSelected(false);
            this.pureFilesCheckBox.setVisible(true);
            this.pureFilesCheckBox.setEnabled(false);
         } else {
            this.pureFilesCheckBox.setSelected(false);
            this.pureFilesCheckBox.setVisible(false);
            this.pureFilesCheckBox.setEnabled(true);
         }
      } else {
         this.pureFilesCheckBox.setSelected(false);
         this.pureFilesCheckBox.setVisible(false);
         this.pureFilesCheckBox.setEnabled(true);
      }
      this.tempFilesCheckBox.setSelected(true);
      // Status 15 has its dump browse button and dump controls set up at once, since
      // isOracleOrDb2Restore already holds for it.
      if (this.profile.status == 15) {
         this.updateDumpBrowseButton();
         this.updateDumpControlsVisibility();
      }
      // canEditTable is false only for status 12 without pure files, where reloadTable derives
      // each row's path from its source.
      if (!this.canEditTable()) {
         this.table.setEnabled(false);
      }
   }

   /**
    * Modes 3 and 9. In these modes the original location shows the options list, canGoNext checks
    * the chosen options, checkCredentials sends -1 instead of -2, and loadOriginalLocation skips
    * its ChatMessage request.
    */
   private boolean isExtendedMode() {
      return this.panelMode == 9 || this.panelMode == 3;
   }

   @Override
   public final String getTitle() {
      // Status 10 or 11 picks the database help topic, 12 the Oracle topic, 15 the DB2 topic, and
      // any other status the general restore topic.
      if (this.profile.status != 11 && this.profile.status != 10) {
         if (this.profile.status == 12) {
            return HelpTopics.RESTORE_LOCATION_ORACLE;
         }
         if (this.profile.status == 15) {
            return HelpTopics.RESTORE_LOCATION_DB2;
         }
         return HelpTopics.RESTORE_LOCATION;
      }
      return HelpTopics.RESTORE_LOCATION_DATABASE;
   }

   /**
    * Statuses 10, 11, 12, 15 and 22 count as database types. isGroupedDatabaseType is the same set
    * without 12, and only that set groups rows by server in reloadTable.
    */
   final boolean isDatabaseType() {
      return this.profile.status == 11 || this.profile.status == 10 || this.profile.status == 12 || this.profile.status == 15 || this.profile.status == 22;
   }

   private boolean isGroupedDatabaseType() {
      return this.profile.status == 11 || this.profile.status == 10 || this.profile.status == 15 || this.profile.status == 22;
   }

   /**
    * The dump browse button is enabled only when the original radio is not selected and the status
    * is not 12; for example, status 15 on the alternate location enables it.
    */
   final void updateDumpBrowseButton() {
      if (this.profile.status != 12 && !this.originalRadio.isSelected()) {
         this.browseDumpButton.setEnabled(true);
         return;
      }
      this.browseDumpButton.setEnabled(false);
   }

   /**
    * Shows or hides the dump label, field and button together. The isDumpLocationNeeded part can
    * cost a server request each time this runs.
    */
   final void updateDumpControlsVisibility() {
      boolean visible = this.isOracleOrDb2Restore() || this.isDumpLocationNeeded();
      this.dumpToLabel.setVisible(visible);
      this.dumpField.setVisible(visible);
      this.browseDumpButton.setVisible(visible);
   }

   /**
    * False only for status 12 without pure files; every other type, and any pure-files restore,
    * can edit the table.
    */
   final boolean canEditTable() {
      return this.profile.status == 12 && !this.pureFilesCheckBox.isSelected() ? false : true;
   }

   private boolean isOracleOrDb2Restore() {
      return !this.pureFilesCheckBox.isSelected() && (this.profile.status == 12 || this.profile.status == 15);
   }

   /**
    * Asks the server, through a MailboxPickerDialog count request with backupType -1, whether a
    * dump location applies, and returns its locked flag. When showError reports 1, or the call
    * throws, it falls back to whether the profile has a non-empty dumpLocation. Pure files never
    * need one, and then no request is sent.
    */
   private boolean isDumpLocationNeeded() {
      if (this.pureFilesCheckBox.isSelected()) {
         return false;
      }
      try {
         MailboxPickerDialog request = new MailboxPickerDialog();
         request.backupType = -1L;
         this.api.execute(request, MailboxPickerDialog.KIND_COUNT);
         if (Dialogs.showError(this, request) == 1) {
            return this.profile.dumpLocation.length() > 0;
         }
         return request.locked;
      } catch (Exception e) {
         ExceptionHandler.handle(e);
         return this.profile.dumpLocation.length() > 0;
      }
   }

   /**
    * True for any pure-files restore and for every non-database type.
    */
   final boolean isFileRestore() {
      return this.pureFilesCheckBox.isSelected() ? true : (this.isDatabaseType() ? false : true);
   }

   /**
    * Makes the selected row's restore path start with a backslash. After a message, "data" becomes
    * "\data" and an empty cell becomes "\". A lone "\" returns without checks, and any other path
    * refreshes the truncate panel at the end.
    */
   public final void validateSelectedRow() {
      int selectedRow;
      if ((selectedRow = this.table.getSelectedRow()) < 0) {
         return;
      }
      // Model and table are both read at index 3, and these match because column reordering is
      // disabled in the constructor.
      if (this.tableModel.getValueAt(selectedRow, 3).toString().trim().equals("\\")) {
         return;
      }
      String path;
      if ((path = this.table.getValueAt(selectedRow, 3).toString().trim()).length() == 0 || path.charAt(0) != '\\') {
         Dialogs.showMessage(this.title, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.PathStartWith"));
         this.tableModel.setValueAt("\\" + path, selectedRow, 3);
      }
      this.updateTruncatePanel();
   }

   /**
    * Refreshes truncation with any exception passed to ExceptionHandler instead of to the caller.
    */
   public final void refreshSelection() {
      try {
         this.updateTruncatePanel();
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }
   }

   /**
    * Copies the profile's location into the current fields only when something differs, so the
    * credential editor is rebuilt only then. It then looks up the instance name for status 15,
    * snapshots everything into the saved fields, checks credentials, and records the profile type
    * as already sent.
    */
   private void loadOriginalLocation() {
      if (!this.profile.computer.equals(this.computer) || !this.profile.computerName.equals(this.computerPath) || !this.profile.location.equals(this.location)
            || !this.profile.accountName.equals(this.loginName) || !this.profile.password.equals(this.password) || this.optionIndex != this.profile.optionIndex) {
         this.computer = this.profile.computer;
         this.computerPath = this.profile.computerName;
         this.location = this.profile.location;
         this.loginName = this.profile.loginName;
         this.password = this.profile.password;
         this.optionIndex = this.profile.optionIndex;
         this.profileFlags = this.profile.flags;
         this.createCredentialEditor();
      }
      if (this.profile.status == 15) {
         try {
            TradeRecord request = new TradeRecord();
            // Lists the servers under the profile's server name and dump location, joined by a
            // doubled backslash. For a server whose sequence is 1, a second request with the
            // profile id returns detail items, and the description of the item with sequence 17
            // becomes instanceName. Failures go to ExceptionHandler and leave instanceName as it
            // was.
            request.label = this.profile.serverName + "\\\\" + this.profile.dumpLocation;
            this.api.execute(request, TradeRecord.KIND_2);
            Dialogs.showError(this, request);
            for (int i = 0; i < request.responseItems.size(); i++) {
               UserDetails server = (UserDetails) request.responseItems.get(i);
               if (server.sequence == 1L) {
                  TradeRecord details = new TradeRecord();
                  details.createdAt = server.sequence;
                  details.label = this.profile.serverName + "\\\\" + this.profile.dumpLocation;
                  details.updatedAt = this.profile.profileId;
                  this.api.execute(details, TradeRecord.KIND_5);
                  Dialogs.showError(this, details);
                  for (int j = 0; j < details.responseItems.size(); j++) {
                     UserDetails item = (UserDetails) details.responseItems.get(j);
                     if (server.sequence == 1L && item.sequence == 17L) {
                        this.instanceName = item.description;
                     }
                  }
               }
            }
         } catch (Exception e) {
            ExceptionHandler.handle(e);
         }
      }

      this.originalActive = true;
      // With forceRefresh the computer field stays empty, so the user has to choose a computer.
      if (this.forceRefresh) {
         this.computerField.setText("");
      } else {
         this.computerField.setText(this.computerPath);
      }

      this.dumpField.setText(this.profile.dumpLocation);
      // Clearing selectedOptions means load sends no option items from an earlier computer choice.
      this.selectedOptions = null;
      this.savedComputer = this.computer;
      this.savedComputerPath = this.computerPath;
      this.savedLocation = this.location;
      this.savedLoginName = this.loginName;
      this.savedPassword = this.password;
      this.savedInstanceName = this.instanceName;
      this.savedOptionIndex = this.optionIndex;
      this.savedProfileFlags = this.profileFlags;
      this.savedComputerText = this.computerPath;
      this.savedDumpText = this.profile.dumpLocation;
      this.savedOptions = null;
      this.checkCredentials();
      // Outside the extended modes the server is told the profile id and computer through a
      // ChatMessage request of KIND_THREE; errors are shown rather than thrown.
      if (!this.isExtendedMode()) {
         try {
            ChatMessage request = new ChatMessage();
            request.sentAt = this.profile.profileId;
            request.text = this.profile.computer;
            this.api.execute(request, ChatMessage.KIND_THREE);
            Dialogs.showError(this, request);
         } catch (Exception e) {
            ExceptionHandler.handle(e);
         }
      }

      // Records the profile type as current, so updateBackupType sends a request only when pure
      // files switch the type to 0 and back.
      this.currentBackupType = this.profile.status;
      if (this.isExtendedMode() && this.originalRadio.isSelected()) {
         this.optionsPanel.setVisible(true);
      }
   }

   public final void setForceRefresh(boolean enabled) {
      this.forceRefresh = true;
   }

   /**
    * Builds a fresh CredentialEditor for computerPath on each call. reloadTable installs it as the
    * column 2 editor, so this has to run first. In alternate mode it loads the shares of the
    * computer text, with the dump field appended after a doubled backslash when a dump location is
    * needed. Any returned error text goes to showCredentialError, which also disables Next.
    */
   final void createCredentialEditor() {
      this.credentialEditor = new CredentialEditor(this.api, this.computerPath);
      this.credentialEditor.enabled = true;
      if (this.alternateRadio.isSelected()) {
         this.credentialEditor.subPath = this.computerField.getText();
         if (this.isDumpLocationNeeded()) {
            this.credentialEditor.subPath = this.credentialEditor.subPath + "\\\\" + this.dumpField.getText();
         }
         // Only status 15 without pure files passes instanceName as the server name; every other
         // case passes an empty name.
         if (this.profile.status == 15 && !this.pureFilesCheckBox.isSelected()) {
            this.credentialEditor.serverName = this.instanceName;
         } else {
            this.credentialEditor.serverName = "";
         }
         String error;
         if ((error = this.credentialEditor.loadShares()).length() > 0) {
            this.showCredentialError(true, Messages.format("dialogs.restore.panel.SelectLocation_Linux.CredentialError", error));
         } else {
            this.showCredentialError(false, error);
         }
      }
      this.credentialEditor.addActionListener(new OClosure5(this));
   }

   /**
    * The glass pane is shown around the update and hidden again. Next stays disabled while an
    * error is shown, and the caret goes to position 0 so the text is shown from its start.
    */
   private void showCredentialError(boolean show, String message) {
      this.title.getGlassPane().setVisible(true);
      this.title.setNextEnabled(!show);
      this.errorScrollPane.setVisible(show);
      this.errorArea.setText(message);
      this.errorArea.setVisible(show);
      this.errorArea.setCaretPosition(0);
      this.title.getGlassPane().setVisible(false);
   }

   /**
    * Rebuilds the rows from the selection panel's current entries. Each entry's name is its path
    * up to the first backslash (character 92); for example "srv\db1\t1" gives "srv". For grouped
    * database types without pure files, "srv" becomes a server group and the row takes the next
    * part, "db1". Entries are merged into MediaEntry groups, and one row is written per group.
    */
   final void reloadTable() {
      try {
         SelectionList selection = new SelectionList();
         this.selectionPanel.fillSelection(selection, false);
         List groups = new ArrayList<>(selection.entries.size());
         this.serverGroups.clear();
         for (SelectionEntry entry : (ArrayList<SelectionEntry>) selection.entries) {
            int separator;
            String name;
            if ((separator = entry.path.indexOf(92)) == -1) {
               name = entry.path;
            } else {
               name = entry.path.substring(0, separator);
            }
            // database entries are grouped by their server, the row shows the next path part
            if (this.isGroupedDatabaseType() && !this.pureFilesCheckBox.isSelected()) {
               boolean known = false;
               for (int i = 0; i < this.serverGroups.size(); i++) {
                  if (((MediaEntry) this.serverGroups.get(i)).label.equals(name)) {
                     known = true;
                     break;
                  }
               }
               if (!known) {
                  MediaEntry server = new MediaEntry();
                  server.index = entry.type;
                  server.label = name;
                  server.id = entry.id;
                  this.serverGroups.add(server);
               }
               // The row name is the part after the first backslash up to the next one. A path
               // with fewer than two backslashes makes substring throw before the table is
               // cleared, so the catch below hands the error to ExceptionHandler while the old
               // rows stay and serverGroups holds only the groups seen so far.
               String rest = entry.path.substring(entry.path.indexOf(92) + 1);
               name = rest.substring(0, rest.indexOf(92));
            }
            // Type 3 entries always get a row of their own. Otherwise an existing group not of
            // type 3 absorbs the entry, matched by name for grouped database types and by id for
            // the rest. For example, two entries with the same id share one row, and two databases
            // named "db1" under different servers share one as well.
            boolean found = false;
            if (entry.type == 3) {
               found = false;
            } else {
               for (int i = 0; i < groups.size(); i++) {
                  MediaEntry group = (MediaEntry) groups.get(i);
                  if (group.index != 3) {
                     if (this.isGroupedDatabaseType() && group.label.equals(name)) {
                        found = true;
                        break;
                     }
                     if (!this.isGroupedDatabaseType() && group.id == entry.id) {
                        found = true;
                        break;
                     }
                  }
               }
            }
            if (!found) {
               MediaEntry group = new MediaEntry();
               group.index = entry.type;
               group.label = name;
               // Grouped database rows get id 0. load sees this as a zero timestamp and builds
               // their token as a backslash, the source, a backslash and the destination.
               if (this.isGroupedDatabaseType() && !this.pureFilesCheckBox.isSelected()) {
                  group.id = 0L;
               } else {
                  group.id = entry.id;
               }
               groups.add(group);
            }
         }
         Iterator iterator = groups.iterator();
         this.tableModel.clear();
         // Clears as many bits as there are new groups before the loop below sets the bits for
         // typed rows again.
         for (int i = 0; i < groups.size(); i++) {
            this.typedRows.clear(i);
         }
         while (iterator.hasNext()) {
            MediaEntry group = (MediaEntry) iterator.next();
            LinuxLocationEntry row = new LinuxLocationEntry();
            row.icon = FileTableModel2.iconFor(group.index, this.profile.status, 0L);
            row.type = group.index;
            row.size = group.id;
            row.source = group.label;
            // getRowCount before addEntry is the index the new row will get.
            if (row.type != 0) {
               this.typedRows.set(this.tableModel.getRowCount());
            }
            this.tableModel.addEntry(row);
            // After the page has left the original location, file-style rows start blank so that a
            // destination must be chosen. Otherwise the destination is the group name with restore
            // path "\". For status 12, a pending instanceName replaces the destination of the
            // first row only, because it is cleared once used.
            if (!this.originalActive && (this.pureFilesCheckBox.isSelected() || !this.isDatabaseType())) {
               row.destination = "";
               row.restoreTo = "";
            } else {
               row.destination = group.label;
               if (this.profile.status == 12 && this.instanceName.length() != 0) {
                  row.destination = this.instanceName;
                  this.instanceName = "";
               }
               row.restoreTo = "\\";
            }
            // Where the table cannot be edited (status 12 without pure files), the restore path is
            // fixed to a backslash followed by the source name, for example "\db1".
            if (!this.canEditTable()) {
               row.restoreTo = "\\" + row.source;
            }
         }
         // Column 2 uses whatever editor createCredentialEditor built last, which is why callers
         // build the editor before reloading.
         this.table.getColumnModel().getColumn(2).setCellEditor(this.credentialEditor);
         this.sharePathEditable = (this.profileFlags & 0x400000L) != 0L && this.optionIndex >= 0;
         this.tableModel.setSharePathEditable(this.sharePathEditable);
         // Index 0 of widths is not used because the loop starts at 1. TableColumn keeps widths
         // inside each column's minimum and maximum, so a column hidden with zero limits stays
         // hidden.
         int[] widths = {20, 90, 90, 165};
         for (int i = 1; i < 4; i++) {
            this.table.getColumnModel().getColumn(i).setWidth(widths[i]);
            this.table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
         }
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }
   }

   /**
    * Commits a cell edit in progress through its editor, so a value typed but not yet confirmed
    * reaches the model before it is read or the mode changes.
    */
   public final void stopEditing() {
      int editingRow = this.table.getEditingRow();
      int editingColumn = this.table.getEditingColumn();
      if (editingRow >= 0 && editingColumn >= 0) {
         this.table.getCellEditor(editingRow, editingColumn).stopCellEditing();
      }
   }

   /**
    * Checks every row and stops at the first failure, showing a message and focusing the table. An
    * alternate database restore without pure files needs a restore path that is neither empty nor
    * a lone backslash. Any file-style restore needs a non-empty destination.
    */
   private boolean validateDestinations() {
      for (int i = 0; i < this.tableModel.getRowCount(); i++) {
         LinuxLocationEntry row = this.tableModel.getEntry(i);
         if (this.alternateRadio.isSelected() && (row.restoreTo == null || row.restoreTo.trim().length() == 0 || row.restoreTo.trim().equals("\\")) && this.isDatabaseType()
               && !this.pureFilesCheckBox.isSelected() && !this.isFileRestore()) {
            Dialogs.showMessage(this.title, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SpecifyDestDB"));
            this.table.requestFocus();
            return false;
         }
         if ((row == null || row.destination == null || row.destination.trim().length() == 0) && (this.pureFilesCheckBox.isSelected() || !this.isDatabaseType())) {
            Dialogs.showMessage(this.title, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SpecifyDestShare"));
            this.table.requestFocus();
            return false;
         }
      }
      return true;
   }

   private void setTruncateEnabled(boolean enabled) {
      this.truncateSpinner.setEditing(enabled);
      this.truncateSpinner.setEnabled(enabled);
   }

   /**
    * Shows the truncate controls only on the alternate location, outside status 29 and
    * forceRefresh, with exactly one row, and only when pure files are on or the status is 0, 5, 18
    * or 20. It then builds the target path, fills the preview pane, and sets the spinner's value,
    * maximum and enabled state from the row's share path.
    */
   final void updateTruncatePanel() {
      boolean show;
      if (this.alternateRadio.isSelected() && !this.isBackupType29()) {
         if (!this.forceRefresh) {
            show = !this.pureFilesCheckBox.isSelected() && this.profile.status != 0 && this.profile.status != 5 && this.profile.status != 18 && this.profile.status != 20
                  && !this.isBackupType29() ? false : this.tableModel.getRowCount() == 1;
         } else {
            show = false;
         }
      } else {
         show = false;
      }
      // Hiding resets the spinner to 0 because load reads the spinner whenever the spinner itself
      // is visible, and the panel's visibility does not change that.
      if (!show) {
         this.truncateSpinner.setValue(0.0);
         this.truncatePanel.setVisible(false);
         return;
      }
      int selectedRow;
      if ((selectedRow = this.table.getSelectedRow()) < 0) {
         this.table.changeSelection(0, 1, false, false);
         selectedRow = 0;
      }
      LinuxLocationEntry row;
      // An empty sharePath is filled once from the selection panel, with the label set to the full
      // path and 0 levels truncated; a null sharePath is left alone.
      if ((row = this.tableModel.getEntry(selectedRow)).sharePath != null && row.sharePath.length() == 0) {
         row.sharePath = this.selectionPanel.findPathById(row.source);
         row.label = row.sharePath;
         row.kind = 0;
      }
      String target;
      // Joins destination and restore path, dropping one separator only where the destination ends
      // with '/', or ends with '\' while the path starts with '/'. "share/" and "/x" give
      // "share/x". "share\" and "/x" give "share\x". "share\" and "\x" give "share\\x".
      if (row.destination != null && row.destination.trim().length() != 0) {
         char last = row.destination.charAt(row.destination.length() - 1);
         char first = row.restoreTo.charAt(0);
         if (last != '\\' && last != '/' || first != '/' && last != '/') {
            target = row.destination + row.restoreTo;
         } else {
            target = row.destination + row.restoreTo.substring(1);
         }
      } else {
         target = "";
      }
      // A target without a trailing separator gets a backslash, so "share/x" becomes "share/x\".
      if (target.length() != 0 && target.charAt(target.length() - 1) != '\\' && target.charAt(target.length() - 1) != '/') {
         target = target + "\\";
      }
      String remaining;
      if ((remaining = row.label) != null && remaining.length() > 0 && remaining.charAt(0) == '\\') {
         remaining = remaining.substring(1);
      }
      // When the selection is a root, the truncation cannot be changed. The preview shows only the
      // target, and the spinner is fixed and disabled at the number of parts of the label, so
      // "a\b\c" gives 3.
      if (this.selectionPanel.isRootSelection() && target.length() > 0 && remaining.length() > 0 && !this.pureFilesCheckBox.isSelected()) {
         this.updatingTruncate = true;
         UserUtil.setHtmlMessage(this.truncatePathPane, this.computerField.getFont(), target, "");
         StringTokenizer tokenizer = new StringTokenizer(remaining, "\\");
         int levels = tokenizer.countTokens();
         this.truncateSpinner.setValue((double) levels);
         this.truncateSpinner.setMaximum((double) levels);
         this.setTruncateEnabled(false);
         this.truncatePanel.setVisible(true);
         this.updatingTruncate = false;
         return;
      }
      if (target.length() == 0) {
         this.truncatePathPane.setText("");
      } else {
         UserUtil.setHtmlMessage(this.truncatePathPane, this.computerField.getFont(), target, remaining);
      }
      this.truncatePathPane.setCaretPosition(0);
      this.updatingTruncate = true;
      // The spinner shows the row's stored level count, which the spinner handler writes into
      // kind.
      this.truncateSpinner.setText(new StringBuilder().append(row.kind).toString());
      this.updatingTruncate = false;
      // The maximum counts the backslashes in sharePath other than in its last character, so
      // "\a\b\c" allows 3 levels and "\a\b\" allows 2. With none, the panel is hidden and the
      // level reset to 0.
      int separators = 0;
      if (row.sharePath != null && row.sharePath.length() != 0) {
         for (int i = 0; i < row.sharePath.length() - 1; i++) {
            if (row.sharePath.charAt(i) == '\\') {
               separators++;
            }
         }
         this.truncateSpinner.setMaximum((double) separators);
      }
      if (separators == 0) {
         this.truncateSpinner.setValue(0.0);
         this.truncatePanel.setVisible(false);
         return;
      }
      this.truncatePanel.setVisible(true);
      this.setTruncateEnabled(true);
   }

   /**
    * Called from the static table mouse and key handlers below; on the original location the
    * truncate panel is left as it is.
    */
   final void updateTruncatePanelIfAlternate() {
      if (this.originalRadio.isSelected()) {
         return;
      }
      this.updateTruncatePanel();
   }

   @Override
   public final boolean createsTempFiles() {
      return this.tempFilesCheckBox.isSelected();
   }

   /**
    * Writes the page into the LocationDialog request: the computer text, flag bit 0x20000000 for
    * the alternate location, and the backup type (0 for pure files on an alternate computer). It
    * adds the truncate level and preview and the dump text, then one code-3 item per row, the
    * code-4 option and credential items, and a code-1007 item. With forceRefresh it also adds
    * forward-slash copies of the code-3 paths.
    */
   @Override
   public final void load(LocationDialog request) {
      request.computerName = this.computerField.getText();
      if (this.alternateRadio.isSelected()) {
         request.flags |= 0x20000000L;
      }

      if (this.pureFilesCheckBox.isSelected() && this.alternateRadio.isSelected()) {
         request.backupType = 0L;
      } else {
         request.backupType = this.profile.status;
      }

      if (this.truncateSpinner.isVisible()) {
         request.truncateLevel = (long) this.truncateSpinner.field.getValue();
      } else {
         request.truncateLevel = 0L;
      }

      // In the extended modes, status 12 restores under alternateProfileId. That id is also
      // written back into the profile, so later requests from this panel use it too.
      if (this.isExtendedMode() && this.profile.status == 12) {
         request.profileId = this.profile.alternateProfileId;
         this.profile.profileId = this.profile.alternateProfileId;
      }

      // truncatedPath is the preview pane's text, sent only while the spinner is visible.
      request.truncatedPath = this.truncateSpinner.isVisible() ? this.truncatePathPane.getText() : null;
      request.dumpLocation = this.dumpField.getText();

      // Each row becomes a code-3 item whose timestamp is the row's size, which is the group id
      // set by reloadTable.
      for (int i = 0; i < this.tableModel.getRowCount(); i++) {
         AuthToken2 item = new AuthToken2();
         item.code = 3;
         item.timestamp = this.tableModel.getEntry(i).size;
         // Status 12 database rows send only the part before the first backslash. reloadTable
         // gives them a restore path of "\" plus the source, so a destination "D" with restore
         // path "\db1" gives "D".
         if (this.profile.status == 12 && !this.pureFilesCheckBox.isSelected()) {
            String path = this.tableModel.getEntry(i).destination + this.tableModel.getEntry(i).restoreTo;
            item.token = path.substring(0, path.indexOf(92));
         } else if (this.isBackupType29()) {
            item.token = this.tableModel.getEntry(i).destination + this.tableModel.getEntry(i).restoreTo;
            if (!item.token.endsWith("\\")) {
               item.token = item.token + "\\";
            }
            if (!this.selectionPanel.isRootSelection()) {
               StringBuilder builder = new StringBuilder().append(item.token);
               String sharePath = this.tableModel.getEntry(i).sharePath;
               String folder = sharePath;
               // append the name of the folder that contains the selected item
               if (sharePath.indexOf(92) != -1) {
                  String parent = sharePath.substring(0, sharePath.lastIndexOf(92));
                  folder = parent.substring(parent.lastIndexOf(92) + 1);
               }
               item.token = builder.append(folder).toString();
            }
         } else if (item.timestamp > 0L) {
            item.token = this.tableModel.getEntry(i).destination + this.tableModel.getEntry(i).restoreTo;
         } else {
            item.token = "\\" + this.tableModel.getEntry(i).source + "\\" + this.tableModel.getEntry(i).destination;
         }

         request.requestItems.add(item);
      }

      // Every certificate of every chosen option becomes a code-4 item, with timestamp the
      // option's id, expiry the certificate id and token its name. The three flags record whether
      // option ids 1, 4 and 0 were given, so the session defaults below are added only for the ids
      // still missing.
      boolean hasKind1 = false;
      boolean hasKind4 = false;
      boolean hasKind0 = false;
      if (this.selectedOptions != null) {
         for (int i = 0; i < this.selectedOptions.items.size(); i++) {
            for (int j = 0; j < this.selectedOptions.getItem(i).certificates.items.size(); j++) {
               AuthToken2 option = new AuthToken2();
               option.code = 4;
               option.timestamp = this.selectedOptions.getItem(i).id;
               if (option.timestamp == 1L) {
                  hasKind1 = true;
               }
               if (option.timestamp == 4L) {
                  hasKind4 = true;
               }
               if (option.timestamp == 0L) {
                  hasKind0 = true;
               }
               option.expiry = this.selectedOptions.getItem(i).certificates.getCertificate(j).id;
               option.token = this.selectedOptions.getItem(i).certificates.getCertificate(j).name;
               request.requestItems.add(option);
            }
         }
      }

      // When a computer was chosen or pure files are on, and no id-1 option came from the dialog,
      // the session user name and decoded password are added under id 1, with expiry 1 and 2.
      if ((this.computerSelected || this.pureFilesCheckBox.isSelected()) && !hasKind1) {
         AuthToken2 login = new AuthToken2();
         login.code = 4;
         login.timestamp = 1L;
         login.expiry = 1L;
         login.token = UserSession.userName;
         request.requestItems.add(login);
         AuthToken2 secret = new AuthToken2();
         secret.code = 4;
         secret.timestamp = 1L;
         secret.expiry = 2L;
         secret.token = StreamCodec.decodeString(UserSession.password);
         request.requestItems.add(secret);
      }

      // Id 0 uses expiry 0 for the user name and 1 for the password, unlike ids 1 and 4, which use
      // 1 and 2.
      if (this.computerSelected && !hasKind0) {
         AuthToken2 login = new AuthToken2();
         login.code = 4;
         login.timestamp = 0L;
         login.expiry = 0L;
         login.token = UserSession.userName;
         request.requestItems.add(login);
         AuthToken2 secret = new AuthToken2();
         secret.code = 4;
         secret.timestamp = 0L;
         secret.expiry = 1L;
         secret.token = StreamCodec.decodeString(UserSession.password);
         request.requestItems.add(secret);
      }

      // Statuses 12 and 15 outside pure files also get id-4 session credentials after a computer
      // choice.
      if ((this.profile.status == 12 || this.profile.status == 15) && this.computerSelected && !hasKind4 && !this.pureFilesCheckBox.isSelected()) {
         AuthToken2 login = new AuthToken2();
         login.code = 4;
         login.timestamp = 4L;
         login.expiry = 1L;
         login.token = UserSession.userName;
         request.requestItems.add(login);
         AuthToken2 secret = new AuthToken2();
         secret.code = 4;
         secret.timestamp = 4L;
         secret.expiry = 2L;
         secret.token = StreamCodec.decodeString(UserSession.password);
         request.requestItems.add(secret);
      }

      // The code-1007 item carries the computer dialog's checked-options flag in active; its other
      // fields are empty.
      AuthToken2 computerItem = new AuthToken2();
      computerItem.code = 1007;
      computerItem.timestamp = 0L;
      computerItem.expiry = 0L;
      computerItem.token = "";
      computerItem.active = this.computerOption;
      request.requestItems.add(computerItem);
      ArrayList list = new ArrayList<>();
      // The forward-slash mappings go into a separate list and are appended after the loop,
      // because adding to request.requestItems while iterating it would throw
      // ConcurrentModificationException. For example, the value "\a\\b" becomes "/a//b", then
      // "/a/b", and is sent as "/a/b/".
      if (this.forceRefresh) {
         // every restore path is added again in forward-slash form
         for (Object element : request.requestItems) {
            AuthToken2 item = (AuthToken2) element;
            if (item.code == 3) {
               String path = item.token.replace("\\", "/").replace("//", "/");
               String unixPath = path + "/";
               AuthToken2 mapping = new AuthToken2();
               mapping.code = 5005;
               // Each mapping keeps the timestamp of the code-3 item it copies, so it carries the
               // same row id as its source item.
               mapping.timestamp = item.timestamp;
               mapping.expiry = 0L;
               mapping.token = unixPath;
               mapping.active = true;
               list.add(mapping);
            }
            AuthToken2 placeholder = new AuthToken2();
            placeholder.code = 5005;
            placeholder.timestamp = 0L;
            placeholder.expiry = 0L;
            placeholder.token = "";
            placeholder.active = true;
         }
         for (Object element : list) {
            request.requestItems.add(element);
         }
      }
   }

   /**
    * Sends the current login for status 29 (kind 28) or statuses 10 and 11 (kind 1); any other
    * type returns before a request is built. The login goes as sequence 1 and a non-empty password
    * as sequence 2, encrypted with UserUtil only for status 11. Exceptions go to ExceptionHandler.
    */
   final void sendCredentials() {
      try {
         TradeRecord request = new TradeRecord();
         int kind;
         if (this.isBackupType29()) {
            kind = 28;
         } else {
            if (this.profile.status != 11 && this.profile.status != 10) {
               return;
            }
            kind = 1;
         }
         request.createdAt = kind;
         request.label = this.computerPath;
         UserDetails login = new UserDetails();
         login.sequence = 1L;
         login.generation = 0L;
         login.name = "";
         login.version = 0;
         login.description = this.loginName;
         request.requestItems.add(login);
         if (this.password.length() > 0) {
            UserDetails secret = new UserDetails();
            secret.sequence = 2L;
            secret.generation = 0L;
            secret.name = UserUtil.encrypt("");
            secret.version = 1;
            if (this.profile.status == 11) {
               secret.description = UserUtil.encrypt(this.password);
            } else {
               secret.description = this.password;
            }
            request.requestItems.add(secret);
         }
         this.api.execute(request, TradeRecord.KIND_1);
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }
   }

   /**
    * Tells the server which backup type is in use: 0 for pure files, the profile status otherwise.
    * The request goes out only when that type differs from currentBackupType, which is updated
    * only when showError reports 0; status 12 with pure files checked sends 0, and unchecking
    * sends 12 again. In panel mode 0 on the original location without pure files, credentials are
    * rechecked afterwards.
    */
   final void updateBackupType() {
      try {
         MailboxPickerDialog request = new MailboxPickerDialog();
         if (this.pureFilesCheckBox.isSelected()) {
            request.backupType = 0L;
            // Both option lists are emptied while pureFilesActive is set, so load sends none of
            // their code-4 items.
            if (this.pureFilesActive) {
               if (this.selectedOptions != null) {
                  this.selectedOptions.items.clear();
               }
               if (this.originalOptions != null) {
                  this.originalOptions.items.clear();
               }
            }
         } else {
            request.backupType = this.profile.status;
         }
         if (request.backupType != this.currentBackupType) {
            this.api.execute(request, MailboxPickerDialog.KIND_COUNT);
            if (Dialogs.showError(this, request) == 0) {
               this.currentBackupType = request.backupType;
            }
            if (this.panelMode == 0 && !this.pureFilesCheckBox.isSelected() && !this.alternateRadio.isSelected()) {
               this.checkCredentials();
            }
         }
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }
   }

   /**
    * Asks the server to verify the profile's credentials for its computer, with createdAt -1 in
    * the extended modes and -2 otherwise. Non-empty info text is shown as a credential error and
    * disables Next; empty text clears the error.
    */
   private void checkCredentials() {
      try {
         TradeRecord request = new TradeRecord();
         if (this.isExtendedMode()) {
            request.createdAt = -1L;
         } else {
            request.createdAt = -2L;
         }
         request.updatedAt = this.profile.profileId;
         request.label = this.profile.computer;
         this.api.execute(request, TradeRecord.KIND_1);
         String error;
         if ((error = request.info.text).length() > 0) {
            this.showCredentialError(true, Messages.format("dialogs.restore.panel.SelectLocation_Linux.CredentialError", error));
            return;
         }
         this.showCredentialError(false, error);
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }
   }

   /**
    * For statuses 12 and 15 without pure files, opens a DirectorySelectDialog rooted at a location
    * derived from the dump field and the computer's host. Otherwise it opens a
    * DirectoryPickerDialog on the computer and writes the chosen directory back into the dump
    * field.
    */
   final void browseDumpLocation() {
      if (this.isOracleOrDb2Restore()) {
         // An empty computer shows a message, but the method carries on.
         if (this.computerField.getText().length() == 0) {
            Dialogs.showMessage(this.title, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SelectRestoreLocation"));
         }
         // Shares are reloaded only on the first browse after refreshCredentials was set; clearing
         // it also disables the credential editor.
         if (this.refreshCredentials) {
            this.credentialEditor.subPath = this.computerField.getText();
            if (this.profile.status == 15 && !this.pureFilesCheckBox.isSelected()) {
               this.credentialEditor.serverName = this.instanceName;
            } else {
               this.credentialEditor.serverName = "";
            }
            this.credentialEditor.loadShares();
         }
         this.refreshCredentials = false;
         this.credentialEditor.enabled = this.refreshCredentials;
         String[] selection = new String[1];
         selection[0] = "";
         String serverPrefix = "";
         if (this.profile.status == 12) {
            serverPrefix = "Oracle Server\\";
         } else if (this.profile.status == 15) {
            serverPrefix = "DB2 Server\\";
         }
         // Only a computer text containing "Oracle Server\" or "DB2 Server\" opens the dialog.
         // With dump part "Local File System", host "localhost" gives "Local File System\My
         // Computer" and host "db1" gives "NFS\db1". Any other dump part gives "Local File
         // System\My Computer" for localhost, or the part plus the host, such as "NAS\db1".
         if (this.computerField.getText().indexOf(serverPrefix) >= 0) {
            String dumpText = this.dumpField.getText();
            int separator = dumpText.indexOf(92);
            String dumpRoot = dumpText.substring(0, separator);
            int computerSeparator = this.computerField.getText().indexOf(92);
            String host = this.computerField.getText().substring(computerSeparator + 1);
            String root;
            if (dumpRoot.equalsIgnoreCase("Local File System")) {
               if (!host.equalsIgnoreCase("localhost")) {
                  root = "NFS\\" + host;
               } else {
                  root = "Local File System\\My Computer";
               }
            } else if (!dumpRoot.equalsIgnoreCase("Local File System") && host.equalsIgnoreCase("localhost")) {
               root = "Local File System\\My Computer";
            } else {
               root = dumpRoot + "\\" + host;
            }
            String computerText = this.computerField.getText();
            String dumpPrefix = this.dumpField.getText().substring(0, root.indexOf(92));
            long profileId = this.profile.profileId;
            // Options with id 4 or 21 make the dialog browse with profile id 0 instead of the
            // profile's own id.
            if (this.selectedOptions != null && this.selectedOptions.items.size() != 0
                  && (this.selectedOptions.containsId(4L) || this.selectedOptions.containsId(21L))) {
               profileId = 0L;
            }
            DirectorySelectDialog dialog = new DirectorySelectDialog(this.title, this.api, root, computerText + "\\\\" + dumpPrefix + "\\\\", selection, false, profileId, true);
            dialog.setLocation(GuiUtils.getCenteredLocation(this.title, dialog));
            // The modal dialog sits on the wizard's pending queue only while it is shown.
            this.title.pendingActions.enqueue(dialog);
            dialog.show();
            this.title.pendingActions.cancel(dialog);
            if (dialog.getResult() == 1 && dialog.getSelectedDirectory().length() > 0) {
               String selected = dialog.getSelectedDirectory();
               // Keeps the root, followed by the selected directory from its first doubled
               // backslash on, so a selection "x\\dir" becomes the root followed by "\\dir".
               this.dumpField.setText(root + selected.substring(selected.indexOf("\\\\")));
            }
         }
         return;
      }
      DirectoryPickerDialog dialog = new DirectoryPickerDialog(this.title, this.api, this.computer + "\\\\", this.dumpField.getText());
      dialog.setLocationRelativeTo(this.title);
      dialog.show();
      if (dialog.getResult() == 1) {
         this.dumpField.setText(dialog.initialize());
      }
   }

   /**
    * Selects an alternate computer under the wizard's lock. A ReentryException from enter ends the
    * call quietly, and finally still exits the lock and hides the glass pane. The backup type is
    * sent before the dialog, and computerSelected is set before it and cleared if the dialog is
    * not accepted. The table is then enabled only with a computer text and an editable type.
    */
   final void selectComputer() {
      try {
         this.buffer.enter();
         this.updateBackupType();
         this.computerSelected = true;
         if (!this.showComputerDialog()) {
            this.computerSelected = false;
         }
         if (this.computerField.getText().compareTo("") == 0) {
            this.table.setEnabled(false);
         } else {
            this.table.setEnabled(this.canEditTable());
         }
      } catch (ReentryException e) {
         return;
      } finally {
         this.buffer.exit();
         this.title.getGlassPane().setVisible(false);
      }
   }

   /**
    * Applies the computer dialog's result. On result 1 it takes the options, reading certificate
    * 17 as the instance name, 1 as the login and 2 as the password. It sets the computer and
    * computerPath and moves the dump field to the new host. It then sends credentials, rebuilds
    * the editor, reloads the table and refreshes truncation, in that order, since reloadTable
    * installs the new editor. Any other result only resends the profile's credentials for status
    * 29, and returns false.
    */
   public final boolean onComputerSelected(SelectComputerLinuxDialog dialog) {
      if (dialog.getResult() == 1) {
         if (this.pureFilesCheckBox.isSelected()) {
            this.pureFilesActive = false;
         }
         this.refreshCredentials = true;
         this.credentialEditor.enabled = this.refreshCredentials;
         String selectedComputer = dialog.getComputerName();
         this.selectedOptions = dialog.getEntries();
         String instancePath = "";
         // A certificate with id 17 ends the scan of its own option's certificates, so ids 1 and 2
         // after it in that option are not read; the remaining options are still scanned.
         for (int i = 0; i < this.selectedOptions.items.size(); i++) {
            for (int j = 0; j < this.selectedOptions.getItem(i).certificates.items.size(); j++) {
               if (this.selectedOptions.getItem(i).certificates.getCertificate(j).id == 17L) {
                  instancePath = "\\\\" + this.selectedOptions.getItem(i).certificates.getCertificate(j).name;
                  this.instanceName = this.selectedOptions.getItem(i).certificates.getCertificate(j).name;
                  break;
               }
               if (this.selectedOptions.getItem(i).certificates.getCertificate(j).id == 1L && this.selectedOptions.getItem(i).certificates.getCertificate(j).name != null) {
                  this.profile.loginName = this.selectedOptions.getItem(i).certificates.getCertificate(j).name;
                  this.loginName = this.profile.loginName;
               } else if (this.selectedOptions.getItem(i).certificates.getCertificate(j).id == 2L && this.selectedOptions.getItem(i).certificates.getCertificate(j).name != null) {
                  this.profile.password = this.selectedOptions.getItem(i).certificates.getCertificate(j).name;
                  this.password = this.profile.password;
               }
            }
         }
         this.computerField.setText(selectedComputer);
         this.computer = selectedComputer;
         // computerPath adds the instance after a doubled backslash, so "DB2 Server\host" with
         // instance "INST" becomes "DB2 Server\host\\INST".
         this.computerPath = selectedComputer + instancePath;
         this.originalActive = false;
         // Moves the dump path to the new host. Dump "Local File System\My Computer\\dir", result
         // name "NFS" and computer "Oracle Server\db1" give "NFS\db1\\dir", and host "localhost"
         // is shown as "My Computer". Without a separator in both texts, the field is kept. The
         // dump browser then opens, except for status 12 without the dialog's selection flag.
         if (this.dumpField.isVisible() && this.isOracleOrDb2Restore()) {
            String dumpText = this.dumpField.getText();
            String resultName = dialog.getResultName();
            int pathStart = dumpText.indexOf("\\\\");
            String dumpPath = null;
            if (pathStart > 0) {
               dumpPath = dumpText.substring(pathStart);
            }
            int separator = selectedComputer.indexOf(92);
            String host = null;
            if (separator > 0 && (host = selectedComputer.substring(separator + 1)).equals("localhost")) {
               host = "My Computer";
            }
            if (separator > 0 && pathStart > 0) {
               this.dumpField.setText(resultName + "\\" + host + dumpPath);
            }
            if (this.profile.status != 12 || dialog.isSelectionFlag()) {
               this.browseDumpLocation();
            }
         }
         this.sendCredentials();
         this.createCredentialEditor();
         this.reloadTable();
         this.updateTruncatePanel();
         // For status 12 with an instance, columns 0 and 1 of every row are set to the instance
         // path.
         if (this.profile.status == 12 && instancePath.length() > 0) {
            for (int i = 0; i < this.table.getRowCount(); i++) {
               this.table.setValueAt(instancePath, i, 1);
               this.table.setValueAt(instancePath, i, 0);
            }
         }
         return true;
      }
      if (this.isBackupType29()) {
         this.loginName = this.profile.loginName;
         this.password = this.profile.password;
         this.sendCredentials();
      }
      return false;
   }

   /**
    * Shows the modal computer dialog after committing edits and matching the controls to the
    * radio. With forceRefresh the profile's computer fields are cleared, its status is set to 0,
    * and the server is told type 0 first; any failure there returns false without showing the
    * dialog. Returns true for any result other than 0, and records whether options were checked.
    */
   private boolean showComputerDialog() {
      this.title.getGlassPane().setVisible(true);
      this.stopEditing();
      if (!this.originalRadio.isSelected()) {
         this.updateTruncatePanel();
      }
      this.computerField.setEnabled(this.alternateRadio.isSelected());
      this.browseComputerButton.setEnabled(this.alternateRadio.isSelected());
      this.tableModel.setEditable(this.alternateRadio.isSelected());
      if (this.forceRefresh) {
         this.profile.computer = "";
         this.profile.computerName = "";
         this.profile.status = 0;
         this.profile.serverName = "";
         MailboxPickerDialog request = new MailboxPickerDialog();
         request.backupType = 0L;
         try {
            this.api.execute(request, MailboxPickerDialog.KIND_COUNT);
         } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
         }
         if (Dialogs.hasMessage(request)) {
            Dialogs.showError(this, request);
            return false;
         }
      }
      SelectComputerLinuxDialog dialog = new SelectComputerLinuxDialog(this, this.title, true, this.profile, this.api);
      dialog.setLocation(GuiUtils.getCenteredLocation(this.title, dialog));
      this.title.pendingActions.enqueue(dialog);
      dialog.show();
      this.title.pendingActions.cancel(dialog);
      this.computerOption = dialog.hasCheckedOptions();
      return dialog.getResult() != 0;
   }

   /**
    * Reacts to a location choice under the wizard's lock. User events are ignored once the page
    * has left the original location, while canEnter calls it with null to run regardless. It
    * refreshes credentials and rows, then loads the original location or runs the alternate flow.
    * Finally it sets the enabled state of the table, the computer controls, the pure-files box and
    * the dump controls, and leaves originalActive false.
    */
   private void onApply(ActionEvent event) {
      try {
         this.buffer.enter();
         if (!this.originalActive && event != null) {
            return;
         }
         this.title.getGlassPane().setVisible(true);
         this.stopEditing();
         this.refreshCredentials = true;
         this.credentialEditor.enabled = this.refreshCredentials;
         // selectComputer takes the same lock itself, so the lock is released around the call;
         // holding it would make selectComputer end at once with a ReentryException.
         if (JavaUserAdvanced.requiresComputerSelection()) {
            this.buffer.exit();
            this.selectComputer();
            this.buffer.enter();
         } else if (this.panelMode == 0) {
            // In panel mode 0, statuses 10 and 11 use the session user and decoded password as the
            // login and send them before the type, editor and rows are rebuilt.
            if (this.profile.status == 11 || this.profile.status == 10) {
               this.loginName = UserSession.userName;
               this.password = StreamCodec.decodeString(UserSession.password);
               this.sendCredentials();
            }
            this.updateBackupType();
            this.createCredentialEditor();
            this.reloadTable();
         }
         if (this.originalRadio.isSelected()) {
            this.loadOriginalLocation();
            this.reloadTable();
         } else if (this.isExtendedMode()) {
            this.updateBackupType();
            // When the extended-mode dialog is not accepted, the page falls back to the original
            // location through onLocationModeChanged with a null event, which bypasses its
            // originalActive gate.
            if (!this.showComputerDialog()) {
               this.originalRadio.setSelected(true);
               this.onLocationModeChanged(null);
               return;
            }
            this.updateTruncatePanel();
            this.optionsPanel.setVisible(false);
            if (this.computerField.getText().compareTo("") == 0) {
               this.table.setEnabled(false);
            } else {
               this.table.setEnabled(this.canEditTable());
            }
         } else {
            this.updateTruncatePanel();
            this.optionsPanel.setVisible(false);
         }
         if (!this.canEditTable()) {
            this.table.setEnabled(false);
         } else {
            this.table.setEnabled(true);
         }
         this.computerField.setEnabled(this.alternateRadio.isSelected());
         if (this.originalRadio.isSelected()) {
            this.pureFilesCheckBox.setSelected(false);
         }
         // Pure files are not offered when the dump field names the pipe or buffer entries, or
         // when the profile's dump location starts with "DS-PIPE".
         boolean pureFilesAllowed = true;
         if (this.dumpField.getText().equals(Messages.getString("tree.dump.dsclientPipe"))
               || this.dumpField.getText().equals(Messages.getString("tree.dump.dsclientBuffer"))
               || this.profile.dumpLocation.startsWith("DS-PIPE")) {
            pureFilesAllowed = false;
         }
         this.pureFilesCheckBox.setEnabled(pureFilesAllowed);
         this.browseComputerButton.setEnabled(this.alternateRadio.isSelected());
         this.tableModel.setEditable(this.alternateRadio.isSelected());
         this.updateDumpControlsVisibility();
         this.updateDumpBrowseButton();
         this.originalActive = false;
      } catch (ReentryException e) {
         return;
      } finally {
         this.buffer.exit();
         this.title.getGlassPane().setVisible(false);
      }
   }

   /**
    * Reacts to a location choice. User events are ignored while the original location is active.
    * Choosing original unchecks pure files (resending the type), reloads the original location and
    * rows, and hides truncation. Both choices then match the controls to the radio, disable the
    * pure-files box, hide the unused column, and set the temp-files box to what the selection
    * supports.
    */
   private void onLocationModeChanged(ActionEvent event) {
      if (this.originalActive && event != null) {
         return;
      }
      this.title.getGlassPane().setVisible(true);
      this.stopEditing();
      this.computerSelected = false;
      if (this.originalRadio.isSelected()) {
         if (this.pureFilesCheckBox.isSelected()) {
            this.pureFilesCheckBox.setSelected(false);
            this.updateBackupType();
         }

         this.loadOriginalLocation();
         this.reloadTable();
         this.truncatePanel.setVisible(false);
      }

      this.computerField.setEnabled(this.alternateRadio.isSelected());
      this.browseComputerButton.setEnabled(this.alternateRadio.isSelected());
      this.tableModel.setEditable(this.alternateRadio.isSelected());
      this.title.getGlassPane().setVisible(false);
      this.pureFilesCheckBox.setEnabled(false);
      if (this.isDatabaseType()) {
         if (!this.isFileRestore()) {
            this.table.getColumnModel().getColumn(3).setMinWidth(0);
            this.table.getColumnModel().getColumn(3).setPreferredWidth(0);
            this.table.getColumnModel().getColumn(3).setMaxWidth(0);
         } else {
            this.table.getColumnModel().getColumn(2).setMinWidth(0);
            this.table.getColumnModel().getColumn(2).setPreferredWidth(0);
            this.table.getColumnModel().getColumn(2).setMaxWidth(0);
         }
      }

      this.updateDumpControlsVisibility();
      this.updateDumpBrowseButton();
      this.tempFilesCheckBox.setVisible(this.selectionPanel.supportsTempFiles());
      this.tempFilesCheckBox.setSelected(this.selectionPanel.supportsTempFiles());
   }

   /**
    * For status 15 without pure files, a restore path in column 3 that is 10 or more characters
    * long after trimming fails: "\SAMPLEDB1" has 10 and is rejected, while "\SAMPLE" passes. Other
    * types always pass.
    */
   private boolean checkDatabaseNameLengths() {
      if (this.pureFilesCheckBox.isSelected()) {
         return true;
      }
      if (this.profile.status == 15) {
         int rowCount = this.table.getRowCount();

         for (int i = 0; i < rowCount; i++) {
            if (this.table.getValueAt(i, 3).toString().trim().length() >= 10) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Validates the page before moving on, in this order: extended-mode option checks on the
    * original location, a destination in every row on the alternate location, a computer, a dump
    * location on the same host, name lengths, row destinations and the overwrite confirmation. It
    * returns false at the first failure, usually after a message. On success the server group rows
    * are appended.
    */
   @Override
   public final boolean canGoNext() {
      this.valid = true;
      this.stopEditing();
      if (this.isExtendedMode() && this.originalRadio.isSelected() && this.anyOptionSelected()) {
         if (this.computerField.getText().trim().length() == 0) {
            return false;
         }
         String text = this.computerField.getText();
         // The path to check is the computer text, a doubled backslash and the names of every
         // id-17 certificate. A FolderNode on it with no children fails the check, and only on
         // success do the confirmed options become selectedOptions.
         String path = text + "\\\\";
         if (!this.optionsList.confirmChanges(this.title, this.originalOptions, this.api)) {
            return false;
         }
         for (int i = 0; i < this.originalOptions.items.size(); i++) {
            for (int j = 0; j < this.originalOptions.getItem(i).certificates.items.size(); j++) {
               if (this.originalOptions.getItem(i).certificates.getCertificate(j).id == 17L) {
                  path = path + this.originalOptions.getItem(i).certificates.getCertificate(j).name;
               }
            }
         }
         FolderNode root = new FolderNode("???", 0, path, this.api, this, 2);
         if (root.getChildCount() == 0) {
            return false;
         }
         this.selectedOptions = this.originalOptions;
      }
      // With no option checked, the extended original location must pass
      // KeepAliveHandler.hasNotifications for the computer path.
      if (this.isExtendedMode() && this.originalRadio.isSelected() && !this.anyOptionSelected() && this.computerField.getText() != null && this.computerField.getText().length() > 0
            && !KeepAliveHandler.hasNotifications(this.computerField.getText() + "\\\\", 1, this.api, this)) {
         return false;
      }
      // Statuses 12 and 15 take the destination from column 3 and all others from column 2, where
      // a null cell fails as well as an empty one.
      if (this.alternateRadio.isSelected()) {
         this.table.setEditingRow(0);
         this.table.setEditingColumn(3);

         for (int i = 0; i < this.table.getRowCount(); i++) {
            String value;
            if (this.profile.status != 15 && this.profile.status != 12) {
               if (this.table.getValueAt(i, 2) == null) {
                  Dialogs.showMessage(this.title, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SelectDest"));
                  return false;
               }

               value = this.table.getValueAt(i, 2).toString().trim();
            } else {
               value = this.table.getValueAt(i, 3).toString().trim();
            }

            if (value.compareTo("") == 0) {
               Dialogs.showMessage(this.title, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SelectDest"));
               return false;
            }
         }
      }

      if (this.computerField.getText() != null && this.computerField.getText().length() != 0) {
         if (this.dumpField.isVisible()) {
            if (this.dumpField.getText() == null || this.dumpField.getText().length() == 0) {
               Dialogs.showMessage(this.title, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SelectDumpLocation"));
               return false;
            }

            // the dump location has to be on the computer that is restored to
            boolean matches;
            if (this.profile.status != 12 && this.profile.status != 15) {
               matches = true;
            } else {
               // The host is the computer text after its first backslash. The dump host lies
               // between the dump's first backslash and its first doubled backslash. "Oracle
               // Server\localhost" matches "Local File System\My Computer\\x", and "DB2
               // Server\db1" matches "NFS\db1\\x".
               int separator;
               if ((separator = this.computerField.getText().indexOf(92)) >= 0) {
                  String host = this.computerField.getText().substring(separator + 1);
                  int dumpSeparator = this.dumpField.getText().indexOf(92);
                  int pathStart = this.dumpField.getText().indexOf("\\\\");
                  if (dumpSeparator < 0 || pathStart < 0) {
                     matches = false;
                  } else {
                     String dumpHost = this.dumpField.getText().substring(dumpSeparator + 1, pathStart);
                     matches = host.equals("localhost") && dumpHost.equals("My Computer") || host.equals(dumpHost);
                  }
               } else {
                  matches = false;
               }
            }

            if (!matches) {
               Dialogs.showMessage(this.title, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SelectDumpLocation"));
               return false;
            }
         }

         if (!this.valid) {
            return false;
         }
         if (!this.checkDatabaseNameLengths()) {
            Dialogs.showMessage(this.title, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.TooLongDBName"));
            return false;
         }
         if (!this.validateDestinations()) {
            return false;
         }
         // Status 29 asks for overwrite confirmation whenever pure files are on; other types
         // follow the selection panel's overwriteExisting.
         boolean overwrite;
         if (!this.isBackupType29()) {
            overwrite = this.selectionPanel.overwriteExisting;
         } else {
            overwrite = this.pureFilesCheckBox.isSelected();
         }
         if (overwrite && JOptionPane.YES_OPTION != Dialogs.confirm(this.title, Messages.getString("dialogs.restore.OverWriteWarning"))) {
            return false;
         }

         // After a successful check, server group rows are added back to the table, with the dump
         // location placed first when one is needed. canEnter removes them again on the next
         // visit.
         if (!this.pureFilesCheckBox.isSelected()) {
            Iterator iterator = this.serverGroups.iterator();

            for (int i = 0; i < this.serverGroups.size(); i++) {
               this.typedRows.clear(i);
            }

            while (iterator.hasNext()) {
               MediaEntry group = (MediaEntry) iterator.next();
               LinuxLocationEntry row = new LinuxLocationEntry();
               row.icon = FileTableModel2.iconFor(group.index, this.profile.status, 0L);
               row.type = group.index;
               row.size = group.id;
               row.source = group.label;
               if (row.type != 0) {
                  this.typedRows.set(this.tableModel.getRowCount());
               }
               row.destination = group.label;
               // With a dump location, the group row's destination is the dump text, a doubled
               // backslash and the label, for example "NFS\db1\\dir\\srv".
               if (this.isDumpLocationNeeded()) {
                  row.destination = this.dumpField.getText() + "\\\\" + row.destination;
               }
               this.tableModel.addEntry(row);
            }
         }
         return true;
      }
      Dialogs.showMessage(this.title, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SelectRestoreLocation"));
      return false;
   }

   /**
    * Going back commits any edit and is never blocked.
    */
   @Override
   public final boolean canGoBack() {
      this.stopEditing();
      return true;
   }

   @Override
   public final boolean applyPage() {
      return true;
   }

   /**
    * Prepares the page on each visit. In the extended modes on the original location it loads the
    * options list for the computer and its dump kind; otherwise it hides the list. A changed
    * selection resets the page to the original location. It then refreshes truncation, the dump
    * default and the temp-files box, and drops the server group rows left by canGoNext. With
    * forceRefresh it switches to the alternate flow.
    */
   @Override
   public final boolean canEnter() {
      if (this.isExtendedMode() && this.originalRadio.isSelected()) {
         Dimension size = this.optionsList.getSize();
         String text = this.computerField.getText();
         // The options list is loaded for the computer text, a doubled backslash and the dump
         // location's leading kind, for example the computer plus "\\NFS" when the dump starts
         // with "NFS". Any other dump location uses the computer text alone.
         if (this.profile.dumpLocation.startsWith("DS-PIPE")) {
            text = text + "\\\\DS-PIPE";
         } else if (this.profile.dumpLocation.startsWith("UNIX-SSH")) {
            text = text + "\\\\UNIX-SSH";
         } else if (this.profile.dumpLocation.startsWith("NFS")) {
            text = text + "\\\\NFS";
         } else if (this.profile.dumpLocation.startsWith("NAS")) {
            text = text + "\\\\NAS";
         } else if (this.profile.dumpLocation.startsWith("Local File System")) {
            text = text + "\\\\Local File System";
         }
         Dimension newSize = this.optionsList.load(this.api, text);
         JCheckBox[] boxes;
         // The first option starts checked unless the profile's computer name starts with
         // "UNIX-SSH", "NFS", "Local File System" or "NAS".
         if ((boxes = this.optionsList.getCheckBoxes()).length > 0) {
            if (!this.profile.computerName.startsWith("UNIX-SSH") && !this.profile.computerName.startsWith("NFS")
                  && !this.profile.computerName.startsWith("Local File System") && !this.profile.computerName.startsWith("NAS")) {
               boxes[0].setSelected(true);
            } else {
               boxes[0].setSelected(false);
            }
         }

         // A change in the list's height needs the three layouts redone so that the new rows fit.
         if (size.height != newSize.height) {
            this.doLayout();
            this.optionsPanel.doLayout();
            this.optionsList.doLayout();
         }

         if (this.profile.dumpLocation.startsWith("DS-PIPE")) {
            // A DS-PIPE dump disables the list item at index 4.
            this.optionsList.setItemEnabled(4, false);
         }
      } else {
         this.optionsPanel.setVisible(false);
      }

      // A changed selection panel count means the rows no longer match, so they are rebuilt from
      // the original location.
      if (this.selectionVersion != this.selectionPanel.getChangeCount()) {
         this.selectionVersion = this.selectionPanel.getChangeCount();
         this.originalRadio.setSelected(true);
         this.onLocationModeChanged(null);
      }
      this.updateTruncatePanel();
      this.computerSelected = false;
      // An empty dump field takes the profile's dump location as its default.
      if (this.dumpField.getText().length() == 0) {
         this.dumpField.setText(this.profile.dumpLocation);
      }
      this.updateDumpBrowseButton();
      this.tempFilesCheckBox.setVisible(this.selectionPanel.supportsTempFiles() && !this.pureFilesCheckBox.isSelected());
      if (!this.selectionPanel.supportsTempFiles()) {
         this.tempFilesCheckBox.setSelected(this.selectionPanel.supportsTempFiles());
      }
      if (!this.pureFilesCheckBox.isSelected()) {
         // rows that only stand for a server group are dropped
         List rows = new ArrayList<>(this.tableModel.getRowCount());
         for (int i = 0; i < this.tableModel.getRowCount(); i++) {
            LinuxLocationEntry row = this.tableModel.getEntry(i);
            Object source = this.tableModel.getValueAt(i, 1);
            boolean grouped = false;
            for (MediaEntry group : (List<MediaEntry>) this.serverGroups) {
               if (group.label.compareTo(source.toString()) == 0) {
                  grouped = true;
                  break;
               }
            }
            if (!grouped) {
               rows.add(row);
            }
         }
         this.tableModel.clear();
         this.tableModel.setEntries(rows);
         this.table.setModel(this.tableModel);
      }
      // forceRefresh locks the page to the alternate location and runs onApply with a null event,
      // which skips its originalActive gate. The rows stay read-only while the computer controls
      // are enabled.
      if (this.forceRefresh) {
         this.alternateRadio.setSelected(true);
         this.originalRadio.setEnabled(false);
         this.onApply((ActionEvent) null);
         this.updateTruncatePanel();
         this.computerField.setEnabled(true);
         this.browseComputerButton.setEnabled(true);
         this.tableModel.setEditable(false);
      }
      return true;
   }

   @Override
   public final String getPageDescription() {
      return this.description;
   }

   @Override
   public final void setTitle(String description) {
      this.description = description;
   }

   @Override
   public final JComponent getPanel() {
      return this;
   }

   @Override
   public final void execute() {
      this.pendingActions.runPending();
   }

   /**
    * Reports only whether pure files are checked; isSingleUse below returns the same.
    */
   @Override
   public final boolean isPageValid() {
      return this.pureFilesCheckBox.isSelected();
   }

   /**
    * Opens a directory dialog for one row's restore path and returns the chosen directory, or
    * current when the dialog is cancelled or refused. A computer must be set, and a file-style
    * restore needs the row's share in column 2 first. Database restores without pure files start
    * with an empty selection and hide files. The profile id is passed only when the computer text
    * equals the profile's computer name. The row's restoreTo is written directly, and the glass
    * pane is hidden on every path.
    */
   @Override
   public final String choose(String current, int row, int column) {
      this.title.initialize();
      DirectorySelectDialog dialog = null;
      if (this.computerField.getText() != null && this.computerField.getText().length() != 0) {
         try {
            Object value;
            String share;
            if ((value = this.tableModel.getValueAt(row, 2)) == null) {
               share = "";
            } else {
               share = value.toString();
            }
            if (share.length() == 0 && (!this.isDatabaseType() || this.isDatabaseType() && this.pureFilesCheckBox.isSelected())) {
               Dialogs.showMessage(this.title, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SelectDestFirst"));
               this.title.hideGlassPane();
               return current;
            }
            String[] selection = new String[1];
            selection[0] = share;
            if (this.isDatabaseType() && !this.pureFilesCheckBox.isSelected()) {
               selection[0] = "";
            }
            boolean showFiles = true;
            if (this.isDatabaseType() && !this.pureFilesCheckBox.isSelected()) {
               showFiles = false;
            }
            long profileId = 0L;
            if (this.computerField.getText().compareTo(this.profile.computerName) == 0) {
               profileId = this.profile.profileId;
            }
            dialog = new DirectorySelectDialog(this.title, this.api, this.computerField.getText(), this.computerField.getText() + "\\\\", selection, showFiles, profileId, false);
            dialog.setLocation(GuiUtils.getCenteredLocation(this.title, dialog));
            this.title.pendingActions.enqueue(dialog);
            dialog.show();
            this.title.pendingActions.cancel(dialog);
            LinuxLocationEntry entry = this.tableModel.getEntry(row);
            if (dialog.getResult() == 1) {
               entry.restoreTo = dialog.getSelectedDirectory();
            } else {
               entry.restoreTo = current;
            }
            this.updateTruncatePanel();
         } catch (Exception e) {
            ExceptionHandler.handle(e);
         } finally {
            this.title.hideGlassPane();
         }
         if (dialog != null && dialog.getResult() == 1) {
            return dialog.getSelectedDirectory();
         }
         return current;
      }
      Dialogs.showMessage(this.title, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SelectDestComputer"));
      this.title.hideGlassPane();
      return current;
   }

   @Override
   public final boolean isSingleUse() {
      return this.pureFilesCheckBox.isSelected();
   }

   /**
    * True when at least one checkbox of the options list is selected; an empty list gives false.
    */
   private boolean anyOptionSelected() {
      JCheckBox[] boxes = this.optionsList.getCheckBoxes();
      boolean selected = false;
      for (int i = 0; i < boxes.length; i++) {
         if (boxes[i].isSelected()) {
            selected = true;
            break;
         }
      }
      return selected;
   }

   final boolean isBackupType29() {
      return this.profile.status == 29;
   }

   /**
    * Summarises the target: the computer text for status 29 in the extended modes. Otherwise it is
    * the computer, plus a doubled backslash, the dump text and another doubled backslash when a
    * dump location applies, so "NFS\db1" with dump "x" gives "NFS\db1\\x\\".
    */
   @Override
   public final String getStatus() {
      if (this.isExtendedMode() && this.isBackupType29()) {
         return this.computerField.getText();
      }
      String path = this.computer;
      if (this.isOracleOrDb2Restore() || this.isDumpLocationNeeded()) {
         path = path + "\\\\" + this.dumpField.getText() + "\\\\";
      }
      return path;
   }

   /**
    * Table mouse handler that refreshes the truncate controls on the alternate location.
    */
   static void access$300(RestoreLocationPanel2 panel, MouseEvent event) {
      panel.updateTruncatePanelIfAlternate();
   }

   /**
    * Key handler: while a cell is being edited, focus goes back to the editor instead of
    * refreshing truncation.
    */
   static void access$400(RestoreLocationPanel2 panel, KeyEvent event) {
      if (panel.table.isEditing()) {
         panel.table.getEditorComponent().requestFocus();
         return;
      }
      panel.updateTruncatePanelIfAlternate();
   }

   /**
    * Forwards a location action to onLocationModeChanged, where a non-null event is subject to the
    * originalActive gate.
    */
   static void access$500(RestoreLocationPanel2 panel, ActionEvent event) {
      panel.onLocationModeChanged(event);
   }

   /**
    * Forwards a location action to onApply, where a non-null event is ignored once originalActive
    * is false.
    */
   static void access$600(RestoreLocationPanel2 panel, ActionEvent event) {
      panel.onApply(event);
   }

   /**
    * Focus handler that commits any edit, refreshes truncation away from the original location,
    * and ties the computer field, browse button and table editability to the alternate radio.
    */
   static void access$700(RestoreLocationPanel2 panel, FocusEvent event) {
      panel.stopEditing();
      if (!panel.originalRadio.isSelected()) {
         panel.updateTruncatePanel();
      }
      panel.computerField.setEnabled(panel.alternateRadio.isSelected());
      panel.browseComputerButton.setEnabled(panel.alternateRadio.isSelected());
      panel.tableModel.setEditable(panel.alternateRadio.isSelected());
   }

   /**
    * Forwards the computer browse action to selectComputer.
    */
   static void access$800(RestoreLocationPanel2 panel, ActionEvent event) {
      panel.selectComputer();
   }

   /**
    * Mouse handler with the same steps as the focus handler above.
    */
   static void access$900(RestoreLocationPanel2 panel, MouseEvent event) {
      panel.stopEditing();
      if (!panel.originalRadio.isSelected()) {
         panel.updateTruncatePanel();
      }
      panel.computerField.setEnabled(panel.alternateRadio.isSelected());
      panel.browseComputerButton.setEnabled(panel.alternateRadio.isSelected());
      panel.tableModel.setEditable(panel.alternateRadio.isSelected());
   }

   /**
    * Spinner handler that applies the truncate level to the selected row, skipping changes made by
    * code through updatingTruncate. With no selection it selects row 0 only when the alternate
    * location has exactly one row; otherwise it hides the panel. The level is clamped to the
    * spinner maximum, and nothing changes while row 0 has no value in column 2. The stripped path
    * and level are stored in the row's label and kind before the preview is redrawn.
    */
   static void access$1000(RestoreLocationPanel2 panel, ActionEvent event) {
      if (!panel.updatingTruncate) {
         int selectedRow;
         if ((selectedRow = panel.table.getSelectedRow()) < 0) {
            if (!panel.alternateRadio.isSelected() || panel.table.getRowCount() != 1) {
               panel.truncatePanel.setVisible(false);
               return;
            }
            panel.table.changeSelection(0, 1, false, false);
            selectedRow = 0;
         }
         LinuxLocationEntry row = panel.tableModel.getEntry(selectedRow);
         int levels;
         if ((levels = (int) panel.truncateSpinner.field.getValue()) > panel.truncateSpinner.getMaximum()) {
            levels = (int) panel.truncateSpinner.getMaximum();
            panel.updatingTruncate = true;
            panel.truncateSpinner.setValue((double) levels);
            panel.updatingTruncate = false;
         }
         if (panel.tableModel.getValueAt(0, 2) == null || panel.tableModel.getValueAt(0, 2).toString().length() == 0) {
            return;
         }
         if (row.sharePath.length() == 0) {
            row.sharePath = panel.selectionPanel.findPathById(row.source);
            row.label = row.sharePath;
            row.kind = 0;
         }
         // drop the first path parts, one for each truncated level
         String remaining = row.sharePath;
         // Each pass drops the first path part, searching from index 1 so the leading separator is
         // skipped. For example, with sharePath "\a\b\c" and 1 level, indexOf finds index 2 and
         // leaves "\b\c". When no further separator is found, the level count stops at the parts
         // already dropped, and the spinner is set to that count, which load sends.
         for (int i = 0; i < levels; i++) {
            int next = remaining.indexOf(92, 1);
            if (next < 0) {
               levels = i;
               panel.updatingTruncate = true;
               panel.truncateSpinner.setValue((double) levels);
               panel.updatingTruncate = false;
               break;
            }
            remaining = remaining.substring(next);
         }
         row.label = remaining;
         row.kind = levels;
         String target;
         if (row.destination != null && row.destination.trim().length() != 0) {
            char last = row.destination.charAt(row.destination.length() - 1);
            char first = row.restoreTo.charAt(0);
            if (last != '\\' && last != '/' || first != '/' && last != '/') {
               target = row.destination + row.restoreTo;
            } else {
               target = row.destination + row.restoreTo.substring(1);
            }
         } else {
            // Without a destination, the preview starts from column 1 of row 0.
            target = panel.table.getValueAt(0, 1).toString() + row.destination;
         }
         if (target.length() != 0 && target.charAt(target.length() - 1) != '\\' && target.charAt(target.length() - 1) != '/') {
            target = target + "\\";
         }
         String shown;
         if ((shown = row.label) != null && shown.length() > 0 && shown.charAt(0) == '\\') {
            shown = shown.substring(1);
         }
         UserUtil.setHtmlMessage(panel.truncatePathPane, panel.computerField.getFont(), target, shown);
         panel.truncatePathPane.setCaretPosition(0);
      }
   }

   /**
    * Pure-files checkbox handler. Checking the box widens columns 2 and 3, hides the dump and
    * temp-files controls, snapshots the location into the saved fields and points the computer at
    * the file target. Unchecking it hides the database column again and restores the snapshot.
    * Both paths then resend the type, resend credentials for statuses 29, 10 and 11, and rebuild
    * the editor before the rows.
    */
   static void access$1100(RestoreLocationPanel2 panel, ActionEvent event) {
      panel.computerSelected = false;
      panel.refreshCredentials = true;
      panel.credentialEditor.enabled = panel.refreshCredentials;
      if (!panel.pureFilesCheckBox.isSelected()) {
         if (panel.isDatabaseType()) {
            if (!panel.isFileRestore()) {
               panel.table.getColumnModel().getColumn(3).setMinWidth(0);
               panel.table.getColumnModel().getColumn(3).setPreferredWidth(0);
               panel.table.getColumnModel().getColumn(3).setMaxWidth(0);
            } else {
               panel.table.getColumnModel().getColumn(2).setMinWidth(0);
               panel.table.getColumnModel().getColumn(2).setPreferredWidth(0);
               panel.table.getColumnModel().getColumn(2).setMaxWidth(0);
            }
         }
         panel.updateDumpBrowseButton();
         panel.tempFilesCheckBox.setVisible(panel.selectionPanel.supportsTempFiles());
         panel.tempFilesCheckBox.setSelected(panel.selectionPanel.supportsTempFiles());
      } else {
         // isFileRestore always holds with pure files checked, so column 2 is widened here
         // whenever this branch runs.
         if (panel.isFileRestore()) {
            panel.table.getColumnModel().getColumn(2).setMinWidth(90);
            panel.table.getColumnModel().getColumn(2).setPreferredWidth(90);
            panel.table.getColumnModel().getColumn(2).setMaxWidth(540);
         }
         panel.table.getColumnModel().getColumn(3).setMinWidth(140);
         panel.table.getColumnModel().getColumn(3).setPreferredWidth(140);
         panel.table.getColumnModel().getColumn(3).setMaxWidth(540);
         panel.dumpToLabel.setVisible(false);
         panel.dumpField.setVisible(false);
         panel.browseDumpButton.setVisible(false);
         panel.tempFilesCheckBox.setVisible(false);
         panel.tempFilesCheckBox.setSelected(false);
      }
      if (panel.pureFilesCheckBox.isSelected()) {
         panel.savedComputer = panel.computer;
         panel.savedComputerPath = panel.computerPath;
         panel.savedLocation = panel.location;
         panel.savedLoginName = panel.loginName;
         panel.savedPassword = panel.password;
         panel.savedInstanceName = panel.instanceName;
         panel.savedOptionIndex = panel.optionIndex;
         panel.savedProfileFlags = panel.profileFlags;
         panel.savedComputerText = panel.computerField.getText();
         panel.savedDumpText = panel.dumpField.getText();
         if (panel.savedOptions == null) {
            panel.savedOptions = new BackupList();
         }
         panel.savedOptions.items.clear();
         if (panel.selectedOptions != null) {
            for (int i = 0; i < panel.selectedOptions.items.size(); i++) {
               panel.savedOptions.addItem(panel.selectedOptions.getItem(i));
            }
         }
         // Types other than 12 and 15, or a DS-PIPE dump, restore pure files to "Local File
         // System\My Computer"; otherwise the computer is taken from the start of the dump
         // location.
         if (panel.profile.status != 12 && panel.profile.status != 15 || panel.profile.dumpLocation.indexOf("DS-PIPE") != -1) {
            panel.computerField.setText("Local File System\\My Computer");
         } else {
            panel.computerField.setText(panel.profile.dumpLocation.substring(0, panel.profile.dumpLocation.indexOf("\\/") - 1));
         }
         panel.pureFilesActive = true;
         panel.computer = panel.computerField.getText();
         panel.computerPath = panel.computerField.getText();
      } else {
         panel.computer = panel.savedComputer;
         // For status 15, computerPath is rebuilt as the saved computer, a doubled backslash and
         // the saved instance name, in the same form that onComputerSelected builds.
         if (panel.profile.status == 15) {
            panel.computerPath = panel.savedComputer + "\\\\" + panel.savedInstanceName;
         } else {
            panel.computerPath = panel.savedComputerPath;
         }
         panel.location = panel.savedLocation;
         panel.loginName = panel.savedLoginName;
         panel.password = panel.savedPassword;
         panel.instanceName = panel.savedInstanceName;
         panel.optionIndex = panel.savedOptionIndex;
         panel.profileFlags = panel.savedProfileFlags;
         panel.computerField.setText(panel.savedComputerText);
         panel.dumpField.setText(panel.savedDumpText);
         if (panel.selectedOptions == null) {
            panel.selectedOptions = new BackupList();
         }
         panel.selectedOptions.items.clear();
         if (panel.savedOptions != null) {
            for (int i = 0; i < panel.savedOptions.items.size(); i++) {
               panel.selectedOptions.addItem(panel.savedOptions.getItem(i));
            }
         }
      }
      panel.updateBackupType();
      if (panel.isBackupType29() || panel.profile.status == 11 || panel.profile.status == 10) {
         panel.sendCredentials();
      }
      panel.stopEditing();
      panel.createCredentialEditor();
      panel.reloadTable();
      // The table is enabled only with a computer text and an editable type.
      if (panel.computerField.getText().compareTo("") != 0 && panel.canEditTable()) {
         panel.table.setEnabled(true);
      } else {
         panel.table.setEnabled(false);
      }
      panel.updateDumpControlsVisibility();
   }

   /**
    * Forwards the dump browse action to browseDumpLocation.
    */
   static void access$1200(RestoreLocationPanel2 panel, ActionEvent event) {
      panel.browseDumpLocation();
   }
}
