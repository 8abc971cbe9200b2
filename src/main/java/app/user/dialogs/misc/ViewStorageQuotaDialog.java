/*
 * Builds a read-only Swing dialog that fetches storage quota figures through the ApiManager and
 * shows them in panels for the customer quota, the client quota, a local-only quota, a local
 * DS-VDR license count and a VMR license. The constructor runs in a fixed order: initComponents
 * creates every widget, sizeTextFields fills wide sample text and freezes preferred sizes, colours
 * are copied, then loadCustomerQuota and loadLocalOnlyQuota query the server and overwrite the
 * sample text. loadCustomerQuota sends a SessionRecord2 request whose first item drives the
 * customer panel and whose second item is copied into a ProfileRecord for the client panel; for
 * users who are not limited, a ValueRecord request then feeds showQuotas. The display methods
 * share one NumberFormat and reset its fraction digits before formatting, and the loaded records
 * are kept in fields so the tools button can pass them to ViewDsToolsDialog.
 */
package app.user.dialogs.misc;

import wire.api.DeviceRecord;
import wire.api.ProfileRecord;
import wire.api.SessionRecord2;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.userapi.DeviceRecord3;
import app.userapi.EmptyListRecord;
import app.userapi.GeoLocation;
import app.userapi.ValueRecord;
import ds.util.GuiUtils;
import ds.util.locale.NumberFormats;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * All data is fetched once in the constructor, so the dialog shows a snapshot taken when it was
 * built. Widgets only display values: every text field is made non-editable and every check box
 * disabled in initComponents.
 */
public final class ViewStorageQuotaDialog extends QueuedDialog {
	/**
	 * Panel background captured after initComponents and applied in the constructor to the
	 * customer and client text fields, so those read-only fields share the panel's background.
	 */
	private Color background;

	/**
	 * Set to true in the constructor when either loadCustomerQuota or loadLocalOnlyQuota returns
	 * true. It stays false when both return false, for example when the customer request failed
	 * and the local-only quota is zero.
	 */
	public boolean dataLoaded = false;
	/**
	 * Read once when the instance is created. When true, loadCustomerQuota hides the VMR panel,
	 * skips the ValueRecord request and leaves geoLocation null.
	 */
	private boolean isLimitedUser = UserSession.isLimitedUser();

	@Override
	public final String getHelpTopic() {
		// Help topic key used for this dialog's help.
		return HelpTopics.viewStorageQuotas;
	}

	/**
	 * Kept after construction so dsToolsButtonActionPerformed can hand the same ApiManager to
	 * ViewDsToolsDialog; the load methods receive it as a parameter instead.
	 */
	ApiManager api;
	
	/**
	 * Shared formatter whose fraction-digit settings are changed by loadCustomerQuota,
	 * loadLocalOnlyQuota and showClientQuota, so each of them sets the digits it needs before
	 * formatting. Lowering the maximum to 0 also lowers the minimum, because NumberFormat keeps
	 * the minimum at or below the maximum, so an earlier minimum of 1 cannot leak into
	 * whole-number output. showQuotas runs right after showClientQuota, which leaves the maximum
	 * at 0, so VMR sizes print as whole numbers.
	 */
	private final NumberFormat numberFormat = NumberFormats.getNumberFormat();
	/**
	 * Separate formatter for the warning-level numbers. Its digit settings are never changed here,
	 * so it keeps the defaults from NumberFormats and is not affected by the changes made to
	 * numberFormat.
	 */
	private final NumberFormat countFormat = NumberFormats.getNumberFormat();

	/**
	 * Builds the widgets, loads the data and packs. The customer load result decides between
	 * keeping its values and calling clearQuotas, which blanks the customer and client panels. The
	 * local-only load runs either way.
	 */
	public ViewStorageQuotaDialog(Frame parent, boolean modal, ApiManager api) {
		super(parent, true);
		// Must come first: every widget field is null until initComponents assigns it, and every
		// later step touches widgets.
		initComponents();
		
		this.api = api;

		// Sample text is set and preferred sizes are frozen before real data arrives, so the final
		// pack sizes the fields for the wide sample values rather than for whatever text was
		// loaded.
		sizeTextFields();

		// The panel background is copied onto every read-only text field in the customer and
		// client panels. Local-only, local VDR and VMR fields keep their default background.
		background = quotaPanel.getBackground();
		customerBasisField.setBackground(background);
		customerStopLevelField.setBackground(background);
		customerUsedField.setBackground(background);
		customerQuotaField.setBackground(background);
		customerWarn1Field.setBackground(background);
		customerWarn2Field.setBackground(background);
		customerWarn3Field.setBackground(background);
		clientQuotaField.setBackground(background);
		clientBasisField.setBackground(background);
		clientStopLevelField.setBackground(background);
		clientWarn1Field.setBackground(background);
		clientWarn2Field.setBackground(background);
		clientWarn3Field.setBackground(background);
		clientUsedField.setBackground(background);

		// Each client label beside a check box takes that box's foreground and font. This runs
		// before any data is loaded, so the label keeps the box's colour from this moment even if
		// the box's foreground changes later.
		clientEmailLabel.setForeground(clientEmailCheck.getForeground());
		clientEmailLabel.setFont(clientEmailCheck.getFont());
		clientWarn1Label.setForeground(clientWarn1Check.getForeground());
		clientWarn1Label.setFont(clientWarn1Check.getFont());
		clientWarn2Label.setForeground(clientWarn2Check.getForeground());
		clientWarn2Label.setFont(clientWarn2Check.getFont());
		clientWarn3Label.setForeground(clientWarn3Check.getForeground());
		clientWarn3Label.setFont(clientWarn3Check.getFont());
		clientStopLabel2.setForeground(clientStopCheck.getForeground());
		clientStopLabel2.setFont(clientStopCheck.getFont());
		
		// Hidden until showQuotas finds a non-empty source port string in the VMR response.
		sourcePortWarningLabel.setVisible(false);
		// A false result comes from an error dialog, a caught exception or a failed VMR request;
		// in each case clearQuotas blanks the customer and client fields. A true result can also
		// come from a response with fewer than two items, in which case the client panel keeps the
		// sample text from sizeTextFields.
		if (loadCustomerQuota(api))
			dataLoaded = true;
		else
			clearQuotas();

		// Runs whatever the customer result was, and a true return from it alone is enough to mark
		// data as loaded.
		if (loadLocalOnlyQuota(api))
			dataLoaded = true;

		// Repacks after real text has replaced the sample text. The frozen preferred sizes keep
		// the field widths computed by sizeTextFields.
		pack();
	}

	/**
	 * Local-only quota record from loadLocalOnlyQuota; null until that request returns at least
	 * one item.
	 */
	DeviceRecord3 deviceRecord;
	/**
	 * VMR figures copied from the ValueRecord response; null for limited users, when the session
	 * response has fewer than two items, or when the VMR response is empty.
	 */
	GeoLocation geoLocation;
	/**
	 * Client quota copy built from the second SessionRecord2 item; null when the response has at
	 * most one item. These three fields are passed to ViewDsToolsDialog as they stand, nulls
	 * included.
	 */
	ProfileRecord profileRecord;

	/**
	 * Requests the customer and client quota in one SessionRecord2 call, fills the customer panel
	 * from item 0, maps item 1 into profileRecord and, for users who are not limited, makes a
	 * second ValueRecord call for VMR figures. Returns true when it reaches the end of a display
	 * path, including when the response has fewer than two items, and false after an error dialog
	 * or an exception.
	 */
	private boolean loadCustomerQuota(ApiManager api) {
		try {
			// The same object carries the request and, after execute, the results in
			// responseItems.
			SessionRecord2 sessionRecord = new SessionRecord2();
			sessionRecord.enabled = true;
			api.execute(sessionRecord, SessionRecord2.CONFIG_TYPE);

			// A return of 1 from Dialogs.showError stops the load with false, so the constructor
			// calls clearQuotas; any other value continues.
			if (Dialogs.showError(this, sessionRecord) == 1)
				return false;

			// Item 0 is the customer quota. With an empty list the customer panel keeps its sample
			// text and the size check further down returns true.
			if (sessionRecord.responseItems.size() > 0) {
				// The item is cast to DeviceRecord; an item of another type throws
				// ClassCastException, which the catch block hands to ExceptionHandler.
				DeviceRecord rec = (DeviceRecord) sessionRecord.responseItems.get(0);
				// Bit 1 of uptime clear means no customer quota: the panel shows the Unlimited
				// text and blanks and disables every other customer field. For example uptime 0x0C
				// has bit 1 clear and shows Unlimited even though other flag bits are set.
				if ((rec.uptime & 1L) == 0L) {
					customerQuotaField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.Unlimited"));
					customerStopLabel1.setEnabled(false);
					customerOverQuotaLabel.setEnabled(false);
					customerUsedLabel.setEnabled(false);
					customerBasisField.setText("");
					customerStopLevelField.setText("");
					customerUsedField.setText("");
					customerBasisField.setEnabled(false);
					customerStopLevelField.setEnabled(false);
					customerUsedField.setEnabled(false);
					customerEmailLabel.setEnabled(false);
					customerWarn1Label.setEnabled(false);
					customerWarn2Label.setEnabled(false);
					customerWarn3Label.setEnabled(false);
					customerOfQuota1Label.setEnabled(false);
					customerOfQuota2Label.setEnabled(false);
					customerOfQuota3Label.setEnabled(false);
					customerStopLabel2.setEnabled(false);
					customerWarn1Field.setText("");
					customerWarn2Field.setText("");
					customerWarn3Field.setText("");
					customerWarn1Field.setEnabled(false);
					customerWarn2Field.setEnabled(false);
					customerWarn3Field.setEnabled(false);
				} else {
					// quotaGB holds the raw quota in MB or GB depending on signal; quotaB converts
					// it to bytes for the percentage below.
					long quotaGB;
					long quotaB;
					// Whole numbers for the quota itself; the same formatter is switched to one
					// decimal place further down.
					numberFormat.setMaximumFractionDigits(0);
					quotaGB = rec.battery;
					// signal 1 means the quota is in MB (2^20 bytes), any other value means GB
					// (2^30 bytes). For battery 500 and signal 0 the field reads 500 GB and quotaB
					// is 500 * 1,073,741,824 = 536,870,912,000.
					if (rec.signal == 1) {
						customerQuotaField.setText(numberFormat.format(rec.battery) + " MB");
						quotaB = quotaGB * 1048576L;
					}
					else {
						customerQuotaField.setText(numberFormat.format(rec.battery) + " GB");
						quotaB = quotaGB * 1073741824L;
					}
					// capacity picks the basis text: 0 protected size, 1 stored size, 2 native
					// size; any other value leaves the basis blank.
					if (rec.capacity == 0) {
						customerBasisField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.BasedProtectedSize"));						
					} else if (rec.capacity == 1) {
						customerBasisField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.BasedStoredSize"));
					} else if (rec.capacity == 2) {
						customerBasisField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.BasedNativeSize"));							
					} else {
						customerBasisField.setText("");
					}
					// A fresh formatter from NumberFormats, so the stop level is not affected by
					// the fraction-digit changes made to numberFormat.
					customerStopLevelField.setText(NumberFormats.getNumberFormat().format(rec.depth));

					// Both minimum and maximum are set to 1, so the used size and percentage
					// always show exactly one decimal, for example 250.0 rather than 250.
					numberFormat.setMaximumFractionDigits(1);
					numberFormat.setMinimumFractionDigits(1);
					String used;
					// Used bytes from cpuFreq are shown in the same unit as the quota:
					// 268,435,456,000 bytes with signal 0 gives 268,435,456,000 / 1,073,741,824 =
					// 250.0 GB.
					if (rec.signal == 1)
						used = numberFormat.format((1.d * rec.cpuFreq)
                                                / 1048576.0) + " MB ";
					else
						used = numberFormat.format((1.d * rec.cpuFreq)
								/ 1073741824.0) + " GB ";

					// Percentage is used bytes * 100 / quotaB. With the numbers above,
					// 268,435,456,000 * 100 / 536,870,912,000 = 50.0, followed by the localized
					// of-quota text in parentheses.
					used += "("
							+ numberFormat.format((1.d * rec.cpuFreq * 100.d)
									/ quotaB)
							+ Messages.getString("dialogs.misc.ViewStorageQuota.OfQuota") + ")";
					// The used text is written only in the limited branch; in the unlimited branch
					// the field is blanked and disabled instead.
					customerUsedField.setText(used);

					// Flag bits: 4 = send e-mail / stop backup, 8/16/32 = warning levels 1-3
					customerEmailCheck.setSelected((rec.uptime & 4L) != 0L);
					customerStopCheck.setSelected((rec.uptime & 4L) != 0L);
					customerWarn1Check.setSelected((rec.uptime & 8L) != 0L);
					customerWarn2Check.setSelected((rec.uptime & 0x10L) != 0L);
					customerWarn3Check.setSelected((rec.uptime & 0x20L) != 0L);

					// Warning levels from revision, width and height are written whatever their
					// check boxes say; only the enabled state set below depends on the boxes.
					customerWarn1Field.setText(countFormat.format(rec.revision));
					customerWarn2Field.setText(countFormat.format(rec.width));
					customerWarn3Field.setText(countFormat.format(rec.height));
					// Warning and stop rows are enabled only when the e-mail box is selected, and
					// then each row follows its own box. For example uptime 0x0D (bits 1, 4 and 8)
					// enables warning 1 and the stop label but leaves warnings 2 and 3 greyed.
					if (customerEmailCheck.isSelected()) {
						customerWarn1Label.setEnabled(customerWarn1Check.isSelected());
						customerOfQuota1Label.setEnabled(customerWarn1Check.isSelected());
						customerWarn2Label.setEnabled(customerWarn2Check.isSelected());
						customerOfQuota2Label.setEnabled(customerWarn2Check.isSelected());
						customerWarn3Label.setEnabled(customerWarn3Check.isSelected());
						customerOfQuota3Label.setEnabled(customerWarn3Check.isSelected());
						customerStopLabel2.setEnabled(customerStopCheck.isSelected());
						customerWarn1Field.setEnabled(customerWarn1Check.isSelected());
						customerWarn2Field.setEnabled(customerWarn2Check.isSelected());
						customerWarn3Field.setEnabled(customerWarn3Check.isSelected());
					} else {
						customerWarn1Label.setEnabled(false);
						customerOfQuota1Label.setEnabled(false);
						customerWarn2Label.setEnabled(false);
						customerOfQuota2Label.setEnabled(false);
						customerWarn3Label.setEnabled(false);
						customerOfQuota3Label.setEnabled(false);
						customerStopLabel2.setEnabled(false);
						customerWarn1Field.setEnabled(false);
						customerWarn2Field.setEnabled(false);
						customerWarn3Field.setEnabled(false);
					}
				}
				
			}
			// Without a second item there is no client record: profileRecord stays null, the VMR
			// request is skipped, and the client, local VDR and VMR panels keep their sample or
			// initial text.
			if (sessionRecord.responseItems.size() <= 1)
				return true;

			// Item 1 is copied field by field into a ProfileRecord; the trailing comments name
			// what each copied value stands for in showClientQuota.
			DeviceRecord rec = (DeviceRecord) sessionRecord.responseItems
					.get(1);
			profileRecord = new ProfileRecord();
			profileRecord.sequence = rec.battery;
			profileRecord.name = rec.serial;
			profileRecord.offset = rec.channel;
			profileRecord.mask = rec.uptime; // flags
			profileRecord.limit = rec.lastSeen; // client quota
			profileRecord.kind = rec.orientation; // GB, MB
			profileRecord.size = rec.diskSpace; // basis
			profileRecord.priority = rec.memory; // warn1 size
			profileRecord.level = rec.cores; // warn2 size
			profileRecord.status = rec.vendorId; // warn3 size
			profileRecord.count = rec.productId; // stoplevel
			profileRecord.weight = rec.cpuFreq; // used size
			profileRecord.rank = rec.ramTotal; // Local DS-VDR license count
			profileRecord.score = rec.ramFree; // Local DS-VDR used count
			profileRecord.total = rec.diskTotal;
			profileRecord.version = rec.diskFree;

			// Limited users see only the client quota: the VMR panel and its children are hidden
			// and no ValueRecord request is made, so geoLocation stays null.
			if (isLimitedUser) {
				hideVmrPanel();
				showClientQuota(profileRecord);
				return true;
			}

			if (isLimitedUser) {
				sourcePortWarningLabel.setVisible(false);
				vmrPanel.setBorder(BorderFactory.createTitledBorder(Messages
						.getString("dialogs.misc.ViewStorageQuota.CONTReplicationLicense")));
				vmrQuotaLabel.setText(Messages
						.getString("dialogs.misc.ViewStorageQuota.CONTReplicationQuota.title"));
				vmrUsedLabel.setText(Messages
						.getString("dialogs.misc.ViewStorageQuota.UsedCONTReplicationNativeSizeQuota"));
				vmrCountLabel.setText(Messages
						.getString("dialogs.misc.ViewStorageQuota.CONTReplicationCountQuota.title"));
				vmrUsedCountLabel.setText(Messages
						.getString("dialogs.misc.ViewStorageQuota.UsedCONTReplicationCountQuota"));
			}

			// geoloc starts as a new GeoLocation and is filled only when the VMR response has an
			// item. showQuotas receives it either way, while the geoLocation field is set only in
			// the filled case.
			GeoLocation geoloc = new GeoLocation();
			ValueRecord valueRecord = new ValueRecord(); // VMR
			valueRecord.amount = 0L;
			// amount is set to 0 before the request; like sessionRecord, the ValueRecord object
			// returns its results in responseItems.
			api.execute(valueRecord, ValueRecord.TYPE_ZERO);
			
			// A return of 1 aborts with false after the customer data is already shown, and the
			// constructor then runs clearQuotas over it.
			if (Dialogs.showError(this, valueRecord) == 1)
				return false;				
			// Only the first VMR item is read; its five values are copied into geoloc rather than
			// kept as the received object.
			if (valueRecord.responseItems.size() > 0) {
				GeoLocation recv = (GeoLocation) valueRecord.responseItems
						.get(0);
				geoloc.startTime = recv.startTime; // VMR count quota
				geoloc.endTime = recv.endTime; // VMR count usage
				geoloc.latitude = recv.latitude; // VMR Native Quota
				geoloc.longitude = recv.longitude; // VMR Native Usage
				geoloc.address = recv.address; // source port info
				geoLocation = geoloc;
			}
			// Shows the client quota, the local VDR count and the VMR figures in one call.
			showQuotas(profileRecord, geoloc);
			return true;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		return false;
	}
	
	/**
	 * Hides the VMR panel and then each of its direct children one by one.
	 */
	private void hideVmrPanel() {
		vmrPanel.setVisible(false);
		for (Component c : vmrPanel.getComponents()) {
			c.setVisible(false);
		}
	}

	/**
	 * Requests the local-only quota with an EmptyListRecord and shows quota, basis and used size
	 * from its first item. Returns true only when a non-zero quota was shown; an error dialog, an
	 * empty list, a zero quota or an exception give false.
	 */
	private boolean loadLocalOnlyQuota(ApiManager api) {
		try {
			// Same request pattern as loadCustomerQuota: the record carries the request and, after
			// execute, the results.
			EmptyListRecord sessionRecord = new EmptyListRecord();
			api.execute(sessionRecord, EmptyListRecord.KIND_EMPTY);

			// A return of 1 from Dialogs.showError stops here with false and leaves the sample
			// text in the local-only fields.
			if (Dialogs.showError(this, sessionRecord) == 1)
				return false;

			// An empty response counts as "no local-only quota". The fields are cleared so no
			// sample text from sizeTextFields remains.
			if (sessionRecord.responseItems.size() == 0) {
				localOnlyQuotaField.setText("");
				localOnlyBasisField.setText("");
				localOnlyUsedField.setText("");
				return false;
			}

			// Only the first item is read; it is also kept in deviceRecord for the tools dialog.
			deviceRecord = sessionRecord.getItem(0);
			long quotaGB;
			// version holds the local-only quota, always in GB; unlike the customer and client
			// panels there is no MB case.
			quotaGB = deviceRecord.version;
			long quotaB = quotaGB * 1073741824L;

			// Whole-number quota; a value of 0 still prints as 0 GB before the panel is disabled
			// below.
			numberFormat.setMaximumFractionDigits(0);
			localOnlyQuotaField.setText(numberFormat.format(quotaGB) + " GB");
			// offset selects the basis text with the same 0, 1, 2 coding as the customer capacity
			// value; any other value leaves it blank.
			if (deviceRecord.offset == 0) {
				localOnlyBasisField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.BasedProtectedSize"));
			} else if (deviceRecord.offset == 1) {
				localOnlyBasisField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.BasedStoredSize"));
			} else if (deviceRecord.offset == 2) {
				localOnlyBasisField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.BasedNativeSize"));
			} else {
				localOnlyBasisField.setText("");
			}

			// One decimal place for the used size and percentage, as in the customer panel.
			numberFormat.setMaximumFractionDigits(1);
			numberFormat.setMinimumFractionDigits(1);
			
			// count is the used size in bytes, always shown in GB: 53,687,091,200 bytes gives 50.0
			// GB.
			String used = numberFormat.format((1.d * deviceRecord.count)	/ 1073741824.0) + " GB ";

			// The percentage is added only for a positive quota, so a zero quota shows just the GB
			// figure. For a 100 GB quota and 53,687,091,200 used bytes it adds 53,687,091,200 *
			// 100 / 107,374,182,400 = 50.0 and the of-quota text in parentheses.
			if (quotaB > 0) {
				used += "("
					+ numberFormat.format((1.d * deviceRecord.count * 100.d) / quotaB)
					+ Messages.getString("dialogs.misc.ViewStorageQuota.OfQuota") + ")";
			}
			
			// The used text is written before the zero-quota check, so it also appears in a
			// disabled panel.
			localOnlyUsedField.setText(used);

			// A zero quota disables the panel and every child after the text is written, so the
			// zero values stay visible but greyed, and false is returned.
			if (deviceRecord.version == 0) {
				localOnlyPanel.setEnabled(false);
				for (Component c : localOnlyPanel.getComponents()) {
					c.setEnabled(false);
				}
				return false;
			} else
				return true;

		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		return false;
	}

	// Fills the fields with wide sample values so that pack() gives them a fixed preferred size.
	private void sizeTextFields() {
		// The sample strings use a six-digit quota, the protected-size basis text and a 9999.99 MB
		// used figure, padded with spaces, so pack gives each field a width that fits them;
		// numberFormat still has its default digits at this point.
		customerQuotaField.setText(numberFormat.format(999999L) + " GB  ");
		customerBasisField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.BasedProtectedSize") + "  ");
		customerUsedField
				.setText(numberFormat.format(9999.99)
						+ " MB (" + numberFormat.format(99.9) + "%"
						+ Messages.getString("dialogs.misc.ViewStorageQuota.OfQuota") + ")");
		clientQuotaField.setText(numberFormat.format(999999L) + " GB  ");
		clientBasisField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.BasedProtectedSize") + "  ");
		clientUsedField.setText(numberFormat.format(9999.99)
				+ " MB (" + numberFormat.format(99.9) + "%"
				+ Messages.getString("dialogs.misc.ViewStorageQuota.OfQuota") + ")");
		localOnlyQuotaField.setText(numberFormat.format(999999L) + " GB  ");
		localOnlyBasisField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.BasedProtectedSize") + "  ");
		localOnlyUsedField.setText(numberFormat.format(9999.99)
				+ " MB (" + numberFormat.format(99.9) + "%"
				+ Messages.getString("dialogs.misc.ViewStorageQuota.OfQuota") + ")");
		// pack computes preferred sizes from the sample text; the calls below then fix those sizes
		// on each field.
		pack();

		// Setting a field's preferred size to its current value freezes it, so later text changes
		// do not resize the field or the dialog on the final pack.
		customerQuotaField.setPreferredSize(customerQuotaField
				.getPreferredSize());
		customerBasisField.setPreferredSize(customerBasisField
				.getPreferredSize());
		customerUsedField.setPreferredSize(customerUsedField
				.getPreferredSize());
		clientQuotaField.setPreferredSize(clientQuotaField.getPreferredSize());
		clientBasisField.setPreferredSize(clientBasisField.getPreferredSize());
		clientUsedField.setPreferredSize(clientUsedField.getPreferredSize());
		localOnlyQuotaField.setPreferredSize(localOnlyQuotaField
				.getPreferredSize());
		localOnlyBasisField.setPreferredSize(localOnlyBasisField
				.getPreferredSize());
		localOnlyUsedField.setPreferredSize(localOnlyUsedField
				.getPreferredSize());
	}

	/**
	 * Fills the client panel and local VDR count through showClientQuota, then the VMR panel from
	 * gloc. Three cases are chosen from startTime (count quota) and latitude (native quota): both
	 * zero disables the panel, either negative shows an error text, anything else shows the
	 * figures.
	 */
	private void showQuotas(ProfileRecord prof, GeoLocation gloc) {
		showClientQuota(prof);
		// Both quotas zero: the panel and its children are disabled, the values are still written,
		// and the source port warning becomes visible when address is not empty. For example
		// startTime 0 and latitude 0 take this branch even when longitude or endTime are non-zero.
		if (gloc.startTime == 0 && gloc.latitude == 0) {
			vmrPanel.setEnabled(false);
			for (Component c : vmrPanel.getComponents()) {
				c.setEnabled(false);
			}

			vmrQuotaLabel.setEnabled(false);
			vmrUsedLabel.setEnabled(false);
			// Written after the disabling loop, so the figures show greyed rather than blank.
			vmrNativeQuotaField.setText(numberFormat.format(gloc.latitude) + " GB");
			vmrNativeUsedField.setText(numberFormat.format(gloc.longitude) + " GB");
			vmrCountLabel.setEnabled(false);
			sourcePortWarningLabel.setEnabled(false);
			vmrCountQuotaField.setText(numberFormat.format(gloc.startTime));
			vmrCountUsedField.setText(numberFormat.format(gloc.endTime));
			if (!gloc.address.isEmpty())
				sourcePortWarningLabel.setVisible(true);
			return;
		}
		// A negative count or native quota replaces all four VMR fields with the error text;
		// startTime 5 with latitude -1 reaches here, since one negative value is enough. The
		// source port warning is not shown in this case.
		if (gloc.startTime < 0 || gloc.latitude < 0) {
			vmrNativeQuotaField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.error.getting.license"));
			vmrNativeUsedField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.error.getting.license"));
			vmrCountQuotaField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.error.getting.license"));
			vmrCountUsedField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.error.getting.license"));
			return;			
		}

		// Normal case: native quota and usage get a GB suffix and the counts are shown bare, all
		// as whole numbers.
		vmrNativeQuotaField.setText(numberFormat.format(gloc.latitude) + " GB");
		vmrNativeUsedField.setText(numberFormat.format(gloc.longitude) + " GB");
		vmrCountQuotaField.setText(numberFormat.format(gloc.startTime));
		vmrCountUsedField.setText(numberFormat.format(gloc.endTime));
		// The warning label is only made visible here, never hidden again, so it stays as set at
		// construction when address is empty.
		if (!gloc.address.isEmpty())
			sourcePortWarningLabel.setVisible(true);
	}

	/**
	 * Fills the client panel from prof and, whether or not the client quota is limited, the local
	 * DS-VDR license fields from rank and score.
	 */
	private void showClientQuota(ProfileRecord prof) {
		long quotaB;
		long quotaGB;
		// Bit 0x100 of mask clear means no client quota; the panel then shows Unlimited and blanks
		// and disables everything else. For example mask 0x280 has the bit clear and shows
		// Unlimited even though other bits are set.
		if ((prof.mask & 0x100L) == 0L) {
			clientQuotaField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.Unlimited"));
			clientStopLabel1.setEnabled(false);
			clientOverQuotaLabel.setEnabled(false);
			clientOfQuota1Label.setEnabled(false);
			clientOfQuota2Label.setEnabled(false);
			clientOfQuota3Label.setEnabled(false);
			clientUsedLabel.setEnabled(false);

			clientEmailLabel.setEnabled(false);
			clientWarn1Label.setEnabled(false);
			clientWarn2Label.setEnabled(false);
			clientWarn3Label.setEnabled(false);
			clientStopLabel2.setEnabled(false);

			// Check boxes are not cleared here; they keep whatever state they had, which after
			// construction is unselected.
			clientBasisField.setText("");
			clientStopLevelField.setText("");
			clientWarn1Field.setText("");
			clientWarn2Field.setText("");
			clientWarn3Field.setText("");
			clientUsedField.setText("");

			clientBasisField.setEnabled(false);
			clientStopLevelField.setEnabled(false);
			clientWarn1Field.setEnabled(false);
			clientWarn2Field.setEnabled(false);
			clientWarn3Field.setEnabled(false);
			clientUsedField.setEnabled(false);
		} else {
			// Same unit handling as the customer panel: kind 1 means MB and any other value GB, so
			// limit 20 with kind 1 shows 20 MB and quotaB = 20 * 1,048,576 = 20,971,520.
			numberFormat.setMaximumFractionDigits(0);
			quotaGB = prof.limit;
			if (prof.kind == 1) {
				clientQuotaField.setText(numberFormat.format(prof.limit) + " MB");
				quotaB = quotaGB * 1048576L;
			}
			else {
				clientQuotaField.setText(numberFormat.format(prof.limit) + " GB");
				quotaB = quotaGB * 1073741824L;
			}
			// size selects the basis text with the same 0, 1, 2 coding; any other value leaves it
			// blank.
			if (prof.size == 0) {
				clientBasisField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.BasedProtectedSize"));						
			} else if (prof.size == 1) {
				clientBasisField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.BasedStoredSize"));
			} else if (prof.size == 2) {
				clientBasisField.setText(Messages.getString("dialogs.misc.ViewStorageQuota.BasedNativeSize"));							
			} else {
				clientBasisField.setText("");
			}
			// A fresh formatter, so the stop level is unaffected by numberFormat's current digits.
			clientStopLevelField.setText(NumberFormats.getNumberFormat().format(prof.count));
			// Flag bits: 0x80 = send e-mail / stop backup, 0x200/0x400/0x800 = warning levels 1-3
			clientEmailCheck.setSelected((prof.mask & 0x80L) != 0L);
			clientStopCheck.setSelected((prof.mask & 0x80L) != 0L);
			clientWarn1Check.setSelected((prof.mask & 0x200L) != 0L);
			clientWarn2Check.setSelected((prof.mask & 0x400L) != 0L);
			clientWarn3Check.setSelected((prof.mask & 0x800L) != 0L);
			// Warning levels come from priority, level and status and use countFormat, like the
			// customer warnings.
			clientWarn1Field.setText(countFormat.format(prof.priority));
			clientWarn2Field.setText(countFormat.format(prof.level));
			clientWarn3Field.setText(countFormat.format(prof.status));

			// One decimal place for the used size and percentage.
			numberFormat.setMaximumFractionDigits(1);
			numberFormat.setMinimumFractionDigits(1);
			
			String used;
			if (prof.kind == 1)
				used = numberFormat.format((1.d * prof.weight) / 1048576.0) + " MB ";
			else
				used = numberFormat.format((1.d * prof.weight) / 1073741824.0) + " GB ";
			// weight is the used size in bytes: with the 20 MB quota above and weight 10,485,760
			// the field reads 10.0 MB followed by 50.0 and the of-quota text in parentheses.
			used += "(" + numberFormat.format((1.d * prof.weight * 100.d)/ quotaB)
				+ Messages.getString("dialogs.misc.ViewStorageQuota.OfQuota") + ")";
			
			clientUsedField.setText(used);
			// The e-mail box foreground is set to black here; the e-mail label copied the box's
			// colour in the constructor before loading, so the label keeps the earlier colour.
			clientEmailCheck.setForeground(Color.black);
			// Warning and stop rows are enabled only when the e-mail box is selected, and then
			// each row follows its own box. For example mask 0x380 (bits 0x100, 0x200 and 0x80)
			// enables warning 1 and the stop label but not warnings 2 and 3.
			if (clientEmailCheck.isSelected()) {
				clientWarn1Label.setEnabled(clientWarn1Check.isSelected());
				clientOfQuota1Label.setEnabled(clientWarn1Check.isSelected());
				clientWarn2Label.setEnabled(clientWarn2Check.isSelected());
				clientOfQuota2Label.setEnabled(clientWarn2Check.isSelected());
				clientWarn3Label.setEnabled(clientWarn3Check.isSelected());
				clientOfQuota3Label.setEnabled(clientWarn3Check.isSelected());
				clientStopLabel2.setEnabled(clientStopCheck.isSelected());
				clientWarn1Field.setEnabled(clientWarn1Check.isSelected());
				clientWarn2Field.setEnabled(clientWarn2Check.isSelected());
				clientWarn3Field.setEnabled(clientWarn3Check.isSelected());
			} else {
				clientWarn1Label.setEnabled(false);
				clientOfQuota1Label.setEnabled(false);
				clientWarn2Label.setEnabled(false);
				clientOfQuota2Label.setEnabled(false);
				clientWarn3Label.setEnabled(false);
				clientOfQuota3Label.setEnabled(false);
				clientStopLabel2.setEnabled(false);
				clientWarn1Field.setEnabled(false);
				clientWarn2Field.setEnabled(false);
				clientWarn3Field.setEnabled(false);
			}
		}

		// Local VDR counts are whole numbers; lowering the maximum also drops the minimum of 1 set
		// above.
		numberFormat.setMaximumFractionDigits(0);
		// rank 0 means no local DS-VDR license: the panel and its children are disabled, but 0 and
		// the used count are still written.
		if (prof.rank == 0) {
			localVdrPanel.setEnabled(false);
			for (Component c : localVdrPanel.getComponents()) {
				c.setEnabled(false);
			}
			localVdrQuotaField.setText(numberFormat.format(prof.rank));
			localVdrUsedField.setText(numberFormat.format(prof.score));
			return;
		}
		// A negative rank writes a literal error text to the quota field only; the used field
		// keeps whatever it held before.
		if (prof.rank < 0) {
			localVdrQuotaField.setText("Error getting license");
			return;
		}			
		// Normal case: license count and used count as whole numbers.
		localVdrQuotaField.setText(numberFormat.format(prof.rank));
		localVdrUsedField.setText(numberFormat.format(prof.score));
	}

	/**
	 * Blanks and unchecks the customer and client panels and disables their labels after a failed
	 * customer load. The text fields themselves stay enabled, and the local-only, local VDR and
	 * VMR panels are left as they are.
	 */
	private void clearQuotas() {
		GuiUtils.refreshPanelTitleColor(customerPanel, false);
		GuiUtils.refreshPanelTitleColor(clientPanel, false);
		customerQuotaField.setText("");
		customerBasisField.setText("");
		customerStopLevelField.setText("");
		customerEmailCheck.setSelected(false);
		customerWarn1Check.setSelected(false);
		customerWarn2Check.setSelected(false);
		customerWarn3Check.setSelected(false);
		customerStopCheck.setSelected(false);
		customerWarn1Field.setText("");
		customerWarn2Field.setText("");
		customerWarn3Field.setText("");
		customerUsedField.setText("");
		// Only the labels are disabled; a later successful display would have to enable them
		// again, since the show methods only ever disable these labels.
		customerQuotaLabel.setEnabled(false);
		customerStopLabel1.setEnabled(false);
		customerOverQuotaLabel.setEnabled(false);

		customerEmailLabel.setEnabled(false);
		customerWarn1Label.setEnabled(false);
		customerOfQuota1Label.setEnabled(false);
		customerWarn2Label.setEnabled(false);
		customerOfQuota2Label.setEnabled(false);
		customerWarn3Label.setEnabled(false);
		customerOfQuota3Label.setEnabled(false);
		customerStopLabel2.setEnabled(false);
		customerUsedLabel.setEnabled(false);

		clientQuotaField.setText("");
		clientBasisField.setText("");
		clientStopLevelField.setText("");
		clientEmailCheck.setSelected(false);
		clientWarn1Check.setSelected(false);
		clientWarn2Check.setSelected(false);
		clientWarn3Check.setSelected(false);
		clientStopCheck.setSelected(false);
		clientWarn1Field.setText("");
		clientWarn2Field.setText("");
		clientWarn3Field.setText("");
		clientUsedField.setText("");
		clientQuotaLabel.setEnabled(false);
		clientStopLabel1.setEnabled(false);
		clientOverQuotaLabel.setEnabled(false);

		clientEmailLabel.setEnabled(false);
		clientWarn1Label.setEnabled(false);
		clientOfQuota1Label.setEnabled(false);
		clientWarn2Label.setEnabled(false);
		clientOfQuota2Label.setEnabled(false);
		clientWarn3Label.setEnabled(false);
		clientOfQuota3Label.setEnabled(false);
		clientStopLabel2.setEnabled(false);
		clientUsedLabel.setEnabled(false);

	}
	
	/**
	 * Creates every widget and lays them out with GridBagLayout. The content pane has the quota
	 * panel in column 0 (customer panel above client panel), the main panel in column 1
	 * (local-only, local VDR and VMR panels top to bottom) and the button panel across both
	 * columns in row 1.
	 */
	private void initComponents()
	{

		quotaPanel = new JPanel();
		customerPanel = new JPanel();
		customerQuotaLabel = new JLabel();
		customerQuotaField = new JTextField();
		customerBasisField = new JTextField();
		customerStopLabel1 = new JLabel();
		customerStopLevelField = new JTextField();
		customerOverQuotaLabel = new JLabel();
		customerUsedLabel = new JLabel();
		customerUsedField = new JTextField();
		customerEmailCheck = new JCheckBox();
		customerEmailLabel = new JLabel();
		customerWarn1Label = new JLabel();
		customerWarn1Field = new JTextField();
		customerOfQuota1Label = new JLabel();
		customerWarn1Check = new JCheckBox();
		customerWarn2Label = new JLabel();
		customerWarn2Field = new JTextField();
		customerOfQuota2Label = new JLabel();
		customerWarn2Check = new JCheckBox();
		customerWarn3Label = new JLabel();
		customerWarn3Field = new JTextField();
		customerOfQuota3Label = new JLabel();
		customerWarn3Check = new JCheckBox();
		customerStopCheck = new JCheckBox();
		customerStopLabel2 = new JLabel();
		clientPanel = new JPanel();
		clientQuotaLabel = new JLabel();
		clientQuotaField = new JTextField();
		clientBasisField = new JTextField();
		clientStopLabel1 = new JLabel();
		clientStopLevelField = new JTextField();
		clientOverQuotaLabel = new JLabel();
		clientEmailLabel = new JLabel();
		clientEmailCheck = new JCheckBox();
		clientWarn1Label = new JLabel();
		clientWarn1Check = new JCheckBox();
		clientWarn2Check = new JCheckBox();
		clientWarn3Check = new JCheckBox();
		clientStopCheck = new JCheckBox();
		clientWarn1Field = new JTextField();
		clientWarn2Field = new JTextField();
		clientWarn3Field = new JTextField();
		clientOfQuota1Label = new JLabel();
		clientOfQuota2Label = new JLabel();
		clientOfQuota3Label = new JLabel();
		clientUsedLabel = new JLabel();
		clientUsedField = new JTextField();
		clientWarn2Label = new JLabel();
		clientWarn3Label = new JLabel();
		clientStopLabel2 = new JLabel();
		mainPanel = new JPanel();
		localOnlyPanel = new JPanel();
		localOnlyQuotaLabel = new JLabel();
		localOnlyQuotaField = new JTextField();
		localOnlyBasisField = new JTextField();
		localOnlyUsedLabel = new JLabel();
		localOnlyUsedField = new JTextField();
		localVdrPanel = new JPanel();
		localVdrCountLabel = new JLabel();
		localVdrUsedLabel = new JLabel();
		localVdrQuotaField = new JTextField();
		localVdrUsedField = new JTextField();
		vmrPanel = new JPanel();
		vmrQuotaLabel = new JLabel();
		vmrUsedLabel = new JLabel();
		vmrNativeQuotaField = new JTextField();
		vmrNativeUsedField = new JTextField();
		vmrCountLabel = new JLabel();
		vmrCountQuotaField = new JTextField();
		vmrCountUsedField = new JTextField();
		sourcePortWarningLabel = new JLabel();
		vmrUsedCountLabel = new JLabel();
		buttonPanel = new JPanel();
		dsToolsButton = new FlatButton();
		closeButton = new FlatButton();

		// Not resizable, so the sizes fixed by sizeTextFields and the final pack stay as computed.
		setTitle(Messages.getString("dialogs.misc.ViewStorageQuota.title"));
		setResizable(false);
		addWindowListener(new IClosure(this));

		getContentPane().setLayout(new GridBagLayout());

		quotaPanel.setLayout(new GridBagLayout());

		customerPanel.setBorder(BorderFactory.createTitledBorder(Messages
				.getString("dialogs.misc.ViewStorageQuota.CustomerStorageQuota")));
		customerPanel.setLayout(new GridBagLayout());

		customerQuotaLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.Quota"));

		// Each component gets a fresh GridBagConstraints, so settings such as gridwidth or insets
		// from the previous component never carry over.
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		// Customer panel rows: 0 quota and basis, 1 stop level, 2 e-mail box, 3 to 5 warning
		// levels, 6 stop box, 7 used size. Columns hold check boxes, labels, value fields,
		// of-quota text and the basis field from left to right.
		customerPanel.add(customerQuotaLabel, gridBagConstraints1);

		customerQuotaField.setEditable(false);
		customerQuotaField.setMargin(new Insets(0, 2, 0, 0));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		customerPanel.add(customerQuotaField, gridBagConstraints1);

		customerBasisField.setEditable(false);
		customerBasisField.setMargin(new Insets(0, 2, 0, 0));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		// weightx 2 against the quota field's 1 gives the basis field twice the share of any extra
		// width.
		gridBagConstraints1.weightx = 2.0;
		gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
		customerPanel.add(customerBasisField, gridBagConstraints1);

		customerStopLabel1.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.StopBackupLevel"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		customerPanel.add(customerStopLabel1, gridBagConstraints1);

		customerStopLevelField.setEditable(false);
		// Three columns wide and right-aligned, matching the warning-level fields.
		customerStopLevelField.setColumns(3);
		customerStopLevelField
				.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		customerPanel.add(customerStopLevelField, gridBagConstraints1);

		customerOverQuotaLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.OverQuota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		customerPanel.add(customerOverQuotaLabel, gridBagConstraints1);

		customerUsedLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.UsedQuota"));

		// The used row is added before rows 2 to 6; GridBagLayout places by gridy, not by the
		// order of add calls.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		customerPanel.add(customerUsedLabel, gridBagConstraints1);

		customerUsedField.setEditable(false);
		customerUsedField.setMargin(new Insets(0, 2, 0, 0));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		customerPanel.add(customerUsedField, gridBagConstraints1);

		// Every check box is disabled: it only displays a flag read from the server.
		customerEmailCheck.setEnabled(false);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		customerPanel.add(customerEmailCheck, gridBagConstraints1);

		customerEmailLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.SendEmail"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		customerPanel.add(customerEmailLabel, gridBagConstraints1);

		customerWarn1Label.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.WarningLevel1"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		customerPanel.add(customerWarn1Label, gridBagConstraints1);

		customerWarn1Check.setEnabled(false);
		customerWarn1Check.setMargin(new Insets(2, 0, 2, 0));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		customerPanel.add(customerWarn1Check, gridBagConstraints1);

		customerWarn1Field.setEditable(false);
		customerWarn1Field.setColumns(3);
		customerWarn1Field
				.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		customerPanel.add(customerWarn1Field, gridBagConstraints1);

		customerOfQuota1Label.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.OfQuota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 4, 0, 5);
		customerPanel.add(customerOfQuota1Label, gridBagConstraints1);

		customerWarn2Check.setEnabled(false);
		customerWarn2Check.setMargin(new Insets(2, 0, 2, 0));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		customerPanel.add(customerWarn2Check, gridBagConstraints1);

		customerWarn2Label.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.WarningLevel2"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		customerPanel.add(customerWarn2Label, gridBagConstraints1);

		customerWarn2Field.setEditable(false);
		customerWarn2Field.setColumns(3);
		customerWarn2Field
				.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		customerPanel.add(customerWarn2Field, gridBagConstraints1);

		customerOfQuota2Label.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.OfQuota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 4, 0, 5);
		customerPanel.add(customerOfQuota2Label, gridBagConstraints1);

		customerWarn3Check.setEnabled(false);
		customerWarn3Check.setMargin(new Insets(2, 0, 2, 0));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		customerPanel.add(customerWarn3Check, gridBagConstraints1);

		customerWarn3Label.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.WarningLevel3"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		customerPanel.add(customerWarn3Label, gridBagConstraints1);

		customerWarn3Field.setEditable(false);
		customerWarn3Field.setColumns(3);
		customerWarn3Field
				.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		customerPanel.add(customerWarn3Field, gridBagConstraints1);

		customerOfQuota3Label.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.OfQuota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 4, 0, 5);
		customerPanel.add(customerOfQuota3Label, gridBagConstraints1);

		customerStopCheck.setEnabled(false);
		customerStopCheck.setMargin(new Insets(2, 0, 2, 0));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		customerPanel.add(customerStopCheck, gridBagConstraints1);

		customerStopLabel2.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.StopBackupLevel"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		customerPanel.add(customerStopLabel2, gridBagConstraints1);

		// customerPanel goes into row 0 of quotaPanel; clientPanel goes into row 1 below it.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		quotaPanel.add(customerPanel, gridBagConstraints1);

		// The client panel repeats the customer grid row for row, so the two panels line up.
		clientPanel.setBorder(BorderFactory.createTitledBorder(Messages
				.getString("dialogs.misc.ViewStorageQuota.DSClientStorageQuota")));
		clientPanel.setLayout(new GridBagLayout());

		clientQuotaLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.Quota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		clientPanel.add(clientQuotaLabel, gridBagConstraints1);

		clientQuotaField.setEditable(false);
		clientQuotaField.setMargin(new Insets(0, 2, 0, 0));
		// The client quota field does not take focus when clicked.
		clientQuotaField.setRequestFocusEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		clientPanel.add(clientQuotaField, gridBagConstraints1);

		clientBasisField.setEditable(false);
		clientBasisField.setMargin(new Insets(0, 2, 0, 0));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 2.0;
		gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
		clientPanel.add(clientBasisField, gridBagConstraints1);

		clientStopLabel1.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.StopBackupLevel"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		clientPanel.add(clientStopLabel1, gridBagConstraints1);

		clientStopLevelField.setEditable(false);
		clientStopLevelField.setColumns(3);
		clientStopLevelField
				.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		clientPanel.add(clientStopLevelField, gridBagConstraints1);

		clientOverQuotaLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.OverQuota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		clientPanel.add(clientOverQuotaLabel, gridBagConstraints1);

		clientEmailLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.SendEmail"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		clientPanel.add(clientEmailLabel, gridBagConstraints1);

		clientEmailCheck.setEnabled(false);
		clientEmailCheck.setMargin(new Insets(2, 0, 2, 0));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		clientPanel.add(clientEmailCheck, gridBagConstraints1);

		clientWarn1Label.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.WarningLevel1"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		clientPanel.add(clientWarn1Label, gridBagConstraints1);

		clientWarn1Check.setEnabled(false);
		clientWarn1Check.setMargin(new Insets(2, 0, 2, 0));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		clientPanel.add(clientWarn1Check, gridBagConstraints1);

		clientWarn2Check.setEnabled(false);
		clientWarn2Check.setMargin(new Insets(2, 0, 2, 0));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		clientPanel.add(clientWarn2Check, gridBagConstraints1);

		clientWarn3Check.setEnabled(false);
		clientWarn3Check.setMargin(new Insets(2, 0, 2, 0));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		clientPanel.add(clientWarn3Check, gridBagConstraints1);

		clientStopCheck.setEnabled(false);
		clientStopCheck.setMargin(new Insets(2, 0, 2, 0));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		clientPanel.add(clientStopCheck, gridBagConstraints1);

		clientWarn1Field.setEditable(false);
		clientWarn1Field.setColumns(3);
		clientWarn1Field
				.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		clientPanel.add(clientWarn1Field, gridBagConstraints1);

		clientWarn2Field.setEditable(false);
		clientWarn2Field.setColumns(3);
		clientWarn2Field
				.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		clientPanel.add(clientWarn2Field, gridBagConstraints1);

		clientWarn3Field.setEditable(false);
		clientWarn3Field.setColumns(3);
		clientWarn3Field
				.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		clientPanel.add(clientWarn3Field, gridBagConstraints1);

		clientOfQuota1Label.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.OfQuota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 4, 0, 5);
		clientPanel.add(clientOfQuota1Label, gridBagConstraints1);

		clientOfQuota2Label.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.OfQuota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 4, 0, 5);
		clientPanel.add(clientOfQuota2Label, gridBagConstraints1);

		clientOfQuota3Label.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.OfQuota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 4, 0, 5);
		clientPanel.add(clientOfQuota3Label, gridBagConstraints1);

		clientUsedLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.UsedQuota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		clientPanel.add(clientUsedLabel, gridBagConstraints1);

		clientUsedField.setEditable(false);
		clientUsedField.setMargin(new Insets(0, 2, 0, 0));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		clientPanel.add(clientUsedField, gridBagConstraints1);

		clientWarn2Label.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.WarningLevel2"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		clientPanel.add(clientWarn2Label, gridBagConstraints1);

		clientWarn3Label.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.WarningLevel3"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		clientPanel.add(clientWarn3Label, gridBagConstraints1);

		clientStopLabel2.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.StopBackupLevel"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		clientPanel.add(clientStopLabel2, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		quotaPanel.add(clientPanel, gridBagConstraints1);

		// quotaPanel fills its cell in column 0 of the content pane.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(quotaPanel, gridBagConstraints1);

		mainPanel.setLayout(new GridBagLayout());

		localOnlyPanel.setBorder(BorderFactory
				.createTitledBorder(Messages
						.getString("dialogs.misc.ViewStorageQuota.DSClientLocalOnlyStorageQuota")));
		// Minimum size keeps the local-only panel from collapsing below a usable width when space
		// is short.
		localOnlyPanel.setMinimumSize(new Dimension(360, 59));
		localOnlyPanel.setLayout(new GridBagLayout());

		localOnlyQuotaLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.Quota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
		localOnlyPanel.add(localOnlyQuotaLabel, gridBagConstraints1);

		localOnlyQuotaField.setEditable(false);
		localOnlyQuotaField.setMargin(new Insets(0, 2, 0, 0));
		localOnlyQuotaField.setMinimumSize(new Dimension(10, 16));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
		localOnlyPanel.add(localOnlyQuotaField, gridBagConstraints1);

		localOnlyBasisField.setEditable(false);
		localOnlyBasisField.setMargin(new Insets(0, 2, 0, 0));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 2.0;
		gridBagConstraints1.insets = new Insets(2, 5, 2, 2);
		localOnlyPanel.add(localOnlyBasisField, gridBagConstraints1);

		localOnlyUsedLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.UsedQuota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		localOnlyPanel.add(localOnlyUsedLabel, gridBagConstraints1);

		localOnlyUsedField.setEditable(false);
		localOnlyUsedField.setMargin(new Insets(0, 2, 0, 0));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 2);
		localOnlyPanel.add(localOnlyUsedField, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		mainPanel.add(localOnlyPanel, gridBagConstraints1);

		// Some titles are read straight from the ds/errmsg/UserMsg bundle instead of through
		// Messages; ResourceBundle.getString throws MissingResourceException for a missing key,
		// which would abort construction.
		ResourceBundle resourceBundle = ResourceBundle
				.getBundle("ds/errmsg/UserMsg");
		localVdrPanel.setBorder(BorderFactory
				.createTitledBorder(resourceBundle.getString("dialogs.misc.ViewStorageQuota.LocalDSVDRLicense")));

		localVdrPanel.setMinimumSize(new Dimension(250, 63));
		localVdrPanel.setLayout(new GridBagLayout());

		// The count label gets a colon appended to its message text.
		localVdrCountLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.LocalDSVDRCount")
				+ ":");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		localVdrPanel.add(localVdrCountLabel, gridBagConstraints1);

		localVdrUsedLabel.setText(resourceBundle.getString("dialogs.misc.ViewStorageQuota.LocalDSVDRUsed"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		localVdrPanel.add(localVdrUsedLabel, gridBagConstraints1);

		localVdrQuotaField.setEditable(false);
		// A tiny preferred size means the field's width comes from the grid's fill and weight, not
		// from its text.
		localVdrQuotaField.setMinimumSize(new Dimension(6, 16));
		localVdrQuotaField.setPreferredSize(new Dimension(6, 16));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 7, 2, 2);
		localVdrPanel.add(localVdrQuotaField, gridBagConstraints1);

		localVdrUsedField.setEditable(false);
		localVdrUsedField.setMinimumSize(new Dimension(6, 16));
		localVdrUsedField.setPreferredSize(new Dimension(6, 16));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(2, 7, 2, 2);
		localVdrPanel.add(localVdrUsedField, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weighty = 1.0;
		// The local VDR panel sits in row 1 of mainPanel, between the local-only panel and the VMR
		// panel.
		mainPanel.add(localVdrPanel, gridBagConstraints1);

		vmrPanel.setBorder(BorderFactory.createTitledBorder(resourceBundle.getString("dialogs.misc.ViewStorageQuota.VMRLicense")));

		vmrPanel.setToolTipText("");
		vmrPanel.setMinimumSize(new Dimension(250, 63));
		// Fixed preferred size for the VMR panel, which holds rows 0 to 4: native quota, native
		// used, count quota, count used and the source port warning.
		vmrPanel.setPreferredSize(new Dimension(149, 125));
		vmrPanel.setLayout(new GridBagLayout());

		vmrQuotaLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.VMRQuota.title"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		vmrPanel.add(vmrQuotaLabel, gridBagConstraints1);

		vmrUsedLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.UsedNativeSizeQuota"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		vmrPanel.add(vmrUsedLabel, gridBagConstraints1);

		vmrNativeQuotaField.setEditable(false);
		vmrNativeQuotaField.setMinimumSize(new Dimension(6, 16));
		vmrNativeQuotaField.setPreferredSize(new Dimension(6, 16));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		vmrPanel.add(vmrNativeQuotaField, gridBagConstraints1);

		vmrNativeUsedField.setEditable(false);
		vmrNativeUsedField.setMinimumSize(new Dimension(6, 16));
		vmrNativeUsedField.setPreferredSize(new Dimension(6, 16));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		vmrPanel.add(vmrNativeUsedField, gridBagConstraints1);

		vmrCountLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.VMRCountQuota.title"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		vmrPanel.add(vmrCountLabel, gridBagConstraints1);

		vmrCountQuotaField.setEditable(false);
		vmrCountQuotaField.setMinimumSize(new Dimension(6, 16));
		vmrCountQuotaField.setPreferredSize(new Dimension(6, 16));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		vmrPanel.add(vmrCountQuotaField, gridBagConstraints1);

		vmrCountUsedField.setEditable(false);
		vmrCountUsedField.setMinimumSize(new Dimension(6, 16));
		vmrCountUsedField.setPreferredSize(new Dimension(6, 16));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		vmrPanel.add(vmrCountUsedField, gridBagConstraints1);

		// Red text; the constructor hides the label, and showQuotas makes it visible only when the
		// source port string is not empty.
		sourcePortWarningLabel.setForeground(new Color(255, 51, 51));
		sourcePortWarningLabel
				.setText(Messages
						.getString("dialogs.misc.ViewStorageQuota.SourcePortChanged"));

		// Spans both columns in row 4, under the count rows.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		vmrPanel.add(sourcePortWarningLabel, gridBagConstraints1);

		vmrUsedCountLabel.setText(Messages
				.getString("dialogs.misc.ViewStorageQuota.UsedCountQuota"));

		// The used count label goes in row 3, beside vmrCountUsedField.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		vmrPanel.add(vmrUsedCountLabel, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		mainPanel.add(vmrPanel, gridBagConstraints1);

		// mainPanel goes in column 1 of the content pane, to the right of quotaPanel.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(mainPanel, gridBagConstraints1);

		// Fixed preferred size for the button row.
		buttonPanel.setPreferredSize(new Dimension(400, 35));
		buttonPanel.setLayout(new GridBagLayout());

		dsToolsButton
				.setIcon(PictureIcons.systemIcon);
		dsToolsButton.setText(Messages
				.getString("button.dstools"));
		dsToolsButton.addActionListener(new IClosure2(this));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		// weightx 1 with an EAST anchor pushes the tools button to the right, next to the close
		// button.
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 20);
		buttonPanel.add(dsToolsButton, gridBagConstraints1);

		closeButton
				.setIcon(PictureIcons.cancelButtonIcon);
		closeButton
				.setText(Messages.getString("button.close"));
		closeButton.addActionListener(new IClosure3(this));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 20);
		buttonPanel.add(closeButton, gridBagConstraints1);

		// The button panel spans both content columns in row 1.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 3, 5, 3);
		getContentPane().add(buttonPanel, gridBagConstraints1);

		// First pack; sizeTextFields and the constructor pack again later.
		pack();
	}
	
	/**
	 * Closes through closeDialog; the event is not used there, so null is passed.
	 */
	private void closeButtonActionPerformed(ActionEvent e) {
		closeDialog(null);
	}

	/**
	 * Opens ViewDsToolsDialog with the records loaded earlier and the same api. The glass pane is
	 * made visible first and hidden in finally, so it is cleared even when building or showing the
	 * tools dialog throws.
	 */
	private void dsToolsButtonActionPerformed(ActionEvent e) {
		try {
			getGlassPane().setVisible(true);
			// deviceRecord, geoLocation and profileRecord are passed as they stand and may be null
			// when their requests returned nothing or were skipped.
			ViewDsToolsDialog dialog = new ViewDsToolsDialog(this, true, deviceRecord, geoLocation, profileRecord, api);
			dialog.setLocationRelativeTo(this);
			// The tools dialog is registered as pending with QueuedDialog before it is shown and
			// removed after show returns.
			addPendingAction(dialog);
			// The tools dialog is modal, so show() returns only after it closes. removePendingAction
			// therefore runs once the tools dialog is done.
			dialog.show();
			removePendingAction(dialog);
		} finally {
			getGlassPane().setVisible(false);
		}
	}

	/**
	 * Hides, then disposes the window and its native resources; the event is not used, so callers
	 * may pass null.
	 */
	private void closeDialog(WindowEvent e) {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Static forwarders taking the dialog as first argument let other classes in the same package
	 * reach the private close and button handlers.
	 */
	static void access$000(ViewStorageQuotaDialog dialog, WindowEvent event) {
		dialog.closeDialog(event);
	}

	static void access$100(ViewStorageQuotaDialog dialog, ActionEvent event) {
		dialog.dsToolsButtonActionPerformed(event);
	}

	static void access$200(ViewStorageQuotaDialog dialog, ActionEvent event) {
		dialog.closeButtonActionPerformed(event);
	}
	
	/**
	 * All widget fields are assigned in initComponents; the load and display methods expect them
	 * to be non-null, which is why the constructor calls initComponents before anything else.
	 */
	private JButton dsToolsButton;
	private JButton closeButton;
	private JCheckBox clientEmailCheck;
	private JCheckBox clientStopCheck;
	private JCheckBox clientWarn1Check;
	private JCheckBox clientWarn2Check;
	private JCheckBox clientWarn3Check;
	private JCheckBox customerEmailCheck;
	private JCheckBox customerStopCheck;
	private JCheckBox customerWarn1Check;
	private JCheckBox customerWarn2Check;
	private JCheckBox customerWarn3Check;
	private JLabel customerQuotaLabel;
	private JPanel buttonPanel;
	private JPanel customerPanel;
	private JPanel clientPanel;
	private JPanel localOnlyPanel;
	private JPanel localVdrPanel;
	private JPanel vmrPanel;
	private JLabel localOnlyQuotaLabel;
	private JLabel localOnlyUsedLabel;
	private JLabel clientEmailLabel;
	private JLabel clientOverQuotaLabel;
	private JLabel clientQuotaLabel;
	private JLabel clientStopLabel1;
	private JLabel clientUsedLabel;
	private JLabel clientOfQuota1Label;
	private JLabel clientOfQuota2Label;
	private JLabel clientOfQuota3Label;
	private JLabel customerOverQuotaLabel;
	private JLabel customerStopLabel2;
	private JLabel customerStopLabel1;
	private JLabel customerUsedLabel;
	private JLabel customerOfQuota1Label;
	private JLabel customerOfQuota2Label;
	private JLabel customerOfQuota3Label;
	private JLabel customerWarn1Label;
	private JLabel customerWarn2Label;
	private JLabel customerWarn3Label;
	private JLabel customerEmailLabel;
	private JLabel clientStopLabel2;
	private JLabel clientWarn1Label;
	private JLabel clientWarn2Label;
	private JLabel clientWarn3Label;
	private JLabel localVdrCountLabel;
	private JLabel localVdrUsedLabel;
	private JLabel sourcePortWarningLabel;
	private JLabel vmrCountLabel;
	private JLabel vmrUsedCountLabel;
	private JLabel vmrQuotaLabel;
	private JLabel vmrUsedLabel;
	private JPanel quotaPanel;
	private JPanel mainPanel;
	private JTextField localVdrQuotaField;
	private JTextField localVdrUsedField;
	private JTextField vmrCountQuotaField;
	private JTextField vmrCountUsedField;
	private JTextField vmrNativeQuotaField;
	private JTextField vmrNativeUsedField;
	private JTextField clientBasisField;
	private JTextField localOnlyBasisField;
	private JTextField localOnlyQuotaField;
	private JTextField localOnlyUsedField;
	private JTextField clientQuotaField;
	private JTextField clientStopLevelField;
	private JTextField clientUsedField;
	private JTextField customerWarn1Field;
	private JTextField customerWarn2Field;
	private JTextField customerWarn3Field;
	private JTextField customerBasisField;
	private JTextField customerQuotaField;
	private JTextField customerStopLevelField;
	private JTextField customerUsedField;
	private JTextField clientWarn1Field;
	private JTextField clientWarn2Field;
	private JTextField clientWarn3Field;
}
