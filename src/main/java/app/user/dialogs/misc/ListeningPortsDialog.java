package app.user.dialogs.misc;

import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import app.util.table.ZeroTextNumberRenderer;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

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
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** A small dialog which displays any ports that are opened to listen for calls from other machines */
public final class ListeningPortsDialog extends QueuedDialog {

	/** Model where listening ports are stored */
	private ListeningPortsTableModel portsModel = new ListeningPortsTableModel();

	private JButton  closeButton;
	private JScrollPane  scrollPane;
	private JTable  table;

	/** Returns the java help Id for the dialog */
	@Override
	public final String getHelpTopic() { return HelpTopics.listeningPortsTopic; }

	/** Default constructor for the dialog */
	public ListeningPortsDialog() { initComponents(); }

	/**
	 * Create a new listening port dialog
	 * @param parent parent dialog to which this will be bound
	 * @param modal unused, the dialog is always modal
	 */
	public ListeningPortsDialog(Dialog parent, boolean modal) {
		// The modal argument is ignored; the dialog is always created modal.
		super(parent, true /*modal*/);
		initComponents();
	}

	/** Builds the dialog contents and fills in the ports */
	private void initComponents() {
		scrollPane = new JScrollPane();
		table = new JTable();
		closeButton = new FlatButton();
    setTitle(Messages.getString("listening.port.title"));
    // Closing the window disposes of the dialog in the same way the close button does.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
        dispose();
      }
    });
    getContentPane().setLayout(new GridBagLayout());
    scrollPane.setPreferredSize(new Dimension(500, 200));
    table.setModel(portsModel);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setViewportView(table);
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(scrollPane, gridBagConstraints);
		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setText(Messages.getString("button.close"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				setVisible(false);
				dispose();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 8, 5, 8);
		getContentPane().add(closeButton, gridBagConstraints);
    // pack() runs before the column widths are set, so the dialog size comes from the scroll
    // pane's preferred size.
    pack();

    // Set column widths
    table.getColumnModel().getColumn(0).setPreferredWidth(150);
    // The widths 150 + 270 + 70 = 490 fit inside the 500-pixel preferred width, and with
    // AUTO_RESIZE_OFF the columns keep these widths.
    table.getColumnModel().getColumn(1).setPreferredWidth(270);
    table.getColumnModel().getColumn(2).setPreferredWidth(70);
    // The port column's class is Long, so JTable picks this Number renderer for it.
    table.setDefaultRenderer(Number.class, new ZeroTextNumberRenderer());

    // Set row height
    table.setRowHeight(20);

    // Add ports
    portsModel.addPort("listening.port.dsclient", "listening.port.dsuser", 4403L);
    portsModel.addPort("listening.port.node", "listening.port.node", 4410L);
    portsModel.addPort("listening.port.system", "listening.port.dsclient", 4401L);
    portsModel.addPort("listening.port.mlr", "listening.port.dsclient", 4405L);

    // Only the client label depends on isNotebook(); port 4411 is listed either way.
    if (!UserSession.isNotebook()) portsModel.addPort("listening.port.hessian.api", "listening.port.mobileuser", 4411L);
    else portsModel.addPort("listening.port.hessian.api", "listening.port.notebookuser", 4411L);

    portsModel.addPort("listening.port.vdr.local", "listening.port.dsclient", 4407L);

    FlagItem.addContextMenu(this, table, Messages.getString("userabout.listeningPortsText"));

	}

}
