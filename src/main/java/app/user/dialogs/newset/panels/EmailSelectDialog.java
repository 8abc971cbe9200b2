/*
 * Shows a modal table of the mail items found in one directory of the wizard's backup set, and
 * lets the user add or exclude the selected rows. run() fills the request from the wizard context,
 * sends it through the API manager and loads the reply into the table model. A caller then reads
 * getResult(), isExcludeRequested() and getSelectedItems(). The glass pane and the running flag
 * mark the fetch while it is in progress. The table shows the model through a sorter, so view rows
 * must be mapped back to model rows before items are read.
 */
package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.dialogs.newset.WizardContext;
import ds.user.list.SelectionListModel;
import app.user.table.EmailListTableModel;
import app.user.table.LongCellRenderer;
import app.userapi.ComponentRecord;
import app.userapi.EmailItem;
import app.userapi.EmailListResult;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class EmailSelectDialog extends QueuedDialog implements Runnable
{
    /**
     * Outcome code set by the button and window handlers: 1 after Add or Exclude, and 0 after
     * Cancel or closing the window. It stays 0 if none of them ran.
     */
    int result=0;

	private ApiManager api;

	/**
	 * Set only by the Exclude button, together with result = 1, so a caller can tell Exclude from
	 * Add when result is 1.
	 */
	boolean excludeRequested=false;

	private String directory;

	private WizardContext context;

	private ComponentRecord record;

	private EmailListTableModel tableModel=new EmailListTableModel();

	/**
	 * The JTable is bound to this sorter, not to tableModel, so view row indices differ from model
	 * indices once the user sorts.
	 */
	private TableSorter sorter = new TableSorter(tableModel);

	/**
	 * Installed as the dialog's glass pane by the full constructor and shown only while run()
	 * fetches the list.
	 */
	private GlassPane glassPane=new GlassPane();

	/**
	 * True for the duration of run(), and cleared in its finally block even when the fetch throws;
	 * refreshVisibility returns early while it is set.
	 */
	private boolean running=false;

	public final int getResult()
    {
    	return(result);
    }

	public final boolean isExcludeRequested()
    {
    	return(excludeRequested);
    }

	/**
	 * Builds only the widgets; api, directory, context and record stay null, and the renderer,
	 * sorter and column widths from the other constructor are not applied.
	 */
	public EmailSelectDialog() {
		buildLayout();
        pack();
    }
	public EmailSelectDialog(Dialog frame, boolean modal, ApiManager api, String directory, SelectionListModel selection,WizardContext context,ComponentRecord record) {
        super(frame,true);
        this.api=api;
        this.directory=directory;
        this.context=context;
        this.record=record;
        // buildLayout must run first because it creates the table and scroll pane configured
        // below, and pack runs before the preferred width is read.
        buildLayout();
        pack();
        table.setDefaultRenderer(Long.class,new LongCellRenderer());
        this.setGlassPane(glassPane);
        refreshVisibility();
        sorter.installOnTable(table);
        // Splits the scroll pane's preferred width among the three columns with integer division;
        // with the 350 pixel width from buildLayout, 350/3 = 116, giving 115, 112 and 115 pixels.
        final int w=scrollPane.getPreferredSize().width;
        table.getColumnModel().getColumn(0).setPreferredWidth((w/3)-1);
        table.getColumnModel().getColumn(1).setPreferredWidth((w/3)-4);
        table.getColumnModel().getColumn(2).setPreferredWidth((w/3)-1);
        setTitle(Messages.format("dialogs.newset.SelectEmails.EmailForDir",this.directory));
    }

	@Override
	public final String getHelpTopic() {
        return(HelpTopics.emailsInDirectory);
    }

	private synchronized void refreshVisibility() {
		if( running ) {
            return;
        }
        GuiUtils.isShowingInHierarchy(this);
    }

	/**
	 * Copies host, directory, path, credentials, port and source type from the backup set into a
	 * new EmailListResult, passes it to api.execute, then to Dialogs.showError and then to
	 * tableModel.setEmails. Any exception goes to ExceptionHandler.
	 */
	@Override
	public final void run() {
        try {
            glassPane.setVisible(true);
            running=true;
            final EmailListResult listResult = new EmailListResult();
            listResult.host=context.backupSet.host;
            listResult.directory=directory;
            final StringBuffer pathBuffer = new StringBuffer(context.backupSet.rawPath);
            // strip leading backslashes
            int i=0;
            // Counts the run of leading backslash characters. For a raw path of two backslashes
            // followed by srv\mail, i ends at 2 and the delete leaves srv\mail. A path made only
            // of backslashes becomes empty.
            for(i=0;i<pathBuffer.length() && pathBuffer.charAt(i)=='\\';i++) ;
            if(i>0) {
                pathBuffer.delete(0,i);
            }
            listResult.path=pathBuffer.toString();
            listResult.user=context.backupSet.userName;
            listResult.port=Integer.toString(context.backupSet.port);
            listResult.password=context.backupSet.password;
            listResult.domain=context.backupSet.domain;

            // For source type 6 with a component record, the record's hostName and owner replace
            // the backup set's domain and password in the request.
            if(context.backupSet.status==6 && record!=null) {
                listResult.domain=record.hostName;
                listResult.password=record.owner;
            }

            listResult.sourceType=context.backupSet.status;
            
            api.execute(listResult, EmailListResult.REQUEST_TYPE);
            Dialogs.showError(this,listResult);
            tableModel.setEmails(listResult);
        }
		catch(final Exception ex) {
            ExceptionHandler.handle(ex);
        }
        finally {
            running=false;
            glassPane.setVisible(false);
        }
    }

    /**
     * Maps each selected view row back through the sorter to a model row, so the items match what
     * the user sees even after sorting. The result is an empty array when nothing is selected.
     */
    public final EmailItem[] getSelectedItems(){
        final int [] indi=table.getSelectedRows();
        final EmailItem []items=new EmailItem[indi.length];
        for(int i=0;i<indi.length;i++){
            items[i]=tableModel.getEmail(sorter.convertRowIndexToModel(indi[i]));
        }
        return(items);
    }

	private JButton addButton;
	private JButton excludeButton;
	private JButton cancelButton;
	private JPanel spacerPanel;
	private JScrollPane scrollPane;
	private JTable table;

	/**
	 * Lays out a GridBag four columns wide. The scroll pane spans row 0. Row 1 holds a weighted
	 * spacer panel in column 0, which pushes Add, Exclude and Cancel to the right. Each button and
	 * the close handler set result, then hide and dispose the dialog.
	 */
	private void buildLayout() {
        this.scrollPane = new JScrollPane();
        this.table = new JTable();
        this.addButton = new FlatButton();
        this.excludeButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.spacerPanel = new JPanel();
        this.getContentPane().setLayout(new GridBagLayout());
        this.setModal(true);
        this.addWindowListener(new WindowAdapter() {
            @Override
			public final void windowClosing(final WindowEvent e) {
                // Closing the window counts the same as Cancel.
                result = 0;
                setVisible(false);
                dispose();
            }
        });
        this.scrollPane.setMinimumSize(new Dimension(350, 320));
        this.scrollPane.setPreferredSize(new Dimension(350, 320));
        this.table.setModel(this.sorter);
        // With auto-resize off, the table keeps the preferred column widths that the constructor
        // sets.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.scrollPane.setViewportView(this.table);
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.scrollPane, gridBagConstraints);
        this.addButton.setIcon(PictureIcons.okIcon);
        this.addButton.setMnemonic('a');
        this.addButton.setText(Messages.getString("button.add"));
        this.addButton.setMaximumSize(new Dimension(140, 25));
        this.addButton.setPreferredSize(new Dimension(130, 25));
        this.addButton.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent e) {
                result = 1;
                setVisible(false);
                dispose();
            }
        });
        final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.addButton, gridBagConstraints2);
        this.excludeButton.setIcon(PictureIcons.stopIcon);
        this.excludeButton.setMnemonic('a');
        this.excludeButton.setText(Messages.getString("button.exclude"));
        this.excludeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent e) {
                result = 1;
                excludeRequested=true;
                setVisible(false);
                dispose();
            }
        });
        final GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.excludeButton, gridBagConstraints3);
        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setMnemonic('c');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.setMaximumSize(new Dimension(120, 23));
        this.cancelButton.setMinimumSize(new Dimension(110, 23));
        this.cancelButton.setOpaque(false);
        this.cancelButton.setPreferredSize(new Dimension(120, 23));
        this.cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent e) {
                result = 0;
                setVisible(false);
                dispose();
            }
        });
        final GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 3;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.cancelButton, gridBagConstraints4);
        final GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.weightx = 1.0;
        this.getContentPane().add(this.spacerPanel, gridBagConstraints5);
    }

}
