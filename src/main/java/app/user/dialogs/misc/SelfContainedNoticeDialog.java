/*
 * Shows a borderless modal notice with a link label, a progress bar and an OK button that stays
 * disabled during a timed wait. The constructor lays out one panel, then starts a background
 * thread. Once a second, that thread bumps the progress bar on the Swing event thread through
 * invokeAndWait, and it enables OK after the fifteenth tick. The close box does nothing, so in
 * this code only OK closes the dialog. Clicking the label hands its text to an external command
 * chosen by operating system.
 */
package app.user.dialogs.misc;

import widgets.beans.FlatButton;
import ds.brand.BrandResources;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

/**
 * Dialog that displays the self-contained notice; the OK button is
 * enabled once the progress bar has run for 15 seconds.
 */
public final class SelfContainedNoticeDialog extends QueuedDialog {
  // the GUI components.
  JButton      okButton;
  private JPanel       panel;
  private JTextArea    noticeArea;
  JLabel     urlLabel;
  JProgressBar progressBar;

  /**
   * Create a new instance.
   * @param frame is the parent frame for the dialog.
   */
  public SelfContainedNoticeDialog(Frame frame) {
    super(frame, true);

    panel = new JPanel();
    noticeArea = new JTextArea();
    progressBar = new JProgressBar();
    okButton = new FlatButton();
    urlLabel = new JLabel();


    getContentPane().setLayout(new GridBagLayout());
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setTitle(Messages.getString("dialogs.misc.SelfContainedNotice.title"));
    setResizable(false);
    setUndecorated(true);
    panel.setLayout(new GridBagLayout());

    panel.setBorder(new EtchedBorder());
    noticeArea.setBackground(panel.getBackground());
    // 52 columns fix the wrap width of the notice text, which together with the 480-pixel label
    // sets the panel's width.
    noticeArea.setColumns(52);
    noticeArea.setEditable(false);
    noticeArea.setLineWrap(true);
    noticeArea.setText(Messages.getString("dialogs.misc.SelfContainedNotice.notice"));
    noticeArea.setWrapStyleWord(true);
    // Rows in the panel are notice text 0, link label 1, progress bar 2 and OK button 3, all in
    // column 0.
    GridBagConstraints scoringConstraintsWE;
    (scoringConstraintsWE = new GridBagConstraints()).gridx = 0;
    scoringConstraintsWE.gridy = 0;
    scoringConstraintsWE.fill = GridBagConstraints.HORIZONTAL;
    scoringConstraintsWE.weightx = 1.0;
    scoringConstraintsWE.weighty = 1.0;
    scoringConstraintsWE.insets = new Insets(6, 6, 6, 6);
    panel.add(noticeArea, scoringConstraintsWE);

    GridBagConstraints scoringConstraintsWE1;
    (scoringConstraintsWE1 = new GridBagConstraints()).gridx = 0;
    scoringConstraintsWE1.gridy = 2;
    scoringConstraintsWE1.fill = GridBagConstraints.HORIZONTAL;
    scoringConstraintsWE1.weightx = 1.0;
    scoringConstraintsWE1.insets = new Insets(6, 6, 6, 6);
    panel.add(progressBar, scoringConstraintsWE1);

    okButton.setIcon(Icons.okIcon);
    okButton.setText(Messages.getString("button.ok"));
    okButton.setEnabled(false);
    okButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          setVisible(false);
          dispose();
        }
      });
    GridBagConstraints scoringConstraintsW;
    (scoringConstraintsW = new GridBagConstraints()).gridx = 0;
    scoringConstraintsW.gridy = 3;
    scoringConstraintsW.insets = new Insets(6, 6, 6, 6);
    panel.add(okButton, scoringConstraintsW);

    urlLabel.setForeground(new Color(0, 0, 255));
    // With no SP_URL entry the label shows a single blank, the same default the click handler
    // tests before launching anything.
    urlLabel.setText(BrandResources.getString("SP_URL", " "));
    urlLabel.setMaximumSize(new Dimension(480, 18));
    urlLabel.setMinimumSize(new Dimension(480, 18));
    urlLabel.setPreferredSize(new Dimension(480, 18));
    urlLabel.addMouseListener(
      new MouseAdapter() {
        public void mouseClicked(MouseEvent event) {
          try {
            if (urlLabel.getText() == " ")
              return;
            // Padding the OS name guarantees at least seven characters, so the substring calls
            // below cannot throw on a short name.
            String OS = System.getProperties().get("os.name").toString() + "XXXXXXXXXXXXXXXX";
            if (OS.substring(0, 7).equalsIgnoreCase("Windows")) {
              // On Windows, cmd /c start passes the label text to the shell, which opens it with
              // its default handler; every other system, Linux included, runs mozilla with the
              // text.
              String commandText[] = {"cmd.exe", "/c", "start", urlLabel.getText()};
              Runtime.getRuntime().exec( commandText);
            }
            else if (OS.substring(0, 5).equalsIgnoreCase("Linux"))
              Runtime.getRuntime().exec(new String[]{"mozilla", urlLabel.getText()});
            else
              Runtime.getRuntime().exec(new String[]{"mozilla", urlLabel.getText()});
          }
          catch(Exception e)
          {
            // Launch failures are reported through ExceptionHandler and leave the dialog open.
            ExceptionHandler.handle(e);
          }
        }
      });
    GridBagConstraints scoringConstraintsW1;
    (scoringConstraintsW1 = new GridBagConstraints()).gridx = 0;
    scoringConstraintsW1.gridy = 1;
    scoringConstraintsW1.fill = GridBagConstraints.HORIZONTAL;
    scoringConstraintsW1.anchor = GridBagConstraints.WEST;
    scoringConstraintsW1.insets = new Insets(5, 5, 5, 5);
     panel.add(urlLabel, scoringConstraintsW1);

     GridBagConstraints scoringConstraintsB;
    (scoringConstraintsB = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    scoringConstraintsB.weightx = 1.0;
    scoringConstraintsB.weighty = 1.0;
    scoringConstraintsB.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(panel, scoringConstraintsB);
    pack();

    // A maximum of 15 matches the fifteen one-second ticks of the thread below, so the bar is full
    // when OK is enabled.
    progressBar.setMaximum(15);
    progressBar.setValue(0);
    // Giving the wrapping text area a size before the second pack lets its preferred height follow
    // the wrapped lines.
    noticeArea.setSize(noticeArea.getPreferredSize());
    pack();

    Thread progressThread = new Thread()
    {
      public void run() {
        try {
          for(int range=0;range < 15; range++)
          {
            Thread.sleep(1000);
            // invokeAndWait runs the increment on the event thread and blocks this thread until it
            // finishes, so ticks never pile up.
            javax.swing.SwingUtilities.invokeAndWait(
              new Runnable()
              {
                public void run()
                {
                  progressBar.setValue(progressBar.getValue() + 1);
                }
              });
          }
          // Runs after the last tick; an exception from sleep or invokeAndWait skips this step,
          // and OK then stays disabled.
          javax.swing.SwingUtilities.invokeAndWait(
            new Runnable()
            {
              public void run()
              {
                okButton.setEnabled(true);
              }
            });

        }
        catch (Exception e)
        {
          ExceptionHandler.handle(e);
        }
      }};

    // The countdown starts when the dialog is constructed, not when it is shown.
    progressThread.start();


  }

}
