/*
 * A wizard page that lets the user pick one entry from a list fetched through the ApiManager and
 * stores it in the shared SnapvaultEntry, as the source (id and source) or as the destination
 * (parentId and destination) depending on the mode flag. The constructor builds the UI and then
 * reloadVolumes runs the list request, sorts the returned TransferRecord items by title, fills the
 * combo with items keyed by startTime and restores the earlier selection. Each combo change
 * refreshes the description text and enables Next only for a positive value. canGoNext writes the
 * choice into settings and then sends a second request through saveRetention, and the page
 * advances only if that succeeds.
 */
package ds.user.snapvault;

import wire.api.LabelRecord2;
import wire.api.SpacerRecord;
import wire.api.TransferRecord;
import ds.api.abstractapi.ApiManager;
import app.user.snapvault.SnapvaultEntry;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.locale.CollatorUtils;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class MailboxPickerDialog extends JPanel implements WizardPage
{
    /**
     * Reused on every reload; its responseItems hold TransferRecord objects that canGoNext and
     * updateDescription search to map a combo value back to its title and note.
     */
    private SpacerRecord request = new SpacerRecord();
    WizardDialog dialog;
    private SnapvaultEntry settings;
    ApiManager apiManager;
    /**
     * Chooses which settings fields are read and written, which message keys are shown and which
     * request kinds are sent.
     */
    private boolean sourceMode = false;

    private JButton jButton1 = new JButton();
    private JComboBox volumeCombo = new JComboBox();
    private JPanel jPanel1 = new JPanel();
    private JScrollPane jScrollPane2 = new JScrollPane();
    private JPanel descriptionPanel = new JPanel();
    private JTextArea descriptionArea = new JTextArea();

    /**
     * jbInit must run before reloadVolumes because the reload fills volumeCombo and calls
     * updateButtons. The fields are assigned before the reload because it reads apiManager,
     * settings, sourceMode and dialog.
     */
    public MailboxPickerDialog(WizardDialog paramWizardDialog, ApiManager paramApiManager, SnapvaultEntry paramSettings, boolean paramIsSource)
    {
        new ReentryGuard();
        jbInit();
        apiManager = paramApiManager;
        settings = paramSettings;
        sourceMode = paramIsSource;
        dialog = paramWizardDialog;
        if(dialog!=null){dialog.getLock();}
        reloadVolumes();
    }

    @Override
    public String getPageDescription()
    {
        return sourceMode ? Messages.getString("snapvault.filer.select.source") : Messages.getString("snapvault.filer.select.desctination");
    }

    @Override
    public void execute()
    {
    }

    @Override
    public JComponent getPanel()
    {
        return this;
    }

    @Override
    public String getTitle()
    {
        return HelpTopics.snapVaultPanelSelectFiler;
    }

    @Override
    public boolean canGoBack()
    {
        return true;
    }

    /**
     * The title is found by matching the selected value against each record's startTime. For
     * example, a selected value of 7 and a record with startTime 7 titled "A" give settings.id = 7
     * and source = "A" in source mode. With an empty combo the value stays 0, so the page
     * description is shown as a message and Next is refused. A nonzero value with no matching
     * record stores an empty name.
     */
    @Override
    public boolean canGoNext()
    {
        long vol=0;
        String volName="";
        if(volumeCombo.getItemCount()>0)
        {
            vol=((ComboItem)volumeCombo.getSelectedItem()).getValue();
        }
        for(int i=0;i<request.responseItems.size();i++)
        {
            TransferRecord volume =(TransferRecord)request.responseItems.get(i);
            if (vol == volume.startTime)
            {
                volName=volume.title;
                break;
            }
        }
        if (vol == 0)
        {
            Dialogs.showMessage(dialog, getPageDescription());
            return false;
        }
        if (sourceMode)
        {
            settings.id = vol;
            settings.source = volName;
        }
        else
        {
            settings.parentId = vol;
            settings.destination = volName;
        }
        return saveRetention();
    }

    @Override
    public boolean applyPage()
    {
        return true;
    }

    @Override
    public boolean canEnter()
    {
        reloadVolumes();
        return true;
    }

    private void jbInit()
    {
        this.setLayout(new GridBagLayout());

        //Panel with combobox ======================================================================
        jPanel1.setLayout(new GridBagLayout());

        jButton1.setText("...");
        // Opens the filer manager relative to this page and registers it as a pending action with
        // the wizard for as long as show runs, then reloads so the combo reflects any changes made
        // there.
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                app.user.snapvault.FilerManagerDialog dialog = new app.user.snapvault.FilerManagerDialog(
                    MailboxPickerDialog.this.dialog, true, apiManager);
                dialog.setLocationRelativeTo(
                    MailboxPickerDialog.this);
                MailboxPickerDialog.this.dialog.addPendingAction(dialog);
                dialog.show();
                MailboxPickerDialog.this.dialog.removePendingAction(dialog);
                reloadVolumes();
            }
        });

        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            jPanel1.add(jButton1, gridBagConstraints);
        }
        // Both handlers check the item count first, so they also work while the combo is empty and
        // getSelectedItem would return null.
        volumeCombo.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateDescription();
                        updateButtons();
            }
        });
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.weightx = 1.0D;
            jPanel1.add(volumeCombo, gridBagConstraints);
        }
        {
            // The combo panel sits in row 0 with no vertical weight, and the description panel
            // below it takes any extra height.
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 1.0D;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            add(jPanel1, gridBagConstraints);
        }

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setOpaque(false);
        jScrollPane2.setViewportView(descriptionArea);

        descriptionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.RetentionPanel.Description")));
        descriptionPanel.setLayout(new GridBagLayout());

        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0D;
            gridBagConstraints.weighty = 1.0D;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            descriptionPanel.add(jScrollPane2, gridBagConstraints);
        }

        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0D;
            gridBagConstraints.weighty = 1.0D;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            add(descriptionPanel, gridBagConstraints);
        }
        
    }

    /**
     * If showError returns 1 the method stops with the combo untouched. The selection to restore
     * starts from the settings field but is replaced by the combo's current value when the combo
     * has items, so a user's choice survives a reload. For example, settings.id 5 with 9 currently
     * shown keeps 9 selected if 9 is still in the list; otherwise the first item added stays
     * selected. Returns false on an error or exception, and then updateButtons is skipped.
     */
    boolean reloadVolumes()
    {
        try
        {
            apiManager.execute(request, SpacerRecord.KIND_THREE);
            if (Dialogs.showError(dialog, request) == 1)
            {
                return false;
            }
            long oldVolume;
            if (sourceMode)
            {
                oldVolume = settings.id;
            }
            else
            {
                oldVolume = settings.parentId;
            }

            if (volumeCombo.getItemCount() > 0)
            {
                oldVolume = ((ComboItem) volumeCombo.getSelectedItem()).getValue();
            }
            volumeCombo.removeAllItems();
             ArrayList filers=request.responseItems;
              // Items are ordered by title using the collator comparison, so the combo lists them
              // alphabetically for the current locale.
              GuiUtils.sortList(filers, new Comparator()
            {
                public int compare(Object s, Object s2)
                {
                    TransferRecord filer1 = (TransferRecord) s;
                    TransferRecord filer2 = (TransferRecord) s2;

                    return CollatorUtils.compareValues(filer1.title, filer2.title);
                }
            });
            for (int i = 0; i < filers.size(); i++)
            {
                    TransferRecord filer =(TransferRecord)filers.get(i);
                    // Each combo entry shows the title, and its value is the startTime that
                    // canGoNext later saves into settings.
                    volumeCombo.addItem(new ComboItem(filer.title, filer.startTime));
            }
            for (int i = 0; i < volumeCombo.getItemCount(); i++)
            {
                if (oldVolume == ((ComboItem) volumeCombo.getItemAt(i)).getValue())
                {
                    volumeCombo.setSelectedIndex(i);
                    break;
                }
            }
            updateDescription();
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
            return false;
        }
        updateButtons();
        return true;
    }

    /**
     * Next is enabled only when the selected value is above 0; an empty combo leaves 0 and
     * disables it.
     */
    void updateButtons()
    {
        long retVal = 0;

        if (volumeCombo.getItemCount() > 0)
        {
            retVal = ((ComboItem) volumeCombo.getSelectedItem()).getValue();
        }
        dialog.setNextEnabled(retVal > 0);
    }

    //Fill text description
    boolean updateDescription()
    {
        // The text comes from the note of the record whose startTime matches the selection,
        // formatted with the source or destination key. It is cleared when the combo is empty or
        // nothing matches, and the method returns true in every case.
        String result = "";
        if (volumeCombo.getItemCount() > 0)
        {
            long ss = ((ComboItem) volumeCombo.getSelectedItem()).getValue();
            for (int i=0;i<request.responseItems.size();i++)
            {
                TransferRecord volume =(TransferRecord)request.responseItems.get(i);
                if (ss == volume.startTime)
                {
                    result = Messages.format(sourceMode ? "snapvault.filer.select.desc.source" :
                        "snapvault.filer.select.desc.dest", (Object) volume.note);
                    break;
                }
            }
        }
        descriptionArea.setText(result);
        return true;
    }

    /**
     * Sends a LabelRecord2 whose version is the chosen value, using the kind for the current mode.
     * A value of 0 or less skips the request and counts as success. Any result from showError
     * other than 1 counts as success. An exception is passed to the handler and the method returns
     * false, which blocks Next.
     */
    private boolean saveRetention()
    {
        try
        {
            LabelRecord2 volume = new LabelRecord2();
            volume.version = sourceMode ? settings.id : settings.parentId;
            if (volume.version <= 0)
            {
                return true;
            }
            apiManager.execute(volume, sourceMode ? LabelRecord2.KIND_ONE : LabelRecord2.KIND_ZERO);
            if (Dialogs.showError(dialog, volume) != 1)
            {
                return true;
            }
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
        }
        return false;
    }

}
