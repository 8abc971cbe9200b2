package ds.customreports.filter;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.NumberFormats;
import ds.util.windows.QueuedDialog;

/**
 * Presents a standard dialog box when a report is requested that contains many events.
 * The choice selected by the user may be obtained by invoking getChoice
 * and the results limit, when the user chooses to limit them, may be obtained by invoking
 * the initialize method.
 */

public final class TopEventDialog extends QueuedDialog{

   /**
    * Guards against a button being processed while another one is
    */

   ReentryGuard busyState = new ReentryGuard() ;

   /**
    * 1 if the dialog was confirmed, 0 otherwise
    */

   int choice = 0 ;

   /**
   * Creates a <code>TopEventDialog</code>
   */

   public TopEventDialog(){

      // This constructor leaves the message area with its default text and the count field at the
      // "1000" set in initComponents.
      initComponents();
      this.pack() ;
      return ;

   }

   /**
   * Creates a <code>TopEventDialog</code> that will prompt the user.
   * @param inParent parent window of the dialog
   * @param inIsModal not used, the dialog is always modal
   * @param count the number of events that will satisfy the query
   */

   public TopEventDialog(QueuedDialog inParent, boolean inIsModal, long count){

      // The modal flag is always passed as true, so the inIsModal argument has no effect.
      super(inParent, true) ;

      initComponents();

      this.messageArea.setFont(allEventsButton.getFont()) ;
      // The count is formatted with the locale number format before it is put into the message,
      // replacing the unformatted default text set in initComponents.
      this.messageArea.setText(Messages.format("reports.customized.SelectTopEvent.message",NumberFormats.getNumberFormat().format(count))) ;
      // The count field is reset to 1000 here even though initComponents already sets it, so this
      // constructor's default limit does not depend on that method.
      this.countField.setText("1000") ;

      this.pack() ;

      return ;

   }

   /**
   * Returns the choice of the user: 2 if the dialog was cancelled or closed,
   * 1 if the events are to be limited, 0 if all events are wanted.
   */

   public final int getChoice(){

      // A choice of 0 means the dialog was cancelled or closed, and it maps to 2 before the radio
      // buttons are looked at, so a cancel wins over any selection.
      if(this.choice==0)
         return 2 ;
      else if(this.firstEventButton.isSelected())
         return 1 ;
      else
         return 0 ;

   }

   /**
    * Retuns the value chosen by the user as the limit on results returned to the report.
    * @return
    */

   public final int initialize(){

      // The cast to int is lossless only while the field is limited to 9 digits, as set in
      // initComponents, which keeps every value below Integer.MAX_VALUE.
      return (int)this.countField.getValue() ;

   }


   /**
    * Returns the help topic selected for this dialog
    */

    @Override
    public final String getHelpTopic() {
       return HelpTopics.eventLogWarningTopic ;
    }

    /**
    * Builds the components of the dialog.
    */

    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup = new javax.swing.ButtonGroup();
        optionsPanel = new javax.swing.JPanel();
        allEventsButton = new javax.swing.JRadioButton();
        eventPanel = new javax.swing.JPanel();
        firstEventButton = new javax.swing.JRadioButton();
        countField = new widgets.beans.NumericField();
        messageArea = new javax.swing.JTextArea();
        buttonPanel = new javax.swing.JPanel();
        okButton = new widgets.beans.FlatButton();
        cancelButton = new widgets.beans.FlatButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle(Messages.getString("reports.customized.SelectTopEvent.title"));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                // Closing the window runs without the reentry guard, and it records the same
                // choice of 0 as Cancel.
                closeDialog(evt);
            }
        });

        optionsPanel.setLayout(new java.awt.GridBagLayout());

        buttonGroup.add(allEventsButton);
        allEventsButton.setText(Messages.getString("reports.customized.SelectTopEvent.allevent"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        optionsPanel.add(allEventsButton, gridBagConstraints);

        eventPanel.setLayout(new java.awt.GridBagLayout());

        buttonGroup.add(firstEventButton);
        // The limit option is selected by default, so confirming without any change limits the
        // results.
        firstEventButton.setSelected(true);
        firstEventButton.setText(Messages.getString("reports.customized.SelectTopEvent.firstevent"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        eventPanel.add(firstEventButton, gridBagConstraints);

        countField.setText("1000");
        countField.setMinimumSize(new java.awt.Dimension(60, 20));
        countField.setPreferredSize(new java.awt.Dimension(60, 20));
        // Nine digits is at most 999,999,999, which still fits in the int returned by initialize.
        countField.setMaxIntegerDigits(9);
        eventPanel.add(countField, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        optionsPanel.add(eventPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 23);
        getContentPane().add(optionsPanel, gridBagConstraints);

        messageArea.setBackground(javax.swing.UIManager.getDefaults().getColor("Label.background"));
        messageArea.setEditable(false);
        messageArea.setLineWrap(true);
        messageArea.setText(Messages.getString("reports.customized.SelectTopEvent.message"));
        messageArea.setWrapStyleWord(true);
        messageArea.setDisabledTextColor(javax.swing.UIManager.getDefaults().getColor("Label.foreground"));
        messageArea.setMinimumSize(new java.awt.Dimension(300, 70));
        messageArea.setOpaque(false);
        messageArea.setPreferredSize(new java.awt.Dimension(300, 95));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 10);
        getContentPane().add(messageArea, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        okButton.setIcon(PictureIcons.okIcon);
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(okButton, gridBagConstraints);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        getContentPane().add(buttonPanel, gridBagConstraints);

        pack();
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
      try {
         // If enter throws, the catch returns and finally still calls exit; whether that exit
         // affects the press already in progress depends on ReentryGuard.
         busyState.enter() ;
         choice = 0 ;
         setVisible(false);
         dispose();
      } catch (ReentryException re) {
         // another button is already being processed
         return ;
      } finally {
         busyState.exit() ;
      }
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
      try {
         busyState.enter() ;
         // Choice must be set before the dialog is hidden, because the caller reads getChoice as
         // soon as the modal show returns.
         choice = 1 ;
         setVisible(false);
         dispose();
      } catch (ReentryException re) {
         // another button is already being processed
         return ;
      } finally {
         busyState.exit() ;
      }
    }

    /** Closes the dialog */

    private void closeDialog(java.awt.event.WindowEvent evt) {
      choice = 0 ;
      setVisible(false);
      dispose();
    }

    private widgets.beans.FlatButton cancelButton;
    private javax.swing.JRadioButton allEventsButton;
    private javax.swing.JPanel buttonPanel;
    private widgets.beans.NumericField countField;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JTextArea messageArea;
    private javax.swing.JPanel optionsPanel;
    private widgets.beans.FlatButton okButton;
    private javax.swing.JPanel eventPanel;
    private javax.swing.JRadioButton firstEventButton;

}
