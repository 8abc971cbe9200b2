package app.user.dialogs.newset.panels;

import app.userapi.ExtendedRecord2;

/**
 * Wizard page for choosing Salesforce, Google Apps or Office 365 as the cloud type of a new backup
 * set.
 */
public final class CloudTypePanel extends javax.swing.JPanel implements ds.user.dialogs.newset.WizardStep, ds.util.dialog.WizardPage {
   
   private ds.user.dialogs.newset.WizardContext context;

   private javax.swing.JDialog ownerDialog;
   private ds.api.abstractapi.ApiManager apiClient;

   /**
    * Must be set through setWizardState before canGoNext runs, since canGoNext reads it without a
    * null check.
    */
   private SelectNetworkPanel wizardState;
   /**
    * Must be set through setServerList before canGoNext runs, since canGoNext reads it without a
    * null check.
    */
   private ds.user.dialogs.newset.cloudserver.CloudServerChoice serverList;

   // Used to keep track of path field contents
   private String googleAppsValue = "";
   /**
    * One saved path per cloud type, so switching types brings back the path last typed for that
    * type.
    */
   private String salesforceValue = "";
   private String office365Value = "";

   private javax.swing.ButtonGroup cloudTypeGroup = new javax.swing.ButtonGroup();
   private javax.swing.JPanel rootPanel = new javax.swing.JPanel();
   private javax.swing.JPanel optionsPanel = new javax.swing.JPanel();
   private javax.swing.JRadioButton salesforceButton = new javax.swing.JRadioButton();
   private javax.swing.JRadioButton googleAppsButton = new javax.swing.JRadioButton();
   private javax.swing.JRadioButton office365Button = new javax.swing.JRadioButton();

   /**
    * Supplies the network page whose type and path this page sets.
    */
   public final void setWizardState(SelectNetworkPanel state) {
      this.wizardState = state;
   }

   public final void setServerList(ds.user.dialogs.newset.cloudserver.CloudServerChoice serverList) {
      this.serverList = serverList;
   }

   /**
    * Create a new CloudTypePanel container
    */
   public CloudTypePanel() {

      // The instance is not kept.
      new ds.util.ReentryGuard();

      // Initialize the GUI.
      jbInit();

      // Mnemonify the GUI.
      ds.plugin.MnemonicSupport.applyMnemonics(this);
   }

   // ----------------------------------------
   // Interface ds.util.dialog.WizardPage
   // ----------------------------------------

   @Override
   public final boolean canGoBack() {
      return true;
   }

   /**
    * Test if it is ok to leave this page and go to the next page.
    * Checks that the selected cloud type is available and, if so, sets up
    * the network page and the server list for it.
    * @return false if the selected cloud type is not available
    */
   @Override
   public final boolean canGoNext() {
      // Stash away the old cloud value so it can be restored if the user
      // switches between cloud types.
      SelectNetworkPanel state = this.wizardState;
      // The path is saved under the type the network page holds now, before that type is replaced
      // below.
      String newPath = state.pathField.getText();
      switch(state.networkType) {
         case 21:
            this.googleAppsValue = newPath;
            break;
         case 22:
            this.office365Value = newPath;
            break;
         case 19:
            this.salesforceValue = newPath;
            break;
         // Any other network type leaves all saved paths unchanged.
         default:
      }

      // Determine what kind of cloud type was selected.

      long serverVersion = app.user.UserSession.features;

      // Each cloud type needs its own feature bit set, and bit 0x200000 set blocks all of them.
      if(this.googleAppsButton.isSelected()) {

          // Test that the feature is available.
          if ((serverVersion & 0x20000000L) == 0 || (serverVersion & 0x200000L) != 0) {
              ds.errmsg.Dialogs.showMessage(this, ds.errmsg.Messages.getString("dialogs.newset.FirstWizardPage.unavailable.GoogleApps"));
              return false;
          }
    	  
            // The network type, the saved path and the request type are set together for each
            // choice.
            this.wizardState.setNetworkType(21);
            this.wizardState.setPath(this.googleAppsValue);
            this.context.backupSet.status = 35;
      } else if(this.salesforceButton.isSelected()) {

          // Test that the feature is available.
          if ((serverVersion & 0x10000000L) == 0 || (serverVersion & 0x200000L) != 0) {
              ds.errmsg.Dialogs.showMessage(this, ds.errmsg.Messages.getString("dialogs.newset.FirstWizardPage.unavailable.Salesforce"));
              return false;
          }
    	  
            this.wizardState.setNetworkType(19);
            this.wizardState.setPath(this.salesforceValue);
            this.context.backupSet.status = 34;
      } else if(this.office365Button.isSelected()) {

          // Test that the feature is available.
          if ((serverVersion & 0x40000000L) == 0 || (serverVersion & 0x200000L) != 0) {
              ds.errmsg.Dialogs.showMessage(this, ds.errmsg.Messages.getString("dialogs.newset.FirstWizardPage.unavailable.ExchangeOnline"));
              return false;
          }

          // Test that the feature is available.
          if ((serverVersion & -2147483648L) == 0 || (serverVersion & 0x200000L) != 0) {
              ds.errmsg.Dialogs.showMessage(this, ds.errmsg.Messages.getString("dialogs.newset.FirstWizardPage.unavailable.SharePointOnline"));
              return false;
          }
    	  
            this.wizardState.setNetworkType(22);
            this.wizardState.setPath(this.office365Value);
            this.context.backupSet.status = 36;
      }

      // The API client is passed on even if no radio button is selected.
      this.wizardState.setApiClient(this.apiClient);

      // Set the options panel for the selected cloud service.
      ds.user.dialogs.newset.cloudserver.CloudServerChoice serverList = this.serverList;
      // Only Salesforce shows the cloud options panel; for the other types it is removed.
      boolean showPanel = this.salesforceButton.isSelected();
      ds.user.dialogs.newset.cloudserver.CloudServerChoice parent = serverList;
      // A negative index means the options panel is not in the container at present.
      int panelIndex = serverList.panelContainer.indexOf(serverList.cloudOptionsPanel);
      
      if (showPanel && panelIndex < 0) {
         // The options panel goes just after the specify-options panel, so that panel must
         // already be in the container.
         parent.panelContainer.insertStep(parent.panelContainer.indexOf(parent.specifyOptionsPanel) + 1, parent.cloudOptionsPanel);
      }

      // The index checks make repeated calls leave at most one copy of the panel.
      if (!showPanel && panelIndex >= 0) {
         parent.panelContainer.removeStep(parent.cloudOptionsPanel);
      }

      return true;
   }

   @Override
   public final boolean applyPage() {
      return true;
   }

   @Override
   public final boolean canEnter() {
      return true;
   }

   @Override
   public final void setDialog(ds.util.dialog.WizardDialog dlg) {
      // The dialog is stored even when null; the lock is fetched only when it is not null.
      this.ownerDialog = dlg;

      if(this.ownerDialog != null) {
         dlg.getLock();
      }
   }

   @Override
   public final void execute() {
   }

   // ----------------------------------------
   // Interface ds.user.dialogs.newset.WizardStep
   // ----------------------------------------

   /**
    * Returns the JComponent that the dialog will display when our
    * panel is showing.
    */
   @Override
   public final javax.swing.JComponent getPanel() {
      return this;
   }

   /**
    * Stores the wizard context; the record is not used.
    *
    * @param context the wizard context to work with.
    */
   @Override
   public final void initialize(ds.user.dialogs.newset.WizardContext context, ExtendedRecord2 record) {
      this.context=context;
   }

   /**
    * Sets request type 35; the argument is not used.
    *
    * @param cloudType The type of the Cloud
    */
   public final void setCloudType(int cloudType) {
      // The argument is ignored; the request type is always set to 35, the value canGoNext uses
      // for Google Apps.
      this.context.backupSet.status=35;
   }

   /**
    * Returns the description of this page.
    * @return The page description.
    */
   @Override
   public final String getPageDescription() {
      return ds.errmsg.Messages.getString("dialogs.newset.SelectCloudType.Desc"); // NON-NLS-1
   }

   // ----------------------------------------

   /**
    * Stores the API client that is handed to the network page.
    * @param apiClient The API client
    */
   @Override
   public final void setApiClient(ds.api.abstractapi.ApiManager apiClient) {
      this.apiClient=apiClient;
   }

   /**
    * Builds the three radio buttons in one group, stacked in grid rows 0 to 2 and pinned to the
    * top left.
    */
   private void jbInit() {

      // For accessibility
      java.util.ResourceBundle resBundle = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg");

      // Set the layout objects.
      this.setLayout(new java.awt.BorderLayout());
      this.rootPanel.setLayout(new java.awt.BorderLayout());
      this.optionsPanel.setLayout(new java.awt.GridBagLayout());

      // Set up the Salesforce radio button.
      this.cloudTypeGroup.add(this.salesforceButton);
      this.salesforceButton.setMnemonic('e');
      // Salesforce is chosen by default, so canGoNext shows the options panel unless the user
      // picks another type.
      this.salesforceButton.setSelected(true);
      this.salesforceButton.setText(ds.errmsg.Messages.getString("dialogs.newset.SelectCloudType.Salesforce")); // NON-NLS-1

      // Set up the Salesforce radio button handler.
      this.salesforceButton.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public final void actionPerformed(java.awt.event.ActionEvent actionEvent) {
         }
      });

      // Add the Salesforce radio button to the panel.
      java.awt.GridBagConstraints bagCon = new java.awt.GridBagConstraints();
      bagCon.anchor = java.awt.GridBagConstraints.WEST;
      bagCon.insets = new java.awt.Insets(4, 4, 4, 4);
      this.optionsPanel.add(this.salesforceButton, bagCon);
      this.salesforceButton.getAccessibleContext().setAccessibleName(resBundle.getString("dialogs.newset.SelectCloudType.Salesforce"));

      // Set up the GoogleApps radio button.
      this.cloudTypeGroup.add(this.googleAppsButton);
      // This mnemonic is the same as Office 365's below.
      this.googleAppsButton.setMnemonic('o');
      this.googleAppsButton.setToolTipText(resBundle.getString("dialogs.newset.SelectCloudType.GoogleApps"));
      this.googleAppsButton.setActionCommand(resBundle.getString("dialogs.newset.SelectCloudType.GoogleApps"));
      // The label comes straight from the resource bundle and is also used as the tooltip and
      // action command.
      this.googleAppsButton.setLabel(resBundle.getString("dialogs.newset.SelectCloudType.GoogleApps"));

      // Set up the GoogleApps radio button handler.
      this.googleAppsButton.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public final void actionPerformed(java.awt.event.ActionEvent actionEvent) {
         }
      });

      // Add the GoogleApps radio button to the panel.
      bagCon = new java.awt.GridBagConstraints();
      // Grid row 1 puts this button under Salesforce, which uses the default row 0.
      bagCon.gridx = 0;
      bagCon.gridy = 1;
      bagCon.anchor = java.awt.GridBagConstraints.WEST;
      bagCon.insets = new java.awt.Insets(4, 4, 4, 4);
      this.optionsPanel.add(this.googleAppsButton, bagCon);

      // Set up the Office365 radio button.
      this.cloudTypeGroup.add(this.office365Button);
      this.office365Button.setMnemonic('o');
      this.office365Button.setText(resBundle.getString("dialogs.newset.SelectCloudType.Office365"));
      this.office365Button.setActionCommand(resBundle.getString("dialogs.newset.SelectCloudType.Office365"));

      // Set up the Office365 radio button handler.
      this.office365Button.addActionListener(new java.awt.event.ActionListener() {
         @Override
         public final void actionPerformed(java.awt.event.ActionEvent actionEvent) {
         }
      });

      // Add the Office365 radio button to the panel.
      bagCon = new java.awt.GridBagConstraints();
      bagCon.gridx = 0;
      // Grid row 2 puts this button last.
      bagCon.gridy = 2;
      bagCon.anchor = java.awt.GridBagConstraints.WEST;
      bagCon.insets = new java.awt.Insets(4, 4, 4, 4);
      this.optionsPanel.add(this.office365Button, bagCon);

      // Set up the root panel.
      this.rootPanel.add(this.optionsPanel, java.awt.BorderLayout.WEST);
      this.add(this.rootPanel, java.awt.BorderLayout.NORTH);
   }

	@Override
	public String getTitle() {
		return ds.help.HelpTopics.chooseCloudServiceType;
	}
}
