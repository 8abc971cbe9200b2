/*
 * Shows one SnapvaultEntry for editing and sends the edits to the server through an ApiManager.
 * The source and destination paths are read-only, the bandwidth limit is either unlimited or a
 * spinner value, and the description is free text. The constructor first builds and lays out every
 * component, then packs, and only then fills them from the entry. Apply packs the entry's fields
 * and the edits into one FileRecord inside a TimestampRecord2 and executes it; Cancel and window
 * close send nothing.
 */
package app.user.snapvault;

import wire.api.TimestampRecord2;
import wire.api.FileRecord;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Only the constructor and the help topic live here; all editing behaviour is in the listeners
 * built by the constructor.
 */
public final class SnapVaultPropertiesDialog extends QueuedDialog {
  
  /**
   * Set at the end of the constructor; the Apply listener reads the final constructor parameters
   * of the same names, not these fields.
   */
  ApiManager handler;
  SnapvaultEntry relation;

	private ButtonGroup bandwidthGroup;
	private JButton applyButton;
  private JButton cancelButton;
  private JPanel buttonPanel;
  private JPanel settingsPanel;
	private JPanel bandwidthPanel;
	private JPanel spacerPanel;
  private JScrollPane descScrollPane;
  private JLabel kbPerSecondLabel;
	private JLabel bandwidthLabel;
	private JLabel descLabel;
	private JLabel destinationLabel;
	private JLabel sourceLabel;
	/**
	 * Package-visible because the anonymous listeners read the radio buttons, spinner and
	 * description area.
	 */
	JRadioButton limitedRadio;
	JRadioButton unlimitedRadio;
  private MaximizeButton maximizeButton;
  JTextArea descArea;
	private JTextField destinationField;
	NumericSpinner bandwidthSpinner;
	private JTextField sourceField;
  
  /**
   * The relation must not be null, since its fields are read at the end of the constructor; the
   * handler is only used when Apply is pressed.
   */
  public SnapVaultPropertiesDialog(Dialog parent, final ApiManager handler, final SnapvaultEntry relation) {
    super(parent, true);
    bandwidthGroup = new ButtonGroup();
    this.settingsPanel = new JPanel();
  	this.sourceLabel = new JLabel();
  	this.sourceField = new JTextField();
  	this.destinationLabel = new JLabel();
  	this.destinationField = new JTextField();
  	this.bandwidthLabel = new JLabel();
  	this.bandwidthPanel = new JPanel();
  	this.unlimitedRadio = new JRadioButton();
  	this.limitedRadio = new JRadioButton();
  	this.bandwidthSpinner = new NumericSpinner();
    this.kbPerSecondLabel = new JLabel();
  	this.descLabel = new JLabel();
    this.descScrollPane = new JScrollPane();
  	this.descArea = new JTextArea();
    this.buttonPanel = new JPanel();
    this.applyButton = new FlatButton();
    this.cancelButton = new FlatButton();
    this.spacerPanel = new JPanel();
    this.maximizeButton = new MaximizeButton();
    // Closing the window disposes it without sending anything, the same as Cancel.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Placeholder title; it is replaced further down by one formatted with the entry's destination
    // path.
    setTitle(Messages.getString("snapvault.volume.property.title"));
    setName("EditNASFiler");
    getContentPane().setLayout(new GridBagLayout());

    settingsPanel.setBorder(BorderFactory.createEtchedBorder());
    // Minimum and preferred sizes are both 480x200, so the settings area does not shrink below
    // this when packed.
    settingsPanel.setMinimumSize(new Dimension(480, 200));
    settingsPanel.setPreferredSize(new Dimension(480, 200));
    settingsPanel.setLayout(new GridBagLayout());

    sourceLabel.setLabelFor(sourceField);
    // A missing key in this bundle throws MissingResourceException, so the dialog cannot be built
    // at all.
    ResourceBundle labels = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    sourceLabel.setText(labels.getString("snapvault.source.label"));
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    settingsPanel.add(sourceLabel, gridBagConstraints);

    // Read-only and not focusable, so tabbing skips the path fields and lands on the editable
    // controls.
    sourceField.setEditable(false);
    sourceField.setFocusable(false);
    sourceField.setRequestFocusEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 5, 5);
    settingsPanel.add(sourceField, gridBagConstraints);

    destinationLabel.setLabelFor(destinationField);
    destinationLabel.setText(labels.getString("snapvault.destination.label"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    settingsPanel.add(destinationLabel, gridBagConstraints);

    destinationField.setEditable(false);
    destinationField.setFocusable(false);
    destinationField.setRequestFocusEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 5, 5);
    settingsPanel.add(destinationField, gridBagConstraints);

  	bandwidthLabel.setText(labels.getString("snapvault.bandwidth.label"));
  	gridBagConstraints = new GridBagConstraints();
  	gridBagConstraints.gridx = 0;
  	gridBagConstraints.gridy = 2;
  	gridBagConstraints.anchor = GridBagConstraints.WEST;
  	gridBagConstraints.insets = new Insets(5, 5, 5, 5);
  	settingsPanel.add(bandwidthLabel, gridBagConstraints);

    // Nested grid: row 0 holds the unlimited button; row 1 holds the limited button, the spinner
    // and the KB per second label.
    bandwidthPanel.setLayout(new GridBagLayout());
    bandwidthGroup.add(unlimitedRadio);
    // Only a starting state; the end of the constructor chooses the real selection from the entry.
    unlimitedRadio.setSelected(true);
    unlimitedRadio.setText(labels.getString("dialogs.BandwidthThrottle.Unlimited"));
    // An ItemListener fires on both selection and deselection. This listener and the one on
    // limitedRadio read the state of both buttons, so the spinner is enabled exactly when limited
    // is selected, whichever button changed.
    unlimitedRadio.addItemListener(new ItemListener() {
    	@Override
    	public final void itemStateChanged(final ItemEvent arg0) {
        if (unlimitedRadio.isSelected()) {
      		bandwidthSpinner.setEnabled(false);
      	} else if (limitedRadio.isSelected()) {
      		bandwidthSpinner.setEnabled(true);
      	}
    	}
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    bandwidthPanel.add(unlimitedRadio, gridBagConstraints);
    bandwidthGroup.add(limitedRadio);
    limitedRadio.setText(labels.getString("dialogs.BandwidthThrottle.LimitedTo"));
    limitedRadio.addItemListener(new ItemListener() {
    	@Override
    	public final void itemStateChanged(final ItemEvent arg0) {
        if (unlimitedRadio.isSelected()) {
      		bandwidthSpinner.setEnabled(false);
      	} else if (limitedRadio.isSelected()) {
      		bandwidthSpinner.setEnabled(true);
      	}
    	}
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    bandwidthPanel.add(limitedRadio, gridBagConstraints);
    // A minimum of 1 keeps zero, which means unlimited, out of a limited value. The default is 64
    // and at most six integer digits are allowed.
    bandwidthSpinner.setMinimum(1.0);
    bandwidthSpinner.setValue(64.0);
    bandwidthSpinner.setMaxIntegerDigitsValue(6);
    bandwidthSpinner.addFocusLostListener(new FocusAdapter() {
      @Override
      public final void focusLost(final FocusEvent arg0) {
        // Drops any fraction when focus leaves the spinner, e.g. 64.7 becomes 64.
        bandwidthSpinner.setValue((long)bandwidthSpinner.getValue());
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    bandwidthPanel.add(bandwidthSpinner, gridBagConstraints);
    this.kbPerSecondLabel.setText(Messages.getString("dialogs.BandwidthThrottle.KBPerSecond"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets(0, 2, 0, 0);
    bandwidthPanel.add(kbPerSecondLabel, gridBagConstraints);
    // The bandwidth panel sits in column 1 of row 2, beside its label, and stretches horizontally
    // with the dialog.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 5, 5);
    settingsPanel.add(bandwidthPanel, gridBagConstraints);

    descLabel.setText(labels.getString("snapvault.desc.label"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    settingsPanel.add(descLabel, gridBagConstraints);
    // Row 3 is the only row with vertical weight, so extra height goes to the description area.
    descArea.setColumns(20);
    descArea.setRows(5);
    descScrollPane.setViewportView(descArea);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 5, 5);
    settingsPanel.add(descScrollPane, gridBagConstraints);
    // The settings panel fills row 0 of the content pane and grows in both directions as the
    // dialog is resized.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(settingsPanel, gridBagConstraints);

    // The spacer in column 1 has all the horizontal weight, which pushes Apply and Cancel (columns
    // 2 and 3) to the right and keeps the maximize button on the left.
    buttonPanel.setPreferredSize(new Dimension(450, 35));
    buttonPanel.setLayout(new GridBagLayout());

    applyButton.setIcon(Icons.applyIcon);
    applyButton.setText(Messages.getString("button.apply"));
    applyButton.addActionListener(new ActionListener() {

      @Override
      public final void actionPerformed(final ActionEvent evt) {
      	// Returning early from inside this try skips setVisible and dispose, so the dialog stays
      	// open for the user to correct the input.
      	try {
          TimestampRecord2 tsr = new TimestampRecord2();
      		FileRecord fr = new FileRecord();
          // The entry's fields are copied unchanged to identify the relation; the description goes
          // in path, trimmed of surrounding whitespace.
          fr.code = relation.nextRun;
          fr.title = relation.schedule;
          fr.size = relation.id;
          fr.owner = relation.name;
          fr.path = descArea.getText().trim();
          // Zero in revision stands for unlimited, matching how the constructor reads the masked
          // bits of lastSize.
          fr.revision = 0L;
          if (limitedRadio.isSelected()) {
          	// Range checks run only for a limited bandwidth; when GuiUtils.validateRanges returns
          	// false, nothing is sent and the dialog stays open.
          	if (!GuiUtils.validateRanges(SnapVaultPropertiesDialog.this, true)) {
          		return;
          	}
          	// The spinner's double value is truncated to a whole number, e.g. 128.0 becomes 128.
          	fr.revision = new Double(bandwidthSpinner.getValue()).longValue();
          }
          // Carries the entry's flagActive bit over into revision so the update does not clear it;
          // a limit of 128 on an active entry is sent as 128 | flagActive.
          if ((relation.lastSize & SnapVaultDialog.flagActive) != 0) {
          	fr.revision |= SnapVaultDialog.flagActive;
          }
          tsr.requestItems.add(fr);
          // After execute, tsr is passed to Dialogs.showError, which inspects the result.
          handler.execute(tsr, TimestampRecord2.KIND_TWO);
          // A nonzero result keeps the dialog open instead of falling through to close it.
          if (Dialogs.showError(SnapVaultPropertiesDialog.this, tsr) != 0) {
            return;
          }
        } catch (Exception e) {
        	// After any exception, including one from execute, control falls through and the
        	// dialog closes.
        	ExceptionHandler.handle(e);
        }
        setVisible(false);
        dispose();
      }

    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(applyButton, gridBagConstraints);

    cancelButton.setIcon(PictureIcons.cancelIcon);
    cancelButton.setText(Messages.getString("button.cancel"));
    // Sends nothing and discards the edits.
    cancelButton.addActionListener(new ActionListener() {

      @Override
      public final void actionPerformed(final ActionEvent evt) {
        setVisible(false);
        dispose();
      }

    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(cancelButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    buttonPanel.add(spacerPanel, gridBagConstraints);

    // Only a tooltip is set here; no listener is attached to this button.
    maximizeButton.setToolTipText(Messages.getString("dialogs.logs.dialog.ActivityLog.Maximize"));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(maximizeButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(buttonPanel, gridBagConstraints);
    // The size is fixed before the entry's text is filled in, so long paths do not widen the
    // dialog.
    pack();

    this.handler = handler;
    this.relation = relation;
    // Shows destination:/vol/parentName/schedule, e.g. destination dst, parentName vol1 and
    // schedule q give dst:/vol/vol1/q.
    setTitle(Messages.format("snapvault.volume.property.title", this.relation.destination + ":/vol/" + this.relation.parentName + "/" + this.relation.schedule));
    sourceField.setText(this.relation.source + ":/vol/" + this.relation.name);
    destinationField.setText(this.relation.destination + ":/vol/" + this.relation.parentName + '/' + this.relation.schedule);
    // The retention text is edited here and sent back by Apply as the trimmed path of the
    // FileRecord.
    descArea.setText(this.relation.retention);
    
    // the masked bits hold the bandwidth limit; zero means unlimited
    long flags;
    // The masked bits hold the limit in KB per second; when they are set, limited is selected
    // and the spinner starts at the stored value.
    if ((flags = relation.lastSize & SnapVaultDialog.flagMask) > 0) {
    	bandwidthSpinner.setValue(flags);
    	unlimitedRadio.setEnabled(true);
    	// Selecting limited deselects unlimited through the shared ButtonGroup.
    	limitedRadio.setSelected(true);
    	bandwidthSpinner.setEnabled(true);
    } else {
    	// Unlimited is already selected, so setSelected fires no item event; the spinner must be
    	// disabled explicitly or it would stay enabled.
    	unlimitedRadio.setSelected(true);
    	bandwidthSpinner.setEnabled(false);
    }
  }
  
  @Override
  public final String getHelpTopic() {
    // Gives the help system the topic for this properties dialog.
    return HelpTopics.snapVaultNasVaultProperty;
  }

}
