/*
 * Presents a modal dialog of seven check boxes for picking series, laid out in a two-row grid
 * inside an etched panel, with Select All and OK buttons stacked beside it. Each constructor calls
 * initialize(), which builds the components, packs the window and only then fills seriesBoxes, so
 * the array is filled before the constructor returns. OK sets result to 1, while closing the
 * window sets it to 0; both paths hide and dispose the dialog. Because the dialog is modal, result
 * and the check states in seriesBoxes are what remain to be read once it has closed.
 */
package ds.user.dialogs.reports;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

/**
 * Keeps its outcome in public fields rather than accessors, so code outside the class reads result
 * and seriesBoxes directly.
 */
public final class ExtraPage extends QueuedDialog {

   /**
    * Builds and packs the components, equalizes button sizes and fills seriesBoxes, as the
    * two-argument constructor does.
    */
   public ExtraPage() {
      // Uses the superclass no-argument constructor, so the dialog has no owner; buildComponents
      // still makes it modal and fixed-size.
      initialize();
   }

   /**
    * @param owner owning dialog
    * @param modal ignored; the dialog is always modal
    */
   public ExtraPage(final Dialog owner, final boolean modal) {
      // Passes true whatever modal holds, and buildComponents calls setModal(true) again anyway.
      super(owner, true);
      initialize();
   }

   @Override
   public final String getHelpTopic() {
      // Names the help entry for this dialog; ParentPage returns a different topic.
      return HelpTopics.loadSummarySeries;
   }

   /**
    * Initializes the dialog.
    */
   private void initialize() {
      // pack() must follow buildComponents so that the window is sized around every added
      // component and its message text.
      buildComponents();
      pack();

      // Runs after pack(), once both buttons already carry their final text, icons and margins.
      GuiUtils.equalizeButtonSizes(new JButton[] { this.selectAllButton, this.okButton });

      // Filled after the components exist, and the Select All handler walks this array on each
      // click, so every slot must hold a box before the dialog is shown. Index order is send,
      // receive, send/receive, CPU load, memory load, memory commit, activities; anything reading
      // the array by position depends on it.
      this.seriesBoxes = new JCheckBox[7];
      this.seriesBoxes[0] = this.sendBox;
      this.seriesBoxes[1] = this.receiveBox;
      this.seriesBoxes[2] = this.sendReceiveBox;
      this.seriesBoxes[3] = this.cpuLoadBox;
      this.seriesBoxes[4] = this.memoryLoadBox;
      this.seriesBoxes[5] = this.memoryCommitBox;
      this.seriesBoxes[6] = this.activitiesBox;
   }

   /* Instance methods and data */
   public JCheckBox[] seriesBoxes;
   /** 1 when closed with OK, 0 otherwise. */
   public int result = 0;
   /**
    * Parent of the seven check boxes; it is itself placed in the content pane.
    */
   private JPanel optionsPanel;
   private JCheckBox sendBox;
   private JCheckBox receiveBox;
   private JCheckBox sendReceiveBox;
   private JButton okButton;
   private JButton selectAllButton;
   private JCheckBox cpuLoadBox;
   private JCheckBox memoryLoadBox;
   private JCheckBox memoryCommitBox;
   private JCheckBox activitiesBox;
   private JPanel spacerPanel;

   private void buildComponents() {
      this.optionsPanel = new JPanel();
      this.sendBox = new JCheckBox();
      this.receiveBox = new JCheckBox();
      this.sendReceiveBox = new JCheckBox();
      this.cpuLoadBox = new JCheckBox();
      this.memoryLoadBox = new JCheckBox();
      this.memoryCommitBox = new JCheckBox();
      this.activitiesBox = new JCheckBox();
      this.okButton = new FlatButton();
      this.selectAllButton = new FlatButton();
      this.spacerPanel = new JPanel();
      // The content pane is a grid: the options panel in column 0 spanning three rows, and column
      // 1 holding a stretching spacer at row 0, Select All at row 1 and OK at row 2.
      this.getContentPane().setLayout(new GridBagLayout());
      this.setTitle(Messages.getString("dialogs.reports.SelectLoadSeries.title")); //$NON-NLS-1$
      this.setModal(true);
      this.setResizable(false);
      // Closing through the window frame counts as a cancel: result goes back to 0 even if it was
      // set earlier.
      this.addWindowListener(new WindowAdapter() {
         @Override
         public final void windowClosing(WindowEvent e) {
            ExtraPage.this.result = 0;
            ExtraPage.this.setVisible(false);
            ExtraPage.this.dispose();
         }
      });
      this.optionsPanel.setLayout(new GridBagLayout());
      this.optionsPanel.setBorder(BorderFactory.createEtchedBorder());
      this.sendBox.setText(Messages.getString("dialogs.reports.SelectLoadSeries.Send")); //$NON-NLS-1$
      // The boxes fill a four-column grid, with send, receive, send/receive and CPU load on row 0
      // and memory load, memory commit and activities on row 1, each anchored left with 4-pixel
      // insets.
      final GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(4, 4, 4, 4);
      this.optionsPanel.add(this.sendBox, gridBagConstraints);

      this.receiveBox.setText(Messages.getString("dialogs.reports.SelectLoadSeries.Receive")); //$NON-NLS-1$
      final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 1;
      gridBagConstraints2.gridy = 0;
      gridBagConstraints2.anchor = GridBagConstraints.WEST;
      gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
      this.optionsPanel.add(this.receiveBox, gridBagConstraints2);

      this.sendReceiveBox.setText(Messages.getString("dialogs.reports.SelectLoadSeries.SendReceive")); //$NON-NLS-1$
      final GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 2;
      gridBagConstraints3.gridy = 0;
      gridBagConstraints3.anchor = GridBagConstraints.WEST;
      gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
      this.optionsPanel.add(this.sendReceiveBox, gridBagConstraints3);

      this.cpuLoadBox.setText(Messages.getString("dialogs.reports.SelectLoadSeries.CPULoad")); //$NON-NLS-1$
      final GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.gridx = 3;
      gridBagConstraints4.gridy = 0;
      gridBagConstraints4.anchor = GridBagConstraints.WEST;
      gridBagConstraints4.insets = new Insets(4, 4, 4, 4);
      this.optionsPanel.add(this.cpuLoadBox, gridBagConstraints4);

      this.memoryLoadBox.setText(Messages.getString("dialogs.reports.SelectLoadSeries.MemoryLoad")); //$NON-NLS-1$
      final GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridx = 0;
      gridBagConstraints5.gridy = 1;
      gridBagConstraints5.anchor = GridBagConstraints.WEST;
      gridBagConstraints5.insets = new Insets(4, 4, 4, 4);
      this.optionsPanel.add(this.memoryLoadBox, gridBagConstraints5);

      this.memoryCommitBox.setText(Messages.getString("dialogs.reports.SelectLoadSeries.MemoryCommit")); //$NON-NLS-1$
      final GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 1;
      gridBagConstraints6.gridy = 1;
      gridBagConstraints6.anchor = GridBagConstraints.WEST;
      gridBagConstraints6.insets = new Insets(4, 4, 4, 4);
      this.optionsPanel.add(this.memoryCommitBox, gridBagConstraints6);

      this.activitiesBox.setText(Messages.getString("dialogs.reports.SelectLoadSeries.Activities")); //$NON-NLS-1$
      final GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
      gridBagConstraints7.gridx = 2;
      gridBagConstraints7.gridy = 1;
      gridBagConstraints7.anchor = GridBagConstraints.WEST;
      gridBagConstraints7.insets = new Insets(4, 4, 4, 4);
      this.optionsPanel.add(this.activitiesBox, gridBagConstraints7);

      // gridx and gridy stay RELATIVE, so as the first component added the panel lands at column
      // 0, row 0; gridheight 3 spans all three button rows, and both weights of 1 let it take
      // extra space.
      final GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.gridheight = 3;
      gridBagConstraints8.fill = GridBagConstraints.BOTH;
      gridBagConstraints8.weightx = 1;
      gridBagConstraints8.weighty = 1;
      gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
      this.getContentPane().add(this.optionsPanel, gridBagConstraints8);

      this.okButton.setIcon(PictureIcons.okIcon);
      this.okButton.setMnemonic('o');
      this.okButton.setText(Messages.getString("button.ok")); //$NON-NLS-1$
      this.okButton.setMargin(new Insets(2, 2, 2, 2));
      // OK is the only path that sets result to 1; it leaves the check boxes alone, so their
      // states are exactly what the user left selected.
      this.okButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            ExtraPage.this.result = 1;
            ExtraPage.this.setVisible(false);
            ExtraPage.this.dispose();
         }
      });
      final GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.gridx = 1;
      gridBagConstraints9.gridy = 2;
      gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
      this.getContentPane().add(this.okButton, gridBagConstraints9);

      this.selectAllButton.setIcon(PictureIcons.seriesIcon);
      this.selectAllButton.setMnemonic('s');
      this.selectAllButton.setText(Messages.getString("dialogs.reports.SelectLoadSeries.SelectAll")); //$NON-NLS-1$
      this.selectAllButton.setMargin(new Insets(2, 2, 2, 2));
      // Sets every box in seriesBoxes to selected, without closing the dialog or changing result.
      this.selectAllButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            for (int i = 0; i < ExtraPage.this.seriesBoxes.length; i++) {
               ExtraPage.this.seriesBoxes[i].setSelected(true);
            }
         }
      });
      final GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
      gridBagConstraints10.gridx = 1;
      gridBagConstraints10.gridy = 1;
      gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
      this.getContentPane().add(this.selectAllButton, gridBagConstraints10);

      // Empty panel at column 1, row 0 whose weighty of 1 takes the vertical slack in that column,
      // pushing Select All and OK toward the bottom.
      final GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 1;
      gridBagConstraints11.gridy = 0;
      gridBagConstraints11.weighty = 1.0;
      this.getContentPane().add(this.spacerPanel, gridBagConstraints11);
   }

}
