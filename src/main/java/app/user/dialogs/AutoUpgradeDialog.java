/*
 * Shows a modal dialog comparing client, server and user versions with a status message, and
 * offers to download an upgrade package. The Upgrade button starts a background thread that
 * requests the package block by block through transport, writes each reply into a temporary file
 * and advances the progress bar; while that runs, the same button acts as Cancel. Cancel, Exit and
 * closing the window all go through initialize, which raises cancelRequested and waits for the
 * thread before resetUi restores the idle buttons. The outcome lands in result: 0 for exit or
 * close, 1 for a completed download, 2 for Continue.
 */
package app.user.dialogs;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.ui.mnemonic.MnemonicFinder;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import wire.api.BlobMessage;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class AutoUpgradeDialog extends QueuedDialog {
	private JPanel versionPanel;
	JButton upgradeButton;
	private JButton exitButton;
	private JPanel progressPanel;
	JProgressBar progressBar;
	JButton continueButton;
	private JTextField clientVersionField;
	private JTextField availablePackageField;
	private JTextField thisUserVersionField;
	private JTextField serverVersionField;
	private JLabel clientVersionLabel;
	private JLabel userVersionLabel;
	private JLabel thisUserVersionLabel;
	private JLabel availUserVersionLabel;
	private JScrollPane messageScroll;
	private JTextArea messageArea;
	/**
	 * Package description: accessStamp gives the expected total size and mimeType is sent as the
	 * title of every block request.
	 */
	BlobMessage packageInfo;
	/**
	 * When true, each request asks for a chunk count of 4096 and the total size is refreshed from
	 * every reply instead of staying fixed.
	 */
	boolean chunked;
	ApiManager transport;
	/**
	 * Selects the message text for codes 1 to 7 and enables Continue only for 1 or 3.
	 */
	private int status;
	/**
	 * True from thread start until the thread finishes or resetUi runs; it decides whether
	 * Upgrade, Exit and window closing must first cancel a download.
	 */
	boolean downloading=false;
	/**
	 * Absolute path of the temporary file, set as soon as a download begins, whether or not it
	 * later completes.
	 */
	String downloadPath;
	/**
	 * Checked at the top of each loop pass; the download thread clears it when it starts and
	 * initialize sets it to stop the loop.
	 */
	boolean cancelRequested=true;
	Thread downloadThread;
	/**
	 * Points at this dialog once the constructor ends, and owns the error and message popups
	 * raised from the download thread.
	 */
	AutoUpgradeDialog parentDialog;
	/**
	 * Button text with its mnemonic marker stripped, restored by resetUi after a download ends or
	 * is cancelled.
	 */
	private String upgradeButtonText;
	String cancelButtonText;
	private char upgradeMnemonic;
	char cancelMnemonic;

	/**
	 * Outcome code stored by closeWithResult just before the dialog is hidden and disposed.
	 */
	int result=0;

	public AutoUpgradeDialog(Frame parent, boolean modal, ApiManager cTransport, int cStatus, String cmClientVersion, String cmServerVersion, String versionInfo, String cmUserVersion, BlobMessage pkgInfo, boolean isChunked ) {
        // The dialog is modal whatever the modal argument says, since true is passed here and to
        // setModal below.
        super (parent, true);

        this.packageInfo=pkgInfo;
        this.chunked=isChunked;
        transport=cTransport;
        status=cStatus;

        upgradeButtonText=Messages.getString("dialog.AutoUpgrade.ButtonUpgrade");
		cancelButtonText=Messages.getString("dialog.AutoUpgrade.ButtonCancel");

        // Mnemonics are taken from the raw strings before their markers are removed for display.
        upgradeMnemonic=findMnemonic(upgradeButtonText);
		cancelMnemonic=findMnemonic(cancelButtonText);

		upgradeButtonText=MnemonicSupport.removeMnemonicMarker(upgradeButtonText);
		cancelButtonText=MnemonicSupport.removeMnemonicMarker(cancelButtonText);

        this.upgradeButton = new JButton();
        this.exitButton = new JButton();
        this.progressPanel = new JPanel();
        this.progressBar = new JProgressBar();
        this.continueButton = new JButton();
        this.versionPanel = new JPanel();
        this.messageScroll = new JScrollPane();
        this.messageArea = new JTextArea();
        this.clientVersionLabel = new JLabel();
        this.userVersionLabel = new JLabel();
        this.clientVersionField = new JTextField();
        this.availablePackageField = new JTextField();
        this.thisUserVersionLabel = new JLabel();
        this.thisUserVersionField = new JTextField();
        this.availUserVersionLabel = new JLabel();
        this.serverVersionField = new JTextField();
        // This bundle supplies the title and most labels, while the two version labels and all
        // status texts come from Messages.
        ResourceBundle b=ResourceBundle.getBundle("ds/errmsg/UserMsg"); //$NON-NLS-1$

        this.setTitle(b.getString("dialog.AutoUpgrade.title")); //$NON-NLS-1$
        this.setModal(true);
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            	// A running download is cancelled and awaited before the dialog closes with result
            	// 0.
            	if (downloading) initialize();
                closeWithResult(0);
            }
        });
        this.getContentPane().setLayout(new GridBagLayout());

        upgradeButton.setText(b.getString("dialog.AutoUpgrade.ButtonUpgrade")); //$NON-NLS-1$
        upgradeButton.addActionListener(new ActionListener() {

            @Override
			public final void actionPerformed(ActionEvent evt) {
                // While downloading, this button is Cancel: initialize stops the thread and resets
                // the buttons.
                if (downloading) {
                	initialize();
                	return;
                }

                // Shows an empty progress bar, turns the button into Cancel and blocks Continue
                // for the length of the download.
                progressBar.setVisible(true);
                progressBar.setValue(0);

				upgradeButton.setText(cancelButtonText);
				upgradeButton.setMnemonic(cancelMnemonic);
				continueButton.setEnabled(false);

                downloadThread=new Thread ("Download DS-User Upgrade Package") {
                	@Override
                	public final void run() {

                		// Sent as the offset field of every block request.
                		int platformCode=GuiUtils.getPlatformCode();
                		// Block index, starting at 0 and advanced once per accepted block; each
                		// reply must echo it.
                		int len=0;
                		int bytes=0;
                		// Starts as the size from packageInfo; in chunked mode each reply replaces
                		// it.
                		long total=packageInfo.accessStamp;
                		// Re-arms the loop for this run after any earlier cancel.
                		cancelRequested=false;
                		boolean success=false;

                		try {
							// Each attempt writes to a new temporary file with an .exe suffix.
							File tFile=File.createTempFile("Vendor_DS-User_Java_Upgrade",".exe"); //$NON-NLS-1$ //$NON-NLS-2$
							downloadPath=tFile.getAbsolutePath();
							FileOutputStream fos=new FileOutputStream(tFile);

							BlobMessage recordIn=new BlobMessage();

							// fetch the package block by block until done, failed or cancelled
							while (!cancelRequested) {
								// The same BlobMessage is reused, so its request fields are
								// refilled before each call and its reply fields are read back
								// after it.
								recordIn.offset=platformCode;
								recordIn.length=len;
								if (chunked) recordIn.chunkCount= 4096L;
								else recordIn.chunkCount=packageInfo.accessStamp;
								recordIn.title=packageInfo.mimeType;

								transport.execute(recordIn, BlobMessage.KIND_BLOB);
								// A return of 1 from Dialogs.showError ends the loop without
								// success; this check runs before the block index check.
								if (Dialogs.showError(parentDialog,recordIn)==1) break;
								// Each reply must echo the requested block index in createdStamp;
								// a mismatch shows the failure message and stops, leaving success
								// false.
								if (recordIn.createdStamp!=len) {
									Dialogs.showMessage(parentDialog,Messages.getString("dialog.AutoUpgrade.DownloadFailed"));
									break;
								}
								// Only the first modifiedStamp bytes of payload are written, and
								// that same count feeds the running byte total.
								fos.write(recordIn.payload, 0 , (int)recordIn.modifiedStamp);
								bytes+=recordIn.modifiedStamp;

								if (chunked) total=recordIn.accessStamp;
								// Percent done as a float ratio, so 3072 bytes of a 12288-byte
								// total shows 25 on the bar.
								progressBar.setValue((int)(bytes*100.0f/total));

								// The download counts as complete once bytes reach or pass total,
								// for example 8192 of 8192; this is the only place success is set.
								if (bytes>=total) {
									success=true;
									break;
								}
								len++;
							}
							// Skipped when an exception jumps to the handler below, which reports
							// it and falls through to the outcome check.
							fos.flush();
							fos.close();
						} catch (Exception e) {
							ExceptionHandler.handle(e);
						}

                		// Runs on the download thread whatever the outcome, so a later Upgrade
                		// click starts a fresh download.
                		downloading=false;

                		// A completed download closes the dialog with result 1; any other ending
                		// returns the buttons and progress bar to their idle state.
                		if (success) {
                    		closeWithResult(1);
                            return;
                		}

                		resetUi();

                	}
                };
                downloadThread.start();
                // Set after start on the event thread; the next Upgrade click then takes the
                // cancel branch above.
                downloading=true;
            }
        });
        // The three buttons share row 5 of the content pane: Upgrade in column 0, Continue in
        // column 1, Exit in column 2.
        GridBagConstraints buttonUpgradeConstraints=new GridBagConstraints();
        buttonUpgradeConstraints.gridx=0;
        buttonUpgradeConstraints.gridy=5;
        buttonUpgradeConstraints.anchor=GridBagConstraints.EAST;
        buttonUpgradeConstraints.weightx=1;
        buttonUpgradeConstraints.insets=new Insets(5,5,5,5);
        this.getContentPane().add(upgradeButton,buttonUpgradeConstraints);

        exitButton.setText(b.getString("dialog.AutoUpgrade.ButtonExit")); //$NON-NLS-1$
        exitButton.addActionListener(new ActionListener() {

            @Override
			public final void actionPerformed(ActionEvent evt) {
            	// Exit cancels and waits for any running download before closing with result 0.
            	if (downloading) initialize();
                closeWithResult(0);
            }
        });

        GridBagConstraints exitButtonConstraints=new GridBagConstraints();
        exitButtonConstraints.gridx=2;
        exitButtonConstraints.gridy=5;
        exitButtonConstraints.anchor=GridBagConstraints.WEST;
        exitButtonConstraints.weightx=1;
        exitButtonConstraints.insets=new Insets(5,5,5,5);
        this.getContentPane().add(exitButton,exitButtonConstraints);

        progressPanel.setLayout(new GridBagLayout());

        progressBar.setFocusCycleRoot(true);
        progressBar.setMinimumSize(new Dimension(400, 18));
        progressBar.setPreferredSize(new Dimension(400, 18));
        GridBagConstraints GridBagConstraints4 = new GridBagConstraints();
        GridBagConstraints4.fill = GridBagConstraints.BOTH;
        GridBagConstraints4.anchor = GridBagConstraints.SOUTH;
        GridBagConstraints4.weightx = 1.0;
        GridBagConstraints4.insets = new Insets(10, 10, 10, 10);
        progressPanel.add(progressBar, GridBagConstraints4);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // The progress panel fills row 3 across all three columns and takes the spare vertical
        // space.
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        this.getContentPane().add(progressPanel, gridBagConstraints1);

        continueButton.setText(b.getString("dialog.AutoUpgrade.ButtonContinue")); //$NON-NLS-1$
        continueButton.setEnabled(false);
        continueButton.addActionListener(new ActionListener() {

            @Override
			public final void actionPerformed(ActionEvent evt) {
                // Continue closes with result 2 and never touches a download, since it is disabled
                // while one runs.
                closeWithResult(2);
            }
        });

        GridBagConstraints continueButtonConstraints=new GridBagConstraints();
        continueButtonConstraints.gridx=1;
        continueButtonConstraints.gridy=5;
        continueButtonConstraints.insets=new Insets(10,10,10,10);
        this.getContentPane().add(continueButton,continueButtonConstraints);

        versionPanel.setLayout(new GridBagLayout());

        // Read-only eight-row area that word-wraps the status text chosen near the end of the
        // constructor.
        messageArea.setEditable(false);
        messageArea.setLineWrap(true);
        messageArea.setRows(8);
        messageArea.setWrapStyleWord(true);
        messageScroll.setViewportView(messageArea);

        // The version panel puts the message area in rows 0 and 1, with a label in columns 0 to 1
        // and a field in column 2 on each of rows 2 to 5.
        GridBagConstraints messageScrollConstraints=new GridBagConstraints();
        messageScrollConstraints.gridx=0;
        messageScrollConstraints.gridy=0;
        messageScrollConstraints.gridwidth=3;
        messageScrollConstraints.gridheight=2;
        messageScrollConstraints.fill=GridBagConstraints.BOTH;
        messageScrollConstraints.weightx=1;
        messageScrollConstraints.weighty=10;
        messageScrollConstraints.insets=new Insets(5,5,5,5);
        this.versionPanel.add(messageScroll,messageScrollConstraints);

        clientVersionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        clientVersionLabel.setText(b.getString("dialog.AutoUpgrade.LabelVersionClient")); //$NON-NLS-1$

        GridBagConstraints clientVersionLabelConstraints=new GridBagConstraints();
        clientVersionLabelConstraints.gridx=0;
        clientVersionLabelConstraints.gridy=2;
        clientVersionLabelConstraints.gridwidth=2;
        clientVersionLabelConstraints.fill=GridBagConstraints.HORIZONTAL;
        clientVersionLabelConstraints.anchor=GridBagConstraints.EAST;
        clientVersionLabelConstraints.insets=new Insets(5,10,5,5);
        this.versionPanel.add(clientVersionLabel,clientVersionLabelConstraints);

        userVersionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userVersionLabel.setText(b.getString("dialog.AutoUpgrade.LabelVersionUser")); //$NON-NLS-1$

        GridBagConstraints userVersionLabelConstraints=new GridBagConstraints();
        userVersionLabelConstraints.gridx=0;
        userVersionLabelConstraints.gridy=4;
        userVersionLabelConstraints.gridwidth=2;
        userVersionLabelConstraints.fill=GridBagConstraints.HORIZONTAL;
        userVersionLabelConstraints.anchor=GridBagConstraints.EAST;
        userVersionLabelConstraints.insets=new Insets(5,10,5,5);
        this.versionPanel.add(userVersionLabel,userVersionLabelConstraints);

        clientVersionField.setEditable(false);
        // Placeholder text, replaced by the real client version later in the constructor.
        clientVersionField.setText("DS-Client Version"); //$NON-NLS-1$

        GridBagConstraints clientVersionFieldConstraints=new GridBagConstraints();
        clientVersionFieldConstraints.gridx=2;
        clientVersionFieldConstraints.gridy=2;
        clientVersionFieldConstraints.fill=GridBagConstraints.HORIZONTAL;
        clientVersionFieldConstraints.anchor=GridBagConstraints.WEST;
        clientVersionFieldConstraints.insets=new Insets(5,5,5,5);
        this.versionPanel.add(clientVersionField,clientVersionFieldConstraints);

        availablePackageField.setEditable(false);
        availablePackageField.setText("DS-User Version"); //$NON-NLS-1$

        GridBagConstraints availablePackageFieldConstraints=new GridBagConstraints();
        availablePackageFieldConstraints.gridx=2;
        availablePackageFieldConstraints.gridy=5;
        availablePackageFieldConstraints.fill=GridBagConstraints.HORIZONTAL;
        availablePackageFieldConstraints.anchor=GridBagConstraints.WEST;
        availablePackageFieldConstraints.insets=new Insets(5,5,5,5);
        this.versionPanel.add(availablePackageField,availablePackageFieldConstraints);

        thisUserVersionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        thisUserVersionLabel.setText(Messages.getString("dialog.AutoUpgrade.LabelVersionThisUser")); //$NON-NLS-1$

        GridBagConstraints thisUserVersionLabelConstraints=new GridBagConstraints();
        thisUserVersionLabelConstraints.gridx=0;
        thisUserVersionLabelConstraints.gridy=3;
        thisUserVersionLabelConstraints.gridwidth=2;
        thisUserVersionLabelConstraints.fill=GridBagConstraints.HORIZONTAL;
        thisUserVersionLabelConstraints.anchor=GridBagConstraints.EAST;
        thisUserVersionLabelConstraints.insets=new Insets(5,10,5,5);
        this.versionPanel.add(thisUserVersionLabel,thisUserVersionLabelConstraints);

        thisUserVersionField.setEditable(false);
        thisUserVersionField.setText("DS-User Version"); //$NON-NLS-1$

        GridBagConstraints thisUserVersionFieldConstraints=new GridBagConstraints();
        thisUserVersionFieldConstraints.gridx=2;
        thisUserVersionFieldConstraints.gridy=4;
        thisUserVersionFieldConstraints.fill=GridBagConstraints.HORIZONTAL;
        thisUserVersionFieldConstraints.anchor=GridBagConstraints.WEST;
        thisUserVersionFieldConstraints.insets=new Insets(5,5,5,5);
        this.versionPanel.add(thisUserVersionField,thisUserVersionFieldConstraints);

        availUserVersionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        availUserVersionLabel.setText(Messages.getString("dialog.AutoUpgrade.LabelVersionAvailUser")); //$NON-NLS-1$

        GridBagConstraints availPlabelConstraints=new GridBagConstraints();
        availPlabelConstraints.gridx=0;
        availPlabelConstraints.gridy=5;
        availPlabelConstraints.gridwidth=2;
        availPlabelConstraints.fill=GridBagConstraints.HORIZONTAL;
        availPlabelConstraints.insets=new Insets(5,10,5,5);
        this.versionPanel.add(availUserVersionLabel,availPlabelConstraints);

        serverVersionField.setEditable(false);
        serverVersionField.setText("DS-User Version"); //$NON-NLS-1$

        GridBagConstraints serverVersionFieldConstraints=new GridBagConstraints();
        serverVersionFieldConstraints.gridx=2;
        serverVersionFieldConstraints.gridy=3;
        serverVersionFieldConstraints.fill=GridBagConstraints.HORIZONTAL;
        serverVersionFieldConstraints.anchor=GridBagConstraints.WEST;
        serverVersionFieldConstraints.insets=new Insets(5,5,5,5);
        this.versionPanel.add(serverVersionField,serverVersionFieldConstraints);

        // No gridx or gridy is set here, so the version panel takes the default relative position
        // in the content pane.
        GridBagConstraints versionPanelConstraints=new GridBagConstraints();
        versionPanelConstraints.gridwidth=3;
        versionPanelConstraints.fill=GridBagConstraints.BOTH;
        versionPanelConstraints.weightx=1;
        versionPanelConstraints.weighty=1;
        this.getContentPane().add(versionPanel,versionPanelConstraints);
        pack();

		// The mnemonic is applied to the button here, after the first pack.
		this.upgradeButton.setMnemonic(upgradeMnemonic);
        this.pack();

		// Only statuses 1 and 3 offer Continue; resetUi applies the same rule after each download.
		if (status==1 || status==3)
			continueButton.setEnabled(true);

		// Status codes outside 1 to 7 leave the message area empty.
		if (status==1)
			messageArea.setText(Messages.getString("dialog.AutoUpgrade.LowCompatible"));
		else if (status==2)
			messageArea.setText(Messages.getString("dialog.AutoUpgrade.LowFailed"));
		else if (status==3)
			messageArea.setText(Messages.getString("dialog.AutoUpgrade.HighComaptible"));
		else if (status==4)
			messageArea.setText(Messages.getString("dialog.AutoUpgrade.HighFailed"));
		else if (status==7)
			messageArea.setText(Messages.getString("dialog.AutoUpgrade.ManualSame"));
		else if (status==6)
			messageArea.setText(Messages.getString("dialog.AutoUpgrade.ManualNoUpgrade"));
		else if (status==5)
			messageArea.setText(Messages.getString("dialog.AutoUpgrade.ManualDisabled"));

		clientVersionField.setText(cmClientVersion);
		thisUserVersionField.setText(cmUserVersion);
		serverVersionField.setText(cmServerVersion);

		// versionInfo must be non-null; an empty string means no package, so the field says so and
		// Upgrade is disabled.
		if (versionInfo.equals("")) {
			availablePackageField.setText(Messages.getString("dialog.AutoUpgrade.NoPackageAvailable"));
			upgradeButton.setEnabled(false);
		}
		else {
			availablePackageField.setText(versionInfo);
			upgradeButton.setEnabled(true);
		}

		parentDialog=this;
    }

	/**
	 * Builds a throwaway button holding the text and lets MnemonicFinder pick its mnemonic using
	 * the mnemonics value in scope.
	 */
	private char findMnemonic(String text) {
		JButton mButton=new JButton (text);
		MnemonicFinder mFinder=(new MnemonicFinder(mButton, mnemonics));
		return mFinder.findMnemonic();
	}

	@Override
	public final void show() {
        // After the superclass shows the dialog, the buttons and progress bar are put into their
        // idle state.
        super.show();
        resetUi();
    }

	@Override
	public final String getHelpTopic() {
		return HelpTopics.dsUserAutoUpgrade;
	}

	// stops the running download and waits for its thread to end
	final void initialize() {
		cancelRequested=true;

		try {
			while (downloadThread.isAlive()) Thread.sleep (100L);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

		resetUi();
	}

	/**
	 * Restores the Upgrade label and mnemonic, re-applies the Continue rule for statuses 1 and 3,
	 * and hides the progress bar.
	 */
	final void resetUi() {
		this.downloading=false;
		upgradeButton.setText(upgradeButtonText);
		upgradeButton.setMnemonic(upgradeMnemonic);
		continueButton.setEnabled(status==1 || status==3);
		progressBar.setVisible(false);
	}

	/**
	 * Records the outcome code before hiding and disposing the dialog.
	 */
	private void closeWithResult(int result) {
		this.result = result;
		setVisible(false);
		dispose();
	}
}
