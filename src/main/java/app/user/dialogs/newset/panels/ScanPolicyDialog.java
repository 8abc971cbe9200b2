/*
 * Shows a list of scan policy names, headed by a localized no-scan entry, and lets the user pick
 * one. The constructor builds the layout, loads the names through ApiManager.execute with
 * ItemListRecord.KIND_D, and preselects the entry that matches the given name. OK stores the
 * chosen text in selectedName and sets closeResult before disposing, while Cancel only disposes.
 * Callers read getSelectedName after the dialog closes and check closeResult, since a cancelled
 * dialog still returns the name it was given.
 */
package app.user.dialogs.newset.panels;

import app.userapi.ItemListRecord;
import ds.user.pictures.Icons;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ScanPolicyDialog extends QueuedDialog
{
	private JButton cancelButton = new FlatButton();
	private JButton okButton = new FlatButton();
	private JScrollPane listScroll = new JScrollPane();
	private JLabel policyLabel = new JLabel();
	/**
	 * After a successful load, item 0 is the no-scan entry and policy names follow in response
	 * order.
	 */
	JList policyList = new JList();
	/**
	 * Starts as the name passed in and changes only on OK, so after Cancel it still holds that
	 * initial name.
	 */
	String selectedName;

	public ScanPolicyDialog(QueuedDialog parent, boolean modal, ApiManager api, String name)
	{
		super(parent, true);

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(Messages.getString("cyber.storage.filescan.select.title"));
        getContentPane().setLayout(new GridBagLayout());
        
        //ok
        okButton.setIcon(Icons.OK_ICON);
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent event)
            {
                // A negative index means nothing is selected; OK then does nothing and the dialog
                // stays open.
                int index = policyList.getSelectedIndex();
                if (index >= 0) {
                    selectedName = (String) policyList.getSelectedValue();
                    // closeResult is set to 1 only on a confirmed OK, while Cancel leaves it
                    // unchanged.
                    closeResult = 1;
                    setVisible(false);
                    dispose();
                }
            }
        });
        // Row 2 holds OK in column 0 and Cancel in column 1, the label sits in row 0, and the list
        // spans both columns in row 1.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(okButton, gridBagConstraints);
        
        //cancel
        cancelButton.setIcon(Icons.CANCEL_ICON);
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent event)
            {
				setVisible(false);
				dispose();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(cancelButton, gridBagConstraints);

        policyLabel.setText(Messages.getString("dialogs.newset.panel.SelectBSName.FileScanPolicyName"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(policyLabel, gridBagConstraints);

        // Fixed minimum and preferred sizes, plus the ipadx and ipady padding below, keep pack
        // from depending on the list contents, which are loaded only after pack.
        listScroll.setMinimumSize(new Dimension(100, 150));
        listScroll.setPreferredSize(new Dimension(100, 150));

        policyList.addListSelectionListener(new ListSelectionListener()
        {
            public final void valueChanged(ListSelectionEvent event)
            {
            	updateOkButton();
            }
        });
        listScroll.setViewportView(policyList);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 275;
        gridBagConstraints.ipady = 120;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(listScroll, gridBagConstraints);
        pack();

        // Set before loading so the matching below can compare against it.
        selectedName = name;

        try
        {
        	ItemListRecord rsp = new ItemListRecord();
            api.execute(rsp, ItemListRecord.KIND_D);
            // A reported error does not stop the method, and whatever items the response holds are
            // still listed.
            if (Dialogs.hasMessage(rsp))
                Dialogs.reportError(parent, rsp);

            // One extra slot for the no-scan entry, so two policies give an array of three items.
            String listData[] = new String[rsp.responseItems.size()+1];
            listData[0] = Messages.getString("cyber.storage.filescan.noscan");

            int index = -1;
            // A null, empty or no-scan name selects item 0; for example, a null name gives index 0
            // before the loop runs.
            if ((selectedName == null) || (selectedName.isEmpty()) || (listData[0].equalsIgnoreCase(selectedName)))               
            	index = 0;

            // Matching ignores case and a later match overrides an earlier one: with policies A
            // and B and name b, index ends at 2. An unmatched name leaves -1, so nothing is
            // selected.
            for (int i=0; i < rsp.responseItems.size(); i++)
            {
                listData[i+1] = rsp.getEntry(i).message;
                if (listData[i+1].equalsIgnoreCase(selectedName))  
                	index = i+1;
            }

            policyList.setListData(listData);
            if (index >= 0)
            	policyList.setSelectedIndex(index);
        }
        catch(Exception ex)
        {
            // If loading fails before setListData, the list stays empty and updateOkButton below
            // disables OK.
            ExceptionHandler.handle(ex);
        }        
        // Needed when no index was selected, since then no selection event fires to update OK.
        updateOkButton();
	}

    public final String getSelectedName()
    {
        return selectedName;    
    }

    final void updateOkButton() 
    {
    	// OK is enabled exactly when a row is selected, matching the guard in the OK listener.
    	okButton.setEnabled(policyList.getSelectedIndex() >= 0);
    }

}
