/*
 * Modal dialog that shows a replication record's current source host and datastore and lets the
 * user pick new ones from lists fetched through the ApiManager. The constructor builds the layout,
 * fills the read-only current fields, then calls initialize, which queries hosts, fills the host
 * box through fillComboBox and calls loadDataStores for the shown host. Closing the host popup
 * calls loadDataStores again. fillComboBox matches returned names against the current fields'
 * text, so those fields must be filled before initialize runs. On OK, a changed and accepted
 * selection is sent as a save request, savedHost and savedDataStore track what was last saved, and
 * confirmed is set when the OK path runs to its end.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import app.userapi.ExtendedRecord2;
import app.userapi.BookRecord;
import app.userapi.CustomerRecord;
import ds.util.ComboItem;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public final class ReplicationSourceDialog extends QueuedDialog implements ValueChooser {
    ApiManager api;

    /**
     * Host names from the last successful host query, in reply order; cleared and refilled by
     * initialize.
     */
    private List sourceHosts;
    /**
     * Datastore names from the last successful datastore query; cleared and refilled by
     * loadDataStores.
     */
    private List dataStores;

    /**
     * Set to true only at the end of the OK path; the Close button leaves it false.
     */
    boolean confirmed;

    /**
     * Host whose datastores are currently in newDataStoreBox; loadDataStores compares against it
     * to skip a repeated query.
     */
    private String lastLoadedHost;
    /**
     * Combo entries whose text equals the current host or datastore field, set by fillComboBox;
     * each stays null when no returned name matches.
     */
    private ComboItem selectedHost;
    private ComboItem selectedDataStore;

    /**
     * Start empty, are set to the record's current host and datastore at the end of the
     * constructor, and change only after a save request returns no message.
     */
    String savedHost;
    String savedDataStore;

    /**
     * Supplies the current values shown in the dialog and the fields copied into the host query,
     * the datastore query and the save request.
     */
    CustomerRecord replicationInfo;

    private FlatButton closeButton;
    private FlatButton okButton;
    JComboBox newDataStoreBox;
    JComboBox newHostBox;
    private JScrollPane scrollPane;
    private JTextArea messageArea;
    private JLabel newHostLabel;
    private JLabel currentDataStoreLabel;
    private JLabel newDataStoreLabel;
    private JLabel currentHostLabel;
    private JPanel sourcePanel;
    private JTextField currentDataStoreField;
    private JTextField currentHostField;

    /**
     * initialize runs its API calls inside this constructor and reads their results right after
     * execute returns, so the host and datastore lists are in place before the caller gets the
     * dialog.
     */
    public ReplicationSourceDialog(JDialog parent, ApiManager api, PendingActionQueue mgr, CustomerRecord replicationInfo) {
        super( parent, true );

        sourceHosts = new ArrayList();
        dataStores = new ArrayList();

        confirmed = false;

        lastLoadedHost = "";

        savedHost = "";
        savedDataStore = "";

        this.api = api;
        this.replicationInfo = replicationInfo;

        // Anonymous listeners below use self because this inside them refers to the listener
        // object, not the dialog.
        final ReplicationSourceDialog self = this;

		sourcePanel = new JPanel();
        currentHostLabel = new JLabel();
		newHostBox = new JComboBox();
		currentDataStoreLabel = new JLabel();
		newDataStoreBox = new JComboBox();
		newHostLabel = new JLabel();
		newDataStoreLabel = new JLabel();
		currentDataStoreField = new JTextField();
		currentHostField = new JTextField();
		closeButton = new FlatButton();
		okButton = new FlatButton();
		scrollPane = new JScrollPane();
		messageArea = new JTextArea();

		getContentPane().setLayout(new GridBagLayout());

        final ResourceBundle localizedMessages = ResourceBundle.getBundle("ds/errmsg/UserMsg");

		setResizable(false);

		sourcePanel.setBorder(BorderFactory.createTitledBorder(localizedMessages.getString("dialog.newset.vmreplication.SelectVMRFBSource.frametitle"))); // NOI18N
		sourcePanel.setToolTipText("");
		sourcePanel.setLayout(new GridBagLayout());

		currentHostLabel.setText(localizedMessages.getString("dialog.newset.vmreplication.SelectVMRFBSource.currentsourcehost"));          // NOI18N
		// sourcePanel is a 4-column grid: row 0 holds the current host label and field, then the
		// current datastore label and field; row 1 holds the new host label and box, then the new
		// datastore label and box.
		GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipady = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		sourcePanel.add(currentHostLabel, gridBagConstraints);

		newHostBox.setMinimumSize(new Dimension(100, 20));
		newHostBox.setPreferredSize(new Dimension(100, 20));
        newHostBox.addPopupMenuListener(new PopupMenuListener()
                                    {
                                        public final void popupMenuCanceled(final PopupMenuEvent event)
                                        {
                                        }

                                        public final void popupMenuWillBecomeInvisible(final PopupMenuEvent event)
                                        {
                                            // Closing the host list, whether by picking or
                                            // cancelling, reloads datastores for the host now
                                            // shown; loadDataStores skips the query when that host
                                            // is already loaded.
                                            self.loadDataStores();
                                        }

                                        public final void popupMenuWillBecomeVisible(final PopupMenuEvent event)
                                        {
                                        }
                                    });
		newHostBox.addItemListener(new ItemListener() {    public void itemStateChanged(ItemEvent itemEvent) {

} });
		newHostBox.addActionListener(new ActionListener() {    public void actionPerformed(ActionEvent actionEvent) {

} });
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 65;
		gridBagConstraints.ipady = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		sourcePanel.add(newHostBox, gridBagConstraints);

		currentDataStoreLabel.setText(localizedMessages.getString("dialog.newset.vmreplication.SelectVMRFBSource.currentsourcedatastore"));          // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipady = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		sourcePanel.add(currentDataStoreLabel, gridBagConstraints);

		newDataStoreBox.setMinimumSize(new Dimension(100, 20));
		newDataStoreBox.setPreferredSize(new Dimension(100, 20));
		newDataStoreBox.addPopupMenuListener(new PopupMenuListener()
                                         {
                                             public final void popupMenuCanceled(final PopupMenuEvent event)
                                             {
                                             }

                                             public final void popupMenuWillBecomeInvisible(final PopupMenuEvent event)
                                             {
                                             }

                                             public final void popupMenuWillBecomeVisible(final PopupMenuEvent event)
                                             {
                                             }
                                         });
		newDataStoreBox.addActionListener(new ActionListener() {    public void actionPerformed(ActionEvent actionEvent) {

} });
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 65;
		gridBagConstraints.ipady = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		sourcePanel.add(newDataStoreBox, gridBagConstraints);

		newHostLabel.setLabelFor(newHostBox);
		newHostLabel.setText(localizedMessages.getString("dialog.newset.vmreplication.SelectVMRFBSource.newsourcehost"));          // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipady = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		sourcePanel.add(newHostLabel, gridBagConstraints);

		newDataStoreLabel.setLabelFor(newDataStoreBox);
		newDataStoreLabel.setText(localizedMessages.getString("dialog.newset.vmreplication.SelectVMRFBSource.newsourcedatastore"));          // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipady = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		sourcePanel.add(newDataStoreLabel, gridBagConstraints);

		currentDataStoreField.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 160;
		gridBagConstraints.ipady = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		sourcePanel.add(currentDataStoreField, gridBagConstraints);

		currentHostField.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 160;
		gridBagConstraints.ipady = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		sourcePanel.add(currentHostField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		// sourcePanel spans both columns of the content pane's top row; the message area takes row
		// 1 and the OK and Close buttons share row 2.
		getContentPane().add(sourcePanel, gridBagConstraints);

		sourcePanel.getAccessibleContext().setAccessibleName("");

		closeButton.setIcon(PictureIcons.cancelIcon);
		closeButton.setText(localizedMessages.getString("button.close")); // NOI18N
		closeButton.addActionListener(new ActionListener() {    public void actionPerformed(ActionEvent actionEvent) {

// Close hides and disposes without setting confirmed, so isConfirmed returns false afterwards.
setVisible(false);

dispose();

} });
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.ipadx = 39;
		gridBagConstraints.ipady = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		getContentPane().add(closeButton, gridBagConstraints);

		okButton.setIcon(PictureIcons.okIcon);
		okButton.setText(localizedMessages.getString("button.ok")); // NOI18N
		okButton.addActionListener(new ActionListener() {    public void actionPerformed(ActionEvent actionEvent) {

// Save new selection, if changed
                if( self.newHostBox.getSelectedItem() != null && self.newDataStoreBox.getSelectedItem() != null &&
                    ((self.replicationInfo.department.compareTo(self.newHostBox.getSelectedItem().toString()  ) != 0) ||
                    (self.replicationInfo.jobTitle.compareTo(self.newDataStoreBox.getSelectedItem().toString()  ) != 0))) {
                    // A Yes is taken as the user agreeing to save; any other answer skips
                    // the request but still closes the dialog as confirmed.
                    if(Dialogs.confirm(self, Messages.getString("dialog.newset.vmreplication.SelectVMRFBSource.asktosave")) == JOptionPane.YES_OPTION) {
                        // Reached only when both boxes have a selection and at least one differs
                        // from the record's department or jobTitle, for example the same host with
                        // another datastore, and the user answered Yes. The same request object is
                        // inspected for a message after execute.
                        ExtendedRecord2 replicationSourceRequest = new ExtendedRecord2();

                        try
                        {
                            replicationSourceRequest.email = self.replicationInfo.team;
                            replicationSourceRequest.firstName = self.newHostBox.getSelectedItem().toString();
                            replicationSourceRequest.address = self.newDataStoreBox.getSelectedItem().toString();
                            replicationSourceRequest.createdAt = self.replicationInfo.size;
                            replicationSourceRequest.city = self.replicationInfo.street;

                            self.api.execute(replicationSourceRequest, ExtendedRecord2.SAVE_SOURCE);

                            if( !Dialogs.hasMessage(replicationSourceRequest) ) {
                                // Remember the saved settings
                                self.savedHost = self.newHostBox.getSelectedItem().toString();
                                self.savedDataStore = self.newDataStoreBox.getSelectedItem().toString();
                            }
                            else {
                                // The follow-up question is formatted with the reply's info text,
                                // or with an empty string when that text is empty.
                                String message = "";
                                if (replicationSourceRequest.info.text.length() > 0 )
                                    message = replicationSourceRequest.info.text;

                                // Unless declined, go on even though the settings were not saved
                                if(Dialogs.confirm(self, Messages.format("dialog.newset.vmreplication.SelectVMRFBSource.asktotrigger", message)) == JOptionPane.NO_OPTION)
                                    return;
                            }
                        }
                        catch(IOException ex)
                        {
                            // An I/O failure gets the same follow-up question with an empty
                            // detail; answering No returns and keeps the dialog open, any other
                            // answer closes it as confirmed.
                            Logger.getLogger(ReplicationSourceDialog.class.getName()).log(Level.SEVERE, null, ex); //NOI18N
                            if(Dialogs.confirm(self, Messages.format("dialog.newset.vmreplication.SelectVMRFBSource.asktotrigger", "")) == JOptionPane.NO_OPTION)
                                return;
                        }
                        catch(ApiException ex)
                        {
                            // API failures take the same path as I/O failures.
                            Logger.getLogger(ReplicationSourceDialog.class.getName()).log(Level.SEVERE, null, ex); //NOI18N
                            if(Dialogs.confirm(self, Messages.format("dialog.newset.vmreplication.SelectVMRFBSource.asktotrigger", "")) == JOptionPane.NO_OPTION)
                                return;
                        }
                    }
                }

                // Reached when nothing changed, when the save prompt was not answered Yes, after a
                // successful save, or after the user chose to continue despite a failed save.
                self.confirmed = true;

                self.setVisible(false);
                self.dispose();

} });
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.ipadx = 54;
		gridBagConstraints.ipady = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		getContentPane().add(okButton, gridBagConstraints);

		messageArea.setColumns(20);
		messageArea.setRows(5);
		messageArea.setText(localizedMessages.getString("dialogs.restore.ShowReplicatedMachine.Isdeleted")); // NOI18N
		messageArea.setPreferredSize(new Dimension(870, 100));
		scrollPane.setViewportView(messageArea);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 2.0;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		getContentPane().add(scrollPane, gridBagConstraints);

		// Packing happens before the texts and lists are filled, so the dialog size comes from the
		// preferred sizes set above.
		pack();


        // Replaces the bundle text set earlier with the same message formatted with the record's
        // region.
        String m = Messages.format("dialogs.restore.ShowReplicatedMachine.Isdeleted" , replicationInfo.region );
        messageArea.setText(m);

        // These texts must be set before initialize, because fillComboBox compares returned names
        // against them to find selectedHost and selectedDataStore.
        currentHostField.setText(replicationInfo.department);
        currentDataStoreField.setText(replicationInfo.jobTitle);

        initialize();


        // selectedHost is null when the host query failed, returned nothing, or had no name equal
        // to the current host; the box then keeps whatever selection it already has.
        if( selectedHost != null )
            newHostBox.setSelectedItem(selectedHost);

        // Same for the datastore: without a match the datastore box keeps its own selection.
        if( selectedDataStore != null )
            newDataStoreBox.setSelectedItem(selectedDataStore);

        // Not yet changed
        savedHost = replicationInfo.department;
        savedDataStore = replicationInfo.jobTitle;

        messageArea.setText(m);
        messageArea.setEditable(false);
	}

    /**
     * True only if the OK path ran to its end; false after Close or after declining to continue.
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

    /** Loads the available source hosts and preselects the current one.
     *
     */
    private void initialize()
    {
            ExtendedRecord2 pingReplicationSourceRequest = new ExtendedRecord2();

            try
            {
                // region is split at its first two slashes: for "vc/dc/rest", idx is 2, vCenter is
                // "vc" and datacenter is "vc/dc". A region with fewer than two slashes makes
                // substring throw StringIndexOutOfBoundsException, which neither catch block
                // handles.
                int idx =  replicationInfo.region.indexOf("/");


                String vCenter =  replicationInfo.region.substring(0, idx);
                String datacenter = replicationInfo.region.substring(0, replicationInfo.region.indexOf("/", idx+1));

                pingReplicationSourceRequest.firstName = vCenter;
                pingReplicationSourceRequest.lastName = replicationInfo.manager;
                pingReplicationSourceRequest.email = replicationInfo.notes;
                pingReplicationSourceRequest.phone = replicationInfo.city;
                pingReplicationSourceRequest.sourceVersion = 4;
                pingReplicationSourceRequest.expiresAt = 4;
                pingReplicationSourceRequest.zipCode = replicationInfo.role;
                pingReplicationSourceRequest.address = datacenter;

                // The reply items of this TYPE_FIVE request become the host list.
                api.execute(pingReplicationSourceRequest, ExtendedRecord2.TYPE_FIVE);

                // Hosts are only replaced when the error dialog did not return 1 and at least one
                // host came back. Otherwise the host box stays empty, and later calls to
                // loadDataStores or the OK button skip their work.
                if( Dialogs.showError(this, pingReplicationSourceRequest) != 1  && pingReplicationSourceRequest.responseItems.size() > 0)
                {
                     sourceHosts.clear();
                     for( int i = 0; i < pingReplicationSourceRequest.responseItems.size();  i++)
                     {
                        // Each reply item is read as a BookRecord and only its title is kept.
                        BookRecord rec = (BookRecord)pingReplicationSourceRequest.responseItems.get(i);
                        sourceHosts.add(rec.title);
                     }

                    // All source hosts

                    fillComboBox(newHostBox, sourceHosts, true);

                    // fillComboBox sets selectedHost when a returned name equals the current host
                    // field.
                    if( selectedHost != null )
                        newHostBox.setSelectedItem(selectedHost);

                    // Loads the datastores for whichever host the box shows, which is selectedHost
                    // when the current host was among the returned hosts.
                    loadDataStores();
                }
            }
            catch(IOException ex)
            {
                // Failures are only logged; the host box stays empty and the dialog still opens.
                Logger.getLogger(ReplicationSourceDialog.class.getName()).log(Level.SEVERE, null, ex); //NOI18N
            }
            catch(ApiException ex)
            {
                Logger.getLogger(ReplicationSourceDialog.class.getName()).log(Level.SEVERE, null, ex); //NOI18N
            }
    }

    /**
     * Queries the datastores of the host shown in newHostBox and refills newDataStoreBox; called
     * from initialize and each time the host popup closes.
     */
    final void loadDataStores() {
        // Skips the request when the chosen host is the one whose datastores were last loaded.
        // lastLoadedHost starts as "", so the first call always queries. Nothing is loaded
        // if the host box is empty.
        if( newHostBox.getSelectedItem() != null && lastLoadedHost.compareTo(newHostBox.getSelectedItem().toString()) != 0 ) {
            ExtendedRecord2 pingReplicationDatastoreRequest = new ExtendedRecord2();

            try
            {
                // Same region split as initialize, with the same exception when the region has
                // fewer than two slashes.
                int idx =  replicationInfo.region.indexOf("/");

                String vCenter =  replicationInfo.region.substring(0, idx);

                String datacenter = replicationInfo.region.substring(0, replicationInfo.region.indexOf("/", idx+1));

                pingReplicationDatastoreRequest.firstName = vCenter;
                pingReplicationDatastoreRequest.lastName = replicationInfo.manager;
                pingReplicationDatastoreRequest.email = replicationInfo.notes;
                pingReplicationDatastoreRequest.phone = replicationInfo.city;
                pingReplicationDatastoreRequest.sourceVersion = 4;
                pingReplicationDatastoreRequest.expiresAt = 4;
                pingReplicationDatastoreRequest.zipCode = replicationInfo.role;
                // The chosen host is appended after a double slash: with datacenter "vc/dc" and an
                // item whose string form is "h1", the address is "vc/dc//h1".
                pingReplicationDatastoreRequest.address = datacenter + "//" + newHostBox.getSelectedItem();

                api.execute(pingReplicationDatastoreRequest, ExtendedRecord2.TYPE_SIX);

                // lastLoadedHost is updated only inside this branch, so after an error or empty
                // reply the next popup close queries the same host again, while the datastore box
                // keeps its previous entries.
                if( Dialogs.showError(this, pingReplicationDatastoreRequest) != 1  && pingReplicationDatastoreRequest.responseItems.size() > 0)
                {
                     dataStores.clear();
                     for( int i = 0; i < pingReplicationDatastoreRequest.responseItems.size();  i++)
                     {
                        BookRecord rec = (BookRecord)pingReplicationDatastoreRequest.responseItems.get(i);
                        dataStores.add(rec.title);
                     }

                    // All dataStore

                    lastLoadedHost = newHostBox.getSelectedItem().toString();
                    // Datastore entries are matched against the current datastore field, which may
                    // set selectedDataStore; this method does not select that entry in the box.
                    fillComboBox(newDataStoreBox, dataStores, false);
                }
            }
            catch(IOException ex)
            {
                Logger.getLogger(ReplicationSourceDialog.class.getName()).log(Level.SEVERE, null, ex); //NOI18N
            }
            catch(ApiException ex)
            {
                Logger.getLogger(ReplicationSourceDialog.class.getName()).log(Level.SEVERE, null, ex); //NOI18N
            }
        }
    }

    /**
     * Rebuilds a combo box from a list of names; isHost picks both the field compared against and
     * whether selectedHost or selectedDataStore receives the match.
     */
    private void fillComboBox(final JComboBox hostComboBox, final List hosts, final boolean isHost) {
        hostComboBox.addItem(new ComboItem("temp", 1));
        // Removes every entry, so after this method the box holds only the names added below.
        hostComboBox.removeAllItems();

        String current;
        if (isHost)
            current = currentHostField.getText();
        else
            current = currentDataStoreField.getText();

        // Add all items now
        for( int i = 0; i < hosts.size();  i++)
        {
            // Entries must be Strings, or this cast throws ClassCastException.
            String host = (String) hosts.get(i);

            ComboItem sourceHostItem = new ComboItem(host, 1);
            hostComboBox.addItem(sourceHostItem);

            // Set current
            if( host.compareTo(current) == 0 ) {
                // The match is exact and case-sensitive; with duplicate names the last match wins,
                // and a list with no match leaves the earlier selectedHost or selectedDataStore
                // untouched.
                if (isHost)
                    selectedHost = sourceHostItem;
                else
                    selectedDataStore = sourceHostItem;
            }
        }
    }

    @Override
    public final String choose(final String title, final int type, final int mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final String getHelpTopic() {
        return(HelpTopics.selectVmrFbSource);
    }
                }
