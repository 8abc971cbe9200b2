/*
 * Wizard page where the user picks an Exchange database file and a transaction log folder on the
 * mailbox server through remote browse dialogs, then writes the choices into the shared
 * RestoreOptions. canEnter shows the server name and sets the Next button's state. Each browse
 * button runs its dialog under the host dialog's lock with the glass pane shown. Picking a
 * database can also fill in the log folder when a Logs folder holding .log files sits beside it.
 * canGoNext checks both paths, resolves each one through a service request and stores the results,
 * the change flag and the option bits in options.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.ExtraPage;
import app.userapi.AddressBlock;
import app.userapi.ComponentRecord;
import app.userapi.DirectoryEntry;
import app.userapi.DirectoryListing;
import app.userapi.UserProfile2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import user.dialogs.restore.panels.SelectDirectoryDialog4;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Wizard page for Exchange mailbox granular restore; allows user to
 * specify .edb mailbox database file and transaction logs path.
 */
public final class ExchangeMailboxPanel2 extends BasePage2
{
    /**
     * Shared restore settings. The browse dialogs and service requests read server and context
     * values from it, and canGoNext writes the user's choices back into it.
     */
    RestoreOptions options;
    ApiManager     serviceApi;

    /**
     * Host wizard. It supplies the lock, the glass pane and the Next button state;
     * updateNavigation and both browse handlers use it without a null check.
     */
    WizardDialog      dialogHost;
    private JButton              browseEdbButton;
    private JButton              browseLogButton;
    private JCheckBox            reuseExistingCheckBox;
    private JCheckBox            validateDatabaseCheckBox;
    private JPanel               spacerPanel;
    private JLabel               edbFileLabel;
    private JLabel               logPathLabel;
    private JLabel               mailboxServerLabel;
    /**
     * Read-only path fields. In this class they are filled only by the browse handlers, and their
     * text decides whether Next is enabled.
     */
    JTextField              edbFileField;
    JTextField              logPathField;
    private JTextField           mailboxServerField;

    public ExchangeMailboxPanel2(ApiManager serviceApi, UserProfile2 userProfile, WizardDialog dialogHost, RestoreOptions options)
    {
        // Components are created before any layout or listener code, because the handlers and
        // setLabelFor refer to components placed later.
        mailboxServerLabel = new JLabel();
        mailboxServerField = new JTextField();
        reuseExistingCheckBox = new JCheckBox();
        validateDatabaseCheckBox = new JCheckBox();
        spacerPanel = new JPanel();
        edbFileLabel = new JLabel();
        edbFileField = new JTextField();
        browseEdbButton = new FlatButton();
        logPathLabel = new JLabel();
        logPathField = new JTextField();
        browseLogButton = new FlatButton();

        // Grid rows: 0 is the server name, 1 the database file, 2 the log path, 4 and 5 the check
        // boxes, and 7 the spacer. GridBagLayout gives the unused rows 3 and 6 no height, so the
        // order of the add calls does not affect placement.
        setLayout(new GridBagLayout());

        mailboxServerLabel.setText(Messages.getString("exchange.server.granular.restore.mailbox.server.name"));
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(mailboxServerLabel, gridBagConstraints);

        mailboxServerField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(mailboxServerField, gridBagConstraints);

        // Reuse starts checked and validate starts unchecked, so the default pollInterval written
        // by canGoNext is 1.
        reuseExistingCheckBox.setSelected(true);
        reuseExistingCheckBox.setText(Messages.getString("exchange.server.granular.restore.reuse.existing"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        add(reuseExistingCheckBox, gridBagConstraints);

        validateDatabaseCheckBox.setText(Messages.getString("exchange.server.granular.restore.validate.database"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 10, 5, 5);
        add(validateDatabaseCheckBox, gridBagConstraints);

        GroupLayout spacerPanelLayout = new GroupLayout(spacerPanel);
        spacerPanel.setLayout(spacerPanelLayout);
        spacerPanelLayout.setHorizontalGroup(
                spacerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGap(0, 600, Short.MAX_VALUE)
                );
        spacerPanelLayout.setVerticalGroup(
                spacerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGap(0, 166, Short.MAX_VALUE)
                );
        // The spacer is the only cell with weighty, so it takes all spare vertical space and keeps
        // the input rows at the top of the page.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(spacerPanel, gridBagConstraints);

        edbFileLabel.setLabelFor(browseEdbButton);
        edbFileLabel.setText(Messages.getString("exchange.server.granular.restore.select.edbfile"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(edbFileLabel, gridBagConstraints);

        edbFileField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(edbFileField, gridBagConstraints);

        browseEdbButton.setText(">>");
        browseEdbButton.setMargin(new Insets(2, 5, 2, 5));
        browseEdbButton.setMaximumSize(new Dimension(50, 20));
        browseEdbButton.setMinimumSize(new Dimension(50, 20));
        browseEdbButton.setPreferredSize(new Dimension(50, 20));
        browseEdbButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                try
                {
                    // The shared lock keeps a second browse from starting while this one is open;
                    // a ReentryException goes to the catch below, which returns.
                    lock.enter();
                    dialogHost.getGlassPane().setVisible(true);
                    String targetPath;
                    String edbpath;
                    String dir;
                    
                    // Browse dialog for the database file, given the server and context values
                    // from options and the pattern "*.edb" as its last argument.
                    SelectDirectoryDialog4 dlg = new SelectDirectoryDialog4(dialogHost, true, serviceApi, options.mailboxDatabase, options.context.level, options.logPath, options.context.description, options.recoveryFolder, options.mailboxDatabase, options.systemPath, null, "*.edb");
                    dlg.setTitle(Messages.getString("dialogs.select.file.title"));
                    dlg.setLocationRelativeTo(dialogHost);
                    // The dialog is registered as a pending action with the host only while it is
                    // shown, and it is removed again right after show returns.
                    dialogHost.addPendingAction(dlg);
                    dlg.show();
                    dialogHost.removePendingAction(dlg);
                    // A result of 1 means a path was confirmed; any other result leaves both
                    // fields as they were.
                    if (dlg.getResult() == 1)
                    {
                        targetPath = dlg.getSelectedFullPath(); 
                        if (targetPath != null && targetPath.length() != 0)
                        {
                            edbFileField.setText(targetPath);
                            edbFileField.setCaretPosition(0);
                            edbFileField.setToolTipText(targetPath);
                            // Next is re-evaluated at once with the new database path. The Logs
                            // lookup below may still fill the log path and evaluate it again.
                            updateNavigation();
                            //----- check whether a Logs folder exists next to the selected database
                            edbpath = targetPath.substring(0, targetPath.lastIndexOf("\\"));
                            // The Logs lookup runs only when the parent folder is named "file" in
                            // any letter case; every other folder just re-evaluates Next.
                            if(edbpath.toLowerCase().endsWith("\\file"))
                            {
                                // try to reach the folder content
                                String path;
                                
                                // Directory listing request; rating, label, description and owner
                                // carry the fixed network name and the context values from
                                // options.
                                DirectoryListing item = new DirectoryListing();
                                item.rating = 0;
                                item.label =  "Microsoft Windows Network";
                                item.description = options.logPath;
                                item.owner = options.recoveryFolder;

                                // get the share name
                                dir = edbpath.substring(0, edbpath.length() - "\\file".length());
                                // The Java literals make a UNC pattern, for example
                                // \\SERVER\share\*.*, where SERVER is options.mailboxDatabase.
                                item.code = "\\\\" + options.mailboxDatabase + "\\" + dir + "\\*.*";
                                // Now check if the Logs directory Exists 
                                boolean exists = false;
                                try
                                {
                                    serviceApi.execute(item, DirectoryListing.REQUEST_KIND);

                                    // If the listing reports a message, it is shown and the
                                    // handler returns; the finally block still releases the lock
                                    // and hides the glass pane.
                                    if (Dialogs.hasMessage(item))
                                    {
                                        Dialogs.reportError(ExchangeMailboxPanel2.this, item);
                                        return;
                                    }

                                    // Searches the entries returned in responseItems for a folder
                                    // named "Logs", ignoring case, and stops at the first match.
                                    for(int i = 0; i < item.responseItems.size(); i++)
                                    {
                                        DirectoryEntry rec = (DirectoryEntry) item.responseItems.get(i);
                                        if(rec.name.equalsIgnoreCase("Logs"))
                                        {
                                            exists = true;
                                            break;
                                        }
                                    }
                                }
                                catch (Exception exc)
                                {
                                    // Any failure of the request or of the loop is passed to the
                                    // shared handler, and the log path is left unchanged.
                                    ExceptionHandler.handle(exc);
                                    return;
                                }                

                                if(exists)
                                {
                                    // Second request, this time for the *.log files in the Logs
                                    // folder, for example \\SERVER\share\Logs\*.log. Its fields
                                    // carry the same options values as the listing, under other
                                    // names.
                                    AddressBlock blkItem = new AddressBlock();
                                    blkItem.floor = 0;
                                    blkItem.postalCode = "Microsoft Windows Network";
                                    blkItem.city = options.recoveryFolder;
                                    blkItem.country = options.mailboxDatabase;
                                    blkItem.phone = options.logPath;
                                    blkItem.note = options.systemPath;
                                    blkItem.street = "\\\\" + options.mailboxDatabase + "\\" + dir + "\\Logs" + "\\*.log";

                                    try
                                    {
                                        serviceApi.execute(blkItem, AddressBlock.firstTag);
                                    }
                                    catch (Exception excp)
                                    {
                                        ExceptionHandler.handle(excp);
                                        return;
                                    }
                                    // If the log request reports a message, the log path is left
                                    // unchanged and nothing is shown to the user.
                                    if(Dialogs.hasMessage(blkItem))
                                    {
                                    }
                                    else
                                    {
                                        // Only a Logs folder with at least one .log file is taken.
                                        // The log field then gets the share-relative path
                                        // "share\Logs", not the UNC form.
                                        if(blkItem.responseItems.size() > 0) // not empty log path
                                        {
                                            path = dir;
                                            dir = path + "\\Logs";
                                            logPathField.setText(dir);
                                            logPathField.setCaretPosition(0);
                                            logPathField.setToolTipText(dir);
                                            updateNavigation();
                                        }
                                    }
                                }
                                else
                                {
                                    // No Logs folder was found, so Next is evaluated with whatever
                                    // log path was already there.
                                    updateNavigation();
                                }
                            }
                            else
                            {
                                updateNavigation();
                            }
                        }
                    }
                }
                catch (ReentryException ex)
                { 
                    return;
                }
                finally
                {
                    lock.exit();
                    dialogHost.getGlassPane().setVisible(false);
                }
            }  
        });                                            
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        add(browseEdbButton, gridBagConstraints);

        logPathLabel.setLabelFor(browseLogButton);
        logPathLabel.setText(Messages.getString("exchange.server.granular.restore.select.logpath"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(logPathLabel, gridBagConstraints);

        logPathField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(logPathField, gridBagConstraints);

        browseLogButton.setText(">>");
        browseLogButton.setMargin(new Insets(2, 5, 2, 5));
        browseLogButton.setMaximumSize(new Dimension(50, 20));
        browseLogButton.setMinimumSize(new Dimension(50, 20));
        browseLogButton.setPreferredSize(new Dimension(50, 20));
        browseLogButton.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                try
                {
                    // Same lock and glass pane rules as the database button. The dialog here gets
                    // no file pattern and no title.
                    lock.enter();
                    dialogHost.getGlassPane().setVisible(true);
                    String targetPath;
                    
                    SelectDirectoryDialog4 dlg = new SelectDirectoryDialog4(dialogHost, true, serviceApi, options.mailboxDatabase, options.context.level, options.logPath, options.context.description, options.recoveryFolder, options.mailboxDatabase, options.systemPath, null);
                    dlg.setLocationRelativeTo(dialogHost);
                    dialogHost.addPendingAction(dlg);
                    dlg.show();
                    dialogHost.removePendingAction(dlg);
                    if (dlg.getResult() == 1)
                    {
                        // Unlike the database path, the chosen log path is stored without setting
                        // the caret or a tooltip.
                        targetPath = dlg.getSelectedFullPath(); 
                        if (targetPath != null && targetPath.length() != 0)
                        {
                            logPathField.setText(targetPath);
                            updateNavigation();
                        }
                    }
                }
                catch (ReentryException ex)
                { 
                    return;
                }
                finally
                {
                    lock.exit();
                    dialogHost.getGlassPane().setVisible(false);
                }
            }  
        });                  
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        add(browseLogButton, gridBagConstraints);

        // The handlers read serviceApi, dialogHost and options only when a button fires, so
        // assigning them after the listeners are added is enough.
        this.serviceApi = serviceApi;
        this.dialogHost = dialogHost;
        this.options = options;
        // With no host, lock keeps whatever value BasePage2 gives it.
        if(this.dialogHost != null)
            lock = dialogHost.getLock();
    }

    /**
     * Asks the service to resolve the first segment of a share-relative path on the mailbox
     * server. It returns the resolved name followed by the rest of the path, or an empty string
     * when the request fails, reports a message or returns no entries.
     */
    private String resolveServerName(String serverName)
    {
        // Request fields carry context values from options. sequence 0 and rating 1 are fixed for
        // this lookup.
        ExtraPage item = new ExtraPage();
        item.owner = options.logPath;
        item.label = options.recoveryFolder;
        item.description =  options.context.description;
        item.count =  options.context.level;
        item.note = options.systemPath;
        item.sequence = 0;
        item.rating = 1;
        // The server prefix is used as it is when options.mailboxDatabase already starts with two
        // backslashes; otherwise two backslashes are added. Either way the code has the form
        // \\SERVER\.
        if(options.mailboxDatabase.indexOf("\\\\") == 0)
            item.code = options.mailboxDatabase + "\\";
        else
            item.code = "\\\\" + options.mailboxDatabase + "\\";
        // A backslash is appended so that indexOf always finds one. "share\dir\db.edb" gives
        // "share", and "share" on its own also gives "share".
        String str = serverName + "\\";

        str = str.substring(0, str.indexOf("\\"));
        item.code += str;
        try
        {
            serviceApi.execute(item, ExtraPage.KIND_THREE);
        }
        catch (Exception exc)
        {
            ExceptionHandler.handle(exc);
            return "";
        }    
        // Errors are reported against the host dialog. The empty result still reaches canGoNext,
        // which stores it.
        if (Dialogs.hasMessage(item))
        {
            Dialogs.reportError(dialogHost, item);
            return "";
        }
        if(item.responseItems.size() > 0) 
        {
            // Only the first returned entry is used.
            ComponentRecord rec = item.getEntry(0);
            str = rec.name;
            // For "share\dir\db.edb", a resolved name of "X" gives "X\dir\db.edb". A separator is
            // inserted between the name and the remainder.
            if(serverName.indexOf("\\") >= 0)
                str += "\\" + serverName.substring(serverName.indexOf("\\") + 1);
            return str;
        }
        return "";
    }

    /**
     * Enables Next only when both path fields are non-empty; a blank field in either place
     * disables it.
     */
    final void updateNavigation()
    {
        String edbPath = edbFileField.getText();
        String logPath = logPathField.getText();

        if (edbPath.length() == 0 || logPath.length() == 0)
        {
            dialogHost.setNextEnabledDelayed(false);
        }
        else
            dialogHost.setNextEnabledDelayed(true);
    }

    @Override
    public final boolean canEnter()
    {
        // The server field is refreshed from options each time the page is entered, so a server
        // changed on an earlier page shows up here.
        mailboxServerField.setText(options.mailboxDatabase);
        updateNavigation();
        return true;
    }

    @Override
    public final boolean canGoNext()
    {
        String edbPath = edbFileField.getText();
        String logPath = logPathField.getText();
        String serverName = "";
        String remoteServerName = "";

        // An empty path blocks leaving the page and moves focus to the matching browse button,
        // since the fields themselves cannot be edited.
        if (edbPath.length() == 0) 
        {
            GuiUtils.requestFocusDelayed(browseEdbButton);
            return false;
        }
        if (logPath.length() == 0) 
        {
            GuiUtils.requestFocusDelayed(browseLogButton);
            return false;
        }

        // Both paths are resolved again every time Next is pressed, which means two service
        // requests per press.
        serverName = resolveServerName(edbPath);
        remoteServerName = resolveServerName(logPath);

        // options is rewritten and autoMount set only when a path or a resolved name differs from
        // the stored values. When nothing changed, autoMount keeps its current value.
        if (!edbPath.equals(options.logFile) ||
            !serverName.equals(options.tempPath) || 
            !logPath.equals(options.checkpointFile) ||
            !remoteServerName.equals(options.resultPath))
        {
            options.autoMount = true;
            options.logFile = edbPath;
            options.tempPath = serverName;
            options.checkpointFile = logPath;
            options.resultPath = remoteServerName;
        }
        // pollInterval is rebuilt from scratch as a bit set: validate adds 2 and reuse adds 1, so
        // both checked gives 3 and neither gives 0.
        options.pollInterval = 0;
        if(validateDatabaseCheckBox.isSelected())
            options.pollInterval |= 2; // validate database
        if(reuseExistingCheckBox.isSelected())
            options.pollInterval |= 1; // reuse existing
        return true;
    }

	@Override
    public final String getPageDescription()
    {
        return Messages.getString("exchange.server.granular.restore.select.files");
    } 

	/**
	 * The title is a HelpTopics constant, while the description above comes from Messages.
	 */
	@Override
    public final String getTitle()
    {
          return HelpTopics.vssExchangeGranularRestoreSelectEdbFile;
    } 
}
