/*
 * Wizard page that edits two values of a UserProfile3: updatedTime holds the id of a rotation rule
 * picked in a RotationRulesDialog, with zero meaning rotation is off, and lastLoginTime holds the
 * rotation interval in minutes. The constructor builds the widgets, sets the enable checkbox from
 * updatedTime and converts lastLoginTime back into a count plus an hours or days unit.
 * refreshSelection asks the ApiManager for the label of the chosen rule, and switches rotation off
 * if the lookup reports an error or does not return exactly one record. isComplete writes the
 * interval back, or clears the rule id when the checkbox is off.
 */
package ds.user.dialogs.setup.pswman.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import app.userapi.TimedKeyRecord;
import app.userapi.UserProfile3;
import app.userapi.ValueAckMessage;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.ComboItem;
import ds.util.GuiUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard page for setting password rotation options
 */
public final class PasswordRotationPanel extends WizardPanelBase
{
    private JButton browseButton;
    
    private JLabel freqLabel;
    
    private JLabel ruleLabel;
    
    private NumericSpinner frequencySpinner;
    
    private ShadedTextField valueField;
    
    private JComboBox unitCombo;
    
    private JPanel settingsPanel;
    
    /**
     * Profile edited in place; this page reads and writes only updatedTime (rule id, 0 for none)
     * and lastLoginTime (interval in minutes).
     */
    UserProfile3 settings;
    
    private ApiManager context;
    
    private JDialog owner;
    
    /**
     * Added to this panel rather than settingsPanel, so updateEnabled never greys it out; its
     * initial state comes from whether updatedTime is non-zero.
     */
    JCheckBox enableCheck;
    
    public PasswordRotationPanel(UserProfile3 settings, JDialog owner, ApiManager context)
    {
        this.settings = settings;
        this.owner = owner;
        this.context = context;
        
        initGUI();
        
        // The checkbox must be set before updateEnabled, which reads it to decide whether the
        // settings subtree is enabled.
        enableCheck.setSelected(settings.updatedTime != 0L);
        
        updateEnabled();
        
        /*
         * Add the intervals for display to the combo-box
         * For days we want the actual number of minutes
         * to multiply the frequency by (although we prefer
         * to display this in days)
         * For hours we just use 60
         */
        unitCombo.addItem(
            new ComboItem(
                Messages.getString("dialogs.misc.EditSchedule.hours"),
                60L
            )
        );
        
        // Index 0 is hours and index 1 is days; the selection code below depends on this order,
        // and isComplete multiplies the spinner value by the selected item's minutes.
        unitCombo.addItem(
            new ComboItem(
                Messages.getString("common.days"),
                1440L
            )
        );
        
        /*
         * Select whichever option matches the current settings 
         */
        if  (
                (settings.lastLoginTime % 1440L == 0) &&
                (settings.lastLoginTime != 0L)
            )
        {
            /*
             * Settings reflects a value that is exactly days
             */
            unitCombo.setSelectedIndex(1);
            // Example: 4320 minutes gives 4320 % 1440 == 0, so days is selected and the spinner
            // shows 3; zero is excluded because 0 % 1440 is also 0.
            frequencySpinner.setValue(
                settings.lastLoginTime/1440L
            );
        }
        else if (settings.lastLoginTime > 60)
        {
            /*
             * Not a whole number of days but more than
             * sixty minutes, so show it as an hour-count
             */
            unitCombo.setSelectedIndex(0);
            // Integer division drops any remainder, so 90 minutes shows as 1 hour; values from 1
            // to 60 match neither branch, leaving the combo on its first item and the spinner at
            // its default.
            frequencySpinner.setValue(
                settings.lastLoginTime/60L
            );            
        }
        
        // Fills the read-only rule field from updatedTime, and may switch rotation off if the
        // stored rule cannot be resolved.
        refreshSelection();        
    }
    
    /**
     * The meat of this dialog. This is where validation and
     * completion of a settings object is done and whether to
     * proceed is decided
     * 
     * @return boolean true if the panel is complete and is
     * in a valid state to be saved out. false otherwise
     */
    @Override
    final protected boolean isComplete()
    {
        // Unchecking the box only greys out the fields and keeps the rule id, so the id is cleared
        // here when the page is completed with rotation off.
        if (!enableCheck.isSelected())
        {
            /*
             * If disabled, ensure rotation value is cleared and return 
             */
            settings.updatedTime = 0;   
            refreshSelection();
            return true;
        }

        /*
         * Make sure the other fields hold valid values
         */
        if (!GuiUtils.validateInputs(this))
        {
            // On failed validation nothing is written; otherwise the spinner value is multiplied
            // by the selected item's minutes and cast to long, e.g. 3 with days gives 3 * 1440 =
            // 4320.
            return false;
        }
        else
        {
            /*
             * Get the number of minutes from the current
             * index in the unit combo-box.
             */
            long interval = 
                ((ComboItem)unitCombo.getSelectedItem()).getValue();
       
            /*
             * Multiply the frequency by the number of 
             * minutes that corresponds to the interval
             * selected
             */
            settings.lastLoginTime = (long)
            (
                frequencySpinner.field.getValue() * interval
            );
        }

        return true;
    }
    
    @Override
    public final boolean canEnter()
    {   
        // Focus goes to the checkbox, the one input on this page that updateEnabled never
        // disables.
        enableCheck.requestFocus();
        return true;
    }
    
    /**
     * Matches the enabled state of everything inside settingsPanel to the checkbox; the checkbox
     * itself is not touched.
     */
    final void updateEnabled()
    {
        boolean selected = enableCheck.isSelected();
        setTreeEnabled(settingsPanel,selected);        
    }
    
    /**
     * Depth-first walk: sets the flag on the parent, then on each child, recursing into any child
     * that is a Container, so nested panels and their contents are all reached.
     */
    private static void setTreeEnabled(Container parent, boolean enabled)
    {
        Component[] comps = null;
        parent.setEnabled(enabled);
        comps = parent.getComponents();

        for (int i = 0; i < comps.length; i++)
        {
            comps[i].setEnabled(enabled);
            if (comps[i] instanceof Container)
            {
                setTreeEnabled((Container) comps[i], enabled);
            }
        }
    }
    
    final public String getHelpTopic()
    {
        return HelpTopics.passwordManagementPasswordRotationTab;
    }
    
    @Override
    public final String getTitle()
    {
        return Messages.getString("pswman.pswrot.wiz_title");
    }
    
    /**
     * Opens the rule picker; on a confirmed choice stores its id in updatedTime and returns true,
     * otherwise leaves the settings unchanged and returns false. It does not update the display,
     * so callers follow it with refreshSelection.
     */
    final boolean selectPassword()
    {
        RotationRulesDialog dialog = 
            new RotationRulesDialog(
                owner,
                context
            );
        
        dialog.setLocationRelativeTo(owner);
        
        // The dialog is enqueued with windowHelper before show and cancelled after show returns,
        // so this pair has to stay wrapped around the show call.
        windowHelper.enqueue(dialog);

        dialog.show();

        windowHelper.cancel(dialog);
        
        if (dialog.isSelected())
        {
            settings.updatedTime = dialog.getSelectedId();
            return true;
        }
        
        return false;
    }
    
    /**
     * Turns updatedTime into a display label by querying the ApiManager and shows it in
     * valueField.
     */
    final void refreshSelection()
    {
        // A zero id means no rule, so the field is blanked without a lookup.
        if (settings.updatedTime == 0L)
        {
            valueField.setText("");
            return;
        }
        try
        {
            ValueAckMessage reply = new ValueAckMessage();
            
            reply.value = settings.updatedTime;
            
            context.execute(
                reply,
                ValueAckMessage.FOURTH_DESCRIPTOR
            );
            
            // If showError returns 1 or the reply holds other than exactly one record, the id
            // cannot be shown, so rotation is switched off: id cleared, box unchecked and fields
            // greyed out.
            if 
            (
                (
                    Dialogs.showError(this,reply)
                        ==
                    1
                )
                ||
                (
                    reply.responseItems.size() != 1
                )
            )
            {
                settings.updatedTime = 0L;
                valueField.setText("");
                enableCheck.setSelected(false);
                updateEnabled();
                return;
            }
            else
            {
                // The cast relies on the single reply item being a TimedKeyRecord.
                valueField.setText(
                    ((TimedKeyRecord)reply.responseItems.get(0)).label
                );
            }            
        }
        catch (Exception e)
        {
            // Exceptions from the lookup go to ExceptionHandler, and the settings and displayed
            // text keep their previous values.
            ExceptionHandler.handle(e);
        }
    }
    
    private void initGUI() {
        settingsPanel = new javax.swing.JPanel();
        ruleLabel = new JLabel();
        freqLabel = new JLabel();
        valueField = new ShadedTextField();
        browseButton = new JButton();
        frequencySpinner = new NumericSpinner();
        unitCombo = new JComboBox();
        enableCheck = new JCheckBox();

        this.setLayout(new GridBagLayout());

        settingsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("pswman.pswrot.rotsettings")));
        settingsPanel.setLayout(new GridBagLayout());

        ruleLabel.setLabelFor(browseButton);
        ruleLabel.setText(Messages.getString("pswman.pswrot.rule"));
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0; 
            gbc.gridy = 0; 
            gbc.anchor = GridBagConstraints.WEST; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            settingsPanel.add(ruleLabel, gbc);
        }

        freqLabel.setLabelFor(frequencySpinner);
        freqLabel.setText(Messages.getString("pswman.pswrot.rot_freq"));
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0; 
            gbc.gridy = 1; 
            gbc.anchor = GridBagConstraints.WEST; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            settingsPanel.add(freqLabel, gbc);
        }

        // Read-only; only refreshSelection writes it, with the looked-up rule label.
        valueField.setEditable(false);
        valueField.setMaxLength(50);
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 1; 
            gbc.gridy = 0; 
            gbc.gridwidth = 2; 
            gbc.fill = GridBagConstraints.HORIZONTAL; 
            gbc.weightx = 1.0D; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            settingsPanel.add(valueField, gbc);
        }

        browseButton.setText("...");
        browseButton.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent evt) {
            // The page is marked modified and the label reloaded only when a rule was picked;
            // cancelling the picker changes nothing.
            if (selectPassword())
            {
                setModified(true);
                refreshSelection();
            }            
        }});
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 3; 
            gbc.gridy = 0; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            settingsPanel.add(browseButton, gbc);
        }

        // Limits the count to 1..400 in whichever unit is chosen, so the stored interval ranges
        // from 60 minutes (1 hour) to 576000 minutes (400 days).
        frequencySpinner.setMaximum(400.0D);
        frequencySpinner.setMaximumSize(new Dimension(100, 20));
        frequencySpinner.setMinimum(1.0D);
        frequencySpinner.setMinimumSize(new Dimension(100, 20));
        frequencySpinner.setPreferredSize(new Dimension(100, 20));
        frequencySpinner.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent evt) {
            setModified(true);            
        }});
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 1; 
            gbc.gridy = 1; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            settingsPanel.add(frequencySpinner, gbc);
        }

        unitCombo.setMaximumSize(new Dimension(100, 20));
        unitCombo.setMinimumSize(new Dimension(100, 20));
        unitCombo.setPreferredSize(new Dimension(100, 20));
        // Any change of unit marks the page modified.
        unitCombo.addItemListener(new ItemListener(){public void itemStateChanged(ItemEvent evt) {
            setModified(true);            
        }});
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 2; 
            gbc.gridy = 1; 
            gbc.anchor = GridBagConstraints.WEST; 
            gbc.weighty = 1.0D; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            settingsPanel.add(unitCombo, gbc);
        }

        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0; 
            gbc.gridy = 1; 
            gbc.fill = GridBagConstraints.HORIZONTAL; 
            gbc.anchor = GridBagConstraints.NORTH; 
            gbc.weightx = 1.0D; 
            gbc.weighty = 1.0D; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            // Row 1 with weighty 1 but only horizontal fill and a NORTH anchor, so the panel keeps
            // its own height and sits at the top while spare space goes below it.
            this.add(settingsPanel, gbc);
        }

        enableCheck.setText(Messages.getString("pswman.pswrot.enable_rot"));
        enableCheck.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent evt) {
            // Checking the box with no rule yet opens the picker at once, and cancelling it
            // reverts the box and leaves everything else as it was; a rule id still held from
            // earlier is reused without asking.
            if (enableCheck.isSelected() && settings.updatedTime == 0)
            {
                if (!selectPassword())
                {
                    enableCheck.setSelected(false);
                    return;
                }
            }
            
            // refreshSelection runs before updateEnabled because it may uncheck the box when the
            // rule cannot be resolved.
            refreshSelection();
            
            updateEnabled();
            
            setModified(true);            
        }});
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST; 
            gbc.insets = new Insets(3, 3, 3, 3); 
            this.add(enableCheck, gbc);
        }
    }
}
