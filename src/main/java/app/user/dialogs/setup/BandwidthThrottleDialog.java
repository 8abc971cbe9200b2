/*
 * A settings page for a bandwidth limit: a choice between unlimited and limited, with a spinner
 * for the limit, plus a table of exception time spans, each tied to a day of the week. The
 * three-argument constructor loads the spans through ApiManager.execute with CountRecord.KIND_1.
 * The span whose start and end are both negative holds the overall setting and is taken out of the
 * list; the rest fill the table. Add and Modify open BandwidthThrottleScheduleDialog and turn its
 * day mask into one TimeSpan per chosen day, each offset by 1440 minutes a day. isCommitted sends
 * the rows plus a new overall span back with KIND_0.
 */
package app.user.dialogs.setup;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.dialogs.misc.BandwidthThrottleScheduleDialog;
import ds.user.dialogs.setup.table.ScheduleTableModel;
import app.userapi.CountRecord;
import app.userapi.TimeSpan;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.BasePage;

public final class BandwidthThrottleDialog extends BasePage
{
    /**
     * Returns the HelpTopics.bandwidthThrottle string as the page title.
     */
    @Override
	public final String getTitle()
	{
		return HelpTopics.bandwidthThrottle;
	}

    /**
     * Goes into CountRecord.count when the page was built with limited false, and MODE_ON when it
     * was true; the load request and the save request both carry it.
     */
    private static int MODE_OFF = 0;

    private static int MODE_ON = 1;

    /**
     * Holds only the day-based spans; the overall span is kept out of it and rebuilt on save.
     */
    ScheduleTableModel tableModel;
    private JButton addButton;
    private JButton modifyButton;
    private JButton removeButton;
    private JButton selectGroupButton;
    private JPanel optionsPanel;
    private JPanel tablePanel;
    private JPanel spacerPanel;
    private JScrollPane scrollPane;
    private JLabel unitLabel;
    private ButtonGroup radioGroup;
    JRadioButton limitedRadio;
    JRadioButton unlimitedRadio;
    JTable table;
    /**
     * Holds the limit. Its minimum is 5 and it starts at 64, and it is enabled only while
     * limitedRadio is selected.
     */
    NumericSpinner slider;


    /** Creates new form BandwidthThrottleDialog */
    public BandwidthThrottleDialog()
    {
    	new ReentryGuard();
      tableModel = new ScheduleTableModel();
	  // Runs after tableModel is created, because initComponents binds the table to it.
	  initComponents();

	  // Only this constructor applies mnemonics, and it sets no api or owner.
	  MnemonicSupport.applyMnemonics(this);

    }

    /**
     * Parent for the schedule dialogs opened by Add and Modify.
     */
    JDialog owner;
    /**
     * Chooses MODE_ON or MODE_OFF for both the load and the save requests.
     */
    private boolean limited;

    public BandwidthThrottleDialog(ApiManager api, final JDialog owner, final boolean limited)
    {
    	new ReentryGuard();
    	tableModel = new ScheduleTableModel();
        initComponents();
        this.api = api;
        this.owner = owner;
        this.limited = limited;

        // Default for when the response has no overall span. Selecting a radio fires its item
        // listener, which marks the page modified; the flag is cleared at the end of the
        // constructor.
        unlimitedRadio.setSelected(true);
        table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                @Override
                public final void valueChanged(ListSelectionEvent e)
                {
                    // Skips events that are still adjusting, so the buttons update once the
                    // selection has settled.
                    if (e.getValueIsAdjusting()) return;
                    updateButtonStates();
                }
        });
        CountRecord param = new CountRecord();
        param.count = limited ? MODE_ON : MODE_OFF;
        try {
            // Loads with KIND_1, and showError reports any error on the record; the items are read
            // whatever its result.
            api.execute(param, CountRecord.KIND_1);
            Dialogs.showError( this, param );
        }
        catch( Exception e ) { ExceptionHandler.handle(e); }
        if (param.responseItems.size()>0) {
            for (int i=0; i < param.responseItems.size(); i++) {
                TimeSpan item = (TimeSpan) param.responseItems.get(i);
                // Both times negative marks the overall setting. Only the first such entry is used
                // and removed, and removing it inside the loop is fine because the loop breaks
                // straight after.
                if (item.startTime < 0 && item.endTime < 0) {
                    // Duration 0 means unlimited; for example, duration 128 selects limitedRadio
                    // and sets the spinner to 128.
                    if (item.duration == 0)
                    	this.unlimitedRadio.setSelected(true);
                    else {
                    	this.limitedRadio.setSelected(true);
                        this.slider.setValue(item.duration);
                    }
                    param.responseItems.remove(i);
                    break;
                }
            }
            // The list now holds only day-based spans.
            tableModel.setRows( param.responseItems );
        } else {
          tableModel.setRows( new ArrayList() );
        }
        updateButtonStates();
        // Clears the modified flag that setSelected raised during loading.
        setModified( false );
    }

    public final void updateButtonStates()
    {
    	// Modify and Remove need a selected row; Add and Select Group stay enabled.
    	modifyButton.setEnabled(table.getSelectedRow() >= 0);
    	removeButton.setEnabled(table.getSelectedRow() >= 0);
    }


    private ApiManager api;

    @Override
    public final boolean isCommitted()
    {
        // Bad input blocks the commit. An unmodified page commits at once, without sending a
        // request.
        if (!GuiUtils.validateInputs(this))
            return false;
    	if (!modified)
    		return true;

        CountRecord param = new CountRecord();
        param.count = limited ? MODE_ON : MODE_OFF;

        // The list is cloned so that adding the overall span leaves the list from getRows
        // unchanged; ArrayList.clone copies only the list, not the TimeSpan objects.
        param.requestItems = (ArrayList)tableModel.getRows().clone();
        TimeSpan ts = new TimeSpan();
        // Start and end of -1 match the negative test the constructor uses to find the overall
        // span.
        ts.startTime = -1;
        ts.endTime = -1;
        if (limitedRadio.isSelected()) {
            NumericSpinner control=slider;
            ts.duration = (long) control.field.getValue();
        } else
            ts.duration = 0;
        param.requestItems.add(ts);
        try {
        	// Saves with KIND_0. A showError result of 1, or any exception, returns false, so the
        	// page stays uncommitted and still modified.
        	api.execute( param, CountRecord.KIND_0 );
            int result = Dialogs.showError( this, param );
            if (result == 1)
                return false;
        } catch( Exception e ) { ExceptionHandler.handle( e ); return false; }
        // The flag is cleared only after a save that did not fail.
        setModified( false );

    	return true;
    }

    /**
     * Selects every row with the same limit and the same start and end time of day, whatever the
     * day. Taking the value modulo 1440 removes the day offset, so a start of 1500 (day 1) gives
     * 60 and matches 60 or 2940. The earlier selection is cleared first.
     */
    final void selectMatchingRows(final long startTime, final long endTime, final long duration)
    {
        table.clearSelection();
        for (int i=0; i < table.getRowCount(); i++){
            TimeSpan t = tableModel.getSchedule(i);
            if (t.duration != duration)
            	continue;
            if (t.startTime%1440 != startTime%1440)
            	continue;
            if (t.endTime%1440 != endTime%1440)
            	continue;
            table.addRowSelectionInterval(i,i);
        }

    }



    /**
     * Builds the option row and the table panel and attaches every listener; it reads tableModel,
     * so it must be called after that field is set.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        radioGroup = new ButtonGroup();
        optionsPanel = new JPanel();
        unlimitedRadio = new JRadioButton();
        limitedRadio = new JRadioButton();
        spacerPanel = new JPanel();
        slider = new NumericSpinner();
        unitLabel = new JLabel();
        tablePanel = new JPanel();
        scrollPane = new JScrollPane();
        table = new JTable();
        removeButton = new FlatButton();
        modifyButton = new FlatButton();
        addButton = new FlatButton();
        selectGroupButton = new FlatButton();

        setLayout(new GridBagLayout());

        optionsPanel.setLayout(new GridBagLayout());

        radioGroup.add(unlimitedRadio);
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg");
        unlimitedRadio.setText(bundle.getString("dialogs.BandwidthThrottle.Unlimited"));
        // Both radio listeners enable the spinner only while limited is chosen. Any change,
        // including a setSelected call from code, marks the page modified.
        unlimitedRadio.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged (ItemEvent evt) {
                if (unlimitedRadio.isSelected())
                    slider.setEnabled(false);
                else if (limitedRadio.isSelected())
                    slider.setEnabled(true);

                setModified(true);
            }
        });

        // Unlimited sits above limited in column 0; spinner and unit label follow limited in
        // columns 1 and 2, and the spacer in column 3 spans both rows and takes the extra width.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        optionsPanel.add(unlimitedRadio, gridBagConstraints1);

        radioGroup.add(limitedRadio);
        limitedRadio.setText(bundle.getString("dialogs.BandwidthThrottle.LimitedTo"));
        limitedRadio.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged (ItemEvent evt) {
                if (unlimitedRadio.isSelected())
                    slider.setEnabled(false);
                else if (limitedRadio.isSelected())
                    slider.setEnabled(true);

                setModified(true);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        optionsPanel.add(limitedRadio, gridBagConstraints2);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 3;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.gridheight = 2;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 1.0;
        optionsPanel.add(spacerPanel, gridBagConstraints3);

        // Limit of at least 5, starting at 64, with at most six integer digits.
        slider.setMinimum(5.0);
        slider.setValue(64.0);
        slider.setMaxIntegerDigitsValue(6);
        // An edit marks the page modified.
        slider.addActionListener(new ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent event)
            {
                setModified(true);
            }
        });
                slider.addFocusLostListener(new FocusAdapter() {
                    @Override
                    public final void focusLost(FocusEvent event) {
                        // commit the typed value back into the spinner
                        final NumericSpinner spinner = BandwidthThrottleDialog.this.slider;
                        spinner.setValue((long) spinner.field.getValue());
                    }});

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 1.0;
        optionsPanel.add(slider, gridBagConstraints4);

        unitLabel.setText(Messages.getString("dialogs.BandwidthThrottle.KBPerSecond"));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.insets = new Insets(0, 2, 0, 0);
        optionsPanel.add(unitLabel, gridBagConstraints5);

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        // The option row fills the width of the top row of the page.
        add(optionsPanel, gridBagConstraints6);

        tablePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.BandwidthThrottle.Except")));
        tablePanel.setEnabled(false);
        tablePanel.setPreferredSize(new Dimension(500, 237));
        tablePanel.setLayout(new GridBagLayout());

        scrollPane.setMinimumSize(new Dimension(200, 200));
        scrollPane.setOpaque(false);
        scrollPane.setPreferredSize(new Dimension(200, 200));
        table.setModel(tableModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        scrollPane.setViewportView(table);

        // The scroll pane spans five columns and five rows. Each button has only gridy set, so it
        // goes to the right of the pane: Add in row 0, Modify 1, Remove 2, Select Group 3.
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.gridwidth = 5;
        gridBagConstraints7.gridheight = 5;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.anchor = GridBagConstraints.NORTH;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        gridBagConstraints7.insets = new Insets(4, 4, 4, 4);
        tablePanel.add(scrollPane, gridBagConstraints7);

        removeButton.setIcon(PictureIcons.removeIcon);
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed (ActionEvent evt) {
                // The selected TimeSpan objects are gathered before any row is removed, so no
                // index is read after rows have started to shift.
                int[] selected = table.getSelectedRows();
                ArrayList removed = new ArrayList();
                for (int i=0; i < selected.length; i++)
                    removed.add(tableModel.getSchedule(selected[i] ));
                tableModel.removeRows(removed);
                setModified(true);
            }
        });

        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridy = 2;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.insets = new Insets(4, 7, 4, 7);
        tablePanel.add(removeButton, gridBagConstraints10);

        modifyButton.setIcon(PictureIcons.modifyIcon);
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed (ActionEvent evt) {
                // An empty selection shows a message and does nothing else.
                int[] selected = table.getSelectedRows();
                if (selected.length == 0) {
                    Dialogs.showMessage( BandwidthThrottleDialog.this, Messages.getString("dialogs.BandwidthThrottle.Error.EmptySelection"));
                    return;
                }
                long startTime=0;
                long duration=0;
                long endTime=0;
                ArrayList removed = new ArrayList();
                long daysMask=0;
                // Every selected row must match the first in start time of day, end time of day
                // and limit; otherwise a message is shown and nothing changes.
                for (int i=0; i < selected.length; i++) {
                    TimeSpan ts = tableModel.getSchedule(selected[i]);
                    if (i==0) {
                        startTime = ts.startTime%1440;
                        endTime = ts.endTime%1440;
                        duration = ts.duration;
                    } else {
                        if (startTime != ts.startTime%1440) {
                            Dialogs.showMessage( BandwidthThrottleDialog.this, Messages.getString("dialogs.BandwidthThrottle.Error.DiffStartTime"));
                            return;
                        } else if (endTime != ts.endTime%1440) {
                            Dialogs.showMessage( BandwidthThrottleDialog.this, Messages.getString("dialogs.BandwidthThrottle.Error.DiffStartTime"));
                            return;
                        }
                        else if (duration != ts.duration) {
                            Dialogs.showMessage( BandwidthThrottleDialog.this, Messages.getString("dialogs.BandwidthThrottle.Error.DiffLimit"));
                            return;
                        }
                    }
                    // startTime/1440 gives the day index, so a start of 2940 is day 2 and sets bit
                    // 1<<2 = 4.
                    daysMask |= 1<<(ts.startTime/1440);
                    removed.add(ts);
                }

                BandwidthThrottleScheduleDialog dlg = new BandwidthThrottleScheduleDialog(owner, true);
                dlg.setTitle(Messages.getString("dialogs.BandwidthThrottle.ScheduleDetail.TitleEdit"));
                // Fills the dialog with the group's days, times and limit; setTimeMinutes takes
                // true for the start and false for the end, the same flags getMinutesOfDay uses.
                dlg.setDaysMask(daysMask);

                dlg.setTimeMinutes((int)startTime,true);
                dlg.setTimeMinutes((int)endTime,false);
                dlg.setBandwidthLimit(duration);
                dlg.setVisible(true);
                if (dlg.isConfirmed()) {
                    // The old rows are removed first so that the new spans do not clash with the
                    // rows they replace.
                    tableModel.removeRows(removed);
                    ArrayList scheduleList  = new ArrayList();
                    daysMask = dlg.initialize();
                    startTime = dlg.getMinutesOfDay(true);
                    endTime = dlg.getMinutesOfDay(false);
                    duration = dlg.getBandwidthLimit();
                    // Bit 0 is day 0, the same as 1<<(startTime/1440). A mask of 0b101 with start
                    // 60 and end 120 gives the spans 60–120 and 2940–3000.
                    long dowMask=1;
                    for (int i=1; i <= 7; i++,dowMask<<=1)
                        if ((daysMask&dowMask)>0) {
                            TimeSpan ts = new TimeSpan();
                            ts.startTime = (i-1)*24*60+startTime;
                            ts.endTime = (i-1)*24*60+endTime;
                            ts.duration = duration;
                            scheduleList.add(ts);
                        }
                    // If addRows reports a conflict, any new spans are removed and the original
                    // rows are put back.
                    if (!tableModel.addRows(scheduleList)) {
                        Dialogs.showMessage( BandwidthThrottleDialog.this, Messages.getString("dialogs.BandwidthThrottle.Error.TimeConflict"));
                        tableModel.removeRows(scheduleList);
                        tableModel.addRows(removed);
                    } else
                        setModified(true);
                    // Reselects the rows that match the values entered in the dialog.
                    selectMatchingRows(startTime, endTime, duration);
                }
            }
        });

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.insets = new Insets(4, 7, 4, 7);
        tablePanel.add(modifyButton, gridBagConstraints11);

        addButton.setIcon(PictureIcons.addIcon);
        addButton.setText(Messages.getString("button1.add"));
        addButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed (ActionEvent evt) {

                // Same day-mask expansion as Modify, but no rows are removed first; on a conflict
                // only a message is shown.
                BandwidthThrottleScheduleDialog dlg = new BandwidthThrottleScheduleDialog(owner, true);
                dlg.setVisible(true);
                if (dlg.isConfirmed()) {
                    ArrayList scheduleList  = new ArrayList();
                    long daysMask = dlg.initialize();
                    long startTime = dlg.getMinutesOfDay(true);
                    long endTime = dlg.getMinutesOfDay(false);
                    long duration = dlg.getBandwidthLimit();
                    long dowMask=1;
                    for (int i=1; i <= 7; i++,dowMask<<=1)
                        if ((daysMask&dowMask)>0) {
                            TimeSpan ts = new TimeSpan();
                            ts.startTime = (i-1)*24*60+startTime;
                            ts.endTime = (i-1)*24*60+endTime;
                            ts.duration = duration;
                            scheduleList.add(ts);
                        }
                    if (!tableModel.addRows(scheduleList)) {
                        Dialogs.showMessage( BandwidthThrottleDialog.this, Messages.getString("dialogs.BandwidthThrottle.Error.TimeConflict"));
                    } else
                        setModified(true);
                }
            }
        });

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.insets = new Insets(4, 7, 4, 7);
        tablePanel.add(addButton, gridBagConstraints12);

        selectGroupButton.setText(Messages.getString("dialogs.BandwidthThrottle.SelectGroup"));
        selectGroupButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed (ActionEvent evt) {
                int[] selected = table.getSelectedRows();
                if (selected.length == 0) {
                    Dialogs.showMessage( BandwidthThrottleDialog.this, Messages.getString("dialogs.BandwidthThrottle.Error.EmptySelection"));
                    return;
                }
                // The first selected row is the pattern; every row that matches it is then
                // selected.
                TimeSpan ts = tableModel.getSchedule(selected[0]);
                selectMatchingRows(ts.startTime, ts.endTime, ts.duration);
            }
        });

        GridBagConstraints gridconstraints = new GridBagConstraints();
        gridconstraints.gridy = 3;
        gridconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridconstraints.insets = new Insets(4, 7, 4, 7);
        tablePanel.add(selectGroupButton, gridconstraints);


        // The table panel fills the space left below the option row.
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.fill = GridBagConstraints.BOTH;
        gridBagConstraints13.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.weighty = 1.0;
        add(tablePanel, gridBagConstraints13);

    }//GEN-END:initComponents

}
