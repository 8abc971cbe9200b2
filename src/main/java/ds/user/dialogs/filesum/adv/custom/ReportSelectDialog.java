/*
 * Builds a modal dialog that lists the available reports in a checkbox table, shows the selected
 * report's icon, description and option panel, and starts report generation on a background
 * thread. The constructor fills the shared table model with either eleven or seven report objects,
 * depending on compact mode, and registers the dialog as each report's progress listener so their
 * status text lands in the status field. Pressing Generate validates the option panel of every
 * checked report, asks for a target directory, disables the controls, sets the generating flag and
 * starts the generator thread. While that flag is set the dialog will not hide or close, and the
 * close button cancels every report instead; ReportFinishTask later re-enables the controls and
 * clears the flag.
 */
package ds.user.dialogs.filesum.adv.custom;

import app.user.UserSession;
import ds.user.dialogs.filesum.adv.custom.report.AccessReport;
import ds.user.dialogs.filesum.adv.custom.report.AccessReportPanel;
import ds.user.dialogs.filesum.adv.custom.report.DistributionReport;
import ds.user.dialogs.filesum.adv.custom.report.DuplicateFilesReport;
import ds.user.dialogs.filesum.adv.custom.report.DuplicatesCsvReport;
import ds.user.dialogs.filesum.adv.custom.report.ExchangeSizeReport;
import ds.user.dialogs.filesum.adv.custom.report.GrowthReport;
import ds.user.dialogs.filesum.adv.custom.report.GrowthReportPanel;
import ds.user.dialogs.filesum.adv.custom.report.IndexReport;
import ds.user.dialogs.filesum.adv.custom.report.LargestFilesReport;
import ds.user.dialogs.filesum.adv.custom.report.OwnerReport;
import ds.user.dialogs.filesum.adv.custom.report.PartitionSizeReport;
import ds.user.dialogs.filesum.adv.custom.report.ShareUsageReport;
import ds.user.dialogs.filesum.adv.custom.report.SqlSizeReport;
import ds.user.table.filesum.adv.custom.CustomReportTableModel;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 *  Dialog for selecting reports to generate.
 */
public final class ReportSelectDialog extends QueuedDialog implements ProgressListener
{
	/**
	 * Table model shared by the table and by every report, which all receive it in their
	 * constructors. Its row i holds reports[i], because both are filled in the same order, so the
	 * Generate loop can pair model.isChecked(i) with reports[i].
	 */
	CustomReportTableModel model = new CustomReportTableModel();
	
	/**
	 * Set in the constructor before queryDate runs, because queryDate sends its schedule request
	 * through this object.
	 */
	ApiManager api = null;
	/**
	 * Index order must match the model rows; its length, 11 or 7, also picks which entry of
	 * enabledFlags is forced off.
	 */
	ReportItem reports[]=null;
	/**
	 * Kept apart from reports: it is not added to the table and the close button does not cancel
	 * it; the Generate handler uses it to report a directory that cannot be accessed.
	 */
	IndexReport reportLog = null;	
	/**
	 * Package-visible so ReportFinishTask can clear it through access$600; while true, setVisible,
	 * the window-close handler and the close button refuse to hide or dispose the dialog.
	 */
	boolean generating = false;
	/**
	 * Read once at construction, so switching compact mode later does not change an open dialog's
	 * report list.
	 */
	private boolean compactMode = UserSession.isCompactMode();
	/**
	 * Initial checkbox value for each table row, by index; eleven entries cover the full list, and
	 * the compact list uses only the first seven.
	 */
	private boolean[] enabledFlags = {true,true,true,true,true,true,true,true,true,true,false};
	/**
	 * One date instance, fixed at construction and shared by the access and growth reports.
	 */
	private Date date;
	
	@Override
	public String getHelpTopic() {
		return HelpTopics.R;
	}
	
	/**
	 * Builds only the widgets: no reports are added to the model, and api, reports and date stay
	 * null.
	 */
	public ReportSelectDialog()
  {
    initComponents();
    pack();
  }
	
	public ReportSelectDialog(Frame parentWindow, boolean isItemSelected, ApiManager api)
  {
    super(parentWindow,true);
    
  	// keep variable
    this.api = api;
    
	// get date passed to the access and growth reports
	date = queryDate();
	// Each report needs the model, so it is created first; the access report also receives this
	// dialog, and the growth report the api manager, both with the same date.
	reportLog = new IndexReport(model);
	if (!compactMode){
    	reports = new ReportItem[11];
    	reports[0] = new ShareUsageReport(model);
    	reports[1] = new LargestFilesReport(model);
    	reports[2] = new DuplicateFilesReport(model);
    	reports[3] = new OwnerReport(model);
    	reports[4] = new DistributionReport(model);
    	reports[5] = new PartitionSizeReport(model);
    	reports[6] = new AccessReport(this, model, date);
    	reports[7] = new GrowthReport(api, model, date);
    	reports[8] = new SqlSizeReport(model);
    	reports[9] = new ExchangeSizeReport(model);
    	reports[10] = new DuplicatesCsvReport(model);
	}else{
		reports = new ReportItem[7];
		reports[0] = new ShareUsageReport(model);
		reports[1] = new LargestFilesReport(model);
		reports[2] = new DuplicateFilesReport(model);
		reports[3] = new DistributionReport(model);
		reports[4] = new AccessReport(this, model, date);
		reports[5] = new GrowthReport(api, model, date);
    	reports[6] = new DuplicatesCsvReport(model);	
	}
	//always disable the DuplicatesCSV file report
	enabledFlags[reports.length-1] = false;
	
	// The listener is registered before the item is added, and setValueAt on column 0 sets that
	// row's checkbox from enabledFlags.
	for (int i=0;i<reports.length;i++){
		reports[i].addListener(this);
		model.addItem(reports[i]);
		model.setValueAt(enabledFlags[i], i, 0);
	}
	
	//build the window...
    initComponents();	
    this.pack();	
    // Set after pack so listScroll already has its laid-out width; with a 240 pixel wide scroll
    // pane the name column gets 216 pixels beside the 20 pixel checkbox column, and
    // AUTO_RESIZE_OFF keeps the table from overriding these widths.
    reportTable.getColumnModel().getColumn(0).setPreferredWidth(20);
    reportTable.getColumnModel().getColumn(1).setPreferredWidth(listScroll.getWidth() - 24);
	// Rebuilds the detail area only when the selection has settled, so dragging through rows does
	// not recreate option panels on every intermediate step.
	reportTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
    	public void valueChanged(ListSelectionEvent e){
    		if (!e.getValueIsAdjusting()){
    			initialize();
    		}
    	}
    });
	// Opens with the first report selected; the explicit initialize afterwards refreshes the
	// detail area even if no selection event reaches the listener.
	reportTable.getSelectionModel().setSelectionInterval(0,0);
    initialize();

  }
    
    /**
     * Refreshes the detail area for the selected row: it empties previewHolder, shows the row's
     * icon and description, and adds the row's option panel at index 0 only when the report says
     * it is included. With no selected row (-1) the icon and text are cleared and the holder stays
     * empty.
     */
    public void initialize()
    {
    	int row = reportTable.getSelectedRow();
    	// Removes every child, including descScroll, which initComponents placed there, so after
    	// the first refresh the holder only ever contains an option panel or nothing.
    	Component[] children = previewHolder.getComponents();
    	int c = 0;
    	while ( c < children.length ) {
    		previewHolder.remove(children[c]);
    		c++;
    	}
    	if (row < 0){
    		previewButton.setIcon(null);
    		descText.setText("");
    	}else{
    		previewButton.setIcon(model.getItem(row).getIcon());
    		// previewButton is permanently disabled, so Swing paints the disabled icon; setting it
    		// to the same icon keeps it from being greyed out.
    		previewButton.setDisabledIcon(model.getItem(row).getIcon());
    		descText.setText(model.getItem(row).getInformation());
    		if (model.getItem(row).isIncluded()){
    		previewHolder.add(model.getItem(row).createPanel(this), 0);
    		}
    	}
    	// Children were removed and added after layout, so the holder must be revalidated and
    	// repainted before the change shows.
    	previewHolder.revalidate();
    	previewHolder.repaint();
    	descText.invalidate();
    	descText.repaint();
    	// Reapplied because the newly created option panel brings its own labels and buttons.
    	MnemonicSupport.applyMnemonics(this);
    }
    
    /**
     * Selects the given row and rebuilds the detail area like initialize. The rebuild is done here
     * as well because selecting a row that is already selected fires no change event, so the
     * listener alone would leave the panel untouched after a failed validation.
     */
    private void selectRow(int row){
    	reportTable.setRowSelectionInterval(row, row);
    	Component[] children = previewHolder.getComponents();
    	int c = 0;
    	while ( c < children.length ) {
    		previewHolder.remove(children[c]);
    		c++;
    	}
    	if (row < 0){
    		previewButton.setIcon(null);
    		descText.setText("");
    	}else{
    		previewButton.setIcon(model.getItem(row).getIcon());
    		previewButton.setDisabledIcon(model.getItem(row).getIcon());
    		descText.setText(model.getItem(row).getInformation());
    		if (model.getItem(row).isIncluded()){
    		previewHolder.add(model.getItem(row).createPanel(this), 0);
    		}
    	}
    	previewHolder.revalidate();
    	previewHolder.repaint();
    	descText.invalidate();
    	descText.repaint();
    	MnemonicSupport.applyMnemonics(this);
    	
    }
    
    //Component initialization
    private void initComponents()  
    {
      java.awt.GridBagConstraints gridBagConstraints4;
      java.awt.GridBagConstraints gridBagConstraints6;
      java.awt.GridBagConstraints gridBagConstraints8;
      java.awt.GridBagConstraints gridBagConstraints10;
      java.awt.GridBagConstraints gridBagConstraints11;
      java.awt.GridBagConstraints gridBagConstraints12;
      java.awt.GridBagConstraints gridBagConstraints13;
      java.awt.GridBagConstraints gridBagConstraints14;
      java.awt.GridBagConstraints gridBagConstraints15;
      java.awt.GridBagConstraints gridBagConstraints16;
      java.awt.GridBagConstraints gridBagConstraints19;
      java.awt.GridBagConstraints gridBagConstraints20;
      java.awt.GridBagConstraints gridBagConstraints22;

        // Creates every widget before any layout step, because the listeners and constraints below
        // refer to the fields.
        generateButton   = new FlatButton();
        closeButton      = new FlatButton();
        shareLevelPanel  = new javax.swing.JPanel();
        shareNote        = new javax.swing.JTextPane();
        statusPanel      = new javax.swing.JPanel();
        statusLabel      = new javax.swing.JLabel();
        statusField      = new javax.swing.JTextField();
        reportsPanel     = new javax.swing.JPanel();
        detailPanel      = new javax.swing.JPanel();
        previewButton    = new javax.swing.JButton();
        previewHolder    = new javax.swing.JPanel();
        descScroll       = new javax.swing.JScrollPane();
        descText         = new javax.swing.JTextPane();
        listScroll       = new javax.swing.JScrollPane();
        reportTable      = new JTable();
        packageCheckBox  = new javax.swing.JCheckBox();

        setTitle(Messages.getString("dialogs.filesum.adv.custom.ReportSelect.title"));
        setMinimumSize(new java.awt.Dimension(652, 500));
        setName(Messages.getString("dialogs.filesum.adv.custom.ReportSelect.FormName"));
        setResizable(false);
			  // Ignores the window's close request while generating, so the dialog stays open
			  // until the generator finishes.
			  this.addWindowListener(new java.awt.event.WindowAdapter()
	      {
	         public void windowClosing(java.awt.event.WindowEvent e)
	         {
	        	 if (!generating){
		         setVisible(false);
		         dispose();
	        	 }
	        }
	     });
        // Content rows of the grid: row 0 holds the reports panel, row 1 the share note, row 2 the
        // package checkbox, and row 3 the status field, Generate and close buttons in columns 0 to
        // 2.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        generateButton.setIcon(PictureIcons.okIcon);
        generateButton.setMnemonic('g');
        generateButton.setText(Messages.getString("dialogs.filesum.adv.custom.ReportSelect.Generate"));
        generateButton.addActionListener(new java.awt.event.ActionListener()
        {
        	public void actionPerformed(java.awt.event.ActionEvent e)
          {
        		//check modle and validate all required fields, if missing
        		//set the focus and return
        		for (int i=0;i<reports.length;i++){
        			// Only rows that are checked and whose report is included are validated; the
        			// first failure selects that row and returns, so no directory is asked for and
        			// no thread starts.
        			if (model.isChecked(i)){
        				if (reports[i].isIncluded()){
        					// A fresh option panel is created for each checked report and the
        					// checks run against it.
        					JPanel panel = reports[i].createPanel(ReportSelectDialog.this);
        					if (!GuiUtils.validateInputs(panel)){
        						// Selecting the failing row fires the selection listener, which
        						// shows that report's panel; validateRanges is then called on the
        						// panel that failed the check.
        						reportTable.changeSelection(i, 0, false, false);
        						GuiUtils.validateRanges(panel, false);
        						return;
        					}else{
        						//perform any more in depth validations
        						if (panel instanceof AccessReportPanel){
        							if (!((AccessReportPanel)panel).validateIntervals()){
        	        					selectRow(i);
        	        					return;
        	        				}
        						}else if (panel instanceof GrowthReportPanel){
        							if (!((GrowthReportPanel)panel).validateStartDate()){
        	        					selectRow(i);
        	        					return;
        	        				}
        						}
        					}
        				}
        			}
        		}
        		
        	    //have user choose where to put reports
            	JFileChooser chooser = new JFileChooser();
                chooser.setDialogTitle(Messages.getString("dialogs.filesum.adv.custom.ReportSelect.SelectSaveDir"));
                chooser.setFileHidingEnabled(true);
                // Only a directory can be chosen, because each report writes its own file into it.
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int retval = chooser.showSaveDialog(ReportSelectDialog.this);
                if (retval == JFileChooser.APPROVE_OPTION){
                	// An approved dialog with no selected file is treated as an unreachable
                	// directory: the message is shown, sent to the index report, and generation is
                	// not started.
                	if (chooser.getSelectedFile() == null){
                		String error = Messages.getString("dialogs.filesum.adv.custom.ReportSelect.CantAccess");
                		Dialogs.showMessage(ReportSelectDialog.this, error);
                		reportLog.fireProgress(error);
                		return;
                	}
                	//create the save directory object
                	String rootDir = chooser.getSelectedFile( ).getAbsolutePath( );
                	// A missing directory is created with all its parents before the generator
                	// writes into it.
                	File f = new File(rootDir);
                	if (!f.exists()){
                		f.mkdirs();
                	}
                	//pass to report generator
                	String rdir = rootDir;
                	String zname  = null;
                	// With packaging on, the archive goes inside the chosen directory and is named
                	// after the session user, for example directory out and user name u give out,
                	// the separator, then u.zip; with packaging off zname stays null.
                	if (packageCheckBox.isSelected()){
                	   zname =  rootDir + File.separator + UserSession.userName + ".zip";
                	}
                	//disable button(s), table and check box before
                	//starting the generator thread
                	generateButton.setEnabled(false);
                    reportTable.setEnabled(false);
                	packageCheckBox.setEnabled(false);
                	closeButton.setText(Messages.getString("dialogs.filesum.adv.custom.ReportSelect.Stop"));
                	MnemonicSupport.applyButtonMnemonic(closeButton);
                	// Set before start so that, once the thread runs, the close button already
                	// cancels instead of closing and setVisible refuses to hide the dialog.
                	generating = true;
                	
    		    	// The generator is a Thread subclass started with the dialog, the thread name,
    		    	// the archive name, the directory path twice and the dialog again as progress
    		    	// listener.
    		    	Thread t = new DClosure6( ReportSelectDialog.this,  Messages.getString("dialogs.filesum.adv.custom.ReportSelect.ReportGenerator"), zname, rdir, rootDir, ReportSelectDialog.this);
                	t.start();
                }else{
                	//do nothing - user hit cancel
                }
        	}
        });
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(generateButton, gridBagConstraints4);

        closeButton.setIcon(PictureIcons.cancelButtonIcon);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e){

        	  // While generating, close asks every report to cancel; each exception is swallowed
        	  // so one failing cancel does not stop the remaining reports from being cancelled,
        	  // and the dialog stays open.
        	  if (generating){
        		  for (int i=0;i<reports.length;i++){
        			  try{
        				  reports[i].cancel();        				  
        			  }catch (Exception ex){
        				  //consume any exceptions
        			  }
        		  }
        	  }else{
            	  // Only reached when idle; setVisible also checks the flag, so hiding is never
            	  // attempted during a run.
            	  setVisible(false);
                  dispose();
        	  }
        	}
        });
        gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(closeButton, gridBagConstraints6);

        shareLevelPanel.setLayout(new java.awt.GridBagLayout());

        shareNote.setEditable(false);
        // Grey, non-opaque and not focusable, so the note reads as a label rather than an input
        // field.
        shareNote.setBackground(new java.awt.Color(204, 204, 204));
        shareNote.setText(Messages.getString("dialogs.filesum.adv.custom.ReportSelect.ShareLevelSubReport"));
        shareNote.setMinimumSize(new java.awt.Dimension(400, 45));
        shareNote.setOpaque(false);
        shareNote.setPreferredSize(new java.awt.Dimension(200, 45));
        shareNote.setRequestFocusEnabled(false);
        gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 1.0;
        shareLevelPanel.add(shareNote, gridBagConstraints8);

        gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.gridwidth = 3;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints10.insets = new java.awt.Insets(0, 6, 0, 6);
        getContentPane().add(shareLevelPanel, gridBagConstraints10);

        statusPanel.setLayout(new java.awt.GridBagLayout());

        statusLabel.setText(Messages.getString("dialogs.filesum.adv.custom.ReportSelect.Status"));
        statusPanel.add(statusLabel, new java.awt.GridBagConstraints());

        statusField.setEditable(false);
        gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.insets = new java.awt.Insets(0, 7, 0, 0);
        statusPanel.add(statusField, gridBagConstraints11);

        gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 3;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(statusPanel, gridBagConstraints12);

        reportsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Messages.getString("dialogs.filesum.adv.custom.ReportSelect.SelectReports")));
        reportsPanel.setMinimumSize(new java.awt.Dimension(640, 350));
        reportsPanel.setPreferredSize(new java.awt.Dimension(640, 350));
        reportsPanel.setLayout(new java.awt.GridBagLayout());

        detailPanel.setLayout(new java.awt.GridBagLayout());

        previewButton.setBorder(null);
        previewButton.setEnabled(false);
        previewButton.setMaximumSize(new java.awt.Dimension(64, 64));
        previewButton.setMinimumSize(new java.awt.Dimension(64, 64));
        previewButton.setPreferredSize(new java.awt.Dimension(64, 64));
        // The button only displays the report icon; it is disabled and its action does nothing.
        previewButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
            }
        });

        gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints13.insets = new java.awt.Insets(5, 5, 5, 5);
        detailPanel.add(previewButton, gridBagConstraints13);

        // BorderLayout lets the one option panel placed at index 0 fill the whole holder.
        previewHolder.setMaximumSize(new java.awt.Dimension(300, Short.MAX_VALUE));
        previewHolder.setMinimumSize(new java.awt.Dimension(350, 300));
        previewHolder.setPreferredSize(new java.awt.Dimension(350, 250));
        previewHolder.setLayout(new java.awt.BorderLayout());

        // Only shows until the first initialize call removes every child of the holder.
        previewHolder.add(descScroll, java.awt.BorderLayout.CENTER);

        gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.gridwidth = 2;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.weighty = 1.0;
        gridBagConstraints14.insets = new java.awt.Insets(5, 5, 5, 5);
        detailPanel.add(previewHolder, gridBagConstraints14);

        // Disabled and non-editable, the description pane is display-only; its foreground colour
        // sets the text apart from the grey background.
        descText.setEditable(false);
        descText.setBackground(new java.awt.Color(204, 204, 204));
        descText.setBorder(null);
        descText.setForeground(new java.awt.Color(102, 102, 153));
        descText.setEnabled(false);
        descText.setMaximumSize(new java.awt.Dimension(220, Integer.MAX_VALUE));
        descText.setMinimumSize(new java.awt.Dimension(220, 60));
        descText.setOpaque(false);
        descText.setPreferredSize(new java.awt.Dimension(220, 60));
        gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.insets = new java.awt.Insets(5, 5, 5, 5);
        detailPanel.add(descText, gridBagConstraints15);

        gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 1;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints16.weightx = 1.0;
        reportsPanel.add(detailPanel, gridBagConstraints16);

        listScroll.setMaximumSize(new java.awt.Dimension(240, 250));
        listScroll.setMinimumSize(new java.awt.Dimension(240, 250));
        listScroll.setPreferredSize(new java.awt.Dimension(240, 250));
        // The table reads its checkbox and name columns directly from the shared model.
        reportTable.setModel(model);
        reportTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        listScroll.setViewportView(reportTable);
        gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 0;
        gridBagConstraints19.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints19.weighty = 1.0;
        gridBagConstraints19.insets = new java.awt.Insets(5, 5, 5, 5);
        reportsPanel.add(listScroll, gridBagConstraints19);

        gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 0;
        gridBagConstraints20.gridwidth = 3;
        gridBagConstraints20.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints20.weightx = 1.0;
        gridBagConstraints20.weighty = 1.0;
        gridBagConstraints20.insets = new java.awt.Insets(6, 6, 6, 6);
        getContentPane().add(reportsPanel, gridBagConstraints20);

        packageCheckBox.setMnemonic('P');
        // Packaging into one archive is on by default.
        packageCheckBox.setSelected(true);
        packageCheckBox.setText(Messages.getString("dialogs.filesum.adv.custom.ReportSelect.PackageAllRpt"));
        gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 2;
        gridBagConstraints22.gridwidth = 3;
        gridBagConstraints22.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints22.insets = new java.awt.Insets(0, 5, 0, 5);
        getContentPane().add(packageCheckBox, gridBagConstraints22);

        pack();

    }

    /*
     * overriding to avoid setting visible while generating is running
     */
    @Override
    public void setVisible(boolean flag){
    	// Blocks both showing and hiding during a run, which covers every path that would close
    	// the dialog, including the close button and window close handlers.
    	if (generating){
    		return;
    	}
    	super.setVisible(flag);
    }
    
     /**
      * Package-visible widgets below are the ones ReportFinishTask and DisablePanelTask change
      * from outside the class.
      */
     javax.swing.JButton closeButton;
     private javax.swing.JTextPane descText;
     private javax.swing.JScrollPane descScroll;
     private javax.swing.JPanel detailPanel;
     javax.swing.JButton generateButton;
     private javax.swing.JScrollPane listScroll;
     javax.swing.JCheckBox packageCheckBox;
     private javax.swing.JButton previewButton;
     private javax.swing.JPanel previewHolder;
     JTable reportTable;
     javax.swing.JPanel reportsPanel;
     private javax.swing.JLabel statusLabel;
     private javax.swing.JTextField statusField;
     private javax.swing.JPanel statusPanel;
     private javax.swing.JPanel shareLevelPanel;
     private javax.swing.JTextPane shareNote;

	@Override
	public void onProgress(String status) {
		// Receives status text from every report, since each registered this dialog as its
		// listener in the constructor.
		statusField.setText(status);		
	}
	
    /*
     * Shows or hides the Share Level sub-reports note.
     * @param - boolean visible
     */
    public void setShareNoteVisible(boolean visible){
    	// Lets callers outside this class hide the share note, which sits in its own row of the
    	// dialog.
    	shareNote.setVisible(visible);
    }
    /*
     * Enables or disables all child components of the given panel.
     * @param panel used to hold input fields
     * @param state used to set enabled state of the child components
     *  where true == enabled and false == disabled.
     */
    public void setPanelEnabled(JPanel panel, boolean state){
    	// Collects every descendant first, then enables or disables each one; the panel itself
    	// keeps its own state, and DisablePanelTask and ReportFinishTask use this on reportsPanel.
    	ArrayList children = new ArrayList();
    	collectChildren(panel, children);
    	for (int i=0;i<children.size();i++){
    		((Component)children.get(i)).setEnabled(state);
    	}
    }
    /*
     * Recursive method for collecting all the children of the root parent
     * @param root parent
     * @param container of children
     */
    private void collectChildren(JComponent root, ArrayList children){
    	// Depth-first: each child is added before its own children, and only JComponent children
    	// are searched further, so descendants of plain AWT containers are not collected.
    	for (int i=0;i<root.getComponents().length;i++){
    		Component c = root.getComponent(i);
    		children.add(c);
    		if (c instanceof JComponent){
    			collectChildren((JComponent)c, children);
    		}
    	}
    }
    
    /**
     * get the latest date of the first schedule, or today's date
     */
    private Date queryDate(){
    	//set default date to todays date,
    	//then check schedules in case it was changed
    	Date date = new Date();
    	// Any failure, including a null api from the no-argument constructor, is passed to the
    	// exception handler and today's date is returned.
    	try{
        	ScheduleRecord rec = new ScheduleRecord();
        	rec.priority = 104;
        	api.execute(rec, ScheduleRecord.KIND_E);
        	// Only the first schedule returned is looked at; an empty response keeps today's date.
        	if (rec.responseItems.size() > 0){
        		ScheduleRecord4  schedule = (ScheduleRecord4)rec.responseItems.get(0);
    	   		// Picks the latest of the three dates: start with the updated date, replace it
    	   		// with the expiry date if that is later, then with the created date if that is
    	   		// later still.
    	   		date = schedule.updatedDate;
    	   		if (date.before(schedule.expiryDate)){
    	   			date = schedule.expiryDate;
        		}
    	   		if (date.before(schedule.createdDate)){
    	   			date = schedule.createdDate;
        		}
        	}
    	}catch (Exception e){
    		ExceptionHandler.handle(e);
    	}
    	return date;
    }
    
    /**
     * Returns the date fixed at construction, the same one given to the access and growth reports.
     */
    public Date getDate(){
    	return date;
    }

    // resets the generating flag
    static boolean access$600(ReportSelectDialog dialog, boolean value){
    	// Clearing the flag lets setVisible, the close button and the window-close handler hide
    	// and dispose the dialog again; ReportFinishTask calls this before re-enabling the table
    	// and buttons.
    	dialog.generating = false;
    	return false;
    }
}
