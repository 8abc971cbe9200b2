package app.user.dialogs;

import com.google.common.base.Charsets;

import wire.api.AddressRecord;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.ui.list.ListEntry;
import app.user.UserSession;
import app.user.dialogs.misc.AesStringCodec;
import ds.user.dialogs.userinfo.CountryOptions;
import ds.user.dialogs.userinfo.EmployeeCountOptions;
import ds.user.dialogs.userinfo.IndustryOptions;
import ds.user.dialogs.userinfo.OptionComboModel;
import app.userapi.ChunkRecord;
import app.userapi.FlagRecord;
import app.userapi.ProfileRecord2;
import app.userapi.TextTimeRecord;
import app.userapi.UserRecord;
import ds.util.ReentryException;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

public final class InitialConnectDialog extends QueuedDialog {

    ReentryGuard errorHandler = new ReentryGuard();

    ApiManager apiConnection;

    Vector addresses;

    boolean saved;

    String lastError;

    int maxPrivateKeyLength;
    int maxAccountKeyLength;

    UserRecord clientInfo;

    boolean legacyKeys;

    String lastClientNum;
    String lastAccountNum;

    private String dialogTitle;

    int dialogMode;

    private boolean registerSave;

    boolean privateKeyChanged;
    boolean accountKeyChanged;

    boolean connectionLost;

    private byte[] accountKeyBytes;
    private byte[] privateKeyBytes;

    private FlatButton addButton;
    private FlatButton browseButton;
    private FlatButton disconnectButton;
    private FlatButton deleteButton;
    FlatButton saveButton;

    JCheckBox encryptionForwardingBox;
    JCheckBox registerSaveBox;

    private JPanel clientInfoPanel;

    JComboBox accountTypeBox;

    JComboBox countryBox;

    JComboBox employeesBox;

    JComboBox industryBox;

    JComboBox privateTypeBox;

    private JPanel encryptionPanel;

    private JLabel customerNameLabel;
    private JLabel statusLabel;
    private JLabel countryLabel;
    private JLabel keyWarning2Label;
    private JLabel accountTypeLabel;
    private JLabel accountKeyLabel;
    private JLabel accountConfirmLabel;
    private JLabel employeesLabel;
    private JLabel industryLabel;
    private JLabel keyWarning1Label;
    private JLabel systemAddressLabel;
    private JLabel clientNumLabel;
    private JLabel accountNumLabel;
    private JLabel keyWarning3Label;
    private JLabel privateTypeLabel;
    private JLabel privateKeyLabel;
    private JLabel privateConfirmLabel;

    JList addressList;
    private JPanel privatePanel;
    private JPanel buttonPanel;
    private JPanel userInfoPanel;
    private JPanel accountPanel;
    private JScrollPane addressScroll;
    private JLabel spacerLabel;

    JPasswordField accountConfirmField;
    JPasswordField accountKeyField;
    JPasswordField privateConfirmField;
    JPasswordField privateKeyField;

    private JPanel systemPanel;

    ShadedTextField addressField;
    ShadedTextField accountNameField;
    ShadedTextField clientNumField;
    ShadedTextField customerNameField;

    public InitialConnectDialog(Frame frame, ApiManager apiConnection) {
        super(frame, true);

        initComponents();

        this.apiConnection = apiConnection;

        this.dialogTitle = Messages.getString("dialogs.initial.connect.InitialClient");
        this.dialogMode = 1;
        this.clientInfo = new UserRecord();

        try {
            ChunkRecord chunk = new ChunkRecord();
            apiConnection.execute(chunk, ChunkRecord.TYPE_FLAG);
            Dialogs.showError(frame, chunk);
            this.clientInfo = (UserRecord) chunk.responseItems.get(0);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);

        }

        this.registerSave = false;
        this.connectionLost = false;
        initialize();
    }

    public InitialConnectDialog(Dialog dialog, ApiManager apiConnection, UserRecord clientInfo,
            boolean registerSave) {
        super(dialog, true);

        initComponents();

        this.apiConnection = apiConnection;

        this.dialogTitle = Messages.getString("dialogs.initial.connect.ModifyClient");
        this.clientInfo = clientInfo;
        this.dialogMode = 2;
        this.registerSave = registerSave;
        this.connectionLost = false;

        initialize();
    }

    public InitialConnectDialog(Frame frame, ApiManager apiConnection, UserRecord clientInfo) {
        super(frame, true);

        initComponents();

        this.apiConnection = apiConnection;

        this.dialogTitle = Messages.getString("dialogs.initial.connect.UserInfoClient");
        this.clientInfo = clientInfo;
        this.dialogMode = 3;
        this.registerSave = false;
        this.connectionLost = false;
        this.initialize();
        this.addButton.setEnabled(false);
        this.browseButton.setEnabled(false);
        this.deleteButton.setEnabled(false);
        this.encryptionForwardingBox.setEnabled(true);
        this.registerSaveBox.setEnabled(false);
        this.clientInfoPanel.setEnabled(false);
        this.accountTypeBox.setEnabled(false);
        this.privateTypeBox.setEnabled(false);
        this.encryptionPanel.setEnabled(false);
        this.customerNameLabel.setEnabled(false);
        this.statusLabel.setEnabled(false);
        this.keyWarning2Label.setEnabled(true);
        this.accountTypeLabel.setEnabled(false);
        this.accountKeyLabel.setEnabled(false);
        this.accountConfirmLabel.setEnabled(false);
        this.keyWarning1Label.setEnabled(true);
        this.systemAddressLabel.setEnabled(false);
        this.clientNumLabel.setEnabled(false);
        this.accountNumLabel.setEnabled(false);
        this.keyWarning3Label.setEnabled(true);
        this.privateTypeLabel.setEnabled(false);
        this.privateKeyLabel.setEnabled(false);
        this.privateConfirmLabel.setEnabled(false);
        this.addressList.setEnabled(false);
        this.spacerLabel.setEnabled(false);
        this.accountConfirmField.setEnabled(false);
        this.accountKeyField.setEnabled(false);
        this.privateConfirmField.setEnabled(false);
        this.privateKeyField.setEnabled(false);
        this.systemPanel.setEnabled(false);
        this.addressField.setEnabled(false);
        this.accountNameField.setEnabled(false);
        this.clientNumField.setEnabled(false);
        this.customerNameField.setEnabled(false);
        this.registerSaveBox.setSelected(true);
    }

    private static boolean hasSupportFlag(ApiManager api) {
        FlagRecord request = new FlagRecord();
        request.firstValue = 0;
        request.secondValue = 0;
        request.thirdValue = 0;

        try {
            api.execute(request, FlagRecord.INFO);

            if (request.info.text.trim().length() > 0) {
                request.firstValue = 0;
            }
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
            request.firstValue = 0;
        } finally {
            return (request.firstValue & (UserSession.ACCESS_FLAG_1 | UserSession.ACCESS_FLAG_2)) != 0;
        }
    }

    private void initialize() {
        this.legacyKeys = hasSupportFlag(this.apiConnection);
        this.privateTypeBox.setModel(new DefaultComboBoxModel(new String[] {"DES", "AES128", "AES192", "AES256"}));
        this.accountTypeBox.setModel(new DefaultComboBoxModel(new String[] {"NONE", "DES", "AES128", "AES192", "AES256"}));

        this.maxPrivateKeyLength = GuiUtils.getShiftForCode(2);
        this.maxAccountKeyLength = GuiUtils.getShiftForCode(1);

        this.mnemonics.register(this);

        this.addresses = new Vector();
        this.setTitle(this.dialogTitle);
        this.pack();

        GuiUtils.equalizeButtonSizes( new JButton[] { this.addButton, this.deleteButton, this.browseButton});

        this.saved = false;

        this.customerNameField.setText(this.clientInfo.title);
        this.accountNameField.setText(this.clientInfo.shortCode);
        this.clientNumField.setText(this.clientInfo.phone);

        this.addAddresses(this.clientInfo.note1);
        this.addAddresses(this.clientInfo.note2);
        this.addAddresses(this.clientInfo.note3);
        this.addAddresses(this.clientInfo.note4);
        this.addAddresses(this.clientInfo.note5);
        this.addAddresses(this.clientInfo.note6);
        this.addAddresses(this.clientInfo.note7);
        this.addAddresses(this.clientInfo.note8);

        this.addressList.setListData(this.addresses);
        int encryptionPrivate = GuiUtils.getBitField8(this.clientInfo.encryptionFlags);
        int encryptionAccount = GuiUtils.getBitField12(this.clientInfo.encryptionFlags);
        String encryptionNamePrivate = GuiUtils.getEncryptionName(encryptionPrivate);
        String encryptionNameAccount = GuiUtils.getEncryptionName(encryptionAccount);
        String fakePassword;
        if (this.dialogMode == 2) {
            this.privateTypeBox.setSelectedItem(encryptionNamePrivate);
            if (encryptionNameAccount.length() != 0) {
                accountTypeBox.setSelectedItem(encryptionNameAccount);
            } else {
                accountTypeBox.setSelectedItem("NONE");
            }
            fakePassword = maskedPassword(encryptionPrivate);
            this.privateKeyField.setText(fakePassword);
            this.privateConfirmField.setText(fakePassword);
            this.privateTypeBox.setEnabled(false);
            this.privateConfirmField.setEnabled(false);
            this.privateKeyField.setEnabled(false);

            if (!legacyKeys) {
                privateKeyChanged = true;
            }
            if (encryptionAccount != 1) {
                fakePassword = maskedPassword(encryptionAccount);
                this.accountKeyField.setText(fakePassword);
                this.accountConfirmField.setText(fakePassword);
                accountTypeBox.setEnabled(false);
                accountConfirmField.setEnabled(false);
                accountKeyField.setEnabled(false);

                if (!legacyKeys) {
                    accountKeyChanged = true;
                }
            }
            encryptionForwardingBox.setSelected(registerSave);
        } else {
            if (encryptionPrivate == 1) {
                this.privateTypeBox.setSelectedIndex(1);
            } else {
                if (encryptionNamePrivate.isEmpty()) {
                    this.privateTypeBox.setSelectedIndex(1);
                } else {
                    this.privateTypeBox.setSelectedItem(encryptionNamePrivate);
                }

                fakePassword = maskedPassword(encryptionPrivate);
                this.privateKeyField.setText(fakePassword);
                this.privateConfirmField.setText(fakePassword);
                this.privateKeyChanged = true;
            }

            if (encryptionAccount == 1) {
                this.accountTypeBox.setSelectedIndex(0);
            } else {
                if (encryptionNameAccount.isEmpty()) {
                    this.accountTypeBox.setSelectedItem("AES128");
                } else {
                    this.accountTypeBox.setSelectedItem(encryptionNameAccount);
                }

                fakePassword = maskedPassword(encryptionAccount);
                this.accountKeyField.setText(fakePassword);
                this.accountConfirmField.setText(fakePassword);
                this.accountKeyChanged = true;
            }
        }

        this.lastClientNum = "";
        this.lastAccountNum = "";

        this.setFocusTraversalPolicy(new FClosure(this));
        this.updateKeyFieldsEnabled();

        OptionComboModel countryModel = new OptionComboModel(new CountryOptions());
        OptionComboModel employeesModel = new OptionComboModel(new EmployeeCountOptions());
        OptionComboModel industryModel = new OptionComboModel(new IndustryOptions());
        countryModel.sortItems();
        employeesModel.sortByKey();
        industryModel.sortByKey();
        this.countryBox.setModel(countryModel);
        this.employeesBox.setModel(employeesModel);
        this.industryBox.setModel(industryModel);

        selectItemByCode(this.countryBox, this.clientInfo.metricA);
        selectItemByCode(this.employeesBox, this.clientInfo.metricB);
        selectItemByCode(this.industryBox, this.clientInfo.metricC);

        if (this.dialogMode == 2) {
            this.countryLabel.setEnabled(false);
            this.countryBox.setEnabled(false);
            this.employeesLabel.setEnabled(false);
            this.employeesBox.setEnabled(false);
            this.industryLabel.setEnabled(false);
            this.industryBox.setEnabled(false);
        }

        this.pack();
    }

    private static void selectItemByCode(JComboBox target, long code) {
        OptionComboModel model = (OptionComboModel) target.getModel();

        for (int index = 0; index < model.getSize(); ++index) {
            ListEntry item = (ListEntry) model.getItems().get(index);

            if (item.key == code) {
                target.setSelectedIndex(index);
            }
        }
    }

    private static String maskedPassword(int encryption) {
        int keyLength = GuiUtils.getShiftForCode(encryption);
        char[] mask = new char[keyLength];

        for (int index = 0; index < keyLength; index ++) {
            mask[index] = '*';
        }

        return new String(mask);
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.clientInitialization;
    }

    private char[] expandKey(char[] password, int keyLength) {
        if (password.length == 0) {
            return password;
        } else if (password.length < keyLength) {
            char[] expanded;
            char[] copy;

            // repeat the key until it is at least keyLength long
            for (expanded = password; expanded.length < keyLength; expanded = copy) {
                copy = new char[expanded.length << 1];
                System.arraycopy(expanded, 0, copy, 0, expanded.length);
                System.arraycopy(expanded, 0, copy, expanded.length, expanded.length);
            }

            char[] result = new char[keyLength];
            System.arraycopy(expanded, 0, result, 0, keyLength);
            return result;
        } else {
            return password;
        }
    }

    final boolean saveSettings() {
        boolean result = false;
        ProfileRecord2 settings = new ProfileRecord2();
        settings.phone = this.customerNameField.getText();
        settings.address = this.accountNameField.getText();
        settings.city = this.clientNumField.getText();
        settings.country = (String) this.privateTypeBox.getSelectedItem();
        settings.bio = (String) this.accountTypeBox.getSelectedItem();
        ListEntry selected = (ListEntry)this.countryBox.getSelectedItem();
        settings.xCoord = selected.key;
        selected = (ListEntry)this.employeesBox.getSelectedItem();
        settings.yCoord = selected.key;
        selected = (ListEntry)this.industryBox.getSelectedItem();
        settings.zCoord = selected.key;
        if (this.accountKeyField.getPassword().length == 0) {
            settings.bio = "NONE";
        }

        settings.score = 1;
        if (this.dialogMode == 2) {
            settings.score = 2;
            if (this.accountKeyField.getPassword().length > 0 && this.accountKeyField.isEnabled()) {
                settings.score |= 8;
            }
        } else if (this.dialogMode == 3) {
            settings.score = 128;
        }

        if (this.encryptionForwardingBox.isSelected()) {
            settings.score |= 4;
        } else {
            settings.score &= ~4;
        }

        if (this.privateKeyChanged) {
            settings.score |= 0x10;
        } else {
            settings.score &= ~0x10;
        }

        if (this.accountKeyChanged) {
            settings.score |= 0x20;
        } else {
            settings.score &= ~0x20;
        }

        if (this.registerSaveBox.isSelected()) {
            settings.score |= 0x40;
        } else {
            settings.score &= ~0x40;
        }

        if (this.legacyKeys) {
            String encodedPrivate = StreamCodec.encodeString(new String(this.privateKeyField.getPassword()));
            String encodedAccount = StreamCodec.encodeString(new String(this.accountKeyField.getPassword()));
            settings.avatar = new byte[encodedPrivate.length()];

            for (int index = 0; index < encodedPrivate.length(); ++index) {
                settings.avatar[index] = (byte) encodedPrivate.charAt(index);
            }

            settings.signature = new byte[encodedAccount.length()];

            for (int index = 0; index < encodedAccount.length(); ++index) {
                settings.signature[index] = (byte) encodedAccount.charAt(index);
            }

            int index = 0;
            while (true) {
                if (index >= this.addresses.size()) {
                    break;
                }
                TextTimeRecord address = new TextTimeRecord();
                address.name = (String) this.addresses.get(index);
                settings.requestItems.add(address);
                ++index;
            }
        } else {
            settings.avatar = this.privateKeyBytes;
            settings.signature = this.accountKeyBytes;
            settings.email = "";
             for (int index = 0; index < this.addresses.size(); ++index) {
                settings.email += (String) this.addresses.get(index);
                if (index != this.addresses.size() - 1) {
                    settings.email += ";";
                }
            }
             //explicitly add the end marker
             settings.email += "\\;\\;";
        }

        if (this.apiConnection != null && this.apiConnection.isRunning()) {
            try {
                this.apiConnection.execute(settings, ProfileRecord2.TYPE_BASIC);
            } catch (Exception exception) {
                this.apiConnection.stop();
                Dialogs.showMessage(this, exception.toString());
                this.errorHandler.exit();
            }

            if (settings.created == 1) {
                this.lastError = "";
                result = true;
            } else {
                this.lastError = settings.info.text;
            }

            if (result && this.dialogMode != 3) {
                AddressRecord response = new AddressRecord();
                if (this.encryptionForwardingBox.isSelected()) {
                    response.forwardingFlags = 8;
                } else {
                    response.forwardingFlags = 0;
                }

                try {
                    this.apiConnection.execute(response, AddressRecord.KIND_A);
                } catch (Exception exception) {
                }

                Dialogs.showError(this, response);

                if (this.encryptionForwardingBox.isSelected() && this.registerSaveBox.isSelected()) {
                    response = new AddressRecord();

                    try {
                        this.apiConnection.execute(response, AddressRecord.KIND_C);
                    } catch (Exception exception) {
                    }

                    Dialogs.showError(this, response);
                }
            }
        } else {
            this.connectionLost = true;
        }

        return result;
    }

    private void initComponents() {
        this.clientInfoPanel = new JPanel();
        this.customerNameLabel = new JLabel();
        this.clientNumLabel = new JLabel();
        this.accountNumLabel = new JLabel();
        this.statusLabel = new JLabel();
        this.spacerLabel = new JLabel();
        this.customerNameField = new ShadedTextField();
        this.accountNameField = new ShadedTextField();
        this.clientNumField = new ShadedTextField();
        this.browseButton = new FlatButton();
        this.systemPanel = new JPanel();
        this.addressField = new ShadedTextField();
        this.systemAddressLabel = new JLabel();
        this.addressScroll = new JScrollPane();
        this.addressList = new JList();
        this.addButton = new FlatButton();
        this.deleteButton = new FlatButton();
        this.encryptionPanel = new JPanel();
        this.privatePanel = new JPanel();
        this.privateTypeLabel = new JLabel();
        this.privateKeyLabel = new JLabel();
        this.privateConfirmLabel = new JLabel();
        this.privateTypeBox = new JComboBox();
        this.privateKeyField = new JPasswordField();
        this.privateConfirmField = new JPasswordField();
        this.encryptionForwardingBox = new JCheckBox();
        this.accountPanel = new JPanel();
        this.accountTypeLabel = new JLabel();
        this.accountKeyLabel = new JLabel();
        this.accountConfirmLabel = new JLabel();
        this.accountTypeBox = new JComboBox();
        this.accountKeyField = new JPasswordField();
        this.accountConfirmField = new JPasswordField();
        this.keyWarning1Label = new JLabel();
        this.keyWarning2Label = new JLabel();
        this.keyWarning3Label = new JLabel();
        this.buttonPanel = new JPanel();
        this.saveButton = new FlatButton();
        this.registerSaveBox = new JCheckBox();
        this.disconnectButton = new FlatButton();
        this.userInfoPanel = new JPanel();
        this.countryLabel = new JLabel();
        this.employeesLabel = new JLabel();
        this.industryLabel = new JLabel();
        this.countryBox = new JComboBox();
        this.employeesBox = new JComboBox();
        this.industryBox = new JComboBox();

        this.getContentPane().setLayout(new GridBagLayout());

        this.clientInfoPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.initial.connect.DSClientInfo")));
        this.clientInfoPanel.setLayout(new GridBagLayout());

        this.customerNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.customerNameLabel.setLabelFor(this.customerNameField);
        this.customerNameLabel.setText(Messages.getString("dialogs.initial.connect.DSCCustomerName"));
        GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 10, 2, 10);

        this.clientInfoPanel.add(this.customerNameLabel, gridBagConstraints);
        this.clientNumLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.clientNumLabel.setLabelFor(this.clientNumField);
        this.clientNumLabel.setText(Messages.getString("dialogs.initial.connect.DSCClientNum"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 10, 2, 10);
        this.clientInfoPanel.add(this.clientNumLabel, gridBagConstraints);

        this.accountNumLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.accountNumLabel.setLabelFor(this.accountNameField);
        this.accountNumLabel.setText(Messages.getString("dialogs.initial.connect.DSCAcctNum"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 10, 2, 10);
        this.clientInfoPanel.add(this.accountNumLabel, gridBagConstraints);

        this.statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.statusLabel.setText("                                              ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        this.clientInfoPanel.add(this.statusLabel, gridBagConstraints);

        this.spacerLabel.setText("                      ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        this.clientInfoPanel.add(this.spacerLabel, gridBagConstraints);

        this.customerNameField.setMaxLength(50);
        this.customerNameField.addChangeListener( new FClosure11(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.clientInfoPanel.add(this.customerNameField, gridBagConstraints);

        this.accountNameField.setMaxLength(10);
        this.accountNameField.addFocusListener(new FClosure12(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.clientInfoPanel.add(this.accountNameField, gridBagConstraints);

        this.clientNumField.setMaxLength(12);
        this.clientNumField.addFocusListener(new FClosure13(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.clientInfoPanel.add(this.clientNumField, gridBagConstraints);

        this.browseButton.setText(Messages.getString("dialogs.initial.connect.BrowseButton"));
        this.browseButton.addActionListener(new FClosure14(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        this.clientInfoPanel.add(this.browseButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.getContentPane().add(this.clientInfoPanel, gridBagConstraints);

        this.systemPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.initial.connect.DSSystemInfo")));
        this.systemPanel.setLayout(new GridBagLayout());

        this.addressField.setMinimumSize(new Dimension(230, 27));
        this.addressField.setDocumentFlag( true);
        this.addressField.setPreferredSize(new Dimension(230, 27));
        this.addressField.addActionListener(new FClosure15(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.systemPanel.add(this.addressField, gridBagConstraints);

        this.systemAddressLabel.setLabelFor(this.addressField);
        this.systemAddressLabel.setText(Messages.getString("dialogs.initial.connect.DSSAddress"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        this.systemPanel.add(this.systemAddressLabel, gridBagConstraints);

        this.addressScroll.setMinimumSize(new Dimension(180, 130));
        this.addressScroll.setOpaque(false);
        this.addressList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.addressList.setVisibleRowCount(4);
        this.addressScroll.setViewportView(this.addressList);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 3.0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        this.systemPanel.add(this.addressScroll, gridBagConstraints);

        this.addButton.setText(Messages.getString("dialogs.initial.connect.DSSAddButton"));
        this.addButton.addActionListener( new FClosure16(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        this.systemPanel.add(this.addButton, gridBagConstraints);

        this.deleteButton.setText(Messages.getString("dialogs.initial.connect.DSSDeleteButton"));
        this.deleteButton.addActionListener(new FClosure17(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        this.systemPanel.add(this.deleteButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.getContentPane().add(this.systemPanel, gridBagConstraints);

        this.encryptionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.initial.connect.Encryption")));
        this.encryptionPanel.setLayout(new GridBagLayout());

        this.privatePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.initial.connect.Private")));
        this.privatePanel.setLayout(new GridBagLayout());

        this.privateTypeLabel.setLabelFor(this.privateTypeBox);
        this.privateTypeLabel.setText(Messages.getString("dialogs.initial.connect.PrivateType"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        this.privatePanel.add(this.privateTypeLabel, gridBagConstraints);

        this.privateKeyLabel.setLabelFor(this.privateKeyField);
        this.privateKeyLabel.setText(Messages.getString("dialogs.initial.connect.PrivateKey"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        this.privatePanel.add(this.privateKeyLabel, gridBagConstraints);

        this.privateConfirmLabel.setLabelFor(this.privateConfirmField);
        this.privateConfirmLabel.setText(Messages.getString("dialogs.initial.connect.PrivateConfirm"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        this.privatePanel.add(this.privateConfirmLabel, gridBagConstraints);

        this.privateTypeBox.setModel(new DefaultComboBoxModel(new String[]{"DES", "AES128", "AES192", "AES256"}) );
        this.privateTypeBox.setNextFocusableComponent(this.privateKeyField);
        this.privateTypeBox.addItemListener(new FClosure18(this));
         gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        this.privatePanel.add(this.privateTypeBox, gridBagConstraints);

        this.privateKeyField.setNextFocusableComponent(this.privateConfirmField);
        this.privateKeyField.addKeyListener( new FClosure2(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 5.0;
        this.privatePanel.add(this.privateKeyField, gridBagConstraints);

        this.privateConfirmField.addFocusListener(new FClosure3(this));
        this.privateConfirmField.addKeyListener( new FClosure4(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 5.0;
        this.privatePanel.add(this.privateConfirmField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.encryptionPanel.add(this.privatePanel, gridBagConstraints);

        this.encryptionForwardingBox.setText(Messages.getString("dialogs.initial.connect.EncryptionForwarding"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.encryptionPanel.add(this.encryptionForwardingBox, gridBagConstraints);

        this.accountPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.initial.connect.Account")));
        this.accountPanel.setLayout(new GridBagLayout());

        this.accountTypeLabel.setLabelFor(this.accountTypeBox);
        this.accountTypeLabel.setText(Messages.getString("dialogs.initial.connect.AccountType"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        this.accountPanel.add(this.accountTypeLabel, gridBagConstraints);

        this.accountKeyLabel.setLabelFor(this.accountKeyField);
        this.accountKeyLabel.setText(Messages.getString("dialogs.initial.connect.AccountKey"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        this.accountPanel.add(this.accountKeyLabel, gridBagConstraints);

        this.accountConfirmLabel.setLabelFor(this.accountConfirmField);
        this.accountConfirmLabel.setText(Messages.getString("dialogs.initial.connect.AccountConfirm"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        this.accountPanel.add(this.accountConfirmLabel, gridBagConstraints);

        this.accountTypeBox.setModel(new DefaultComboBoxModel(new String[] {"NONE", "DES", "AES128", "AES192", "AES256"}));
        this.accountTypeBox.addItemListener(new FClosure5(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        this.accountPanel.add(this.accountTypeBox, gridBagConstraints);

        this.accountKeyField.addKeyListener( new FClosure6(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 5.0;
        this.accountPanel.add(this.accountKeyField, gridBagConstraints);

        this.accountConfirmField.addFocusListener(new FClosure7(this));
        this.accountConfirmField.addKeyListener( new FClosure8(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 5.0;
        this.accountPanel.add(this.accountConfirmField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.encryptionPanel.add(this.accountPanel, gridBagConstraints);

        this.keyWarning1Label.setFont(new Font("Courier 10 Pitch", Font.BOLD, 13));
        this.keyWarning1Label.setForeground(Color.red);
        this.keyWarning1Label.setHorizontalAlignment(SwingConstants.LEFT);
        this.keyWarning1Label.setText(Messages.getString("dialogs.initial.connect.KeyWarning1"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.encryptionPanel.add(this.keyWarning1Label, gridBagConstraints);

        this.keyWarning2Label.setFont(new Font("Courier 10 Pitch", Font.BOLD, 13));
        this.keyWarning2Label.setForeground(Color.red);
        this.keyWarning2Label.setHorizontalAlignment(SwingConstants.LEFT);
        this.keyWarning2Label.setText(Messages.getString("dialogs.initial.connect.KeyWarning2"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        this.encryptionPanel.add(this.keyWarning2Label, gridBagConstraints);

        this.keyWarning3Label.setFont(new Font("Courier 10 Pitch", Font.BOLD, 13));
        this.keyWarning3Label.setForeground(Color.red);
        this.keyWarning3Label.setText(Messages.getString("dialogs.initial.connect.KeyWarning3"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        this.encryptionPanel.add(this.keyWarning3Label, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.getContentPane().add(this.encryptionPanel, gridBagConstraints);

        this.buttonPanel.setLayout(new GridBagLayout());

        this.saveButton.setIcon(new ImageIcon(getClass().getResource("/ds/pictures/button_save.png")));
        this.saveButton.setText(Messages.getString("button.save"));
        this.saveButton.addActionListener( new FClosure9(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.saveButton, gridBagConstraints);

        this.registerSaveBox.setText(Messages.getString("dialogs.initial.connect.RegisterSave"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        this.buttonPanel.add(this.registerSaveBox, gridBagConstraints);

        this.disconnectButton.setIcon(new ImageIcon(getClass().getResource("/ds/pictures/button_cancel.png")));
        this.disconnectButton.setText(Messages.getString("menu.RemoteManagement.Disconnect"));
        this.disconnectButton.addActionListener(new FClosure10(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.disconnectButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.getContentPane().add(this.buttonPanel, gridBagConstraints);

        this.userInfoPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.initial.connect.UserInfo")));

        this.userInfoPanel.setMinimumSize(new Dimension(248, 118));
        this.userInfoPanel.setLayout(new GridBagLayout());

        this.countryLabel.setLabelFor(this.countryBox);
        this.countryLabel.setText(Messages.getString("dialogs.initial.connect.country"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.userInfoPanel.add(this.countryLabel, gridBagConstraints);

        this.employeesLabel.setLabelFor(this.employeesBox);
        this.employeesLabel.setText(Messages.getString("dialogs.initial.connect.employees"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.userInfoPanel.add(this.employeesLabel, gridBagConstraints);

        this.industryLabel.setLabelFor(this.industryBox);
        this.industryLabel.setText(Messages.getString("dialogs.initial.connect.industry"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.userInfoPanel.add(this.industryLabel, gridBagConstraints);

        this.countryBox.setPreferredSize(new Dimension(129, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.userInfoPanel.add(this.countryBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.userInfoPanel.add(this.employeesBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.userInfoPanel.add(this.industryBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.getContentPane().add(this.userInfoPanel, gridBagConstraints);
        }

    private static String appendMessage(String existing, String addition) {
        if (existing == null) {
            return addition;
        } else {
            return existing + "\n" + addition;
        }
    }

    private static boolean hasPassword(JPasswordField field) {
        boolean result = false;
        char[] password = field.getPassword();
        if (password.length > 0) {
            result = true;
        }

        Arrays.fill(password, '\u0000');
        return result;
    }

    public final boolean isSaved() {
        return this.saved;
    }

    private void addAddresses(String source) {
        String[] parts = source.trim().split(";");
        String[] tokens = parts;
        int count = parts.length;

        for (int index = 0; index < count; ++index) {
            String token = tokens[index];
            if (token != null && token.length() != 0) {
                this.addresses.add(token);
            }
        }
    }

    private static boolean hasNonZeroByte(byte[] data, long limit) {
        boolean found = false;

        for (int index = 0; (long) index < limit; index += 2) {
            if (data[index + 1] != 0) {
                found = true;
                break;
            }
        }

        return found;
    }

    private byte[] buildKeyBytes(JPasswordField field, int shift) {
        char[] password = field.getPassword();
        String passwordString = null;
        byte[] result = null;

        try {
            passwordString = new String(password);
            byte[] bytes = passwordString.getBytes("UTF-16LE");
            // plain ASCII keys are stored one byte per character
            if (!hasNonZeroByte(bytes, bytes.length)) {
                bytes = passwordString.getBytes(Charsets.US_ASCII);
            }

            int hashSize = shift / bytes.length;
            int remainder = shift % bytes.length;
            result = new byte[shift];
            Arrays.fill(result, (byte) 0);

            int index;
            for (index = 0; index < hashSize; ++index) {
                System.arraycopy(bytes, 0, result, index * bytes.length, bytes.length);
            }

            System.arraycopy(bytes, 0, result, index * bytes.length, remainder);
        } catch (Exception exception) {
            exception.getMessage();
        }

        return result;
    }

    final void adjustKeyLength(JPasswordField sourceField, JPasswordField confirmField, JComboBox encryptionBox) {
        String encryptionName = (String) encryptionBox.getSelectedItem();
        int encryptionCode = GuiUtils.getEncryptionCode(encryptionName);
        int shift = GuiUtils.getShiftForCode(encryptionCode);
        if (encryptionCode == 1) {
            return;
        }
        if (this.legacyKeys) {
            char[] sourceChars = sourceField.getPassword();
            char[] expanded = this.expandKey(sourceChars, shift);
            sourceField.setText(new String(expanded));
            Arrays.fill(sourceChars, '\u0000');
            Arrays.fill(expanded, '\u0000');
            sourceChars = confirmField.getPassword();
            expanded = this.expandKey(sourceChars, shift);
            confirmField.setText(new String(expanded));
            Arrays.fill(sourceChars, '\u0000');
            Arrays.fill(expanded, '\u0000');
        } else if (sourceField == this.privateKeyField) {
            this.privateKeyBytes = this.buildKeyBytes(sourceField, shift);
        } else if (sourceField == this.accountKeyField) {
            this.accountKeyBytes = this.buildKeyBytes(sourceField, shift);
        }

        this.repaint();
    }

    private static boolean keysMatch(JPasswordField left, JPasswordField right) {
        char[] leftChars = left.getPassword();
        char[] rightChars = right.getPassword();
        boolean result = true;
        int leftLength;

        if (leftChars.length == rightChars.length) {
            for (leftLength = 0; leftLength < leftChars.length; ++leftLength) {
                if (leftChars[leftLength] != rightChars[leftLength]) {
                    result = false;
                    break;
                }
            }
        } else {
            result = false;
        }

        Arrays.fill(leftChars, '\u0000');
        Arrays.fill(rightChars, '\u0000');
        return result;
    }

    final boolean validateClientNumber() {
        boolean result = true;

        if (this.clientNumField.getText().length() != 0 && this.clientNumField.getText().length() != 12) {
            JOptionPane.showMessageDialog(this, Messages.format("dialogs.initial.connect.errClientNumLength", "12"));
            result = false;
        }

        return result;
    }

    final void updateKeyFieldsEnabled() {
        String encryptionName = (String) this.accountTypeBox.getSelectedItem();
        boolean state = !encryptionName.equals("NONE");
        if (this.dialogMode == 2 && this.accountKeyField.getPassword().length > 0) {
            state = false;
        }

        this.accountKeyField.setEnabled(state);
        this.accountConfirmField.setEnabled(state);
        this.maxAccountKeyLength = GuiUtils.getShiftForCode(GuiUtils.getEncryptionCode(encryptionName));
    }

    static void access$1200(InitialConnectDialog dialog, ChangeEvent event) {
        dialog.clientInfo.title = dialog.customerNameField.getText();
    }

    // Account number must be letters and digits only; it is shown in upper case.
    static void access$1300(InitialConnectDialog dialog, FocusEvent event) {
        if (!dialog.accountNameField.getText().equals(dialog.lastAccountNum)) {
            dialog.lastAccountNum = dialog.accountNameField.getText();
            String text = dialog.accountNameField.getText().trim();
            boolean valid = true;
            for (int index = 0; index < text.length(); ++index) {
                if (!Character.isLetterOrDigit(text.charAt(index))) {
                    valid = false;
                    break;
                }
            }
            if (!valid) {
                JOptionPane.showMessageDialog(dialog, Messages.getString("dialogs.initial.connect.errAccountNumVaild"));
                dialog.accountNameField.requestFocus();
                return;
            }
            dialog.accountNameField.setText(dialog.accountNameField.getText().toUpperCase());
        }
    }

    static void access$1400(InitialConnectDialog dialog, FocusEvent event) {
        if (!dialog.clientNumField.getText().equals(dialog.lastClientNum)) {
            dialog.lastClientNum = dialog.clientNumField.getText();
            if (!dialog.validateClientNumber()) {
                dialog.clientNumField.requestFocus();
                return;
            }
            dialog.clientNumField.setText(dialog.clientNumField.getText().toUpperCase());
        }
    }

    // Fills the dialog from a CRI file (UTF-16 text of key=value lines).
    static void access$1500(InitialConnectDialog dialog, ActionEvent event) {
        Map<String, String> values = new HashMap<>();
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new CriFileFilter(dialog, (byte) 0));
        chooser.setDialogTitle("Please choose CRI file");
        if (chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION) {
            values.clear();
            String path = chooser.getSelectedFile().getPath();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-16"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.indexOf("=") >= 0) {
                        String[] pair = line.split("=", 2);
                        values.put(pair[0].trim(), pair[1].trim());
                    }
                }
            } catch (Exception exception) {
            }
            dialog.customerNameField.setText(values.get("UserName").trim());
            dialog.accountNameField.setText(values.get("AccountName").trim());
            dialog.clientNumField.setText(values.get("ClientNumber").trim());
            dialog.addresses.clear();
            dialog.addAddresses(values.get("SystemAddress"));
            dialog.addressList.setListData(dialog.addresses);
            String privateType = values.get("PrivateEncType");
            String privateKey = values.get("PrivateEncKey");
            String accountType = values.get("AccEncType");
            String accountKey = values.get("AccEncKey");
            long countryCode = Long.parseLong(values.get("CountryCode"));
            long employeesCode = Long.parseLong(values.get("EmployeesCode"));
            long industryCode = Long.parseLong(values.get("IndustryCode"));
            if (countryCode > 0L) {
                selectItemByCode(dialog.countryBox, countryCode);
            }
            if (employeesCode > 0L) {
                selectItemByCode(dialog.employeesBox, employeesCode);
            }
            if (industryCode > 0L) {
                selectItemByCode(dialog.industryBox, industryCode);
            }
            if (privateType != null && privateKey != null) {
                int encryptionCode = Integer.parseInt(privateType.trim());
                int keyLength = GuiUtils.getShiftForCode(encryptionCode);
                String encryptionName = GuiUtils.getEncryptionName(encryptionCode);
                byte[] decoded = AesStringCodec.decrypt(privateKey.trim());
                byte[] keyBytes = new byte[keyLength];
                System.arraycopy(decoded, 0, keyBytes, 0, keyLength);
                dialog.privateTypeBox.setSelectedItem(encryptionName);
                String keyText;
                if (dialog.legacyKeys) {
                    keyText = new String(keyBytes);
                } else {
                    keyText = new String(keyBytes, Charsets.UTF_16LE);
                }
                dialog.privateKeyField.setText(keyText);
                dialog.privateConfirmField.setText(keyText);
                dialog.privateKeyChanged = false;
            }
            if (accountType != null && accountKey != null) {
                int encryptionCode = Integer.parseInt(accountType.trim());
                int keyLength = GuiUtils.getShiftForCode(encryptionCode);
                String encryptionName = GuiUtils.getEncryptionName(encryptionCode);
                byte[] decoded = AesStringCodec.decrypt(accountKey.trim());
                byte[] keyBytes = new byte[keyLength];
                System.arraycopy(decoded, 0, keyBytes, 0, keyLength);
                dialog.accountTypeBox.setSelectedItem(encryptionName);
                String keyText;
                if (dialog.legacyKeys) {
                    keyText = new String(keyBytes);
                } else {
                    keyText = new String(keyBytes, Charsets.UTF_16LE);
                }
                dialog.accountKeyField.setText(keyText);
                dialog.accountConfirmField.setText(keyText);
                dialog.accountKeyChanged = false;
            }
        }
    }

    static void access$1600(InitialConnectDialog dialog, ActionEvent event) {}

    // Adds the ';'-separated addresses typed in the address field, skipping duplicates.
    static void access$1700(InitialConnectDialog dialog, ActionEvent event) {
        String[] parts = dialog.addressField.getText().split(";");
        for (String part : parts) {
            String address = part.trim();
            if (address.length() != 0) {
                boolean duplicate = false;
                for (String existing : (Vector<String>) dialog.addresses) {
                    if (address.equals(existing)) {
                        duplicate = true;
                        break;
                    }
                }
                if (duplicate) {
                    JOptionPane.showMessageDialog(dialog, Messages.format("dialogs.initial.connect.DuplicateAddress", address));
                } else {
                    dialog.addresses.add(address);
                }
            }
        }
        dialog.addressList.setListData(dialog.addresses);
        dialog.addressField.setText("");
    }

    static void access$1800(InitialConnectDialog dialog, ActionEvent event) {
        int selectedIndex = dialog.addressList.getSelectionModel().getMaxSelectionIndex();
        if (selectedIndex >= 0) {
            dialog.addresses.remove(selectedIndex);
            dialog.addressList.setListData(dialog.addresses);
        }
    }

    static void access$1900(InitialConnectDialog dialog, ItemEvent event) {
        String encryptionName = (String) dialog.privateTypeBox.getSelectedItem();
        dialog.maxPrivateKeyLength = GuiUtils.getShiftForCode(GuiUtils.getEncryptionCode(encryptionName));
    }

    static void access$2000(InitialConnectDialog dialog, KeyEvent event) {
        dialog.privateKeyField.getPassword();
    }

    static void access$2100(InitialConnectDialog dialog, KeyEvent event) {
        dialog.privateKeyChanged = false;
    }

    static void access$2200(InitialConnectDialog dialog, FocusEvent event) {
        char[] password = dialog.privateKeyField.getPassword();
        char[] confirm = dialog.privateConfirmField.getPassword();
        boolean bothEntered = password.length > 0 && confirm.length > 0;
        Arrays.fill(password, '\u0000');
        Arrays.fill(confirm, '\u0000');
        if (bothEntered && !keysMatch(dialog.privateKeyField, dialog.privateConfirmField)) {
            JOptionPane.showMessageDialog(dialog, Messages.getString("dialogs.initial.connect.errPrivateKeys"));
            dialog.privateKeyField.requestFocus();
        }
    }

    static void access$2300(InitialConnectDialog dialog, KeyEvent event) {
        dialog.privateConfirmField.getPassword();
    }

    static void access$2400(InitialConnectDialog dialog, KeyEvent event) {
        dialog.accountKeyChanged = false;
    }

    static void access$2500(InitialConnectDialog dialog, ItemEvent event) {
        dialog.updateKeyFieldsEnabled();
    }

    static void access$2600(InitialConnectDialog dialog, KeyEvent event) {
        dialog.accountKeyField.getPassword();
    }

    static void access$2700(InitialConnectDialog dialog, KeyEvent event) {}

    static void access$2800(InitialConnectDialog dialog, FocusEvent event) {
        char[] password = dialog.accountKeyField.getPassword();
        char[] confirm = dialog.accountConfirmField.getPassword();
        boolean bothEntered = password.length > 0 && confirm.length > 0;
        Arrays.fill(password, '\u0000');
        Arrays.fill(confirm, '\u0000');
        if (bothEntered && !keysMatch(dialog.accountKeyField, dialog.accountConfirmField)) {
            JOptionPane.showMessageDialog(dialog, Messages.getString("dialogs.initial.connect.errAccountKeys"));
            dialog.accountKeyField.requestFocus();
        }
    }

    static void access$2900(InitialConnectDialog dialog, KeyEvent event) {
        dialog.accountKeyField.getPassword();
    }

    static void access$3000(InitialConnectDialog dialog, KeyEvent event) {}

    // Validates the input, then sends the settings and reports the outcome.
    static void access$3100(InitialConnectDialog dialog, ActionEvent event) {
        boolean valid = true;
        String message = null;
        if (dialog.customerNameField.getText().length() == 0) {
            message = appendMessage(null, Messages.getString("dialogs.initial.connect.errNeedCustName"));
            valid = false;
        }
        if (dialog.accountNameField.getText().length() == 0) {
            message = appendMessage(message, Messages.getString("dialogs.initial.connect.errNeedAccoutNum"));
            valid = false;
        }
        if (dialog.clientNumField.getText().length() == 0) {
            message = appendMessage(message, Messages.getString("dialogs.initial.connect.errNeedClientNum"));
            valid = false;
        }
        if (dialog.addressList.getModel().getSize() == 0) {
            message = appendMessage(message, Messages.getString("dialogs.initial.connect.errNoDSSAddress"));
            valid = false;
        }
        if (!keysMatch(dialog.privateKeyField, dialog.privateConfirmField)) {
            message = appendMessage(message, Messages.getString("dialogs.initial.connect.errPrivateKeys"));
            valid = false;
        }
        if (!hasPassword(dialog.privateKeyField)) {
            message = appendMessage(message, Messages.getString("dialogs.initial.connect.errNoPrivateKey"));
            valid = false;
        }
        if (dialog.privateKeyField.getPassword().length > dialog.maxPrivateKeyLength) {
            message = appendMessage(message, Messages.format("dialogs.initial.connect.PrivateMaxLength",
                    String.valueOf(dialog.maxPrivateKeyLength)));
            valid = false;
        }
        String accountType = (String) dialog.accountTypeBox.getSelectedItem();
        if (accountType.compareTo("NONE") != 0 && !hasPassword(dialog.accountKeyField)
                || accountType.compareTo("NONE") == 0 && hasPassword(dialog.accountKeyField)) {
            message = appendMessage(message, Messages.getString("dialogs.initial.connect.errNoAccountKey"));
            valid = false;
        }
        if (dialog.accountKeyField.getPassword().length > dialog.maxAccountKeyLength) {
            message = appendMessage(message, Messages.format("dialogs.initial.connect.AccountMaxLength",
                    String.valueOf(dialog.maxAccountKeyLength)));
            valid = false;
        }
        if (!keysMatch(dialog.accountKeyField, dialog.accountConfirmField)) {
            message = appendMessage(message, Messages.getString("dialogs.initial.connect.errAccountKeys"));
            valid = false;
        }
        if (dialog.countryBox.getSelectedIndex() == -1) {
            message = appendMessage(message, Messages.getString("dialogs.initial.connect.errCountry"));
            valid = false;
        }
        if (dialog.employeesBox.getSelectedIndex() == -1) {
            message = appendMessage(message, Messages.getString("dialogs.initial.connect.errEmployee"));
            valid = false;
        }
        if (dialog.industryBox.getSelectedIndex() == -1) {
            message = appendMessage(message, Messages.getString("dialogs.initial.connect.errIndustry"));
            valid = false;
        }
        if (!valid) {
            JOptionPane.showMessageDialog(dialog, message);
        }
        if (valid) {
            try {
                if (dialog.encryptionForwardingBox.isSelected()) {
                    dialog.errorHandler.enter();
                    if (Dialogs.confirm(dialog,
                            Messages.getString("dialogs.initial.connect.CheckEncForwardConfirm")) != JOptionPane.YES_OPTION) {
                        dialog.errorHandler.exit();
                        return;
                    }
                }
                if (!dialog.validateClientNumber()) {
                    dialog.clientNumField.requestFocus();
                    return;
                }
                dialog.adjustKeyLength(dialog.privateKeyField, dialog.privateConfirmField, dialog.privateTypeBox);
                dialog.adjustKeyLength(dialog.accountKeyField, dialog.accountConfirmField, dialog.accountTypeBox);
                boolean result = dialog.saveSettings();
                if (!dialog.connectionLost) {
                    if (result && dialog.registerSaveBox.isSelected()) {
                        dialog.saved = true;
                        if (dialog.dialogMode == 1) {
                            JOptionPane.showMessageDialog(dialog,
                                    Messages.getString("dialogs.initial.connect.InitialSuccess"));
                        } else if (dialog.dialogMode == 2) {
                            JOptionPane.showMessageDialog(dialog,
                                    Messages.getString("dialogs.initial.connect.ModifySuccess"));
                        } else if (dialog.dialogMode == 3) {
                            JOptionPane.showMessageDialog(dialog,
                                    Messages.getString("dialogs.initial.connect.UserInfoSuccess"));
                        }
                    } else if (result && !dialog.registerSaveBox.isSelected()) {
                        dialog.saved = true;
                        JOptionPane.showMessageDialog(dialog, Messages.getString("dialogs.initial.connect.Saved"));
                    } else {
                        if (!result && dialog.registerSaveBox.isSelected()) {
                            JOptionPane.showMessageDialog(dialog, dialog.lastError);
                            return;
                        }
                        JOptionPane.showMessageDialog(dialog, dialog.lastError);
                    }
                } else {
                    Dialogs.showMessage(dialog,
                            Messages.format("javaUserAdvanced.LostConnectionMsg",
                            dialog.apiConnection.getCache().get("MachineName").toString()));
                }
                dialog.setVisible(false);
                dialog.dispose();
            } catch (ReentryException exception) {
                // the save was aborted; the dialog stays open
            } finally {
                if (dialog.encryptionForwardingBox.isSelected()) {
                    dialog.errorHandler.exit();
                }
            }
        }
    }

    static void access$3200(InitialConnectDialog dialog, ActionEvent event) {
        dialog.saved = false;
        dialog.setVisible(false);
        dialog.dispose();
    }
}
