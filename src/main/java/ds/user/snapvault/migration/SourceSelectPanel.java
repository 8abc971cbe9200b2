/*
 * Wizard page for choosing the source filer of a migration, backed by the SnapvaultEntry shared
 * with the other pages. refresh() queries the API into sourceData and fills the combo with titles
 * sorted by collator, each valued by startTime. It then restores the earlier choice and updates
 * the description box and the Next button. Unlike the schedule page there is no none entry, and
 * Next stays disabled until a value above 0 is selected. canGoNext() copies the chosen value and
 * its title into settings.id and settings.source, which VolumeSelectPanel reads later.
 */
package ds.user.snapvault.migration;

import wire.api.SpacerRecord;
import wire.api.TransferRecord;
import ds.api.abstractapi.ApiManager;

import app.user.snapvault.FilerManagerDialog;
import app.user.snapvault.SnapvaultEntry;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.CollatorUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class SourceSelectPanel extends JPanel
   implements WizardPage
{
   ApiManager api;
   WizardDialog dialog;

   // Constructed but not kept
   {
      new ReentryGuard();
   }

   /**
    * Reused request and response holder; each refresh overwrites responseItems, which
    * updateDescription() and canGoNext() search by startTime.
    */
   private SpacerRecord sourceData = new SpacerRecord();
   /**
    * id seeds the first selection; id and source receive the user's choice in canGoNext().
    */
   private SnapvaultEntry settings;

   public
   SourceSelectPanel(WizardDialog dialog, ApiManager api, SnapvaultEntry settings)
   {
      initComponents();
      this.api = api;
      this.settings = settings;

      //
      // Set up dialog and refresh
      //
      setDialog(dialog);
      // setDialog runs first because refresh() needs the wizard both for error dialogs and for
      // updating the Next button.
      refresh();
   }

   @Override
   public void
   execute()
   {
   }

   @Override
   public boolean
   applyPage()
   {
      return true;
   }

   @Override
   public String
   getTitle()
   {
      return HelpTopics.snapMigrationPanelSelectFiler;
   }

   @Override
   public String
   getPageDescription()
   {
      return Messages.getString("snapvault.filer.select.source");
   }

   @Override
   public JComponent
   getPanel()
   {
      return this;
   }

   //
   //-------------------- LOCAL --------------------
   //
   private void
   setDialog(WizardDialog dialog)
   {
      this.dialog = dialog;
      if (this.dialog != null) this.dialog.getLock();
   }

   void
   updateNextState()
   {
      // Stays 0 when the combo is empty. Next is enabled only for a positive value, so an empty
      // list or a selected record whose startTime is 0 or less leaves it off.
      long source = 0;
      if (sourceCombo.getItemCount() > 0)
      {
         ComboItem selectedItem;
         source = (selectedItem = (ComboItem) sourceCombo.getSelectedItem()).getValue();
      }
      dialog.setNextEnabledDelayed(source > 0);
   }

   boolean
   refresh()
   {
      try
      {
         //
         // Get data
         //
         api.execute(sourceData, SpacerRecord.KIND_THREE);
         // A result of 1 returns before the combo or the Next state changes, keeping the old list
         // on screen.
         if (Dialogs.showError(dialog, sourceData) == 1)
         {
            return false;
         }

         //
         // Fill in list of sources
         //
         long oldSource = settings.id;
         // Once the combo is filled, its current selection overrides settings.id as the value to
         // restore.
         if (sourceCombo.getItemCount() > 0)
         {
            ComboItem selectedItem;
            oldSource = (selectedItem = (ComboItem) sourceCombo.getSelectedItem()).getValue();
         }

         ArrayList items;
         sourceCombo.removeAllItems();
         // For example, titles beta (startTime 12) and alpha (startTime 5) with settings.id 12 are
         // listed as alpha, beta, and the loop below selects index 1.
         GuiUtils.sortList(items = sourceData.responseItems,
                           new Comparator()
         {
            public int compare(Object o1, Object o2)
            {
               TransferRecord cca1 = (TransferRecord) o1;
               TransferRecord cca2 = (TransferRecord) o2;
               return CollatorUtils.compareValues(cca1.title, cca2.title);
            }
         });
         for (int j = 0; j < items.size(); j++)
         {
            TransferRecord var = (TransferRecord) items.get(j);
            sourceCombo.addItem(new ComboItem(var.title, var.startTime));
         }

         // Restore old selection
         for (int j = 0; j < sourceCombo.getItemCount(); j++)
         {
            ComboItem ci = (ComboItem) sourceCombo.getItemAt(j);
            // Matches on the numeric value, not the title, so a record whose title changed but
            // whose startTime did not is still reselected.
            if (oldSource == ci.getValue())
            {
               sourceCombo.setSelectedIndex(j);
               break;
            }
         }

         //
         // Update according to selected filer
         //
         updateDescription();
      }
      catch (Exception ex)
      {
         // This path skips updateNextState(), so Next keeps whatever state it had before.
         ExceptionHandler.handle(ex);
         return false;
      }

      // Update Next button state
      updateNextState();
      return true;
   }

   boolean
   updateDescription()
   {
      // Stays empty unless the selected value matches a record; if it does, that record's note is
      // formatted into the description message.
      String text = "";
      if (sourceCombo.getItemCount() > 0)
      {
         ComboItem selectedItem = (ComboItem) sourceCombo.getSelectedItem();
         long source = selectedItem.getValue();
         for (int j = 0; j < sourceData.responseItems.size(); j++)
         {
            TransferRecord var = (TransferRecord)
               sourceData.responseItems.get(j);
            if (source == var.startTime)
            {
               text = Messages.format("snapvault.filer.select.desc.source", var.note);
               break;
            }
         }
      }
      descArea.setText(text);
      // Always true; the combo listener and refresh() do not use the result.
      return true;
   }

   @Override
   public boolean
   canGoNext()
   {
      long source = 0;
      // Stays empty if no record carries the selected value; the title is looked up in the latest
      // response, not read from the combo item.
      String title = "";
      if (sourceCombo.getItemCount() > 0)
      {
         ComboItem selectedItem = (ComboItem) sourceCombo.getSelectedItem();
         source = selectedItem.getValue();
      }
      for (int j = 0; j < sourceData.responseItems.size(); j++)
      {
         TransferRecord var = (TransferRecord) sourceData.responseItems.get(j);
         if (source == var.startTime)
         {
            title = var.title;
            break;
         }
      }

      // Blocks Next with a prompt when nothing is selected, which also covers an empty combo.
      if (source == 0)
      {
         Dialogs.showMessage(dialog, Messages.getString("snapvault.filer.select.source"));
         return false;
      }

      // id and source are written together so the volume page queries this filer's volumes and
      // names the same filer in its description.
      settings.id = source;
      settings.source = title;
      return true;
   }

   @Override
   public boolean
   canGoBack()
   {
      return true;
   }

   @Override
   public boolean
   canEnter()
   {
      // Reloads the list on each entry; the result is ignored and entry is always allowed.
      refresh();
      return true;
   }

   private void
   initComponents()
   {
      buttonPanel = new JPanel();
      browseButton = new JButton();
      sourceCombo = new JComboBox();
      descPanel = new JPanel();
      descScroll = new JScrollPane();
      descArea = new JTextArea();

      //======== this ========
      setLayout(new GridBagLayout());

      //======== buttonPanel ========
      {
         buttonPanel.setLayout(new GridBagLayout());

         //---- browseButton ----
         browseButton.setText("...");
         browseButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Bring up filer popup
               FilerManagerDialog dialog1 =
                  new FilerManagerDialog(dialog, true, api);
               dialog1.setLocationRelativeTo(SourceSelectPanel.this);
               // The filer popup is a pending action on the wizard only while show() runs. The
               // refresh that follows keeps the current selection.
               dialog.addPendingAction(dialog1);
               dialog1.show();
               dialog.removePendingAction(dialog1);

               // Refresh panel
               refresh();
            }
         });
         {
            GridBagConstraints c=new GridBagConstraints();
            c.gridx = 1;
            c.gridy = 0;
            buttonPanel.add(browseButton, c);
         }

         //---- sourceCombo ----
         sourceCombo.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Both the description and the Next state follow every selection change of the
               // combo.
               updateDescription();
               updateNextState();
            }
         });
         {
            GridBagConstraints c=new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 1.0;
            buttonPanel.add(sourceCombo, c);
         }
      }
      {
         GridBagConstraints c=new GridBagConstraints();
         c.gridx = 0;
         c.gridy = 0;
         c.fill = GridBagConstraints.HORIZONTAL;
         c.weightx = 1.0;
         c.insets = new Insets(5, 5, 5, 5);
         add(buttonPanel, c);
      }

      //======== descPanel ========
      {
         descPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.RetentionPanel.Description")));
         descPanel.setLayout(new GridBagLayout());

         //======== descScroll ========
         {
            // Uses a one-pixel empty border in place of the scroll pane's default one; with
            // setOpaque(false) below, the text area shows the panel background.
            descScroll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

            //---- descArea ----
            descArea.setEditable(false);
            descArea.setLineWrap(true);
            descArea.setWrapStyleWord(true);
            descArea.setOpaque(false);
            descScroll.setViewportView(descArea);
         }
         {
            GridBagConstraints c=new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.insets = new Insets(5, 5, 5, 5);
            descPanel.add(descScroll, c);
         }
      }
      {
         GridBagConstraints c=new GridBagConstraints();
         c.gridx = 0;
         c.gridy = 1;
         c.fill = GridBagConstraints.BOTH;
         c.weightx = 1.0;
         c.weighty = 1.0;
         c.insets = new Insets(5, 5, 5, 5);
         add(descPanel, c);
      }
   }

   private JPanel buttonPanel;
   private JButton browseButton;
   private JComboBox sourceCombo;
   private JPanel descPanel;
   private JScrollPane descScroll;
   private JTextArea descArea;
}
