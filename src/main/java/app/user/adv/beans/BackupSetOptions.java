/*
 * Builds a form of backup set options from a server response and turns it back into request items.
 * loadOptions or loadOptionsWithServer runs a ChatMessage query. buildRows then turns each
 * response item into a row of Swing controls, chosen by the low byte of the item's port field, and
 * collectOptions later reads those controls back. The rows array, the label fields and the parent
 * and secondary checkbox references are shared state that refresh uses to keep dependent controls
 * in step. Changes reach listeners through one EventListenerList, and a row that needs credentials
 * gets them from a dialog.
 */
package app.user.adv.beans;

import app.user.UserSession;
import ds.user.adv.common.StateCallback;
import ds.user.userutil.UserUtil;
import app.userapi.ChatMessage;
import app.userapi.OrderRecord5;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserDetails;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.ui.mnemonic.MnemonicFinder;
import ds.plugin.MnemonicSupport;
import ds.ui.mnemonic.MnemonicHelper;
import ds.ui.mnemonic.MnemonicLookup;
import ds.util.GuiUtils;
import ds.util.windows.PendingActionQueue;
import ds.api.abstractapi.ApiManager;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public final class BackupSetOptions extends JPanel {
	/**
	 * Value 29 switches on the special handling of sequence 19 in isSpecialMode. Value 9 makes
	 * buildRows record thirdOptionLabel.
	 */
	public int mode;
	/**
	 * Host text of the item with sequence 17. findParentCheckBox matches checkbox text against it.
	 */
	private String parentOptionLabel = null;
	/**
	 * Host text of the item with sequence 21. refresh searches for a checkbox with this text.
	 */
	private String secondaryOptionLabel = null;
	/**
	 * Set only when mode is 9, from the item whose sequence equals tertiaryOptionId.
	 * findSecondaryCheckBox searches by this label.
	 */
	private String thirdOptionLabel = null;
	/**
	 * Assigned only by loadOptionsWithServer. Until then, refresh skips every setChecked call on
	 * it.
	 */
	private StateCallback commonAdapter;
	/**
	 * Must be assigned before either load method runs. Each load takes a snapshot from it and
	 * registers new mnemonics on that snapshot.
	 */
	public MnemonicHelper mnemonics;
	/**
	 * Header of the row flagged 0x40000, which is cast to JCheckBox wherever it is read.
	 */
	private JComponent parentOption;
	/**
	 * Header of the row flagged 0x80000, also read as a JCheckBox.
	 */
	private JComponent secondaryOption;
	public boolean primarySelected = false;
	private String userName = "";
	private String password = "";
	private String defaultPassword = "123456789";
	/**
	 * Index into rows of the row that needs credentials, or -1 when there is none. buildRows sets
	 * it, and clearOptions resets it.
	 */
	private int credentialsIndex = -1;
	private int tertiaryOptionId = 2;
	public ApiManager transport;
	public Component owner;
	private boolean isNas = false;
	private MailboxPickerDialog dataSourceCounter;
	private ActionListener togglePrimaryVisibleOptions = new AcceptListener(this);
	private ActionListener togglePrimaryOption = new OpenListener(this);
	private KeyListener updateOptionsListener = new EnterKeyListener(this);
	private ActionListener persistOptionRelationships = new RefreshListener(this);
	/**
	 * One entry per option after buildRows runs, and null before that or after clearOptions.
	 */
	private TableSortState[] rows = null;
	private JPanel fillerPanel;
	private int optionCount = 0;
	private JPanel extraPanel;
	private JPanel optionsPanel;
	/**
	 * Holds state, selection and item-change listeners together, stored as alternating class and
	 * listener pairs.
	 */
	private EventListenerList listeners = new EventListenerList();

	public final void addStateListener(StateChangeListener listener) {
		listeners.add(StateChangeListener.class, listener);
	}

	/**
	 * Walks the class and listener pairs first to last and calls only the StateChangeListener
	 * entries.
	 */
	private void fireStateChanged(StateChangeEvent event) {
		Object[] listenerList = listeners.getListenerList();

		for (int i = 0; i < listenerList.length; i += 2) {
			if (listenerList[i] == StateChangeListener.class) {
				((StateChangeListener) listenerList[i + 1]).stateChanged(event);
			}
		}
	}

	public final void addActionCompleteListener(SelectionListener listener) {
		listeners.add(SelectionListener.class, listener);
	}

	/**
	 * The selection listeners are called with no argument, so the event passed in does not reach
	 * them.
	 */
	final void fireActionComplete(SelectionEvent event) {
		Object[] listenerList = listeners.getListenerList();

		for (int i = 0; i < listenerList.length; i += 2) {
			if (listenerList[i] == SelectionListener.class) {
				((SelectionListener) listenerList[i + 1]).selectionChanged();
			}
		}
	}

	/**
	 * optionsPanel takes the first grid row with no vertical weight. extraPanel sits below it with
	 * weighty 1.0, so it absorbs any extra height.
	 */
	public BackupSetOptions() {
		this.optionsPanel = new JPanel();
		this.extraPanel = new JPanel();
		this.setLayout(new GridBagLayout());
		this.optionsPanel.setLayout(new GridBagLayout());
		GridBagConstraints optionsConstraints;
		(optionsConstraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
		optionsConstraints.anchor = GridBagConstraints.WEST;
		optionsConstraints.weightx = 1.0D;
		this.add(this.optionsPanel, optionsConstraints);
		GridBagConstraints extraConstraints;
		(extraConstraints = new GridBagConstraints()).gridx = 0;
		extraConstraints.gridy = 1;
		extraConstraints.fill = GridBagConstraints.BOTH;
		extraConstraints.anchor = GridBagConstraints.WEST;
		extraConstraints.weightx = 1.0D;
		extraConstraints.weighty = 1.0D;
		this.add(this.extraPanel, extraConstraints);
	}

	/**
	 * Removes the filler and every component of every row from optionsPanel, then drops the rows.
	 * userName, password, the labels and the parent and secondary references are left as they
	 * were.
	 */
	public final void clearOptions() {
		if (this.fillerPanel != null) {
			this.optionsPanel.remove(this.fillerPanel);
			this.fillerPanel = null;
		}

		if (this.rows != null) {
			for (int i = 0; i < this.rows.length; ++i) {
				TableSortState row = this.rows[i];
				BackupSetOptions self = this;

				// Each row's entries list holds every component added to optionsPanel for that
				// row, so removing the entries clears the row fully.
				for (JComponent component : (ArrayList<JComponent>) row.entries) {
					self.optionsPanel.remove(component);
				}

				this.rows[i] = null;
			}

			this.rows = null;
			this.credentialsIndex = -1;
		}
	}

	/**
	 * Rebuilds request.requestItems from the current controls, one item per row, with the row's
	 * sortStamp as sequence. The row's type sets region: "YES" or "NO" for a checkbox, the
	 * selected text for a combo box, the text for a text field, and the spinner's text for type 5.
	 * Rows of any other type, including 6, produce no item.
	 */
	public final void collectOptions(ChatMessage request) {
		request.requestItems.clear();
		if (this.rows != null) {
			for (int i = 0; i < this.rows.length; ++i) {
				OrderRecord5 item;
				(item = new OrderRecord5()).sequence = this.rows[i].sortStamp;
				if ((this.rows[i].sortColumn & 0xFF) == 1) {
					if (((JCheckBox) this.rows[i].headerComponent).isSelected()) {
						item.region = "YES";
					} else {
						item.region = "NO";
					}
				} else if ((this.rows[i].sortColumn & 0xFF) == 2) {
					item.region = ((JComboBox) this.rows[i].headerComponent).getSelectedItem().toString();
				} else if ((this.rows[i].sortColumn & 0xFF) == 3) {
					item.region = ((ShadedTextField) this.rows[i].headerComponent).getText();
				} else {
					if ((this.rows[i].sortColumn & 0xFF) != 5) {
						continue;
					}

					// In special mode the sequence 19 spinner is guarded by its checkbox, stored
					// at entries index 0. An unchecked box sends "0" whatever the spinner shows.
					if (!this.isSpecialMode() || item.sequence != 19L
							|| ((JCheckBox) this.rows[i].entries.get(0))
							.isSelected()) {
						NumericSpinner spinner = (NumericSpinner) this.rows[i].headerComponent;
						item.region = spinner.field.getText();
					} else {
						item.region = "0";
					}
				}

				request.requestItems.add(item);
			}

			// When a credentials row exists, the item with sequence 1024 is overwritten or added
			// with userName. Then a new 1025 item carrying password is appended.
			if (this.credentialsIndex >= 0) {
				boolean found = false;

				OrderRecord5 entry;
				for (Object element : request.requestItems) {
					if ((entry = (OrderRecord5) element).sequence == 1024L) {
						entry.region = this.userName;
						found = true;
						break;
					}
				}

				if (!found) {
					(entry = new OrderRecord5()).sequence = 1024L;
					entry.region = this.userName;
					request.requestItems.add(entry);
				}

				(entry = new OrderRecord5()).sequence = 1025L;
				entry.region = this.password;
				request.requestItems.add(entry);
			}

		}
	}

	/**
	 * The returned flag is computed before any prompt. It is true whenever a credentials row
	 * exists and userName or password is empty, even if the user then fills both in. If the
	 * credentials row has flag 0x20000 and the dialog is confirmed, selection listeners are
	 * notified.
	 */
	public final boolean needsCredentials() {
		boolean missing = this.credentialsIndex >= 0
				&& (this.userName.isEmpty() || this.password.isEmpty());
		if (missing) {
			boolean confirmed = this.promptCredentials();
			if ((this.rows[this.credentialsIndex].sortColumn
					& 0x20000) != 0 && confirmed) {
				this.fireActionComplete(new SelectionEvent(this, this));
			}
		}

		return missing;
	}

	/**
	 * Only spinner rows are checked, through GuiUtils.validateInputs. The first failure returns
	 * false, and having no rows counts as valid.
	 */
	public final boolean hasValidInputs() {
		if (this.rows == null) {
			return true;
		} else {
			int count = this.rows.length;

			for (int i = 0; i < count; ++i) {
				TableSortState row;
				if ((row = this.rows[i]).headerComponent instanceof NumericSpinner
						&& !GuiUtils.validateInputs(row.headerComponent)) {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Splits choices on ';', so "A;B;C" gives three items. StringTokenizer skips empty tokens, so
	 * "A;;B" gives two.
	 */
	private static JComboBox createComboBox(String choices, String selected) {
		JComboBox comboBox;
		(comboBox = new JComboBox<>()).removeAllItems();

		for (StringTokenizer tokenizer = new StringTokenizer(choices, ";");
				tokenizer.hasMoreTokens(); comboBox.addItem(tokenizer.nextToken())) {
			;
		}

		comboBox.setSelectedItem(selected);
		return comboBox;
	}

	/**
	 * The maximum length falls back to 255 when maxLengthText is null or not an integer. For
	 * example, "abc" raises NumberFormatException, which is swallowed here.
	 */
	private static ShadedTextField createTextField(String maxLengthText, String text) {
		ShadedTextField textField = new ShadedTextField();
		int maxLength = 255;

		try {
			maxLength = Integer.parseInt(maxLengthText);
		} catch (Exception ignored) {
		}

		textField.setMaxLength(maxLength);
		textField.setText(text);
		return textField;
	}

	/**
	 * The spinner always rejects negatives and steps by 1. "1;60" gives a minimum of 1 and a
	 * maximum of 60, while fewer than two tokens leave the minimum at 0 with no maximum set. A
	 * non-numeric token throws out of this method.
	 */
	private static NumericSpinner createRangeField(String range, String text) {
		NumericSpinner spinner;
		(spinner = new NumericSpinner()).setAllowNegative(false);
		int step = 1;
		spinner.step = step;
		spinner.setMinimum(0.0D);
		StringTokenizer tokenizer;
		if ((tokenizer = new StringTokenizer(range, ";")).countTokens() >= 2) {
			spinner.setMinimum(Integer.parseInt(tokenizer.nextToken()));
			spinner.setMaximum(Integer.parseInt(tokenizer.nextToken()));
		}

		spinner.setText(text);
		return spinner;
	}

	public final int getOptionCount() {
		return this.optionCount;
	}

	/**
	 * Fetches options with a KIND_FIVE ChatMessage query keyed by setType and setId. edited is set
	 * when the set is not new. If Dialogs.showError returns 1, the old rows stay in place and the
	 * current preferred size is returned. Any exception goes to ExceptionHandler, and the panel is
	 * still laid out and refreshed without notifying listeners.
	 */
	public final Dimension loadOptions(ApiManager api, long setId, String setType,
			boolean newSet) {
		try {
			// isNas stays set until the next load. refresh uses it to force the adapter unchecked.
			this.isNas = setType.startsWith("NAS");
			MnemonicHelper mnemonicHelper = this.mnemonics.snapshot();
			ChatMessage request;
			(request = new ChatMessage()).text = setType;
			request.sentAt = setId;
			request.edited = !newSet;
			api.execute(request, ChatMessage.KIND_FIVE);
			if (Dialogs.showError(UserSession.Application, request)
					== 1) {
				this.doLayout();
				return this.getLayout().preferredLayoutSize(this);
			}

			this.clearOptions();
			// size is taken before buildRows removes type 7 items. The filler's grid row is
			// therefore at or below the last option row.
			int size = request.responseItems.size();
			this.optionCount = size;
			this.buildRows(request, mnemonicHelper);
			GridBagConstraints constraints = new GridBagConstraints(0, size, 1, 1,
					0.5D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
			this.fillerPanel = new JPanel();
			// With options present, the filler is zero-sized and only soaks up the remaining
			// weight. With none, it shows the "no options" message instead.
			if (size > 0) {
				this.fillerPanel.setMinimumSize(new Dimension(0, 0));
				this.fillerPanel.setPreferredSize(new Dimension(0, 0));
			} else {
				this.fillerPanel.add(new JLabel(Messages.getString(
						"adv.beans.BackupSetOptions.NoOptions")));
			}

			this.optionsPanel.add(this.fillerPanel, constraints);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

		this.optionsPanel.invalidate();
		this.invalidate();
		this.optionsPanel.setSize(this.optionsPanel.getLayout()
				.preferredLayoutSize(this.optionsPanel));
		this.optionsPanel.doLayout();
		this.doLayout();
		this.refresh(false);
		return this.getLayout().preferredLayoutSize(this);
	}

	/**
	 * Same flow as loadOptions, with three differences: the callback becomes commonAdapter, a
	 * MailboxPickerDialog count query runs only on this instance's first call, and
	 * callback.invoke(api) runs before the KIND_FOUR options query. The cast of callback to
	 * StateCallback throws if it is another type, and the handler below catches that.
	 */
	public final Dimension loadOptionsWithServer(ApiManager api, long setId,
			String setType, int sourceId, ActionCallback callback, boolean newSet) {
		try {
			this.isNas = setType.startsWith("NAS");
			MnemonicHelper mnemonicHelper = this.mnemonics.snapshot();
			this.commonAdapter = (StateCallback) callback;
			if (this.dataSourceCounter == null) {
				this.dataSourceCounter = new MailboxPickerDialog();
				this.dataSourceCounter.backupType = sourceId;
				api.execute(
						this.dataSourceCounter, MailboxPickerDialog.KIND_COUNT);
				if (Dialogs.showError(
						UserSession.Application, this.dataSourceCounter)
						== 1) {
					this.doLayout();
					return this.getLayout().preferredLayoutSize(this);
				}
			}

			// Unlike loadOptions, the old rows are cleared before the options query. An error from
			// that query therefore leaves the panel with no option rows and no filler.
			this.clearOptions();
			callback.invoke(api);
			ChatMessage request;
			(request = new ChatMessage()).text = setType;
			request.sentAt = setId;
			request.edited = !newSet;
			api.execute(request, ChatMessage.KIND_FOUR);
			if (Dialogs.showError(UserSession.Application, request)
					== 1) {
				this.doLayout();
				return this.getLayout().preferredLayoutSize(this);
			}

			int size = request.responseItems.size();
			this.optionCount = size;
			this.buildRows(request, mnemonicHelper);
			GridBagConstraints constraints = new GridBagConstraints(0, size, 1, 1,
					0.5D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
			this.fillerPanel = new JPanel();
			if (size > 0) {
				this.fillerPanel.setMinimumSize(new Dimension(0, 0));
				this.fillerPanel.setPreferredSize(new Dimension(0, 0));
			} else {
				this.fillerPanel.add(new JLabel(Messages.getString(
						"adv.beans.BackupSetOptions.NoOptions")));
			}

			this.optionsPanel.add(this.fillerPanel, constraints);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

		this.optionsPanel.invalidate();
		this.invalidate();
		this.optionsPanel.setSize(this.optionsPanel.getLayout()
				.preferredLayoutSize(this.optionsPanel));
		this.optionsPanel.doLayout();
		this.doLayout();
		this.refresh(false);
		return this.getLayout().preferredLayoutSize(this);
	}

	/**
	 * Turns response items into rows, laying each out on grid row i of optionsPanel. The low byte
	 * of port picks the control: 1 checkbox, 2 combo box, 3 text field, 5 spinner. Type 6 adds no
	 * control but still gets its flag handling. Any other type stores an empty row and skips the
	 * flags. Higher port bits carry flags: 0x20000 adds a change listener when retries is 0,
	 * 0x100000 disables the row, 0x40000 marks the parent checkbox and 0x80000 marks the secondary
	 * one.
	 */
	private void buildRows(ChatMessage response, MnemonicHelper mnemonicHelper) {
		int i;
		OrderRecord5 options;
		// Type 7 entries add one more choice to the type 2 entry with the same id
		for (i = 0; i < this.optionCount; ++i) {
			if (((options = (OrderRecord5) response.responseItems
					.get(i)).port & 0xFF) == 7) {
				for (int j = 0; j < this.optionCount; ++j) {
					OrderRecord5 choiceOption;
					if (((choiceOption = (OrderRecord5) response.responseItems
							.get(j)).port & 0xFF) == 2
							&& choiceOption.sequence == options.sequence) {
						// For example, a type 2 item with sequence 5 and protocol "A;" followed by
						// a type 7 item with sequence 5 and region "B" leaves protocol "A;B;". A
						// type 7 item with no matching type 2 item is still dropped.
						choiceOption.protocol += options.region + ";";
						break;
					}
				}

				response.responseItems.remove(options);
				--this.optionCount;
				// Stepping i back re-examines the item that shifted into this slot after the
				// removal.
				--i;
			}
		}

		// Sized after the merge, so every slot lines up with one remaining response item and gets
		// a row.
		this.rows = new TableSortState[this.optionCount];

		for (i = 0; i < this.optionCount; ++i) {
			if (((options = (OrderRecord5) response.responseItems
					.get(i)).port & 0xFF) != 7) {
				if (options.sequence == 17L) {
					this.parentOptionLabel = options.host;
				}

				if (options.sequence == 21L) {
					this.secondaryOptionLabel = options.host;
				}

				if (options.sequence == 1024L) {
					this.userName = options.region;
				}

				if (options.sequence == 1025L) {
					// The password is kept only in the form UserUtil.encrypt returns.
					// collectOptions later sends it as is.
					this.password = UserUtil.encrypt(
							options.region);
				}

				if (this.mode == 9
						&& options.sequence == (long) this.tertiaryOptionId) {
					this.thirdOptionLabel = options.host;
				}

				TableSortState row;
				(row = new TableSortState(this)).sortStamp = options.sequence;
				row.sortColumn = options.port;
				String value = options.region;
				int retries = options.retries;
				row.entries = new ArrayList<>();
				int column = 0;
				MnemonicLookup lookup = new MnemonicFinder(
						new JButton(options.host), mnemonicHelper);
				char mnemonic;
				// A mnemonic of 0 means none was found. When the first lookup fails, the fallback
				// lookup is tried.
				if ((mnemonic = lookup.findMnemonic()) == 0) {
					mnemonic = lookup.findFallbackMnemonic();
				}

				boolean hasMnemonic;
				if (hasMnemonic = mnemonic != 0) {
					// Recorded in the shared helper that every later row's lookup receives.
					mnemonicHelper.addMnemonic(mnemonic);
				}

				if ((options.port & 0xFF) == 1) {
					JCheckBox checkBox = new JCheckBox(MnemonicSupport
							.removeMnemonicMarker(options.host));
					if ((options.port & 0x20000) != 0
							&& options.retries == 0) {
						checkBox.addActionListener(this.togglePrimaryOption);
					}

					checkBox.setSelected(options.region.equals("YES"));
					checkBox.addActionListener(this.togglePrimaryVisibleOptions);
					if (hasMnemonic) {
						checkBox.setMnemonic(mnemonic);
					}

					row.headerComponent = checkBox;
					row.headerComponent.setOpaque(false);
					row.entries.add(checkBox);
					this.optionsPanel.add(checkBox, new GridBagConstraints(0, i,
							2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
							0));
					// column counts the grid cells the control uses. Every control type ends at 2,
					// so a ">>" button lands at gridx 3, while a type 6 row's button lands at
					// gridx 1.
					column += 2;
				} else if ((options.port & 0xFF) == 2) {
					JComboBox comboBox;
					(comboBox = createComboBox(options.protocol, options.region))
							.addActionListener(this.togglePrimaryVisibleOptions);
					if ((options.port & 0x20000) != 0
							&& options.retries == 0) {
						comboBox.addActionListener(this.togglePrimaryOption);
					}

					JLabel label = new JLabel(options.host);
					if (hasMnemonic) {
						label.setDisplayedMnemonic(mnemonic);
					}

					label.setLabelFor(comboBox);
					row.headerComponent = comboBox;
					row.entries.add(label);
					row.entries.add(comboBox);
					this.optionsPanel.add(label, new GridBagConstraints(0, i,
							1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 2), 0,
							0));
					this.optionsPanel.add(comboBox, new GridBagConstraints(1, i,
							1, 1, 10.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0),
							0, 0));
					column += 2;
				} else if ((options.port & 0xFF) == 3) {
					ShadedTextField textField = createTextField(options.protocol, options.region);
					if ((options.port & 0x20000) != 0
							&& options.retries == 0) {
						textField.addKeyListener(this.updateOptionsListener);
					}

					JLabel label = new JLabel(options.host);
					if (hasMnemonic) {
						label.setDisplayedMnemonic(mnemonic);
					}

					label.setLabelFor(textField);
					row.headerComponent = textField;
					row.entries.add(label);
					row.entries.add(textField);
					this.optionsPanel.add(label, new GridBagConstraints(0, i,
							1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 2), 0,
							0));
					this.optionsPanel.add(textField, new GridBagConstraints(1, i,
							1, 1, 10.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0,
							0));
					column += 2;
				} else if ((options.port & 0xFF) == 5) {
					NumericSpinner spinner;
					if (this.isSpecialMode() && options.sequence == 19L) {
						(spinner = createRangeField(options.protocol,
								options.region)).addActionListener(
								this.togglePrimaryVisibleOptions);
						spinner.setMinimumSize(new Dimension(80, 20));
						spinner.setPreferredSize(new Dimension(80, 20));
						JCheckBox checkBox = new JCheckBox(MnemonicSupport
								.removeMnemonicMarker(options.host));
						if (hasMnemonic) {
							checkBox.setMnemonic(mnemonic);
						}

						checkBox.addActionListener(this.togglePrimaryVisibleOptions);
						checkBox.addActionListener(
								new GClosure(this, checkBox,
										spinner));
						row.headerComponent = spinner;
						row.entries.add(checkBox);
						row.entries.add(spinner);
						this.optionsPanel.add(checkBox, new GridBagConstraints(0,
								i, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(0, 0, 0, 0), 0, 0));
						this.optionsPanel.add(spinner,
								new GridBagConstraints(1, i, 1, 1, 10.0D,
										0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0,
										0));
						NumericSpinner rangeField = spinner;
						// A saved value of 0 means the option is off. The box starts unchecked and
						// the spinner disabled.
						if (spinner.field.getValue() == 0.0D) {
							checkBox.setSelected(false);
							spinner.setEnabled(false);
						} else {
							checkBox.setSelected(true);
						}
					} else {
						(spinner = createRangeField(options.protocol,
								options.region)).addActionListener(
								this.togglePrimaryVisibleOptions);
						spinner.setMinimumSize(new Dimension(80, 20));
						spinner.setPreferredSize(new Dimension(80, 20));
						JLabel label = new JLabel(options.host);
						if (hasMnemonic) {
							label.setDisplayedMnemonic(mnemonic);
						}

						label.setLabelFor(spinner);
						row.headerComponent = spinner;
						row.entries.add(label);
						row.entries.add(spinner);
						this.optionsPanel.add(label, new GridBagConstraints(0,
								i, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(0, 5, 0, 2), 0, 0));
						this.optionsPanel.add(spinner,
								new GridBagConstraints(1, i, 1, 1, 10.0D,
										0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0,
										0));
					}

					column += 2;
				} else if ((options.port & 0xFF) != 6) {
					this.rows[i] = row;
					continue;
				}

				// A disabled row gets all its components disabled, and a ">>" button added later
				// is disabled too.
				if ((options.port & 0x100000) != 0) {
					Iterator entryIterator = row.entries.iterator();

					while (entryIterator.hasNext()) {
						JComponent component;
						(component = (JComponent) entryIterator.next()).setEnabled(false);
					}
				}

				// Casts the header to JCheckBox, so this flag is only valid on checkbox rows.
				// Listeners hear "parent unselected" together with the secondary box's current
				// state, if one has been seen yet.
				if ((options.port & 0x40000) != 0) {
					boolean secondarySelected = false;
					if (this.secondaryOption != null) {
						secondarySelected = ((JCheckBox) this.secondaryOption).isSelected();
					}

					this.parentOption = row.headerComponent;
					this.fireStateChanged(new StateChangeEvent(this, this,
							!((JCheckBox) this.parentOption).isSelected(), secondarySelected));
					this.primarySelected = ((JCheckBox) this.parentOption).isSelected();
				}

				if ((options.port & 0x80000) != 0) {
					boolean parentUnselected = false;
					if (this.parentOption != null) {
						parentUnselected = !((JCheckBox) this.parentOption).isSelected();
					}

					this.secondaryOption = row.headerComponent;
					this.fireStateChanged(new StateChangeEvent(this, this,
							parentUnselected, ((JCheckBox) this.secondaryOption).isSelected()));
				}

				// Any row with retries above 0 gets a ">>" button. The same listener is added to
				// the button and to the row's checkboxes and combo boxes.
				if (options.retries > 0) {
					JButton moreButton;
					(moreButton = new JButton(">>")).addActionListener(this.persistOptionRelationships);
					Iterator entryIterator = row.entries.iterator();

					while (entryIterator.hasNext()) {
						JComponent component = (JComponent) entryIterator
								.next();
						if (component instanceof JCheckBox) {
							((JCheckBox) component).addActionListener(this.persistOptionRelationships);
						} else if (component instanceof JComboBox) {
							((JComboBox) component).addActionListener(this.persistOptionRelationships);
						}
					}

					if ((options.port & 0x100000) != 0) {
						moreButton.setEnabled(false);
					}

					row.entries.add(moreButton);
					this.optionsPanel.add(moreButton, new GridBagConstraints(
							column + 1, i, 1, 1, 10.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));
					// Only an enabled row with retries exactly 1 becomes the credentials row. If
					// several qualify, the last one wins.
					if (options.retries == 1
							&& (options.port & 0x100000)
							== 0) {
						this.credentialsIndex = i;
					}
				}

				this.rows[i] = row;
			}
		}

	}

	/**
	 * Searches one level into each direct JPanel child of this panel and returns the first
	 * checkbox whose text equals parentOptionLabel. It returns null when the label is unset or
	 * nothing matches.
	 */
	private JCheckBox findParentCheckBox() {
		if (this.parentOptionLabel == null) {
			return null;
		} else {
			Component[] components;
			int count = (components = this.getComponents()).length;

			for (int i = 0; i < count; ++i) {
				Component component;
				if ((component = components[i]) instanceof JPanel) {
					Component[] children;
					int childCount = (children = ((JPanel) component).getComponents()).length;

					for (int j = 0; j < childCount; ++j) {
						Component child;
						if ((child = children[j]) instanceof JCheckBox) {
							JCheckBox checkBox;
							if ((checkBox = (JCheckBox) child).getText()
									.equals(this.parentOptionLabel)) {
								return checkBox;
							}
						}
					}
				}
			}

			return null;
		}
	}

	/**
	 * Uses the same one-level search as findParentCheckBox, keyed on thirdOptionLabel. That label
	 * is set only in mode 9, so in other modes this usually returns null.
	 */
	private JCheckBox findSecondaryCheckBox() {
		if (this.thirdOptionLabel == null) {
			return null;
		} else {
			Component[] components;
			int count = (components = this.getComponents()).length;

			for (int i = 0; i < count; ++i) {
				Component component;
				if ((component = components[i]) instanceof JPanel) {
					Component[] children;
					int childCount = (children = ((JPanel) component)
							.getComponents()).length;

					for (int j = 0; j < childCount; ++j) {
						Component child;
						if ((child = children[j]) instanceof JCheckBox) {
							JCheckBox checkBox;
							if ((checkBox = (JCheckBox) child).getText()
									.equals(this.thirdOptionLabel)) {
								return checkBox;
							}
						}
					}
				}
			}

			return null;
		}
	}

	/**
	 * Re-applies the dependencies between controls after a load or a change. A selected parent
	 * checkbox disables and unchecks the secondary one. NAS sets force the adapter unchecked, and
	 * that overrides the earlier parent-based value. In special mode, the sequence 19 spinner
	 * follows the checkbox of the first row with sortStamp 2. notify additionally tells
	 * item-change and state listeners.
	 */
	final void refresh(boolean notify) {
		JCheckBox parentBox;
		if ((parentBox = this
				.findParentCheckBox()) != null && this.commonAdapter != null) {
			// The adapter is checked exactly when the parent checkbox is not selected.
			this.commonAdapter.setChecked(!parentBox.isSelected());
		}

		JCheckBox found = null;
		if (this.secondaryOptionLabel != null) {
			Component[] components;
			int count = (components = this.getComponents()).length;

			search:
			for (int i = 0; i < count; ++i) {
				Component component;
				if ((component = components[i]) instanceof JPanel) {
					Component[] children;
					int childCount = (children = ((JPanel) component)
							.getComponents()).length;

					for (int j = 0; j < childCount; ++j) {
						Component child;
						if ((child = children[j]) instanceof JCheckBox) {
							JCheckBox checkBox;
							if ((checkBox = (JCheckBox) child).getText()
									.equals(this.secondaryOptionLabel)) {
								found = checkBox;
								break search;
							}
						}
					}
				}
			}
		}

		JCheckBox secondaryBox = found;
		if (parentBox != null && secondaryBox != null) {
			secondaryBox.setEnabled(!parentBox.isSelected());
			if (parentBox.isSelected() && secondaryBox.isSelected()) {
				secondaryBox.setSelected(false);
			}
		}

		// For NAS set types, the adapter is always set to unchecked. This is skipped when
		// commonAdapter has not been set by loadOptionsWithServer.
		if (this.isNas && this.commonAdapter != null) {
			this.commonAdapter.setChecked(false);
		}

		if (this.isSpecialMode()) {
			BackupSetOptions self = this;
			boolean controllingSelected;
			if (!this.isSpecialMode() || self.rows == null) {
				controllingSelected = false;
			} else {
				int index = 0;

				while (true) {
					if (index >= self.rows.length) {
						controllingSelected = false;
						break;
					}

					// Only the first row with sortStamp 2 decides. Its header is read as a
					// checkbox, and having no such row counts as unselected.
					if (self.rows[index].sortStamp == 2L) {
						controllingSelected = ((JCheckBox) self.rows[index].headerComponent)
								.isSelected();
						break;
					}

					++index;
				}
			}

			boolean enableRange = controllingSelected;
			self = this;

			for (int i = 0; i < self.rows.length; ++i) {
				if (self.rows[i].sortStamp == 19L) {
					NumericSpinner spinner = (NumericSpinner) self.rows[i].headerComponent;
					JCheckBox rangeBox = (JCheckBox) self.rows[i].entries
							.get(0);
					// When enabled, the spinner follows its own checkbox. Otherwise both are
					// disabled and the box is cleared, so collectOptions sends "0".
					if (enableRange) {
						spinner.setEnabled(rangeBox.isSelected());
						rangeBox.setEnabled(true);
					} else {
						spinner.setEnabled(false);
						rangeBox.setEnabled(false);
						rangeBox.setSelected(false);
					}
					break;
				}
			}
		}

		if (notify) {
			BeanEvent event = new BeanEvent(this);
			BackupSetOptions self = this;
			if (this.listeners != null) {
				Object[] listenerList;
				// Item-change listeners are called last to first, the reverse of the order
				// fireStateChanged uses.
				for (int i = (listenerList = self.listeners.getListenerList()).length
						- 2; i >= 0; i -= 2) {
					if (listenerList[i] == ItemChangeListener.class) {
						((ItemChangeListener) listenerList[i + 1])
								.onItemChanged(event);
					}
				}
			}

			// With no parent checkbox, "parent unselected" defaults to true. The state event fires
			// only if a parent or secondary checkbox exists.
			boolean parentUnselected = true;
			if (this.parentOption != null) {
				parentUnselected = !((JCheckBox) this.parentOption).isSelected();
			}

			boolean secondarySelected = false;
			if (this.secondaryOption != null) {
				secondarySelected = ((JCheckBox) this.secondaryOption).isSelected();
			}

			if (this.parentOption != null || this.secondaryOption != null) {
				this.fireStateChanged(new StateChangeEvent(this, this, parentUnselected,
						secondarySelected));
				this.primarySelected = !parentUnselected;
			}
		}

	}

	private boolean isSpecialMode() {
		if (this.mode == 29) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows a dialog with two fields: the user name, prefilled with userName, and the password,
	 * prefilled with defaultPassword. owner must be a Dialog because of the cast. A result of 0
	 * returns false and leaves both values unchanged.
	 */
	private boolean promptCredentials() {
		PendingActionQueue queue = new PendingActionQueue();
		ArrayList fields = new ArrayList<>();
		UserDetails userField = new UserDetails();
		ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		(userField).name = bundle.getString("dialog.DSConnect.UserName");
		userField.sequence = 1L;
		userField.generation = 1L;
		userField.description = this.userName;
		userField.path = "";
		userField.version = 0;
		fields.add(userField);
		UserDetails passwordField;
		(passwordField = new UserDetails()).name = bundle.getString("dialog.DSConnect.Password");
		passwordField.sequence = 2L;
		passwordField.generation = 2L;
		passwordField.description = this.defaultPassword;
		passwordField.path = "";
		passwordField.version = 1;
		fields.add(passwordField);
		SetupOption dialog;
		(dialog = new SetupOption((Dialog) this.owner, this.transport, 0L, fields)).setLocation(GuiUtils.getCenteredLocation(this.owner, dialog));
		dialog.setTitle(bundle.getString(
				"adv.beans.BackupSetOptions.CreateCredentials.title"));
		// The dialog is queued before show and cancelled from the queue once show returns.
		queue.enqueue(dialog);
		dialog.show();
		queue.cancel(dialog);
		if (dialog.getResult() == 0) {
			return false;
		} else {
			BackupItem config = dialog.getConfig();

			for (int i = 0; i < config.certificates.items.size(); ++i) {
				if (config.certificates.getCertificate(i).id == 1L) {
					this.userName = config.certificates.getCertificate(i).name;
				} else if (config.certificates.getCertificate(i).id == 2L
						&& !config.certificates.getCertificate(i).name.equals(this.defaultPassword)) {
					this.password = config.certificates.getCertificate(i).name;
				}
			}

			return true;
		}
	}

	/**
	 * Unlike needsCredentials, this prompts whenever a credentials row exists, even if both values
	 * are already filled. Selection listeners fire only when that row has flag 0x20000 and the
	 * dialog is confirmed.
	 */
	final void requestCredentialsIfNeeded() {
		if (this.rows != null) {
			boolean hasCredentials = false;
			if (this.credentialsIndex >= 0) {
				hasCredentials = true;
			}

			boolean serverCall = hasCredentials
					&& (this.rows[this.credentialsIndex].sortColumn
					& 0x20000) != 0;
			boolean confirmed = false;
			if (hasCredentials) {
				confirmed = this.promptCredentials();
			}

			if (serverCall && confirmed) {
				this.fireActionComplete(new SelectionEvent(this, this));
			}

		}
	}

	/**
	 * Disables every row's header and each of its entry components. Rows with no header, such as
	 * type 6 or unknown types, have only their entries touched.
	 */
	public final void disableOptions(boolean enabled) {
		if (this.rows != null) {
			for (int i = 0; i < this.rows.length; ++i) {
				if (this.rows[i].headerComponent != null) {
					this.rows[i].headerComponent.setEnabled(false);
				}

				for (int j = 0; j < this.rows[i].entries.size(); ++j) {
					((JComponent) this.rows[i]
							.entries.get(j)).setEnabled(false);
				}
			}

		}
	}

	/**
	 * Acts only on rows whose sortStamp is 1: each one's header is made visible and its enabled
	 * state set to enabled.
	 */
	public final void updateVisibility(int index, boolean visible, boolean enabled) {
		if (this.rows != null) {
			for (int i = 0; i < this.rows.length; ++i) {
				if (this.rows[i].sortStamp == 1L) {
					this.rows[i].headerComponent.setVisible(true);
					this.rows[i].headerComponent.setEnabled(enabled);
				}
			}

		}
	}

	public final synchronized void addRefreshListener(ItemChangeListener listener) {
		this.listeners.add(ItemChangeListener.class, listener);
	}

	/**
	 * Does nothing when findParentCheckBox finds no matching checkbox.
	 */
	public final void setParentEnabled(boolean enabled) {
		JCheckBox checkBox;
		if ((checkBox = this.findParentCheckBox()) != null) {
			checkBox.setEnabled(enabled);
		}
	}

	/**
	 * Unchecks the checkbox that findSecondaryCheckBox returns, if there is one.
	 */
	public final void clearSecondarySelection(boolean selected) {
		JCheckBox checkBox;
		if ((checkBox = this.findSecondaryCheckBox()) != null) {
			checkBox.setSelected(false);
		}
	}

	/**
	 * Like setParentEnabled, but targets the checkbox matched by thirdOptionLabel.
	 */
	public final void setSecondaryEnabled(boolean enabled) {
		JCheckBox checkBox;
		if ((checkBox = this.findSecondaryCheckBox()) != null) {
			checkBox.setEnabled(enabled);
		}
	}
}
