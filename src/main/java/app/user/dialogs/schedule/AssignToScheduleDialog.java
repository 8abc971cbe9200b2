/*
 * Lets the user put one profile on a backup schedule or take it off. The constructor builds the
 * widgets, fetches the schedule list from the server, fills the combo box and preselects the
 * profile's current schedule from its score field, where a value above zero is a schedule id. The
 * radio buttons and the combo box call updateDescription, which shows the chosen schedule's text
 * and, for users without the manage bit, enables OK only when the schedule's kind and flags allow
 * it. OK writes the new id into the profile and sends an assign request only when the id has
 * changed.
 */
package app.user.dialogs.schedule;

import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.BackupListRequest;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import app.userapi.UserProfile2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.CollatorUtils;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Comparator;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public final class AssignToScheduleDialog extends QueuedDialog
{
    @Override
    public final String getHelpTopic() {
        return HelpTopics.assignToSchedule;
    }


    /**
     * Lays out the widgets without a session or profile, so nothing is fetched and the combo box
     * stays empty.
     */
    public AssignToScheduleDialog()
    {
        this.initialize();
        this.pack();
    }

    /**
     * Widgets must exist before the radio state is set, so initialize runs first; canManage is
     * read before the list is filled, so every updateDescription call sees it.
     */
    public AssignToScheduleDialog(Frame owner, boolean modal, ApiManager sess,
            UserProfile2 assignment)
    {
        super(owner, true);
        session = sess;
        currentAssignment = assignment;
        this.initialize();
        this.pack();
        // Bit 1 of the session flags marks a user who may manage schedules; such users skip the
        // per-schedule checks in updateDescription.
        canManage = (UserSession.flags & 1L) != 0L;

        ButtonGroup bg = new ButtonGroup();
        bg.add(notScheduledRadio);
        bg.add(scheduledRadio);
        // A score above zero is the id of the profile's current schedule; zero or less means
        // unscheduled, so the combo box and description start disabled.
        if(assignment.score > 0)
            scheduledRadio.setSelected(true);
        else
        {
            notScheduledRadio.setSelected(true);
            scheduleComboBox.setEnabled(false);
            descriptionArea.setEnabled(false);
        }
        
//      obtain schedules:
        try {
            // Fills scheduleList, which updateDescription later searches by id; any error in the
            // response is shown before the list is used.
            session.execute(scheduleList, ScheduleRequest.LIST_KEY);
            Dialogs.showError(this, scheduleList);
            // Sorts by name with the locale collator, ignoring case, so the combo box lists
            // schedules alphabetically.
            GuiUtils.sortList(scheduleList.responseItems,
                       new Comparator()
                       {
                           @Override
                           public final int compare(Object o1, Object o2)
                           {
                               Schedule one = (Schedule)o1;
                               Schedule other = (Schedule)o2;
                               return CollatorUtils.compareValuesIgnoreCase(one.name, other.name);
                           }
                       });
            for(int i = 0; i < scheduleList.responseItems.size(); i++)
            {
                Schedule schedule = (Schedule)scheduleList.responseItems.get(i);
                // skip schedules whose id was already listed
                boolean skip = false;
                // Keeps only the first schedule for each id after sorting, e.g. ids 3, 7, 3 give
                // two items; the scan is quadratic in the list size.
                for(int j = 0; j < i; j++)
                    if(((Schedule)scheduleList.responseItems.get(j)).id == schedule.id)
                    {
                        skip = true;
                        break;
                    }
                if(skip)
                    continue;
                ComboItem item;
                // State 0 marks a suspended schedule, whose label is wrapped by a message format;
                // the item's value is still the schedule id.
                if(schedule.state == 0) // suspended schedule
                    item = new ComboItem(Messages.format("dialogs.schedule.AssignToScheduleDlg.suspend",
                                                             schedule.name),
                                                             schedule.id);
                else
                    item = new ComboItem(schedule.name, schedule.id);
                
                scheduleComboBox.addItem(item);
                // Preselects the current schedule; if no id matches, the combo box keeps the item
                // it selected when the first one was added.
                if(schedule.id == assignment.score)
                    scheduleComboBox.setSelectedItem(item);
            }

            // Adding and selecting items can fire the combo box's action listener and write a
            // description, so the unscheduled case clears the text again.
            if(scheduledRadio.isSelected())
                updateDescription();
            else
                descriptionArea.setText("");
                
            
        } catch(Exception e) {
            // A failed fetch is only reported; the dialog still opens with whatever items were
            // added before the failure.
            ExceptionHandler.handle(e);
        }
    }

  /**
   * Creates every widget and listener; it must run before the constructor touches any component
   * field.
   */
  private void initialize()
  {
    mainPanel               = new JPanel();
    notScheduledRadio       = new JRadioButton();
    scheduledRadio          = new JRadioButton();
    scheduleComboBox        = new JComboBox();
    descriptionPanel        = new JPanel();
    descriptionScrollPane   = new JScrollPane();
    descriptionArea         = new JTextArea();
    availableSchedulesLabel = new JLabel();
    okButton                = new FlatButton();
    cancelButton            = new FlatButton();

    this.getContentPane().setLayout(new GridBagLayout());
    this.setTitle(Messages.getString("dialogs.schedule.AssignToScheduleDlg.title"));
    this.setResizable(false);
    // Closing the window hides and disposes it, as Cancel does, but without the reentry guard.
    this.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        AssignToScheduleDialog.this.setVisible(false);
        AssignToScheduleDialog.this.dispose();
      }
    });
    mainPanel.setLayout(new GridBagLayout());
    mainPanel.setBorder(new TitledBorder(Messages.getString("dialogs.schedule.AssignToScheduleDlg.BackupSchedule")));
    notScheduledRadio.setMnemonic('n');
    notScheduledRadio.setText(Messages.getString("dialogs.schedule.AssignToScheduleDlg.NotScheduled"));
    // Unscheduling is never blocked, so OK is enabled again even if the last schedule shown had
    // disabled it.
    notScheduledRadio.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        scheduleComboBox.setEnabled(false);
        descriptionArea.setEnabled(false);
        descriptionArea.setText("");
        okButton.setEnabled(true);
      }
    });
    // The radios, label, combo box and description panel are stacked in one column, rows 0 to 4.
    mainPanel.add(notScheduledRadio,
                  new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                         GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    scheduledRadio.setMnemonic('s');
    scheduledRadio.setText(Messages.getString("dialogs.schedule.AssignToScheduleDlg.Scheduled"));
    // Re-checks the selected schedule so the OK button follows its rules again.
    scheduledRadio.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        scheduleComboBox.setEnabled(true);
        descriptionArea.setEnabled(true);
        AssignToScheduleDialog.this.updateDescription();
      }
    });
    mainPanel.add(scheduledRadio,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    // Fires on every selection change, including those made while the constructor fills the list.
    scheduleComboBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        AssignToScheduleDialog.this.updateDescription();
      }
    });
    mainPanel.add(scheduleComboBox,
                  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL, new Insets(0, 10, 6, 10), 0, 0));
    descriptionPanel.setLayout(new GridBagLayout());
    descriptionPanel.setBorder(new TitledBorder(Messages.getString("dialogs.schedule.AssignToScheduleDlg.Description")));
    // Fixed sizes mean the packed size of this non-resizable dialog does not depend on the
    // description text.
    descriptionPanel.setMinimumSize(new Dimension(400, 136));
    descriptionPanel.setPreferredSize(new Dimension(400, 136));
    descriptionScrollPane.setPreferredSize(new Dimension(300, 100));
    descriptionScrollPane.setMinimumSize(new Dimension(300, 100));
    descriptionArea.setWrapStyleWord(true);
    descriptionArea.setLineWrap(true);
    // Read-only and transparent, so the text sits on the panel background instead of looking like
    // an input field.
    descriptionArea.setEditable(false);
    descriptionArea.setOpaque(false);
    descriptionScrollPane.setViewportView(descriptionArea);
    descriptionPanel.add(descriptionScrollPane,
                         new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    mainPanel.add(descriptionPanel,
                  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                         GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
    availableSchedulesLabel.setDisplayedMnemonic('a');
    availableSchedulesLabel.setLabelFor(scheduleComboBox);
    availableSchedulesLabel.setText(Messages.getString("dialogs.schedule.AssignToScheduleDlg.AvailableSchedules"));
    mainPanel.add(availableSchedulesLabel,
                  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                         GridBagConstraints.NONE, new Insets(6, 10, 3, 0), 0, 0));
    // Spans both columns of row 0 of the content pane, above the OK and Cancel buttons in row 1.
    this.getContentPane().add(mainPanel,
                              new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                     GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    okButton.setIcon(Icons.OK);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    okButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        try
        {
            // When enter throws ReentryException the body is skipped; exit runs in finally on
            // every path.
            operationGuard.enter();

            // The old id is kept so an unchanged choice can close without a server call; the new
            // id is written into the caller's profile object itself.
            long scheduleIdWas = currentAssignment.score;
            if(notScheduledRadio.isSelected())
                currentAssignment.score = 0L;
            else
            {
                // The item's value is the schedule id set when the list was filled.
                ComboItem item = (ComboItem)scheduleComboBox.getSelectedItem();
                currentAssignment.score = item.getValue();
            }

            // E.g. an old score of 12 with combo item 12 selected: the dialog just hides.
            if(scheduleIdWas == currentAssignment.score)
            {
                // nothing changed
                setVisible(false);
                return;
            }

            try
            {
                // Sends the changed profile as the only item, with its createdTicks as owner id;
                // if the request fails, the profile still holds the new score.
                BackupListRequest backupsRequest = new BackupListRequest();
                backupsRequest.ownerId = currentAssignment.createdTicks;
                backupsRequest.requestItems.add(currentAssignment);

                session.execute(backupsRequest, BackupListRequest.ASSIGN_KEY);
                Dialogs.showError(AssignToScheduleDialog.this, backupsRequest);
            }
            catch(Exception exc)
            {
                ExceptionHandler.handle(exc);
            }
            
            // OK hides the dialog without disposing it, unlike Cancel.
            setVisible(false);

        }
        catch(ReentryException ex)
        {   // ignore
        }
        finally
        {
            operationGuard.exit();
        }
      } // end of method itself
    });
    // A weight of 0.5 on each button splits the row evenly; OK sits at the east edge of its cell
    // and Cancel at the west edge of its cell, so they meet at the center.
    this.getContentPane().add(okButton,
                              new GridBagConstraints(0, 1, 1, 1, 0.5, 0.0, GridBagConstraints.EAST,
                                                     GridBagConstraints.NONE, new Insets(5, 0, 5, 15), 0, 0));
    cancelButton.setIcon(Icons.CANCEL);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        try
        {
            operationGuard.enter();

            AssignToScheduleDialog.this.setVisible(false);
            AssignToScheduleDialog.this.dispose();
        }
        catch(ReentryException ex)
        {
        }
        finally
        {
            operationGuard.exit();
        }

      } // end of method itself
    });
    this.getContentPane().add(cancelButton,
                              new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(5, 15, 5, 0), 0, 0));
  } // end of method initialize

// helper:

    final void updateDescription()
    {
        // Nothing is selected while the combo box is empty, so there is nothing to describe.
        ComboItem item = (ComboItem)scheduleComboBox.getSelectedItem();
        if(item == null)
            return;

        descriptionArea.setText("");
        // Looks the selected id up in the full response list, since a combo item carries only a
        // label and an id.
        for(int i = 0; i < scheduleList.responseItems.size(); i++)
        {
            Schedule schedule = (Schedule)scheduleList.responseItems.get(i);
            if(schedule.id == item.getValue())
            {
                descriptionArea.append(UserUtil.describeSchedule(schedule));
                descriptionArea.append("\n");
                // Users with the manage bit skip these checks, so the OK state is left as it was.
                if(!canManage)
                {
                    // Each rule can only turn assignment off; e.g. flags 0x200 with deadline 0x08
                    // pass, while deadline 0x04 disables OK.
                    boolean mayAssign = true;
                    // schedules of type 1 may not be assigned
                    if(schedule.kind == 1)
                        mayAssign = false;
                    
                    // Any schedule with bit 0x20 set is barred for these users.
                    if((schedule.flags & 0x20L) > 0)
                    {
                        mayAssign = false;
                    }
                    
                    // flag 0x200 requires one of the 0x18 bits on the assignment
                    if((schedule.flags & 0x200L) > 0)
                    {
                        if((currentAssignment.deadline & 0x18L) == 0)
                            mayAssign = false;
                    }
                    
                    okButton.setEnabled(mayAssign);
                }
                
            }
        } // for
    } // updateDescription()



  private JPanel mainPanel;
  JRadioButton notScheduledRadio;
  private JRadioButton scheduledRadio;
  JComboBox scheduleComboBox;
  private JPanel descriptionPanel;
  private JScrollPane descriptionScrollPane;
  JTextArea descriptionArea;
  private JLabel availableSchedulesLabel;
  private FlatButton okButton;
  private FlatButton cancelButton;
  /**
   * Supplied by the caller and used for both the schedule fetch and the assign request.
   */
  ApiManager session;
  /**
   * Holds the fetched schedules once the constructor has run; updateDescription reads its
   * responseItems.
   */
  private ScheduleRequest scheduleList = new ScheduleRequest();
  /**
   * The profile being edited; its score is the assigned schedule id, and OK changes it in place.
   */
  UserProfile2 currentAssignment;
  private boolean canManage;

  /**
   * Shared by the OK and Cancel handlers.
   */
  ReentryGuard operationGuard = new ReentryGuard();
  
}
