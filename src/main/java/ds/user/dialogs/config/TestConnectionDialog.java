/*
 * Runs a connection test for one user in a modal window and shows its progress and outcome.
 * Callers set the api and call setRequest before the window opens. On opening, the dialog
 * registers itself with UserSession, bumps the shared request counter and sends a ProfileRecord2
 * carrying the user id and that counter through the api. Response text later comes into
 * parseResponse, which keeps only replies stamped with the current counter, appends their body to
 * messageText and updates the fields on the Swing event thread. Closing the window or pressing the
 * exit button unregisters the dialog and disposes it.
 */
package ds.user.dialogs.config;

import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.ProfileRecord2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.Scanner;
import java.util.regex.MatchResult;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class TestConnectionDialog extends QueuedDialog
	{
	/**
	 * Set only by the three-argument constructor. The default constructor leaves it null, so the
	 * execute call on opening then throws and the exception goes to ExceptionHandler.
	 */
	ApiManager api ;
	/**
	 * Set by setRequest and read when the window opens.
	 */
	long requestId ;
	String sourceName ;
	
	/**
	 * Shared by every instance. Each opening increments it, and parseResponse accepts only
	 * responses whose STAMP equals its current value, so replies to an earlier request are
	 * dropped.
	 */
	static long requestCounter = 0 ;
	
	/**
	 * Filled in by parseResponse. It turns true once an accepted response has a nonzero LAST
	 * value.
	 */
	boolean hasResult = false ;
	/**
	 * Mirrors the SUCCEED value of the latest accepted response.
	 */
	boolean succeeded = false ;
	/**
	 * Collects the body of every accepted response for the life of this dialog; nothing shown here
	 * clears it.
	 */
	String messageText = "" ;
	
	@Override
	public final String getHelpTopic()
		{
		return HelpTopics.testSystemConnection ;
		}
	
	//----------------------------------------------------------------
	// constructor
	//----------------------------------------------------------------
	public TestConnectionDialog()
		{
		super() ;
		new ReentryGuard() ;
		
		initialize();
		pack() ;
		
		return ;
		}
	
	public TestConnectionDialog(Dialog owner, boolean modal, ApiManager api)
		{
		// Passes true to the superclass, so this dialog is always created modal.
		super(owner, true) ;
		new ReentryGuard() ;
		initialize();
		
		// Assigned after initialize, which does not read it.
		this.api = api ;
		pack();
		
		return ;
		}
	
	//----------------------------------------------------------------
	// parameters for the request
	//----------------------------------------------------------------
	public final void setRequest(long userId, String userName)
		{
		// Must run before the window opens, because formWindowOpened reads both values. userId
		// becomes the record's user id and userName fills the entry field.
		this.requestId = userId ;
		this.sourceName = userName ;
		
		return ;
		}
	

    private FlatButton exitButton;
    private JLabel entryLabel;
    private JLabel statusLabel;
    private JLabel messageLabel;
    private JPanel dataPanel;
    private JScrollPane messageScrollPane;
    JTextArea messageArea;
    JTextField statusField;
	JTextField entryField;
    

    /**
     * Builds the form on a GridBagLayout. Rows with an explicit gridy hold the status row (1), the
     * message label (2), the message area spanning two columns (3) and the exit button (7).
     */
    private void initialize() 
    {
        dataPanel = new javax.swing.JPanel();
        entryLabel = new javax.swing.JLabel();
        statusLabel = new javax.swing.JLabel();
        messageLabel = new javax.swing.JLabel();
        messageScrollPane = new javax.swing.JScrollPane();
        messageArea = new javax.swing.JTextArea();
        exitButton = new widgets.beans.FlatButton();
        entryField = new javax.swing.JTextField();
        statusField = new javax.swing.JTextField();

        setTitle("");

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        getContentPane().setLayout(new java.awt.GridBagLayout());

        dataPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        dataPanel.setLayout(new java.awt.GridBagLayout());

        entryLabel.setLabelFor(entryField);
        entryLabel.setText(Messages.getString("dialog.config.TestConnection.LabelEntry"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        dataPanel.add(entryLabel, gridBagConstraints1);

        statusLabel.setLabelFor(statusField);
        statusLabel.setText(Messages.getString("dialog.config.TestConnection.LabelStatus"));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        dataPanel.add(statusLabel, gridBagConstraints2);

        messageLabel.setLabelFor(messageArea);
        messageLabel.setText(Messages.getString("dialog.config.TestConnection.LabelMessage"));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints3.insets = new java.awt.Insets(5, 5, 5, 5);
        dataPanel.add(messageLabel, gridBagConstraints3);

        // The minimum size keeps the message area usable when the dialog is shrunk.
        messageScrollPane.setMinimumSize(new java.awt.Dimension(360, 200));
        messageScrollPane.setPreferredSize(new java.awt.Dimension(420, 200));

        messageArea.setEditable(false);
        messageScrollPane.setViewportView(messageArea);

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        gridBagConstraints4.insets = new java.awt.Insets(5, 5, 5, 5);
        dataPanel.add(messageScrollPane, gridBagConstraints4);

        exitButton.setIcon(Icons.EXIT);
        exitButton.setText(Messages.getString("button.exit"));
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        // Rows 4 to 6 hold no component, so GridBagLayout gives them no height and the button sits
        // just under the message area, across both columns.
        gridBagConstraints5.gridy = 7;
        gridBagConstraints5.gridwidth = 2;
        gridBagConstraints5.insets = new java.awt.Insets(10, 6, 10, 6);
        dataPanel.add(exitButton, gridBagConstraints5);

        entryField.setEditable(false);
        entryField.setMinimumSize(new java.awt.Dimension(86, 20));
        entryField.setPreferredSize(new java.awt.Dimension(180, 23));

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.insets = new java.awt.Insets(5, 5, 5, 5);
        dataPanel.add(entryField, gridBagConstraints6);

        statusField.setEditable(false);
        statusField.setMinimumSize(new java.awt.Dimension(86, 20));
        statusField.setPreferredSize(new java.awt.Dimension(180, 20));

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.insets = new java.awt.Insets(5, 5, 5, 5);
        dataPanel.add(statusField, gridBagConstraints7);

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 1.0;
        gridBagConstraints8.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(dataPanel, gridBagConstraints8);

    }

    final void closeDialog()
    	{
		// The session reference is cleared before disposal, so the session no longer holds this
		// dialog once it is gone.
		UserSession.setTestConnectionDialog((TestConnectionDialog) null) ;
		
		setVisible(false);
		dispose();
		}

    private void formWindowClosing(java.awt.event.WindowEvent evt)
        {
		closeDialog();
		return;
	}

    private void formWindowOpened(java.awt.event.WindowEvent evt) 
    	{
    	// register this dialog with the session
    	UserSession.setTestConnectionDialog(this) ;
    	    	
    	// The status reads "in progress" until parseResponse sees a response with a nonzero LAST
    	// value.
    	this.entryField.setText(sourceName);
    	this.statusField.setText(Messages.getString("dialogs.logs.table.in.progress"));
        
    	try
    		{
    		long userId = this.requestId ;
    		// Pre-increment, so the first test sends 1. That same value is what parseResponse
    		// later compares STAMP against.
    		long messageId = ++requestCounter ;
    		
    		ProfileRecord2 rec = new ProfileRecord2() ;
	    	rec.userId = userId ;
	    	// The score field carries the request stamp rather than a score, so replies can be
	    	// matched back to this request.
	    	rec.score = messageId ;
	    	
	    	this.api.execute(rec,ProfileRecord2.TYPE_FULL) ;
	    	// If Dialogs.showError returns 1 for the record, the dialog closes at once; any other
	    	// result keeps it open.
	    	if ( Dialogs.showError(this,rec) == 1)
	    		closeDialog();
	    	
	    	return ;
    		}
    	
    	catch (Exception e)
    		{
    		// Any exception from the request, including one from a null api, ends up here and the
    		// dialog stays open.
    		ExceptionHandler.handle(e);
    		}
    	
    	return; 
    	}

    
	private void exitButtonActionPerformed(ActionEvent event)
    	{
		closeDialog();
		return ;
		}
    
    
    //----------------------------------------------------------------
	// parse a response to the test request
	//----------------------------------------------------------------
	public final void parseResponse(String response)
		{		
		// Expects a first line such as LAST=1, STAMP=5, SUCCEED=0 followed by the message body.
		// Without a newline, indexOf gives -1 and substring throws; without the pattern, match
		// throws. Both cases go to ExceptionHandler.
		try
			{
			long isLast = 0 ;
			long serialId = -1 ;
			long succeed = 0 ;
			
			String head = response.substring(0,response.indexOf('\n')) ;
			// The tail starts at the newline itself, so each appended body begins with a line
			// break.
			String tail = response.substring(response.indexOf('\n')) ;
		    
		    // findInLine ignores the delimiter, so only the pattern decides the match.
		    Scanner s = new Scanner(head).useDelimiter("\\d*\\d*\\d*");
		    s.findInLine("LAST=(\\d+), STAMP=(\\d+), SUCCEED=(\\d+)");
	        MatchResult result = s.match();
	        // The pattern always has three groups, so groupCount is 3 and all three values are
	        // parsed.
	        if ( result.groupCount() > 0)
	        	isLast = new Long (result.group(1)) ;
	        if ( result.groupCount() >= 2)
	            serialId = new Long (result.group(2)) ;
	        if ( result.groupCount() >= 3)
	            succeed = new Long (result.group(3)) ;
	        
	        // Example: with requestCounter at 5, a head of LAST=1, STAMP=5, SUCCEED=0 is kept,
	        // while STAMP=4 from an earlier opening returns here unchanged.
	        if ( serialId != requestCounter)
	        	return ;
	        
	        // record the message
	        if ( isLast == 0)
	        	this.messageText += tail ;
	        else this.messageText += tail ;
	        
	        // With the example above, hasResult becomes true and succeeded false, so the status
	        // will show the failed message.
	        this.hasResult = ( isLast != 0) ? true : false ;
	        this.succeeded = ( succeed != 0) ? true : false ;
	        
	        // The task reads messageText, hasResult and succeeded when it runs, not when it is
	        // created. A later response processed before then will already be reflected.
	        final Runnable task = new Runnable()
        		{
    			public void run()
    		         {
    	        	this.hTest.messageArea.setText(hTest.messageText);
    	        	if ( hasResult)
    	        		{
    	        		if ( succeeded)
    	        			this.hTest.statusField.setText(Messages.getString("dialog.config.TestConnection.StatusSucceed"));
    	        		else this.hTest.statusField.setText(Messages.getString("dialog.config.TestConnection.StatusFailed"));
    	        		} 
    		         }
    		    
    		    private TestConnectionDialog hTest ;
    		        
    		    public Runnable setTester(TestConnectionDialog x)
    		    	{
    		    	this.hTest = x ;
    		    	return this ;
    		    	}
	        	}.setTester(this) ;
	        	
             // Queued on the Swing event thread, where the text area and status field are updated.
             SwingUtilities.invokeLater(task) ;
	        }
			
		catch (Exception e)
			{
			ExceptionHandler.handle(e) ;
			}
		
		return ;
		}
	
	} // eof-class
