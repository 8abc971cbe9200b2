/*
 * Modal dialog for picking a preset or typing a regular expression, testing it against a sample
 * name through an ApiManager, and exposing the chosen match options as a bit set. The constructor
 * stores fixed prefixes and suffixes, builds the layout and fills a sorted preset table. It also
 * wires row selection so that picking a preset rewrites the pattern and sample fields as prefix
 * plus preset text. Two radio buttons switch between the preset table and the free pattern field,
 * and updateButtons runs after every such change to enable or disable Test and OK. Test and OK
 * both send a TextMessage carrying the pattern, sample and option bits to the ApiManager, and OK
 * closes with result 1 only when Dialogs.showError returns 0; setFlags and resetFlags preset the
 * options and switch to custom mode.
 */
package app.user.dialogs.misc;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import app.user.table.LongCellRenderer;
import app.user.table.RegExTableModel;
import app.userapi.AddressRecord3;
import app.userapi.TextMessage;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The field result is the dialog's only outcome code: a successful OK is the only path that sets
 * it to 1, and Cancel or the window close box set it to 0.
 */
public final class RegExEditDialog extends QueuedDialog
{
  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.regularExpressions;
  }

  /**
   * Returns 1 once OK has passed the error check, otherwise 0, including when the dialog was never
   * shown.
   */
  public final int getResult()
  {
    return this.result;
  }

  // dialog result code: 1 after OK, 0 otherwise
  public int result = 0;
  
  // API
  ApiManager tester;

  // resources we manage
  RegExTableModel presetModel = new RegExTableModel();
  /**
   * Sorting wrapper around presetModel, used as the table's actual model; view row numbers differ
   * from model rows once sorted, so every read from presetModel goes through
   * convertRowIndexToModel.
   */
  TableSorter sorter = new TableSorter(this.presetModel);

  // my glass pane
  private GlassPane glassPane = new GlassPane();

  // pattern and sample text, each as prefix and suffix
  String pathPrefix, pathSuffix;
  /**
   * The prefixes stay fixed for the dialog's lifetime and lead every text the selection listener
   * writes into the pattern and sample fields; the suffixes are the starting texts that return
   * whenever the table selection is cleared.
   */
  String namePrefix, nameSuffix;

  /**
   * The no-argument form only lays out the components: it adds no match-type items, loads no
   * presets and leaves tester null.
   */
  public RegExEditDialog()
  {
    initComponents();
    pack();    
    GuiUtils.addRecenterListener(this);
  }

  public RegExEditDialog(Dialog parent, ApiManager apiManager, String pathPrefix, String pathSuffix, String namePrefix, String nameSuffix)
  {
    super(parent, true);
    this.tester = apiManager;
    this.pathPrefix = pathPrefix;
    this.pathSuffix = pathSuffix;
    this.namePrefix = namePrefix;
    this.nameSuffix = nameSuffix;
    
    // Components must exist before the combo items, field texts and table wiring below touch them.
    initComponents();
    pack();

    // localize type selector options
    ComboItem item;
    // Each item's value is the bit getFlags ORs in: 0 adds nothing and 4 marks files only, so
    // index 1 is the files-only entry that setFlags, resetFlags and the negate box select.
    item = new ComboItem(Messages.getString("dialogs.misc.EditRegEx.Match.FilesAndDirectories"), 0L);
    this.matchTypeCombo.addItem(item);
    item = new ComboItem(Messages.getString("dialogs.misc.EditRegEx.Match.FilesOnly"), 4L);
    this.matchTypeCombo.addItem(item);

    // Both fields start as prefix plus suffix; the selection listener later rebuilds the same
    // shape from preset rows.
    this.regexField.setText(this.pathPrefix + this.pathSuffix);
    this.testField.setText(this.namePrefix + this.nameSuffix);

    // wire model to view
    this.filesTable.setDefaultRenderer(Long.class, new LongCellRenderer());
    // Installed here so loadPredefined can show it while the table is filled.
    this.setGlassPane(this.glassPane);
    this.sorter.installOnTable(this.filesTable);

    // w1 comes from the scroll pane's preferred width set in initComponents, 520, so column 0 gets
    // 520*2/3-1 = 345 and column 1 gets 520/3-1 = 172 pixels, 517 together; with auto-resize off
    // these widths stand as given.
    int w1 = tableScroll.getPreferredSize().width;
    filesTable.getColumnModel().getColumn(0).setPreferredWidth(((w1 * 2) / 3) - 1);
    filesTable.getColumnModel().getColumn(1).setPreferredWidth((w1 / 3) - 1);

    // Fills the table with the four built-in presets.
    loadPredefined();
    
    // Single selection keeps selected[0] the only row the listener below needs to read.
    this.filesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.filesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public final void valueChanged(ListSelectionEvent event)
      {
        // An empty selection falls back to pathSuffix and nameSuffix, so the fields return to
        // their starting texts.
        boolean rowSelected = (filesTable.getSelectedRowCount() != 0);
        int[] selected = rowSelected ? filesTable.getSelectedRows() : null;
        // The selected view row is mapped through the sorter to its model row; path holds the
        // pattern and query the sample, so the .bak preset yields pathPrefix + .*\.bak and
        // namePrefix + myfile.bak.
        String pattern = rowSelected ? presetModel.getItem(sorter.convertRowIndexToModel(selected[0])).path : pathSuffix;
        String sample = rowSelected ? presetModel.getItem(sorter.convertRowIndexToModel(selected[0])).query : nameSuffix;

        regexField.setText(pathPrefix + pattern);
        testField.setText(namePrefix + sample);
        // Re-evaluated because in preset mode a selection change alone decides whether Test and OK
        // are enabled.
        updateButtons();
      }
    });

    // init button states
    predefinedRadio.setSelected(true);
    // setSelected above fires no ActionListener, so the preset-mode enable states come from the
    // defaults in initComponents (table enabled, pattern field disabled); this call only sets the
    // buttons, which stay off until a row is picked.
    updateButtons();
    GuiUtils.addRecenterListener(this);
  }

  // each predefined row holds a display name, a pattern and a sample file name
  private void loadPredefined()
  {
    // Shown for the duration of the load and hidden in finally, so an exception from Messages or
    // the model still clears it.
    this.glassPane.setVisible(true);
    try
    {
      // Raw list of AddressRecord3, one per preset: host is the localized display name, path the
      // pattern, query a sample name the pattern matches.
      ArrayList list = new ArrayList();
      AddressRecord3 row;

      row = new AddressRecord3();
      row.host = Messages.getString("dialogs.misc.EditRegEx.PreDefined.GeneralBakFiles");
      // Java string escaping halves the backslashes: the regex is .*\.bak, any text ending in a
      // literal dot followed by bak.
      row.path = ".*\\.bak";
      row.query = "myfile.bak";
      list.add(row);

      row = new AddressRecord3();
      row.host = Messages.getString("dialogs.misc.EditRegEx.PreDefined.GeneralTempFiles");
      row.path = ".*\\.tmp";
      row.query = "myfile.tmp";
      list.add(row);

      row = new AddressRecord3();
      row.host = Messages.getString("dialogs.misc.EditRegEx.PreDefined.MSWordTempFiles");
      // As a regex this reads (.+\\)?~\$[^\\]*\.(docx?|xlsx?|pptx?): an optional leading path
      // ending in a backslash, then a literal ~$, a name with no backslash, and a doc, xls or ppt
      // extension with an optional trailing x.
      row.path = "(.+\\\\)?~\\$[^\\\\]*\\.(docx?|xlsx?|pptx?)";
      row.query = "~$myfile.doc";
      list.add(row);

      row = new AddressRecord3();
      row.host = Messages.getString("dialogs.misc.EditRegEx.PreDefined.UnitVITempFiles");
      row.path = ".*\\.swp";
      row.query = "myfile.swp";
      list.add(row);

      // Replaces the model's rows in one call; the table sees them through the sorter that wraps
      // this model.
      this.presetModel.setItems(list);
    }
    catch (Exception e)
    {
      ExceptionHandler.handle(e);
    }
    finally
    {
      this.glassPane.setVisible(false);
    }
  }

  /**
   * Builds the option bit set from the controls: bit 1 negate, bit 2 when case-sensitive is off,
   * bit 8 inclusion, plus the combo item's value of 0 or 4. Example: negate on, case-sensitive
   * off, inclusion off and files only give 1|2|0|4 = 7.
   */
  public final long getFlags()
  {
    long flags = 0;
    flags |= this.negateBox.isSelected() ? 1L : 0L;
    flags |= this.caseSensitiveBox.isSelected() ? 0L : 2L;
    flags |= this.inclusionBox.isSelected() ? 8L : 0L;
    // The selected item is cast to ComboItem, so the combo must hold the items the parameterized
    // constructor adds.
    flags |= ((ComboItem)this.matchTypeCombo.getSelectedItem()).getValue();
    return flags;
  }

  // restores fixed defaults; the argument is not consulted
  public final void resetFlags(long flags)
  {
    // After these defaults getFlags returns 2|4 = 6: case-insensitive, files only, no negate or
    // inclusion.
    this.caseSensitiveBox.setSelected(false);
    this.negateBox.setSelected(false);
    this.inclusionBox.setSelected(false);
    // select the file-only entry (index == 1)
    this.matchTypeCombo.setSelectedIndex(1);
    // Mirrors the negate box listener; with negate just cleared, this always re-enables the combo.
    this.matchTypeCombo.setEnabled(!this.negateBox.isSelected());
    // setSelected fires no ActionListener, so the custom-mode enable states are set by hand below,
    // matching what the customRadio listener does.
    this.customRadio.setSelected(true);
    this.tableScroll.setEnabled(false);
    this.filesTable.setEnabled(false);
    this.regexField.setEnabled(true);
    this.updateButtons();
  }

  /**
   * Inverse of getFlags that also switches to custom mode with the given pattern. Example: flags 7
   * checks negate, unchecks case-sensitive and inclusion, and selects index 1 with the combo left
   * disabled.
   */
  public final void setFlags(long flags, String pattern)
  {
    // Bit 2 marks case-insensitive, so the box is checked when that bit is clear.
    this.caseSensitiveBox.setSelected((flags & 2L) == 0);
    this.negateBox.setSelected((flags & 1L) != 0);
    this.inclusionBox.setSelected((flags & 8L) != 0);
    // select item == file-only entry (index == 1), if true
    this.matchTypeCombo.setSelectedIndex((flags & 4L) != 0 ? 1 : 0);
    this.matchTypeCombo.setEnabled(!this.negateBox.isSelected());
    // The pattern is placed as given, without pathPrefix.
    this.regexField.setText(pattern);
    this.customRadio.setSelected(true);
    this.tableScroll.setEnabled(false);
    this.filesTable.setEnabled(false);
    this.regexField.setEnabled(true);
    this.updateButtons();
  }

  /**
   * && binds tighter than ||: enabled in preset mode with a selected row, or in custom mode with a
   * pattern that is not blank after trim; in preset mode the field text does not count.
   */
  final void updateButtons()
  {
    boolean enabled = this.predefinedRadio.isSelected()
                        && this.filesTable.getSelectedRowCount() != 0
                        || this.customRadio.isSelected()
                        && this.regexField.getText().trim().length() != 0;
    this.okButton.setEnabled(enabled);
    this.testButton.setEnabled(enabled);
  }

  /**
   * Public so the final pattern can be read; in preset mode it holds pathPrefix plus the chosen
   * preset's pattern.
   */
  public ShadedTextField regexField;

  private void initComponents()
  {
    java.awt.GridBagConstraints gridBagConstraints;

    modeGroup = new ButtonGroup();
    editPanel = new JPanel();
    predefinedRadio = new JRadioButton();
    tableScroll = new JScrollPane();
    filesTable = new JTable();
    customRadio = new JRadioButton();
    regexField = new ShadedTextField();
    testPanel = new JPanel();
    matchAgainstLabel = new JLabel();
    testField = new ShadedTextField();
    testButton = new FlatButton();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    optionsPanel = new JPanel();
    caseSensitiveBox = new JCheckBox();
    negateBox = new JCheckBox();
    matchPanel = new JPanel();
    matchTypeLabel = new JLabel();
    matchTypeCombo = new JComboBox();
    inclusionBox = new JCheckBox();
    maximizeButton = new MaximizeButton();

    // Modal, so a setVisible(true) call blocks until one of the close paths below disposes the
    // dialog.
    setModal(true);
    // Closing from the window frame counts as cancel: result 0, then hide and dispose.
    addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(java.awt.event.WindowEvent e)
      {
        result = 0;
        setVisible(false);
        dispose();
      }
    });

    getContentPane().setLayout(new GridBagLayout());

    editPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.misc.EditRegEx.Edit")));
    editPanel.setLayout(new GridBagLayout());

    // modeGroup keeps the two radios exclusive; each radio's listener sets which input is live and
    // then refreshes the buttons.
    modeGroup.add(predefinedRadio);
    predefinedRadio.setText(Messages.getString("dialogs.misc.EditRegEx.PreDefined"));
    predefinedRadio.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        tableScroll.setEnabled(true);
        filesTable.setEnabled(true);
        regexField.setEnabled(false);
        updateButtons();
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    editPanel.add(predefinedRadio, gridBagConstraints);

    // The 520 preferred width is the w1 the constructor divides among the columns.
    tableScroll.setMinimumSize(new Dimension(450, 120));
    tableScroll.setPreferredSize(new Dimension(520, 120));
    // The table's model is the sorter, not presetModel directly.
    filesTable.setModel(sorter);
    filesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tableScroll.setViewportView(filesTable);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(2, 20, 0, 5);
    editPanel.add(tableScroll, gridBagConstraints);

    modeGroup.add(customRadio);
    customRadio.setText(Messages.getString("dialogs.misc.EditRegEx.Custom"));
    customRadio.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        tableScroll.setEnabled(false);
        filesTable.setEnabled(false);
        regexField.setEnabled(true);
        updateButtons();
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    editPanel.add(customRadio, gridBagConstraints);

    // Disabled at start to match preset mode, which the constructor selects without firing the
    // radio listener.
    regexField.setEnabled(false);
    regexField.setMinimumSize(new Dimension(150, 21));
    regexField.setPreferredSize(new Dimension(150, 21));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(2, 20, 0, 5);
    editPanel.add(regexField, gridBagConstraints);

    // Content pane grid: row 0 holds the edit panel, row 1 the options, row 2 the test panel and
    // row 3 the buttons.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(editPanel, gridBagConstraints);

    testPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.misc.EditRegEx.Test")));
    testPanel.setLayout(new GridBagLayout());

    matchAgainstLabel.setLabelFor(testField);
    matchAgainstLabel.setText(Messages.getString("dialogs.misc.EditRegEx.MatchAgainst"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    testPanel.add(matchAgainstLabel, gridBagConstraints);

    testField.setMinimumSize(new Dimension(150, 21));
    testField.setPreferredSize(new Dimension(150, 21));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 0);
    testPanel.add(testField, gridBagConstraints);

    testButton.setIcon(Icons.TEST);
    testButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // A blank or whitespace-only pattern stops here with a prompt before anything is sent.
        if (regexField.getText().trim().length() == 0)
        {
          Dialogs.showMessage(RegExEditDialog.this, Messages.getString("dialogs.misc.EditRegEx.EnterRegEx"));
          return;
        }

        // The request carries the pattern in title and the sample in body; optionFlags uses the
        // same bit values as getFlags for the three check boxes, with no match-type bit.
        TextMessage original = new TextMessage();
        original.title = regexField.getText();
        original.body = testField.getText();
        original.optionFlags = 0L;
        original.optionFlags |= caseSensitiveBox.isSelected() ? 0L : 2L;
        original.optionFlags |= negateBox.isSelected() ? 1L : 0L;
        original.optionFlags |= inclusionBox.isSelected() ? 8L : 0L;

        try
        {
          // After execute, the same object goes to showError and its priority is read, so the
          // outcome comes back through it; a nonzero priority selects the Matches text and zero
          // the NotMatch text.
          tester.execute(original, TextMessage.DESCRIPTOR);

          // if there was an error, that's all we need
          if (Dialogs.showError(RegExEditDialog.this, original) != 0)
          {
            return;
          }

          // otherwise report whether the test string matched the expression
          Dialogs.showMessage(
            RegExEditDialog.this, 
            (original.priority != 0) ? Messages.getString("dialogs.misc.EditRegEx.Matches") : Messages.getString("dialogs.misc.EditRegEx.NotMatch"),
            1);
        }
        catch (Exception ex)
        {
          ExceptionHandler.handle(ex);
        }
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    testPanel.add(testButton, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(testPanel, gridBagConstraints);

    okButton.setIcon(Icons.OK);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Same blank check and request as Test, so OK runs the pattern through the tester before
        // closing.
        if (regexField.getText().trim().length() == 0)
        {
          Dialogs.showMessage(RegExEditDialog.this, Messages.getString("dialogs.misc.EditRegEx.EnterRegEx"));
          return;
        }

        TextMessage original = new TextMessage();
        original.title = regexField.getText();
        original.body = testField.getText();
        original.optionFlags = 0L;
        original.optionFlags |= caseSensitiveBox.isSelected() ? 0L : 2L;
        original.optionFlags |= negateBox.isSelected() ? 1L : 0L;
        original.optionFlags |= inclusionBox.isSelected() ? 8L : 0L;

        try
        {
          tester.execute(original, TextMessage.DESCRIPTOR);

          // if no error, exit with OK
          if (Dialogs.showError(RegExEditDialog.this, original) == 0)
          {
            // On a nonzero showError or an exception the dialog stays open with result unchanged,
            // so the user can correct the pattern.
            result = 1;
            setVisible(false);
            dispose();
          }
        }
        catch (Exception ex)
        {
          ExceptionHandler.handle(ex);
        }
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(okButton, gridBagConstraints);

    cancelButton.setIcon(Icons.CANCEL);
    cancelButton.setMnemonic('C');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Same outcome as closing the window from its frame.
        result = 0;
        setVisible(false);
        dispose();
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(cancelButton, gridBagConstraints);

    // Two labels come straight from the ds/errmsg/UserMsg bundle rather than through Messages;
    // getBundle throws MissingResourceException if the bundle cannot be found.
    ResourceBundle userBundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    optionsPanel.setBorder(BorderFactory.createTitledBorder(userBundle.getString("dialogs.misc.EditRegEx.MatchOptions")));
    optionsPanel.setLayout(new GridBagLayout());

    caseSensitiveBox.setMnemonic('s');
    // Checked by default, so a fresh dialog's flags lack bit 2.
    caseSensitiveBox.setSelected(true);
    caseSensitiveBox.setText(Messages.getString("dialogs.misc.EditRegEx.CaseSensitive"));
    caseSensitiveBox.setMaximumSize(new Dimension(220, 22));
    caseSensitiveBox.setMinimumSize(new Dimension(220, 22));
    caseSensitiveBox.setPreferredSize(new Dimension(220, 22));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    optionsPanel.add(caseSensitiveBox, gridBagConstraints);

    negateBox.setMnemonic('n');
    negateBox.setText(Messages.getString("dialogs.misc.EditRegEx.Negate"));
    // Negation forces the files-only entry at index 1 and locks the combo; unchecking only unlocks
    // it and keeps the current choice.
    negateBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (negateBox.isSelected())
        {
          matchTypeCombo.setSelectedIndex(1);
          matchTypeCombo.setEnabled(false);
        }
        else
        {
          matchTypeCombo.setEnabled(true);
        }
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    optionsPanel.add(negateBox, gridBagConstraints);

    matchPanel.setLayout(new GridBagLayout());

    matchTypeLabel.setLabelFor(matchTypeCombo);
    matchTypeLabel.setText(userBundle.getString("dialogs.misc.EditRegEx.Match.Label"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 5, 0, 0);
    matchPanel.add(matchTypeLabel, gridBagConstraints);

    // Two rows, matching the two items the constructor adds.
    matchTypeCombo.setMaximumRowCount(2);
    matchTypeCombo.setMaximumSize(new Dimension(185, 22));
    matchTypeCombo.setMinimumSize(new Dimension(185, 22));
    matchTypeCombo.setPreferredSize(new Dimension(185, 22));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 0);
    matchPanel.add(matchTypeCombo, gridBagConstraints);

    // matchPanel sits in column 1, beside the case-sensitive box in row 0 of optionsPanel.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    optionsPanel.add(matchPanel, gridBagConstraints);

    inclusionBox.setText(Messages.getString("dialogs.misc.EditRegEx.Inclusion"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 5, 0);
    optionsPanel.add(inclusionBox, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    getContentPane().add(optionsPanel, gridBagConstraints);

    // Row 3 holds the maximize button at column 0, OK at column 1 and Cancel at column 2, with OK
    // and Cancel splitting the spare width equally.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(maximizeButton, gridBagConstraints);

    // Packs once here; the constructors pack again after their own changes.
    pack();
  }
  
  /**
   * Hides the match-type label and combo only; getFlags still reads the combo's current selection,
   * so its value still enters the flags.
   */
  public final void initialize()
  {
    matchTypeCombo.setVisible(false);
    matchTypeLabel.setVisible(false);
  }

  private ButtonGroup modeGroup;
  private JPanel editPanel;  
  private JRadioButton predefinedRadio;
  /**
   * Package-visible, so resetFlags, setFlags and the listeners can toggle these directly.
   */
  JScrollPane tableScroll;
  JTable filesTable;
  private JRadioButton customRadio;
  
  ShadedTextField testField;  
  private FlatButton testButton;

  private JLabel matchAgainstLabel;
  private JPanel testPanel;
  private JPanel optionsPanel;
  private JPanel matchPanel;
  JComboBox matchTypeCombo;
  private JLabel matchTypeLabel;
  
  JCheckBox caseSensitiveBox;
  JCheckBox negateBox;
  JCheckBox inclusionBox;

  private FlatButton cancelButton;
  private FlatButton okButton;
  
  private MaximizeButton maximizeButton;
}
