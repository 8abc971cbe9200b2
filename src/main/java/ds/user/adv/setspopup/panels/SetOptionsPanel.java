/*
 * Builds and runs the options page of a backup set in a tabbed dialog. It lays out check boxes,
 * spinners and two option lists, and fills them from the session flags, the set record, its filter
 * settings and server queries. On commit it writes the widgets back through the ApiManager. One
 * constructor builds a journal view that shows only the journal size and time spinners, and the
 * other builds the regular view. The event handlers keep enabled states consistent and call
 * setModified. access$700 and persistLocalPath share needsSetup and previousLocalPath: the first
 * blanks the path stored on the server and keeps the old value, and the second writes that value
 * back.
 */
package ds.user.adv.setspopup.panels;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.ui.mnemonic.MnemonicHelper;
import app.user.UserSession;
import app.user.adv.beans.ActionCallback;
import app.user.adv.beans.BackupItem;
import app.user.adv.beans.BackupList;
import app.user.adv.beans.BackupSetOptions;
import app.user.adv.beans.CertificateInfo;
import ds.user.adv.common.PrePostEditDialog;
import ds.user.adv.common.StateCallback;
import ds.user.advanced.newset.panel.ExcludeOldDialog;
import ds.user.advanced.newset.panel.FilterSettings;
import app.user.dialogs.misc.ContinuousBackupDialog;
import app.user.dialogs.misc.InitBackupPathDialog3;
import app.user.dialogs.misc.SelectLocalStoragePathDialog;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.BackupListRequest;
import app.userapi.CatalogRecord;
import app.userapi.ChatMessage;
import app.userapi.ChunkRecord;
import app.userapi.OrderRecord5;
import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import app.userapi.UserRecord;
import app.userapi.UserRecord2;
import app.userapi.UserRecord3;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage;
import ds.util.dialog.TabbedPageDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Page of a TabbedPageDialog that also serves as ActionCallback through invoke and as
 * StateCallback through setChecked.
 */
public final class SetOptionsPanel extends BasePage implements ActionCallback, StateCallback {
  /**
   * Runs every request this page sends, and is handed on to both option lists and to several of
   * the dialogs it opens.
   */
  final ApiManager api;
  /**
   * Filter settings whose options typeFlags are edited in place by the handlers and by
   * isCommitted, then copied to backupSet.typeFlags on save. Its criteria and exclusions supply
   * the items sent as TradeRecords.
   */
  final FilterSettings settings;

  /**
   * Set record that isCommitted edits in place and sends. Its createdTicks identifies the set in
   * the option, update and item requests.
   */
  final UserProfile2 backupSet;
  /**
   * Created on first use by access$1900, so the same dialog object is shown on each later click.
   */
  PrePostEditDialog commonDialog = null;
  private boolean replicationEnabled = false;
  final boolean editable;
  /**
   * Identifier of the chosen initial backup path. It starts as backupSet.maxValue, is reset to 0
   * when the init box is cleared, and isCommitted writes it to maxValue when it is not negative. A
   * value above 0 ticks initBackupCheck.
   */
  long initBackupValue = 0;
  private final boolean allowReplication;
  private final boolean allowInitBackup;
  /**
   * True while continuous backup is in force. It is read from bit 0x400 of the option typeFlags,
   * set by an accepted schedule dialog and cleared when the box is unticked. While it is true,
   * use-buffer stays disabled and primaryList's parent is disabled.
   */
  boolean continuousScheduled = false;
  /**
   * Enabled state of continuousBackupCheck as sampled in refreshOptions. The pre-scan and
   * use-buffer handlers re-enable the continuous box only when this is true.
   */
  boolean continuousEnabled = false;
  final TabbedPageDialog owner;
  /**
   * Path shown in the local storage dialog. isCommitted copies it into backupSet.country when
   * either storage box is ticked. It starts from the options country and is fetched from the
   * server when empty.
   */
  String localStoragePath;
  /**
   * Server-stored path that access$700 saves before blanking it, so that persistLocalPath can
   * write it back.
   */
  String previousLocalPath = "";
  /**
   * True while the server-stored path is untouched. access$700 sets it false after blanking that
   * path, and persistLocalPath sets it true after restoring it, so each blank is matched by one
   * restore.
   */
  boolean needsSetup = true;
  private final ItemsPanel itemsPanel;
  final SetInfoPanel infoPanel;
  private boolean preScanAllowed = true;
  private CatalogRecord journalList;
  /**
   * Assigned only by the constructors. It is true only in the constructor that sets journalList,
   * so the code paths that read journalList run only in journal mode.
   */
  private boolean journalMode = false;
  private FlatButton excludeOldButton;
  private FlatButton prepostButton;
  JButton continuousConfigButton;
  JButton initBackupButton;
  JButton localStorageButton;
  JCheckBox blmInfiniteCheck;
  private JCheckBox detailedLogCheck;
  JCheckBox localCacheCheck;
  private JCheckBox noCommonFilesCheck;
  JCheckBox preScanCheck;
  JCheckBox useBufferCheck;
  JCheckBox continuousBackupCheck;
  private JComboBox compressionCombo;
  JCheckBox initBackupCheck;
  private JLabel stopOnErrorsLabel;
  private JLabel compressionLabel;
  private JPanel optionsPanel;
  JPanel setOptionsPanel;
  private JPanel bottomPanel;
  private JPanel backupOptionsPanel;
  private JPanel journalPanel;
  private JPanel localStoragePanel;
  private NumericSpinner journalHours;
  private NumericSpinner journalMinutes;
  private NumericSpinner journalSize;
  private JLabel journalSizeLabel;
  private JLabel journalTimeLabel;
  private JLabel localStorageLabel;
  JCheckBox saveLocalStorageCheck;
  private JPanel additionalOptionsPanel;
  /**
   * Option lists placed in additionalOptionsPanel. isCommitted merges what both lists collect into
   * one ChatMessage, with primaryList's items first.
   */
  BackupSetOptions primaryList;
  BackupSetOptions secondaryList;
  private NumericSpinner stopOnErrorsField;

  /**
   * Builds the journal view: it hides every regular backup control, shows the journal spinners,
   * and loads them from journalList.
   */
  public SetOptionsPanel(final TabbedPageDialog owner, ApiManager api, final FilterSettings info, final UserProfile2 backupSet, final ItemsPanel itemsPanel, final SetInfoPanel infoPanel, MnemonicHelper mnemonicHelper, CatalogRecord replicationList, final CatalogRecord journalList, long frequency) {
    new CatalogRecord();
    new ArrayList<>();
    this.owner = owner;
    this.api = api;
    this.settings = info;
    this.backupSet = backupSet;
    this.itemsPanel = itemsPanel;
    this.infoPanel = infoPanel;
    this.journalList = journalList;
    journalMode = true;
    final SetOptionsPanel panel = this;
    // Runs first because it creates every widget. The titled borders it sets are then replaced
    // here with the replication titles.
    initComponents();
    setOptionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.newset.panel.SelectAdditionalOptions.setOptTitle.contreplication")));
    additionalOptionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.setspopup.panel.BSProp_SetOptions.AdditionalcontreplicationOptions")));
    // Bit 0 of the session license flags decides whether the local storage path button can ever be
    // enabled.
    editable = (UserSession.licenseFlags & 1L) != 0L;
    initBackupValue = backupSet.maxValue;
    localStoragePath = info.options.country;
    // Replication is allowed only when expiryDate is the epoch zero, bits 0x1000 and 0x400000 of
    // typeFlags are clear, and the set is not a special node.
    allowReplication = backupSet.expiryDate.getTime() == 0L && (backupSet.typeFlags & 0x1000L) == 0L &&
      ((backupSet.typeFlags & 0x400000L) == 0L && !UserUtil.isSpecialNode(backupSet));
    // Needs bit 0x800 set and bit 0x2000 clear. Example: typeFlags 0x800 gives true, while 0x2800
    // gives false because 0x2000 is set.
    allowInitBackup = ((backupSet.typeFlags & 0x800L) != 0L && (backupSet.typeFlags & 0x2000L) == 0L);
    excludeOldButton.setVisible(!journalMode);
    prepostButton.setVisible(!journalMode);
    continuousConfigButton.setVisible(!journalMode);
    localStorageButton.setVisible(!journalMode);
    blmInfiniteCheck.setVisible(!journalMode);
    detailedLogCheck.setVisible(!journalMode);
    localCacheCheck.setVisible(!journalMode);
    noCommonFilesCheck.setVisible(!journalMode);
    preScanCheck.setVisible(!journalMode);
    useBufferCheck.setVisible(!journalMode);
    continuousBackupCheck.setVisible(!journalMode);
    compressionCombo.setVisible(!journalMode);
    stopOnErrorsLabel.setVisible(!journalMode);
    compressionLabel.setVisible(!journalMode);
    localStoragePanel.setVisible(!journalMode);
    localStorageLabel.setVisible(!journalMode);
    saveLocalStorageCheck.setVisible(!journalMode);
    stopOnErrorsField.setVisible(!journalMode);
    initBackupCheck.setVisible(!journalMode);
    journalSizeLabel.setVisible(journalMode);
    journalTimeLabel.setVisible(journalMode);
    journalSize.setVisible(journalMode);
    journalHours.setVisible(journalMode);
    journalMinutes.setVisible(journalMode);
    initBackupButton.setVisible(!journalMode);
    initBackupCheck.setVisible(!journalMode);
    // Called after initComponents because it writes into the spinners. With no entry for device
    // "p", the spinners keep their initial values.
    loadJournalTime();
    // These assignments need the lists created in initComponents. Only primaryList also gets the
    // option status as its mode.
    primaryList.mnemonics = mnemonicHelper.forComponent(this);
    secondaryList.mnemonics = mnemonicHelper.forComponent(this);
    primaryList.transport = api;
    primaryList.owner = owner;
    primaryList.mode = settings.options.status;
    secondaryList.transport = api;
    secondaryList.owner = owner;
    // Each constructor registers its own listener objects. refreshOptions(true) then adds one more
    // refresh listener to primaryList.
    primaryList.addStateListener(new AClosure(this, backupSet, api));
    primaryList.addActionCompleteListener(new AClosure12(this, info, api, panel, backupSet));
    secondaryList.addActionCompleteListener(new AClosure19(this, info, api, panel, backupSet));
    // populateFields sets the widgets from the stored set. refreshOptions then loads the server
    // options and ends with setModified(false), so the page opens unmodified.
    populateFields();
    refreshOptions(true);
  }

  /**
   * Builds the regular page. Unlike the journal constructor, it computes the replication and
   * init-backup rules before initComponents and leaves journalList unset.
   */
  public SetOptionsPanel (final TabbedPageDialog owner,
 ApiManager api,
final FilterSettings info,
 final UserProfile2 backupSet,
 final ItemsPanel itemsPanel,
final SetInfoPanel infoPanel,
 MnemonicHelper mnemonicHelper)
  {
    new CatalogRecord();
    new ArrayList<>();
    this.owner = owner;
    this.api = api;
    this.settings = info;
    this.backupSet = backupSet;
    this.itemsPanel = itemsPanel;
    this.infoPanel = infoPanel;
    journalMode = false;
    final SetOptionsPanel panel = this;
    initBackupValue = backupSet.maxValue;
    localStoragePath = info.options.country;
    // Same replication rule as in the journal constructor.
    allowReplication = backupSet.expiryDate.getTime() == 0L && (backupSet.typeFlags & 0x1000L) == 0L &&
    ((backupSet.typeFlags & 0x400000L) == 0L && !UserUtil.isSpecialNode(backupSet));
    allowInitBackup = ((backupSet.typeFlags & 0x800L) != 0L && (backupSet.typeFlags & 0x2000L) == 0L);
    initComponents();
    journalSizeLabel.setVisible(journalMode);
    journalTimeLabel.setVisible(journalMode);
    journalSize.setVisible(journalMode);
    journalHours.setVisible(journalMode);
    journalMinutes.setVisible(journalMode);
    // The init box and its button are shown when replication is allowed or bit 0x800 is already
    // set. populateFields hides both again when license bits 0 and 1 are clear.
    initBackupCheck.setVisible(allowReplication || (backupSet.typeFlags & 0x800L) != 0L);
    initBackupButton.setVisible(allowReplication || (backupSet.typeFlags & 0x800L) != 0L);
    editable = (UserSession.licenseFlags & 1L) != 0L;
    primaryList.mnemonics = mnemonicHelper.forComponent(this);
    secondaryList.mnemonics = mnemonicHelper.forComponent(this);
    primaryList.transport = api;
    primaryList.owner = owner;
    primaryList.mode = settings.options.status;
    secondaryList.transport = api;
    secondaryList.owner = owner;
    primaryList.addStateListener(new AClosure20(this, backupSet, api));
    primaryList.addActionCompleteListener(new AClosure21(this, info, api, panel, backupSet));
    secondaryList.addActionCompleteListener(new AClosure22(this, info, api, panel, backupSet));
    populateFields();
    refreshOptions(true);
  }

  /**
   * Sends one TradeRecord with createdAt -1 as KIND_1, then one per criteria item with its
   * certificates attached. A reply carrying a message is reported and the loop goes on. An
   * IOException or ApiException stops all remaining requests and is passed to ExceptionHandler.
   */
  @Override
  public final void invoke(ApiManager api) {
    try {
      TradeRecord j;
      (j = new TradeRecord()).createdAt = -1L;
      api.execute(j, TradeRecord.KIND_1);
      if (Dialogs.hasMessage(j))
        Dialogs.reportError(SetOptionsPanel.this, j);
      for (int i = 0; i < settings.criteria.items.size(); i ++) {
        BackupItem item = settings.criteria.getItem(i);
        TradeRecord j1;
        (j1 = new TradeRecord()).createdAt = item.id;
        // expiresAt carries the file system type derived from the options title.
        j1.expiresAt = UserUtil.getFileSystemType(settings.options.title);
        for (int i1 = 0; i1 < item.certificates.items.size(); i1 ++) {
          CertificateInfo cert = item.certificates.getCertificate(i1);
          UserDetails detail;
          (detail = new UserDetails()).sequence = cert.id;
          detail.version = cert.type;
          // Each certificate name passes through encryptIfRequired, keyed by the set title and the
          // certificate id.
          detail.description = UserUtil.encryptIfRequired (api, backupSet.title, detail.sequence, cert.name);
          j1.requestItems.add(detail);
        }
        api.execute(j1, TradeRecord.KIND_1);
        if (Dialogs.hasMessage(j1))
          Dialogs.reportError(SetOptionsPanel.this, j1);
      }
    } catch (IOException exception0) {
      ExceptionHandler.handle(exception0);
    } catch (ApiException exception1) {
      ExceptionHandler.handle(exception1);
    }
  }

  /**
   * Finds the first journal entry with device "p". It puts startTime into the size spinner, splits
   * endTime by 24 into the two time spinners, and returns true; it returns false when no entry
   * matches. Example: endTime 50 gives 2 and 2, which isCommitted rebuilds as 2 * 24 + 2 = 50.
   * Each list element is cast to UserRecord2.
   */
  private boolean loadJournalTime() {
    UserRecord2 entry = null;
    for (int itr = 0;itr < journalList.responseItems.size();itr ++) {
      entry = (UserRecord2)journalList.responseItems.get(itr);
      if (entry.device.compareTo("p") == 0) {
        journalSize.setValue (entry.startTime);
        long endTime = entry.endTime;
        long h = endTime / 24;
        long m = endTime % 24;
        journalHours.setValue(h);
        journalMinutes.setValue(m);
        return true;
      }
    }
    return false;
  }

  /**
   * Reloads the server options into primaryList and recomputes the states that depend on them.
   * addListeners is true only from the constructors; isCommitted passes false, so saving adds no
   * further refresh listener.
   */
  private void refreshOptions(boolean addListeners) {
    if (addListeners) {
      primaryList.addRefreshListener(new AClosure23(this));
    }
    // The option path is the set title, then two backslash characters and the secret when the
    // secret is non-empty. Example: title A and secret B give A, two backslashes, B.
    String path = backupSet.title;
    if (backupSet.secret.length() > 0)
      path += "\\\\" + backupSet.secret;
    primaryList.loadOptionsWithServer(api, backupSet.createdTicks, path, backupSet.status, SetOptionsPanel.this, false);
    // primaryList's parent is disabled while a continuous schedule is active.
    primaryList.setParentEnabled(!continuousScheduled);
    // Taken after loading, so later toggles of pre-scan or use-buffer restore the continuous box
    // only to this state.
    continuousEnabled = continuousBackupCheck.isEnabled();
    // Status 9 only: primaryList's item 1 gets a third argument that is true when none of
    // interval, startOffset, balance and quota is positive. updateListState then decides the
    // secondary selection.
    if (settings.options.status == 9) {
      boolean userEdit = false;
      if (settings.options.interval > 0 ||  settings.options.startOffset > 0 || settings.options.balance > 0 || settings.options.quota > 0)
        userEdit = true;
      primaryList.updateVisibility (1, true, !userEdit);
      updateListState();
    }

    // additionalOptionsPanel is hidden when primaryList has no options to show.
    if (primaryList.getOptionCount() == 0)
      additionalOptionsPanel.setVisible (false);
    else
      additionalOptionsPanel.setVisible (true);
    // The infinite box needs feature bit 0x2000, option typeFlags bits 0x1000 and 0x400000 clear,
    // an int weight of at least -1, and the regular view. Example: weight -2 hides the box.
    boolean blm = ((UserSession.featureFlags & 0x2000L) != 0L &&
            ((settings.options.typeFlags & 0x1000L) == 0L &&
            (settings.options.typeFlags & 0x400000L) == 0L &&
            (int) settings.options.weight >= -1) && !journalMode);
    blmInfiniteCheck.setVisible(blm);
    // A hidden box is always unticked, so the next isCommitted clears bit 0x200 for it. A visible
    // box follows bit 0x200.
    blmInfiniteCheck.setSelected(!blmInfiniteCheck.isVisible() ? false : (settings.options.typeFlags & 0x200L) != 0L ? true : false);
    localCacheCheck.setSelected((backupSet.typeFlags & 0x20000L) != 0L ? true : false);
    // Use-buffer is enabled only while pre-scan is off and no continuous schedule is active. A
    // ticked pre-scan also disables the continuous box.
    useBufferCheck.setEnabled(!preScanCheck.isSelected() && preScanAllowed && !continuousScheduled);
    if (preScanCheck.isSelected())
      continuousBackupCheck.setEnabled(false);
    setModified(false);
  }

  public final void notifyChanged() {
    setModified(true);
  }

  @Override
  public final String getTitle() {
    // Returns a help topic constant as the page title.
    return (HelpTopics.propertiesDialogOptionsTabLinux);
  }

  @Override
  public final void onSelected() {
    boolean mode = journalMode;
  }

  /**
   * Writes previousLocalPath back into the server record only after access$700 has blanked it,
   * which is when needsSetup is false; otherwise it sends nothing.
   */
  private void persistLocalPath() {
    if (!needsSetup) {
      new TabbedPageDialog(owner, true);
      try {
        // Reads the first response record, whose salt holds the stored path, and sends it back as
        // TYPE_SIZE with the old value restored.
        ChunkRecord request = new ChunkRecord();
        api.execute(request, ChunkRecord.TYPE_FLAG);
        Dialogs.showError(SetOptionsPanel.this, request);
        // An empty response throws here. The outer catch reports it and needsSetup stays false, so
        // the next call tries again.
        UserRecord record = (UserRecord) request.responseItems.get(0);
        record.salt = previousLocalPath;
        try {
          ChunkRecord update = new ChunkRecord();
          update.requestItems.add(record);
          api.execute(update, ChunkRecord.TYPE_SIZE);
          Dialogs.showError(SetOptionsPanel.this, update);
        } catch (Exception exception2) {
          ExceptionHandler.handle(exception2);
        }
        // Reached even when the inner update failed, because that failure is caught above. Only a
        // failed fetch leaves the restore pending.
        needsSetup = true;
      } catch (Exception exception0) {
        ExceptionHandler.handle(exception0);
      }
    }
  }

  /**
   * Saves the page in two stages. The first sends the merged option lists as one ChatMessage and
   * then the set record as a BackupListRequest; any validation failure, server message or
   * exception there returns false. The second sends items 12, 9, 14, 15 and 16 plus the criteria
   * and exclusion items as one TradeRecord each. Server messages in the second stage are reported
   * without stopping, and the method returns true unless an exception occurs.
   */
  @Override
  public final boolean isCommitted() {
    try {
      // Invalid stop-on-errors input ends the save before anything is sent.
      if (!GuiUtils.validateInputs(stopOnErrorsField))
        return false;
      ChatMessage n1 = new ChatMessage();
      primaryList.collectOptions(n1);
      // In journal mode every journal entry gets the same size and time from the spinners. Its
      // optionFlags is rebuilt from the options marked "YES": sequence 22 sets bit 1 and any other
      // sequence sets bit 2. Neither means optionFlags 0.
      if (journalMode) {
        for (int i = 0; i < journalList.responseItems.size(); i ++) {
          UserRecord2 entry = (UserRecord2) journalList.responseItems.get(i);
          entry.startTime = (int) journalSize.field.getValue();
          // Hours are multiplied by 24 and minutes added. Example: 30 and 0 give 720, which
          // passes; 30 and 1 give 721, which stops the save with a message.
          entry.endTime = (int)(journalHours.field.getValue()) * 24 + (int)(journalMinutes.field.getValue());
          if (entry.endTime > 720L) {
            Dialogs.showMessage(this, Messages.getString("dialogs.newset.contiuousreplication.setoption.journaltimeerror"), 0);
            return false;
          }
          // optionFlags is reset first so that options switched off since the last save do not stay set.
          entry.optionFlags = 0L;
          for (int cnt = 0; cnt < n1.requestItems.size(); cnt ++) {
            OrderRecord5 or = (OrderRecord5) n1.requestItems.get(cnt);
            if (or.region.compareTo("YES") == 0) {
              if (or.sequence == 22L)
                entry.optionFlags |= 1L;
              else
                entry.optionFlags |= 2L;
            }
          }
        }
        // Called inside journal mode only; the regular path calls setModified(false) after the
        // ChatMessage succeeds.
        setModified(false);
      }
      ChatMessage n2 = new ChatMessage();
      secondaryList.collectOptions(n2);
      // A false isValid ends the save here, before the ChatMessage is sent.
      if (!primaryList.isValid())
        return false;
      int i = 0;
      // secondaryList's items are appended after primaryList's, so one request carries both lists
      // in that order.
      while (i < n2.requestItems.size()) {
        n1.requestItems.add(n2.requestItems.get(i));
        i ++;
      }
      n1.sentAt = backupSet.createdTicks;
      // The merged options go out tied to the set by sentAt. A message in the reply ends the save
      // before the set record is changed.
      api.execute(n1, ChatMessage.KIND_ONE);
      if (Dialogs.hasMessage(n1)) {
        Dialogs.reportError(this, n1);
        return false;
      }
      setModified(false);

      // The set record is sent with mode 2 as the single item of a KIND_UPDATE request.
      BackupListRequest b;
      (b = new BackupListRequest()).timestamp = backupSet.createdTicks;
      // These bits are built from scratch and replace backupSet.backupOptionFlags as a whole. Any bit of
      // backupOptionFlags not mapped to a checkbox here is cleared on save.
      long flags = 0;
      // Example: with detailed log and use-buffer ticked and the other boxes off, flags is
      // 0x10000000 | 0x1 = 0x10000001.
      if (detailedLogCheck.isSelected()) {
        flags |= 0x10000000L;
      }
      if (preScanCheck.isSelected()) {
        flags |= 0x2000L;
      }
      // rank takes the spinner value truncated to int. It is stored separately from flags.
      this.backupSet.rank = (int) (stopOnErrorsField.field.getValue());
      if (useBufferCheck.isSelected())
        flags |= 1L;
      if (noCommonFilesCheck.isSelected()) {
        flags |= 0x800L;
      }
      // Both storage boxes write localStoragePath into country. Only the save box sets bit 8 of
      // backupOptionFlags, while the cache box sets 0x20000 in the options bytes.
      if (saveLocalStorageCheck.isSelected()) {
        flags |= 8L;
        this.backupSet.country = localStoragePath;
      }
      if (localCacheCheck.isSelected()) {
        settings.options.typeFlags |= 0x20000L;
        this.backupSet.country = localStoragePath;
      } else
        settings.options.typeFlags &= ~0x20000L;
      // The infinite box maps to bit 0x200 of the option typeFlags, and the continuous box below
      // maps to 0x400.
      if (blmInfiniteCheck.isSelected())
        settings.options.typeFlags |= 0x200L;
      else
        settings.options.typeFlags &= ~0x200L;
      // Ticking sets only 0x800, while unticking clears 0x800 and 0x2000 together through the mask
      // 0x2800.
      if (initBackupCheck.isSelected())
        settings.options.typeFlags |= 0x800L;
      else
        settings.options.typeFlags &= ~0x2800L;
      if (continuousBackupCheck.isSelected())
        settings.options.typeFlags |= 0x400L;
      else
        settings.options.typeFlags &= ~0x400L;
      this.backupSet.backupOptionFlags = flags;
      // typeFlags is copied from the options after all toggles above, so the set record and the
      // options hold the same bits.
      this.backupSet.typeFlags = settings.options.typeFlags;
      // maxValue keeps its old value only when initBackupValue is negative. After the init box is
      // cleared, the value is 0 and 0 is written.
      if (initBackupValue >= 0)
        this.backupSet.maxValue = initBackupValue;
      // The selected compression entry's value goes to minValue, and a null selection leaves
      // minValue as it was. populateFields selects an entry by the same value.
      ComboItem item = (ComboItem) compressionCombo.getSelectedItem();
      if (item != null)
        this.backupSet.minValue = item.getValue();
      backupSet.owner = infoPanel.getOriginalName();
      // The label is encrypted on this object only for the request and restored afterwards, so a
      // second save from the same page encrypts the plain label again.
      String plainLabel = backupSet.label;
      backupSet.label = UserUtil.encrypt(plainLabel);
      b.requestItems.add(backupSet);
      b.mode = 2;
      try {
        api.execute(b, BackupListRequest.KIND_UPDATE);
      } finally {
        backupSet.label = plainLabel;
      }
      if (Dialogs.hasMessage(b)) {
        Dialogs.reportError(this, b);
        return false;
      }
      // A successful update reloads the options to refresh the dependent states. persistLocalPath
      // then restores the server-stored path if access$700 blanked it.
      refreshOptions (false);
      setModified (false);
      persistLocalPath();
    } catch (IOException exception0) {
      // An IOException or ApiException in the first block is reported and the method returns
      // false without sending the item list.
      ExceptionHandler.handle(exception0);
      return false;
    } catch (ApiException exception1) {
      ExceptionHandler.handle(exception1);
      return false;
    }
    try {
        BackupList list = new BackupList();
        BackupItem item3 = new BackupItem(12);
        CertificateInfo certificate = null;
        // Item 12 records the save box as YES or NO. populateFields reads it back and ticks the
        // box only for YES.
        if (saveLocalStorageCheck.isSelected())
            certificate = new CertificateInfo(12, "YES");
        else
            certificate = new CertificateInfo(12, "NO");
        item3.certificates.addCertificate(certificate);
        list.addItem(item3);
        BackupItem item4 = new BackupItem(9);
        // Item 9 carries the stop-on-errors value truncated to int as decimal text. Example: 5 is
        // sent as "5".
        certificate = new CertificateInfo(9, String.valueOf((int) (stopOnErrorsField.field.getValue())));
        item4.certificates.addCertificate(certificate);
        list.addItem(item4);
        // Items 14, 15 and 16 depend on the case. If updatedDate is not the epoch, 14 is its
        // seconds, 16 is "0" and 15 is empty. Otherwise, if zipCode is non-empty, 15 is that text,
        // 16 is the current time unless closedDate is set, and 14 is "0". In every other case 14
        // and 16 are "0" and 15 is empty.
        if ((infoPanel.model.options.updatedDate != null) && ((infoPanel.model.options.updatedDate.getTime() != 0))) {
            // Milliseconds are divided by 1000 and the remainder is dropped. Example: 1,500,999 ms
            // becomes "1500", which populateFields turns back into 1,500,000 ms.
            long time = infoPanel.model.options.updatedDate.getTime() / 1000;
            BackupItem dateItem = new BackupItem(14);
            CertificateInfo timeStampCertificate = new CertificateInfo (14, Long.toString(time));
            dateItem.certificates.addCertificate(timeStampCertificate);
            list.addItem(dateItem);
            BackupItem item5 = new BackupItem(16);
            certificate = new CertificateInfo(16, "0");
            item5.certificates.addCertificate(certificate);
            list.addItem(item5);
            BackupItem item1 = new BackupItem(15);
            certificate = new CertificateInfo(15, "");
            item1.certificates.addCertificate(certificate);
            list.addItem(item1);
        } else if ((infoPanel.model.options.zipCode != null) && (infoPanel.model.options.zipCode.length() != 0)) {
            BackupItem item1 = new BackupItem(15);
            certificate = new CertificateInfo(15, infoPanel.model.options.zipCode);
            item1.certificates.addCertificate(certificate);
            list.addItem(item1);
            // No item 16 is sent when closedDate already holds a non-epoch value.
            if (infoPanel.model.options.closedDate == null || infoPanel.model.options.closedDate.getTime() == 0) {
              long time = (new Date()).getTime() / 1000;
              BackupItem timeItem = new BackupItem(16);
              certificate = new CertificateInfo(16, Long.toString(time));
              timeItem.certificates.addCertificate(certificate);
              list.addItem(timeItem);
            }
            BackupItem item5 = new BackupItem(14);
            certificate = new CertificateInfo(14, "0");
            item5.certificates.addCertificate(certificate);
            list.addItem(item5);
        } else {
            BackupItem item5 = new BackupItem(14);
            certificate = new CertificateInfo(14, "0");
            item5.certificates.addCertificate(certificate);
            list.addItem(item5);
            BackupItem item6 = new BackupItem(16);
            certificate = new CertificateInfo(16, "0");
            item6.certificates.addCertificate(certificate);
            list.addItem(item6);
            BackupItem item2 = new BackupItem(15);
            certificate = new CertificateInfo(15, "");
            item2.certificates.addCertificate(certificate);
            list.addItem(item2);
        }
        BackupItem item1 = null;
        // items of the criteria list
        if (settings.criteria.items.size() > 0) {
            // Criteria and exclusion items are appended unchanged after the fixed items and go
            // through the same loop.
            for (int i = 0; i < settings.criteria.items.size(); i ++) {
                item1 = settings.criteria.getItem(i);
                list.addItem(item1);
            }
        }
        // items of the exclusions list
        if (settings.exclusions.items.size() > 0) {
            for (int i = 0; i < settings.exclusions.items.size(); i ++) {
                item1 = settings.exclusions.getItem(i);
                list.addItem(item1);
            }
        }
        // Each item becomes one TradeRecord tagged with the set's createdTicks and the file system
        // type. It carries one UserDetails per certificate, with the name passed through
        // encryptIfRequired. This stage uses KIND_0, while invoke uses KIND_1.
        int i = 0;
        while (i < list.items.size()) {
            item1 = list.getItem(i);
            TradeRecord j;
            (j = new TradeRecord()).createdAt = item1.id;
            j.updatedAt = backupSet.createdTicks;
            j.expiresAt = UserUtil.getFileSystemType(settings.options.title);
            for (int i1 = 0; i1 < item1.certificates.items.size(); i1 ++) {
                UserDetails detail;
                (detail = new UserDetails()).sequence = item1.certificates.getCertificate(i1).id;
                detail.version = item1.certificates.getCertificate(i1).type;
                detail.description = UserUtil.encryptIfRequired (api, backupSet.title, detail.sequence, item1.certificates.getCertificate(i1).name);
                j.requestItems.add(detail);
            }
            api.execute(j, TradeRecord.KIND_0);
            // A server message is reported, but the loop continues and the method can still return
            // true.
            if (Dialogs.hasMessage(j))
                Dialogs.reportError(this, j);
            i ++;
        }
        setModified(false);
        // After a successful save, a message is shown when a backup of this set is running.
        if (UserUtil.isBackupRunning(backupSet, api, this)) {
            Dialogs.showMessage(this, Messages.getString("propertyChangedDuringBackup"), 2);
        }
        return true;
    } catch (IOException exception0) {
        ExceptionHandler.handle(exception0);
    } catch (ApiException exception1) {
        ExceptionHandler.handle(exception1);
    }
    return false;
  }

  @Override
  public final boolean applyPage() {
    // The journal view persists nothing here. The regular view restores the server-stored local
    // path if access$700 blanked it.
    if (journalMode)
      return true;
    persistLocalPath();
    return true;
  }

  @Override
  public final boolean isPageReady() {
    return (true);
  }
 
  /**
   * Creates every widget and places it with GridBagLayout: setOptionsPanel on row 0,
   * additionalOptionsPanel on row 1, and bottomPanel on row 2, which takes the spare vertical
   * space. It sets texts, margins and listeners but no values; the constructors and populateFields
   * fill those in afterwards.
   */
  private void initComponents() {
    setOptionsPanel = new JPanel();
    optionsPanel = new JPanel();
    blmInfiniteCheck = new JCheckBox();
    preScanCheck = new JCheckBox();
    localStoragePanel = new JPanel();
    localStorageLabel = new JLabel();
    saveLocalStorageCheck = new JCheckBox();
    localCacheCheck = new JCheckBox();
    localStorageButton = new FlatButton();
    backupOptionsPanel = new JPanel();
    useBufferCheck = new JCheckBox();
    detailedLogCheck = new JCheckBox();
    stopOnErrorsField = new NumericSpinner();
    noCommonFilesCheck = new JCheckBox();
    initBackupCheck = new JCheckBox();
    initBackupButton = new JButton();
    compressionCombo = new JComboBox();
    compressionLabel = new JLabel();
    continuousConfigButton = new JButton();
    continuousBackupCheck = new JCheckBox();
    stopOnErrorsLabel = new JLabel();
    journalPanel = new JPanel();
    journalSizeLabel = new JLabel();
    journalSize = new NumericSpinner();
    journalTimeLabel = new JLabel();
    journalHours = new NumericSpinner();
    journalMinutes = new NumericSpinner();
    additionalOptionsPanel = new JPanel();
    primaryList = new BackupSetOptions();
    secondaryList = new BackupSetOptions();
    bottomPanel = new JPanel();
    prepostButton = new FlatButton();
    excludeOldButton = new FlatButton();

    //======== this ========
    setLayout(new GridBagLayout());
    // bundle is first assigned inside the localStoragePanel block and reused later for the init
    // backup and continuous backup texts, so that block must stay before them.
    ResourceBundle bundle;

    //======== setOptionsPanel ========
    {
      setOptionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.setspopup.panel.BSProp_SetOptions.SetOptions")));
      setOptionsPanel.setLayout(new GridBagLayout());

      //======== optionsPanel ========
      {
        optionsPanel.setLayout(new GridBagLayout());

        //---- blmInfiniteCheck ----
        blmInfiniteCheck.setText(Messages.getString("dialogs.setpopup.panel.setoptions.BLMInfinite"));
        blmInfiniteCheck.addActionListener(new AClosure24(this));
        // Within optionsPanel, the storage row is row 0, pre-scan is row 1 and the infinite box is
        // row 2.
        optionsPanel.add(blmInfiniteCheck, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(0, 0, 0, 0), 0, 0));

        //---- preScanCheck ----
        preScanCheck.setText(Messages.getString("adv.setspopup.panel.BSProp_SetOptions.PreScan"));
        preScanCheck.addActionListener(new AClosure25(this));
        optionsPanel.add(preScanCheck, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));

        //======== localStoragePanel ========
        {
          localStoragePanel.setLayout(new GridBagLayout());
          bundle = ResourceBundle.getBundle ("ds/errmsg/UserMsg"); // NOI18N

          //---- localStorageLabel ----
          localStorageLabel.setText(bundle.getString("dialogs.setspopup.panel.osubpanels.SetOptions.LocalStorage"));
          localStoragePanel.add(localStorageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 3, 0, 0), 0, 0));

          //---- saveLocalStorageCheck ----
          saveLocalStorageCheck.setMnemonic('v');
          saveLocalStorageCheck.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.SaveLocalStorage"));
          saveLocalStorageCheck.setMargin(new Insets(0, 2, 0, 0));
          saveLocalStorageCheck.addActionListener(new AClosure2(this));
          localStoragePanel.add(saveLocalStorageCheck, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

          //---- localCacheCheck ----
          localCacheCheck.setText(bundle.getString("dialogs.setspopup.panel.osubpanels.SetOptions.LocalCache"));
          localCacheCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
          localCacheCheck.addActionListener(new AClosure3(this));
          localStoragePanel.add(localCacheCheck, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

          //---- localStorageButton ----
          localStorageButton.setText(">>");
          localStorageButton.addActionListener(new AClosure4(this));
          localStoragePanel.add(localStorageButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        }
        optionsPanel.add(localStoragePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));
      }
      // optionsPanel sits in column 1 of setOptionsPanel, to the right of backupOptionsPanel in
      // column 0, with journalPanel below on row 1.
      setOptionsPanel.add(optionsPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 5, 5), 0, 0));

      //======== backupOptionsPanel ========
      {
        backupOptionsPanel.setLayout(new GridBagLayout());

        //---- useBufferCheck ----
        useBufferCheck.setMnemonic('f');
        useBufferCheck.setText(Messages.getString("adv.setspopup.panel.BSProp_SetOptions.UseBuffer"));
        useBufferCheck.setMargin(new Insets(2, 8, 2, 2));
        useBufferCheck.addActionListener(new AClosure5(this));
        backupOptionsPanel.add(useBufferCheck, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));

        //---- detailedLogCheck ----
        detailedLogCheck.setText(Messages.getString("adv.setspopup.panel.BSProp_SetOptions.DetailedLog"));
        detailedLogCheck.setMargin(new Insets(2, 8, 2, 2));
        detailedLogCheck.addActionListener(new AClosure6(this));
        backupOptionsPanel.add(detailedLogCheck, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));

        //---- stopOnErrorsField ----
        stopOnErrorsField.setColumns(6);
        stopOnErrorsField.setMaxIntegerDigitsValue(4);
        stopOnErrorsField.addActionListener(new AClosure7(this));
        backupOptionsPanel.add(stopOnErrorsField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 4, 0, 1), 0, 0));

        //---- noCommonFilesCheck ----
        noCommonFilesCheck.setMnemonic('m');
        noCommonFilesCheck.setText(Messages.getString("adv.setspopup.panel.BSProp_SetOptions.NoCommonFiles"));
        noCommonFilesCheck.setMargin(new Insets(0, 8, 0, 0));
        backupOptionsPanel.add(noCommonFilesCheck, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));

        //---- initBackupCheck ----
        initBackupCheck.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.InitBackup"));
        initBackupCheck.setMargin(new Insets(0, 8, 0, 0));
        initBackupCheck.addActionListener(new AClosure8(this));
        backupOptionsPanel.add(initBackupCheck, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));

        //---- initBackupButton ----
        initBackupButton.setText(">>");
        initBackupButton.addActionListener(new AClosure9(this));
        backupOptionsPanel.add(initBackupButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 4, 0, 0), 0, 0));

        //---- compressionCombo ----
        compressionCombo.setPreferredSize(new Dimension(150, 22));
        compressionCombo.addActionListener(new AClosure10(this));
        backupOptionsPanel.add(compressionCombo, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(3, 4, 0, 0), 0, 0));

        //---- compressionLabel ----
        compressionLabel.setLabelFor(compressionCombo);
        compressionLabel.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.CompressionType"));
        backupOptionsPanel.add(compressionLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(3, 8, 0, 0), 0, 0));

        //---- continuousConfigButton ----
        continuousConfigButton.setText(">>");
        continuousConfigButton.addActionListener(new AClosure11(this));
        backupOptionsPanel.add(continuousConfigButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 4, 0, 0), 0, 0));

        //---- continuousBackupCheck ----
        continuousBackupCheck.setText(bundle.getString("dialogs.newset.panel.osubpanels.SetOptions.ContinuousBackup"));
        continuousBackupCheck.setMargin(new Insets(0, 8, 0, 0));
        continuousBackupCheck.addActionListener(new AClosure13(this));
        backupOptionsPanel.add(continuousBackupCheck, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));

        //---- stopOnErrorsLabel ----
        stopOnErrorsLabel.setLabelFor(stopOnErrorsField);
        stopOnErrorsLabel.setText(Messages.getString("adv.setspopup.panel.BSProp_SetOptions.StopOnErrors") + ":");
        backupOptionsPanel.add(stopOnErrorsLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 5, 0, 0), 0, 0));
      }
      setOptionsPanel.add(backupOptionsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));

      //======== journalPanel ========
      {
        journalPanel.setLayout(new GridBagLayout());

        //---- journalSizeLabel ----
        journalSizeLabel.setText(Messages.getString("dialogs.newset.contiuousreplication.journalsize"));
        journalPanel.add(journalSizeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 5, 0, 5), 0, 0));

        //---- journalSize ----
        journalSize.setColumns(6);
        journalSize.setPreferredSize(new Dimension(71, 24));
        journalSize.setVerifyInputWhenFocusTarget(false);
        journalSize.setMaxIntegerDigitsValue(4);
        journalSize.addActionListener(new AClosure14(this));
        journalPanel.add(journalSize, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));

        //---- journalTimeLabel ----
        journalTimeLabel.setText(Messages.getString("dialogs.newset.contiuousreplication.journaltime"));
        journalTimeLabel.setMaximumSize(new Dimension(200, 14));
        journalPanel.add(journalTimeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(0, 5, 0, 5), 50, 0));

        //---- journalHours ----
        journalHours.setColumns(6);
        // With maximums of 30 here and 23 for the next spinner, the largest time is 30 * 24 + 23 =
        // 743, which isCommitted rejects because it is above 720.
        journalHours.setMaximum(30.0);
        journalHours.setPreferredSize(new Dimension(71, 24));
        journalHours.setVerifyInputWhenFocusTarget(false);
        journalHours.setMaxIntegerDigitsValue(4);
        journalHours.addActionListener(new AClosure15(this));
        journalPanel.add(journalHours, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 0, 5, 0), 0, 0));

        //---- journalMinutes ----
        journalMinutes.setColumns(6);
        journalMinutes.setMaximum(23.0);
        journalMinutes.setPreferredSize(new Dimension(71, 24));
        journalMinutes.setVerifyInputWhenFocusTarget(false);
        journalMinutes.setMaxIntegerDigitsValue(4);
        journalMinutes.addActionListener(new AClosure16(this));
        journalPanel.add(journalMinutes, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 0, 5, 0), 0, 0));
      }
      setOptionsPanel.add(journalPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
        new Insets(0, 5, 0, 5), 0, 0));
    }
    add(setOptionsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
      GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 10), 0, 0));

    //======== additionalOptionsPanel ========
    {
      additionalOptionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.setspopup.panel.BSProp_SetOptions.AdditionalOptions")));
      additionalOptionsPanel.setLayout(new GridBagLayout());
      // primaryList takes all the spare space, and secondaryList sits below it on row 1.
      additionalOptionsPanel.add(primaryList, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTH, GridBagConstraints.BOTH,
        new Insets(0, 5, 0, 5), 0, 0));
      additionalOptionsPanel.add(secondaryList, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.BOTH,
        new Insets(0, 5, 0, 5), 0, 0));
    }
    add(additionalOptionsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
      GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
      new Insets(0, 10, 0, 10), 0, 0));

    //======== bottomPanel ========
    {
      bottomPanel.setLayout(new GridBagLayout());

      //---- prepostButton ----
      prepostButton.setIcon(Icons.PREPOST_ICON);
      prepostButton.setText(Messages.getString("button.prepost"));
      prepostButton.addActionListener(new AClosure17(this));
      bottomPanel.add(prepostButton, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
        GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
        new Insets(3, 0, 3, 0), 0, 0));

      //---- excludeOldButton ----
      excludeOldButton.setIcon(Icons.EXCLUDE_OLD_ICON);
      excludeOldButton.setText(Messages.getString("button.excludeoldfile"));
      excludeOldButton.addActionListener(new AClosure18(this));
      bottomPanel.add(excludeOldButton, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
        new Insets(3, 6, 3, 3), 0, 0));
    }
    add(bottomPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
      GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 10), 0, 0));
  }

  /**
   * Lets the user pick the initial backup path, starting from the stored maxValue. The result
   * stays in initBackupValue, and the box and button are then synced to it.
   */
  final void chooseInitBackupPath() {
    InitBackupPathDialog3 dialog;
    (dialog = new InitBackupPathDialog3(owner, true, api, backupSet.maxValue)).setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(SetOptionsPanel.this), dialog));
    // Enqueuing before show and cancelling after it returns keep the dialog on the owner's
    // pendingActions only while it is shown.
    owner.pendingActions.enqueue(dialog);
    dialog.show();
    owner.pendingActions.cancel(dialog);
    // The chosen path is kept locally until the page is applied
    if ((dialog.resultCode == 1) && (initBackupValue != dialog.getResultId())
        && ((initBackupValue <= 0) || Dialogs.confirm(this, Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.InitBackupPathChanged")) == 0)) {
      initBackupValue = dialog.getResultId();
      setModified(true);
    }
    // Example: cancelling while initBackupValue is 0 unticks the box again. Choosing id 7 while
    // the value is 4 first asks for confirmation, and the value stays 4 if the user declines.
    initBackupCheck.setSelected(initBackupValue > 0);
    // Use-buffer is enabled here from the continuous box, not from pre-scan.
    useBufferCheck.setEnabled(!continuousBackupCheck.isSelected());
    initBackupButton.setEnabled(initBackupCheck.isSelected());
  }

  /**
   * Opens the schedule dialog, where result 1 marks continuous backup as scheduled. A cancel does
   * not clear an earlier schedule, and the box is reset to continuousScheduled either way, so
   * cancelling from the unscheduled state unticks it. setModified(true) runs even on cancel.
   */
  final void chooseContinuousSchedule() {
    ContinuousBackupDialog dialog;
    (dialog = new ContinuousBackupDialog(owner, true, backupSet)).setLocationRelativeTo(this);
    owner.pendingActions.enqueue(dialog);
    dialog.show();
    owner.pendingActions.cancel(dialog);
    if (dialog.getResult() == 1) {
      continuousScheduled = true;
    }
    continuousBackupCheck.setSelected(continuousScheduled);
    setModified(true);
  }

  /**
   * The path button is enabled only while a storage box is ticked and license bit 0 is set.
   */
  final void updateLocalStorageButton() {
    setModified(true);
    localStorageButton.setEnabled((saveLocalStorageCheck.isSelected() || localCacheCheck.isSelected()) && editable);
  }

  /**
   * Pre-scan is disabled whenever use-buffer or continuous backup is ticked, and is then also
   * unticked.
   */
  final void updatePreScanState() {
    preScanCheck.setEnabled(!useBufferCheck.isSelected() && !continuousBackupCheck.isSelected());
    if (!preScanCheck.isEnabled())
      preScanCheck.setSelected(false);
  }

  /**
   * Fills the widgets from the session flags, the set, the filter settings and a KIND_5 server
   * query. Visibility depends on feature bit 0x100 and the server address. Enabling depends on
   * running backups and option flags, and selections come from backupOptionFlags and typeFlags.
   * The query then restores the saved storage choice and items 14, 15 and 16.
   */
  private void populateFields() {
      replicationEnabled = (UserSession.featureFlags & 0x100L) != 0L;
      boolean hostAvailable = replicationEnabled && UserSession.serverAddress.length() != 0;
      boolean replLicenseAvailable = UserSession.maxBackupSets != 0L;
      // With license bits 0 and 1 both clear, the init box and button are hidden whatever the
      // constructor chose.
      boolean noInitBackupLicense = (UserSession.licenseFlags & 3L) == 0L;
      if (noInitBackupLicense) {
         initBackupCheck.setVisible(false);
         initBackupButton.setVisible(false);
      }
      // The combo is filled only while it is empty, so later calls add nothing. Each entry's value
      // is what isCommitted writes to minValue.
      if (compressionCombo.getItemCount() == 0) {
          ComboItem item = new ComboItem (Messages.getString("compressiontype.lzop"), 3L);
          compressionCombo.addItem (item);
          item = new ComboItem (Messages.getString("compressiontype.zlib.global"), 2L);
          compressionCombo.addItem (item);
          item = new ComboItem (Messages.getString("compressiontype.zlib.low"), 131L);
          compressionCombo.addItem (item);
          item = new ComboItem (Messages.getString("compressiontype.zlib.medium"), 134L);
          compressionCombo.addItem (item);
          item = new ComboItem (Messages.getString("compressiontype.zlib.high"), 137L);
          compressionCombo.addItem (item);
          item = new ComboItem (Messages.getString("compressiontype.none"), 0L);
          compressionCombo.addItem (item);
      }
      // Without a set record, defaults are shown, most boxes are disabled, and the method returns
      // before any server query.
      if (backupSet == null) {
            detailedLogCheck.setSelected (true);
            saveLocalStorageCheck.setVisible (replicationEnabled);
            localCacheCheck.setVisible (replicationEnabled);
            localStorageLabel.setVisible (replicationEnabled);
            localStorageButton.setVisible (replicationEnabled);
            saveLocalStorageCheck.setEnabled (hostAvailable);
            localCacheCheck.setEnabled (hostAvailable);
            // Bit 0x1000 or 0x400000 in the option typeFlags makes the save box visible but
            // disabled and hides the cache and infinite boxes.
            if ((settings.options.typeFlags & 0x1000L) != 0L ||
            ((settings.options.typeFlags & 0x400000L) != 0L)) {
                saveLocalStorageCheck.setVisible (true);
                saveLocalStorageCheck.setEnabled (false);
                localCacheCheck.setVisible (false);
                localCacheCheck.setEnabled (false);
                blmInfiniteCheck.setVisible(false);
            }
            if (UserUtil.isSpecialNode(settings.options)) {
            saveLocalStorageCheck.setEnabled (false);
            localCacheCheck.setEnabled (false);
            }
            boolean superListAvailable = (UserSession.featureFlags & 0x1000L) != 0L;
            noCommonFilesCheck.setVisible (superListAvailable);
            initBackupCheck.setEnabled (false);
            continuousBackupCheck.setVisible (replLicenseAvailable);
            continuousConfigButton.setVisible (continuousBackupCheck.isVisible());
            continuousBackupCheck.setEnabled (false);
            initBackupButton.setEnabled(false);
        continuousConfigButton.setEnabled(false);
        return;
      }
      // Both storage boxes start unticked. The cache box is ticked below from bit 0x20000 of the
      // set's typeFlags, and the save box from server item 12.
      saveLocalStorageCheck.setSelected(false);
      localCacheCheck.setSelected(false);
      saveLocalStorageCheck.setVisible(replicationEnabled);
      localStorageButton.setVisible(replicationEnabled);
      localCacheCheck.setVisible(replicationEnabled);
      localStorageLabel.setVisible(replicationEnabled);
      localStorageLabel.setEnabled(hostAvailable);
      localCacheCheck.setEnabled(hostAvailable);
      saveLocalStorageCheck.setEnabled(hostAvailable);
            // Same rule as in the set-less branch, except that the label and path button are also
            // shown here.
            if ((settings.options.typeFlags & 0x1000L) != 0L ||
            ((settings.options.typeFlags & 0x400000L) != 0L)) {
                saveLocalStorageCheck.setVisible (true);
                saveLocalStorageCheck.setEnabled (false);
                localStorageLabel.setVisible (true);
                localStorageButton.setVisible (true);
                localCacheCheck.setVisible (false);
                localCacheCheck.setEnabled (false);
                blmInfiniteCheck.setVisible(false);
            }
            if (UserUtil.isSpecialNode(settings.options)) {
            saveLocalStorageCheck.setEnabled (false);
            localCacheCheck.setEnabled (false);
            }
      initBackupCheck.setSelected ((settings.options.typeFlags & 0x800L)!=0L);
      // Both init controls are disabled while a backup of this set is running. The box also needs
      // allowReplication, and the button needs allowInitBackup.
      initBackupCheck.setEnabled (allowReplication && !UserUtil.isBackupRunning(backupSet, api, this));
      initBackupButton.setEnabled(allowInitBackup && !UserUtil.isBackupRunning(backupSet, api, this));
      continuousScheduled = (settings.options.typeFlags & 0x400L) != 0L;
      // The continuous box is shown when a schedule already exists, or when maxBackupSets is
      // non-zero and the set status is 0.
      continuousBackupCheck.setVisible (continuousScheduled || (replLicenseAvailable && backupSet.status == 0));
          continuousConfigButton.setVisible(continuousBackupCheck.isVisible());
      continuousBackupCheck.setSelected(continuousScheduled);
      continuousConfigButton.setEnabled (continuousBackupCheck.isSelected());
      if (UserUtil.isBackupRunning(backupSet, api, this))
        continuousBackupCheck.setEnabled (false);
        detailedLogCheck.setSelected ((backupSet.backupOptionFlags & 0x10000000L)!=0L);
        useBufferCheck.setSelected ((backupSet.backupOptionFlags & 1L) !=0L);
        useBufferCheck.setEnabled (!continuousScheduled);
        preScanCheck.setSelected ((backupSet.backupOptionFlags & 0x2000L)!=0L);
        // Runs after use-buffer is loaded, so a stored pre-scan bit is dropped from the box when
        // use-buffer or continuous is ticked.
        updatePreScanState();
        stopOnErrorsField.setEnabled (true);
        stopOnErrorsField.setValue((double) backupSet.rank);
        boolean localCacheSelected = (backupSet.typeFlags & 0x20000L) != 0L;
    localCacheCheck.setSelected(localCacheSelected);
        boolean superListAvailable = (UserSession.featureFlags & 0x1000L) != 0L;
        noCommonFilesCheck.setSelected ((backupSet.backupOptionFlags & 0x800L) != 0L);
    noCommonFilesCheck.setEnabled(false);
        noCommonFilesCheck.setVisible(superListAvailable);
      // A non-zero status in the info panel's options hides pre-scan and no common files and
      // disables the exclude-old button.
      if (infoPanel.model.options.status != 0) {
            preScanCheck.setVisible (false);
            preScanCheck.setSelected (false);
            noCommonFilesCheck.setVisible (false);
        excludeOldButton.setEnabled(false);
      } else {
        excludeOldButton.setEnabled(true);
      }
      // Selects the entry whose value equals minValue. With no match, the first entry, value 3,
      // stays selected because Swing selects the first item added to an empty combo.
      for (int cnt = 0; cnt < compressionCombo.getItemCount(); cnt ++) {
        ComboItem item = (ComboItem) compressionCombo.getItemAt(cnt);
        if (item.getValue() == backupSet.minValue) {
          compressionCombo.setSelectedIndex(cnt);
            break;
          }
       }
       // Status 27 hides and unticks use-buffer and the cache box, status 9 does so for use-buffer
       // only, and set status 29 hides and disables use-buffer.
       if (settings.options.status == 27) {
     useBufferCheck.setVisible(false);
     useBufferCheck.setSelected(false);
     localCacheCheck.setVisible (false);
         localCacheCheck.setSelected(false);
      }
       if (settings.options.status == 9) {
     useBufferCheck.setVisible(false);
     useBufferCheck.setSelected(false);
      }
      if (backupSet.status == 29) {
        useBufferCheck.setEnabled(false);
    useBufferCheck.setVisible(false);
      }
      localStorageButton.setEnabled((saveLocalStorageCheck.isSelected() || localCacheCheck.isSelected()) && editable);
      try {
          TradeRecord j;
          (j = new TradeRecord()).updatedAt = (int) backupSet.createdTicks;
          api.execute(j, TradeRecord.KIND_5);
          // A server message ends the method before the date fields are cleared, so they keep
          // their earlier values.
          if (Dialogs.hasMessage(j)) {
              Dialogs.reportError(this, j);
              return;
          }
          // The three fields are cleared before reading, so an item missing from the reply leaves
          // its field null, which isCommitted treats as unset.
          infoPanel.model.options.updatedDate = null;
          infoPanel.model.options.zipCode = null;
          infoPanel.model.options.closedDate = null;
          for (int i = 0; i < j.responseItems.size(); i ++) {
              UserDetails detail = (UserDetails) j.responseItems.get(i);
              if (detail.sequence == 12) {
                  // Only a visible save box is ticked, and only for YES. Any other text leaves the
                  // box unticked as set above.
                  boolean isOn = detail.description.equals("YES");
                  if (isOn)
                      if (saveLocalStorageCheck.isVisible()) {
                          saveLocalStorageCheck.setSelected (true);
                          updateLocalStorageButton();
                      }
              } else if (detail.sequence == 14) {
                  // Items 14 and 16 hold whole seconds as decimal text. Example: "1500" becomes
                  // 1,500,000 ms.
                  infoPanel.model.options.updatedDate = new Date (
                          Long.valueOf(detail.description).longValue() * 1000);
              } else if (detail.sequence == 15) {
                  infoPanel.model.options.zipCode = detail.description;
              } else if (detail.sequence == 16) {
                  infoPanel.model.options.closedDate = new Date (
                          Long.valueOf(detail.description).longValue() * 1000);
              }
          }
      } catch (IOException exception2) {
      ExceptionHandler.handle(exception2);
      } catch (ApiException exception3) {
      ExceptionHandler.handle(exception3);
      }
  }

  @Override
  public final void setChecked(boolean selected){
      continuousBackupCheck.setEnabled (selected);
      continuousConfigButton.setEnabled (continuousBackupCheck.isSelected());
  }

  /**
   * The secondary selection of primaryList is enabled only when no item title starts with either
   * fixed prefix and none of interval, startOffset, balance and quota is positive. A matching
   * title also clears the secondary selection and ends the scan. Each table item is cast to
   * UserRecord3.
   */
  public final void updateListState() {
      int replicationMode = 0;
      if (settings.options.interval > 0 ||
        settings.options.startOffset > 0 ||
        settings.options.balance > 0 ||
        settings.options.quota > 0)
        replicationMode = 1;
      boolean systemOrUser = false;
      List list = this.itemsPanel.itemTableModel.getItems();
      for (int cnt = 0; cnt < list.size(); cnt ++) {
        UserRecord3 record = (UserRecord3) list.get(cnt);
        if (record.title.startsWith("IBM System Libraries") || record.title.startsWith("IBM User Libraries")) {
          systemOrUser = true;
          primaryList.clearSecondarySelection(false);
          break;
        }
      }
      primaryList.setSecondaryEnabled(!systemOrUser && (replicationMode == 0));
  }

  /**
   * Handles the infinite box: calls setModified(true) and shows a warning when the box is ticked.
   */
  static void access$300(SetOptionsPanel panel, ActionEvent event) {
    panel.setModified(true);
    if (panel.blmInfiniteCheck.isSelected()) {
      Dialogs.showMessage(panel, Messages.getString("adv.setspopup.panels.AdditionalOptions.BLMInfiniteGen"), 2);
    }
  }

  /**
   * Handles pre-scan. The continuous box is re-enabled only if it was enabled at the last refresh
   * and pre-scan is off. Example: with continuousEnabled false, unticking pre-scan still leaves
   * that box disabled.
   */
  static void access$400(SetOptionsPanel panel, ActionEvent event) {
    panel.continuousBackupCheck.setEnabled(panel.continuousEnabled && !panel.preScanCheck.isSelected());
    panel.continuousConfigButton.setEnabled(panel.continuousBackupCheck.isSelected());
    panel.useBufferCheck.setEnabled(!panel.preScanCheck.isSelected());
    panel.setModified(true);
  }

  static void access$500(SetOptionsPanel panel, ActionEvent event) {
    panel.updateLocalStorageButton();
  }

  /**
   * Applies the same enabling rule as updateLocalStorageButton.
   */
  static void access$600(SetOptionsPanel panel, ActionEvent event) {
    panel.setModified(true);
    panel.localStorageButton.setEnabled((panel.saveLocalStorageCheck.isSelected() || panel.localCacheCheck.isSelected()) && panel.editable);
  }

  /**
   * Opens the local storage path chooser. If no path is known, it first reads one from the server
   * record's salt. On the first opening it also blanks that stored salt, keeps the old value in
   * previousLocalPath and clears needsSetup, so that persistLocalPath can restore it later.
   */
  static void access$700(SetOptionsPanel panel, ActionEvent event) {
    SelectLocalStoragePathDialog dialog;
    (dialog = new SelectLocalStoragePathDialog(panel.owner, true, panel.api))
        .setTitle(Messages.getString("dialogs.misc.SelectLocalStoragePathDlg.PathPanelTitle"));
    dialog.setHistoryKey("localStorage");
    dialog.setPanelTitle(Messages.getString("dialogs.misc.SelectLocalStoragePathDlg.PathPanelTitle"));
    try {
      if (panel.localStoragePath.length() <= 0) {
        ChunkRecord request = new ChunkRecord();
        panel.api.execute(request, ChunkRecord.TYPE_FLAG);
        if (Dialogs.hasMessage(request)) {
          Dialogs.reportError(panel.owner, request);
        }
        panel.localStoragePath = ((UserRecord) request.responseItems.get(0)).salt;
      }
    } catch (IOException exception0) {
      ExceptionHandler.handle(exception0);
    } catch (ApiException exception1) {
      ExceptionHandler.handle(exception1);
    }
    if (panel.needsSetup) {
      new TabbedPageDialog(panel.owner, true);
      try {
        ChunkRecord request = new ChunkRecord();
        panel.api.execute(request, ChunkRecord.TYPE_FLAG);
        Dialogs.showError(panel, request);
        UserRecord record = (UserRecord) request.responseItems.get(0);
        panel.previousLocalPath = record.salt;
        record.salt = "";
        try {
          ChunkRecord update = new ChunkRecord();
          update.requestItems.add(record);
          panel.api.execute(update, ChunkRecord.TYPE_SIZE);
          Dialogs.showError(panel, update);
        } catch (Exception exception2) {
          ExceptionHandler.handle(exception2);
        }
        // Cleared even if the inner update failed, so persistLocalPath will still write
        // previousLocalPath back.
        panel.needsSetup = false;
      } catch (Exception exception0) {
        ExceptionHandler.handle(exception0);
      }
    }
    dialog.setPath(panel.localStoragePath);
    dialog.initDialog();
    dialog.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(panel), dialog));
    panel.owner.pendingActions.enqueue(dialog);
    dialog.show();
    panel.owner.pendingActions.cancel(dialog);
    if (dialog.getResult() == 1) {
      String path = dialog.getPath();
      // An unchanged path or a declined confirmation leaves localStoragePath and the modified
      // state as they were.
      if (!panel.localStoragePath.equals(path) && Dialogs.confirm(panel,
          Messages.getString("dialogs.adv.setspopup.panels.SetOptions.LocalPathChanged")) == 0) {
        panel.localStoragePath = path;
        panel.setModified(true);
      }
    }
  }

  /**
   * Handles use-buffer. It mirrors the pre-scan handler: the continuous box is enabled only when
   * continuousEnabled holds and use-buffer is off, and pre-scan is then updated.
   */
  static void access$800(SetOptionsPanel panel, ActionEvent event) {
    panel.continuousBackupCheck.setEnabled(panel.continuousEnabled && !panel.useBufferCheck.isSelected());
    panel.updatePreScanState();
    panel.setModified(true);
  }

  static void access$900(SetOptionsPanel panel, ActionEvent event) {
    panel.setModified(true);
  }

  static void access$1000(SetOptionsPanel panel, ActionEvent event) {
    panel.setModified(true);
  }

  /**
   * Handles the init box. Ticking opens the path chooser, which unticks the box again if no path
   * results. Unticking resets the id to 0 and clears bits 0x800 and 0x2000, so the next
   * isCommitted writes maxValue 0.
   */
  static void access$1100(SetOptionsPanel panel, ActionEvent event) {
    boolean selected = panel.initBackupCheck.isSelected();
    panel.initBackupButton.setEnabled(selected);
    if (selected) {
      panel.chooseInitBackupPath();
    } else {
      panel.initBackupValue = 0L;
      panel.initBackupButton.setEnabled(false);
      panel.settings.options.typeFlags &= ~0x2800L;
    }
    panel.setModified(true);
  }

  /**
   * Like access$1100, but when the box is unticked it neither disables the button nor calls
   * setModified(true).
   */
  static void access$1200(SetOptionsPanel panel, ActionEvent event) {
    if (panel.initBackupCheck.isSelected()) {
      panel.chooseInitBackupPath();
      return;
    }
    panel.initBackupValue = 0L;
    panel.settings.options.typeFlags &= ~0x2800L;
  }

  static void access$1300(SetOptionsPanel panel, ActionEvent event) {
    panel.setModified(true);
  }

  /**
   * Opens the schedule dialog when the continuous box is ticked, otherwise clears bit 0x400.
   * Unlike access$1500, it leaves continuousScheduled and the other boxes unchanged.
   */
  static void access$1400(SetOptionsPanel panel, ActionEvent event) {
    if (panel.continuousBackupCheck.isSelected()) {
      panel.chooseContinuousSchedule();
      return;
    }
    panel.settings.options.typeFlags &= ~0x400L;
  }

  /**
   * Handles the continuous box. Ticking first unticks use-buffer and pre-scan and then opens the
   * schedule dialog, while unticking clears bit 0x400 and continuousScheduled. The enables below
   * read the box after the dialog, so a cancel that unticked it re-enables use-buffer, pre-scan
   * and primaryList's parent.
   */
  static void access$1500(SetOptionsPanel panel, ActionEvent event) {
    if (panel.continuousBackupCheck.isSelected()) {
      panel.useBufferCheck.setSelected(false);
      panel.preScanCheck.setSelected(false);
      panel.chooseContinuousSchedule();
    } else {
      panel.settings.options.typeFlags &= ~0x400L;
      panel.continuousScheduled = false;
    }
    panel.primaryList.setParentEnabled(!panel.continuousBackupCheck.isSelected());
    panel.useBufferCheck.setEnabled(!panel.continuousBackupCheck.isSelected());
    panel.preScanCheck.setEnabled(!panel.continuousBackupCheck.isSelected());
    panel.continuousConfigButton.setEnabled(panel.continuousBackupCheck.isSelected());
    panel.setModified(true);
  }

  static void access$1600(SetOptionsPanel panel, ActionEvent event) {
    panel.setModified(true);
  }

  static void access$1700(SetOptionsPanel panel, ActionEvent event) {
    panel.setModified(true);
  }

  static void access$1800(SetOptionsPanel panel, ActionEvent event) {
    panel.setModified(true);
  }

  /**
   * Opens the PrePostEditDialog for this set, created on first use with the enclosing Dialog as
   * parent. Only a confirmed dialog marks the page modified.
   */
  static void access$1900(SetOptionsPanel panel, ActionEvent event) {
    if (panel.commonDialog == null) {
      panel.commonDialog = new PrePostEditDialog((Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, panel), panel.api,
          panel.backupSet.createdTicks);
    }
    panel.commonDialog.setLocationRelativeTo(panel);
    panel.commonDialog.show();
    if (panel.commonDialog.isConfirmed()) {
      panel.setModified(true);
    }
  }

  /**
   * Opens ExcludeOldDialog on the info panel's model, and a confirmed dialog marks the page
   * modified. The centred location set first is replaced by setLocationRelativeTo.
   */
  static void access$2000(SetOptionsPanel panel, ActionEvent event) {
    ExcludeOldDialog dialog;
    (dialog = new ExcludeOldDialog((Dialog) SwingUtilities.getWindowAncestor(panel), true, panel.infoPanel.model))
        .setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(panel), dialog));
    dialog.setLocationRelativeTo(panel);
    dialog.show();
    if (dialog.isConfirmed()) {
      panel.setModified(true);
    }
  }
}
