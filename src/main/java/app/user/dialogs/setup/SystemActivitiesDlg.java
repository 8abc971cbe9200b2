/*
 * Shows the system activities settings and keeps them in step with the server through one shared
 * DatedRecord. The three-argument constructor loads that record through the ApiManager, turns bits
 * of its count into the scheduled and on-demand toggle states, fills three date fields, and starts
 * a countdown thread when record.stamp is positive. Each button handler takes the shared
 * ReentryGuard, writes an action code into the same record, sends it with RESERVER2, then updates
 * button texts, mnemonics and enabled states. The countdown runs in run() on its own thread,
 * formats remainingTime once per second and hands the text to GuiUtils.invokeLater. Closing,
 * window-closing and execute() set stopRequested so that thread leaves its loop.
 */
package app.user.dialogs.setup;

import wire.api.ActivityRequest;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.DatedRecord;
import ds.util.DateCell;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Implements Runnable so the dialog itself is the body of the countdown thread started by the
 * constructor and by the initiate handler.
 */
final public class SystemActivitiesDlg extends QueuedDialog implements Runnable {
    /**
     * Shared by every button and window handler, so only one action runs at a time; a handler
     * whose enter() throws ReentryException returns without doing anything.
     */
    ReentryGuard actionGuard = new ReentryGuard();

    /**
     * Stays null when the no-argument constructor is used, because only the three-argument
     * constructor assigns it.
     */
    ApiManager server;

    /**
     * Bit 0 of record.count after LOAD; the schedule toggle handler sends action 1 while it is
     * true and action 2 while it is false, then flips it.
     */
    boolean systemEnabled;

    /**
     * Bit 1 of record.count after LOAD; the demand toggle handler sends action 3 while it is true
     * and action 4 while it is false, then flips it.
     */
    boolean demandEnabled;

    /**
     * Seconds left until the initiated shutdown.
     */
    long remainingTime;

    /**
     * Loop flag for run(); set by the close handler, the window handler and execute(), and cleared
     * just before each new countdown thread starts. A thread asleep in Thread.sleep only sees it
     * after that second ends.
     */
    boolean stopRequested = false;

    /**
     * Set only by the handler that also hides and disposes the dialog; callers read it through
     * isConfirmed() afterwards.
     */
    boolean confirmed = false;

    /**
     * One record reused for every request: LOAD fills count, the three dates and stamp, and before
     * each RESERVER2 call a handler overwrites action, so an earlier request's fields such as
     * options or value stay in it.
     */
    DatedRecord record = new DatedRecord();

    @Override
    final public String getHelpTopic() {
        return HelpTopics.systemActivitiesAdministration;
    }

    /**
     * SystemActivitiesDlg.
     */
    public SystemActivitiesDlg() {
        // This form sets no server and loads nothing, so the toggles keep the texts from
        // initialize() and the icons keep their titled borders.
        super();

        new GlassPane();

        initialize();
        pack();
    }

    /**
     * SystemActivitiesDlg.
     * 
     * @param parent
     *            parent
     * @param modal
     *            modal
     * @param api
     *            api
     */
    public SystemActivitiesDlg(final Frame parent, final boolean modal,
            final ApiManager api) {
        // The second argument to super is always true; the modal parameter is not passed on.
        super(parent, true);

        new GlassPane();
        this.server = api;

        initialize();

        pack();

        // Runs after pack(), which makes the window displayable, so the focus request can land on
        // the close button.
        closeButton.requestFocusInWindow();

        // initialize() gives each icon a titled border, and this constructor removes those borders
        // again; the no-argument constructor keeps them.
        repairDbIcon.setBorder(null);
        demandIcon.setBorder(null);
        scheduleIcon.setBorder(null);
        shutdownIcon.setBorder(null);
        lastDailyIcon.setBorder(null);
        
        // Bit 0 and bit 7 of UserSession.flags, read before the load so they are ready for the
        // enable decision at the end even if the load throws.
        boolean permissionReadAllowed = (UserSession.flags & 1L) != 0L;
        boolean permissionInitiateAllowed = (UserSession.flags & 0x80L) != 0L;
        try {
            // Fills record from the server; if execute throws, the catch below handles it and
            // every widget keeps the text set in initialize().
            server.execute(record, DatedRecord.LOAD);

            // Whatever showError returns, the flags and dates below are still read from the
            // record.
            Dialogs.showError(this, record);

            // Two independent bits: count 3 turns both toggles on, count 2 turns on only demand,
            // count 0 turns both off.
            systemEnabled = (this.record.count & 1) == 1;
            demandEnabled = (this.record.count & 2) == 2;

            // Button text names the action a click will take, so an enabled schedule shows the
            // Disable text with mnemonic 'd' and a disabled one shows Enable with 'e'; the label
            // and icon are greyed to match.
            if (systemEnabled == true) {
                scheduleToggleButton.setText(Messages.getString("dialogs.setup.SystemActivitiesDlg.Disable")); //$NON-NLS-1$
                scheduleToggleButton.setMnemonic('d');
                scheduledActivitiesLabel.setEnabled(true);
                scheduleIcon.setEnabled(true);
            } else {
                scheduleToggleButton.setText(Messages.getString("dialogs.setup.SystemActivitiesDlg.Enable")); //$NON-NLS-1$
                scheduleToggleButton.setMnemonic('e');
                scheduledActivitiesLabel.setEnabled(false);
                scheduleIcon.setEnabled(false);
            }
            // Applied after setText and setMnemonic, since both the text and the mnemonic change
            // in the branches above.
            MnemonicSupport.applyButtonMnemonic(scheduleToggleButton);

            // Same pattern as the schedule toggle, using the Disable2/Enable2 texts with mnemonics
            // 'i' and 'l'.
            if (demandEnabled == true) {
                demandToggleButton.setText(Messages.getString("dialogs.setup.SystemActivitiesDlg.Disable2")); //$NON-NLS-1$
                demandToggleButton.setMnemonic('i');
                demandIcon.setEnabled(true);
                demandActivitiesLabel.setEnabled(true);
            } else {
                demandToggleButton.setText(Messages.getString("dialogs.setup.SystemActivitiesDlg.Enable2")); //$NON-NLS-1$
                demandToggleButton.setMnemonic('l');
                demandIcon.setEnabled(false);
                demandActivitiesLabel.setEnabled(false);
            }
            MnemonicSupport.applyButtonMnemonic(demandToggleButton);

            // updatedDate fills the last-daily field, createdDate the last-weekly field and
            // expiryDate the statistics field; each date is turned into text through DateCell.
            DateCell cell = new DateCell(this.record.updatedDate.getTime());
            lastDailyField.setText(cell.toString());

            cell = new DateCell(this.record.createdDate.getTime());
            lastWeeklyField.setText(cell.toString());

            cell = new DateCell(this.record.expiryDate.getTime());
            statisticsField.setText(cell.toString());

            // A positive stamp is taken as seconds left, which switches the initiate button to its
            // Abort text, shows the countdown and starts run(); zero or negative keeps the
            // Initiate text and hides the countdown field.
            remainingTime = this.record.stamp;
            if (remainingTime > 0) {
                initiateButton
                        .setText(Messages.getString("dialogs.setup.SystemActivitiesDlg.Abort")); //$NON-NLS-1$
                initiateButton.setMnemonic('a');
                MnemonicSupport.applyButtonMnemonic(initiateButton);
                countdownField.setVisible(true);
                // Cleared before the thread starts so run() enters its loop.
                stopRequested = false;

                Thread timer = new Thread(this);
                timer.start();
            } else {
                initiateButton
                        .setText(Messages.getString("dialogs.setup.SystemActivitiesDlg.Initiate")); //$NON-NLS-1$
                initiateButton.setMnemonic('t');
                MnemonicSupport.applyButtonMnemonic(initiateButton);
                countdownField.setVisible(false);
            }
        } catch (final Exception exception) {
            // Any failure from the load or widget updates ends up here, after which the permission
            // check below still runs.
            ExceptionHandler.handle(exception);
        }
        
        boolean sessionRestricted = UserSession.isRestricted();
        // A restricted session needs only bit 0; otherwise both bits are needed. For example flags
        // 0x81 enable the button either way, while flags 0x01 enable it only in a restricted
        // session.
        initiateButton.setEnabled(sessionRestricted ? permissionReadAllowed : (permissionReadAllowed && permissionInitiateAllowed)); 
        
    }

    /**
     * run.
     */
    @Override
    final public void run() {
        String timeString;

        // Each pass formats the current count, posts it, sleeps about one second and decrements,
        // so the count is kept locally and not read again from the server.
        while (stopRequested == false) {
            if (this.remainingTime > 0) {
                timeString = ""; //$NON-NLS-1$

                // Worked example: 3725 seconds gives seconds 5, minutes 125 / 60 = 2 and hours 1,
                // which the padding below turns into 01:02:05.
                final int seconds = (int) (this.remainingTime % 60);
                final int minutes = (int) ((this.remainingTime % 3600) / 60);
                final int hours = (int) (this.remainingTime / 3600);

                // Values under 10 get a leading zero; hours are not capped, so 360000 seconds
                // shows as 100:00:00.
                if (hours >= 10) {
                    timeString = timeString + hours;
                } else {
                    timeString = timeString + "0" + hours;
                }

                timeString = timeString + ":"; //$NON-NLS-1$

                if (minutes >= 10) {
                    timeString = timeString + minutes;
                } else {
                    timeString = timeString + "0" + minutes;
                }

                timeString = timeString + ":"; //$NON-NLS-1$

                if (seconds >= 10) {
                    timeString = timeString + seconds;
                } else {
                    timeString = timeString + "0" + seconds;
                }

                // The formatted text is handed to QClosure5 along with the dialog and queued
                // through GuiUtils.invokeLater instead of being set on a widget from this thread.
                GuiUtils.invokeLater(new QClosure5(this, timeString));

                try {
                    // An interruption or other exception from the sleep is ignored and the loop
                    // carries on to the decrement.
                    Thread.sleep(1000);
                } catch (final Exception exception) {
                }

                // remainingTime is also set to 0 by the abort path of the initiate handler, which
                // sends this loop into the branch below on its next pass.
                this.remainingTime--;
            } else {
                // Reached when the count is zero or below, which posts QClosure through
                // invokeLater before the thread ends; leaving through stopRequested instead ends
                // the loop without posting anything.
                GuiUtils.invokeLater(new QClosure(this));

                // Ends the thread.
                return;
            }
        }
    }

    /**
     * execute.
     */
    @Override
    final public void execute() {
        // Set before delegating so the countdown thread leaves its loop.
        stopRequested = true;
        super.execute();
    }

    /**
     * isConfirmed.
     * 
     * @return boolean
     */
    final public boolean isConfirmed() {
        return confirmed;
    }

    private JPanel mainPanel;
    private JPanel adminPanel;
    private JTextField lastDailyField = new JTextField();
    private JLabel lastDailyLabel = new JLabel();
    private JLabel lastDailyIcon = new JLabel();
    private JLabel lastWeeklyLabel = new JLabel();
    private JTextField lastWeeklyField = new JTextField();
    private FlatButton runNowButton = new FlatButton();
    private FlatButton runWeeklyButton = new FlatButton();
    private JLabel statisticsLabel = new JLabel();
    private JTextField statisticsField = new JTextField();
    private FlatButton updateNowButton = new FlatButton();
    private JPanel actionPanel;
    private JLabel shutdownIcon = new JLabel();
    private JLabel repairDbIcon = new JLabel();
    private JLabel repairDbLabel = new JLabel();
    private JLabel shutdownLabel = new JLabel();
    JTextField countdownField = new JTextField();
    FlatButton initiateButton = new FlatButton();
    private FlatButton repairButton = new FlatButton();
    private JPanel activitiesPanel;
    JLabel scheduledActivitiesLabel = new JLabel();
    JLabel demandActivitiesLabel = new JLabel();
    FlatButton demandToggleButton = new FlatButton();
    FlatButton scheduleToggleButton = new FlatButton();
    JLabel scheduleIcon = new JLabel();
    JLabel demandIcon = new JLabel();
    private FlatButton systemButton = new FlatButton();
    private FlatButton closeButton = new FlatButton();

    /**
     * Builds the widgets in three titled panels on mainPanel, plus a system button and a close
     * button beside it, and registers one listener object per button and one for the window.
     */
    private void initialize() {
        this.setTitle(Messages.getString("dialogs.setup.SystemActivitiesDlg.title")); //$NON-NLS-1$
        this.setResizable(false);
        // QClosure6 receives the window events for this dialog.
        this.addWindowListener(new QClosure6(this));
        this.getContentPane().setLayout(new GridBagLayout());

        mainPanel = new JPanel();
        mainPanel.setBorder(null);
        // mainPanel is capped at 482 by 245 pixels.
        mainPanel.setMaximumSize(new Dimension(482, 245));
        mainPanel.setLayout(new GridBagLayout());

        adminPanel = new JPanel();
        adminPanel.setBorder(BorderFactory
                .createTitledBorder(Messages.getString("sysact.group.admin"))); //$NON-NLS-1$
        adminPanel.setLayout(new GridBagLayout());

        lastDailyField.setEditable(false);
        lastDailyField.setHorizontalAlignment(SwingConstants.CENTER);
        // Initial text, replaced by the constructor with record dates once the load succeeds.
        lastDailyField.setText("12/31/2001 12:00:00 AM"); //$NON-NLS-1$
        lastDailyField.setMinimumSize(new Dimension(150, 21));
        lastDailyField.setPreferredSize(new Dimension(150, 21));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 2;
            c.gridy = 1;
            c.insets = new Insets(0, 5, 0, 5);
            adminPanel.add(lastDailyField, c);
        }

        lastDailyLabel.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.LastDialyAdmin")); //$NON-NLS-1$
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = 1;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.weightx = 1.0;
            adminPanel.add(lastDailyLabel, c);
        }

        lastDailyIcon.setIcon(Icons.lastDailyIcon);
        lastDailyIcon.setBorder(BorderFactory.createTitledBorder("")); //$NON-NLS-1$
        lastDailyIcon.setMaximumSize(new Dimension(35, 35));
        lastDailyIcon.setMinimumSize(new Dimension(35, 35));
        lastDailyIcon.setPreferredSize(new Dimension(35, 35));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            // The one icon spans the three admin rows (statistics at row 0, last daily at row 1,
            // last weekly at row 2) and is anchored to the top of that span.
            c.gridheight = 3;
            c.anchor = java.awt.GridBagConstraints.NORTH;
            c.insets = new Insets(0, 5, 0, 5);
            adminPanel.add(lastDailyIcon, c);
        }

        lastWeeklyLabel.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.LastWeeklyAdmin")); //$NON-NLS-1$
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = 2;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.weightx = 1.0;
            adminPanel.add(lastWeeklyLabel, c);
        }

        lastWeeklyField.setEditable(false);
        lastWeeklyField.setHorizontalAlignment(SwingConstants.CENTER);
        lastWeeklyField.setText("12/31/2001 12:00:00 AM"); //$NON-NLS-1$
        lastWeeklyField.setMinimumSize(new Dimension(150, 21));
        lastWeeklyField.setPreferredSize(new Dimension(150, 21));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 2;
            c.gridy = 2;
            c.insets = new Insets(0, 5, 0, 5);
            adminPanel.add(lastWeeklyField, c);
        }

        runNowButton.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.RunNow")); //$NON-NLS-1$
        runNowButton.setMargin(new Insets(2, 4, 2, 8));
        runNowButton.setMaximumSize(new Dimension(145, 25));
        runNowButton.setMinimumSize(new Dimension(145, 25));
        runNowButton.setPreferredSize(new Dimension(145, 25));
        // Each button gets its own QClosure listener object, each built with this dialog.
        runNowButton.addActionListener(new QClosure7(this));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 3;
            c.gridy = 1;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.insets = new Insets(0, 0, 5, 6);
            adminPanel.add(runNowButton, c);
        }

        runWeeklyButton.setMnemonic('n');
        runWeeklyButton.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.RunNow2")); //$NON-NLS-1$
        runWeeklyButton.setMargin(new Insets(2, 4, 2, 8));
        runWeeklyButton.setMaximumSize(new Dimension(145, 25));
        runWeeklyButton.setMinimumSize(new Dimension(145, 25));
        runWeeklyButton.setPreferredSize(new Dimension(145, 25));
        runWeeklyButton.addActionListener(new QClosure8(this));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 3;
            c.gridy = 2;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.insets = new Insets(0, 0, 0, 6);
            adminPanel.add(runWeeklyButton, c);
        }

        statisticsLabel.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.StatisticsUpdate")); //$NON-NLS-1$
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = 0;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.weightx = 1.0;
            adminPanel.add(statisticsLabel, c);
        }

        statisticsField.setEditable(false);
        statisticsField.setHorizontalAlignment(SwingConstants.CENTER);
        statisticsField.setText("12/31/2001 12:00:00 AM"); //$NON-NLS-1$
        statisticsField.setMinimumSize(new Dimension(150, 21));
        statisticsField.setPreferredSize(new Dimension(150, 21));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 2;
            c.gridy = 0;
            c.insets = new Insets(0, 5, 0, 5);
            adminPanel.add(statisticsField, c);
        }

        updateNowButton.setMnemonic('u');
        updateNowButton.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.UpdateNow")); //$NON-NLS-1$
        updateNowButton.setMargin(new Insets(2, 4, 2, 8));
        updateNowButton.setMaximumSize(new Dimension(145, 25));
        updateNowButton.setMinimumSize(new Dimension(145, 25));
        updateNowButton.setPreferredSize(new Dimension(145, 25));
        updateNowButton.addActionListener(new QClosure9(this));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 3;
            c.gridy = 0;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.insets = new Insets(0, 0, 0, 6);
            adminPanel.add(updateNowButton, c);
        }
        {
            // adminPanel goes in row 2 of mainPanel; actionPanel uses row 1 and activitiesPanel
            // row 0, so the panels appear on screen in the reverse of the order they are built
            // here.
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 2;
            c.fill = java.awt.GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            mainPanel.add(adminPanel, c);
        }

        actionPanel = new JPanel();
        actionPanel.setBorder(BorderFactory
                .createTitledBorder(Messages.getString("sysact.group.action"))); //$NON-NLS-1$
        actionPanel.setLayout(new GridBagLayout());

        shutdownIcon.setIcon(Icons.shutdownIcon);
        shutdownIcon.setBorder(BorderFactory.createTitledBorder("")); //$NON-NLS-1$
        shutdownIcon.setMaximumSize(new Dimension(35, 35));
        shutdownIcon.setMinimumSize(new Dimension(35, 35));
        shutdownIcon.setPreferredSize(new Dimension(35, 35));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.insets = new Insets(0, 5, 5, 5);
            actionPanel.add(shutdownIcon, c);
        }

        repairDbIcon.setIcon(Icons.repairDbIcon);
        repairDbIcon.setBorder(BorderFactory.createTitledBorder("")); //$NON-NLS-1$
        repairDbIcon.setMaximumSize(new Dimension(35, 35));
        repairDbIcon.setMinimumSize(new Dimension(35, 35));
        repairDbIcon.setPreferredSize(new Dimension(35, 35));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 1;
            c.insets = new Insets(0, 5, 0, 5);
            actionPanel.add(repairDbIcon, c);
        }

        repairDbLabel.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.RepairDB")); //$NON-NLS-1$
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = 1;
            // The repair label spans columns 1 and 2 because row 1 has no countdown field beside
            // it.
            c.gridwidth = 2;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.weightx = 1.0;
            actionPanel.add(repairDbLabel, c);
        }

        shutdownLabel.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.Shutdown")); //$NON-NLS-1$
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = 0;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.weightx = 1.0;
            c.insets = new Insets(0, 0, 5, 0);
            actionPanel.add(shutdownLabel, c);
        }

        // Read-only and right-aligned; shown only while a countdown is running, and its text comes
        // from what run() posts.
        countdownField.setEditable(false);
        countdownField.setHorizontalAlignment(SwingConstants.RIGHT);
        countdownField.setMinimumSize(new Dimension(130, 21));
        countdownField.setPreferredSize(new Dimension(130, 21));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 2;
            c.gridy = 0;
            c.fill = java.awt.GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(0, 10, 1, 5);
            actionPanel.add(countdownField, c);
        }

        // This mnemonic and text match the constructor's non-running branch and are replaced there
        // whenever a countdown is already running.
        initiateButton.setMnemonic('t');
        initiateButton.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.Initiate")); //$NON-NLS-1$
        initiateButton.setMargin(new Insets(2, 4, 2, 8));
        initiateButton.setMaximumSize(new Dimension(125, 25));
        initiateButton.setMinimumSize(new Dimension(125, 25));
        initiateButton.setPreferredSize(new Dimension(125, 25));
        initiateButton.addActionListener(new QClosure10(this));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 3;
            c.gridy = 0;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.insets = new Insets(0, 0, 5, 5);
            actionPanel.add(initiateButton, c);
        }

        repairButton.setMnemonic('p');
        repairButton.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.Repair")); //$NON-NLS-1$
        repairButton.setMargin(new Insets(2, 4, 2, 8));
        repairButton.setMaximumSize(new Dimension(125, 25));
        repairButton.setMinimumSize(new Dimension(125, 25));
        repairButton.setPreferredSize(new Dimension(125, 25));
        repairButton.addActionListener(new QClosure11(this));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 3;
            c.gridy = 1;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.insets = new Insets(0, 0, 0, 5);
            actionPanel.add(repairButton, c);
        }
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 1;
            c.fill = java.awt.GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            mainPanel.add(actionPanel, c);
        }

        activitiesPanel = new JPanel();
        activitiesPanel.setBorder(BorderFactory
                .createTitledBorder(Messages.getString("sysact.group.activities"))); //$NON-NLS-1$
        activitiesPanel.setLayout(new GridBagLayout());

        scheduledActivitiesLabel
                .setText(Messages
                        .getString("dialogs.setup.SystemActivitiesDlg.ScheduledActivities")); //$NON-NLS-1$
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = 0;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.weightx = 1.0;
            activitiesPanel.add(scheduledActivitiesLabel, c);
        }

        demandActivitiesLabel.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.DemandActivities")); //$NON-NLS-1$
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = 1;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.weightx = 1.0;
            c.insets = new Insets(0, 0, 5, 0);
            activitiesPanel.add(demandActivitiesLabel, c);
        }

        demandToggleButton.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.Disable2")); //$NON-NLS-1$
        demandToggleButton.setMargin(new Insets(2, 4, 2, 8));
        demandToggleButton.setMaximumSize(new Dimension(125, 25));
        demandToggleButton.setMinimumSize(new Dimension(125, 25));
        demandToggleButton.setPreferredSize(new Dimension(125, 25));
        demandToggleButton.addActionListener(new QClosure12(this));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 2;
            c.gridy = 1;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.insets = new Insets(0, 0, 0, 5);
            activitiesPanel.add(demandToggleButton, c);
        }

        scheduleToggleButton.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.Disable")); //$NON-NLS-1$
        scheduleToggleButton.setMargin(new Insets(2, 4, 2, 8));
        scheduleToggleButton.setMaximumSize(new Dimension(125, 25));
        scheduleToggleButton.setMinimumSize(new Dimension(125, 25));
        scheduleToggleButton.setPreferredSize(new Dimension(125, 25));
        scheduleToggleButton
                .addActionListener(new QClosure2(this));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 2;
            c.gridy = 0;
            c.anchor = java.awt.GridBagConstraints.WEST;
            c.insets = new Insets(0, 0, 5, 5);
            activitiesPanel.add(scheduleToggleButton, c);
        }

        scheduleIcon.setIcon(Icons.scheduleIcon);
        scheduleIcon.setBorder(BorderFactory.createTitledBorder("")); //$NON-NLS-1$
        scheduleIcon.setMaximumSize(new Dimension(35, 35));
        scheduleIcon.setMinimumSize(new Dimension(35, 35));
        scheduleIcon.setPreferredSize(new Dimension(35, 35));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.insets = new Insets(0, 5, 5, 5);
            activitiesPanel.add(scheduleIcon, c);
        }

        demandIcon.setIcon(Icons.demandIcon);
        demandIcon.setBorder(BorderFactory.createTitledBorder("")); //$NON-NLS-1$
        demandIcon.setMaximumSize(new Dimension(35, 35));
        demandIcon.setMinimumSize(new Dimension(35, 35));
        demandIcon.setPreferredSize(new Dimension(35, 35));
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 1;
            c.insets = new Insets(0, 5, 0, 5);
            activitiesPanel.add(demandIcon, c);
        }
        {
            // activitiesPanel takes row 0 of mainPanel, the top of the three groups.
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.fill = java.awt.GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            mainPanel.add(activitiesPanel, c);
        }
        {
            // mainPanel uses relative grid placement in the content pane, so it lands at column 0
            // row 0 and spans two rows with weight in both directions.
            GridBagConstraints c = new GridBagConstraints();
            c.gridheight = 2;
            c.fill = java.awt.GridBagConstraints.BOTH;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.insets = new Insets(2, 2, 2, 2);
            this.getContentPane().add(mainPanel, c);
        }

        systemButton.setIcon(Icons.systemButtonIcon);
        systemButton.setMnemonic('s');
        systemButton.setText(Messages
                .getString("dialogs.setup.SystemActivitiesDlg.System")); //$NON-NLS-1$
        systemButton.addActionListener(new QClosure3(this));
        {
            // Also placed relatively, so the system button lands next to mainPanel at column 1 row
            // 0.
            GridBagConstraints c = new GridBagConstraints();
            c.fill = java.awt.GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(9, 0, 0, 2);
            this.getContentPane().add(systemButton, c);
        }

        closeButton.setIcon(PictureIcons.cancelButtonIcon);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close")); //$NON-NLS-1$
        closeButton.addActionListener(new QClosure4(this));
        {
            // The close button sits under the system button at column 1 row 1, and its weighty
            // with NORTH anchoring keeps it at the top of the leftover height.
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = 1;
            c.fill = java.awt.GridBagConstraints.HORIZONTAL;
            c.anchor = java.awt.GridBagConstraints.NORTH;
            c.weighty = 1.0;
            c.insets = new Insets(3, 0, 0, 2);
            this.getContentPane().add(closeButton, c);
        }
    }

    /**
     * Stops the countdown loop, then hides and disposes the dialog; unlike the button handlers it
     * does not take actionGuard.
     */
    static void access$200(SystemActivitiesDlg dialog, WindowEvent event) {
        dialog.stopRequested = true;
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Sends action code 5 through RESERVER2; when showError returns anything other than 1, the
     * record's stamp goes to updateProgress with code 103 and the dialog is hidden, otherwise it
     * stays open.
     */
    static void access$300(SystemActivitiesDlg dialog, ActionEvent event) {
        try {
            dialog.actionGuard.enter();
            try {
                dialog.record.action = 5;
                dialog.server.execute(dialog.record, DatedRecord.RESERVER2);
                if (1 != Dialogs.showError(dialog, dialog.record)) {
                    UserSession.Application.updateProgress(dialog.record.stamp, 103);
                    dialog.setVisible(false);
                }
            } catch (Exception exception) {
                ExceptionHandler.handle(exception);
            }
        } catch (ReentryException busy) {
            return;
        } finally {
            dialog.actionGuard.exit();
        }
    }

    /**
     * Asks for options in an ActionOptionsDlg, then sends action code 6 with those options; the
     * dialog closes only if that request passes the same showError check.
     */
    static void access$400(SystemActivitiesDlg dialog, ActionEvent event) {
        try {
            dialog.actionGuard.enter();
            try {
                ActionOptionsDlg optionsDlg = new ActionOptionsDlg(dialog, true);
                optionsDlg.setLocation(GuiUtils.getCenteredLocation(dialog, optionsDlg));
                // The child dialog is registered as pending for the time it is shown and removed
                // again once show() returns.
                dialog.addPendingAction(optionsDlg);
                optionsDlg.show();
                dialog.removePendingAction(optionsDlg);
                // Any result other than 1 sends nothing and leaves the dialog as it is.
                if (optionsDlg.result == 1) {
                    // Only sets bit 0 of options; an unchecked box leaves whatever bits the record
                    // already holds.
                    if (optionsDlg.optionCheckBox.isSelected()) {
                        dialog.record.options |= 1L;
                    }
                    // Non-numeric text makes parseInt throw NumberFormatException, which the inner
                    // catch sends to ExceptionHandler before any request is made.
                    dialog.record.value = Integer.parseInt(optionsDlg.valueField.getText());
                    dialog.record.action = 6;
                    dialog.server.execute(dialog.record, DatedRecord.RESERVER2);
                    if (1 != Dialogs.showError(dialog, dialog.record)) {
                        // On success progress is reported with code 105, unlike the 103 used by
                        // the other two RESERVER2 run actions.
                        UserSession.Application.updateProgress(dialog.record.stamp, 105);
                        dialog.setVisible(false);
                    }
                }
            } catch (Exception exception) {
                ExceptionHandler.handle(exception);
            }
        } catch (ReentryException busy) {
            return;
        } finally {
            dialog.actionGuard.exit();
        }
    }

    /**
     * Same flow as the action 5 handler, but with action code 12; it also reports progress with
     * code 103.
     */
    static void access$500(SystemActivitiesDlg dialog, ActionEvent event) {
        try {
            dialog.actionGuard.enter();
            try {
                dialog.record.action = 12;
                dialog.server.execute(dialog.record, DatedRecord.RESERVER2);
                if (1 != Dialogs.showError(dialog, dialog.record)) {
                    UserSession.Application.updateProgress(dialog.record.stamp, 103);
                    dialog.setVisible(false);
                }
            } catch (Exception exception) {
                ExceptionHandler.handle(exception);
            }
        } catch (ReentryException busy) {
            return;
        } finally {
            dialog.actionGuard.exit();
        }
    }

    /**
     * The initiate button does two jobs: while a countdown runs it aborts it with action code 9,
     * otherwise it opens UWUserInitiateDlg and starts a countdown from the reloaded record.
     */
    static void access$600(SystemActivitiesDlg dialog, ActionEvent event) {
        try {
            dialog.actionGuard.enter();
            ActivityRequest request = new ActivityRequest();
            // Asks the server for the activities that are running; any message in the reply is
            // shown but does not stop the flow.
            dialog.server.execute(request, ActivityRequest.QUERY);
            if (Dialogs.hasMessage(request)) {
                Dialogs.showError(dialog, request);
            }
            // Running activities need a confirmation; an answer of No cancels.
            if (!request.activities.isEmpty()
                    && Dialogs.confirm(dialog,
                    "Some activities are currently runningAre you sure you want to stop ?") == JOptionPane.NO_OPTION) {
                return;
            }
            // A running countdown means this click aborts: after the action 9 request the button
            // goes back to Initiate with mnemonic 't' and the countdown field is hidden.
            if (dialog.remainingTime > 0) {
                dialog.record.action = 9;
                dialog.server.execute(dialog.record, DatedRecord.RESERVER2);
                Dialogs.showError(dialog, dialog.record);
                dialog.initiateButton.setText(Messages.getString("dialogs.setup.SystemActivitiesDlg.Initiate")); //$NON-NLS-1$
                dialog.initiateButton.setMnemonic('t');
                MnemonicSupport.applyButtonMnemonic(dialog.initiateButton);
                dialog.countdownField.setVisible(false);
                // Setting the count to zero makes the countdown thread take its final branch on
                // its next pass instead of needing stopRequested.
                dialog.remainingTime = 0;
                return;
            }
            UWUserInitiateDlg initiateDlg = new UWUserInitiateDlg(dialog, true, dialog.server);
            initiateDlg.setLocation(GuiUtils.getCenteredLocation(dialog, initiateDlg));
            dialog.addPendingAction(initiateDlg);
            initiateDlg.show();
            dialog.removePendingAction(initiateDlg);
            // On confirmation the record is loaded again and its stamp decides, as in the
            // constructor, whether a new countdown starts; for example a stamp of 90 shows
            // 00:01:30 and counts down from there.
            if (initiateDlg.confirmed) {
                dialog.server.execute(dialog.record, DatedRecord.LOAD);
                Dialogs.showError(dialog, dialog.record);
                dialog.remainingTime = dialog.record.stamp;
                if (dialog.remainingTime > 0) {
                    dialog.initiateButton.setText(Messages.getString("dialogs.setup.SystemActivitiesDlg.Abort")); //$NON-NLS-1$
                    dialog.initiateButton.setMnemonic('a');
                    MnemonicSupport.applyButtonMnemonic(dialog.initiateButton);
                    dialog.countdownField.setVisible(true);
                    // Cleared so the new thread's loop runs even if a close or execute() set the
                    // flag earlier.
                    dialog.stopRequested = false;
                    new Thread(dialog).start();
                } else {
                    dialog.initiateButton.setText(Messages.getString("dialogs.setup.SystemActivitiesDlg.Initiate")); //$NON-NLS-1$
                    dialog.initiateButton.setMnemonic('t');
                    MnemonicSupport.applyButtonMnemonic(dialog.initiateButton);
                    dialog.countdownField.setVisible(false);
                }
            } else {
                dialog.actionGuard.exit();
            }
        } catch (ReentryException busy) {
            // ApiException and IOException from any of the requests end the handler quietly; other
            // exceptions are not caught here.
            return;
        } catch (ApiException apiException) {
            return;
        } catch (IOException ioException) {
            return;
        } finally {
            dialog.actionGuard.exit();
        }
    }

    /**
     * Marks the dialog confirmed and closes it; isConfirmed() reports this to the code that opened
     * the dialog.
     */
    static void access$700(SystemActivitiesDlg dialog, ActionEvent event) {
        try {
            dialog.actionGuard.enter();
            dialog.confirmed = true;
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException busy) {
            return;
        } finally {
            dialog.actionGuard.exit();
        }
    }

    /**
     * Flips on-demand activities: action 3 when they are on, action 4 when they are off.
     */
    static void access$800(SystemActivitiesDlg dialog, ActionEvent event) {
        try {
            dialog.actionGuard.enter();
            try {
                if (dialog.demandEnabled) {
                    dialog.record.action = 3;
                } else {
                    dialog.record.action = 4;
                }
                dialog.server.execute(dialog.record, DatedRecord.RESERVER2);
                Dialogs.showError(dialog, dialog.record);
                // The flag flips once execute returns without throwing, whatever showError
                // reports; if execute throws, the catch leaves the flag and the button as they
                // were.
                dialog.demandEnabled = !dialog.demandEnabled;
                // Same text, mnemonic and enabled-state rules the constructor uses for the demand
                // toggle.
                if (dialog.demandEnabled) {
                    dialog.demandToggleButton.setText(Messages
                            .getString("dialogs.setup.SystemActivitiesDlg.Disable2")); //$NON-NLS-1$
                    dialog.demandToggleButton.setMnemonic('i');
                    dialog.demandIcon.setEnabled(true);
                    dialog.demandActivitiesLabel.setEnabled(true);
                } else {
                    dialog.demandToggleButton.setText(Messages
                            .getString("dialogs.setup.SystemActivitiesDlg.Enable2")); //$NON-NLS-1$
                    dialog.demandToggleButton.setMnemonic('l');
                    dialog.demandIcon.setEnabled(false);
                    dialog.demandActivitiesLabel.setEnabled(false);
                }
                MnemonicSupport.applyButtonMnemonic(dialog.demandToggleButton);
            } catch (Exception exception) {
                ExceptionHandler.handle(exception);
            }
        } catch (ReentryException busy) {
            return;
        } finally {
            dialog.actionGuard.exit();
        }
    }

    /**
     * Flips scheduled activities: action 1 when they are on, action 2 when they are off.
     */
    static void access$900(SystemActivitiesDlg dialog, ActionEvent event) {
        try {
            dialog.actionGuard.enter();
            try {
                if (dialog.systemEnabled) {
                    dialog.record.action = 1;
                } else {
                    dialog.record.action = 2;
                }
                dialog.server.execute(dialog.record, DatedRecord.RESERVER2);
                Dialogs.showError(dialog, dialog.record);
                // Flips once execute returns without throwing, just as the demand toggle does, and
                // the button and label follow the new value.
                dialog.systemEnabled = !dialog.systemEnabled;
                if (dialog.systemEnabled) {
                    dialog.scheduleToggleButton.setText(Messages
                            .getString("dialogs.setup.SystemActivitiesDlg.Disable")); //$NON-NLS-1$
                    dialog.scheduleToggleButton.setMnemonic('d');
                    dialog.scheduledActivitiesLabel.setEnabled(true);
                    dialog.scheduleIcon.setEnabled(true);
                } else {
                    dialog.scheduleToggleButton.setText(Messages
                            .getString("dialogs.setup.SystemActivitiesDlg.Enable")); //$NON-NLS-1$
                    dialog.scheduleToggleButton.setMnemonic('e');
                    dialog.scheduledActivitiesLabel.setEnabled(false);
                    dialog.scheduleIcon.setEnabled(false);
                }
                MnemonicSupport.applyButtonMnemonic(dialog.scheduleToggleButton);
            } catch (Exception exception) {
                ExceptionHandler.handle(exception);
            }
        } catch (ReentryException busy) {
            return;
        } finally {
            dialog.actionGuard.exit();
        }
    }

    /**
     * Opens a child dialog for the system actions, picked by UserSession.isRestricted(), and keeps
     * actionGuard held until it closes.
     */
    static void access$1000(SystemActivitiesDlg dialog, ActionEvent event) {
        try {
            dialog.actionGuard.enter();
            try {
                JDialog systemDlg;
                // A restricted session gets the restricted dialog; both kinds are cast to
                // PendingAction so they can be registered while shown.
                if (UserSession.isRestricted()) {
                    systemDlg = new RestrictedSystemOffDlg(dialog, true, dialog.server);
                } else {
                    systemDlg = new ShutdownDialog(dialog, true, dialog.server);
                }
                systemDlg.setLocation(GuiUtils.getCenteredLocation(dialog, systemDlg));
                // Both dialog kinds are cast to PendingAction so they can be registered while
                // shown; a kind that does not implement it would throw ClassCastException, which
                // the inner catch handles.
                dialog.addPendingAction((PendingAction) systemDlg);
                systemDlg.show();
                dialog.removePendingAction((PendingAction) systemDlg);
            } catch (Exception exception) {
                ExceptionHandler.handle(exception);
            }
        } catch (ReentryException busy) {
            return;
        } finally {
            dialog.actionGuard.exit();
        }
    }

    /**
     * Close button: stops the countdown loop, then hides and disposes the dialog without setting
     * confirmed, so isConfirmed() stays false unless the confirming handler already ran.
     */
    static void access$1100(SystemActivitiesDlg dialog, ActionEvent event) {
        try {
            dialog.actionGuard.enter();
            dialog.stopRequested = true;
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException busy) {
            return;
        } finally {
            dialog.actionGuard.exit();
        }
    }
}
