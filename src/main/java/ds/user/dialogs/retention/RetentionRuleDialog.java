/*
 * Shows and edits one retention rule held in a BoundsRecord. The rule has a file age, given as a
 * count plus a time unit, and either all files or one named item picked from a list the server
 * sends. The constructor builds the Swing layout and wires the listeners, then initialize() fills
 * the controls from the record before pack(). OK writes the control values back into the same
 * record and sets confirmed; callers read isConfirmed() and getRule() after the modal dialog
 * closes. Picking an item fetches and shows its description, while Add, Edit and Remove change the
 * server list and reload it through selectRule().
 */
package ds.user.dialogs.retention;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.retention.panels.RetentionRuleEditDialog;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.AccountInfo2;
import app.userapi.BoundsRecord;
import app.userapi.EmptyMessage;
import app.userapi.SessionInfo2;
import app.userapi.TaggedName;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.CollatorUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

public final class RetentionRuleDialog extends QueuedDialog
{
    /**
     * Shared by the OK, Cancel, Add, Edit and Remove handlers. Each calls enter() first and skips
     * its body when ReentryException is thrown. Each releases the guard with exit() in its finally
     * block.
     */
    final ReentryGuard guard = new ReentryGuard();
    /**
     * Connection used for the list fetch, the per-item description request and the delete request.
     */
    final ApiManager server;

    /***************************************************************************
     *
     * Retention Rule
     *
     **************************************************************************/
    final BoundsRecord rule;

    /**
     * Reused for every list fetch in loadRules(); its responseItems are read right after each
     * execute.
     */
    private final EmptyMessage listRequest = new EmptyMessage();
    /**
     * Reused for each description lookup; its id is overwritten with the current selection before
     * every execute.
     */
    final AccountInfo2 ruleRequest = new AccountInfo2();
    /**
     * Set to true only by OK after the values are stored. Cancel and closing the window both leave
     * it false.
     */
    boolean confirmed = false;

    /***************************************************************************
     *
     * Constructor
     *
     **************************************************************************/
    /**
     * @param owner The form that owns this form
     * @param server The connection to the server
     * @param modal Not used; the dialog is always modal
     * @param rule The rule to view or edit
     */

    public RetentionRuleDialog(Dialog owner, ApiManager server, boolean modal, BoundsRecord rule)
    {
        // Passes true to the superclass and calls setModal(true) below, so the dialog is modal
        // whatever the modal argument holds.
        super(owner, true);
        this.server = server;
        this.rule = rule;

        // Every component is created before any listener or initialize() reads it, because the
        // handlers and initialize() use fields such as ruleCombo, ageSpinner and descriptionArea.
        modeGroup = new ButtonGroup();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        optionsPanel = new JPanel();
        allFilesRadio = new JRadioButton();
        specificFilesRadio = new JRadioButton();
        ruleCombo = new JComboBox<ComboItem>();
        addButton = new FlatButton();
        editButton = new FlatButton();
        removeButton = new FlatButton();
        descriptionPanel = new JPanel();
        descriptionScroll = new JScrollPane();
        descriptionArea = new JTextArea();
        agePanel = new JPanel();
        ageLabel = new JLabel();
        ageSpinner = new NumericSpinner();
        ageUnitCombo = new JComboBox<String>();

        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(Messages.getString("dialogs.retention.NewTimePushRule.TitleNew")); //$NON-NLS-1$
        this.setModal(true);
        this.setName("dlgNewTimeRetention"); //$NON-NLS-1$
        this.setResizable(false);
        // The closing handler adds nothing, so closing the window only disposes the dialog through
        // DISPOSE_ON_CLOSE. confirmed stays false and rule is not touched.
        this.addWindowListener(new WindowAdapter()
        {
            @Override
            public final void windowClosing(WindowEvent e)
            {
            }
        });
        this.getContentPane().setLayout(new GridBagLayout());

        okButton.setIcon(Icons.okIcon);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok")); //$NON-NLS-1$
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent e)
            {
                try
                {
                    guard.enter();

                    // When validation fails the handler returns before touching rule, and the
                    // finally block still releases the guard.
                    if (!GuiUtils.validateInputs(RetentionRuleDialog.this))
                    {
                        return;
                    }

                    // load the values
                    rule.right = (long) ageSpinner.getValue();
                    // The unit combo lists time types 2 through 7, so adding 2 turns the index
                    // back into a type. For example, index 3 stores time type 5, which
                    // initialize() later maps back to index 3.
                    rule.bottom = ageUnitCombo.getSelectedIndex() + 2L;

                    // All files is stored as depth 0 with an empty label, which is the value
                    // initialize() checks to pick the all-files radio on the next open.
                    if (allFilesRadio.isSelected())
                    {
                        rule.depth = 0;
                        rule.label = ""; //$NON-NLS-1$
                    }
                    else
                    {
                        ComboItem selection = (ComboItem) ruleCombo.getSelectedItem();

                        // In specific-files mode with an empty combo, OK returns without setting
                        // confirmed, so the dialog stays open.
                        if (selection == null)
                        {
                            return;
                        }

                        rule.depth = selection.getValue();
                        rule.label = selection.toString();
                    }

                    // confirmed is set before dispose so that a caller blocked in the modal show
                    // sees true once control returns.
                    confirmed = true;
                    RetentionRuleDialog.this.setVisible(false);
                    RetentionRuleDialog.this.dispose();
                }
                catch (ReentryException x)
                {
                }
                finally
                {
                    guard.exit();
                }
            }
        });
        // Row 2 holds OK in column 0 anchored east and Cancel in column 1 anchored west. Both
        // columns have equal weight, so the two buttons meet at the middle of the dialog.
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
        this.getContentPane().add(okButton, gridBagConstraints);

        cancelButton.setIcon(Icons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel")); //$NON-NLS-1$
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent e)
            {
                try
                {
                    guard.enter();
                    RetentionRuleDialog.this.setVisible(false);
                    RetentionRuleDialog.this.dispose();
                }
                catch (ReentryException x)
                {
                }
                finally
                {
                    guard.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 0);
        this.getContentPane().add(cancelButton, gridBagConstraints1);

        optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.retention.NewTimePushRule.ArchiveOptions"))); //$NON-NLS-1$
        optionsPanel.setLayout(new GridBagLayout());

        // Both radios share modeGroup, so selecting one clears the other. Each radio calls
        // updateEnabledState() to switch the list controls on or off.
        modeGroup.add(allFilesRadio);
        allFilesRadio.setText(Messages.getString("dialogs.retention.NewTimePushRule.AllFiles")); //$NON-NLS-1$
        allFilesRadio.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent e)
            {
                updateEnabledState();
            }
        });
        GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        optionsPanel.add(allFilesRadio, gridBagConstraints2);

        modeGroup.add(specificFilesRadio);
        specificFilesRadio.setText(Messages.getString("dialogs.retention.NewTimePushRule.SpecificFiles")); //$NON-NLS-1$
        specificFilesRadio.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent e)
            {
                updateEnabledState();
            }
        });
        GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.gridwidth = 3;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.insets = new java.awt.Insets(0, 5, 5, 5);
        optionsPanel.add(specificFilesRadio, gridBagConstraints3);

        // Runs when the combo's selection changes and fills the description area for the selected
        // item.
        ruleCombo.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent e)
            {
                ComboItem selection = (ComboItem) ruleCombo.getSelectedItem();

                // A null selection means the combo is empty, so the description is blanked instead
                // of sending a request.
                if (selection == null)
                {
                    descriptionArea.setText(""); //$NON-NLS-1$
                    return;
                }

                try
                {
                    // Sends the selected item's id with thirdTag. The same AccountInfo2 type is
                    // sent with firstTag by Remove.
                    ruleRequest.id = selection.getValue();
                    server.execute(ruleRequest, AccountInfo2.thirdTag);
                    Dialogs.showError(RetentionRuleDialog.this, ruleRequest);

                    // Sorts the response before describeFilters() reads it, so the description
                    // lists entries in this order: limit from largest to smallest, then count
                    // ascending, then offset ascending, then description compared
                    // case-insensitively. For example, limits 5 and 3 put the 5 first; at equal
                    // limits, count 1 comes before count 2.
                    GuiUtils.sortList(ruleRequest.responseItems, new Comparator<Object>()
                    {
                        public final int compare(Object a, Object b)
                        {
                            SessionInfo2 o1 = (SessionInfo2) a;
                            SessionInfo2 o2 = (SessionInfo2) b;

                            if (o1.limit != o2.limit)
                            {
                                // Returning 1 when o1's limit is smaller moves o1 after o2, which
                                // gives descending order by limit.
                                return o1.limit < o2.limit ? 1 : -1;
                            }
                            else if (o1.count != o2.count)
                            {
                                return o1.count > o2.count ? 1 : -1;
                            }
                            else if (o1.offset != o2.offset)
                            {
                                return o1.offset > o2.offset ? 1 : -1;
                            }
                            else
                            {
                                return CollatorUtils.compareValuesIgnoreCase(o1.description, o2.description);
                            }
                        }
                    });

                    descriptionArea.setText(UserUtil.describeFilters(ruleRequest));
                }
                catch (Exception x)
                {
                    // Any failure in the request, the sort or building the description goes to
                    // ExceptionHandler, and the text area keeps its previous content.
                    ExceptionHandler.handle(x);
                }
            }
        });
        // The combo sits at row 2 across all three columns with a 28-pixel left inset, so it lines
        // up under the radio labels.
        GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.gridwidth = 3;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.insets = new java.awt.Insets(0, 28, 5, 8);
        optionsPanel.add(ruleCombo, gridBagConstraints5);

        addButton.setIcon(Icons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(Messages.getString("dialogs.retention.panel.timebased.Add")); //$NON-NLS-1$
        // Opens RetentionRuleEditDialog with id 0L, whereas Edit passes the selected item's id.
        addButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent e)
            {
                try
                {
                    guard.enter();
                    RetentionRuleEditDialog dialog = new RetentionRuleEditDialog(RetentionRuleDialog.this, server, 0L);
                    dialog.setLocation(GuiUtils.getCenteredLocation(RetentionRuleDialog.this, dialog));
                    // dialog.confirmed and dialog.ruleId are read as soon as show() returns.
                    dialog.show();

                    if (dialog.confirmed)
                    {
                        // selectRule() fetches the whole list from the server again before
                        // selecting, so the item the edit dialog reports appears in the combo with
                        // its current label.
                        selectRule(dialog.ruleId);
                    }
                }
                catch (ReentryException x)
                {
                }
                finally
                {
                    guard.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.insets = new java.awt.Insets(0, 5, 5, 5);
        optionsPanel.add(addButton, gridBagConstraints7);

        editButton.setIcon(Icons.editIcon);
        editButton.setMnemonic('e');
        editButton.setText(Messages.getString("dialogs.retention.panel.timebased.Edit")); //$NON-NLS-1$
        // Edit and Remove start disabled; updateEnabledState() turns them on once specific files
        // is chosen and the list has items.
        editButton.setEnabled(false);
        editButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent e)
            {
                try
                {
                    guard.enter();

                    ComboItem selection = (ComboItem) ruleCombo.getSelectedItem();

                    if (selection == null)
                    {
                        return;
                    }

                    // Passes the selected item's id, so the edit dialog works on that existing
                    // item.
                    RetentionRuleEditDialog dialog = new RetentionRuleEditDialog(RetentionRuleDialog.this, server, selection.getValue());
                    dialog.setLocation(GuiUtils.getCenteredLocation(RetentionRuleDialog.this, dialog));
                    dialog.show();

                    if (dialog.confirmed)
                    {
                        selectRule(dialog.ruleId);
                    }
                }
                catch (ReentryException x)
                {
                }
                finally
                {
                    guard.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints8.insets = new java.awt.Insets(0, 5, 5, 5);
        optionsPanel.add(editButton, gridBagConstraints8);

        removeButton.setIcon(Icons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(Messages.getString("dialogs.retention.panel.timebased.Remove")); //$NON-NLS-1$
        removeButton.setEnabled(false);
        removeButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent e)
            {
                try
                {
                    guard.enter();

                    ComboItem selection = (ComboItem) ruleCombo.getSelectedItem();

                    if (selection == null)
                    {
                        return;
                    }

                    // This inner catch handles failures from the confirmation or the delete
                    // request. Control still reaches the outer finally, so the guard is always
                    // released.
                    try
                    {
                        // Only Yes deletes the rule.
                        if (JOptionPane.YES_OPTION == Dialogs.confirmWithTitle(RetentionRuleDialog.this, Messages.format("dialogs.retention.NewTimePushRule.ConfigDelete", selection.toString()), Messages.getString("label.dsuser"))) //$NON-NLS-1$ //$NON-NLS-2$
                        {
                            // A fresh request is built here, so the shared ruleRequest used for
                            // descriptions is not overwritten by a delete.
                            AccountInfo2 deleteRequest = new AccountInfo2();
                            deleteRequest.id = selection.getValue();

                            server.execute(deleteRequest, AccountInfo2.firstTag);
                            Dialogs.showError(RetentionRuleDialog.this, deleteRequest);
                            // Reloads the list after the delete. The loop in selectRule() selects
                            // an item only if one has id 0; otherwise the combo keeps whatever
                            // selection reloading it left.
                            selectRule(0L);
                        }
                    }
                    catch (Exception x)
                    {
                        ExceptionHandler.handle(x);
                    }
                }
                catch (ReentryException x)
                {
                }
                finally
                {
                    guard.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 2;
        gridBagConstraints9.gridy = 3;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints9.insets = new java.awt.Insets(0, 5, 5, 5);
        optionsPanel.add(removeButton, gridBagConstraints9);

        // The fixed 350 by 150 preferred size sets the description box's space when pack() runs.
        descriptionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.retention.NewTimePushRule.Description"))); //$NON-NLS-1$
        descriptionPanel.setAutoscrolls(true);
        descriptionPanel.setFocusable(false);
        descriptionPanel.setPreferredSize(new java.awt.Dimension(350, 150));
        descriptionPanel.setLayout(new GridBagLayout());

        descriptionScroll.setBorder(null);

        // The area is read-only and word-wrapped. It is filled only by the combo listener.
        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        descriptionArea.setOpaque(false);
        descriptionScroll.setViewportView(descriptionArea);

        GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.weighty = 1.0;
        gridBagConstraints11.insets = new java.awt.Insets(5, 5, 5, 5);
        descriptionPanel.add(descriptionScroll, gridBagConstraints11);

        // The description panel takes row 4 across all three columns. Its 25-pixel left indent
        // matches the combo above it.
        GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 4;
        gridBagConstraints6.gridwidth = 3;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.weighty = 1.0;
        gridBagConstraints6.insets = new java.awt.Insets(0, 25, 5, 5);
        optionsPanel.add(descriptionPanel, gridBagConstraints6);

        // The options panel goes in content row 1 across both button columns and takes the extra
        // space through its weights.
        GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.gridwidth = 2;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.weighty = 1.0;
        gridBagConstraints10.insets = new java.awt.Insets(10, 10, 10, 10);
        this.getContentPane().add(optionsPanel, gridBagConstraints10);

        agePanel.setLayout(new GridBagLayout());

        ageLabel.setLabelFor(ageSpinner);
        ageLabel.setText(Messages.getString("dialogs.retention.NewTimePushRule.FileAge")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints12.insets = new java.awt.Insets(0, 5, 0, 0);
        agePanel.add(ageLabel, gridBagConstraints12);

        // The spinner's minimum is 1, so an age of 0 cannot be entered. OK reads the value back as
        // a long into rule.right.
        ageSpinner.setColumns(4);
        ageSpinner.setMinimum(1.0);
        ageSpinner.setMaxIntegerDigitsValue(5);
        GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.insets = new java.awt.Insets(0, 5, 0, 0);
        agePanel.add(ageSpinner, gridBagConstraints13);

        GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 2;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.gridwidth = 2;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.insets = new java.awt.Insets(0, 3, 0, 0);
        agePanel.add(ageUnitCombo, gridBagConstraints14);

        // No gridx or gridy is set here, so the age panel is placed with GridBagConstraints'
        // default RELATIVE position.
        GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridwidth = 2;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.insets = new java.awt.Insets(10, 10, 5, 10);
        this.getContentPane().add(agePanel, gridBagConstraints15);

        // initialize() runs after the layout is built and before pack(), so pack() sizes the
        // dialog with the unit names and list items already loaded.
        initialize();
        this.pack();
    }

    @Override
    public final String getHelpTopic()
    {
        // Help topic key the QueuedDialog superclass uses for this dialog.
        return HelpTopics.newTimePushRetentionRule;
    }

    /**
     * Meaningful only after the dialog has closed; it is true only when OK stored the values.
     */
    public final boolean isConfirmed()
    {
        return confirmed;
    }

    /**
     * Returns the same record passed to the constructor, changed by OK or left as it was.
     */
    public final BoundsRecord getRule()
    {
        return rule;
    }

    /***************************************************************************
     *
     * Implementation
     *
     **************************************************************************/
    private FlatButton addButton;
    private FlatButton editButton;
    private FlatButton removeButton;
    private FlatButton cancelButton;
    private FlatButton okButton;

    private ButtonGroup modeGroup;

    /**
     * ruleCombo holds ComboItem entries whose value is the item id stored in rule.depth.
     * ageUnitCombo holds the names for time types 2 through 7 in order.
     */
    JComboBox ruleCombo;
    JComboBox ageUnitCombo;

    private JScrollPane descriptionScroll;
    private JLabel ageLabel;
    NumericSpinner ageSpinner;

    private JPanel optionsPanel;
    private JPanel descriptionPanel;
    private JPanel agePanel;

    JRadioButton allFilesRadio;
    private JRadioButton specificFilesRadio;
    JTextArea descriptionArea;

    /***************************************************************************
     *
     * Initialize
     *
     **************************************************************************/
    private void initialize()
    {
        // age units are the time types 2 through 7
        for (int i = 2; i <= 7; i++)
        {
            // Adds six entries, so combo indexes 0 to 5 stand for time types 2 to 7.
            ageUnitCombo.addItem(GuiUtils.getTimeTypeName(i));
        }

        ageSpinner.setValue(rule.right);
        // rule.bottom must be between 2 and 7. A value of 1 gives index -1 and clears the
        // selection, and any other value outside that range makes JComboBox.setSelectedIndex throw
        // IllegalArgumentException.
        ageUnitCombo.setSelectedIndex((int) rule.bottom - 2);

        // Depth 0 selects all files. The list is still loaded so the combo already has items if
        // the user switches to specific files.
        if (rule.depth == 0)
        {
            allFilesRadio.setSelected(true);
            loadRules();
        }
        else
        {
            specificFilesRadio.setSelected(true);
            // For a specific item, selectRule() loads the list and selects the entry whose id
            // equals rule.depth.
            selectRule(rule.depth);
        }

        // Called here for the all-files branch, which does not go through selectRule();
        // selectRule() also calls it, so the specific-files branch runs it twice.
        updateEnabledState();
    }

    /**
     * Fetches the list from the server, sorts it by label and rebuilds ruleCombo from it.
     */
    private void loadRules()
    {
        try
        {
            // get the list from the server
            server.execute(listRequest, EmptyMessage.firstTag);
            Dialogs.showError(this, listRequest);

            // sort the items
            GuiUtils.sortList(listRequest.responseItems, new Comparator<Object>()
            {
                public final int compare(Object a, Object b)
                {
                    TaggedName o1 = (TaggedName) a;
                    TaggedName o2 = (TaggedName) b;
                    // Orders items by label using the locale collator without regard to case. For
                    // example, "alpha" sorts before "Beta".
                    return CollatorUtils.compareValuesIgnoreCase(o1.label, o2.label);
                }
            });

            // The old items are removed only after the fetch and sort succeed. If either throws,
            // the combo keeps its previous items.
            ruleCombo.removeAllItems();

            for (int ii = 0; ii < listRequest.responseItems.size(); ii++)
            {
                TaggedName item = (TaggedName) listRequest.responseItems.get(ii);
                // The display text is the label and the value is the item id. That value is what
                // OK stores in rule.depth and what selectRule() matches against.
                ComboItem newItem = new ComboItem(item.label, item.id);
                ruleCombo.addItem(newItem);
                // Each item keeps a one-element list holding its TaggedName as attached data.
                newItem.setData(new ArrayList<TaggedName>(1));
                ((List<TaggedName>) newItem.getData()).add(item);
            }
        }
        catch (Exception x)
        {
            // Fetch and sort failures are reported here and are not passed on, so selectRule()
            // still goes on to search whatever the combo holds.
            ExceptionHandler.handle(x);
        }
    }

    /**
     * Reloads the list, then selects the first item whose value equals ruleId. For example, with
     * ids 4, 9 and 12 and ruleId 9, index 1 is selected; with no match, the loop changes nothing.
     */
    private void selectRule(long ruleId)
    {
        loadRules();

        for (int ii = 0; ii < ruleCombo.getItemCount(); ii++)
        {
            ComboItem item = (ComboItem) ruleCombo.getItemAt(ii);

            if (item.getValue() == ruleId)
            {
                ruleCombo.setSelectedIndex(ii);
                break;
            }
        }

        updateEnabledState();
    }

    /**
     * Must run after each mode change or list reload, since the enabled states depend on both the
     * radio and the item count.
     */
    final void updateEnabledState()
    {
        boolean allFiles = allFilesRadio.isSelected();
        // Edit, Remove and the combo need at least one item, but Add only needs specific-files
        // mode, so the first item can be created from an empty list.
        boolean haveRules = ruleCombo.getItemCount() > 0;

        ruleCombo.setEnabled(!allFiles && haveRules);
        addButton.setEnabled(!allFiles);
        editButton.setEnabled(!allFiles && haveRules);
        removeButton.setEnabled(!allFiles && haveRules);
        // In all-files mode the description text is hidden and the vertical scrollbar is turned
        // off, leaving an empty frame.
        descriptionArea.setVisible(!allFiles);
        descriptionScroll.setVerticalScrollBarPolicy(allFiles ? ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER : ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    }
}
