/*
 * Presents a modal dialog of fourteen check boxes, grouped into three titled panels, from which at
 * most seven series are kept, with OK and Cancel in a column of their own. Each constructor runs
 * initialize() to create every component and listener, then pack(), then fills seriesBoxes in a
 * fixed order that the OK handler walks. OK sets result to 1 and, when more than seven boxes are
 * checked, shows a message and unchecks every box from the eighth checked one onward before
 * closing. Cancel and closing the window set result to 0. OK and Cancel run inside the shared lock
 * guard; the window-closing path does not.
 */
package ds.user.dialogs.reports;

import ds.util.ReentryException;
import ds.util.ReentryGuard;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

public final class ParentPage extends QueuedDialog {
   
   /**
    * Constructor. Creates a resizable dialog without an owner.
    */
   public ParentPage() {
      // Here the dialog is resizable. Both constructors fill the array that the OK handler relies
      // on, in the same order.
      super();
      initialize();
      // Sizes the window to the components' preferred sizes, including the boxes fixed at 140 by
      // 24.
      pack();
      // Must follow initialize(), which calls setResizable(false); reversing the two would leave
      // this dialog fixed-size.
      setResizable(true);
      // Order is average, actual, total, inc, new, backup, incBackup, totalOnline, incOnline,
      // newOnline, transmitted, incTransmitted, onlineBackup, incOnlineBackup; the OK handler
      // keeps the first seven checked boxes in this order, so reordering changes which ones
      // survive a trim.
      this.seriesBoxes = new JCheckBox[] { this.averageBox, this.actualBox, this.totalBox, this.incBox, this.newBox,
            this.backupBox, this.incBackupBox, this.totalOnlineBox, this.incOnlineBox, this.newOnlineBox,
            transmittedBox, incTransmittedBox, onlineBackupBox, incOnlineBackupBox };
   }

   @Override
   public final String getHelpTopic() {
      // Selects the help entry for this dialog, distinct from the one ExtraPage names.
      return HelpTopics.storageSummarySeries;
   }

   /**
    * Constructor. This is used for choosing figures for a summary storage report.
    * @param owner owning dialog
    * @param modal ignored; the dialog is always modal
    */
   public ParentPage(final Dialog owner, final boolean modal) {
      // Passes true whatever modal holds, and initialize() calls setModal(true) again.
      super(owner, true);
      initialize();
      pack();
      // Within this class only this constructor equalizes the two buttons, after pack() so their
      // text and icons are already in place.
      GuiUtils.equalizeButtonSizes(new JButton[] { this.cancelButton, this.okButton });
      // Same fourteen boxes in the same order as the no-argument constructor; keep the two lists
      // in step, since the OK handler's trimming depends on the order.
      this.seriesBoxes = new JCheckBox[] { this.averageBox, this.actualBox, this.totalBox, this.incBox, this.newBox,
            this.backupBox, this.incBackupBox, this.totalOnlineBox, this.incOnlineBox, this.newOnlineBox,
            transmittedBox, incTransmittedBox, onlineBackupBox, incOnlineBackupBox };
   }

   /**
    * Builds the dialog's components.
    */
   private void initialize() {
      // Every component is created before any is configured or added, so the layout and listener
      // code below never reaches a null component field.
      this.backupTimePanel = new JPanel();
      this.backupSpacer = new JPanel();
      this.actualBox = new JCheckBox();
      this.averageBox = new JCheckBox();
      this.filesPanel = new JPanel();
      this.totalBox = new JCheckBox();
      this.incBox = new JCheckBox();
      this.newBox = new JCheckBox();
      this.backupBox = new JCheckBox();
      this.incBackupBox = new JCheckBox();
      this.amountPanel = new JPanel();
      this.totalOnlineBox = new JCheckBox();
      this.incOnlineBox = new JCheckBox();
      this.newOnlineBox = new JCheckBox();
      this.transmittedBox = new JCheckBox();
      this.incTransmittedBox = new JCheckBox();
      this.onlineBackupBox = new JCheckBox();
      this.incOnlineBackupBox = new JCheckBox();
      this.buttonPanel = new JPanel();
      this.okButton = new FlatButton();
      this.cancelButton = new FlatButton();
      this.buttonSpacer = new JPanel();
      this.getContentPane().setLayout(new GridBagLayout());
      setTitle(Messages.getString("dialogs.reports.SelectStorageSummaryScale.title")); //$NON-NLS-1$
      setModal(true);
      setResizable(false);
      // Closing through the frame sets result to 0 without entering the lock and without trimming
      // the selection.
      addWindowListener(new WindowAdapter() {
         /** {@inheritDoc} */
         @Override
         public final void windowClosing(final WindowEvent e) {
            ParentPage.this.result = 0;
            ParentPage.this.setVisible(false);
            ParentPage.this.dispose();
         }
      });
      // Backup-time row: average in column 0, actual in column 1, and a spacer in column 2 whose
      // weightx of 1 absorbs extra width so the two boxes stay at the left.
      this.backupTimePanel.setLayout(new GridBagLayout());
      this.backupTimePanel.setBorder(new TitledBorder(Messages.getString("dialogs.reports.SelectStorageSummaryScale.BackupTime"))); //$NON-NLS-1$
      final GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.weightx = 1;
      this.backupTimePanel.add(this.backupSpacer, gridBagConstraints);

      this.actualBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.Actual")); //$NON-NLS-1$
      // Fixing the preferred size at 140 by 24 gives the columns the same width regardless of
      // label length; the last three boxes of the amount panel get no fixed size.
      this.actualBox.setMaximumSize(new Dimension(140, 24));
      this.actualBox.setMinimumSize(new Dimension(140, 24));
      this.actualBox.setPreferredSize(new Dimension(140, 24));
      final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 1;
      gridBagConstraints2.gridy = 0;
      this.backupTimePanel.add(this.actualBox, gridBagConstraints2);

      this.averageBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.Average")); //$NON-NLS-1$
      this.averageBox.setMinimumSize(new Dimension(140, 24));
      this.averageBox.setPreferredSize(new Dimension(140, 24));
      final GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.gridy = 0;
      // Boxes in column 0 get a small left inset, 4 pixels here and in most panels and 3 for
      // incTransmittedBox, which the other columns lack.
      gridBagConstraints3.insets = new Insets(0, 4, 0, 0);
      this.backupTimePanel.add(this.averageBox, gridBagConstraints3);

      // The three titled panels sit in column 0 at rows 0, 1 and 2, each filling its cell and
      // taking all extra width.
      final GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.gridx = 0;
      gridBagConstraints4.gridy = 0;
      gridBagConstraints4.fill = GridBagConstraints.BOTH;
      gridBagConstraints4.weightx = 1;
      gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
      this.getContentPane().add(this.backupTimePanel, gridBagConstraints4);

      // Files panel: total, inc, new and backup on row 0, with incBackup alone at the start of row
      // 1.
      this.filesPanel.setLayout(new GridBagLayout());
      this.filesPanel.setBorder(new TitledBorder(Messages.getString("dialogs.reports.SelectStorageSummaryScale.Files"))); //$NON-NLS-1$
      this.totalBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.Total")); //$NON-NLS-1$
      this.totalBox.setMaximumSize(new Dimension(140, 24));
      this.totalBox.setMinimumSize(new Dimension(140, 24));
      this.totalBox.setPreferredSize(new Dimension(140, 24));
      final GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridx = 0;
      gridBagConstraints5.gridy = 0;
      gridBagConstraints5.anchor = GridBagConstraints.WEST;
      gridBagConstraints5.insets = new Insets(0, 4, 0, 0);
      this.filesPanel.add(this.totalBox, gridBagConstraints5);

      this.incBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.Inc")); //$NON-NLS-1$
      this.incBox.setMaximumSize(new Dimension(140, 24));
      this.incBox.setMinimumSize(new Dimension(140, 24));
      this.incBox.setPreferredSize(new Dimension(140, 24));
      final GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 1;
      gridBagConstraints6.gridy = 0;
      gridBagConstraints6.anchor = GridBagConstraints.WEST;
      this.filesPanel.add(this.incBox, gridBagConstraints6);

      this.newBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.New")); //$NON-NLS-1$
      this.newBox.setMaximumSize(new Dimension(140, 24));
      this.newBox.setMinimumSize(new Dimension(140, 24));
      this.newBox.setPreferredSize(new Dimension(140, 24));
      final GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
      gridBagConstraints7.gridx = 2;
      gridBagConstraints7.gridy = 0;
      gridBagConstraints7.anchor = GridBagConstraints.WEST;
      this.filesPanel.add(this.newBox, gridBagConstraints7);

      this.backupBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.Backup")); //$NON-NLS-1$
      this.backupBox.setMaximumSize(new Dimension(140, 24));
      this.backupBox.setMinimumSize(new Dimension(140, 24));
      this.backupBox.setPreferredSize(new Dimension(140, 24));
      final GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.gridx = 3;
      gridBagConstraints8.gridy = 0;
      gridBagConstraints8.anchor = GridBagConstraints.WEST;
      this.filesPanel.add(this.backupBox, gridBagConstraints8);

      this.incBackupBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.IncBackup")); //$NON-NLS-1$
      this.incBackupBox.setMaximumSize(new Dimension(140, 24));
      this.incBackupBox.setMinimumSize(new Dimension(140, 24));
      this.incBackupBox.setPreferredSize(new Dimension(140, 24));
      final GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.gridx = 0;
      gridBagConstraints9.gridy = 1;
      gridBagConstraints9.anchor = GridBagConstraints.WEST;
      gridBagConstraints9.insets = new Insets(0, 4, 0, 0);
      this.filesPanel.add(this.incBackupBox, gridBagConstraints9);

      final GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
      gridBagConstraints10.gridx = 0;
      gridBagConstraints10.gridy = 1;
      gridBagConstraints10.fill = GridBagConstraints.BOTH;
      gridBagConstraints10.weightx = 1;
      gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
      this.getContentPane().add(this.filesPanel, gridBagConstraints10);

      // Amount panel: totalOnline, incOnline, newOnline and transmitted on row 0, then
      // incTransmitted, onlineBackup and incOnlineBackup on row 1.
      this.amountPanel.setLayout(new GridBagLayout());
      this.amountPanel.setBorder(new TitledBorder(Messages.getString("dialogs.reports.SelectStorageSummaryScale.Amount"))); //$NON-NLS-1$
      this.totalOnlineBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.TotalOnline")); //$NON-NLS-1$
      this.totalOnlineBox.setMaximumSize(new Dimension(140, 24));
      this.totalOnlineBox.setMinimumSize(new Dimension(140, 24));
      this.totalOnlineBox.setPreferredSize(new Dimension(140, 24));
      final GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 0;
      gridBagConstraints11.gridy = 0;
      gridBagConstraints11.anchor = GridBagConstraints.WEST;
      gridBagConstraints11.insets = new Insets(0, 4, 0, 0);
      this.amountPanel.add(this.totalOnlineBox, gridBagConstraints11);

      this.incOnlineBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.IncOnline")); //$NON-NLS-1$
      this.incOnlineBox.setMaximumSize(new Dimension(140, 24));
      this.incOnlineBox.setMinimumSize(new Dimension(140, 24));
      this.incOnlineBox.setPreferredSize(new Dimension(140, 24));
      final GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
      gridBagConstraints12.gridx = 1;
      gridBagConstraints12.gridy = 0;
      gridBagConstraints12.anchor = GridBagConstraints.WEST;
      this.amountPanel.add(this.incOnlineBox, gridBagConstraints12);

      this.newOnlineBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.NewOnline")); //$NON-NLS-1$
      this.newOnlineBox.setMaximumSize(new Dimension(140, 24));
      this.newOnlineBox.setMinimumSize(new Dimension(140, 24));
      this.newOnlineBox.setPreferredSize(new Dimension(140, 24));
      final GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
      gridBagConstraints13.gridx = 2;
      gridBagConstraints13.gridy = 0;
      gridBagConstraints13.anchor = GridBagConstraints.WEST;
      this.amountPanel.add(this.newOnlineBox, gridBagConstraints13);

      this.transmittedBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.Transmitted")); //$NON-NLS-1$
      this.transmittedBox.setMaximumSize(new Dimension(140, 24));
      this.transmittedBox.setMinimumSize(new Dimension(140, 24));
      this.transmittedBox.setPreferredSize(new Dimension(140, 24));
      final GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
      gridBagConstraints14.gridx = 3;
      gridBagConstraints14.gridy = 0;
      gridBagConstraints14.anchor = GridBagConstraints.WEST;
      this.amountPanel.add(this.transmittedBox, gridBagConstraints14);

      this.incTransmittedBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.IncTransmitted")); //$NON-NLS-1$
      final GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
      gridBagConstraints15.gridx = 0;
      gridBagConstraints15.gridy = 1;
      gridBagConstraints15.anchor = GridBagConstraints.WEST;
      gridBagConstraints15.insets = new Insets(0, 3, 0, 0);
      this.amountPanel.add(this.incTransmittedBox, gridBagConstraints15);

      this.onlineBackupBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.OnlineBackup")); //$NON-NLS-1$
      final GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
      gridBagConstraints16.gridx = 1;
      gridBagConstraints16.gridy = 1;
      gridBagConstraints16.anchor = GridBagConstraints.WEST;
      this.amountPanel.add(this.onlineBackupBox, gridBagConstraints16);

      this.incOnlineBackupBox.setText(Messages.getString("dialogs.reports.SelectStorageSummaryScale.IncOnlineBackup")); //$NON-NLS-1$
      final GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
      gridBagConstraints17.gridx = 2;
      gridBagConstraints17.gridy = 1;
      gridBagConstraints17.anchor = GridBagConstraints.WEST;
      this.amountPanel.add(this.incOnlineBackupBox, gridBagConstraints17);

      final GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
      gridBagConstraints18.gridx = 0;
      gridBagConstraints18.gridy = 2;
      gridBagConstraints18.fill = GridBagConstraints.BOTH;
      gridBagConstraints18.weightx = 1;
      gridBagConstraints18.insets = new Insets(5, 5, 5, 5);
      this.getContentPane().add(this.amountPanel, gridBagConstraints18);

      this.buttonPanel.setLayout(new GridBagLayout());
      this.okButton.setIcon(PictureIcons.okIcon);
      this.okButton.setMnemonic('o');
      this.okButton.setText(Messages.getString("button.ok")); //$NON-NLS-1$
      // Sets result to 1 even when the selection has to be trimmed, so a trimmed choice still
      // counts as accepted.
      this.okButton.addActionListener(new ActionListener() {
         /** {@inheritDoc} */
         @Override
         public final void actionPerformed(final ActionEvent e) {
            try {
               // If the guard throws ReentryException, the empty catch below absorbs it and
               // result, the selection and the dialog stay as they were.
               ParentPage.this.lock.enter();
               ParentPage.this.result = 1;
               // At most seven series are kept; boxes from the eighth selected one on are cleared.
               int size = 0;
               // Starts past the end so that, with seven or fewer boxes checked, including none,
               // the clearing loop below runs zero times and nothing is unchecked.
               int index = ParentPage.this.seriesBoxes.length;
               // Example: checks at indexes 0, 2, 3, 5, 6, 8, 9 and 11 make size reach 8 at i =
               // 11, so index becomes 11 and the loop stops there.
               for (int i = 0; i < ParentPage.this.seriesBoxes.length; i++) {
                  if (ParentPage.this.seriesBoxes[i].isSelected()) {
                     size++;
                  }
                  if (size > 7) {
                     index = i;
                     break;
                  }
               }
               // Warns only when the limit was passed; size never exceeds 8 here because the loop
               // breaks as soon as it reaches 8.
               if (size > 7) {
                  Dialogs.showMessage(ParentPage.this,
                        Messages.getString("dialogs.reports.SelectStorageSummaryScale.TooManySelections")); //$NON-NLS-1$
               }
               // Clears from index to the end; in the example above this unchecks 11, 12 and 13,
               // leaving the seven checked boxes before index 11.
               for (int i = index; i < ParentPage.this.seriesBoxes.length; i++) {
                  ParentPage.this.seriesBoxes[i].setSelected(false);
               }
               // Hides and disposes only after the trim, so once the dialog closes at most seven
               // boxes remain checked.
               ParentPage.this.setVisible(false);
               ParentPage.this.dispose();
            } catch (final ReentryException ex) {
            } finally {
               // Runs on every path, including after a ReentryException from enter().
               ParentPage.this.lock.exit();
            }
         }
      });
      final GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
      gridBagConstraints19.gridx = 0;
      gridBagConstraints19.gridy = 0;
      // The 12-pixel top inset adds space above OK that Cancel does not get.
      gridBagConstraints19.insets = new Insets(12, 5, 5, 5);
      this.buttonPanel.add(this.okButton, gridBagConstraints19);

      this.cancelButton.setIcon(PictureIcons.cancelIcon);
      this.cancelButton.setMnemonic('c');
      this.cancelButton.setText(Messages.getString("button.cancel")); //$NON-NLS-1$
      // Cancel leaves the check boxes as the user set them and only records result 0 before
      // closing.
      this.cancelButton.addActionListener(new ActionListener() {
         /** {@inheritDoc} */
         @Override
         public final void actionPerformed(final ActionEvent e) {
            try {
               // Guarded like OK; a ReentryException skips setting result and closing.
               ParentPage.this.lock.enter();
               ParentPage.this.result = 0;
               ParentPage.this.setVisible(false);
               ParentPage.this.dispose();
            } catch (final ReentryException ex) {
            } finally {
               ParentPage.this.lock.exit();
            }
         }
      });

      final GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
      gridBagConstraints20.gridx = 0;
      gridBagConstraints20.gridy = 1;
      gridBagConstraints20.insets = new Insets(5, 5, 5, 5);
      this.buttonPanel.add(this.cancelButton, gridBagConstraints20);

      // Spacer with weighty 1 at the bottom of the button column pushes OK and Cancel to its top.
      final GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
      gridBagConstraints21.gridx = 0;
      gridBagConstraints21.gridy = 2;
      gridBagConstraints21.weighty = 1;
      this.buttonPanel.add(this.buttonSpacer, gridBagConstraints21);

      // gridx and gridy stay RELATIVE; gridheight 3 with vertical fill makes the button column
      // three rows tall and stretched vertically.
      final GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
      gridBagConstraints22.gridheight = 3;
      gridBagConstraints22.fill = GridBagConstraints.VERTICAL;
      this.getContentPane().add(this.buttonPanel, gridBagConstraints22);
   }
   
   /* Instance methods and data */
   ReentryGuard lock = new ReentryGuard();
   /** 1 when closed with OK, 0 otherwise. */
   public int result = 0;
   /**
    * Set by the constructors after initialize() returns; null while initialize() runs.
    */
   public JCheckBox[] seriesBoxes;
   private JCheckBox actualBox;
   private JPanel backupSpacer;
   private JPanel amountPanel;
   private JCheckBox averageBox;
   private JPanel backupTimePanel;
   private JPanel buttonPanel;
   private JPanel buttonSpacer;
   private JButton cancelButton;
   private JPanel filesPanel;
   private JCheckBox totalBox;
   private JCheckBox incBox;
   private JCheckBox newBox;
   private JCheckBox backupBox;
   private JCheckBox incBackupBox;
   private JCheckBox totalOnlineBox;
   private JCheckBox incOnlineBox;
   private JCheckBox newOnlineBox;
   private JButton okButton;
   private JCheckBox transmittedBox;
   private JCheckBox incTransmittedBox;
   private JCheckBox onlineBackupBox;
   private JCheckBox incOnlineBackupBox;

}
