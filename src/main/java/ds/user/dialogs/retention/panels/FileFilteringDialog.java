/*
 * A modal dialog that edits one retention filter rule, held in a SessionInfo2, in one of two
 * forms: a file spec (directory, wildcard filter and a subdirectory flag) or a regex with flags
 * chosen in a RegExEditDialog. The constructor decodes the rule's fields into the widgets, and the
 * two radio buttons call initialize() so only the widgets of the chosen form are enabled. OK
 * validates the input, writes the widgets back into the same SessionInfo2 object, sets confirmed
 * and disposes; Cancel and the window's close box dispose without writing anything. The field
 * encoding is: limit 1 means inclusion, any other value means exclusion; count 0 means file spec,
 * with description = directory + filter and offset = 1 or 0 for subdirectories; nonzero count
 * means regex, with description = pattern and offset = regex flags. The OK, Cancel and browse
 * handlers share one ReentryGuard and ignore any ReentryException it raises.
 */
package ds.user.dialogs.retention.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.SessionInfo2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class FileFilteringDialog extends QueuedDialog {

	/**
	 * Shared by the OK, Cancel and browse handlers; each calls enter() first and exit() in
	 * finally, and ignores a ReentryException.
	 */
	ReentryGuard guard 	= new ReentryGuard();
	ApiManager api;
    /**
     * The rule is edited in place: OK overwrites its limit, count, description and offset. The
     * full constructor dereferences it at once, so it must not be null there.
     */
    public SessionInfo2 filterRule 		= null;
    /**
     * Replaced by a new editor on every browse click; it is only read right after that editor
     * closes.
     */
    RegExEditDialog dirDialog 			= null;
    /**
     * Becomes true only in the OK handler, after the rule has been written back; it stays false
     * after Cancel or the close box.
     */
    boolean confirmed					= false;
    /**
     * Working copy of the regex pattern; an empty string means no pattern has been chosen yet,
     * which OK rejects while the regex radio is selected.
     */
    String selectedPath 				= ""; 	
    /**
     * Working copy of the regex flags, kept beside selectedPath and stored into filterRule.offset
     * on OK.
     */
    long selectedFlags					= 0L;
    
    JButton browseButton;
    private FlatButton cancelButton;
    private FlatButton okButton;
    private ButtonGroup ruleGroup;
    JCheckBox subDirCheck;
    JComboBox itemCombo;
    private JLabel filterExampleLabel;
    private JLabel dirExampleLabel;
    private JPanel itemPanel;
    private JLabel directoryLabel;
    private JLabel filterLabel;
    private JLabel ruleItemLabel;
    private JPanel filterPanel;
    private JPanel dirPanel;
    private JPanel  rulePanel;
    JRadioButton fileFilterRadio;
    JRadioButton regexRadio;
    ShadedTextField dirField;
    ShadedTextField filterField;
    /**
     * Read-only display of the chosen regex: the flags description followed by the pattern,
     * refreshed by the constructor and by browse.
     */
    ShadedTextField selectedDirField;

    /** Load dialog. */
    public FileFilteringDialog() {
        // Builds only the widgets: api and filterRule stay null, the combo stays empty and neither
        // radio is selected.
        initComponents();
    }
    
    @Override public final String getHelpTopic() { 
    	return HelpTopics.fileFilteringOption; 
    }

    /** Initializes the dialog from the given filter rule */
    public FileFilteringDialog(Dialog dlg, ApiManager api, boolean newItem, SessionInfo2 si) {
        // Modal dialog owned by dlg.
        super(dlg, true);
        this.api = api;

        // Keeps the caller's object itself, so the caller sees OK's changes through its own
        // reference.
        filterRule = si;
        
        initComponents();
        
        final FileFilteringDialog self = this;
        // The order matters: index 0 is inclusion and index 1 is exclusion, which is the mapping
        // the next line and the OK handler use. limit == 1 selects index 0; any other value, 0
        // included, selects index 1.
        self.itemCombo.addItem(Messages.getString("dialogs.retention.FileFilteringOption.Inclusion"));
        self.itemCombo.addItem(Messages.getString("dialogs.retention.FileFilteringOption.Exclusion"));
        self.itemCombo.setSelectedIndex(self.filterRule.limit == 1L ? 0 : 1);

        // A count of 0 marks a file-spec rule; any other count is treated as a regex rule.
        if (self.filterRule.count == 0L) {
            self.fileFilterRadio.setSelected(true);

            final String path = self.filterRule.description;
            
            // Splits at the last backslash, so the directory keeps its trailing backslash.
            // Example: "C:\data\*.log" gives p = 7, filter "*.log" and directory "C:\data\". With
            // no backslash, p = -1: the whole string becomes the filter and the directory is "".
            final int p = path.lastIndexOf('\\');
            self.filterField.setText(path.substring(p + 1));
            self.dirField.setText(path.substring(0, p + 1));
            // Any nonzero offset turns subdirectories on.
            self.subDirCheck.setSelected(self.filterRule.offset != 0L);
        } 
        else {
        	// For a regex rule the file-spec fields still get defaults, "\" plus the session's
        	// default filter, so switching to the file-filter radio shows usable values.
        	final String defpath = "\\";
        	
        	// Pre-fill the file filter fields with the default filter
        	@SuppressWarnings("static-access")
        	final String defaultFilePath = defpath + UserSession.getDefaultFileFilter();
            
            // Same split as above. If the default filter is "*.*", the string is "\*.*", p = 0,
            // the filter is "*.*" and the directory is "\".
            final int p = defaultFilePath.lastIndexOf('\\');
            
            self.filterField.setText(defaultFilePath.substring(p + 1));
            self.dirField.setText(defaultFilePath.substring(0, p + 1));
            self.subDirCheck.setSelected(true);

            // Selecting the radio in code fires no action event, so the enable state comes from
            // the initialize() call below.
            self.regexRadio.setSelected(true);
            // The working copies selectedPath and selectedFlags are only written back to filterRule
            // on OK, so Cancel leaves the rule as it was.
            self.selectedPath = self.filterRule.description;
            self.selectedFlags = self.filterRule.offset;
            // Shows the rule's current pattern with its flags description in front.
            self.selectedDirField.setText(UserUtil.describeRegexFlags(self.selectedFlags) + self.selectedPath);
        }
        // Must come after a radio is selected, because the enable state is read from
        // fileFilterRadio.
        self.initialize();
        // Sizes the dialog after the combo items and texts are in place.
        pack();
    }

    /** Toggles fields enable status */
    final void initialize() {
        // The file-spec widgets follow fileFilterRadio, and the regex field and browse button get
        // the opposite state. When neither radio is selected, as after the no-argument
        // constructor, the regex widgets are the ones enabled.
        boolean enabled = fileFilterRadio.isSelected();
        filterLabel.setEnabled(enabled);
        filterField.setEnabled(enabled);
        filterExampleLabel.setEnabled(enabled);
        directoryLabel.setEnabled(enabled);
        dirField.setEnabled(enabled);
        dirExampleLabel.setEnabled(enabled);
        subDirCheck.setEnabled(enabled);
        selectedDirField.setEnabled(!enabled);
        browseButton.setEnabled(!enabled);
    }

    /** Initialize geometry of dialog */
    private void initComponents() {
        // Builds every widget and its layout. The content pane has the rule panel in row 1
        // spanning two columns, and OK and Cancel in row 2, columns 0 and 1. The "rule for item"
        // row is added last with relative grid placement.
        ruleGroup = new ButtonGroup();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        rulePanel = new JPanel();
        filterPanel = new JPanel();
        filterField = new ShadedTextField();
        directoryLabel = new JLabel();
        dirField = new ShadedTextField();
        subDirCheck = new JCheckBox();
        filterExampleLabel = new JLabel();
        dirExampleLabel = new JLabel();
        filterLabel = new JLabel();
        dirPanel = new JPanel();
        selectedDirField = new ShadedTextField();
        browseButton = new FlatButton();
        fileFilterRadio = new JRadioButton();
        regexRadio = new JRadioButton();
        itemPanel = new JPanel();
        itemCombo = new JComboBox<String>();
        ruleItemLabel = new JLabel();

        // Together with the empty windowClosing handler below, the close box just disposes, so
        // nothing is written back and confirmed stays false.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Messages.getString("dialogs.retention.FileFilteringOption.TitleNew"));
        setModal(true);
        setName("dlgFileFilteringOption");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
	            @Override public final void windowClosing(WindowEvent evt) {  }});
        
        getContentPane().setLayout(new GridBagLayout());

        okButton.setIcon(Icons.OK);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) { 
            	final FileFilteringDialog self = FileFilteringDialog.this; 
            	try { 
            		// Entered before validation, so a second OK during this one, or during Cancel
            		// or browse, is dropped.
            		self.guard.enter();
            		// A false result keeps the dialog open with nothing written to the rule.
            		if (!GuiUtils.validateInputs(self)) return;
            		// In regex mode a pattern must have been chosen through browse. Without one, a
            		// message is shown and focus moves to the browse button.
            		if (self.regexRadio.isSelected() && (self.selectedPath.length() == 0)) { 
            			Dialogs.showMessage(self, Messages.getString("dialogs.retention.FileFilteringOption.ErrNoRegex"));
            			self.browseButton.requestFocus();
            			return;
            		}
            		
            		// Inverse of the constructor's mapping: combo index 0 becomes limit 1, index 1
            		// becomes limit 0.
            		self.filterRule.limit = (self.itemCombo.getSelectedIndex() == 0) ? 1L : 0L;
            		if (self.fileFilterRadio.isSelected()) {
            			self.filterRule.count 		= 0L;
            			// dirField is normalised on focus loss to end in one backslash, so this
            			// concatenation gives e.g. "C:\data\" + "*.log" = "C:\data\*.log". The
            			// constructor splits this string at its last backslash to restore the two
            			// fields.
            			self.filterRule.description = self.dirField.getText() + self.filterField.getText();
            			// Stored as exactly 1 or 0; the constructor treats any nonzero value as
            			// checked.
            			self.filterRule.offset 		= self.subDirCheck.isSelected() ? 1L : 0L;
            		} else {
            			self.filterRule.count 		= 1L; 	//nonzero-stamp differentiates regex/filespec-retentions
            			self.filterRule.description = self.selectedPath;
            			self.filterRule.offset 		= self.selectedFlags;
            		}
            		// Set before dispose, so the flag is already true once the dialog closes.
            		self.confirmed = true;
            		self.setVisible(false); 
            		self.dispose();
            	} catch (ReentryException x) { /* Nothing to do */ } finally { self.guard.exit(); }}});
        
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 10, 10);
        getContentPane().add(okButton, gridBagConstraints);

        cancelButton.setIcon(Icons.CANCEL);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) { 
            	final FileFilteringDialog self = FileFilteringDialog.this;
            	try { 
            		self.guard.enter();
            		// Nothing is copied to filterRule, so the working copies and the field edits
            		// are discarded with the dialog.
            		self.setVisible(false); 
            		self.dispose(); 
            	} catch (ReentryException x) { 
            		/* Nothing to do */ 
            	} finally { 
            		self.guard.exit(); 
            	}
        	}});
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 0);
        getContentPane().add(cancelButton, gridBagConstraints);

        rulePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.retention.FileFilteringOption.FilterRule")));
        rulePanel.setLayout(new GridBagLayout());

        filterPanel.setLayout(new GridBagLayout());

        // The file filter is limited to 64 characters.
        filterField.setMaxLength(64);
        filterField.setPreferredSize(new Dimension(200, 20));	
        filterField.addFocusListener(new FocusAdapter() {
            public final void focusLost(FocusEvent fe) { 
            	final FileFilteringDialog self = FileFilteringDialog.this;
            	// Only blank text is replaced: empty text becomes the session's default filter,
            	// and whitespace-only text such as "  " becomes "". Non-blank text is kept as
            	// typed, without trimming.
            	if (self.filterField.getText().trim().length() == 0) {
            		if (self.filterField.getText().length() == 0) {
            			@SuppressWarnings("static-access")
            			final String dfltFile = UserSession.getDefaultFileFilter();
            			self.filterField.setText(dfltFile);
            		} else self.filterField.setText("");
            	}}});
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        filterPanel.add(filterField, gridBagConstraints);

        directoryLabel.setLabelFor(dirField);
        directoryLabel.setText(Messages.getString("dialogs.retention.FileFilteringOption.Directory"));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        filterPanel.add(directoryLabel, gridBagConstraints);

        // The directory is limited to 200 characters.
        dirField.setMaxLength(200);
        dirField.setPreferredSize(new Dimension(200, 20));
        dirField.addFocusListener(new FocusAdapter() {
            public final void focusLost(FocusEvent fe) { 
            	final FileFilteringDialog self = FileFilteringDialog.this; 
            	String path = self.dirField.getText().trim();
            	// Trims, removes every trailing backslash and then appends exactly one. Example: "
            	// C:\data\\\ " becomes "C:\data\". An empty field becomes "\".
            	while (path.length() != 0 && path.charAt(path.length() - 1) == '\\') 
            		path = path.substring(0, path.length() - 1);
            	path += "\\";
            	self.dirField.setText(path);}});
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        filterPanel.add(dirField, gridBagConstraints);

        // These labels come straight from the UserMsg bundle; getString throws
        // MissingResourceException if a key is absent.
        ResourceBundle res = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        
        subDirCheck.setText(res.getString("dialogs.retention.FileFilteringOption.SubDir"));
        subDirCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        filterPanel.add(subDirCheck, gridBagConstraints);

        filterExampleLabel.setText(res.getString("dialogs.retention.FileFilteringRule.FilterExample"));
        
        // No gridx or gridy is set, so GridBagLayout places this label relative to the previously
        // added component, not at a fixed cell.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        filterPanel.add(filterExampleLabel, gridBagConstraints);

        dirExampleLabel.setText(res.getString("dialogs.retention.FileFilteringRule.DirExample"));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        filterPanel.add(dirExampleLabel, gridBagConstraints);

        filterLabel.setLabelFor(filterField);
        filterLabel.setText(res.getString("dialogs.retention.FileFilteringOption.Filter"));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        filterPanel.add(filterLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 5, 5);
        // Indented by 20 pixels under the file-filter radio, which sits in row 0 of rulePanel.
        rulePanel.add(filterPanel, gridBagConstraints);

        dirPanel.setLayout(new GridBagLayout());

        // Not editable: the pattern changes only through the browse button, which also keeps
        // selectedPath and selectedFlags in step with the display.
        selectedDirField.setEditable(false);
        selectedDirField.setMaxLength(200);
        selectedDirField.setPreferredSize(new Dimension(450, 20));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        dirPanel.add(selectedDirField, gridBagConstraints);

        browseButton.setText(">>");
        browseButton.setMargin(new Insets(2, 2, 2, 2));
        browseButton.setPreferredSize(new Dimension(27, 20));
        browseButton.addActionListener(new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
            	final FileFilteringDialog self = FileFilteringDialog.this; 
            	try { 
            		self.guard.enter();

            		final char[] illegalChars = new char[] {'\\', '^', '$', '.', '[', ']', '|', '(', ')', '?', '*', '+', '{', '}'};
            		// As a regex this matches the run of non-backslash characters at the end of a
            		// path, i.e. the file name part. It is passed to the editor with the sample
            		// name below.
            		final String matchPattern = "[^\\\\]*$";
            		final String sampleFile   = "somedata.dat";
            		// Looks for the nearest Dialog among this dialog's parents and uses it as the
            		// owner of the regex editor.
            		final Dialog owner 		  = (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, self);
            		self.dirDialog = new RegExEditDialog(owner, self.api, "", matchPattern, "", sampleFile); 

            		// Loads the current pattern and flags into the editor only when a pattern
            		// exists; otherwise the editor keeps the values from its constructor.
            		if (self.selectedPath.length() > 0) 
            			self.dirDialog.setFlags(self.selectedFlags, self.selectedPath);

            		self.dirDialog.setLocationRelativeTo(self);
            		self.dirDialog.setTitle(
            				Messages.format("dialogs.newset.SelectDirFiles.title", 
            						Messages.getString("dialogs.retention.panel.TimePushRules.TimePushRules")));
            		// The result, pattern and flags are read after setVisible returns.
            		self.dirDialog.setVisible(true);
            		// A nonzero result copies the editor's pattern and flags into the working
            		// copies; a zero result leaves them and the display unchanged.
            		if (self.dirDialog.result != 0) {
            			self.selectedPath = self.dirDialog.regexField.getText();
            			self.selectedFlags = self.dirDialog.getFlags();
            			// Refreshes the display in the same format the constructor uses.
            			self.selectedDirField.setText(UserUtil.describeRegexFlags(self.selectedFlags) + self.selectedPath);
            		}
            	} catch (ReentryException x) { /* Nothing to do */	} finally { self.guard.exit(); }}});
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        dirPanel.add(browseButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 5, 5);
        rulePanel.add(dirPanel, gridBagConstraints);

        // Both radios are in ruleGroup, so exactly one stays selected once either has been chosen.
        // Each one's handler reapplies the enable state through initialize().
        ruleGroup.add(fileFilterRadio);
        fileFilterRadio.setText(Messages.getString("dialogs.retention.FileFilteringRule.FileFilter"));
        fileFilterRadio.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) { 
            	final FileFilteringDialog self = FileFilteringDialog.this; 
            	self.initialize();}});
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        rulePanel.add(fileFilterRadio, gridBagConstraints);

        ruleGroup.add(regexRadio);
        regexRadio.setText(Messages.getString("dialogs.retention.FileFilteringOption.Regex"));
        regexRadio.addActionListener(new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) { 
            	final FileFilteringDialog self = FileFilteringDialog.this; 
            	self.initialize(); }});
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        rulePanel.add(regexRadio, gridBagConstraints);

        // Spans both button columns and takes the spare space (weightx and weighty 1.0), so it
        // stretches with the dialog.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(rulePanel, gridBagConstraints);

        itemPanel.setLayout(new GridBagLayout());

        // Filled by the full constructor with the inclusion and exclusion entries, in that order.
        itemCombo.setPreferredSize(new Dimension(140, 20));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        itemPanel.add(itemCombo, gridBagConstraints);

        ruleItemLabel.setLabelFor(itemCombo);
        ruleItemLabel.setText(Messages.getString("dialogs.retention.FileFilteringOption.RuleForItem"));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 5);
        itemPanel.add(ruleItemLabel, gridBagConstraints);

        // No gridx or gridy is set, so GridBagLayout places this row relative to the components
        // added before it; it spans both columns.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        getContentPane().add(itemPanel, gridBagConstraints);
    }
}
