/*
 * Provides a report filter on backup type, offered as a combo box of labelled numeric type values.
 * The constructor fills the combo once through populateTypes. In restricted sessions the entries
 * come from a summary request sent through the ApiManager. Otherwise they come from a fixed list,
 * gated by bits of UserSession.capabilities, by JavaUserAdvanced.isFeatureEnabled(7) and by a
 * UserFlags value fetched from the API. The selected item's value then drives getCondition and
 * getJoinCondition, where a negative value means no restriction, and each combo action notifies
 * the registered change listener.
 */
package ds.user.report;

import ds.api.abstractapi.ApiManager;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.filter.ReportFilter;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.userapi.EmptyRecord;
import app.userapi.UserFlags;
import app.userapi.UserSummary;
import ds.util.ComboItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class BackupTypeFilterPanel extends JPanel implements ReportFilter {
	// Variables declaration
	private ReportDetails column;
	private JLabel label;
	/**
	 * Holds ComboItem entries; index 0 is always the "any" entry with value -1, added before
	 * anything that can fail.
	 */
	private JComboBox backupTypeCombo;
	private JPanel separatorPanel;
	private ApiManager abstractApi;
	ChangeListener changeListener;

	public BackupTypeFilterPanel(ReportDetails rc, ApiManager abstractApiInit) {
		label = new JLabel();
		backupTypeCombo = new JComboBox();
		separatorPanel = new JPanel();

		setLayout(new GridBagLayout());

		label.setLabelFor(backupTypeCombo);
		label.setText(Messages.getString("reports.customized.data.filter.backuptype")); // No I18N
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(label, gridBagConstraints);

		// While the constructor fills the combo, changeListener is still null, so those selection
		// events reach no one.
		backupTypeCombo.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				if (changeListener != null)
					changeListener.stateChanged(new ChangeEvent(BackupTypeFilterPanel.this));
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(backupTypeCombo, gridBagConstraints);

		separatorPanel.setPreferredSize(new Dimension(250, 2));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(separatorPanel, gridBagConstraints);

		column = rc;
		abstractApi = abstractApiInit;
		setBorder(BorderFactory.createTitledBorder(rc.getOwner() + " (" + rc.getName() + ") : ")); // No I18N
		// Must run after abstractApi is assigned, because both branches of populateTypes send
		// requests through it.
		populateTypes();
	}

	private boolean populateTypes() {
		// Clearing first keeps a repeated call from adding the entries twice.
		backupTypeCombo.removeAllItems();

		// The value -1 fails the type >= 0 test in getCondition and getJoinCondition, so choosing
		// "any" adds no clause.
		ComboItem item = new ComboItem(Messages.getString("label.any"), -1L); // NO I18N
		backupTypeCombo.addItem(item);

		boolean restrictedMode = UserSession.isRestricted();
		try {
			if (restrictedMode) {
				final EmptyRecord summaryRecord = new EmptyRecord();
				// The request fills summaryRecord.responseItems; the record is passed to
				// Dialogs.showError, and the loop below reads the items in any case.
				abstractApi.execute(summaryRecord, EmptyRecord.KIND_0);
				Dialogs.showError(this, summaryRecord);

				for (Iterator<UserSummary> it = summaryRecord.responseItems.iterator(); it.hasNext();) {
					UserSummary summary = it.next();
					// Summaries with priority 0 are skipped; the others are added with their own
					// title as label and their type as value.
					if (summary.priority != 0) {
						item = new ComboItem(summary.title, summary.type);
						backupTypeCombo.addItem(item);
					}
				}
			} else {

				// Every entry after file system is tested against bits of this mask, and all but
				// the e-mail entries also need bit 0x200000 clear.
				long accountCaps = UserSession.capabilities;

				boolean flagEnabled = false;
				JavaUserAdvanced userApp = UserSession.Application;
				boolean hasPermission = JavaUserAdvanced.isFeatureEnabled(7);

				// If the flag request fails, the error is handled here and flagEnabled stays
				// false, so the list is still built.
				try {
					if (!UserSession.isRestricted()) {
						UserFlags flag = new UserFlags();
						abstractApi.execute(flag, UserFlags.KIND_SMALL);
						flagEnabled = flag.enabled;
					}
				} catch (Exception e) {
					ExceptionHandler.handle(e);
				}

				String backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.newset.filesystem.choiceName")); // NO I18N
				// File system, value 0, is added in every unrestricted session, whatever the
				// capability bits.
				item = new ComboItem(backupType, 0L);
				backupTypeCombo.addItem(item);

				// capability bit 0x200000 hides all set types except file system
				if ((accountCaps & 0x100L) != 0L && (accountCaps & 0x200000L) == 0L) {
					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.newset.sql.MsSQLServer.choiceName")); // NO I18N
					item = new ComboItem(backupType, 1L);
					backupTypeCombo.addItem(item);
				}

				if ((accountCaps & 0x10L) != 0L && (accountCaps & 0x200000L) == 0L) {
					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.newset.ExchangeServer.choiceName")); // NO I18N
					item = new ComboItem(backupType, 3L);
					backupTypeCombo.addItem(item);
				}

				// Permissions-only, value 5, needs only bit 0x200000 clear, with no other
				// capability bit.
				if ((accountCaps & 0x200000L) == 0L) {
					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.newset.permissions.PermissionsOnly")); // NO I18N
					item = new ComboItem(backupType, 5L);
					backupTypeCombo.addItem(item);
				}

				if ((accountCaps & 0x20000L) != 0L && (accountCaps & 0x200000L) == 0L) {
					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.newset.oracle.choiceName")); // NO I18N
					item = new ComboItem(backupType, 4L);
					backupTypeCombo.addItem(item);
				}

				// Example: with hasPermission true and bit 0x200000 set, the e-mail entries are
				// added only when flagEnabled is true; with that bit clear, hasPermission alone is
				// enough.
				boolean addEmailSets = false;
				if (hasPermission && (accountCaps & 0x200000L) == 0L)
					addEmailSets = true;
				if (hasPermission && (accountCaps & 0x200000L) != 0L && flagEnabled && !UserSession.isRestricted())
					addEmailSets = true;

				if (addEmailSets) {
					String emailServer = Messages.getString("dialogs.newset.EmailServer.choiceName"); // NO I18N
					// The e-mail server label and the type name are joined before the mnemonic
					// marker is removed, so the marker is stripped from the combined text.
					item = new ComboItem(MnemonicSupport.removeMnemonicMarker(emailServer + "" + Messages.getString("dialogs.newset.SelectEmailType.MSExangeServer")), 6L); // NO I18N
					backupTypeCombo.addItem(item);
					item = new ComboItem(MnemonicSupport.removeMnemonicMarker(emailServer + "" + Messages.getString("dialogs.newset.SelectEmailType.MSOutlook")), 7L); // NO I18N
					backupTypeCombo.addItem(item);
					item = new ComboItem(MnemonicSupport.removeMnemonicMarker(emailServer + "" + Messages.getString("dialogs.newset.SelectEmailType.Lotus")), 16L); // NO I18N
					backupTypeCombo.addItem(item);
					item = new ComboItem(MnemonicSupport.removeMnemonicMarker(emailServer + "" + Messages.getString("dialogs.newset.SelectEmailType.GroupWise")), 17L); // NO I18N
					backupTypeCombo.addItem(item);
				}

				if ((accountCaps & 0x400000L) != 0L && (accountCaps & 0x200000L) == 0L) {
					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.newset.AS400Server.choiceName")); // NO I18N
					item = new ComboItem(backupType, 9L);
					backupTypeCombo.addItem(item);
				}

				if ((accountCaps & 0x800000L) != 0L && (accountCaps & 0x200000L) == 0L) {
					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.newset.sql.MySQLServer.choiceName")); // NO I18N
					item = new ComboItem(backupType, 10L);
					backupTypeCombo.addItem(item);
				}

				if (hasPermission && (accountCaps & 0x200000L) == 0L) {
					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.newset.SharePoint.choiceName")); // NO I18N
					item = new ComboItem(backupType, 18L);
					backupTypeCombo.addItem(item);
				}

				if ((accountCaps & 0x2000000L) != 0 && (accountCaps & 0x200000L) == 0L) {
					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.newset.Domino.choiceName")); // NO I18N
					item = new ComboItem(backupType, 23L);
					backupTypeCombo.addItem(item);
				}

				// This one bit adds eight entries, with values 25, 26, 28, 24, 32, 34, 35 and 36
				// in that order.
				if ((accountCaps & 0x4000000L) != 0 && (accountCaps & 0x200000L) == 0L) {
					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.VSS_SQL")); // NO I18N
					item = new ComboItem(backupType, 25L);
					backupTypeCombo.addItem(item);

					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.VSS_Exchange")); // NO I18N
					item = new ComboItem(backupType, 26L);
					backupTypeCombo.addItem(item);

					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.VSS_SharePoint")); // NO I18N
					item = new ComboItem(backupType, 28L);
					backupTypeCombo.addItem(item);

					backupType = MnemonicSupport.removeMnemonicMarker("" + Messages.getString("dialogs.setspopup.panel.SetInfoPanel.HyperV")); // NO I18N
					item = new ComboItem(backupType, 24L);
					backupTypeCombo.addItem(item);

					backupType = MnemonicSupport.removeMnemonicMarker("" + Messages.getString("dialogs.setspopup.panel.SetInfoPanel.ClusterHyperV")); // NO I18N
					item = new ComboItem(backupType, 32L);
					backupTypeCombo.addItem(item);

					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.Salesforce")); // NO I18N
					item = new ComboItem(backupType, 34L);
					backupTypeCombo.addItem(item);

					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.GoogleApps")); // NO I18N
					item = new ComboItem(backupType, 35L);
					backupTypeCombo.addItem(item);

					backupType = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.Office365")); // NO I18N
					item = new ComboItem(backupType, 36L);
					backupTypeCombo.addItem(item);
				}
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		return true;
	}

	@Override
	public final JPanel getPanel() {
		return this;
	}

	@Override
	public final String getCondition() {
		// The "any" entry is added first, so the combo is never empty here. A value of 0 (file
		// system) still passes type >= 0, so it produces a clause, e.g. " (C=0) ".
		ComboItem item = (ComboItem) backupTypeCombo.getSelectedItem();
		long type = item.getValue();
		String result = ""; // No I18N
		if (type >= 0) {
			result += " (" + column.getCategory() + "=" + type + ") "; // No I18N
		}
		return result;
	}

	@Override
	public final String getJoinCondition() {
		ComboItem item = (ComboItem) backupTypeCombo.getSelectedItem();
		long type = item.getValue();
		String result = ""; // No I18N
		if (type >= 0) {
			// Uses the item's toString as the quoted label, e.g. "Name = 5 ('label') ".
			result += column.getName() + " = " + type + " ('" + item.toString() + "') ";
		}
		return result;
	}

	@Override
	public final boolean isEmpty() {
		// Index 0 is the "any" entry and -1 means no selection; both count as an empty filter.
		if (backupTypeCombo.getSelectedIndex() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void setChangeListener(ChangeListener listener) {
		changeListener = listener;
	}
}
