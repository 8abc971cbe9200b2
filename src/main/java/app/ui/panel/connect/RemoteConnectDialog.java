/*
 * Builds a dialog where the user gives either one client address or a list of addresses, plus a
 * port and a UDP flag. The constructor lays out the widgets and wires each button to its listener.
 * The list buttons edit the inherited listModel, and the single and grid radio buttons switch
 * which input is enabled. The OK and Cancel listeners record the outcome in the inherited
 * selectedIndex. The caller pre-fills the dialog with setAddress and setPort, shows it, then reads
 * the result back through getAddress and getPort, which encode the two modes as a plain or
 * comma-joined string.
 */
package app.ui.panel.connect;

import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Holds the widgets both modes share; the inherited listModel backs addressList, and selectedIndex
 * ends up 1 on a confirmed OK and 0 on Cancel or window close.
 */
public final class RemoteConnectDialog extends ConnectDialogBase {
    ShadedTextField singleAddressField;
    JList addressList;
    public JLabel portLabel;
    public NumericSpinner portField;
    public JCheckBox udpCheckBox;

    JButton addButton;
    JButton modifyButton;
    JButton deleteButton;
    private JButton loadButton;

    JRadioButton singleRadio;
    private JRadioButton gridRadio;
    private ButtonGroup modeGroup = new ButtonGroup();

	private JButton okButton;
	private JButton cancelButton;

	private JPanel addressPanel;
	private JPanel listPanel;
	private JScrollPane listScroll;
	private JPanel buttonPanel;

	/**
	 * Passed to the input dialog as its default value when a list entry is modified.
	 */
	String defaultAddress;
	/**
	 * Passed to the range dialog that the add button opens.
	 */
	String configName;

	
    /**
     * The widgets are created first so every listener below can refer to them through dlg; the
     * initial state (single mode, port value, focus) is applied only after all components are
     * added.
     */
    public RemoteConnectDialog(Dialog owner, boolean modal, int port, String title,String configName,String defaultAddress) {
        super(owner, true, title);
        final RemoteConnectDialog dlg = this;
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        addressPanel = new JPanel();
        singleRadio = new JRadioButton();
        gridRadio = new JRadioButton();
        singleAddressField = new ShadedTextField();
        listPanel = new JPanel();
        listScroll = new JScrollPane();
        addressList = new JList();
        addButton = new FlatButton();
        modifyButton = new FlatButton();
        deleteButton = new FlatButton();
        loadButton = new FlatButton();
        portLabel = new JLabel();
        portField = new NumericSpinner();
        udpCheckBox = new JCheckBox();
        setResizable(false);
        // Closing the window is treated exactly like Cancel: the result is marked 0 and the dialog
        // is disposed.
        addWindowListener(new WindowAdapter() {
            /**
             * windowClosing
             *
             * @param e WindowEvent
             */
            @Override
            public void windowClosing(WindowEvent e) {
                dlg.selectedIndex = 0;
                dlg.setVisible(false);
                dlg.dispose();
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        buttonPanel.setLayout(new GridBagLayout());
        okButton.setIcon(PictureIcons.okIcon);
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                // Checks run in this order: the generic input validation, then the checks for the
                // selected mode; any failure shows a message, moves focus to the field to correct
                // and leaves the dialog open.
                if (GuiUtils.validateInputs(dlg)) {
                	// In single mode the text is trimmed before the checks, so "  " counts as
                	// empty; getAddress later returns the untrimmed text.
                	if (dlg.singleRadio.isSelected()) {
                		String ipAddress = dlg.singleAddressField.getText().trim();
	                    if (ipAddress.equals("")) {
	                        Dialogs.showMessage(dlg, Messages.getString("dialogs.setup.RemoteConnect.enter.ip"));
	                        dlg.singleAddressField.requestFocus();
	                        return;
	                    } else if (!isValidAddress(ipAddress)) {
	                        Dialogs.showMessage(dlg, Messages.getString("edit.EnterValidIP"));
	                        dlg.singleAddressField.requestFocus();
	                        return;
	                    }
                	} 
                	else {
                		// Grid mode does not revalidate entries here, since the add and modify
                		// paths already check them; it only requires at least one address.
                		if (dlg.listModel.getSize() == 0) {
	                        Dialogs.showMessage(dlg, Messages.getString("dialogs.setup.RemoteConnect.enter.ip"));
	                        dlg.addButton.requestFocus();
	                        return;
                		}
                    }
                	// OK only hides the dialog and does not dispose it, so the caller can still
                	// read getAddress and getPort afterwards.
                	dlg.selectedIndex = 1;
                	dlg.setVisible(false);
                }
            }
        });

        // The button row holds OK in column 0 and Cancel in column 1, with small insets between
        // them.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0,0,0,4);
        buttonPanel.add(okButton, c);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                dlg.selectedIndex = 0;
                dlg.setVisible(false);
                dlg.dispose();
            }
        });

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.insets = new Insets(0,3,0,0);
        buttonPanel.add(cancelButton, c);

        // The button row sits below the address panel, which is placed at row 0 further down.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5,10,10,10);// top left bottom right
        getContentPane().add(buttonPanel, c);

        addressPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setup.RemoteConnect.clientaddress")));
        addressPanel.setLayout(new GridBagLayout());
        // Both radio buttons share modeGroup, so selecting one clears the other.
        modeGroup.add(singleRadio);
        singleRadio.setText(Messages.getString("dialogs.setup.RemoteConnect.SingleClient"));
        singleRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0)); 
        singleRadio.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            @Override
            public void actionPerformed(ActionEvent e) {
            	dlg.enableSingleMode();
            }
        });
        // The address panel is a two-column grid: row 0 holds the single radio and its field, row
        // 1 the grid radio and the list, row 2 the port, and row 3 the UDP box across both
        // columns.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5,5,5,5);     // top left bottom right
        addressPanel.add(singleRadio, c);

        modeGroup.add(gridRadio);
        gridRadio.setText(Messages.getString("dialogs.setup.RemoteConnect.GridClient"));
        gridRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0)); 
        gridRadio.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            @Override
            public void actionPerformed(ActionEvent e) {
            	dlg.enableGridMode();
            }
        });
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(5,5,5,10);
        addressPanel.add(gridRadio, c);

        // The text field accepts at most 50 characters and is pinned at 200 pixels wide.
        singleAddressField.setMaxLength(50);
        singleAddressField.setMaximumSize(new Dimension(200, 20));
        singleAddressField.setMinimumSize(new Dimension(200, 20));

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(5,5,5,85);       // top left bottom right
        addressPanel.add(singleAddressField, c);

        listPanel.setLayout(new GridBagLayout());
        listScroll.setPreferredSize(new Dimension(200, 200));

        addressList.setModel(listModel);
        // Modify and delete are enabled only while a row is selected; getSelectedIndex returns -1
        // when nothing is, which disables both.
        addressList.addListSelectionListener(new ListSelectionListener() {
            /**
             * valueChanged
             *
             * @param e ListSelectionEvent
             */
            @Override
            public void valueChanged(ListSelectionEvent e) {
            	int idx = dlg.addressList.getSelectedIndex();
                dlg.modifyButton.setEnabled(idx>=0);
                dlg.deleteButton.setEnabled(idx>=0);
            }
        });
        listScroll.setViewportView(addressList);

        // The scroll pane spans the four button rows in column 0 and takes all spare space, so the
        // button column keeps its natural width.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 4;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(0,0,0,5);     // top left bottom right
        listPanel.add(listScroll, c);

        addButton.setIcon(PictureIcons.addIcon);
        addButton.setText(Messages.getString("button.add"));
        addButton.setMargin(new Insets(2,4,2,4));
        addButton.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            @Override
            public void actionPerformed(ActionEvent e) {
            	// The range dialog is reopened in a loop until the user cancels or produces a
            	// batch that passes both checks.
            	IpRangeDialog dlg2 = new IpRangeDialog(dlg, dlg.configName);
            	dlg2.setLocationRelativeTo(dlg);
                boolean valid = false;
                ArrayList ipAddressList = null;
                while (!valid) {
                	dlg2.show();
                    // Any close result other than 1 counts as cancel and leaves the loop with
                    // nothing added.
                    if (dlg2.closeResult != 1)
                    	break;
                    ipAddressList = dlg2.collectAddresses();
                    valid = true;
                    // The first address already in the list stops the scan and reopens the range
                    // dialog; for example, adding a batch that contains an address already listed
                    // shows the message naming that address.
                    for (int i=0; i<ipAddressList.size(); i++) {
	                	if (dlg.listModel.containsExcept((String)ipAddressList.get(i), false, 0)) {
		                    Dialogs.showMessage(dlg, Messages.getString("dialogs.setup.ConfigConnect.duplicated.ip")+" ("+(String)ipAddressList.get(i)+")");
		                    valid = false;
		                    break;
	                	}
                    }
                    // More than 20 addresses needs explicit confirmation. With 21 the user is
                    // asked, and any answer other than Yes reopens the range dialog.
                    if (valid && ipAddressList.size()>20) {
                        int resp = Dialogs.confirm(dlg, Messages.format("dialogs.setup.ConfigConnect.too.many.ip", String.valueOf(ipAddressList.size())));
                        if (resp != JOptionPane.YES_OPTION) {
                            valid = false;
                        }
                    }
                }
                // Only a confirmed batch is appended; the last new address is then selected and
                // scrolled into view.
                if (dlg2.closeResult == 1) {
                	dlg.listModel.addAll(ipAddressList);
	                dlg.addressList.setSelectedValue(ipAddressList.get(ipAddressList.size()-1), true);
                }
            }
        });
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5,5,5,0);     // top left bottom right
        listPanel.add(addButton, c);

        modifyButton.setIcon(PictureIcons.modifyIcon);
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.setMargin(new Insets(2,4,2,4));
        modifyButton.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            @Override
            public void actionPerformed(ActionEvent e) {
            	// Nothing happens when no row is selected.
            	int index = dlg.addressList.getSelectedIndex();
            	if (index >= 0) {
            		// The input dialog is pre-filled with the selected entry's text, and its
            		// result is read only if it was confirmed; an unconfirmed dialog yields null
            		// and leaves the row unchanged.
            		InputDialog dlg2 = new InputDialog(dlg, true, Messages.getString("editdscaddress.input.addr"), Messages.getString("editdscaddress.input.title.modify"), dlg.defaultAddress);
            		String address = dlg.listModel.getElementAt(index).toString();
            		dlg2.inputField.setText(address);
            		dlg2.setLocationRelativeTo(dlg);
            		dlg2.show();
            		String newAddress = (dlg2.confirmed)?dlg2.inputField.getText().trim():null;
                    // An empty or invalid entry shows a message and keeps the old value.
                    if (newAddress != null && newAddress.equals("")) {
                        Dialogs.showMessage(dlg, Messages.getString("dialogs.setup.RemoteConnect.enter.ip"));
                        dlg.singleAddressField.requestFocus();
                        return;
                    } else if (newAddress != null && !isValidAddress(newAddress)) {
                        Dialogs.showMessage(dlg, Messages.getString("edit.EnterValidIP"));
                        dlg.singleAddressField.requestFocus();
                        return;
                    }
            		if (newAddress != null && newAddress.trim().length() > 0) {
	                	// The duplicate check receives the edited row's index, so saving an entry
	                	// unchanged is accepted; if another row holds the same address the change
	                	// is rejected.
	                	if (dlg.listModel.containsExcept(newAddress, true, index)) {
		                    Dialogs.showMessage(dlg, Messages.getString("dialogs.setup.ConfigConnect.duplicated.ip")+" ("+newAddress+")");
		                    return;
	                	}
                		// The row is replaced in place, then reselected by value so the edit stays
                		// visible.
                		dlg.listModel.setItem(index, newAddress);
                        dlg.addressList.setSelectedValue(newAddress, true);
            		}
            	}
            }
        });
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5,5,5,0);     // top left bottom right
        listPanel.add(modifyButton, c);

        deleteButton.setIcon(PictureIcons.removeIcon);
        deleteButton.setMnemonic('l');
        deleteButton.setText(Messages.getString("button.delete"));
        deleteButton.setMargin(new Insets(2,4,2,4));
        deleteButton.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            @Override
            public void actionPerformed(ActionEvent e) {
            	// Removes only the selected row; nothing happens when no row is selected.
            	int index = dlg.addressList.getSelectedIndex();
            	if (index >= 0) {
                    dlg.listModel.removeAt(index);
            	}
            }
        });
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5,5,5,0);     // top left bottom right
        listPanel.add(deleteButton, c);

        loadButton.setIcon(PictureIcons.fileInfoIcon);
        loadButton.setText(Messages.getString("button.load"));
        loadButton.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            @Override
            public void actionPerformed(ActionEvent e) {
            	JFileChooser chooser = new JFileChooser();
            	// create the file filter
            	javax.swing.filechooser.FileFilter filter = new javax.swing.filechooser.FileFilter() {
            		public String getDescription() {
            			return Messages.getString("filedialog.text.file.description");
            		}
            		public boolean accept(File f) {
            			if (f.isDirectory()) {
            				return true;
            			} else {
            				if (f.getPath().toLowerCase().endsWith(".txt")) {
            					return true;
            				}
            			}
            			return false;
            		}
            	};
            	chooser.setFileFilter(filter);
            	int returnval = chooser.showOpenDialog(dlg);
            	// exit if user canceled
            	if (returnval != JFileChooser.APPROVE_OPTION)
            		return;

            	// Loading replaces the list rather than appending to it.
            	File selectedFile = chooser.getSelectedFile();
            	
            	FileReader freader = null;
            	BufferedReader breader = null;
            	try {
            		freader = new FileReader(selectedFile);
            		breader = new BufferedReader(freader);
            		// The list is cleared before the first line is read, so a read error part-way
            		// leaves only the lines read so far.
            		while (dlg.listModel.getSize() > 0)
            			dlg.listModel.removeAt(0);
            		// Blank lines are skipped and other lines are trimmed; cnt counts only stored
            		// lines.
            		int cnt = 0;
            		while (true) {
            			String address = breader.readLine();
            			if (address == null)
            				break;
            			address = address.trim();
            			if (address.length() > 0) {
	                    	dlg.listModel.addItem(address);
	                    	cnt++;
            			}
            			// The check follows the add, so the loop stops after the 256th stored
            			// address: cnt reaches 256, which is greater than 255.
            			if (cnt > 255)
            				break;
            		}
            	} catch (IOException ex) {
                    // A read failure is shown to the user and ends the load without closing the
                    // dialog.
                    Dialogs.showMessage(dlg, ex.getMessage());
            	} finally {
            		// Each reader is closed in its own try so a failure closing one still lets the
            		// other close.
            		try { if (breader != null) breader.close(); } catch (Exception ex) {/* ignore */}
            		try { if (freader != null) freader.close(); } catch (Exception ex) {/* ignore */}
            	}
            }
        });
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 3;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.SOUTH;
        c.insets = new Insets(5,5,5,0);     // top left bottom right
        listPanel.add(loadButton, c);

        // The list panel fills the panel's remaining space at row 1 next to the grid radio, which
        // is anchored top-left to line up with it.
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(5,5,5,5);     // top left bottom right
        addressPanel.add(listPanel, c);

        portLabel.setLabelFor(portField);
        portLabel.setText(Messages.getString("dialogs.setup.RemoteConnect.Port"));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5,5,5,5);     // top left bottom right
        addressPanel.add(portLabel, c);

        // The spinner is capped at 65535, the highest TCP/UDP port number.
        portField.setMaximum(65535.0);
        portField.setMaximumSize(new Dimension(200, 20));
        portField.setMinimumSize(new Dimension(200, 20));
        portField.setMaxIntegerDigitsValue(6);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5,5,5,85);     // top left bottom right
        addressPanel.add(portField, c);

        udpCheckBox.setText(Messages.getString("dialogs.setup.RemoteConnect.useudpdiscover"));
        udpCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0)); 
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5,5,5,5);     // top left bottom right
        addressPanel.add(udpCheckBox, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(10,10,5,10);  // top left bottom right
        getContentPane().add(addressPanel, c);

        // set initial values
        dlg.portField.setValue((double) port);

        // Packing before the mode is set and again after the button sizes are equalized keeps the
        // dialog's size in line with the final button widths.
        pack();
        singleRadio.setSelected(true);
        portLabel.setLabelFor(portField);
        singleAddressField.requestFocus();
        // equalize width of buttons
        GuiUtils.equalizeButtonSizes(new JButton[]{cancelButton, okButton});
        GuiUtils.equalizeButtonSizes(new JButton[]{addButton, deleteButton, modifyButton, loadButton});
        // Starting in single mode disables the list and its buttons until the grid radio is
        // chosen.
        enableSingleMode();
        pack();
        // These two fields are read only by the button listeners, which cannot run before the
        // constructor finishes.
        this.configName = configName;
        this.defaultAddress = defaultAddress;
    }

    /**
     * getAddress
     *
     * @return String
     */
    @Override
    public final String getAddress() {
        String host = "";
        if (singleRadio.isSelected()) {
        	host = singleAddressField.getText();
        } else {
        	for (int i=0; i<listModel.getSize(); i++) {
        		if (i != 0)
        			host = host + ",";
        		host = host + listModel.getElementAt(i);
        	}
        }
        return host;
    }

    /**
     * getPort
     *
     * @return String
     */
    @Override
    public final String getPort() {
        // The spinner value is truncated to a whole number, and " udp" is appended when the UDP
        // box is ticked, for example 8080 with UDP gives "8080 udp".
        String value = String.valueOf((long)portField.getValue());
        if (udpCheckBox.isSelected())
            value += " udp";
        return value;
    }

    /**
     * setAddress
     *
     * @param s String
     */
    @Override
    public final void setAddress(String s) {
        // A string with no comma is treated as one client and switches to single mode; any comma
        // means a list, so "a,b" fills the list with "a" and "b" and switches to grid mode.
        if (s.indexOf(",") < 0) {
        	// single client
        	singleAddressField.setText(s);
	        singleAddressField.requestFocus();
	        singleRadio.setSelected(true);
			enableSingleMode();
        } else {
        	// StringTokenizer skips empty tokens, so "a,,b" and "a,b," both give the two entries
        	// "a" and "b".
        	StringTokenizer tok = new StringTokenizer(s, ",");
			java.util.ArrayList list = new java.util.ArrayList();
			while (tok.hasMoreElements()) {
				list.add(tok.nextToken());
			}
        	listModel.addAll(list);
	        addressList.requestFocus();
            // The first entry is selected, which through the selection listener enables modify and
            // delete.
            addressList.setSelectedIndex(0);
        	gridRadio.setSelected(true);
			enableGridMode();
        }	
    }

    /**
     * setPort
     *
     * @param s String
     */
    @Override
    public final void setPort(String s) {
    	// udp
		if (s.toUpperCase().indexOf("UDP") >= 0)
		    udpCheckBox.setSelected(true);
		else
		    udpCheckBox.setSelected(false);
        // The UDP flag is set first, from a case-insensitive search for "UDP" anywhere in the
        // string. NumberFormat.parse reads only the leading number, so "8080 udp" gives 8080. A
        // string with no leading number, such as "udp", leaves the port unchanged while the UDP
        // box is still updated.
        NumberFormat intFormat = NumberFormat.getInstance();      
	    try {
	        portField.setValue((double)intFormat.parse(s).intValue());
	    } catch (Exception x) {
	        return;
	    }
    }

    /**
     * Modify and delete also need a non-empty list; selecting a row later enables them through the
     * selection listener.
     */
    private void setListEnabled(boolean enabled) {
    	addressList.setEnabled(enabled);
    	addButton.setEnabled(enabled);
    	deleteButton.setEnabled(enabled && (listModel.getSize()>0));
    	loadButton.setEnabled(enabled);
    	modifyButton.setEnabled(enabled && (listModel.getSize()>0));
    }
    
	/**
	 * isValidAddress
	 * 
	 * @param address IP address or host name
	 * @return true if the address is a valid IP address or host name
	 */
	static boolean isValidAddress(String address) {
		// Accepts the address if it passes either the IP-address check or the host-name check from
		// GuiUtils.
		boolean found = false;
		if (GuiUtils.isValidIpAddress(address)) {
			found = true;
		} else if (GuiUtils.isValidHostName(address)) {
			found = true;
		}
		return found;
	}
	
	/**
	 * enableGridMode
	 */
	final void enableGridMode() {
        // Grid mode enables the list and its buttons and disables the single address field;
        // enableSingleMode does the reverse, so exactly one input is editable.
        setListEnabled(true);
        singleAddressField.setEnabled(false);
	}
	
	/**
	 * enableSingleMode
	 */
	final void enableSingleMode() {
        setListEnabled(false);
        singleAddressField.setEnabled(true);
	}
	
}
