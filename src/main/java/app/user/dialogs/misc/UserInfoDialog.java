/*
 * Builds a dialog that lists name and value pairs about the client and its host, fetched by
 * running a PingMessage through the ApiManager. The constructor lays out a two-column read-only
 * table and a close button through initialize. It then gives each response record a localized
 * label chosen by its numeric timestamp code and appends the record as a row. Codes 13, 14 and 15
 * instead have their value resolved to an option label by addMatchedRow. Closing through the
 * button or the window frame hides and disposes the dialog through the two static helpers.
 */
package app.user.dialogs.misc;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import ds.user.dialogs.userinfo.CountryOptions;
import ds.user.dialogs.userinfo.EmployeeCountOptions;
import ds.user.dialogs.userinfo.IndustryOptions;
import ds.user.dialogs.userinfo.OptionComboModel;
import app.user.adv.beans.FlagItem;
import app.userapi.KeyValueRecord2;
import app.userapi.PingMessage;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.ui.list.ListEntry;
import ds.api.abstractapi.ApiManager;

/**
 * Shows version information on the client code and the machine that
 * the client is running on
 * 
 */
public final class UserInfoDialog extends ds.util.windows.QueuedDialog {

    /**
     * Shared table model; initialize binds it to infoTable and the constructor fills it. It starts
     * with no rows and the "Item" and "Value" headers, and the constructor relabels those headers
     * once a client is given.
     */
    private DefaultTableModel infoModel = new UserInfoTableModel(this,
                                                                 new Object[][] {},
                                                                 new String[] { "Item",
                                                                               "Value" });

    @Override
    public final String getHelpTopic() {
        return HelpTopics.dsClientVersionInfo;
    }

    private JScrollPane scrollPane;
    private JTable infoTable;
    private JButton closeButton;

	private ApiManager apiClient;

    /**
     * Builds only the layout, with no ApiManager and no ping, so the table stays empty under its
     * default headers.
     */
    public UserInfoDialog()
    {
    	initialize();
    	pack();
    }

    /**
     * Shows the incoming data in columnar form
     * 
     */
    public UserInfoDialog(Dialog parent, boolean modal, ApiManager client) {
        super(parent, true);
        // The client must be set before the ping below. If it is null, execute throws a
        // NullPointerException, which the catch hands to ExceptionHandler, and the table stays
        // empty.
        apiClient = client;
        // initialize must run before the table model is touched and before pack, because pack
        // sizes the components that initialize creates.
        initialize();
        pack();
        // Replaces the default headers with localized ones. Setting the identifiers keeps the
        // two-column shape, so the rows added below still line up.
        String[] infoData = new String[2];
        infoData[0] = Messages.getString("dialogs.misc.DSUserInfo.Item");
        infoData[1] = Messages.getString("dialogs.misc.DSUserInfo.Value");
        infoModel.setColumnIdentifiers(infoData);
        try {
			PingMessage ping = new PingMessage();
			// Runs the ping synchronously; its responseItems are read right afterwards, so execute
			// is expected to fill them before it returns.
			apiClient.execute(ping, PingMessage.KIND_EMPTY);
			// Reports any error carried by the ping before the rows are built; the loop still runs
			// afterwards over whatever items are present.
			Dialogs.showError(this, ping);

			Iterator<KeyValueRecord2> iterator = ping.responseItems.iterator();
			while (iterator.hasNext()) {
				KeyValueRecord2 record = iterator.next();
				// The record's timestamp field carries the code that selects the label and is cast
				// to int for the switch. A code with no case keeps the key the response gave it
				// and is still added as a row below.
				switch ((int)record.timestamp) {

				case 1:
					record.key = Messages.getString("dialogs.misc.client.version");
					break;

				case 2:
					record.key = Messages.getString("dialogs.misc.client.language");
					break;

				case 3:
					record.key = Messages.getString("dialogs.misc.DSUserInfo.ClientType");
					break;

				case 4:
					record.key = Messages.getString("dialogs.misc.client.os");
					break;

				case 5:
					record.key = Messages.getString("dialogs.misc.client.dbms");
					break;

				case 6:
					record.key = Messages.getString("dialogs.misc.client.instance.name");
					break;

				case 7:
					record.key = Messages.getString("dialogs.misc.client.database.name");
					break;

				case 8:
					record.key = Messages.getString("dialogs.misc.client.additional.dbname");
					break;

				case 9:
					record.key = Messages.getString("dialogs.misc.client.service.account");
					break;

				case 10:
					record.key = Messages.getString("dialogs.misc.client.initial");
					break;

				case 11:
					record.key = Messages.getString("dialogs.misc.client.custom.hwid");
					break;

				case 17:
					record.key = Messages.getString("dialogs.misc.DSUserInfo.Used_Storage");
					break;

				case 19:
					record.key = Messages.getString("dialogs.misc.client.total.memory");
					break;

				case 20:
					record.key = Messages.getString("dialogs.misc.client.free.memory");
					break;

				case 22:
					record.key = Messages.getString("dialogs.misc.client.build");
					break;

				case 16:
					record.key = Messages.getString("dialogs.misc.client.hostname");
					break;

				case 18:
					record.key = Messages.getString("dialogs.misc.client.database.build");
					break;

				case 100:
					record.key = Messages.getString("dialogs.misc.client.min.dssys");
					break;

				case 101:
					record.key = Messages.getString("dialogs.misc.client.min.dsuser.jar");
					break;

				case 102:
					record.key = Messages.getString("dialogs.misc.client.min.dsmlr");
					break;

				case 103:
					record.key = Messages.getString("dialogs.misc.client.min.dsnoc");
					break;

				case 104:
					record.key = Messages.getString("dialogs.misc.client.min.local.dsvdr");
					break;

				// Codes 13 to 15 hold a numeric option key in value. addMatchedRow adds the row
				// with the option's label, and continue skips the generic add so the raw number is
				// not shown as a second row.
				case 13:
					// look up country
					OptionComboModel model = new OptionComboModel (new CountryOptions ());
					record.key = Messages.getString("dialogs.misc.client.country");
					addMatchedRow (model, record);
					continue;

				case 14:
					// look up company size
					model = new OptionComboModel (new EmployeeCountOptions ());
					record.key = Messages.getString("dialogs.misc.client.employees");
					addMatchedRow (model, record);
					continue;

				case 15:
					// look up industry
					model = new OptionComboModel (new IndustryOptions ());
					record.key = Messages.getString("dialogs.misc.client.industry");
					addMatchedRow (model, record);
					continue;
				}
				// Reached by every record except codes 13 to 15, including those whose code
				// matched no case.
				infoModel.addRow(new Object[] { record.key, record.value });
			}
			// The context menu is attached only after every row has loaded; an exception anywhere
			// above skips it.
			FlagItem.addContextMenu(this, infoTable, Messages
					.getString("dialogs.misc.DSUserInfo.DSClientInfoText"));
		}
        catch (Exception e) {
			// Any failure during the fetch or the row building ends up here. Rows added before the
			// failure stay visible and the dialog still opens.
			ExceptionHandler.handle(e);
		}
        // Splits the scroll pane width left by pack; for a width of 500, column 0 gets 500/2 - 105
        // = 145 and column 1 gets 500/2 + 85 = 335, which is 20 less than the full width.
        infoTable.getColumnModel().getColumn(0).setPreferredWidth(
                scrollPane.getWidth() / 2 - 105);
        infoTable.getColumnModel().getColumn(1).setPreferredWidth(
                scrollPane.getWidth() / 2 + 85);
    }

    /**
     * Creates the components and lays them out; both constructors call it before pack.
     */
    private void initialize() {

        scrollPane = new JScrollPane();
        infoTable = new JTable();
        closeButton = new widgets.beans.FlatButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle(Messages.getString("dialogs.misc.DSUserInfo.title"));

        // Closing through the window frame goes through the same hide-and-dispose path as the
        // close button.
        this.addWindowListener(new UserInfoWindowCloseListener(this));

        // This preferred size is what pack uses, so it sets the width that the column sizing works
        // from.
        scrollPane.setPreferredSize(new Dimension(500, 265));

        infoTable.setModel(infoModel);

        // With auto-resize off, the preferred widths set in the constructor are kept, and wider
        // content scrolls horizontally instead of being squeezed.
        infoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setViewportView(infoTable);

        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        // The table area takes all extra space (weight 1 in both directions), so resizing the
        // dialog grows the table and not the button row.
        getContentPane().add(scrollPane, gridBagConstraints);

        closeButton.setIcon(PictureIcons.cancelButtonIcon);
        closeButton.setMnemonic('o');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.setMinimumSize(new Dimension(100, 27));
        closeButton.addActionListener(new UserInfoCloseButtonListener(this));

        GridBagConstraints gridBagConstraints20;
        gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 1;
        gridBagConstraints20.anchor = GridBagConstraints.EAST;
        gridBagConstraints20.insets = new Insets(4, 4, 4, 4);
        // The button sits in row 1, aligned right, and keeps its own size because no fill is set.
        getContentPane().add(closeButton, gridBagConstraints20);
    }
    
    /**
     * Adds a row only when an option's key equals the record's numeric value, and stops at the
     * first match; if nothing matches, no row is added for the record at all.
     */
    private void addMatchedRow (OptionComboModel model, KeyValueRecord2 record)
    {
		// A value that is not a valid long throws NumberFormatException. That exception ends the
		// constructor's loop, so none of the remaining records are added.
		long industryCode = Long.parseLong (record.value);
		ListEntry countryOption;
		
		for (int cc = 0; cc < model.getSize(); cc++) {
			countryOption = (ListEntry) model.getItems().get(cc);
			if (countryOption.key == industryCode) {
				infoModel.addRow(new Object[] { record.key, countryOption.value });
				break;
			}
		}
    }

    /**
     * Called by UserInfoWindowCloseListener; it hides the dialog and then disposes it to release
     * its native resources. The event is not used.
     */
    static void access$000(UserInfoDialog dialog, WindowEvent event) {
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Called by UserInfoCloseButtonListener with the same hide-then-dispose steps as the
     * window-close path.
     */
    static void access$100(UserInfoDialog dialog, ActionEvent event) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
