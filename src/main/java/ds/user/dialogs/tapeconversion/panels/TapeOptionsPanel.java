/*
 * Shows a wizard page that gathers two password values, a path picked through a
 * TapeConversionPicker dialog, a BLM session value and a name, and copies them into a shared
 * MultiFieldRecord. canEnter pre-fills a blank name field from the text after the last comma in
 * record.second. canGoNext rejects the page while path, session or name is blank. Otherwise it
 * writes the fields into the record and appends ",name" to record.second. The browse button runs
 * the picker under a ReentryGuard and keeps the picked id in selectedId for canGoNext.
 */
package ds.user.dialogs.tapeconversion.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.userapi.MultiFieldRecord;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class TapeOptionsPanel extends JPanel implements WizardPage
{
  private MultiFieldRecord record;
  ApiManager api;
  /**
   * Wraps the browse handler; if a ReentryException is thrown the handler returns without opening
   * a picker.
   */
  ReentryGuard guard = new ReentryGuard();
  /**
   * Holds the picker while it is shown: it is enqueued just before show and cancelled right after
   * show returns.
   */
  PendingActionQueue pendingQueue = new PendingActionQueue();
  /**
   * Id of the last picked item, copied to record.identifier by canGoNext; it changes only when the
   * picker returns result 1 with a different id.
   */
  long selectedId = 0;
  /**
   * The ",name" text this page last added to record.second, or null if it has added none.
   */
  private String appendedName = null;
  
  @Override
  public final String getTitle()
  {
    return HelpTopics.tcOptions;
  }

  public TapeOptionsPanel()
  {
    buildLayout();
  }
 
  public TapeOptionsPanel(MultiFieldRecord record, ApiManager api,
      WizardDialog wizard)
  {
    // buildLayout runs before record and api are set, which works because the browse listener
    // reads api only when pressed.
    buildLayout();
    this.record = record;
    this.api = api;
  }
  
  @Override
  public final boolean canGoNext()
  {
    // Checks run in the order path, session, name. The first blank one (after trim) shows its
    // message, takes focus and stops Next before anything is written to the record.
    if (pathField.getText().trim().length() == 0)
    {
      Dialogs.showMessage(this, Messages.getString(
      "dialogs.tapeconversion.panels.TCOptions.ErrEmptyPath"));
      
      pathField.requestFocus(); 
      return false;

    }
    
    if (blmSessionField.getText().trim().length() == 0)
    {
      Dialogs.showMessage(this, Messages.getString(
      "dialogs.tapeconversion.panels.TCOptions.ErrEmptyBLMSession"));
      
      blmSessionField.requestFocus(); 
      return false;

    }

    if (bsNameField.getText().trim().length() == 0)
    {
      Dialogs.showMessage(this, Messages.getString(
      "dialogs.tapeconversion.panels.TCOptions.ErrEmptyBSName"));
      
      bsNameField.requestFocus(); 
      return false;

    }
    
    
    
    // Values are stored untrimmed, since trim is used only for the blank checks. Both password
    // fields are created disabled and nothing on this page enables them.
    record.tapePassword = new String(tapePasswordField.getPassword());
    record.setPassword = new String(setPasswordField.getPassword());
    record.identifier = selectedId;
    record.path = pathField.getText();    
    record.third = blmSessionField.getText();
    // Each successful Next appends ",name" to record.second, replacing the text appended by an
    // earlier Next from this page.
    if (appendedName != null && record.second.endsWith(appendedName))
    {
      record.second = record.second.substring(0, record.second.length() - appendedName.length());
    }
    // Example: with record.second N1,N2 and name X, the first Next gives N1,N2,X, and a later Next
    // with name Y strips ,X and gives N1,N2,Y. If record.second no longer ends with the old text,
    // that text stays and the new one follows it.
    appendedName = "," + bsNameField.getText();
    record.second = record.second  + appendedName;
    
    return true;
  }

  @Override
  public final boolean canGoBack()
  {
    return true;
  }

  @Override
  public final boolean applyPage()
  {
    return true;
  }
    @Override
    public final boolean canEnter()
    { 
      // Only a blank field is filled, so a typed name survives leaving and re-entering the page.
      // The text after the last comma is used, or all of record.second when it has none: N1,N2
      // gives N2, and after canGoNext appended ,X it gives X.
      if (bsNameField.getText().trim().length() == 0)
      {
        String name = record.second;
        int index = name.lastIndexOf(",");
        if (index >= 0)
        {        
          name = name.substring(index + 1);
        }
        bsNameField.setText(name);     
      }
      return true;
    }
    
  @Override
  public final String getPageDescription()
  {
    return Messages.getString("dialogs.tapeconversion.panels.TCOptions.Title");
  }

  @Override
  public final JComponent getPanel()
  {
    return this;
  }

  @Override
  public final void execute()
  {
    
  }
  
  // Components
  private JButton browseButton;
  private JLabel pathLabel;
  private JLabel setPasswordLabel;
  private JLabel tapePasswordLabel;
  private JLabel bsNameLabel;
  private JLabel blmSessionLabel;
  private JPanel afterPanel;
  private JPanel beforePanel;
  private JTextField blmSessionField;
  private JTextField bsNameField;
  JTextField pathField;
  private JPasswordField setPasswordField;
  private JPasswordField tapePasswordField;

  /**
   * Lays out two titled groups in one column: beforePanel at row 0 with the password rows, and
   * afterPanel at row 1 with path, session and name rows, labels in column 0. Only afterPanel has
   * weighty 1, so it takes extra height, and the name row's weighty keeps the rows above it at the
   * top.
   */
  private void buildLayout()
  {
    new ButtonGroup();
    beforePanel = new JPanel();
    tapePasswordLabel = new JLabel();
    tapePasswordField = new JPasswordField();
    setPasswordLabel = new JLabel();
    setPasswordField = new JPasswordField();
    afterPanel = new JPanel();
    pathLabel = new JLabel();
    blmSessionLabel = new JLabel();
    blmSessionField = new JTextField();
    pathField = new JTextField();
    browseButton = new FlatButton();
    bsNameLabel = new JLabel();
    bsNameField = new JTextField();

    GridBagConstraints gridBagConstraints;

    setLayout(new GridBagLayout());

    beforePanel.setLayout(new GridBagLayout());

    beforePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.tapeconversion.panels.Options.BeforeConversion")));
    tapePasswordLabel.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.tapeconversion.panels.TCOptions.TapePassword"));
    tapePasswordLabel.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 0, 0);
    beforePanel.add(tapePasswordLabel, gridBagConstraints);

    tapePasswordField.setEnabled(false);
    tapePasswordField.setPreferredSize(new Dimension(126, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    beforePanel.add(tapePasswordField, gridBagConstraints);

    setPasswordLabel.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.tapeconversion.panels.TCOptions.SetPassword"));
    setPasswordLabel.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 0);
    beforePanel.add(setPasswordLabel, gridBagConstraints);

    setPasswordField.setEnabled(false);
    setPasswordField.setPreferredSize(new Dimension(59, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    beforePanel.add(setPasswordField, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(beforePanel, gridBagConstraints);

    afterPanel.setLayout(new GridBagLayout());

    afterPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.tapeconversion.panels.Options.AfterConversion")));
    pathLabel.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.tapeconversion.panels.TCOptions.Path"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 0, 0);
    afterPanel.add(pathLabel, gridBagConstraints);

    blmSessionLabel.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.tapeconversion.panels.TCOptions.BLM Session"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 0, 0);
    afterPanel.add(blmSessionLabel, gridBagConstraints);

    blmSessionField.setPreferredSize(new Dimension(59, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    afterPanel.add(blmSessionField, gridBagConstraints);

    // The path field is read-only, so its text comes only from the browse handler, and canGoNext
    // rejects the page until a pick has set it.
    pathField.setEditable(false);
    pathField.setPreferredSize(new Dimension(59, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 0, 0);
    afterPanel.add(pathField, gridBagConstraints);

    // The button takes column 2 beside the path field, which is why the session and name fields
    // span two columns.
    browseButton.setText(">>");
    browseButton.setMargin(new Insets(2, 2, 2, 2));
    browseButton.setMaximumSize(new Dimension(30, 20));
    browseButton.setMinimumSize(new Dimension(30, 20));
    browseButton.setPreferredSize(new Dimension(30, 20));
    browseButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent e)
     
      {
      try
            {
              guard.enter();
              
              // The cast requires this panel's window to be a Dialog; any other window type throws
              // ClassCastException here.
              TapeConversionPicker dlg = new TapeConversionPicker((Dialog)SwingUtilities.getWindowAncestor(
                TapeOptionsPanel.this), true, api);
              
              dlg.setLocation(GuiUtils.getCenteredLocation(
                SwingUtilities.getWindowAncestor(TapeOptionsPanel.this), dlg));
              pendingQueue.enqueue(dlg);
              dlg.show();
              pendingQueue.cancel(dlg);

              
              // Only result 1 updates the page, and only when the id differs, so picking an item
              // whose id equals selectedId (0 before any pick) leaves the path field unchanged.
              if (dlg.getDialogResult() == 1)
              {
                if (selectedId != dlg.getSelectedId())
                {
                  selectedId = dlg.getSelectedId();
                  pathField.setText(dlg.getSelectedName());
                }                
              }
            }
            catch (ReentryException ex)
            {
              // The press opens no picker and changes nothing.
              return;
            }
            finally
            {
              guard.exit();
            }
          
        }
      
      
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    afterPanel.add(browseButton, gridBagConstraints);

    bsNameLabel.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.tapeconversion.panels.TCOptions.BSName"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 0);
    afterPanel.add(bsNameLabel, gridBagConstraints);

    bsNameField.setPreferredSize(new Dimension(59, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    afterPanel.add(bsNameField, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(0, 5, 5, 5);
    add(afterPanel, gridBagConstraints);

  }


}
