/*
 * Runs a modal dialog that edits one notification setting: the user picks a delivery method, a
 * recipient, a completion filter and detail options, and the dialog converts them to and from a
 * BackupItem. applySettings loads an existing item into the controls and collectSettings reads the
 * controls back into a new item. getResult reports whether OK (1) or cancel or window close (0)
 * ended the dialog. Every radio change that reshapes the form runs initialize(), which compares
 * the method against previousMode to notice a switch and clear the recipient. The static handlers
 * below close the dialog, rerun initialize(), keep the nested checkboxes consistent, or run the
 * recipient browser, which can set extraFlags.
 */
package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.adv.newset.table.CompletionStatus;
import ds.user.tree.net.DirectoryNode;
import ds.user.tree.net.FolderNode;
import app.userapi.BackupItem;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class NotificationSettingsDialog extends QueuedDialog {
  /**
   * Outcome read by getResult: the OK handler sets 1 only after the recipient passes its non-blank
   * check, and cancel and window close set 0.
   */
  int result = 0;
  final ApiManager abstractApi;
  /**
   * Recipient-kind bits, only ever some of 0x2, 0x4 and 0x8, taken from a loaded item or from the
   * browse handler; collectSettings adds them to options only for the broadcast and event methods.
   */
  long extraFlags = 0L;
  /**
   * Installed as the glass pane in the constructor, made visible while the recipient browser is
   * open and hidden again in a finally block.
   */
  final GlassPane busyGlassPane;
  /**
   * Method code seen by the last initialize() call (0 e-mail, 1 pager, 2 broadcast, 3 event); it
   * starts at 0, the e-mail code.
   */
  private int previousMode;
  private JButton cancelButton;
  private JButton okButton;
  private JButton browseButton;
  JCheckBox compressCheckBox;
  JCheckBox detailedNotificationCheckBox;
  JCheckBox detailedLogCheckBox;
  private JCheckBox htmlEmailCheckBox;
  private JComboBox completionCombo;
  private JLabel completionLabel;
  private JPanel mainPanel;
  private JLabel serverLabel;
  private ButtonGroup methodGroup;
  private JPanel methodPanel;
  private JPanel recipientPanel;
  private JPanel optionsPanel;
  private JRadioButton adminRadio;
  private JRadioButton broadcastRadio;
  private JRadioButton emailRadio;
  JRadioButton eventRadio;
  private JRadioButton otherRadio;
  private JRadioButton pagerRadio;
  private ButtonGroup recipientGroup;
  /**
   * Holds the recipient for every method; initialize() sets its label, its editability and any
   * fixed text from the selected method.
   */
  ShadedTextField serverField;
  
  /**
   * Builds the controls, then picks the starting method from the session rights: e-mail with the
   * administrator recipient when the e-mail right is present, otherwise the broadcast radio that
   * initComponents preselects.
   */
  public NotificationSettingsDialog(Dialog owner, boolean modal, ApiManager abstractApi) {
    super(owner, true);
    this.busyGlassPane = new GlassPane();
    this.abstractApi = abstractApi;
    initComponents();
    
    // Only visibility changes here; selection and enabled state of these radios are handled
    // separately.
    if (UserSession.isLimitedUser()) {
      broadcastRadio.setVisible(false);
      eventRadio.setVisible(false);
    } 
    detailedNotificationCheckBox.setSelected(true);
    setGlassPane(this.busyGlassPane);
    
    // Each entry carries a CompletionStatus ordinal as its value, which applySettings matches and
    // collectSettings returns; the first entry added becomes the initial selection.
    completionCombo.addItem(new ComboItem(Messages.getString("all"), CompletionStatus.ALL.ordinal()));
    completionCombo.addItem(new ComboItem(Messages.getString("completedSuccessfully"), CompletionStatus.COMPLETED_SUCCESSFULLY.ordinal()));
    completionCombo.addItem(new ComboItem(Messages.getString("completedWithWarnings"), CompletionStatus.COMPLETED_WITH_WARNINGS.ordinal()));
    completionCombo.addItem(new ComboItem(Messages.getString("completedWithErrors"), CompletionStatus.COMPLETED_WITH_ERRORS.ordinal()));
    completionCombo.addItem(new ComboItem(Messages.getString("incomplete"), CompletionStatus.INCOMPLETE.ordinal()));
    
    // Flags are read after UserSession.update; bit 0x400 enables the e-mail and pager radios and
    // bit 0x200 enables the event radio.
    UserSession.update(this.abstractApi, null);
    long rights = UserSession.flags;
    this.emailRadio.setEnabled(((rights & 0x400L) != 0L));
    this.pagerRadio.setEnabled(((rights & 0x400L) != 0L));
    this.eventRadio.setEnabled(((rights & 0x200L) != 0L));
    // Example: with rights 0x600, e-mail and administrator get selected and the field shows the
    // administrator text; with rights 0 the broadcast default stays selected.
    if (this.emailRadio.isEnabled()) {
      this.emailRadio.setSelected(true);
      this.adminRadio.setSelected(true);
      this.serverField.setText(Messages.getString("dialogs.newset.EditNotification.Admin"));
    } 
    
    // Runs with previousMode still 0, so a broadcast start counts as a mode change and empties the
    // field and both nested checkboxes, while an e-mail start keeps its administrator text.
    initialize();
    pack();
  }
  
  @Override
  public final String getHelpTopic() {
    return HelpTopics.addNotification;
  }
  
  public final int getResult() {
    return this.result;
  }
  
  /**
   * Loads a stored item into the controls. A method code outside 0 to 3 leaves the current method
   * radio selected. A completion value with no matching entry leaves the combo selection
   * unchanged.
   */
  public final void applySettings(BackupItem item) {
    if (item.method == 0) {
      this.emailRadio.setSelected(true);
    } else if (item.method == 1) {
      this.pagerRadio.setSelected(true);
    } else if (item.method == 2) {
      this.broadcastRadio.setSelected(true);
    } else if (item.method == 3) {
      this.eventRadio.setSelected(true);
    } 
    // Bit mapping shared with collectSettings: 0x1 detailed notification, 0x80 HTML e-mail, 0x10
    // detailed log, and 0x20 inverted, so a clear 0x20 means the compress box is checked.
    this.detailedNotificationCheckBox.setSelected((item.options & 0x1L) != 0L);
    this.htmlEmailCheckBox.setSelected((item.options & 0x80L) != 0L);
    this.detailedLogCheckBox.setSelected((item.options & 0x10L) != 0L);
    boolean iconEnabled = ((item.options & 0x20L) == 0L);
    this.compressCheckBox.setSelected(iconEnabled);
    // Keeps only the 0x2, 0x4 and 0x8 bits, the same set the browse handler produces; for example,
    // options 0x8D gives extraFlags 0xC.
    this.extraFlags = item.options & (0x2L | 0x4L | 0x8L);
    for (int i = 0; i < this.completionCombo.getItemCount(); i++) {
      ComboItem ai = (ComboItem)this.completionCombo.getItemAt(i);
      if (item.completion == ai.getValue()) {
        this.completionCombo.setSelectedIndex(i);
        break;
      } 
    } 
    // First pass records previousMode for the loaded method; on a method change it clears the
    // field here, before the stored recipient is written, and for e-mail it rechecks detailed
    // notification.
    initialize();
    // Written after the first pass so that the mode-change clearing cannot erase it.
    this.serverField.setText(item.recipient);
    // An e-mail recipient equal to the administrator text selects the administrator radio, and any
    // other e-mail recipient selects the other radio; for other methods the recipient radios are
    // hidden by initialize().
    if (this.emailRadio.isSelected() && 
      this.serverField.getText().compareTo(Messages.getString("dialogs.newset.EditNotification.Admin")) == 0) {
      this.adminRadio.setSelected(true);
    } else if (this.emailRadio.isSelected()) {
      this.otherRadio.setSelected(true);
    } 
    // Second pass sees the same mode, so the text stays; it reapplies editability and visibility
    // for the chosen recipient radio, and for pager it replaces the text with the fixed pager
    // string.
    initialize();
  }
  
  /**
   * Builds a new item from the controls; if no method radio is selected, method keeps whatever
   * value a new BackupItem starts with.
   */
  public final BackupItem collectSettings() {
    BackupItem item = new BackupItem();
    item.options = 0L;
    if (this.emailRadio.isSelected()) {
      item.method = 0;
    } else if (this.pagerRadio.isSelected()) {
      item.method = 1;
    } else if (this.broadcastRadio.isSelected()) {
      item.method = 2;
    } else if (this.eventRadio.isSelected()) {
      item.method = 3;
    } 
    // Trimmed, so surrounding blanks never reach the item; the OK handler has already refused a
    // recipient that trims to empty.
    item.recipient = this.serverField.getText().trim();
    // The constructor fills the combo, and the first entry added is selected at that point, so
    // there is a selected item to cast.
    item.completion = ((ComboItem)this.completionCombo.getSelectedItem()).getValue();
    // Visibility checks drop the e-mail-only options for other methods. The log and compress bits
    // are written only under detailed notification, and 0x20 is set when compress is visible but
    // unchecked, mirroring applySettings. Example: e-mail with detailed, log and HTML checked and
    // compress unchecked gives 0x1|0x10|0x20|0x80 = 0xB1.
    if (this.detailedNotificationCheckBox.isVisible() && this.detailedNotificationCheckBox.isSelected()) {
      item.options |= 0x1L;
      if (this.detailedLogCheckBox.isVisible() && this.detailedLogCheckBox.isSelected())
        item.options |= 0x10L; 
      if (this.compressCheckBox.isVisible() && !this.compressCheckBox.isSelected())
        item.options |= 0x20L; 
    } 
    if (this.htmlEmailCheckBox.isVisible() && this.htmlEmailCheckBox.isSelected())
      item.options |= 0x80L; 
    // extraFlags reaches the item only for broadcast and event, the two methods for which
    // initialize() shows the browse button.
    if (this.eventRadio.isSelected() || this.broadcastRadio.isSelected())
      item.options |= this.extraFlags; 
    return item;
  }
  
  /**
   * Creates and lays out the controls and attaches their listeners. It also sets the defaults that
   * the constructor and initialize() start from: broadcast and the other recipient selected, and
   * compress checked.
   */
  private void initComponents() {
    this.methodGroup = new ButtonGroup();
    this.recipientGroup = new ButtonGroup();
    this.mainPanel = new JPanel();
    this.methodPanel = new JPanel();
    this.emailRadio = new JRadioButton();
    this.pagerRadio = new JRadioButton();
    this.broadcastRadio = new JRadioButton();
    this.eventRadio = new JRadioButton();
    this.recipientPanel = new JPanel();
    this.adminRadio = new JRadioButton();
    this.otherRadio = new JRadioButton();
    this.serverLabel = new JLabel();
    this.serverField = new ShadedTextField();
    this.browseButton = new JButton();
    this.optionsPanel = new JPanel();
    this.completionLabel = new JLabel();
    this.completionCombo = new JComboBox<>();
    this.detailedNotificationCheckBox = new JCheckBox();
    this.detailedLogCheckBox = new JCheckBox();
    this.compressCheckBox = new JCheckBox();
    this.htmlEmailCheckBox = new JCheckBox();
    this.okButton = new FlatButton();
    this.cancelButton = new FlatButton();
    setModal(true);
    setResizable(false);
    // Closing the window goes through WindowClosingListener to access$000, which records result 0
    // just as cancel does.
    addWindowListener(new WindowClosingListener(this));
    getContentPane().setLayout(new GridBagLayout());
    this.mainPanel.setLayout(new GridBagLayout());
    this.methodPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.EnterCendentials.NotificationMethod")));
    this.methodPanel.setLayout(new GridBagLayout());
    // Method radios fill a two-by-two grid, with e-mail and pager in column 0 and broadcast and
    // event in column 1.
    this.methodGroup.add(this.emailRadio);
    this.emailRadio.setMnemonic('M');
    this.emailRadio.setText(Messages.getString("dialogs.newset.panel.EnterCendentials.EMail"));
    this.emailRadio.addActionListener(new ActionForwarder5(this));
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.weightx = 1.0D;
    gridBagConstraints1.weighty = 1.0D;
    gridBagConstraints1.insets = new Insets(3, 5, 0, 3);
    this.methodPanel.add(this.emailRadio, gridBagConstraints1);
    this.methodGroup.add(this.pagerRadio);
    this.pagerRadio.setMnemonic('P');
    this.pagerRadio.setText(Messages.getString("dialogs.newset.panel.EnterCendentials.Pager"));
    this.pagerRadio.addActionListener(new ActionForwarder6(this));
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    gridBagConstraints2.weightx = 1.0D;
    gridBagConstraints2.weighty = 1.0D;
    gridBagConstraints2.insets = new Insets(3, 5, 3, 3);
    this.methodPanel.add(this.pagerRadio, gridBagConstraints2);
    this.methodGroup.add(this.broadcastRadio);
    this.broadcastRadio.setMnemonic('B');
    // Broadcast starts selected; the constructor switches to e-mail only when the e-mail right is
    // present.
    this.broadcastRadio.setSelected(true);
    this.broadcastRadio.setText(Messages.getString("dialogs.newset.panel.EnterCendentials.Broadcast"));
    this.broadcastRadio.addActionListener(new ActionForwarder7(this));
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 1;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    gridBagConstraints3.weightx = 1.0D;
    gridBagConstraints3.weighty = 1.0D;
    gridBagConstraints3.insets = new Insets(3, 3, 0, 3);
    this.methodPanel.add(this.broadcastRadio, gridBagConstraints3);
    this.methodGroup.add(this.eventRadio);
    this.eventRadio.setMnemonic('E');
    this.eventRadio.setText(Messages.getString("dialogs.newset.panel.EnterCendentials.Event"));
    this.eventRadio.addActionListener(new ActionForwarder8(this));
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 1;
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    gridBagConstraints4.weightx = 1.0D;
    gridBagConstraints4.weighty = 1.0D;
    gridBagConstraints4.insets = new Insets(3, 3, 3, 3);
    this.methodPanel.add(this.eventRadio, gridBagConstraints4);
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 0;
    gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints5.insets = new Insets(3, 3, 0, 3);
    this.mainPanel.add(this.methodPanel, gridBagConstraints5);
    this.recipientPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.EnterCendentials.Recipient")));
    this.recipientPanel.setLayout(new GridBagLayout());
    this.recipientGroup.add(this.adminRadio);
    this.adminRadio.setMnemonic('A');
    this.adminRadio.setText(Messages.getString("dialogs.newset.panel.EnterCendentials.Administrator"));
    this.adminRadio.addActionListener(new ActionForwarder9(this));
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 0;
    gridBagConstraints6.gridwidth = 3;
    gridBagConstraints6.anchor = GridBagConstraints.WEST;
    gridBagConstraints6.weightx = 1.0D;
    gridBagConstraints6.insets = new Insets(0, 5, 2, 5);
    this.recipientPanel.add(this.adminRadio, gridBagConstraints6);
    this.recipientGroup.add(this.otherRadio);
    this.otherRadio.setMnemonic('t');
    this.otherRadio.setSelected(true);
    this.otherRadio.setText(Messages.getString("dialogs.newset.panel.EnterCendentials.Other"));
    this.otherRadio.setMaximumSize(new Dimension(70, 25));
    this.otherRadio.setMinimumSize(new Dimension(70, 25));
    this.otherRadio.setPreferredSize(new Dimension(70, 25));
    // Reaches initialize() through OtherRadioListener and access$600.
    this.otherRadio.addActionListener(new OtherRadioListener(this));
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 1;
    gridBagConstraints7.anchor = GridBagConstraints.WEST;
    gridBagConstraints7.insets = new Insets(2, 5, 5, 5);
    this.recipientPanel.add(this.otherRadio, gridBagConstraints7);
    this.serverLabel.setDisplayedMnemonic('s');
    this.serverLabel.setLabelFor(this.serverField);
    this.serverLabel.setText(Messages.getString("dialogs.newset.panel.EnterCendentials.Server"));
    this.serverLabel.setMaximumSize(new Dimension(70, 25));
    this.serverLabel.setMinimumSize(new Dimension(70, 25));
    this.serverLabel.setPreferredSize(new Dimension(70, 25));
    // The server label takes the same cell as the other radio. initialize() shows the recipient
    // radios only for e-mail and the label only for the other methods, so one of them is visible
    // at a time, and their equal fixed size keeps the field in place.
    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 0;
    gridBagConstraints8.gridy = 1;
    gridBagConstraints8.anchor = GridBagConstraints.WEST;
    gridBagConstraints8.insets = new Insets(2, 5, 5, 5);
    this.recipientPanel.add(this.serverLabel, gridBagConstraints8);
    this.serverField.setColumns(30);
    this.serverField.setMaxLength(50);
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 1;
    gridBagConstraints9.gridy = 1;
    gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints9.weightx = 1.0D;
    gridBagConstraints9.insets = new Insets(2, 5, 5, 0);
    this.recipientPanel.add(this.serverField, gridBagConstraints9);
    // initialize() shows this button only when broadcast or event is selected.
    this.browseButton.setText(">>");
    this.browseButton.addActionListener(new ActionForwarder11(this));
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 2;
    gridBagConstraints10.gridy = 1;
    gridBagConstraints10.insets = new Insets(2, 0, 5, 5);
    this.recipientPanel.add(this.browseButton, gridBagConstraints10);
    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.gridx = 0;
    gridBagConstraints11.gridy = 1;
    gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints11.insets = new Insets(0, 3, 0, 3);
    this.mainPanel.add(this.recipientPanel, gridBagConstraints11);
    this.optionsPanel.setBorder(BorderFactory.createTitledBorder(""));
    this.optionsPanel.setLayout(new GridBagLayout());
    this.completionLabel.setDisplayedMnemonic('l');
    this.completionLabel.setLabelFor(this.completionCombo);
    this.completionLabel.setText(Messages.getString("dialogs.newset.panel.EnterCendentials.Completion"));
    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.anchor = GridBagConstraints.WEST;
    gridBagConstraints12.insets = new Insets(0, 5, 5, 5);
    this.optionsPanel.add(this.completionLabel, gridBagConstraints12);
    GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
    gridBagConstraints13.anchor = GridBagConstraints.WEST;
    gridBagConstraints13.weightx = 1.0D;
    gridBagConstraints13.insets = new Insets(0, 5, 5, 5);
    this.optionsPanel.add(this.completionCombo, gridBagConstraints13);
    this.detailedNotificationCheckBox.setMnemonic('D');
    this.detailedNotificationCheckBox.setText(Messages.getString("dialogs.newset.panel.EnterCendentials.DetailedNotification"));
    this.detailedNotificationCheckBox.addActionListener(new ActionForwarder12(this));
    // Left insets of 5, 25 and 50 for detailed notification, detailed log and compress show the
    // chain the handlers enforce: each box is enabled only while the one above it is checked.
    GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
    gridBagConstraints14.gridx = 0;
    gridBagConstraints14.gridy = 1;
    gridBagConstraints14.gridwidth = 2;
    gridBagConstraints14.anchor = GridBagConstraints.WEST;
    gridBagConstraints14.insets = new Insets(0, 5, 3, 5);
    this.optionsPanel.add(this.detailedNotificationCheckBox, gridBagConstraints14);
    this.detailedLogCheckBox.setMnemonic('g');
    this.detailedLogCheckBox.setText(Messages.getString("dialogs.newset.panel.EditNotification.DetailedLog"));
    this.detailedLogCheckBox.addActionListener(new ActionForwarder2(this));
    GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
    gridBagConstraints15.gridx = 0;
    gridBagConstraints15.gridy = 2;
    gridBagConstraints15.gridwidth = 2;
    gridBagConstraints15.anchor = GridBagConstraints.WEST;
    gridBagConstraints15.insets = new Insets(0, 25, 3, 5);
    this.optionsPanel.add(this.detailedLogCheckBox, gridBagConstraints15);
    // Compress starts checked, but initialize() unchecks it whenever e-mail or detailed
    // notification is off.
    this.compressCheckBox.setMnemonic('r');
    this.compressCheckBox.setSelected(true);
    this.compressCheckBox.setText(Messages.getString("dialogs.newset.panel.EditNotification.Compress"));
    GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
    gridBagConstraints16.gridx = 0;
    gridBagConstraints16.gridy = 3;
    gridBagConstraints16.gridwidth = 2;
    gridBagConstraints16.anchor = GridBagConstraints.WEST;
    gridBagConstraints16.insets = new Insets(0, 50, 3, 5);
    this.optionsPanel.add(this.compressCheckBox, gridBagConstraints16);
    this.htmlEmailCheckBox.setMnemonic('H');
    this.htmlEmailCheckBox.setText(Messages.getString("dialogs.newset.panel.EnterCendentials.HTMLEmail"));
    GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
    gridBagConstraints17.gridx = 0;
    gridBagConstraints17.gridy = 4;
    gridBagConstraints17.gridwidth = 2;
    gridBagConstraints17.anchor = GridBagConstraints.WEST;
    gridBagConstraints17.insets = new Insets(0, 5, 3, 5);
    this.optionsPanel.add(this.htmlEmailCheckBox, gridBagConstraints17);
    GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
    gridBagConstraints18.gridx = 0;
    gridBagConstraints18.gridy = 2;
    gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints18.anchor = GridBagConstraints.NORTH;
    gridBagConstraints18.weighty = 1.0D;
    gridBagConstraints18.insets = new Insets(4, 5, 5, 5);
    this.mainPanel.add(this.optionsPanel, gridBagConstraints18);
    GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
    gridBagConstraints19.gridx = 0;
    gridBagConstraints19.gridy = 0;
    gridBagConstraints19.gridheight = 3;
    gridBagConstraints19.fill = GridBagConstraints.BOTH;
    gridBagConstraints19.weighty = 1.0D;
    // mainPanel spans three rows of column 0, leaving column 1 for OK and Cancel stacked in rows 0
    // and 1.
    getContentPane().add(this.mainPanel, gridBagConstraints19);
    this.okButton.setIcon(PictureIcons.okIcon);
    this.okButton.setMnemonic('O');
    this.okButton.setText(Messages.getString("button.ok"));
    this.okButton.addActionListener(new ActionForwarder3(this));
    GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
    gridBagConstraints20.gridx = 1;
    gridBagConstraints20.gridy = 0;
    gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints20.insets = new Insets(11, 5, 5, 5);
    getContentPane().add(this.okButton, gridBagConstraints20);
    this.cancelButton.setIcon(PictureIcons.cancelIcon);
    this.cancelButton.setMnemonic('C');
    this.cancelButton.setText(Messages.getString("button.cancel"));
    this.cancelButton.addActionListener(new ActionForwarder4(this));
    GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
    gridBagConstraints21.gridx = 1;
    gridBagConstraints21.gridy = 1;
    gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints21.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(this.cancelButton, gridBagConstraints21);
  }
  
  /**
   * Brings every dependent control in line with the selected method and recipient radio;
   * access$100 to access$600 and applySettings run it. Order matters: a mode change clears the
   * field before the fixed pager or administrator text is written, so that text survives the call.
   */
  final void initialize() {
    this.adminRadio.setVisible(this.emailRadio.isSelected());
    this.otherRadio.setVisible(this.emailRadio.isSelected());
    this.serverLabel.setVisible(!this.emailRadio.isSelected());
    // Pager uses the Pager3 key and broadcast the Servers key; event and e-mail use the Server
    // key, though for e-mail the label is hidden.
    this
      .serverLabel
      .setText(this.pagerRadio.isSelected() ? Messages.getString("dialogs.newset.EditNotification.Pager3") : (this.broadcastRadio.isSelected() ? Messages.getString("dialogs.newset.EditNotification.Servers") : Messages.getString("dialogs.newset.EditNotification.Server")));
    this.detailedNotificationCheckBox.setVisible(this.emailRadio.isSelected());
    this.htmlEmailCheckBox.setVisible(this.emailRadio.isSelected());
    // Editable except for pager, and for e-mail with the administrator radio; in both cases the
    // field holds fixed text written below.
    this.serverField.setEditable((!this.pagerRadio.isSelected() && (!this.adminRadio.isSelected() || !this.emailRadio.isSelected())));
    // Same codes that collectSettings stores in BackupItem.method; no selection counts as 0.
    int mode = 0;
    if (!this.emailRadio.isSelected()) {
      mode = (this.pagerRadio.isSelected() ? 1 : (this.broadcastRadio.isSelected() ? 2 : (this.eventRadio.isSelected() ? 3 : 0)));
    } else {
      mode = 0;
    } 
    // Example: going from e-mail (0) to event (3) empties the field, so a recipient typed for one
    // method does not carry over; going back to e-mail empties it again and rechecks detailed
    // notification.
    if (this.previousMode != mode) {
      this.serverField.setText("");
      if (this.emailRadio.isSelected())
        this.detailedNotificationCheckBox.setSelected(true); 
    } 
    // Outside e-mail, or with detailed notification off, both nested boxes are unchecked before
    // their enabled states are set.
    if (!this.emailRadio.isSelected() || !this.detailedNotificationCheckBox.isSelected()) {
      this.detailedLogCheckBox.setSelected(false);
      this.compressCheckBox.setSelected(false);
    } 
    this.detailedLogCheckBox.setVisible(this.emailRadio.isSelected());
    this.detailedLogCheckBox.setEnabled((this.emailRadio.isSelected() && this.detailedNotificationCheckBox.isSelected()));
    this.compressCheckBox.setVisible(this.emailRadio.isSelected());
    // Compress is enabled only while detailed log is checked, one level deeper in the same chain.
    this.compressCheckBox.setEnabled((this.emailRadio.isSelected() && this.detailedLogCheckBox.isSelected()));
    this.browseButton.setVisible((this.broadcastRadio.isSelected() || this.eventRadio.isSelected()));
    // Fixed texts come after the clearing step; for pager, and for e-mail to the administrator,
    // they replace whatever the field held.
    if (this.pagerRadio.isSelected())
      this.serverField.setText(Messages.getString("dialogs.newset.EditNotification.Pager2")); 
    if (this.adminRadio.isSelected() && this.emailRadio.isSelected())
      this.serverField.setText(Messages.getString("dialogs.newset.EditNotification.Admin")); 
    // Stored last so that the next call compares against the mode just applied.
    this.previousMode = mode;
  }
  
  // Handlers invoked from the listener classes of this dialog.
  static void access$000(NotificationSettingsDialog dialog, WindowEvent event) {
    // Window close counts as cancel: result becomes 0, then the dialog is hidden and disposed.
    dialog.result = 0;
    dialog.setVisible(false);
    dialog.dispose();
  }
  
  /**
   * access$100 to access$600 all just rerun initialize(); OtherRadioListener reaches access$600.
   */
  static void access$100(NotificationSettingsDialog dialog, ActionEvent event) {
    dialog.initialize();
  }
  
  static void access$200(NotificationSettingsDialog dialog, ActionEvent event) {
    dialog.initialize();
  }
  
  static void access$300(NotificationSettingsDialog dialog, ActionEvent event) {
    dialog.initialize();
  }
  
  static void access$400(NotificationSettingsDialog dialog, ActionEvent event) {
    dialog.initialize();
  }
  
  static void access$500(NotificationSettingsDialog dialog, ActionEvent event) {
    dialog.initialize();
  }
  
  static void access$600(NotificationSettingsDialog dialog, ActionEvent event) {
    dialog.initialize();
  }
  
  // Opens the recipient browser and takes over the chosen recipient and its flags.
  static void access$700(NotificationSettingsDialog dialog, ActionEvent event) {
    // The glass pane stays visible for the whole browse and is hidden in finally, even if building
    // or showing the browser throws.
    try {
      dialog.busyGlassPane.setVisible(true);
      BrowseRecipientDialog browser = new BrowseRecipientDialog(dialog, true, dialog.abstractApi, dialog.eventRadio.isSelected());
      browser.setLocation(GuiUtils.getCenteredLocation(dialog, browser));
      // addPendingAction and removePendingAction bracket show(), and browser.result is read only
      // after show() returns.
      dialog.addPendingAction(browser);
      browser.show();
      dialog.removePendingAction(browser);
      // Only result 1 takes over the recipient; any other result leaves the field and extraFlags
      // as they were.
      if (browser.result == 1) {
        dialog.serverField.setText(browser.recipientField.getText());
        // extraFlags is replaced, not merged. A DirectoryNode gives 4, plus 8 when its entry flags
        // have bit 2 or bit 4 set; a FolderNode gives 2; any other selection, or none, keeps the
        // old value. Example: entry flags 6 give 4|8 = 12.
        Object selected = browser.tree.getLastSelectedPathComponent();
        if (selected instanceof DirectoryNode) {
          DirectoryNode node = (DirectoryNode) selected;
          dialog.extraFlags = 4L;
          if ((node.entry.flags & 2) != 0 || (node.entry.flags & 4) != 0) {
            dialog.extraFlags |= 8L;
          }
        } else if (selected instanceof FolderNode) {
          dialog.extraFlags = 2L;
        }
      }
    } finally {
      dialog.busyGlassPane.setVisible(false);
    }
  }
  
  /**
   * Detailed-notification toggle: unchecking it also unchecks detailed log, and the enabled states
   * cascade down the chain. Compress keeps its check mark here, but collectSettings reads it only
   * under detailed notification.
   */
  static void access$800(NotificationSettingsDialog dialog, ActionEvent event) {
    if (!dialog.detailedNotificationCheckBox.isSelected()) {
      dialog.detailedLogCheckBox.setSelected(false);
    }
    dialog.detailedLogCheckBox.setEnabled(dialog.detailedNotificationCheckBox.isSelected());
    dialog.compressCheckBox.setEnabled(dialog.detailedLogCheckBox.isSelected());
  }
  
  /**
   * Detailed-log toggle only enables or disables compress; compress keeps its check mark.
   */
  static void access$900(NotificationSettingsDialog dialog, ActionEvent event) {
    dialog.compressCheckBox.setEnabled(dialog.detailedLogCheckBox.isSelected());
  }
  
  /**
   * OK handler: a recipient that is empty after trimming shows a message, returns focus to the
   * field and leaves the dialog open with result unchanged.
   */
  static void access$1000(NotificationSettingsDialog dialog, ActionEvent event) {
    if (dialog.serverField.getText().trim().length() == 0) {
      Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.EditNotification.EnterValidRecipient"));
      dialog.serverField.requestFocus();
      return;
    }
    dialog.result = 1;
    dialog.setVisible(false);
    dialog.dispose();
  }
  
  /**
   * Cancel sets result 0, the same as closing the window.
   */
  static void access$1100(NotificationSettingsDialog dialog, ActionEvent event) {
    dialog.result = 0;
    dialog.setVisible(false);
    dialog.dispose();
  }
}
