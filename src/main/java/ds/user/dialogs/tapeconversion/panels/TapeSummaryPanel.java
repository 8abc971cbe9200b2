/*
 * Wizard page that shows a read-only summary of a tape conversion session held in a
 * MultiFieldRecord, then writes names back into that record and submits it when the user moves
 * forward. canEnter reads the record's name list and request items and renders them into the
 * summary area. canGoNext reuses the name canEnter extracted, rebuilds the record's comma-joined
 * list from the same request items, executes the record through the ApiManager and reports
 * progress. The two methods share the backupSetNames field, which ties what canGoNext writes to
 * the preceding canEnter call.
 */
package ds.user.dialogs.tapeconversion.panels;

import app.user.UserSession;
import app.userapi.AddressRecord5;
import app.userapi.MultiFieldRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.api.abstractapi.ApiManager;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Wizard page showing a summary of the tape conversion settings.
 */
public final class TapeSummaryPanel extends JPanel implements WizardPage
{
    /**
     * Executes the updated session record in canGoNext, before the error dialog is consulted.
     */
    private ApiManager sessionStore;
    private JPanel descriptionPanel;
    private JScrollPane scrollPane;
    private JTextArea summaryArea;
    /**
     * Parent for the error dialog that canGoNext shows after executing the record.
     */
    private WizardDialog dialogHost;
    /**
     * Shared record that canEnter reads and canGoNext updates. It stays null with the no-argument
     * constructor, so canGoNext then fails inside its try block and returns false, while canEnter
     * throws uncaught.
     */
    private MultiFieldRecord session;
    /**
     * Holds the last comma-separated segment of session.second, captured by canEnter and written
     * back by canGoNext.
     */
    private String backupSetNames;
    
    @Override
    public String getTitle()
    {
        return HelpTopics.tapeConversionSummary;
    }
    
    public TapeSummaryPanel()
    {
        new ReentryGuard();
        // Starts empty so that canGoNext run before canEnter stores an empty string in
        // session.second.
        this.backupSetNames = "";
        
        initComponents();    
    }
    
    /**
     * Wires the page to the shared record, the store that executes it and the dialog that hosts
     * it.
     */
    public TapeSummaryPanel(MultiFieldRecord session,ApiManager sessionStore,WizardDialog dialogHost)
    {
        new ReentryGuard();
        this.backupSetNames = "";
        
        initComponents();
        
        this.session = session;  
        this.sessionStore = sessionStore;
        this.dialogHost = dialogHost;
    }
    
    @Override
    public boolean canGoNext()
    {
        try
        {
            // Writes back the last name that canEnter took from session.second.
            session.second = backupSetNames;            
            // session.first is rebuilt from scratch as a comma-joined list of the request items'
            // city values. A name is added only when it differs from the previous item's, so
            // cities X, X, Y, X give "X,Y,X".
            session.first = "";
            
            // Because the starting value is empty, a leading item whose city is empty adds nothing
            // to the list.
            String BsName = "";
            
            for (int i=0; i < session.requestItems.size(); i++)
            {
                AddressRecord5 a = (AddressRecord5)session.requestItems.get(i);
                
                if (BsName.compareTo(a.city)!=0)
                {
                    BsName = a.city;
                    if (session.first.length() != 0)
                        session.first += ",";
                    
                    session.first += BsName;
                }
            }
            
            // The executed record is handed to Dialogs.showError, and a return of 1 keeps the
            // wizard on this page by refusing to advance.
            sessionStore.execute(session, session.FLAGS_1);
            int gotoPage = Dialogs.showError(dialogHost, session);
            if (gotoPage == 1)
                return false;
            
            long recordID = session.recordId;
            
            // Progress is reported against the record's id only after execution has passed the
            // error check.
            UserSession.Application.updateProgress(recordID, 146);
            
            return true;
        }
        catch(Exception e)
        {
            // Any failure, including a missing record, is reported and blocks moving to the next
            // page.
            ExceptionHandler.handle(e);

            return false;
        }
    }
    
    @Override
    public boolean canGoBack()
    {
        // Going back needs no validation, and applyPage likewise has nothing to save.
        return true;
    }
    
    @Override
    public boolean applyPage()
    {
        return true;
    }
    
    /** Builds the summary text shown on this page. */
    @Override
    public boolean canEnter() {
        // Keeps only the text after the last comma, so "A,B,C" becomes "C". A string with no comma
        // is kept whole, and a trailing comma leaves an empty name.
        backupSetNames = session.second;
        int index = backupSetNames.lastIndexOf(",");
        if(index >= 0)
            backupSetNames = backupSetNames.substring(index+1);
        
        // Header lines come from message templates filled with the extracted name, session.third
        // and session.path, followed by the DirList heading.
        String blmSessionStr = "";
        blmSessionStr += Messages.format("dialogs.tapeconv.panels.TCSummary.BackupSetName",
                                                 "", "    ", backupSetNames);
        blmSessionStr += Messages.format("dialogs.tapeconv.panels.TCSummary.BLMSession",
                                                 "", "    ", session.third);
        blmSessionStr += Messages.format("dialogs.tapeconv.panels.TCSummary.TargetPath",
                                                 "", "    ", session.path);        
        blmSessionStr += Messages.format("dialogs.tapeconv.panels.TCSummary.DirList", "");
        
        String BsName = "";
        
        // Items are treated as grouped by city. Each time an item's city differs from the previous
        // item's, a heading formatted from its country field is added. Every item's street
        // follows, indented by four spaces, so a city that reappears later gets a second heading.
        for (int i=0; i < session.requestItems.size(); i++)
        {
            AddressRecord5 a = (AddressRecord5)session.requestItems.get(i);
            
            if (BsName.compareTo(a.city)!=0)
            {
                BsName = a.city;
                
                blmSessionStr += Messages.format("dialogs.tapeconv.panels.TCSummary.BSName",
                                                 a.country);
            }
            
            blmSessionStr += "    " + a.street + "\n";
        }

        // Replaces any text from an earlier visit, so re-entering the page rebuilds the summary
        // from the current record.
        summaryArea.setText(blmSessionStr);

        return true;
    }
    
    @Override
    public String getPageDescription()
    {
        return Messages.getString("dialogs.tapeconversion.panels.TCSummary.Title");
    }
    
    @Override
    public JComponent getPanel()
    {
        return this;
    }
    
    @Override
    public void execute()
    {
    }
    
    /**
     * Builds a titled panel holding a borderless scroll pane around the summary area. The panel
     * sits at grid cell (0,1), spans two columns and takes all extra space, while the text area
     * fills the scroll pane.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;
        
        new ButtonGroup();
        descriptionPanel = new javax.swing.JPanel();
        scrollPane = new JScrollPane();
        summaryArea = new javax.swing.JTextArea();
        
        setLayout(new java.awt.GridBagLayout());
        
        descriptionPanel.setLayout(new java.awt.GridBagLayout());
        
        descriptionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.tapeconversion.panel.TCSummary.Description")));
        descriptionPanel.setAutoscrolls(true);
        descriptionPanel.setFocusable(false);

        scrollPane.setBorder(null);
        
        // The area is read-only, wraps at word boundaries and is transparent so the titled panel's
        // background shows through.
        summaryArea.setEditable(false);
        summaryArea.setFont(new java.awt.Font("Microsoft Sans Serif", java.awt.Font.PLAIN, 12));
        summaryArea.setLineWrap(true);
        summaryArea.setWrapStyleWord(true);
        summaryArea.setOpaque(false);
        scrollPane.setViewportView(summaryArea);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        descriptionPanel.add(scrollPane, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
        add(descriptionPanel, gridBagConstraints);
        
    }
    
}
