/*
 * Shows and edits the connection settings of one backup set held in shareContext.backupSet: the
 * connect-as user, domain and password, whether a client account is used, whether NAS credentials
 * are asked for, and read-only file system details of the chosen disk share. The constructor
 * copies the stored credentials into working fields, fills the share combo, and loads
 * shareContext.filteredItems from the server when that list is empty. The credential prompts and
 * control handlers change only the working fields and flags, then set dirty and call
 * owner.enableApply. applyChanges later writes the working fields back into backupSet and sends an
 * update request, a TradeRecord and, for kind 38, two ExtendedRecord2 calls, stopping with false
 * at the first reported error.
 */
package app.user.dialogs.setspopup.panel;

import app.userapi.ExtraPage;
import app.userapi.BackupItem;
import app.userapi.BackupListRequest;
import app.userapi.ComponentRecord;
import app.userapi.ExtendedRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.TradeRecord;
import app.userapi.TextValue;
import app.userapi.UserDetails;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.NasCredentialsDialog;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.NumberFormats;
import ds.util.windows.PendingActionQueue;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import ds.api.exception.ApiException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One settings tab of a PropertiesDialog; the static access methods at the end take the panel as a
 * parameter and read and write its package-private fields directly.
 */
public final class SharePanel extends JPanel
  implements SettingsTab
{
  
  /**
   * Blocks a second credentials prompt while one is running: promptNetworkCredentials enters it
   * and exits it in its finally block, and a ReentryException makes that prompt return false. The
   * constructor replaces it with the owner's guard, so tabs of the same owner can share one guard.
   */
  private ReentryGuard busyIndicator = new ReentryGuard();
  
  /**
   * Replaces the guard used by later prompts; a prompt that has already entered the old guard
   * still exits that old guard.
   */
  public final void setBusyIndicator(ReentryGuard busyIndicator)
  {
    this.busyIndicator = busyIndicator;
  }
  PropertiesDialog owner;
  private ApiManager api;
  WizardContext shareContext;
  private PendingActionQueue modalHelper;
  /**
   * Set by every accepted edit; applyChanges returns true at once while this is false and clears
   * it only after every server call has passed.
   */
  boolean dirty = false;
  /**
   * Last accepted state of the NAS checkbox, so access$300 can ignore events that leave the
   * checkbox in that same state.
   */
  boolean askNasCredentials = false;
  /**
   * Session-wide permission read from bit 0x100 of UserSession.flags; it decides whether the
   * client-account checkbox can be used at all.
   */
  private boolean clientAccountFlag = false;
  /**
   * Copy of bit 0x20000000 of backupSet.flags as loaded, cleared by promptNetworkCredentials when
   * the session does not allow client accounts.
   */
  private boolean useClientAccount = false;
  /**
   * The connect-as name, domain, password and disk path are working copies; they change during
   * prompts and reach backupSet only in applyChanges. password holds the StreamCodec-encoded form
   * and is decoded only to fill the dialog.
   */
  private String connectAs;
  private String domain;
  private String password;
  private String shareDiskPath;
  private int pendingCount = 0;
  JCheckBox askNasCheckBox;
  JCheckBox casePreservedBox;
  JCheckBox caseSensitiveBox;
  JCheckBox fileCompressionBox;
  JCheckBox persistentAclBox;
  JCheckBox useClientAccountBox;
  JComboBox diskShareCombo;
  FlatButton browseButton;
  FlatButton askNasButton;
  private JLabel connectAsLabel;
  private JLabel diskShareLabel;
  private JPanel sharePanel;
  private JPanel optionsPanel;
  JLabel fileSystemLabel;
  JLabel maximumLabel;
  JLabel filenameLengthLabel;
  private JTextField connectAsField;
  JTextField fileSystemField;
  JTextField maxFilenameField;
  
  @Override
  public final String getTitle() { return HelpTopics.SHARE_PANEL; }
  
  /**
   * Only lays out the controls; shareContext, api and owner stay null, so the methods that read
   * the backup set need the five-argument constructor.
   */
  public SharePanel()
  {
    initComponents();
  }
  
  /**
   * api, shareContext and owner are stored before initComponents, and the controls are built
   * before any of them is filled from the backup set.
   */
  public SharePanel(PropertiesDialog owner, ApiManager api, WizardContext shareContext, ExtendedRecord2 record, PendingActionQueue modalHelper) {
    this.api = api;
    this.shareContext = shareContext;
    this.owner = owner;
    
    // With no owner the panel keeps its own ReentryGuard.
    if (this.owner != null) {
      busyIndicator = this.owner.getBusy();
    }
    
    this.modalHelper = modalHelper;
    initComponents();
    

    // The four attribute boxes only display values; access$100 sets their checked state.
    casePreservedBox.setEnabled(false);
    caseSensitiveBox.setEnabled(false);
    fileCompressionBox.setEnabled(false);
    persistentAclBox.setEnabled(false);
    
    // shareDiskPath is loaded only for kind 34; for other kinds it stays null and is still passed
    // to the dialog's token text in promptNetworkCredentials.
    connectAsField.setText(shareContext.backupSet.name);
    connectAs = shareContext.backupSet.name;
    domain = shareContext.backupSet.domain;
    password = shareContext.backupSet.password;
    if (shareContext.backupSet.kind == 34) {
      shareDiskPath = shareContext.backupSet.diskPath;
    }
    


    // For each component, the first item whose componentName equals the component's name adds the
    // component to the combo, unless an entry with the same label text is already there; the break
    // stops at the first match. Example: two components both labelled "C:" with matching items
    // give a single entry, holding the first component's record.
    for (int n = 0; n < shareContext.list.size(); n++) {
      ComponentRecord component = (ComponentRecord)shareContext.list.get(n);
      for (int j = 0; j < shareContext.items.size(); j++) {
        BackupItem backupItem = (BackupItem)shareContext.items.get(j);
        if (component.name.equals(backupItem.componentName)) {
          boolean found = false;
          for (int s = 0; s < diskShareCombo.getItemCount(); s++) {
            Object item = diskShareCombo.getItemAt(s);
            if (item.toString().equals(component.label)) {
              found = true;
              break;
            }
          }
          if (!found) {
            ComboItem cb2 = new ComboItem(component.label, component.id);
            cb2.setRecord(component);
            diskShareCombo.addItem(cb2);
          }
          

          break;
        }
      }
    }
    

    // Selecting the first entry goes through the combo's action listener registered in
    // initComponents.
    if (diskShareCombo.getItemCount() > 0) {
      diskShareCombo.setSelectedIndex(0);
    }
    
    // Example: flags 0x20000000 gives useClientAccount true; flags 0x10000000 gives false.
    useClientAccount = ((shareContext.backupSet.flags & 0x20000000) != 0L);
    clientAccountFlag = ((UserSession.flags & 0x100) != 0L);
    useClientAccountBox.setSelected(useClientAccount);
    
    // && binds tighter than ||, so browsing is off when both client-account flags are true, or for
    // kind 33 regardless of the flags.
    if ((useClientAccount) && (clientAccountFlag) || (shareContext.backupSet.kind == 33)) {
      browseButton.setEnabled(false);
    }
    
    useClientAccountBox.setEnabled(shareContext.backupSet.status < 0);
    // The NAS checkbox is shown only for kind 0 with a non-negative status, and its button follows
    // the checkbox's visibility.
    askNasCheckBox.setVisible((shareContext.backupSet.kind == 0) && (shareContext.backupSet.status >= 0));
    askNasButton.setVisible(askNasCheckBox.isVisible());
    
    // A non-null list lets isEmpty below and the later clear calls run without a null check.
    if (shareContext.filteredItems == null) {
      shareContext.filteredItems = new ArrayList();
    }
    
    // The server is asked only when no items are cached: a KIND_5 TradeRecord keyed by
    // createdTicks, with createdAt 36 for kind 36 and 29 for every other kind. A non-empty
    // response replaces the list; an empty response or an exception leaves it empty.
    if (shareContext.filteredItems.isEmpty()) {
      TradeRecord tradeRecord;
      try { tradeRecord = new TradeRecord();
        tradeRecord.updatedAt = shareContext.backupSet.createdTicks;
        if (shareContext.backupSet.kind == 36) {
          tradeRecord.createdAt = 36L;
        }
        else {
          tradeRecord.createdAt = 29L;
        }
        
        this.api.execute(tradeRecord, TradeRecord.KIND_5);
        // The error dialog's result is not checked here; construction goes on either way.
        Dialogs.showError(owner, tradeRecord);
        
        if (!tradeRecord.responseItems.isEmpty()) {
          shareContext.filteredItems = tradeRecord.responseItems;
        }
      } catch (Exception ex) {
        ExceptionHandler.handle(ex);
      }
    }
    

    // The checkbox starts checked exactly when at least one item was cached or loaded.
    askNasCredentials = (!shareContext.filteredItems.isEmpty());
    
    askNasCheckBox.setSelected(askNasCredentials);

    // These two lines replace the enabled state set above: the box is visible only for a negative
    // status, and enabled only when the session allows client accounts.
    useClientAccountBox.setVisible(shareContext.backupSet.status < 0);
    useClientAccountBox.setEnabled(clientAccountFlag);
    

    // Runs last, after the initial combo selection, so the hiding it does for a set with an
    // encryption key applies to the first shown entry.
    updateControls();
  }
  
  /**
   * Disables share selection for kind 38, and hides every file system detail control when the
   * backup set has a non-empty encryption key; nothing here makes them visible again.
   */
  private void updateControls() {
    diskShareCombo.setEnabled(shareContext.backupSet.kind != 38);
    

    if ((shareContext.backupSet.encryptionKey != null) && (shareContext.backupSet.encryptionKey.length() != 0))
    {

      JComponent[] components = { fileSystemLabel, maximumLabel, filenameLengthLabel, casePreservedBox, caseSensitiveBox, fileCompressionBox, persistentAclBox, maxFilenameField, fileSystemField };
      


      for (int h = 0; h < components.length; h++) {
        components[h].setVisible(false);
      }
      
    }
  }
  


  /**
   * Saves in steps: copy the working fields into backupSet, send the set as a KIND_UPDATE
   * BackupListRequest, then send a TradeRecord, built one way for kind 36 and another for every
   * other kind. Any step whose error dialog returns 1, or any exception, returns false and leaves
   * dirty set, so a later apply repeats every step.
   */
  @Override
  public final boolean applyChanges()
  {
    if (!dirty) {
      return true;
    }
    
    // The working fields overwrite backupSet here, before the request, so a failed request still
    // leaves the edited values in the shared context.
    shareContext.backupSet.name = connectAs;
    shareContext.backupSet.domain = domain;
    shareContext.backupSet.password = password;
    if (shareContext.backupSet.kind == 34) {
      shareContext.backupSet.diskPath = shareDiskPath;
    }
    
    // Bit 0x100 is set before the update so the option-1 value built below includes it.
    if (shareContext.backupSet.kind == 36) {
      shareContext.backupSet.bits |= 0x100L;
    }
    
    // Sets or clears bit 0x20000000 from the checkbox. The int mask 0xDFFFFFFF widens to a long
    // with all upper bits set, so only that bit is cleared: flags 0x20000001 becomes 0x1.
    if (useClientAccountBox.isSelected()) {
      shareContext.backupSet.flags |= 0x20000000L;
    }
    else {
      shareContext.backupSet.flags &= 0xDFFFFFFF;
    }
    BackupListRequest request;
    try { request = new BackupListRequest();
      request.backupSetId = shareContext.backupSet.createdTicks;
      request.requestItems.add(shareContext.backupSet);
      
      api.execute(request, BackupListRequest.KIND_UPDATE);
      // Only a result of 1 aborts; any other result lets the save go on.
      if (Dialogs.showError(owner, request) == 1) {
        return false;
      }
      TradeRecord tradeRecord;
      // For kind 36 the cached list is turned into exactly twelve option entries with sequences 1
      // to 12, each taken from the list or appended to it.
      if (shareContext.backupSet.kind == 36) {
        System.out.println("info.setOptions is not empty");
        
        tradeRecord = new TradeRecord();
        tradeRecord.updatedAt = shareContext.backupSet.createdTicks;
        try {
          // Each sequence is looked up by a linear scan, and a missing one is appended. Example: a
          // list holding sequences 1 and 5 gains ten new entries, in sequence order 2, 3, 4, 6 up
          // to 12.
          for (int i = 1; i <= 12; i++) {
            UserDetails paramsRecord = null;
            for (int j = 0; j < shareContext.filteredItems.size(); j++) {
              UserDetails paramsRecord2 = (UserDetails)shareContext.filteredItems.get(j);
              if (paramsRecord2.sequence == i) {
                paramsRecord = paramsRecord2;
                break;
              }
            }
            
            if (paramsRecord == null) {
              paramsRecord = new UserDetails();
              paramsRecord.sequence = i;
              shareContext.filteredItems.add(paramsRecord);
            }
            
            if (paramsRecord != null) {
              // 1 marks the option values that are to be kept hidden
              int masked = 0;
              // Options 1 to 3 hold masked bits as decimal text: bits 0x3FF gives "768" for option
              // 1 and "0" for options 2 and 3. Options 8, 9 and 11 set masked and fall through
              // into the blank description of 7 and 10; 6 stores the password masked; 12 stores
              // the label.
              switch (i) {
              case 1: 
                paramsRecord.description = String.valueOf(shareContext.backupSet.bits & 0x300);
                break;
              case 2: 
                paramsRecord.description = String.valueOf(shareContext.backupSet.bits & 0x800);
                break;
              case 3: 
                paramsRecord.description = String.valueOf(shareContext.backupSet.bits & 0x400);
                break;
              case 4: 
                paramsRecord.description = shareContext.backupSet.domain;
                break;
              case 5: 
                paramsRecord.description = shareContext.backupSet.name;
                break;
              case 6: 
                paramsRecord.description = shareContext.backupSet.password;
                masked = 1;
                break;
              case 8: 
              case 9: 
              case 11: 
                masked = 1;
              case 7: 
              case 10: 
                paramsRecord.description = "";
                break;
              case 12: 
                paramsRecord.description = shareContext.backupSet.label;
              }
              
              

              // version carries the masked marker, 1 or 0, for every entry.
              paramsRecord.version = masked;
            }
            
          }
        }
        catch (Exception ex) {
          // An exception while filling entries is reported and the request is still sent with the
          // entries built so far.
          ExceptionHandler.handle(ex);
        }
        
        

        tradeRecord.createdAt = 36L;
        // The cast passes the context's own list object as the request items.
        tradeRecord.requestItems = (ArrayList)shareContext.filteredItems;
        tradeRecord.label = shareContext.backupSet.label;
        


        api.execute(tradeRecord, TradeRecord.KIND_0);
        if (Dialogs.showError(owner, tradeRecord) == 1) {
          return false;
        }
      }
      else {
        // For kinds other than 36 the request uses createdAt 29; the cached items go along only
        // when the NAS checkbox is checked, otherwise the cache is emptied and the request keeps
        // its own initial items.
        tradeRecord = new TradeRecord();
        tradeRecord.updatedAt = shareContext.backupSet.createdTicks;
        tradeRecord.createdAt = 29L;
        
        if (shareContext.filteredItems != null) {
          if (askNasCheckBox.isSelected()) {
            tradeRecord.requestItems = (ArrayList)shareContext.filteredItems;
          }
          else {
            shareContext.filteredItems.clear();
          }
        }
        api.execute(tradeRecord, TradeRecord.KIND_0);
        if (Dialogs.showError(owner, tradeRecord) == 1) {
          return false;
        }
        
        // Kind 38 needs two more calls on one ExtendedRecord2: a TYPE_THREE call for typeCode
        // "HVR" with versions 3 and the label as address, or a TYPE_FOUR call with version 4
        // otherwise, then a TYPE_ONE call. Either error result of 1 returns false.
        if (shareContext.backupSet.kind == 38) {
          try {
            ExtendedRecord2 record = null;
            
            record = new ExtendedRecord2();
            record.createdAt = shareContext.backupSet.createdTicks;
            record.level = 0L;
            record.lastName = connectAs;
            record.email = password;
            record.firstName = shareContext.backupSet.label;
            record.city = UserSession.getSessionId();
            int result;
            // compareTo equal to 0 is an exact, case-sensitive match; a null typeCode throws and
            // is handled by the outer catch, returning false.
            if (shareContext.backupSet.typeCode.compareTo("HVR") == 0) {
              record.sourceVersion = 3L;
              record.address = record.firstName;
              record.expiresAt = 3L;
              api.execute(record, ExtendedRecord2.TYPE_THREE);
            }
            else {
              record.sourceVersion = 4L;
              api.execute(record, ExtendedRecord2.TYPE_FOUR);
            }
            
            result = Dialogs.showError(this, record);
            
            if (result == 1) {
              return false;
            }
            
            api.execute(record, ExtendedRecord2.TYPE_ONE);
            result = Dialogs.showError(this, record);
            
            if (result == 1) {
              return false;
            }
            
          } catch (IOException ex) {
            ExceptionHandler.handle(ex);
            return false;
          } catch (ApiException ex) {
            ExceptionHandler.handle(ex);
            return false;
          }
        }
      }
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
      return false;
    }
    
    // Reached only when every step passed, so a later apply without new edits skips the server.
    dirty = false;
    return true;
  }
  
  /**
   * Shows the modal NAS credentials dialog centred on the owner and returns true when its result
   * is non-zero. If showFor returns false the dialog is never shown and false is returned. The
   * dialog is enqueued with modalHelper just before showing and cancelled just after it closes.
   */
  final boolean chooseNasCredentials()
  {
    NasCredentialsDialog nasDialog = new NasCredentialsDialog(owner, true);
    
    nasDialog.setLocation(GuiUtils.getCenteredLocation(owner, nasDialog));
    nasDialog.setTitle(Messages.getString("dialogs.newset.SelectNetwork.EnterNASCred"));
    
    if (!nasDialog.showFor(api, shareContext)) {
      return false;
    }
    modalHelper.enqueue(nasDialog);
    nasDialog.show();
    modalHelper.cancel(nasDialog);
    
    return nasDialog.getResult() != 0;
  }
  

  /**
   * Builds the layout: row 0 holds the connect-as label, field and browse button, row 1 the
   * client-account box, row 2 the NAS checkbox and button, rows 3 to 5 the share combo and file
   * system details, row 6 a two-by-two panel of attribute boxes. Every listener is attached here.
   */
  private void initComponents()
  {
    sharePanel = new JPanel();
    connectAsLabel = new JLabel();
    connectAsField = new JTextField();
    browseButton = new FlatButton();
    diskShareLabel = new JLabel();
    diskShareCombo = new JComboBox();
    fileSystemLabel = new JLabel();
    fileSystemField = new JTextField();
    maximumLabel = new JLabel();
    maxFilenameField = new JTextField();
    filenameLengthLabel = new JLabel();
    optionsPanel = new JPanel();
    caseSensitiveBox = new JCheckBox();
    fileCompressionBox = new JCheckBox();
    casePreservedBox = new JCheckBox();
    persistentAclBox = new JCheckBox();
    useClientAccountBox = new JCheckBox();
    askNasCheckBox = new JCheckBox();
    askNasButton = new FlatButton();
    
    setLayout(new GridBagLayout());
    
    sharePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.SharePanel.ShareInformation")));
    sharePanel.setLayout(new GridBagLayout());
    
    connectAsLabel.setDisplayedMnemonic('n');
    // The mnemonic targets the browse button because the connect-as field itself is read-only.
    connectAsLabel.setLabelFor(browseButton);
    connectAsLabel.setText(Messages.getString("dialogs.setspopup.panel.SharePanel.ConnectAs"));
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(10, 10, 0, 5);
    sharePanel.add(connectAsLabel, gridBagConstraints1);
    
    // The name can change only through the credentials dialog.
    connectAsField.setEditable(false);
    connectAsField.setMinimumSize(new Dimension(200, 21));
    connectAsField.setPreferredSize(new Dimension(200, 21));
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.gridwidth = 2;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.weightx = 1.0D;
    gridBagConstraints2.insets = new Insets(10, 0, 0, 0);
    sharePanel.add(connectAsField, gridBagConstraints2);
    
    browseButton.setText(">>");
    browseButton.setMargin(new Insets(2, 2, 2, 2));
    browseButton.setMaximumSize(new Dimension(30, 21));
    browseButton.setMinimumSize(new Dimension(30, 21));
    browseButton.setPreferredSize(new Dimension(30, 21));
    browseButton.addActionListener(new HClosure(this));
    


    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 3;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.insets = new Insets(10, 0, 0, 10);
    sharePanel.add(browseButton, gridBagConstraints3);
    
    diskShareLabel.setDisplayedMnemonic('d');
    diskShareLabel.setLabelFor(diskShareCombo);
    diskShareLabel.setText(Messages.getString("dialogs.setspopup.panel.SharePanel.DiskShare"));
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 3;
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    gridBagConstraints4.insets = new Insets(5, 10, 0, 5);
    sharePanel.add(diskShareLabel, gridBagConstraints4);
    
    diskShareCombo.setMinimumSize(new Dimension(126, 21));
    diskShareCombo.setPreferredSize(new Dimension(130, 21));
    diskShareCombo.addActionListener(new HClosure2(this));
    



    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 1;
    gridBagConstraints5.gridy = 3;
    gridBagConstraints5.gridwidth = 2;
    gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints5.insets = new Insets(5, 0, 0, 0);
    sharePanel.add(diskShareCombo, gridBagConstraints5);
    
    fileSystemLabel.setText(Messages.getString("dialogs.setspopup.panel.SharePanel.FileSystem"));
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 4;
    gridBagConstraints6.anchor = GridBagConstraints.WEST;
    gridBagConstraints6.insets = new Insets(5, 10, 0, 5);
    sharePanel.add(fileSystemLabel, gridBagConstraints6);
    
    fileSystemField.setEditable(false);
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 1;
    gridBagConstraints7.gridy = 4;
    gridBagConstraints7.gridwidth = 2;
    gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints7.insets = new Insets(5, 0, 0, 0);
    sharePanel.add(fileSystemField, gridBagConstraints7);
    
    maximumLabel.setText(Messages.getString("dialogs.setspopup.panel.SharePanel.Maximum"));
    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 0;
    gridBagConstraints8.gridy = 5;
    gridBagConstraints8.anchor = GridBagConstraints.WEST;
    gridBagConstraints8.insets = new Insets(5, 10, 0, 0);
    sharePanel.add(maximumLabel, gridBagConstraints8);
    
    maxFilenameField.setEditable(false);
    maxFilenameField.setMinimumSize(new Dimension(50, 21));
    maxFilenameField.setPreferredSize(new Dimension(50, 21));
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 1;
    gridBagConstraints9.gridy = 5;
    gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints9.insets = new Insets(5, 0, 0, 0);
    sharePanel.add(maxFilenameField, gridBagConstraints9);
    
    filenameLengthLabel.setText(Messages.getString("dialogs.setspopup.panel.SharePanel.FilenameLength"));
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 2;
    gridBagConstraints10.gridy = 5;
    gridBagConstraints10.anchor = GridBagConstraints.WEST;
    gridBagConstraints10.insets = new Insets(5, 5, 0, 0);
    sharePanel.add(filenameLengthLabel, gridBagConstraints10);
    
    optionsPanel.setLayout(new GridBagLayout());
    
    caseSensitiveBox.setText(Messages.getString("dialogs.setspopup.panel.SharePanel.CaseSensitive"));
    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.gridx = 0;
    gridBagConstraints11.gridy = 1;
    gridBagConstraints11.anchor = GridBagConstraints.WEST;
    optionsPanel.add(caseSensitiveBox, gridBagConstraints11);
    
    fileCompressionBox.setText(Messages.getString("dialogs.setspopup.panel.SharePanel.FileCompression"));
    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.gridx = 1;
    gridBagConstraints12.gridy = 0;
    gridBagConstraints12.anchor = GridBagConstraints.WEST;
    gridBagConstraints12.weightx = 0.5D;
    optionsPanel.add(fileCompressionBox, gridBagConstraints12);
    
    casePreservedBox.setText(Messages.getString("dialogs.setspopup.panel.SharePanel.CasePreserved"));
    GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
    gridBagConstraints13.gridx = 0;
    gridBagConstraints13.gridy = 0;
    gridBagConstraints13.anchor = GridBagConstraints.WEST;
    gridBagConstraints13.weightx = 0.5D;
    optionsPanel.add(casePreservedBox, gridBagConstraints13);
    
    persistentAclBox.setText(Messages.getString("dialogs.setspopup.panel.SharePanel.PersistentACL"));
    GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
    gridBagConstraints14.gridx = 1;
    gridBagConstraints14.gridy = 1;
    gridBagConstraints14.anchor = GridBagConstraints.WEST;
    optionsPanel.add(persistentAclBox, gridBagConstraints14);
    
    GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
    gridBagConstraints15.gridx = 0;
    gridBagConstraints15.gridy = 6;
    gridBagConstraints15.gridwidth = 3;
    gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints15.insets = new Insets(5, 10, 10, 0);
    sharePanel.add(optionsPanel, gridBagConstraints15);
    

    useClientAccountBox.setMnemonic('e');
    // getBundle throws MissingResourceException when this bundle cannot be found, which would stop
    // the panel from being built.
    ResourceBundle rb = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    useClientAccountBox.setText(rb.getString("label.UseClientAccount"));
    useClientAccountBox.addActionListener(new HClosure3(this));
    


    GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
    gridBagConstraints16.gridx = 1;
    gridBagConstraints16.gridy = 1;
    gridBagConstraints16.gridwidth = 2;
    gridBagConstraints16.anchor = GridBagConstraints.WEST;
    gridBagConstraints16.insets = new Insets(5, 0, 0, 0);
    sharePanel.add(useClientAccountBox, gridBagConstraints16);
    
    askNasCheckBox.setText(rb.getString("newset.selectNetwork.AskNASCredentials"));
    askNasCheckBox.addActionListener(new HClosure4(this));
    

    GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
    gridBagConstraints17.gridx = 1;
    gridBagConstraints17.gridy = 2;
    gridBagConstraints17.anchor = GridBagConstraints.WEST;
    gridBagConstraints17.insets = new Insets(5, 0, 0, 0);
    sharePanel.add(askNasCheckBox, gridBagConstraints17);
    
    askNasButton.setText(">>");
    askNasButton.setMargin(new Insets(2, 2, 2, 2));
    askNasButton.setMaximumSize(new Dimension(30, 21));
    askNasButton.setMinimumSize(new Dimension(30, 21));
    askNasButton.setPreferredSize(new Dimension(30, 21));
    askNasButton.addActionListener(new HClosure5(this));
    

    GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
    gridBagConstraints18.gridx = 2;
    gridBagConstraints18.gridy = 2;
    gridBagConstraints18.anchor = GridBagConstraints.WEST;
    gridBagConstraints18.insets = new Insets(5, 0, 0, 5);
    sharePanel.add(askNasButton, gridBagConstraints18);
    
    GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
    gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints19.anchor = GridBagConstraints.NORTH;
    gridBagConstraints19.weightx = 1.0D;
    gridBagConstraints19.weighty = 1.0D;
    gridBagConstraints19.insets = new Insets(15, 15, 15, 15);
    add(sharePanel, gridBagConstraints19);
  }
  
  /**
   * Enters the busy guard, shows the owner's glass pane, fills a CredentialsDialog and shows it
   * until the server accepts the entered values or the user cancels. Only on acceptance are the
   * working fields updated, dirty set and Apply enabled. The finally block hides the glass pane
   * and exits the guard on every path, including the early returns.
   */
  final boolean promptNetworkCredentials() {
    try { busyIndicator.enter();
      
      owner.getGlassPane().setVisible(true);
      
      CredentialsDialog credentialsDialog = new CredentialsDialog(owner, true);
      
      // With an encryption key, "none" is listed first, then every comma-separated token of each
      // FLAGS response item: descriptions "A,B" and "C" give none, A, B, C. An empty response
      // instead calls hideServiceFields(false).
      if ((shareContext.backupSet.encryptionKey != null) && (shareContext.backupSet.encryptionKey.length() != 0)) {
        try {
          ExtendedRecord paramsRecord = new ExtendedRecord();
          
          paramsRecord.name = shareContext.backupSet.encryptionKey;
          api.execute(paramsRecord, ExtendedRecord.FLAGS);
          int result = Dialogs.showError(owner, paramsRecord);
          
          if (result == 1) {
            return false;
          }
          
          credentialsDialog.addServiceItem(Messages.getString("label.none"));
          

          if (paramsRecord.responseItems.size() == 0) {
            credentialsDialog.hideServiceFields(false);
          }
          else {
            for (int i = 0; i < paramsRecord.responseItems.size(); i++) {
              TextValue el = (TextValue)paramsRecord.responseItems.get(i);
              StringTokenizer st = new StringTokenizer(el.description, ",");
              while (st.hasMoreTokens()) {
                credentialsDialog.addServiceItem(st.nextToken());
              }
            }
          }
        }
        catch (Exception ex) {
          ExceptionHandler.handle(ex);
          return false;
        }
      } else if (((shareContext.backupSet.permissions & 0x2) == 0) && (shareContext.backupSet.kind != 34)) {
        if ((shareContext.backupSet.permissions & 0x4) != 0) {
          credentialsDialog.setServiceItems(UserSession.serviceNames);
        }
        
        if (shareContext.backupSet.mode != 5) {
          credentialsDialog.addServiceItem(Messages.getString("label.none"));
        }
      }
      
      credentialsDialog.setTitle(Messages.getString("dialogs.setspopup.panel.SharePanel.ModifyNetCred"));
      credentialsDialog.setLocation(GuiUtils.getCenteredLocation(owner, credentialsDialog));
      
      // A local copy, so the 0x4 bit added for kind 36 affects only the dialog and never
      // backupSet.permissions.
      int permission = shareContext.backupSet.permissions;
      
      if (shareContext.backupSet.kind == 36) {
        permission |= 0x4;
      }
      else if (shareContext.backupSet.kind == 40) {
        if (connectAs.contains("\\")) {
          domain = connectAs.substring(0, connectAs.indexOf('\\'));
          connectAs = connectAs.substring(connectAs.indexOf('\\') + 1);
        }
        else if (domain.isEmpty()) {
          domain = Messages.getString("label.none");
        }
      }
      
      credentialsDialog.configureForMode(false, permission, shareContext.backupSet.kind);
      
      credentialsDialog.setTokenText(shareDiskPath);
      
      // A domain of "." is shown as the session's computer name.
      if (domain.equals(".")) {
        credentialsDialog.fillCredentials(connectAs, StreamCodec.decodeString(password), UserSession.computerName);
      }
      else
      {
        credentialsDialog.fillCredentials(connectAs, StreamCodec.decodeString(password), domain);
      }
      
      // -1 means no status change; only the server call without an encryption key sets it.
      int newStatus = -1;
      modalHelper.enqueue(credentialsDialog);
      credentialsDialog.show();
      modalHelper.cancel(credentialsDialog);


      // Show the dialog again until the server accepts the credentials or the user cancels
      while (credentialsDialog.getResult() > 0) {
        // Values are read on each pass, and the password is encoded before it is sent.
        String newConnectAs = credentialsDialog.getUserName();
        String newPassword = StreamCodec.encodeString(credentialsDialog.getPassword());
        String service = (String)credentialsDialog.getSelectedService();
        
        // With an encryption key the request carries the backup set's stored status, name, domain
        // and password; the values typed in the dialog are stored only after the loop. A result of
        // 0 ends the loop.
        if ((shareContext.backupSet.encryptionKey != null) && (shareContext.backupSet.encryptionKey.length() > 0)) {
          try {
            ExtendedRecord paramsRecord = new ExtendedRecord();
            paramsRecord.createdAt = shareContext.backupSet.status;
            paramsRecord.title = shareContext.backupSet.name;
            paramsRecord.code = shareContext.backupSet.domain;
            paramsRecord.detail = shareContext.backupSet.password;
            
            paramsRecord.name = shareContext.backupSet.encryptionKey;
            
            api.execute(paramsRecord, ExtendedRecord.KIND_SAVE);
            int result = Dialogs.showError(owner, paramsRecord);
            
            if (result == 0) {
              break;
            }
          }
          catch (Exception ex) {
            ExceptionHandler.handle(ex);
          }
        } else {
          // Without an encryption key the dialog's name, encoded password and service are sent,
          // with the token as code for kind 34 and the label for every other kind.
          ExtraPage accountInfo = new ExtraPage();
          accountInfo.owner = newConnectAs;
          accountInfo.label = newPassword;
          accountInfo.note = service;
          accountInfo.description = shareContext.backupSet.typeCode;
          accountInfo.amount = shareContext.backupSet.createdTicks;
          accountInfo.sequence = GuiUtils.mapToCalendarField(shareContext.backupSet.kind);
          if (shareContext.backupSet.kind == 34) {
            accountInfo.code = credentialsDialog.getToken();
          }
          else {
            accountInfo.code = shareContext.backupSet.label;
          }
          
          // count is the set's status when negative, 1 for service ".", otherwise 0, raised to 1
          // when the service is not "none", permission bit 0x4 is set and backupSet.domain matches
          // a session service name ignoring case. Example: domain "X" listed in serviceNames with
          // service "Y" gives 1.
          if (shareContext.backupSet.status < 0) {
            accountInfo.count = shareContext.backupSet.status;
          }
          else if (service.equals(".")) {
            accountInfo.count = 1;
          } else {
            accountInfo.count = 0;
            if ((!service.equalsIgnoreCase(Messages.getString("label.none"))) && ((shareContext.backupSet.permissions & 0x4) != 0)) {
              for (int i = 0; i < UserSession.serviceNames.length; i++) {
                if (shareContext.backupSet.domain.equalsIgnoreCase(UserSession.serviceNames[i])) {
                  accountInfo.count = 1;
                  break;
                }
                
              }
              
            }
            
          }
          
          // The status is applied to backupSet only if the dialog is finally accepted with a
          // non-negative value.
          newStatus = accountInfo.count;
          accountInfo.timestamp = 0L;
          


          try
          {
            // For typeCode "HVR" the loop ends right after the call and, by short-circuit, no
            // error dialog is shown; otherwise only a result of 0 ends it.
            api.execute(accountInfo, ExtraPage.KIND_FOUR);
            if ((accountInfo.description.compareTo("HVR") == 0) || 
              (0 == Dialogs.showError(owner, accountInfo))) {
              break;
            }
          }
          catch (Exception ex)
          {
            ExceptionHandler.handle(ex);
          }
        }
        
        // After a rejected or failed attempt the dialog is shown again, and the loop repeats while
        // its result stays positive.
        modalHelper.enqueue(credentialsDialog);
        credentialsDialog.show();
        modalHelper.cancel(credentialsDialog);
      }
      
      if (credentialsDialog.getResult() > 0) {
        // An accepted dialog with an empty user name stores nothing and returns false.
        if (credentialsDialog.getUserName().length() == 0) {
          busyIndicator.exit();
          return false;
        }
        
        connectAs = credentialsDialog.getUserName();
        connectAsField.setText(connectAs);

        password = StreamCodec.encodeString(credentialsDialog.getPassword());
        
        domain = ((String)credentialsDialog.getSelectedService());
        shareDiskPath = credentialsDialog.getToken();
        
        // Entering explicit credentials turns client-account use off when the session does not
        // allow client accounts.
        if ((useClientAccount) && (!clientAccountFlag))
        {
          useClientAccount = false;
          useClientAccountBox.setSelected(useClientAccount);
        }
        
        // Undoes the "none" placeholder set for kind 40, so an empty domain is stored.
        if ((shareContext.backupSet.kind == 40) && 
          (domain.equalsIgnoreCase(Messages.getString("label.none")))) {
          domain = "";
        }
        

        if (newStatus >= 0) {
          shareContext.backupSet.status = newStatus;
        }
        
        dirty = true;
        
        // The server is not called here; the values are saved when applyChanges runs.
        owner.enableApply();
        return true;
      }
      
      return false;
    }
    catch (ReentryException re) {
      return false;
    }
    finally {
      owner.getGlassPane().setVisible(false);
      
      busyIndicator.exit();
    }
  }
  
  /**
   * Runs the credentials prompt for the browse button's event; its result is not used because the
   * prompt itself sets dirty on success.
   */
  static void access$000(SharePanel panel, ActionEvent event) {
    panel.promptNetworkCredentials();
  }
  
  /**
   * Shows the file system details of the selected share. For component types 21 to 25, 27, 28, 57,
   * 64 and 76 every detail control is hidden; for any other type they are shown and filled from
   * the component. Example: attributes 0x3 checks both case boxes.
   */
  static void access$100(SharePanel panel, ActionEvent event) {
    ComboItem selectedItem = (ComboItem)panel.diskShareCombo.getSelectedItem();
    ComponentRecord component = (ComponentRecord)selectedItem.getRecord();
    JComponent[] components = { panel.fileSystemLabel, panel.maximumLabel, panel.filenameLengthLabel, panel.casePreservedBox, panel.caseSensitiveBox, panel.fileCompressionBox, panel.persistentAclBox, panel.maxFilenameField, panel.fileSystemField };
    
    // These share types carry no file system details
    boolean hidden = false;
    switch (component.type) {
    case 21: 
    case 22: 
    case 23: 
    case 24: 
    case 25: 
    case 27: 
    case 28: 
    case 57: 
    case 64: 
    case 76: 
      hidden = true;
      break;
    default: 
      break;
    }
    
    for (int i = 0; i < components.length; i++) {
      components[i].setVisible(!hidden);
    }
    
    if (!hidden) {
      panel.fileSystemField.setText(component.fileSystem);
      panel.maxFilenameField.setText(NumberFormats.getNumberFormat().format(component.maxFilenameLength));
      panel.casePreservedBox.setSelected((component.attributes & 2L) != 0L);
      panel.caseSensitiveBox.setSelected((component.attributes & 1L) != 0L);
      
      // An "NWFS" file system is always shown with persistent ACLs checked; any other reads bit
      // 0x8.
      if (!component.fileSystem.equals("NWFS")) {
        panel.persistentAclBox.setSelected((component.attributes & 8L) != 0L);
      }
      else {
        panel.persistentAclBox.setSelected(true);
      }
      
      // Bit 0x10 shows the file-compression text checked; without it the box is relabelled as
      // volume compressed and reflects bit 0x8000.
      if ((component.attributes & 0x10L) != 0L) {
        panel.fileCompressionBox.setText(Messages.getString("dialogs.setspopup.panel.SharePanel.FileCompression"));
        panel.fileCompressionBox.setSelected(true);
      }
      else {
        panel.fileCompressionBox.setText(Messages.getString("dialogs.setspopup.panel.SharePanel.VolumeCompressed"));
        panel.fileCompressionBox.setSelected((component.attributes & 0x8000L) != 0L);
      }
    }
  }
  
  /**
   * Unchecking client-account use clears the flag and asks for credentials; if the prompt is not
   * accepted the flag and checkbox are restored and nothing is marked dirty. Checking it needs no
   * prompt and only disables browsing.
   */
  static void access$200(SharePanel panel, ActionEvent event) {
    if (!panel.useClientAccountBox.isSelected()) {
      panel.shareContext.backupSet.flags &= ~0x20000000L;
      if (!panel.promptNetworkCredentials()) {
        panel.shareContext.backupSet.flags |= 0x20000000L;
        panel.useClientAccountBox.setSelected(true);
        return;
      }
    }
    panel.browseButton.setEnabled(!panel.useClientAccountBox.isSelected());
    panel.dirty = true;
    panel.owner.enableApply();
  }
  
  /**
   * Ignores events that leave the checkbox matching askNasCredentials. Checking opens the NAS
   * dialog and, if it is not accepted, unchecks the box and empties the cache; unchecking marks
   * the panel dirty and empties the cache for kind 0. The button is enabled exactly when the box
   * ends up checked.
   */
  static void access$300(SharePanel panel, ActionEvent event) {
    if (panel.askNasCredentials && panel.askNasCheckBox.isSelected() || !panel.askNasCredentials && !panel.askNasCheckBox.isSelected()) {
      return;
    }
    
    panel.askNasCredentials = panel.askNasCheckBox.isSelected();
    if (panel.askNasCredentials) {
      if (!panel.chooseNasCredentials()) {
        panel.askNasCredentials = false;
        panel.askNasCheckBox.setSelected(false);
        panel.shareContext.filteredItems.clear();
      }
      else {
        panel.dirty = true;
        panel.owner.enableApply();
      }
    }
    else {
      panel.dirty = true;
      if (panel.shareContext.filteredItems != null && panel.shareContext.backupSet.kind == 0) {
        panel.shareContext.filteredItems.clear();
      }
      panel.owner.enableApply();
    }
    panel.askNasButton.setEnabled(panel.askNasCheckBox.isSelected());
  }
  
  /**
   * Reopens the NAS dialog from the button; only an accepted dialog marks the panel dirty and
   * enables Apply.
   */
  static void access$400(SharePanel panel, ActionEvent event) {
    if (panel.chooseNasCredentials()) {
      panel.dirty = true;
      panel.owner.enableApply();
    }
  }
}
