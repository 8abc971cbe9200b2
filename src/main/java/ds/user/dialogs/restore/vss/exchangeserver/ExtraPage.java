/*
 * Builds a wizard page on which the user picks where restored mail goes: the original or an
 * alternate mailbox, and the original folder or a chosen top folder with an optional subfolder.
 * The constructor lays out two titled panels and fills the top-folder list from a server request
 * built from the connection fields in restoreOptions. The browse button opens a picker that shares
 * mailboxSelection with this page, then copies the chosen recipients into a read-only field.
 * validateMailboxInput sets whether Next is enabled. canGoNext writes the choices into
 * AccountProfile entries held by restoreOptions, then drops selected items that still have no
 * email.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.AccountProfile;
import app.userapi.MailingAddress;
import app.userapi.ProfileDetails;
import app.userapi.ProfileSummary;
import app.userapi.TimestampedKey;
import app.userapi.UserProfile2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ExtraPage extends BasePage2 {
   /**
    * Used three ways: to load the folder list in the constructor, to run the map lookup in
    * lookupEntryValue, and as the server handle given to the mailbox picker.
    */
   ApiManager serverApi;
   /**
    * Host wizard whose Next button validateMailboxInput switches on and off, whose glass pane
    * covers it during browsing, and which parents the picker.
    */
   WizardDialog dialogHost;
   /**
    * Supplies the connection fields copied into every server request, and holds the errors and
    * selectedItems lists that canGoNext edits in place.
    */
   private RestoreOptions restoreOptions;
   /**
    * One request object shared by the picker dialog and lookupEntryValue;
    * copyStateToMailboxSelection must run before each use so its connection fields match
    * restoreOptions.
    */
   ProfileDetails mailboxSelection = new ProfileDetails();
   /**
    * When true, canGoNext updates only the last entry of selectedItems; when false, it updates
    * every entry of errors.
    */
   private boolean singleItemMode;
   JButton browseButton;
   private ButtonGroup mailboxGroup;
   private ButtonGroup folderGroup;
   JComboBox folderCombo;
   private JPanel mailboxPanel;
   private JPanel folderPanel;
   private JPanel spacerPanel;
   JLabel subfolderLabel;
   JLabel topFolderLabel;
   JRadioButton alternateFolderButton;
   JRadioButton alternateMailboxButton;
   private JRadioButton originalFolderButton;
   private JRadioButton originalMailboxButton;
   ShadedTextField subfolderField;
   /**
    * Never typed into, because the constructor makes it read-only; only a picker result sets its
    * text, so validation only needs to check it for emptiness.
    */
   JTextField alternateMailboxField;

   /**
    * Builds and lays out all components first, then stores the arguments, then sets the initial
    * enabled states, and only then queries the server for folders.
    */
   public ExtraPage(ApiManager serverApi, UserProfile2 profile, WizardDialog dialogHost, RestoreOptions restoreOptions, boolean singleItemMode) {
      new DefaultComboBoxModel();
      this.mailboxGroup = new ButtonGroup();
      this.folderGroup = new ButtonGroup();
      this.mailboxPanel = new JPanel();
      this.originalMailboxButton = new JRadioButton();
      this.alternateMailboxButton = new JRadioButton();
      this.alternateMailboxField = new JTextField();
      this.browseButton = new FlatButton();
      this.folderPanel = new JPanel();
      this.originalFolderButton = new JRadioButton();
      this.alternateFolderButton = new JRadioButton();
      this.topFolderLabel = new JLabel();
      this.folderCombo = new JComboBox();
      this.subfolderLabel = new JLabel();
      this.subfolderField = new ShadedTextField();
      this.spacerPanel = new JPanel();
      this.setLayout(new GridBagLayout());
      this.mailboxPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("exchange.server.granular.restore.target.mailbox")));
      this.mailboxPanel.setLayout(new GridBagLayout());
      this.mailboxGroup.add(this.originalMailboxButton);
      // The original mailbox and original folder buttons start selected, so the page opens with
      // both alternate sections disabled.
      this.originalMailboxButton.setSelected(true);
      this.originalMailboxButton.setText(Messages.getString("dialogs.restore.panel.SelectMailbox.OriginalMailbox"));
      this.originalMailboxButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            ExtraPage.this.applyOriginalMailboxState();
         }
      });
      GridBagConstraints constraints;
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 2;
      constraints.anchor = GridBagConstraints.LINE_START;
      constraints.insets = new Insets(5, 5, 5, 5);
      this.mailboxPanel.add(this.originalMailboxButton, constraints);
      this.mailboxGroup.add(this.alternateMailboxButton);
      this.alternateMailboxButton.setText(Messages.getString("dialogs.restore.panel.SelectMailbox.AlternateMailbox"));
      this.alternateMailboxButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            // The listener runs on every click, so the selection check stops it from acting when
            // the button is already in a given state; revalidating here turns Next off if no
            // alternate mailbox has been picked yet.
            if(ExtraPage.this.alternateMailboxButton.isSelected()) {
               ExtraPage.this.alternateMailboxField.setEnabled(true);
               ExtraPage.this.browseButton.setEnabled(true);
               ExtraPage.this.validateMailboxInput();
            }

         }
      });
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 2;
      constraints.anchor = GridBagConstraints.LINE_START;
      constraints.insets = new Insets(0, 5, 0, 5);
      this.mailboxPanel.add(this.alternateMailboxButton, constraints);
      // With editing off, the field's text can only come from the browse picker.
      this.alternateMailboxField.setEditable(false);
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 2;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0D;
      constraints.insets = new Insets(5, 40, 5, 2);
      this.mailboxPanel.add(this.alternateMailboxField, constraints);
      this.browseButton.setText(">>");
      this.browseButton.setMargin(new Insets(2, 2, 2, 2));
      this.browseButton.setPreferredSize(new Dimension(50, 20));
      this.browseButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            // The glass pane blocks the host dialog while the picker is open
            try {
               ExtraPage.this.dialogHost.getGlassPane().setVisible(true);
               // The picker queries through mailboxSelection, so the connection fields are
               // refreshed before it opens.
               ExtraPage.this.copyStateToMailboxSelection();
               AlternativeMailboxDialog picker;
               (picker = new AlternativeMailboxDialog(ExtraPage.this.dialogHost, true, ExtraPage.this.serverApi, ExtraPage.this.mailboxSelection)).setLocationRelativeTo(ExtraPage.this.dialogHost);
               picker.show();
               // Only a close result equal to 1 updates the field; any other result leaves the
               // text and the Next state as they were.
               if(picker.closeResult == 1) {
                  String mailboxes = "";

                  // Joins the picked recipients with "; ", e.g. entries "box1" and "box2" give
                  // "box1; box2"; with no entries the text becomes empty and Next is disabled.
                  for(int index = 0; index < ExtraPage.this.mailboxSelection.requestItems.size(); ++index) {
                     MailingAddress entry = ExtraPage.this.mailboxSelection.getEntryAt(index);
                     if(index == 0) {
                        mailboxes = entry.recipient;
                     } else {
                        mailboxes = mailboxes + "; " + entry.recipient;
                     }
                  }

                  ExtraPage.this.alternateMailboxField.setText(mailboxes);
                  ExtraPage.this.validateMailboxInput();
               }
            } finally {
               // Inside finally, so the glass pane is hidden even if building or showing the
               // picker throws.
               ExtraPage.this.dialogHost.getGlassPane().setVisible(false);
            }

         }
      });
      (constraints = new GridBagConstraints()).gridx = 1;
      constraints.gridy = 2;
      constraints.fill = GridBagConstraints.VERTICAL;
      constraints.insets = new Insets(5, 0, 5, 5);
      this.mailboxPanel.add(this.browseButton, constraints);
      (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0D;
      constraints.insets = new Insets(5, 5, 5, 5);
      this.add(this.mailboxPanel, constraints);
      this.folderPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("exchange.server.granular.restore.target.folder")));
      this.folderPanel.setLayout(new GridBagLayout());
      this.folderGroup.add(this.originalFolderButton);
      this.originalFolderButton.setSelected(true);
      this.originalFolderButton.setText(Messages.getString("dialogs.restore.panel.SelectMailbox.OriginalFolder"));
      this.originalFolderButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            ExtraPage.this.applyOriginalFolderState();
         }
      });
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 3;
      constraints.anchor = GridBagConstraints.LINE_START;
      constraints.weightx = 1.0D;
      constraints.insets = new Insets(5, 5, 0, 5);
      this.folderPanel.add(this.originalFolderButton, constraints);
      this.folderGroup.add(this.alternateFolderButton);
      this.alternateFolderButton.setText(Messages.getString("dialogs.restore.panel.SelectMailbox.AlternateFolder"));
      this.alternateFolderButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            // No revalidation here, because validateMailboxInput never looks at the folder
            // controls.
            if(ExtraPage.this.alternateFolderButton.isSelected()) {
               ExtraPage.this.topFolderLabel.setEnabled(true);
               ExtraPage.this.folderCombo.setEnabled(true);
               ExtraPage.this.subfolderLabel.setEnabled(true);
               ExtraPage.this.subfolderField.setEnabled(true);
            }

         }
      });
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 2;
      constraints.anchor = GridBagConstraints.LINE_START;
      constraints.insets = new Insets(5, 5, 5, 5);
      this.folderPanel.add(this.alternateFolderButton, constraints);
      this.topFolderLabel.setLabelFor(this.folderCombo);
      this.topFolderLabel.setText(Messages.getString("dialogs.restore.panel.SelectMailbox.TopFolder"));
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 2;
      constraints.anchor = GridBagConstraints.LINE_START;
      constraints.insets = new Insets(5, 40, 5, 5);
      this.folderPanel.add(this.topFolderLabel, constraints);
      (constraints = new GridBagConstraints()).gridx = 1;
      constraints.gridy = 2;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.LINE_START;
      constraints.weightx = 1.0D;
      constraints.insets = new Insets(5, 5, 5, 5);
      this.folderPanel.add(this.folderCombo, constraints);
      this.subfolderLabel.setLabelFor(this.subfolderField);
      this.subfolderLabel.setText(Messages.getString("dialogs.restore.panel.SelectMailbox.Subfolder"));
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 3;
      constraints.anchor = GridBagConstraints.LINE_START;
      constraints.insets = new Insets(5, 40, 5, 5);
      this.folderPanel.add(this.subfolderLabel, constraints);
      this.subfolderField.setMaxLength(100);
      // Each subfolder edit re-runs validation, but that check covers only the mailbox field.
      this.subfolderField.addChangeListener(new ChangeListener() {
         @Override
         public final void stateChanged(ChangeEvent event) {
            ExtraPage.this.validateMailboxInput();
         }
      });
      (constraints = new GridBagConstraints()).gridx = 1;
      constraints.gridy = 3;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(5, 5, 5, 5);
      this.folderPanel.add(this.subfolderField, constraints);
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 1;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0D;
      constraints.insets = new Insets(5, 5, 5, 5);
      this.add(this.folderPanel, constraints);
      this.spacerPanel.setPreferredSize(new Dimension(400, 20));
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 2;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weighty = 1.0D;
      constraints.insets = new Insets(5, 5, 5, 5);
      this.add(this.spacerPanel, constraints);
      // Must come before the two apply calls, because applyOriginalMailboxState reaches
      // validateMailboxInput, which uses dialogHost.
      this.serverApi = serverApi;
      this.dialogHost = dialogHost;
      this.restoreOptions = restoreOptions;
      this.singleItemMode = singleItemMode;
      // With both original buttons selected, these calls disable the alternate controls and,
      // through validation, enable Next.
      this.applyOriginalMailboxState();
      this.applyOriginalFolderState();

      // Fill the top folder list from the server
      try {
         ProfileSummary request;
         (request = new ProfileSummary()).name = this.restoreOptions.serverName;
         request.code = this.restoreOptions.backupSetName;
         request.shortName = this.restoreOptions.destinationPath;
         request.description = this.restoreOptions.sourcePath;
         request.label = this.restoreOptions.userName;
         request.tag = this.restoreOptions.password;
         request.region = this.restoreOptions.domain;
         request.note = this.restoreOptions.storageGroup;
         request.city = this.restoreOptions.mailboxDatabase;
         request.street = this.restoreOptions.logPath;
         request.phone = this.restoreOptions.systemPath;
         request.postalCode = this.restoreOptions.recoveryFolder;
         // The folder request is sent with an empty item list; results come back in responseItems.
         request.requestItems.clear();
         this.serverApi.execute(request, ProfileSummary.defaultKind);
         // A reported message does not stop the loop, so any folders that were returned still fill
         // the list.
         if(Dialogs.hasMessage(request)) {
            Dialogs.reportError(this, request);
         }

         for(int index = 0; index < request.responseItems.size(); ++index) {
            TimestampedKey folder = request.getRecordAt(index);
            // canGoNext later reads each item back: toString becomes the folder name and getValue
            // the folder id.
            ComboItem item = new ComboItem(folder.key, folder.timestamp);
            this.folderCombo.addItem(item);
            // The entry whose timestamp is 4 is preselected, and if several match, the last one
            // wins; with no match, the combo keeps the first item added, which
            // DefaultComboBoxModel selects automatically.
            if(folder.timestamp == 4L) {
               this.folderCombo.setSelectedItem(item);
            }
         }

      } catch (Exception e) {
         // Any failure, in building the request or in filling the list, goes to the handler; the
         // items added so far stay and the page is still built.
         ExceptionHandler.handle(e);
      }
   }

   /**
    * Copies the connection fields one by one into mailboxSelection; called before the picker opens
    * and before each map lookup.
    */
   final void copyStateToMailboxSelection() {
      this.mailboxSelection.name = this.restoreOptions.serverName;
      this.mailboxSelection.code = this.restoreOptions.backupSetName;
      this.mailboxSelection.shortName = this.restoreOptions.destinationPath;
      this.mailboxSelection.description = this.restoreOptions.sourcePath;
      this.mailboxSelection.label = this.restoreOptions.userName;
      this.mailboxSelection.tag = this.restoreOptions.password;
      this.mailboxSelection.region = this.restoreOptions.domain;
      this.mailboxSelection.note = this.restoreOptions.storageGroup;
      this.mailboxSelection.city = this.restoreOptions.mailboxDatabase;
      this.mailboxSelection.street = this.restoreOptions.logPath;
      this.mailboxSelection.phone = this.restoreOptions.systemPath;
      this.mailboxSelection.postalCode = this.restoreOptions.recoveryFolder;
   }

   @Override
   public final boolean canEnter() {
      // Refreshes the Next state every time the page is entered; entry itself is never refused.
      this.validateMailboxInput();
      return true;
   }

   @Override
   public final String getPageDescription() {
      return Messages.getString("exchange.server.granular.restore.select.target.mailbox.title");
   }

   @Override
   public final String getTitle() {
      return HelpTopics.vssExchangeGranularRestoreEmailTarget;
   }

   // Returns the value stored on the server for the given mailbox, or null if none matches
   private String lookupEntryValue(String mailbox) {
      try {
         // Each call makes its own server round trip. Recipients are compared with exact,
         // case-sensitive equals, and the first match returns its street value.
         this.copyStateToMailboxSelection();
         this.serverApi.execute(this.mailboxSelection, ProfileDetails.mapKind);

         for(int index = 0; index < this.mailboxSelection.responseItems.size(); ++index) {
            MailingAddress entry;
            if((entry = this.mailboxSelection.getRecordAt(index)).recipient.equals(mailbox)) {
               return entry.street;
            }
         }

         return null;
      } catch (Exception e) {
         ExceptionHandler.handle(e);
         // After the handler reports a failure, the result is null, the same as no match, so
         // callers cannot tell the two apart.
         return null;
      }
   }

   /**
    * This returns false when validation fails or no alternate folder is available. Otherwise it
    * writes the chosen targets into the restore options and returns true.
    */
   @Override
   public final boolean canGoNext() {
      // The validation call also sets the Next button state as a side effect.
      if(!this.validateMailboxInput()) {
         return false;
      } else {
         int index;
         AccountProfile item;
         if(this.originalMailboxButton.isSelected()) {
            if(!this.singleItemMode) {
               // For the original mailbox, each errors entry's email becomes postalCode followed
               // by the region in brackets, e.g. postalCode "box1" and region "DB1" give "box1
               // (DB1)".
               for(index = 0; index < this.restoreOptions.errors.size(); ++index) {
                  (item = (AccountProfile)this.restoreOptions.errors.get(index)).email = item.postalCode + " (" + item.region + ")";
               }
            } else {
               // In single-item mode only the last selected item changes; its region is fetched
               // from the server, and if none is found the email is just the postalCode.
               if((index = this.restoreOptions.selectedItems.size() - 1) >= 0) {
                  (item = (AccountProfile)this.restoreOptions.selectedItems.get(index)).region = this.lookupEntryValue(item.postalCode);
                  if(item.region != null) {
                     item.email = item.postalCode + " (" + item.region + ")";
                  } else {
                     item.email = item.postalCode;
                  }
               }
            }
         } else {
            AccountProfile target;
            // For an alternate mailbox, the joined picker text is stored unchanged as the email,
            // e.g. "box1; box2".
            String mailboxText = this.alternateMailboxField.getText();
            if(!this.singleItemMode) {
               for(index = 0; index < this.restoreOptions.errors.size(); ++index) {
                  (target = (AccountProfile)this.restoreOptions.errors.get(index)).email = mailboxText;
               }
            } else if(this.restoreOptions.selectedItems.size() > 0) {
               (target = (AccountProfile)this.restoreOptions.selectedItems.get(this.restoreOptions.selectedItems.size() - 1)).email = mailboxText;
            }
         }

         // For the original folder, balance is set to -1 and website takes the entry's own phone
         // value.
         if(this.originalFolderButton.isSelected()) {
            if(!this.singleItemMode) {
               for(index = 0; index < this.restoreOptions.errors.size(); ++index) {
                  (item = (AccountProfile)this.restoreOptions.errors.get(index)).balance = -1L;
                  item.website = item.phone;
               }
            } else if(this.restoreOptions.selectedItems.size() > 0) {
               (item = (AccountProfile)this.restoreOptions.selectedItems.get(this.restoreOptions.selectedItems.size() - 1)).balance = -1L;
               item.website = item.phone;
            }
         } else {
            ComboItem selectedFolder = (ComboItem)this.folderCombo.getSelectedItem();
            // Returning here leaves the email values written above in place, and Next is not
            // taken.
            if(selectedFolder == null) {
               return false;
            }
            String folderName = selectedFolder.toString();
            long folderId = selectedFolder.getValue();
            // The trimmed subfolder is joined to the folder name with a tab, e.g. "Inbox" and
            // "Archive" give "Inbox\tArchive"; a blank subfolder leaves only "Inbox".
            String subfolder = this.subfolderField.getText().trim();
            if(!this.singleItemMode) {
               for(index = 0; index < this.restoreOptions.errors.size(); ++index) {
                  (item = (AccountProfile)this.restoreOptions.errors.get(index)).balance = folderId;
                  if(subfolder.length() > 0) {
                     item.website = folderName + "\t" + subfolder;
                  } else {
                     item.website = folderName;
                  }
               }
            } else if((index = this.restoreOptions.selectedItems.size() - 1) >= 0) {
               (item = (AccountProfile)this.restoreOptions.selectedItems.get(index)).balance = folderId;
               if(subfolder.length() > 0) {
                  item.website = folderName + "\t" + subfolder;
               } else {
                  item.website = folderName;
               }
            }
         }

         // Runs after the email values are set. After a removal, index is decremented so the
         // element that shifted into the freed slot is checked too: for [A with null email, B], A
         // is removed and B, now at 0, is examined next.
         for(index = 0; index < this.restoreOptions.selectedItems.size(); ++index) {
            if(((AccountProfile)this.restoreOptions.selectedItems.get(index)).email == null) {
               this.restoreOptions.selectedItems.remove(index);
               --index;
            }
         }

         return true;
      }
   }

   final void applyOriginalMailboxState() {
      // The isSelected guard matters because this method is also called from the constructor, not
      // only from the button's listener.
      if(this.originalMailboxButton.isSelected()) {
         this.alternateMailboxField.setEnabled(false);
         this.browseButton.setEnabled(false);
         this.validateMailboxInput();
      }

   }

   final void applyOriginalFolderState() {
      if(this.originalFolderButton.isSelected()) {
         this.topFolderLabel.setEnabled(false);
         this.folderCombo.setEnabled(false);
         this.subfolderLabel.setEnabled(false);
         this.subfolderField.setEnabled(false);
      }

   }

   /**
    * Fails only when the alternate mailbox is chosen and its field is empty. It sets the host's
    * Next button through its delayed setter and returns the same flag, so canGoNext can rely on
    * it.
    */
   final boolean validateMailboxInput() {
      if(this.alternateMailboxButton.isSelected() && this.alternateMailboxField.getText().isEmpty()) {
         this.dialogHost.setNextEnabledDelayed(false);
         return false;
      } else {
         this.dialogHost.setNextEnabledDelayed(true);
         return true;
      }
   }
}
