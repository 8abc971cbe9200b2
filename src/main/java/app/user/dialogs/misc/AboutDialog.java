package app.user.dialogs.misc;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.BufferOptionsPage;
import widgets.beans.FlatButton;
import ds.brand.BrandResources;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.VersionInfo;
import ds.user.pictures.Icons;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.CollatorUtils;
import ds.util.windows.QueuedDialog;

/**
 * About Box
 *  
 */
public final class AboutDialog extends QueuedDialog {

	/**
	 * Shared by the close and info handlers; when enter throws ReentryException the handler skips
	 * its body, so a click during a busy handler does nothing.
	 */
	ReentryGuard busyGuard = new ReentryGuard();

	/**
	 * Set only by the three-argument constructor and stays null otherwise; it is passed on to
	 * UserInfoDialog.
	 */
	ApiManager apiHandle;

	/**
	 * Static, so one value holds for every instance; when false the version text gets "
	 * (NoVerCheck)" appended.
	 */
	public static boolean verCheck = true;

	// Key sequence typed with Shift on the system button that starts the title banner.

	static final char[] secretKeys = { 'U', 'S', 'E', 'R' };
	/**
	 * Index in secretKeys of the next expected letter; any non-matching typed key resets it to 0,
	 * and reaching secretKeys.length (4) starts the banner.
	 */
	int keyIndex = 0;

	private JButton		 	    infoButton;
	private JButton		 	    portButton;
	private JButton		 	    closeButton;
	private JButton 		    systemButton;
	/**
	 * Added to the same grid cell (1,0) as infoPanel, so the key sequence can show one in place of
	 * the other.
	 */
	BufferOptionsPage 				    titleBanner;

	private JButton 		    logoButton;
	JLabel 				        versionText;
    private JLabel              copyrightLabel;
	private JLabel              minVersionLabel;
	private JPanel 			    buttonPanel;
	private JPanel 			    spacerPanel;
    private JPanel              sidePanel;
    JPanel                      infoPanel;

    /**
     * Returns VersionInfo.appVersion and has no other effect.
     */
    public static String initialize() {
        return VersionInfo.appVersion;
    }

	
    /**
     * Same value that the three-argument constructor passes as the first argument of the
     * minimum-version text.
     */
    public static String getMinVersion() {
        return VersionInfo.coreVersion;
    }

    /**
     * Stops the banner, empties the pending-action list and hides the dialog without disposing it.
     */
    @Override
    public final void execute() {
        titleBanner.setRunning(false);
        pendingActions.clear();
        setVisible(false);
    }	

    /**
     * Leaves the default texts from initComponents in place, keeps apiHandle null and leaves the
     * info button enabled.
     */
    public AboutDialog() {
        super();
		initComponents();
        pack();
    }
    
	public AboutDialog(Frame parent, boolean modal, ApiManager apiHandle) {
		super(parent, true); // Ignore 'modal' parameter, always make it modal!
		initComponents();
        String version = VersionInfo.appVersion;
		if (!verCheck)
			version = version + " (NoVerCheck)";
		// Example: with verCheck false the format argument becomes VersionInfo.appVersion + "
		// (NoVerCheck)".
		versionText.setText(Messages.format("dialogs.misc.UserAbout.DSUserVersion", version));
		// Replaces the raw bundle text set in initComponents with a formatted string built from
		// three version values.
		minVersionLabel.setText(Messages.format("dialogs.misc.UserAbout.MinDSC", VersionInfo.coreVersion, VersionInfo.pluginVersion, VersionInfo.toolVersion));
		// Packs again after the label texts change, so the layout sizes to the final text widths.
		pack();
		this.apiHandle = apiHandle;

		// The key sequence later resizes the banner to the info panel's size.
		titleBanner.setSize(new Dimension(0,0));

		// Repeats until the banner reports it is no longer running, hiding it on each pass.
		while (titleBanner.isRunning()) {
			titleBanner.setVisible(false);
			titleBanner.setRunning(false);
			}
			
		infoPanel.setVisible(true);
		repaint();
		// Disables the info button when the manager is null or not running, so this constructor
		// never lets UserInfoDialog open without a running manager.
		if (this.apiHandle == null || !this.apiHandle.isRunning()) {
			infoButton.setEnabled(false);
		}
	}

	@Override
	public final String getHelpTopic() {
        return HelpTopics.aboutDsUser;
    }
    
	/**
	 * Must run before any other member touches the component fields, which are null until here.
	 * Content-pane grid: logo at (0,0), infoPanel and titleBanner both at (1,0), sidePanel at
	 * (2,0) spanning two rows, buttonPanel at (0,1) spanning two columns.
	 */
	private void initComponents() {
		logoButton    = new JButton();
		sidePanel   = new JPanel();
		closeButton   = new FlatButton();
		spacerPanel   = new JPanel();
		infoPanel     = new JPanel();
        copyrightLabel    = new JLabel();
        versionText = new JLabel();
		minVersionLabel     = new JLabel();
		titleBanner   = new BufferOptionsPage();
		titleBanner.setRunning(false);
		buttonPanel   = new JPanel();
		infoButton    = new FlatButton();
		systemButton  = new FlatButton();
		portButton    = new FlatButton();
		this.setTitle(Messages.getString("dialogs.misc.UserAbout.title"));
		this.setResizable(false);
		this.addWindowListener(new WindowAdapter() {
			// Runs the same steps as the close button, but without taking busyGuard.
			public final void windowClosing(WindowEvent evt) {
				titleBanner.setRunning(false);
				setVisible(false);
				dispose();
			}
		});

		getContentPane().setLayout(new GridBagLayout());
			
		
		logoButton.setIcon(BrandResources.getImage("user\\about.gif", Icons.userIcon));
		logoButton.setBorderPainted(false);
		// The same image is used as the disabled icon because the logo button is disabled;
		// otherwise Swing would paint a greyed-out version of it.
		logoButton.setDisabledIcon(BrandResources.getImage("user\\about.gif", Icons.userIcon));
		logoButton.setEnabled(false);
		logoButton.setMaximumSize(new Dimension(64,64));
		logoButton.setMinimumSize(new Dimension(64,64));
		logoButton.setPreferredSize(new Dimension(64,64));

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		getContentPane().add(logoButton, gridBagConstraints);

		// sidePanel

		sidePanel.setLayout(new GridBagLayout());

		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setText(Messages.getString("button.close"));
		closeButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				try {
					// If enter throws, the catch below swallows it and the dialog stays open.
					busyGuard.enter();
					titleBanner.setRunning(false);
					setVisible(false);
					dispose();
				} catch (ReentryException e) {
				} finally {
					busyGuard.exit();
				}
			}
		});
		// The close button sits in row 1. The spacer in row 3 takes all the extra height because
		// its weights are 1.0, which keeps the close button at the top.
		GridBagConstraints gridBagConstraints1;

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
		sidePanel.add(closeButton, gridBagConstraints1);

		GridBagConstraints gridBagConstraints2;

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.weightx  = 1.0;
		gridBagConstraints2.weighty  = 1.0;
		sidePanel.add(spacerPanel, gridBagConstraints2);

		GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx     = 2;
		gridBagConstraints3.gridy     = 0;
		// Spans rows 0 and 1 so the side panel runs beside both the info area and the button
		// panel.
		gridBagConstraints3.gridheight = 2;
		gridBagConstraints3.anchor    = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints3.insets    = new Insets(1, 1, 1, 1);
		getContentPane().add(sidePanel, gridBagConstraints3);

		// infoPanel

		infoPanel.setLayout(new GridBagLayout());

		

		copyrightLabel.setText(Messages.getString("dialogs.misc.UserAbout.copywrite"));
		GridBagConstraints gridBagConstraints5;

		gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx      = 0;
		gridBagConstraints5.gridy      = 2;
		gridBagConstraints5.anchor     = java.awt.GridBagConstraints.SOUTHWEST;
		gridBagConstraints5.weightx    = 1.0;
		gridBagConstraints5.weighty    = 1.0;
		gridBagConstraints5.insets     = new Insets(5, 3, 3, 3);
		infoPanel.add(copyrightLabel, gridBagConstraints5);

		// The three-argument constructor overwrites this text; the no-argument constructor keeps
		// it.
		versionText.setText(Messages.format("dialogs.misc.UserAbout.DSUserVersion", "5.9.6.3"));
		GridBagConstraints gridBagConstraints6;
		gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.fill  = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints6.weightx = 1.0;
		gridBagConstraints6.insets = new Insets(3, 3, 1, 3);
		infoPanel.add(versionText, gridBagConstraints6);

        // Loaded directly from the bundle, so this minimum-version text is the unformatted string;
        // the same bundle also supplies the port button label.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		minVersionLabel.setText(bundle.getString("dialogs.misc.UserAbout.MinDSC"));
		GridBagConstraints gridBagConstraints7;
		gridBagConstraints7             = new GridBagConstraints();
		gridBagConstraints7.gridx       = 0;
		gridBagConstraints7.gridy       = 1;
		gridBagConstraints7.fill        = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.anchor      = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints7.weightx     = 1.0;
		gridBagConstraints7.insets = new Insets(1, 3, 5, 3);
		infoPanel.add(minVersionLabel, gridBagConstraints7);

		GridBagConstraints gridBagConstraints8;
		gridBagConstraints8             = new GridBagConstraints();
		gridBagConstraints8.gridx       = 1;
		gridBagConstraints8.gridy       = 0;
		gridBagConstraints8.fill 	    = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints8.anchor      = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints8.weightx     = 1.0;
		gridBagConstraints8.insets = new Insets(3, 5, 1, 0);
		// Places infoPanel at (1,0), the same cell that titleBanner takes below.
		getContentPane().add(infoPanel, gridBagConstraints8);

		// title Banner
		titleBanner.setFont(new Font("Dialog", Font.PLAIN, 36));
		titleBanner.setPreferredSize(new Dimension(200, 60));
		// The banner text includes the application version.
		titleBanner.setText("DS-User~version " + VersionInfo.appVersion);
		GridBagConstraints gridBagConstraints9;
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 0;
		gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints9.insets = new Insets(3, 3, 3, 3);
		getContentPane().add(titleBanner, gridBagConstraints9);

		// Button Panel
		buttonPanel.setLayout(new GridBagLayout());

		infoButton.setIcon(PictureIcons.systemIcon);
		infoButton.setText(Messages.getString("dialogs.misc.UserAbout.Info"));
		infoButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				try {
					busyGuard.enter();
					// The glass pane blocks input to this dialog while the modal info dialog is
					// open. The dialog is registered as pending so execute can close this dialog
					// while it is still showing.
					getGlassPane().setVisible(true);
					// Display the InfoDialog.
					UserInfoDialog userInfo = new UserInfoDialog(AboutDialog.this, true, apiHandle);
					// Centres the info dialog over this dialog.
					userInfo.setLocation(GuiUtils.getCenteredLocation(AboutDialog.this, userInfo));
					addPendingAction(userInfo);
					userInfo.show(); // Blocks until closed
					// Runs after the modal show returns, so the closed dialog no longer stays in
					// the pending list.
					removePendingAction(userInfo);
					getGlassPane().setVisible(false);
				} catch (ReentryException e) {
				} finally {
					busyGuard.exit();
				}
			}
		});
        
        // Both overrides are empty, so this listener does nothing with keys on the info button.
        infoButton.addKeyListener(new KeyAdapter() {

			public final void keyPressed(KeyEvent event) {
			}

			public final void keyTyped(KeyEvent event) {
			}
            

		});

		GridBagConstraints gridBagConstraints10;
		gridBagConstraints10 = new GridBagConstraints();
		// gridx is left at RELATIVE; as the first component added, the info button takes column 0,
		// ahead of the port button (1) and the system button (2).
		gridBagConstraints10.fill    = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints10.weightx = 1.0;
		gridBagConstraints10.insets  = new Insets(2, 2, 2, 2);
		buttonPanel.add(infoButton, gridBagConstraints10);

		// SystemPropertiesButton

		systemButton.setIcon(PictureIcons.treeCustomerRootIcon);
		systemButton.setText(Messages.getString("dialogs.misc.UserAbout.system.properties"));
		// Unlike the info handler, this one takes no busyGuard and leaves the glass pane hidden.
		systemButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				// Display the SysPropertiesDialog.
				SysPropertiesDialog sysDialog = new SysPropertiesDialog(AboutDialog.this, true);
				sysDialog.setLocation(GuiUtils.getCenteredLocation(AboutDialog.this, sysDialog));
				addPendingAction(sysDialog);
				sysDialog.show(); // Blocks until closed
				removePendingAction(sysDialog);
			}
		});

		// Secret keystroke: Shift+'USER' starts the title banner.
		
		// Secret keystroke: Alt+'*' toggles the version check flag.

		systemButton.addKeyListener(new KeyAdapter() {

			// Works only while the banner is inactive. Trace: Shift+U moves keyIndex to 1, then S
			// to 2, E to 3 and R to 4; 4 equals secretKeys.length, so the banner is sized to
			// infoPanel, shown in its place and started. An unshifted or wrong key at any step
			// resets keyIndex to 0, and a match is a compareValues result of 0.
			public final void keyTyped(KeyEvent event) {
				if (!titleBanner.isActive()) {
					if ((event.getModifiers() & Event.SHIFT_MASK) != 0
							&& CollatorUtils.compareValues(String.valueOf(event.getKeyChar()), String.valueOf(secretKeys[keyIndex])) == 0) {
						keyIndex++;
						if (keyIndex == secretKeys.length) {
							titleBanner.setPreferredSize(infoPanel.getSize());
							titleBanner.setMinimumSize(infoPanel.getSize());
							titleBanner.setMaximumSize(infoPanel.getSize());
							titleBanner.setSize(infoPanel.getSize());
							infoPanel.setVisible(false);
							titleBanner.setVisible(true);
							titleBanner.setRunning(true);
							// Yields until the banner reports active; after that the isActive
							// check above stops this listener from reacting.
							while (!titleBanner.isActive()) {
								Thread.yield();
							}
						}
					}
					else {
						// Reset match
						keyIndex = 0;
					}
					// Check for Alt+'*' toggle.
					if ((event.getModifiers() & Event.ALT_MASK) != 0) {
						switch (event.getKeyChar()) {
							case '*' : // Alt+'*' changes verCheck flag
								verCheck = !verCheck;
								break;
							default :
								break;
						}
						// Every Alt-typed key rebuilds the version text, but only '*' changes it.
						// Example: starting from true, one Alt+'*' sets verCheck to false and adds
						// " (NoVerCheck)", and a second press removes it.
						String version = VersionInfo.appVersion;
						if (!verCheck)
							version = version + " (NoVerCheck)";
						versionText.setText(Messages.format("dialogs.misc.UserAbout.DSUserVersion", version));
					}
				}
			}
		});

		GridBagConstraints gridBagConstraints11;
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 2;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.fill  = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.insets  = new Insets(2, 2, 2, 2);
		buttonPanel.add(systemButton, gridBagConstraints11);

		portButton.setIcon(PictureIcons.infoIcon);
		// The port dialog is neither registered as pending nor guarded, so execute does not close
		// it.
		portButton.setText(bundle.getString("aboutinfo.listening.port"));
		portButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				// Centred with setLocationRelativeTo and opened with setVisible; it gets neither
				// busyGuard nor a pending-action entry.
				ListeningPortsDialog dlg = new ListeningPortsDialog(AboutDialog.this, true);
                dlg.setLocationRelativeTo(AboutDialog.this);
				dlg.setVisible(true);
			}
		});

		GridBagConstraints gridBagConstraints12;
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 0;
		gridBagConstraints12.fill  = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.weightx = 1.0;
		gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
		buttonPanel.add(portButton, gridBagConstraints12);

		GridBagConstraints gridBagConstraints13;
		gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 1;
		// The button panel sits at (0,1) under the logo and info area, spanning both of their
		// columns, while sidePanel holds column 2.
		gridBagConstraints13.gridwidth = 2;
		gridBagConstraints13.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints13.insets = new Insets(5, 0, 0, 0);
		getContentPane().add(buttonPanel, gridBagConstraints13);

	}
}
