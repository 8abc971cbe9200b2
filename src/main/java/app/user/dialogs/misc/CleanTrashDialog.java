/*
 * Shows a modal dialog where the user picks a trash path and a number of days to keep, then sends
 * a clean-up request through the server API. The main constructor installs a glass pane, then
 * calls loadSettings before loadPaths: both clear the path list, so the paths must be loaded last.
 * loadSettings reads the stored keep-days value into the spinner, and loadPaths fills the combo
 * box from a header request. The OK handler sends the selected path and day count as a body
 * request and hands the returned operation id to the application's progress tracking. OK and
 * Cancel share one reentry guard, and the glass pane covers the dialog during each server call.
 */
package app.user.dialogs.misc;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.EventBatch;
import app.userapi.FileInfoRecord;
import app.userapi.NamedCounter;
import app.userapi.UserProfile8;
import ds.util.GlassPane;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Dialog to clean up trash folders.
 */
public final class CleanTrashDialog extends QueuedDialog {

    /** Detects reentry to critical sections */
    ReentryGuard operationGuard = new ReentryGuard();

    private FlatButton cancelButton;
    private FlatButton okButton;
    private JLabel keepDaysLabel;
    private JLabel daysLabel;
    private JLabel pathLabel;

    JComboBox pathBox;

    NumericSpinner keepDaysField;
	
	/**
	 * Installed only by the three-argument constructor; shown around every server call to block
	 * input.
	 */
	GlassPane glassPane = new GlassPane();
	ApiManager serverApi;
	/**
	 * Default used when no stored value is found; loadSettings may overwrite it and then raises it
	 * to at least minKeepDays.
	 */
	private int keepDays = 30;
	private int minKeepDays = 1;	
	
    /**
     * Builds only the layout: no server API is set, and no settings or paths are loaded.
     */
    public CleanTrashDialog() {
    	
        // Initialize dialog components
        initialize();

        // Handle packing
        pack();

    }

	public CleanTrashDialog(
		Frame frame, 
		boolean remote, 
		ApiManager serverApi
	){
		
		super(frame, true);

		this.serverApi = serverApi;

        // Initialize dialog components
        initialize();

        // Handle packing
        pack();
		
		// Must come after initialize so the glass pane sits over the finished content pane.
		setGlassPane(glassPane);
		
		loadSettings();
	    loadPaths();
	    // An empty path list leaves OK disabled, so the OK handler never reads a null selection.
	    okButton.setEnabled(pathBox.getItemCount() > 0);
	    okButton.setFocusable(pathBox.getItemCount() > 0);

	}

	@Override
	public final String getHelpTopic() {
		
		return HelpTopics.cleanLocalOnlyTrash;
		
	}

    /**
     * Instantiate the dialog
     */
    private void initialize() {

        new ButtonGroup();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        pathBox = new JComboBox();
        pathLabel = new JLabel();
        keepDaysLabel = new JLabel();
        keepDaysField = new NumericSpinner();
        daysLabel = new JLabel();

        setTitle(Messages.getString("dialogs.misc.CleanTrash.Title")); //$NON-NLS-1$
        setResizable(false);
        addWindowListener(
            new java.awt.event.WindowAdapter() {
                public final void windowClosing(java.awt.event.WindowEvent e) {
                    setVisible(false);
                    dispose();
                }
            }
        );

        getContentPane().setLayout(new GridBagLayout());

        okButton.setIcon(Icons.OK);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok")); //$NON-NLS-1$
        okButton.setMargin(new Insets(10, 14, 5, 14));
        okButton.addActionListener(
            new java.awt.event.ActionListener() {
                public final void actionPerformed(java.awt.event.ActionEvent e) {
					
					// Rejects the value before any server call; the message shows the spinner's
					// current bounds cast to int, so after loadSettings the lower bound is 1
					// rather than 7.
					if(!keepDaysField.isValueValid()){
						
						Dialogs.showMessage(
							CleanTrashDialog.this, 
							Messages.format(
								"Please_enter_interger_range", 
								String.valueOf((int)keepDaysField.getMinimum()),
								String.valueOf((int)keepDaysField.getMaximum())
							)
						);
	                    keepDaysField.requestFocus();
						return;
						
					}
					
					glassPane.setVisible(true);
	                try{
	                	
	                	// Throws ReentryException if another guarded handler is still running; the
	                	// catch below then returns quietly.
	                	operationGuard.enter();

						FileInfoRecord fir= new FileInfoRecord();
						// The selected path travels in text and the keep-days count in sequence,
						// truncated from the spinner's double value, so 30.0 is sent as 30.
						fir.text = pathBox.getSelectedItem().toString();
						fir.sequence = (long)keepDaysField.getValue();

						try{
							serverApi.execute(
								fir, 
								FileInfoRecord.BODY_INFO
							);
							if (!Dialogs.hasMessage(fir)) {
								
								// On success the server returns the operation id in checksum, and
								// it is passed on for progress tracking.
								long opId = fir.checksum;
								
								JavaUserAdvanced app = UserSession.Application;
                                app.updateProgress(opId, 160);
                                
							}
							else{
								
								Dialogs.reportError(CleanTrashDialog.this, fir);
								
							}
							
						} 
						catch (Exception anyEx) {
							ExceptionHandler.handle(anyEx);
						}					

						// The dialog is hidden but not disposed, even after an error report or a
						// handled exception.
						CleanTrashDialog.this.setVisible(false);
	                }
	                catch(ReentryException reEx){
	                    return;
	                }
	                finally{
	                	// Runs on every path, including a reentry rejection, so the glass pane
	                	// never stays visible.
	                	operationGuard.exit();
		   				glassPane.setVisible(false);
	                }
					
                }
            }
        );

        GridBagConstraints gridBagConstraints15;
        gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 2;
        gridBagConstraints15.gridy = 4;
        gridBagConstraints15.anchor = GridBagConstraints.EAST;
        // The weight lets OK's column take the spare width, and the EAST anchor keeps OK next to
        // Cancel in row 4.
        gridBagConstraints15.weightx = 1.0D;
        gridBagConstraints15.insets = new Insets(5, 0, 10, 0);
        getContentPane().add(okButton, gridBagConstraints15);

        cancelButton.setIcon(Icons.CANCEL);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel")); //$NON-NLS-1$
        cancelButton.setMargin(new Insets(10, 14, 5, 14));
        cancelButton.addActionListener(
            new java.awt.event.ActionListener() {
                public final void actionPerformed(java.awt.event.ActionEvent e) {

					glassPane.setVisible(true);
	                try{
	                	// The same guard as OK, so Cancel has no effect while a clean request is
	                	// running.
	                	operationGuard.enter();
						CleanTrashDialog.this.setVisible(false);
		                CleanTrashDialog.this.dispose();
	                }
	                catch(ReentryException reEx){
	                    return;
	                }
	                finally{
	                	operationGuard.exit();
		   				glassPane.setVisible(false);
	                }
                }
            }
        );

        GridBagConstraints gridBagConstraints16;
        gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 3;
        gridBagConstraints16.gridy = 4;
        gridBagConstraints16.anchor = GridBagConstraints.EAST;
        gridBagConstraints16.insets = new Insets(5, 10, 10, 10);
        getContentPane().add(cancelButton, gridBagConstraints16);

        pathBox.setMaximumRowCount(20);
        pathBox.setMinimumSize(new Dimension(300, 25));
        pathBox.setPreferredSize(new Dimension(300, 25));

        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        // The combo box spans columns 1 to 3 of row 1, to the right of its label in column 0.
        gridBagConstraints3.gridwidth = 3;
        gridBagConstraints3.gridheight = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.ipadx = 0;
        gridBagConstraints3.ipady = 0;
        gridBagConstraints3.insets = new Insets(2, 2, 0, 15);
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        gridBagConstraints3.weightx = 1.0;
        getContentPane().add(pathBox, gridBagConstraints3);

        pathLabel.setLabelFor(pathBox);

        //$NON-NLS-1$
        pathLabel.setText(
            Messages.getString("dialogs.misc.CleanTrash.LabelPath")
        );

        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(5, 15, 5, 5);
        getContentPane().add(pathLabel, gridBagConstraints4);

        keepDaysLabel.setLabelFor(keepDaysField);
        keepDaysLabel.setText(
        	//$NON-NLS-1$
            Messages.getString("dialogs.misc.CleanTrash.LabelKeepDays")
        );

        // The keep-days label, spinner and days label set no gridx or gridy, so GridBagLayout
        // places them by its relative rules instead of fixed cells.
        GridBagConstraints gridBagConstraints10;
        gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        gridBagConstraints10.insets = new Insets(25, 15, 5, 5);
        getContentPane().add(keepDaysLabel, gridBagConstraints10);

        keepDaysField.setMaximumSize(new Dimension(70, 20));
        // Initial lower bound of 7 only; loadSettings replaces it with minKeepDays when the
        // settings load succeeds.
        keepDaysField.setMinimum(7.0d);
        keepDaysField.setMinimumSize(new Dimension(70, 20));
        keepDaysField.setText("30");
        keepDaysField.setMaxIntegerDigitsValue(3);
		
        GridBagConstraints gridBagConstraints11;
        gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.insets = new Insets(25, 2, 5, 5);
        getContentPane().add(keepDaysField, gridBagConstraints11);

        daysLabel.setText(
            Messages.getString("dialogs.misc.CleanTrash.LabelDays")
        );

        GridBagConstraints gridBagConstraints12;
        gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.anchor = GridBagConstraints.WEST;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.insets = new Insets(25, 5, 5, 5);
        getContentPane().add(daysLabel, gridBagConstraints12);

    }
	
	/**
	 * Asks the server for a header listing of trash entries, sorts them, and puts their names into
	 * the combo box, selecting the first one. An error reply is reported but processing goes on
	 * with whatever responseItems holds; an exception is handled and leaves the box as it stands.
	 */
	private void loadPaths(){

		glassPane.setVisible(true);
        try{

			FileInfoRecord fir = new FileInfoRecord();
			serverApi.execute(
				fir, 
				FileInfoRecord.HEADER_INFO
			);
			if(Dialogs.hasMessage(fir)){
				Dialogs.reportError(CleanTrashDialog.this, fir);
			}

			pathBox.removeAllItems();
			Collections.sort(
				fir.responseItems, 
				new Comparator(){
					public int compare(Object o1, Object o2){
						NamedCounter d1 = (NamedCounter)o1;
						NamedCounter d2 = (NamedCounter)o2;
						int cmp = 0;
						// Counts are compared only when at least one entry has a count of zero;
						// otherwise cmp stays 0 and names decide. For counts 0 and 5, 0 compares
						// lower, so the zero-count entry comes first; for counts 3 and 8, the
						// names alone set the order.
						if(
							(d1.count==0) ||
							(d2.count==0) 
						){
							cmp = new Long(d1.count).compareTo(new Long(d2.count));
						}
						if(cmp==0){
							return d1.name.compareTo(d2.name);
						}
						return cmp;
					}
				}
			);
			for(int i=0; i<fir.responseItems.size(); i++ ){
				
				pathBox.addItem(
					((NamedCounter)fir.responseItems.get(i)).name
				);
				
			}
			if( fir.responseItems.size() > 0){
				pathBox.setSelectedIndex(0);
			}
        }
        catch(Exception anyEx){
			ExceptionHandler.handle(anyEx);
			return;
        }
        finally{
			glassPane.setVisible(false);
        }
	}

	/**
	 * Fetches the user's event batch and takes the keep-days value from the first matching entry,
	 * then applies it to the spinner. If parsing fails, the exception handler runs before
	 * setMinimum and setValue, so the spinner keeps the minimum of 7 and the text "30" from
	 * initialize.
	 */
	private void loadSettings(){

		glassPane.setVisible(true);
        try{

			EventBatch userEventBatch = new EventBatch();
			serverApi.execute(
				userEventBatch, 
				EventBatch.KIND_TAIL
			);
			if(Dialogs.hasMessage(userEventBatch)){
				Dialogs.reportError(CleanTrashDialog.this, userEventBatch);
			}

			// The list is cleared here too, so loadPaths must run afterwards to fill it.
			pathBox.removeAllItems();

			for(int i=0; i<userEventBatch.responseItems.size(); i++ ){
				
				UserProfile8 eventObject = ((UserProfile8)userEventBatch.responseItems.get(i));
				// entry holding the configured number of days to keep
				if( eventObject.createdAt == 572L ){
					// The summary must be a plain integer string; anything else throws
					// NumberFormatException, which is caught below.
					keepDays = Integer.parseInt(eventObject.summary);
					break;
				}
				
			}
			// Clamps stored values under the minimum: a stored "0" becomes 1.
			if( minKeepDays > keepDays ){
				keepDays = minKeepDays;
			}
			
			// Replaces the minimum of 7 from initialize with 1, so stored values from 1 to 6 pass
			// validation.
			keepDaysField.setMinimum(((double)minKeepDays));
			keepDaysField.setValue(((double)keepDays));
			
        }
        catch(Exception anyEx){
			ExceptionHandler.handle(anyEx);
			return;
        }
        finally{
			glassPane.setVisible(false);
        }
	}
}
