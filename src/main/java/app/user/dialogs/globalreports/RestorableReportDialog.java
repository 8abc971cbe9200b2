/*
 * Dialog for the restorable-volume global report: the user picks clients and one or more set
 * types, then the report is generated from those choices. OK stays disabled until the browse
 * picker yields at least one client, and it refuses to close unless a set type is ticked; only
 * then is closeResult set to 1. getReports exposes the chosen client list, and generateReport
 * turns the checkboxes into a bitmask, runs a RestorableReportRunner on its own thread, waits for
 * it and queues it only when it wrote a non-empty output file.
 */
package app.user.dialogs.globalreports;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.print.reportrunner.RestorableReportRunner;
import app.userapi.UserAccountRecord;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class RestorableReportDialog extends QueuedDialog implements ReportDialogSpec {

   private JPanel mainPanel = new JPanel();
   private JPanel reportSelectionPanel = new JPanel();
   /**
    * Checkbox and field members below are package-visible rather than private, unlike the layout
    * panels and labels.
    */
   JCheckBox regularBox = new JCheckBox();
   JCheckBox statisticalBox = new JCheckBox();
   private JLabel setTypeLabel = new JLabel();
   private JLabel spacerLabel = new JLabel();
   JCheckBox selfContainedBox = new JCheckBox();
   JCheckBox localOnlyBox = new JCheckBox();
   JCheckBox localVdrBox = new JCheckBox();
   private JPanel clientPanel = new JPanel();
   private JLabel dsClientsLabel = new JLabel();
   JTextField clientsField = new JTextField();
   private JButton browseButton = new FlatButton(false);
   private JPanel buttonPanel = new JPanel();
   private FlatButton cancelButton = new FlatButton();
   FlatButton okButton = new FlatButton();

   /**
    * Filled in place by GlobalReportUtil.selectClients and returned as is by getReports.
    */
   ArrayList selectedClients = new ArrayList();

   public RestorableReportDialog(Frame frame, boolean modal) {
      super(frame, true);

      // Kept so the anonymous listeners can refer to the dialog itself.
      final RestorableReportDialog dialog = this;

      this.setTitle(Messages.getString("dialogs.globalreports.RestorableDlg.title"));
      this.setResizable(false);

      // Closing the window hides and disposes without touching closeResult, the same as Cancel.
      this.addWindowListener(new WindowAdapter() {
         public final void windowClosing(WindowEvent e) {
            dialog.setVisible(false);
            dialog.dispose();
         }
      });

      getContentPane().setLayout(new GridBagLayout());
      mainPanel.setLayout(new GridBagLayout());
      reportSelectionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.reports.ReportSelectionTitle")));
      reportSelectionPanel.setLayout(new GridBagLayout());
      regularBox.setSelected(true);
      regularBox.setText(Messages.getString("dialogs.reports.Regular"));
      reportSelectionPanel.add(regularBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      statisticalBox.setMnemonic('s');
      statisticalBox.setText(Messages.getString("dialogs.reports.Statistical"));
      reportSelectionPanel.add(statisticalBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      setTypeLabel.setText(Messages.getString("dialogs.reports.SetType"));
      reportSelectionPanel.add(setTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 15), 0, 0));
      reportSelectionPanel.add(spacerLabel, new GridBagConstraints(0, 3, 2, 1, 0.0, 1.0,
              GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      selfContainedBox.setText(Messages.getString("dialogs.reports.SelfContained"));
      selfContainedBox.setMaximumSize(new Dimension(144, 23));
      selfContainedBox.setPreferredSize(new Dimension(144, 23));
      selfContainedBox.setRequestFocusEnabled(false);
      reportSelectionPanel.add(selfContainedBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

      // These two labels come straight from the UserMsg bundle instead of through Messages.
      final ResourceBundle r = ResourceBundle.getBundle("ds/errmsg/UserMsg");
      localOnlyBox.setText(r.getString("dialogs.reports.LocalOnly"));
      reportSelectionPanel.add(localOnlyBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

      localVdrBox.setText(r.getString("dialogs.reports.LocalVDR"));
      reportSelectionPanel.add(localVdrBox, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      mainPanel.add(reportSelectionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
              GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
      clientPanel.setLayout(new GridBagLayout());
      dsClientsLabel.setLabelFor(browseButton);
      dsClientsLabel.setText(Messages.getString("global.report.dsclients"));
      dsClientsLabel.setFocusable(false);
      clientPanel.add(dsClientsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      clientsField.setEditable(false);
      clientsField.setPreferredSize(new Dimension(200, 20));
      clientPanel.add(clientsField, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
      browseButton.setText("...");
      browseButton.setMargin(new Insets(2, 2, 2, 2));
      browseButton.setMaximumSize(new Dimension(30, 20));
      browseButton.setMinimumSize(new Dimension(30, 20));
      browseButton.setPreferredSize(new Dimension(30, 20));
      browseButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The glass pane is shown during the modal picker and hidden in finally, so it clears
            // even if selection throws.
            dialog.getGlassPane().setVisible(true);
            try {
               GlobalReportUtil.selectClients(dialog, selectedClients, clientsField);
               // OK follows the field text, so cancelling the picker keeps the previous state and
               // an empty selection disables OK.
               okButton.setEnabled((clientsField.getText().length() > 0));
            } finally {
               dialog.getGlassPane().setVisible(false);
            }
         }
      });
      clientPanel.add(browseButton, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
      mainPanel.add(clientPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
      buttonPanel.setLayout(new GridBagLayout());
      cancelButton.setIcon(Icons.cancelIcon);
      cancelButton.setMnemonic('c');
      cancelButton.setText(Messages.getString("button.cancel"));
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dialog.setVisible(false);
            dialog.dispose();
         }
      });
      buttonPanel.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
              GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
      okButton.setIcon(Icons.okIcon);
      okButton.setMnemonic('o');
      okButton.setText(Messages.getString("button.ok"));
      okButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            try {
               // check that there is at least one Set Type selected
               if ( !regularBox.isSelected() && !statisticalBox.isSelected() && !selfContainedBox.isSelected() && !localOnlyBox.isSelected() && !localVdrBox.isSelected() ) {
                  // Shown when no set type is ticked; the dialog stays open and closeResult is
                  // left unchanged.
                  Dialogs.showMessage(dialog, Messages.getString("dialogs.reports.PleaseSelectSetType"));
               } else {
                  // Only this path marks the dialog as confirmed.
                  dialog.closeResult = 1;
                  dialog.setVisible(false);
                  dialog.dispose();
               }
            } catch ( Exception ex ) {
               ExceptionHandler.handle(ex);
            }
         }
      });
      buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
      // Placed after the client panel in the first row and spanning two rows, so the buttons sit
      // beside both the client row and the selection panel.
      mainPanel.add(buttonPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 2, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      getContentPane().add(mainPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
      pack();
      // Sizes are equalized after pack so both buttons take the larger computed size.
      GuiUtils.equalizeButtonSizes(new JButton[]{okButton, cancelButton});

      // disable OK button until clients are chosen
      okButton.setEnabled(false);
      // The browse button takes the mnemonic shown on its label, which names it through
      // setLabelFor.
      browseButton.setMnemonic(dsClientsLabel.getDisplayedMnemonic());

      // If limited user, can't select local vdr
      if ( UserSession.isLimitedUser() ) {
         // For limited users the box is hidden, cleared and disabled, so its bit 32 never enters
         // the set-type mask.
         localVdrBox.setVisible(false);
         localVdrBox.setSelected(false);
         localVdrBox.setEnabled(false);
      }
   }

   @Override
   public String getHelpTopic() {
      return HelpTopics.printGlobalReportRestorableVolume;
   }

   @Override
   public int getMode() {
      return 1;
   }

   @Override
   public String initialize() {
      return Messages.getString("dialogs.reports.RestorableDlg.title");
   }

   /**
    * Nothing is done on completion; the report is queued in generateReport.
    */
   @Override
   public void onDone(ProgressListener callback) {
      /* NOP */
   }
   /* --- Results ------------------------------------------------------- */

   @Override
   public List getReports() {
      // Returns the live selection list, not a copy.
      return selectedClients;
   }

   @Override
   public void generateReport(ApiManager apiSession, List reportQueue, ProgressListener callback) throws IOException, InterruptedException {

      // Blocks the calling thread until the runner finishes, and InterruptedException from the
      // join is passed on.
      UserAccountRecord attributes = new UserAccountRecord();

      // Each ticked box adds its own bit: Regular 1, Statistical 2, Self-contained 8, Local only
      // 16, Local VDR 32; Regular plus Self-contained gives 9.
      int value = 0;
      if ( regularBox.isSelected() ) {
         value += 1;
      }
      if ( statisticalBox.isSelected() ) {
         value += 2;
      }
      if ( selfContainedBox.isSelected() ) {
         value += 8;
      }
      if ( localOnlyBox.isSelected() ) {
         value += 16;
      }
      if ( localVdrBox.isSelected() ) {
         value += 32;
      }

      attributes.branch = value;

      attributes.balance = 6L;

      // Create a temporary file that will be deleted when vm quits.
      File docFile = File.createTempFile("dsuser", ".tmp");
      // The temp file is only removed when the JVM exits, so each run leaves one file until then.
      docFile.deleteOnExit();

      // Create a report runner to run in another thread.
      RestorableReportRunner report = new RestorableReportRunner(UserSession.Application, apiSession, attributes, docFile.getAbsolutePath());
      // The runner writes to the temp file's absolute path, and join waits for it, so the file
      // check below sees its finished output.
      report.start();

      // Block until report completes.
      report.join();

      // Check that report was created.
      if ( docFile.exists() && docFile.length() > 0 ) {
         // A missing or empty output file means the runner is not queued, and no error is raised.
         reportQueue.add(report);
      }
   }

}
