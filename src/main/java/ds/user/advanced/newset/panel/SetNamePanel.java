/*
 * Builds and runs one page of a set-creation wizard. The page holds a set's name, its type, the
 * transmit, infinite, local storage and local cache options, a local path and a customer, all read
 * from and written back into a shared FilterSettings context. initComponents lays out the form and
 * fills the type and customer lists. canEnter builds a default name, applies replication-mode
 * visibility and, once, loads an existing set's stored options. updateControls keeps the check
 * boxes and the name prefix in step with the chosen type, and the static access$ methods hold the
 * per-control event work. canGoNext checks the name, writes every choice into the context and
 * hands it to NewSetFactory.applyClone, whose result decides whether the page is left.
 */
package ds.user.advanced.newset.panel;

import ds.util.GuiUtils;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import app.user.adv.beans.BackupItem;
import app.user.adv.beans.CertificateInfo;
import ds.user.adv.newset.factory.NewSetFactory;
import app.user.dialogs.misc.SelectLocalStoragePathDialog;
import ds.user.userutil.UserUtil;
import app.userapi.CatalogRecord;
import app.userapi.FiveFieldRecord;
import app.userapi.SettingsRecord;
import app.userapi.SettingsReply;
import app.userapi.TimestampRecord;
import ds.util.ComboItem;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *	Wizard page for naming a set
 */
@SuppressWarnings("unchecked")
public final class SetNamePanel extends JPanel implements WizardPage {
	// instance created only for its constructor's side effects
	{
		new ReentryGuard();
	}
	private JPanel formPanel;
	private JLabel	nameLabel;
	private JLabel typeLabel;
	private JLabel customerLabel;
	private JLabel noticeLabel;
	/**
	 * Items are ComboItem entries whose value is the set type: 1 regular, 4 self-contained, 5
	 * statistical, 6 local only, and 7 for the entry canEnter adds for some context kinds.
	 */
	JComboBox typeCombo;
	ShadedTextField nameField;
	JLabel	pathLabel;
	JButton browseButton;
	JTextField pathField;
	JCheckBox infiniteCheck;
	private JCheckBox transmitCheck;
	JCheckBox localStorageCheck;
	JCheckBox localCacheCheck;
	private JComboBox customerCombo;
	/**
	 * Name text as canEnter left it while the name was unedited; access$500 compares the typed
	 * text against it to detect a user edit.
	 */
	String lastName;
	FilterSettings context;
	ApiManager api;
	/**
	 * Path chosen for local storage or cache. Empty means none is chosen yet: canEnter then shows
	 * UserSession.defaultPath, and the browse action asks the server first.
	 */
	String localPath = "";
	/**
	 * Becomes true once the typed name differs from lastName. From then on neither canEnter nor
	 * updateControls rewrites the name, and nothing in this class sets it back to false.
	 */
	boolean nameEdited = false;
	boolean pathAllowed = true;
	/**
	 * Per-type memory of check box choices, indexed by type value: bit 1 infinite, bit 2 local
	 * storage, bit 4 local cache. Only entry 1 is read back, by updateControls for the regular
	 * type.
	 */
	int[] typeOptions = new int[7];
	/**
	 * True when an existing set is edited: stored options are loaded, and type prefixes are
	 * neither added to nor stripped from the name.
	 */
	private boolean loadExisting = false;
	/**
	 * Makes canEnter load the stored options only on the first visit, so later visits keep the
	 * user's changes.
	 */
	private boolean needsLoad = true;
	/**
	 * Type value from the previous updateControls call. It starts at 0, which has no prefix, so
	 * the first call strips nothing from the name.
	 */
	private int currentType = 0;
	/**
	 * Extra type entry with value 7, present only while canEnter's context-kind test holds.
	 */
	private ComboItem vdrItem = null;
	private CatalogRecord targetCatalog;
	private CatalogRecord sourcesCatalog;
	private boolean replication = false;

	/**
	 * Constructs this panel for particular context and API
	 * @param context Set properties being created
	 * @param api Server API
	 * @param targetCatalog passed on to the set factory
	 * @param sourcesCatalog passed on to the set factory
	 */
    public SetNamePanel(final FilterSettings context, final ApiManager api, CatalogRecord targetCatalog, CatalogRecord sourcesCatalog) {
        super();
        // Set before initComponents so that its replication branch hides the option controls; the
        // other constructors leave it false.
        replication = true;
        initComponents(context, api);
        // Bit 0 of featureFlags, the same test as hasFeature(0); it only gates the browse button.
        pathAllowed = (UserSession.featureFlags & 1L) != 0L;
        // Only this constructor stores catalogs; the other constructors leave them null when
        // canGoNext passes them to NewSetFactory.applyClone.
        this.targetCatalog = targetCatalog;
        this.sourcesCatalog = sourcesCatalog;
    }

    public SetNamePanel(final FilterSettings context, final ApiManager api) {
    	super();
    	initComponents(context, api);
    	pathAllowed = (UserSession.featureFlags & 1L) != 0L;
    }

    public SetNamePanel(final FilterSettings context, final ApiManager api, final boolean loadExisting) {
    	super();
    	// Must be set before initComponents, which copies context.options.localPath into localPath
    	// only when this is true.
    	this.loadExisting = loadExisting;
    	pathAllowed = (UserSession.featureFlags & 1L) != 0L;
    	initComponents(context, api);
    }

    /**
     *	Help topic ID
     */
	@Override
	public final String getTitle() {
		return HelpTopics.chooseNameForBackupSetLinux;
	}

    //GEN-BEGIN:initComponents
    private void initComponents(final FilterSettings context, final ApiManager api) {
    	noticeLabel = new JLabel();
    	formPanel = new JPanel();
    	customerLabel = new JLabel();
    	browseButton = new FlatButton();
    	customerCombo = new JComboBox();
    	pathField = new JTextField();
    	pathLabel = new JLabel();
    	localCacheCheck = new JCheckBox();
    	localStorageCheck = new JCheckBox();
    	infiniteCheck = new JCheckBox();
    	transmitCheck = new JCheckBox();
    	typeCombo = new JComboBox();
    	typeLabel = new JLabel();
    	nameField = new ShadedTextField();
    	nameLabel = new JLabel();

     // Outer grid: formPanel sits at row 1 and noticeLabel at row 8, and the notice's weighty of 1
     // gives it all spare height.
     setLayout(new GridBagLayout());

     noticeLabel.setForeground(new Color(99, 66, 66));
    noticeLabel.setText("<html>" + ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("adv.newset.panel.SetName.NoticeText") +
     "</html>");
     noticeLabel.setVerticalAlignment(SwingConstants.NORTH);
     GridBagConstraints gridBagConstraints1;
     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 0;
     gridBagConstraints1.gridy = 8;
     gridBagConstraints1.gridwidth = 3;
     gridBagConstraints1.fill = GridBagConstraints.BOTH;
     gridBagConstraints1.weighty = 1.0;
     gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
     add(noticeLabel, gridBagConstraints1);

     // formPanel rows, from the top: 0 name, 1 type, 2 transmit, 3 infinite, 4 local storage, 5
     // local cache, 6 path with the browse button in column 2, 7 customer.
     formPanel.setLayout(new GridBagLayout());

     customerLabel.setLabelFor(customerCombo);
     customerLabel.setText(Messages.getString("dialogs.newset.SelectBSName.Customer"));
     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 0;
     gridBagConstraints1.gridy = 7;
     gridBagConstraints1.anchor = GridBagConstraints.WEST;
     gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
     formPanel.add(customerLabel, gridBagConstraints1);

     browseButton.setText(">>");
     browseButton.addActionListener(new BClosure(this));

     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 2;
     gridBagConstraints1.gridy = 6;
     gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
     formPanel.add(browseButton, gridBagConstraints1);

     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 1;
     gridBagConstraints1.gridy = 7;
     gridBagConstraints1.gridwidth = 2;
     gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
     gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
     formPanel.add(customerCombo, gridBagConstraints1);

     // The path is never typed. It changes only through the browse dialog, and updateControls and
     // the check box handlers enable it when storage or cache is on.
     pathField.setEditable(false);
     pathField.setEnabled(false);
     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 1;
     gridBagConstraints1.gridy = 6;
     gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
     gridBagConstraints1.weightx = 1.0;
     gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
     formPanel.add(pathField, gridBagConstraints1);

     pathLabel.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.newset.panel.SelectBSName.LocalPath"));
     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 0;
     gridBagConstraints1.gridy = 6;
     gridBagConstraints1.anchor = GridBagConstraints.WEST;
     gridBagConstraints1.insets = new Insets(2, 5, 2, 0);
     formPanel.add(pathLabel, gridBagConstraints1);

     localCacheCheck.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.newset.panel.SelectBSName.LocalCache"));
     localCacheCheck.addActionListener(new BClosure2(this));

     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 1;
     gridBagConstraints1.gridy = 5;
     gridBagConstraints1.gridwidth = 2;
     gridBagConstraints1.anchor = GridBagConstraints.WEST;
     gridBagConstraints1.weightx = 1.0;
     gridBagConstraints1.insets = new Insets(2, 3, 2, 3);
     formPanel.add(localCacheCheck, gridBagConstraints1);

     localStorageCheck.setMnemonic('v');
     localStorageCheck.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.LocalStorage"));
     localStorageCheck.addActionListener(new BClosure3(this));

     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 1;
     gridBagConstraints1.gridy = 4;
     gridBagConstraints1.gridwidth = 2;
     gridBagConstraints1.anchor = GridBagConstraints.WEST;
     gridBagConstraints1.weightx = 1.0;
     gridBagConstraints1.insets = new Insets(2, 3, 2, 3);
     formPanel.add(localStorageCheck, gridBagConstraints1);

     infiniteCheck.setText(Messages.getString("dialogs.newset.panel.selectBSName.BLMInfinite"));
     infiniteCheck.addActionListener(new BClosure4(this));

     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 1;
     gridBagConstraints1.gridy = 3;
     gridBagConstraints1.anchor = GridBagConstraints.WEST;
     gridBagConstraints1.weightx = 1.0;
     gridBagConstraints1.insets = new Insets(2, 3, 2, 3);
     formPanel.add(infiniteCheck, gridBagConstraints1);

     transmitCheck.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("adv.newset.panel.SetName.TransmitAmount"));
     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 1;
     gridBagConstraints1.gridy = 2;
     gridBagConstraints1.anchor = GridBagConstraints.WEST;
     gridBagConstraints1.weightx = 1.0;
     gridBagConstraints1.insets = new Insets(2, 3, 2, 3);
     formPanel.add(transmitCheck, gridBagConstraints1);

     // With no fill in its cell, the combo stays at this fixed size whatever items it holds.
     typeCombo.setMinimumSize(new Dimension(149, 22));
     typeCombo.setPreferredSize(new Dimension(149, 22));
     typeCombo.addActionListener(new BClosure5(this));

     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 1;
     gridBagConstraints1.gridy = 1;
     gridBagConstraints1.anchor = GridBagConstraints.WEST;
     gridBagConstraints1.insets = new Insets(4, 5, 4, 3);
     formPanel.add(typeCombo, gridBagConstraints1);

     typeLabel.setLabelFor(typeCombo);
     typeLabel.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("adv.newset.panel.SetName.settype"));
     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 0;
     gridBagConstraints1.gridy = 1;
     gridBagConstraints1.anchor = GridBagConstraints.WEST;
     gridBagConstraints1.insets = new Insets(5, 5, 10, 5);
     formPanel.add(typeLabel, gridBagConstraints1);

     nameField.setColumns(44);
     nameField.setMaxLength(80);
     nameField.setOpaque(false);
     nameField.setPreferredSize(new Dimension(100, 20));
     nameField.addKeyListener(new BClosure6(this));

     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 1;
     gridBagConstraints1.gridy = 0;
     gridBagConstraints1.gridwidth = 2;
     gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
     gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
     gridBagConstraints1.weightx = 1.0;
     gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
     formPanel.add(nameField, gridBagConstraints1);

     nameLabel.setLabelFor(nameField);
     nameLabel.setText(Messages.getString("adv.newset.panel.SetName.setname"));
     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 0;
     gridBagConstraints1.gridy = 0;
     gridBagConstraints1.anchor = GridBagConstraints.WEST;
     gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
     formPanel.add(nameLabel, gridBagConstraints1);

     gridBagConstraints1 = new GridBagConstraints();
     gridBagConstraints1.gridx = 0;
     gridBagConstraints1.gridy = 1;
     gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
     gridBagConstraints1.anchor = GridBagConstraints.FIRST_LINE_START;
     gridBagConstraints1.weightx = 1.0;
     gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
     add(formPanel, gridBagConstraints1);


     this.context = context;
     this.api = api;

     // For a set with no positive limit, the first item's name becomes the default name; an empty
     // item list leaves context.path as it is.
     if (context.limit <= 0L && context.items.size() > 0) {
    	 context.path = context.items.getEntry(0).name;
     }
     // Replication mode keeps only the name row and the notice, and gives the form a titled
     // border. nameLabel and formPanel are added again with the same constraints; in Swing this
     // moves a component already in the container rather than duplicating it.
     if (this.replication == true) {
    	 this.typeLabel.setVisible(false);
    	 this.typeCombo.setVisible(false);
    	 this.transmitCheck.setVisible(false);
    	 this.infiniteCheck.setVisible(false);
    	 this.localStorageCheck.setVisible(false);
    	 this.localCacheCheck.setVisible(false);
    	 this.pathLabel.setVisible(false);
    	 this.pathField.setVisible(false);
    	 this.browseButton.setVisible(false);
    	 this.customerLabel.setVisible(false);
    	 this.customerCombo.setVisible(false);
    	 this.noticeLabel.setText("<html>" + ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("adv.newset.panel.SetName.NoticeText.replication") +
    	 "</html>");
    	 this.formPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.setspopup.panel.BSProp_SetInfo.title")));
    	 this.nameLabel.setText(Messages.getString("replicationSetName"));
    	 GridBagConstraints gridBagConstraints = new GridBagConstraints();
         gridBagConstraints.gridx = 0;
         gridBagConstraints.gridy = 0;
         gridBagConstraints.anchor = GridBagConstraints.WEST;
         gridBagConstraints.insets = new Insets(5, 5, 5, 5);
         this.formPanel.add(this.nameLabel, gridBagConstraints);

         gridBagConstraints = new GridBagConstraints();
         gridBagConstraints.gridx = 0;
         gridBagConstraints.gridy = 1;
         gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
         gridBagConstraints.weightx = 1.0;
         gridBagConstraints.insets = new Insets(5, 5, 5, 5);
         this.add(formPanel, gridBagConstraints);
     }
     // The transmit box starts cleared and disabled; only the statistical type enables it, in
     // updateControls.
     this.nameField.setText(context.path);
     this.transmitCheck.setEnabled(false);
     this.transmitCheck.setSelected(false);

     // Regular is offered only for profile type 0. Self-contained, and local only with feature bit
     // 16, need a non-blank default path. Statistical is always added, so the list is never empty
     // from here on. The prototype value sizes the list to its widest label.
     if (UserSession.profileType() == 0) {
         this.typeCombo.addItem(new ComboItem(Messages.getString("adv.newset.panel.SetName.settyperegular"), 1L));
     }
     if (UserSession.defaultPath.trim().equalsIgnoreCase("")) {
    	 typeCombo.setPrototypeDisplayValue(Messages.getString("adv.newset.panel.SetName.settypestatistical") + " ");
     } else {
    	 typeCombo.addItem(new ComboItem(Messages.getString("adv.newset.panel.SetName.settypeselfcontained"), 4L));

    	 if (hasFeature(16)) {
    		 typeCombo.addItem(new ComboItem(Messages.getString("adv.newset.panel.SetName.settypelocalOnly"), 6L));
    	 }
    	 typeCombo.setPrototypeDisplayValue(Messages.getString("adv.newset.panel.SetName.settypeselfcontained") + " ");
     }
     
     typeCombo.addItem(new ComboItem(Messages.getString("adv.newset.panel.SetName.settypestatistical"), 5L));
     typeCombo.setSelectedIndex(0);

     if (this.loadExisting) {
    	 localPath = this.context.options.localPath;
     }
     // Clear the remembered check box bits for each type the list can hold.
     typeOptions[1] = 0;
     typeOptions[4] = 0;
     typeOptions[5] = 0;
     typeOptions[6] = 0;

     // A zero preferred size keeps the HTML notice from setting the panel's size, so it gets only
     // the room the grid leaves it.
     noticeLabel.setPreferredSize(new Dimension(0, 0));

 	// Customers are fetched only when an API is present and the list is still empty.
 	if (this.api != null && this.customerCombo.getItemCount() == 0) {
 		this.loadCustomers();
 	}
    }//GEN-END:initComponents

	/**
	 * Adds the default entry (value 0) first. When customers are enabled, it then adds one entry
	 * per record of the TimestampRecord INFO_3 reply, labelled by street and valued by id. A
	 * failure goes to ExceptionHandler and keeps the entries added so far. The first entry is
	 * selected at the end.
	 */
	private void loadCustomers() {
		customerCombo.removeAllItems();
		customerCombo.addItem(new ComboItem(
				Messages.getString("common.DefaultCustomer"),
				0L));
		if (UserSession.customersEnabled) {
			try {
				TimestampRecord reply = new TimestampRecord();
				api.execute(reply, TimestampRecord.INFO_3);
				for (int i = 0; i < reply.responseItems.size(); ++i) {
					FiveFieldRecord fr = (FiveFieldRecord) reply.responseItems.get(i);
					customerCombo.addItem(new ComboItem(
							fr.street, fr.id));
				}
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
		}
		customerCombo.setSelectedIndex(0);
	}

    /**
     * Tests bit featureIndex of UserSession.featureFlags; for example, 13 tests mask 0x2000.
     */
    private static boolean hasFeature(final int featureIndex) {
    	if ((UserSession.featureFlags & (1L << featureIndex)) != 0L) {
    		return true;
    	}
    	return false;
    }

 	/**
 	 * Syncs the option controls and the name with the selected type, on each type change and from
 	 * canEnter. On entry currentType still holds the previous type, which the prefix-stripping
 	 * step needs.
 	 */
 	final void updateControls() {
        int lastType = currentType;
        currentType = selectedType();
        boolean regular = (currentType == 1);
        boolean statistical = (currentType == 5);
        boolean selfContained = (currentType == 4);
        int matchType = currentType;
        // Local storage needs feature bit 8, a non-empty default path and the regular type. Local
        // cache also needs a context kind other than 27. Infinite needs feature bit 13.
        boolean infiniteSupported = hasFeature(13);
        boolean localSupported =
        	(hasFeature(8) && (UserSession.defaultPath.length() > 0)) && regular;
        boolean localCacheSupported = localSupported && regular && (context.kind != 27);
        // Cache starts checked if the context already has flag 0x20000, or if the user checked it
        // earlier while the type was regular.
        boolean enableLocalCache     = ((context.options.flags & 0x20000L) != 0L) ||
                                       (((typeOptions[1] & 4) != 0) && regular);

        // -1 means an empty combo; in that case only the name steps below run.
        if (currentType != -1) {
            switch (matchType) {
            // Regular restores infinite and local storage from typeOptions[1] and enables them as
            // far as the features allow.
            case 1:
                transmitCheck.setSelected(false);
                transmitCheck.setEnabled(false);
                infiniteCheck.setSelected((typeOptions[1] & 1) != 0);
                infiniteCheck.setEnabled(infiniteSupported);
                localStorageCheck.setSelected((typeOptions[1] & 2) != 0);
                localStorageCheck.setEnabled(localSupported);
                pathLabel.setEnabled(localSupported);
                pathField.setEnabled(localSupported);
                browseButton.setEnabled(localSupported);
                break;
            // Self-contained forces local storage on and locks it, so the path controls are always
            // live for this type.
            case 4:
                transmitCheck.setSelected(false);
                transmitCheck.setEnabled(false);
                infiniteCheck.setSelected(false);
                infiniteCheck.setEnabled(false);
                localStorageCheck.setEnabled(false);
                localStorageCheck.setSelected(true);
                pathLabel.setEnabled(true);
                pathField.setEnabled(true);
                browseButton.setEnabled(true);
                break;
            // Statistical is the only type that enables transmit, and it keeps whatever checked
            // state the user gave that box.
            case 5:
                transmitCheck.setEnabled(true);
                infiniteCheck.setSelected(false);
                infiniteCheck.setEnabled(false);
                localStorageCheck.setSelected(false);
                localStorageCheck.setEnabled(false);
                pathLabel.setEnabled(false);
                pathField.setEnabled(false);
                browseButton.setEnabled(false);
                break;
                // Local only sets the controls exactly as self-contained does.
                case 6:
                    transmitCheck.setSelected(false);
                    transmitCheck.setEnabled(false);
                    infiniteCheck.setSelected(false);
                    infiniteCheck.setEnabled(false);
                    localStorageCheck.setEnabled(false);
                    localStorageCheck.setSelected(true);
                    pathLabel.setEnabled(true);
                    pathField.setEnabled(true);
                    browseButton.setEnabled(true);
                    break;
            // Covers type 7 and any other value, turning every option off.
            default:
                transmitCheck.setSelected(false);
                transmitCheck.setEnabled(false);
                infiniteCheck.setSelected(false);
                infiniteCheck.setEnabled(false);
                localStorageCheck.setSelected(false);
                localStorageCheck.setEnabled(false);
                pathLabel.setEnabled(false);
                pathField.setEnabled(false);
                browseButton.setEnabled(false);
            }
            // Cache is checked only when it is both wanted and supported. The path controls are
            // then recomputed from the two boxes, overriding the switch, and browse also needs
            // pathAllowed. Example: with type 4, regular is false, so cache is off and disabled,
            // yet the path stays enabled because local storage is forced on.
            localCacheCheck.setSelected(enableLocalCache && localCacheSupported);
            localCacheCheck.setEnabled(localCacheSupported);
            pathLabel.setEnabled(localStorageCheck.isSelected() || localCacheCheck.isSelected());
            pathField.setEnabled(localStorageCheck.isSelected() || localCacheCheck.isSelected());
            browseButton.setEnabled((localStorageCheck.isSelected() || localCacheCheck.isSelected()) && pathAllowed);
        }

        // drop the prefix of the previous set type from the name
        if (!nameEdited && lastType != -1 && !loadExisting) {
            String w;
            switch(lastType) {
            case 4:
        		w = Messages.getString("adv.newset.panel.SetName.settypeselfcontained");
        		break;
            case 5:
                w = Messages.getString("adv.newset.panel.SetName.settypestatistical");
                break;
                case 6:
                    w = Messages.getString("adv.newset.panel.SetName.settypelocalOnly");
                    break;
            default:
        		w = "";
        	}
        	if (w.length() > 0) {
        		w += " ";
        	}
        	// Example: the previous type was statistical with label S, and the name is "S Docs".
        	// Everything up to and including "S " is cut, leaving "Docs". For types with no prefix
        	// w is empty, indexOf returns 0, and the name is unchanged.
        	int index;
        	if ((index = nameField.getText().indexOf(w)) >= 0) {
        		nameField.setText(nameField.getText().substring(index + w.length()));
        	}
        }

        // prefix the name with the current set type
        if (!nameEdited && !loadExisting) {
        	String w = "";

        	switch (matchType) {
        		case 4:
        			w = Messages.getString("adv.newset.panel.SetName.settypeselfcontained");
        		break;
            case 5:
        		w = Messages.getString("adv.newset.panel.SetName.settypestatistical");
        		break;
                case 6:
                    w = Messages.getString("adv.newset.panel.SetName.settypelocalOnly");
                    break;
        	}
        	if (w.length() > 0) {
        		w += " ";
        	}
        	// Regular and type 7 add no prefix. Continuing the example, choosing self-contained
        	// with label C turns "Docs" into "C Docs".
        	nameField.setText(w + nameField.getText());
        }

        // Statistical and self-contained sets cannot keep retention. Any open type popup is
        // closed, the message is shown, and delta is reset to 0.
        if ((statistical || selfContained) && context.options.delta > 0L) {
            if (typeCombo.isPopupVisible()) {
                typeCombo.setPopupVisible(false);
            }
            Dialogs.showMessage(context.progressDialog, Messages.getString("dialogs.newset.SelectBSName.NotAllowRetention"));
            context.options.delta = 0L;
        }
    }

    /**
     * Returns the selected item's value as the type, or -1 when the combo has no items.
     */
    private int selectedType() {
        int type = -1;
        if (typeCombo.getItemCount() > 0) {
            ComboItem item = (ComboItem)typeCombo.getSelectedItem();
            type = (int) item.getValue();
        }
        return type;
    }

    /**
     * True when the context is final or the panel was built in replication mode; canEnter and
     * getPageDescription use it to choose visibility and the title.
     */
    private boolean isReplicationMode() {
    	if (this.context.isFinal() || this.replication == true) {
    		return true;
    	}
    	return false;

    }

    /**
     * This prepares the page each time it is shown. It rebuilds the default
     * name, applies visibility for replication mode, syncs the type list and loads existing
     * settings, and it always returns true.
     */
    @Override
	public final boolean canEnter() {
    	// The default name is rebuilt only while the user has not edited it. A non-blank field is
    	// reset to context.path, and a blank one is built from the base text plus the items.
    	if (!nameEdited) {
    		if (nameField.getText().trim().length() > 0) {
    			nameField.setText(context.path);
    		} else {
    			String replName;
    			if (this.replication == false) {
    				replName = Messages.getString("adv.newset.panel.SetName.SetNameBackup");
    			} else {
    				replName = Messages.getString("adv.newset.panel.SetName.SetNameBackup.contreplication");
    			}

    			String compareText = Messages.getString("label.clone.forcompare");
    			// A path containing the compare label is used as the name unchanged.
    			if (context.path.indexOf(compareText) != -1) {
    			nameField.setText(context.path);
    			} else {
    				// Item names go into a sorted, duplicate-free set before they are joined, so
    				// the name lists each source once in alphabetical order.
    				TreeSet<String> treeSet = new TreeSet<String>();

        				String bsItem = "";
        				for (int i = 0; i < context.items.size(); ++i) {
        					bsItem = context.items.getEntry(i).name;
        					// Items whose id has any bit of 0x500 set are left out of the name.
        					if ((context.items.getEntry(i).id & 0x500) != 0) {
        						continue;
        					}
        					int index = bsItem.indexOf('\\');
        					if (index != -1) {
        						// For kinds 15, 12 and 9, the text before the first backslash is
        						// added to the base once, from item 0, and the name becomes the
        						// next segment. Example: item 0 "C:\Data\x" adds "C: " to the base
        						// and gives "Data".
        						if (context.kind == 15 ||
        							context.kind == 12 ||
        							context.kind == 9) {
        							if (i == 0) {
        								replName += bsItem.substring(0, index) + ": ";
        							}
        							bsItem = bsItem.substring(index + 1);
        							index = bsItem.indexOf('\\');
        							if (index != -1) {
        								bsItem = bsItem.substring(0, index);
        							}
        						} else if (context.kind == 11 ||
        							context.kind == 10) {
        							bsItem = bsItem.substring(index + 1);
        						} else {
        							bsItem = bsItem.substring(0, index);
        						}
        					}
        						treeSet.add(bsItem);
        			}

    		// Example: items "docs\a", "pics\b" and "docs\c" of an other kind give the base text
    		// followed by "docs, pics".
    		Iterator<String> iterator = treeSet.iterator();
    		while (iterator.hasNext()) {
    			replName += iterator.next();
    			if (iterator.hasNext()) {
    				replName += ", ";
    			}
				}
        			nameField.setText(replName);
    			}
    		}
    	}

    	MnemonicSupport.applyMnemonics(this);

    	// Option controls are shown only outside replication mode. The customer pair is set again
    	// below from customersEnabled alone, and that later setting wins.
    	typeLabel.setVisible(!isReplicationMode());
    	typeCombo.setVisible(!isReplicationMode());
    	transmitCheck.setVisible(!isReplicationMode());
    	infiniteCheck.setVisible(!isReplicationMode());
    	localStorageCheck.setVisible(!isReplicationMode());
    	localCacheCheck.setVisible(!isReplicationMode());
    	pathLabel.setVisible(!isReplicationMode());
    	pathField.setVisible(!isReplicationMode());
    	browseButton.setVisible(!isReplicationMode());
    	customerLabel.setVisible(!isReplicationMode());
    	customerCombo.setVisible(!isReplicationMode());

    	if (isReplicationMode() == true || this.replication == true) {
    		noticeLabel.setText("<html>" + ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("adv.newset.panel.SetName.NoticeText.replication") +
    		 "</html>");
    	}

		// By Java precedence the test is (flagged and kind 29) or kind 33. The type-7 entry is
		// added only once, then selected and locked. When the test fails, the entry is removed and
		// the combo unlocked.
		if (context.flagged && context.kind == 29 ||
			context.kind == 33) {
			if (this.vdrItem == null) {
				vdrItem = new ComboItem(Messages.getString("adv.newset.panel.SetName.settypelocalvdr"), 7L);
				typeCombo.addItem(vdrItem);
				typeCombo.setSelectedItem(vdrItem);
				typeCombo.setEnabled(false);
			}
		} else {
			if (this.vdrItem != null) {
				typeCombo.removeItem(vdrItem);
				typeCombo.setEnabled(true);
				vdrItem = null;
			}
		}
		// updateControls runs before lastName is captured, so lastName includes any type prefix it
		// just added.
		updateControls();
    	if (!nameEdited) {
    		lastName = nameField.getText();
		}

    	if (UserSession.customersEnabled) {
    		customerLabel.setVisible(true);
    		customerCombo.setVisible(true);
		} else {
			customerLabel.setVisible(false);
			customerCombo.setVisible(false);
		}
    	// Loads an existing set's choices once. The type derived below is selected and
    	// updateControls is run for it, and then the check boxes are overridden from the stored
    	// options.
    	if (loadExisting && needsLoad) {
        	int type = 0;
        	// Derives the type from stored options in priority order. Generations (weight) 0 with flag
        	// 0x1000 means 4, a special node means 5, flag 0x400000 means 6, anything else means
        	// 1.
        	if (context.options.weight == 0L &&
        		0L != (context.options.flags & 0x1000L)) {
        		type = 4;
        	} else if (UserUtil.isSpecialNode(context.options)) {
        		type = 5;
                } else if ((context.options.flags & 0x400000L) != 0L) {
                        type = 6;
            } else {
        		type = 1;
        	}
        	// If no list entry has the derived type, the selection and controls are left as they
        	// were.
        	for (int i = 0; i < typeCombo.getItemCount(); ++i) {
        		final ComboItem item = (ComboItem)typeCombo.getItemAt(i);
        		if (item.getValue() == type) {
        			typeCombo.setSelectedIndex(i);
        			typeCombo.setSelectedItem(item);
        			updateControls();
        			break;
        		}
        	}
        	// An existing set's customer is locked. The entry whose value equals options.fee is
        	// selected; if no value matches, the selection is left as it was.
        	if (UserSession.customersEnabled) {
        		customerLabel.setEnabled(false);
        		customerCombo.setEnabled(false);
        		for (int i = 0; i < customerCombo.getItemCount(); ++i) {
        			ComboItem item = (ComboItem)customerCombo.getItemAt(i);
        			if (item.getValue() == context.options.fee) {
        				customerCombo.setSelectedIndex(i);
        				customerCombo.setSelectedItem(item);
        				break;
        			}
        		}
        	}

        	// Generations (weight) of -3 is what marks the transmit option as on.
        	transmitCheck.setSelected(context.options.weight == -3L);
			// Stored bits: 0x200 is infinite, criterion id 12 is local storage and 0x20000 is
			// local cache. canGoNext writes them back in the same form.
			infiniteCheck.setSelected(0L != (context.options.flags & 0x200L));
			localStorageCheck.setSelected(context.criteria.containsId(12L));
			localCacheCheck.setSelected((context.options.flags & 0x20000L) != 0L);
			browseButton.setEnabled((localStorageCheck.isSelected() || localCacheCheck.isSelected()) && pathAllowed);
			needsLoad = false;
        }

        // Path order: the panel's localPath, then context.options.localPath, then empty. An empty
        // path shows UserSession.defaultPath in the field without storing it in localPath.
        if (localPath == null || localPath.length() == 0) {
        	localPath = context.options.localPath;
        }
        if (localPath == null) {
        	localPath = "";
        }
        if (localPath.length() == 0) {
        	pathField.setText(UserSession.defaultPath);
        } else {
			pathField.setText(localPath);
		}
		return true;
    }

    @Override
	public final boolean canGoNext() {
    	// A blank name keeps the user on the page, with a message and focus on the field.
    	if (nameField.getText().trim().length() == 0) {
			Dialogs.showMessage(context.progressDialog, Messages.getString("adv.newset.panel.SetName.EmptyNameErr"));
    		nameField.requestFocus();
    		return false;
    	}
    	context.path = nameField.getText().trim();

		// total counts the statistical type and the transmit box. size is -total-1 when either
		// applies: both give -3, one gives -2, and neither gives 0.
		int total = 0;
		int type = selectedType();
        if (type == 5) {
        	++total;
        	context.options.delta = 0L;
        }
        if (transmitCheck.isSelected()) {
        	++total;
        }

		if (total > 0) {
            context.size = -total - 1;
		} else {
            context.size = 0L;
		}

		// Local storage is a criteria item with id 12 carrying a "YES" certificate, and unchecking
		// removes id 12. Storage, cache, self-contained and local only each copy localPath into
		// the options.
		if (this.localStorageCheck.isSelected()) {
			final BackupItem localStore = new BackupItem(12L);
			final CertificateInfo certInfo = new CertificateInfo(12L, "YES");
			localStore.certificates.addCertificate(certInfo);
			context.criteria.addItem(localStore);
			context.options.localPath = this.localPath;
		} else {
			context.criteria.removeItem(12L);
		}

		if (infiniteCheck.isSelected()) {
			context.options.flags |= 0x200L;
		} else {
			context.options.flags &= ~0x200L;
		}
		if (localCacheCheck.isSelected()) {
			context.options.flags |= 0x20000L;
			context.options.localPath = this.localPath;
		} else {
			context.options.flags &= ~0x20000L;
		}
		// Self-contained sets flag 0x1000, gives every item priority 1 and clears delta; any other
		// type clears 0x1000.
		if (type == 4) {
			context.options.flags |= 0x1000L;
			for (int i = 0; i < context.items.size(); ++i) {
				context.items.getEntry(i).priority = 1;
			}
			context.options.delta = 0L;
			context.options.localPath = this.localPath;
		} else {
			context.options.flags &= ~0x1000L;
		}
            if (type == 6) {
                context.options.flags |= 0x400000L;
                context.options.localPath = this.localPath;
            } else {
            	context.options.flags &= ~0x400000L;
            }

		// Non-regular types clear flags 0x800 and 0x2000 and zero extraFlags. If 0x800 was set,
		// the user must confirm first. Declining returns false, while the options changed above
		// stay in the context.
		if (type != 1) {
			if ((context.options.flags & 0x800L) != 0L) {
				int result = Dialogs.confirm(SetNamePanel.this, Messages.getString("dialogs.netset.InitialBackup.invalid"));
				if (result != JOptionPane.YES_OPTION) {
					return false;
				}
			}
			context.options.flags &= ~0x2800L;
			context.options.extraFlags = 0L;
		}
		// fee takes the chosen customer's id, or 0 when customers are off or the list is empty.
		if (UserSession.customersEnabled) {
			context.options.fee = customerCombo.getItemCount() > 0 ?
				(int)((ComboItem)customerCombo.getSelectedItem()).getValue() : 0;
		} else {
			context.options.fee = 0L;
		}

		// The page is left only when NewSetFactory.applyClone returns true.
		return NewSetFactory.applyClone(api, context, targetCatalog, sourcesCatalog, context.progressDialog);
	}

    @Override
	public final void execute() {

    }

    @Override
	public final boolean canGoBack() {
    	// Keeps a non-blank typed name for the next visit; going back is never blocked.
    	if (nameField.getText().trim().length() > 0) {
    		context.path = nameField.getText().trim();
    	}
    	return true;
    }

    @Override
	public final boolean applyPage() {
    	return true;
    }

    @Override
    public final JComponent getPanel() {
    	return this;
    }

    @Override
    public final String getPageDescription() {
    	if (isReplicationMode() == true) {
    		return Messages.getString("adv.newset.panel.SetName.title.replication");
    	} else {
    		return Messages.getString("adv.newset.panel.SetName.title");
    	}
    }

    // browse button: choose the local storage path
    static void access$000(SetNamePanel panel, ActionEvent evt) {
    	// Picks the local path. If none is chosen yet, the local storage path is first read from
    	// the server settings. A failure goes to ExceptionHandler, and the dialog then opens with
    	// localPath as it was.
    	SelectLocalStoragePathDialog dialog = new SelectLocalStoragePathDialog(panel.context.progressDialog, true, panel.api);
    	dialog.setTitle(Messages.getString("dialogs.misc.SelectLocalStoragePathDlg.PathPanelTitle"));
    	dialog.setHistoryKey("localStorage");
    	dialog.setPanelTitle(Messages.getString("dialogs.misc.SelectLocalStoragePathDlg.PathPanelTitle"));
    	try {
    		if (panel.localPath.length() <= 0) {
    			SettingsReply reply = new SettingsReply();
    			panel.api.execute(reply, SettingsReply.LOCAL_STORAGE);
    			Dialogs.showError(panel.context.progressDialog, reply);
    			// Takes the path from the reply's first settings record.
    			panel.localPath = ((SettingsRecord) reply.responseItems.get(0)).localStoragePath;
    		}
    	} catch (Exception ex) {
    		ExceptionHandler.handle(ex);
    	}
    	dialog.setPath(panel.localPath);
    	dialog.initDialog();
    	dialog.setLocation(GuiUtils.getCenteredLocation(panel.context.progressDialog, dialog));
    	dialog.show();
    	// Only a result of 1, with a changed path that the user confirms, updates localPath and
    	// the field; any other outcome changes nothing.
    	if (dialog.getResult() == 1) {
    		String path = dialog.getPath();
    		if (!panel.localPath.equals(path)
    				&& Dialogs.confirm(panel, Messages.getString("dialogs.adv.newset.panel.LocalPathChanged")) == JOptionPane.YES_OPTION) {
    			panel.localPath = path;
    			panel.pathField.setText(panel.localPath);
    		}
    	}
    }

    // local cache check box
    static void access$100(SetNamePanel panel, ActionEvent evt) {
    	// Enables the path controls while storage or cache is on and records bit 4 for the
    	// selected type. It sets context flag 0x20000 only when the box is both checked and
    	// enabled, and clears the flag otherwise.
    	panel.browseButton.setEnabled((panel.localStorageCheck.isSelected() || panel.localCacheCheck.isSelected()) && panel.pathAllowed);
    	panel.pathLabel.setEnabled(panel.localStorageCheck.isSelected() || panel.localCacheCheck.isSelected());
    	panel.pathField.setEnabled(panel.localStorageCheck.isSelected() || panel.localCacheCheck.isSelected());
    	int type = (int) ((ComboItem) panel.typeCombo.getSelectedItem()).getValue();
    	if (panel.localCacheCheck.isSelected()) {
    		panel.typeOptions[type] |= 4;
    	} else {
    		panel.typeOptions[type] &= ~4;
    	}
    	if (panel.localCacheCheck.isSelected() && panel.localCacheCheck.isEnabled()) {
    		panel.context.options.flags |= 0x20000L;
    		return;
    	}
    	panel.context.options.flags &= ~0x20000L;
    }

    // local storage check box
    static void access$200(SetNamePanel panel, ActionEvent evt) {
    	// Same path enabling as the cache handler, plus bit 2 for the selected type. Unlike cache,
    	// storage reaches the context only in canGoNext.
    	panel.browseButton.setEnabled((panel.localStorageCheck.isSelected() || panel.localCacheCheck.isSelected()) && panel.pathAllowed);
    	panel.pathLabel.setEnabled(panel.localStorageCheck.isSelected() || panel.localCacheCheck.isSelected());
    	panel.pathField.setEnabled(panel.localStorageCheck.isSelected() || panel.localCacheCheck.isSelected());
    	int type = (int) ((ComboItem) panel.typeCombo.getSelectedItem()).getValue();
    	if (panel.localStorageCheck.isSelected()) {
    		panel.typeOptions[type] |= 2;
    		return;
    	}
    	panel.typeOptions[type] &= ~2;
    }

    // infinite check box
    static void access$300(SetNamePanel panel, ActionEvent evt) {
    	// Records bit 1 for the selected type and shows a warning each time the box is checked.
    	int type = (int) ((ComboItem) panel.typeCombo.getSelectedItem()).getValue();
    	if (panel.infiniteCheck.isSelected()) {
    		panel.typeOptions[type] |= 1;
    		Dialogs.showMessage(panel, Messages.getString("adv.setspopup.panels.AdditionalOptions.BLMInfiniteGen"), JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	panel.typeOptions[type] &= ~1;
    }

    // set type combo box
    static void access$400(SetNamePanel panel, ActionEvent evt) {
    	// Each type change re-syncs the option controls and the name prefix.
    	panel.updateControls();
    }

    // name field key listener
    static void access$500(SetNamePanel panel, KeyEvent evt) {
    	// The first key that leaves the text different from lastName marks the name as edited.
    	// Keys that leave the text unchanged, such as arrows, do not.
    	if (!panel.nameEdited && !panel.nameField.getText().equals(panel.lastName)) {
    		panel.nameEdited = true;
    	}
    }

}
