/*
 * Builds a wizard page holding a mail filter form: subject, an attachment choice, recipients,
 * senders, body text, and a from and to range each split into a date field and a time field, all
 * on a four-column GridBagLayout grid. The constructor creates and places every control and
 * preloads a default date range. When the wizard asks canGoNext, the page reads the controls and
 * joins each date with its time through combineDateAndTime. It rejects a range whose end is not
 * after its start; otherwise it copies every value into the shared RestoreOptions and ORs in a
 * changed flag.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import ds.errmsg.Dialogs;
import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.userapi.UserProfile2;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.BasePage2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Wizard page that collects the mail filter for a granular restore and writes it into the shared
 * RestoreOptions only when applyChanges accepts the input.
 */
public final class ExchangeGranularRestorePanel extends BasePage2 {
    /**
     * Parent for the error message shown by canGoNext; stored at the end of the constructor.
     */
    private WizardDialog wizard;
    /**
     * Options object shared with the caller; canGoNext is the only method here that writes to it.
     */
    private RestoreOptions settings;
    private ButtonGroup attachmentGroup;
    /**
     * Date part of the range end; toTime supplies its hour and minute.
     */
    private DateField toDate;
    /**
     * Date part of the range start; fromTime supplies its hour and minute.
     */
    private DateField fromDate;
    private JLabel subjectLabel;
    private JLabel attachmentLabel;
    private JLabel recipientsLabel;
    private JLabel sendersLabel;
    private JLabel bodyLabel;
    private JLabel fromLabel;
    private JLabel toLabel;
    private JPanel attachmentPanel;
    private JPanel fillerPanel;
    private JScrollPane bodyScrollPane;
    private JRadioButton bothRadio;
    private JRadioButton noRadio;
    private JRadioButton yesRadio;
    private JTextArea bodyArea;
    private JTextField recipientsField;
    private JTextField sendersField;
    private JTextField subjectField;
    private DateField toTime;
    private DateField fromTime;

    /**
     * Creates every component first, because the layout code below refers to them, and then adds
     * each with fresh constraints. Column 0 holds labels, columns 1 to 3 hold inputs, and row 7
     * holds a filler.
     */
    public ExchangeGranularRestorePanel(ApiManager api, UserProfile2 userApi, WizardDialog wizard, RestoreOptions settings) {
        this.attachmentGroup = new ButtonGroup();
        this.subjectLabel = new JLabel();
        this.subjectField = new JTextField();
        this.attachmentLabel = new JLabel();
        this.attachmentPanel = new JPanel();
        this.yesRadio = new JRadioButton();
        this.noRadio = new JRadioButton();
        this.bothRadio = new JRadioButton();
        this.recipientsLabel = new JLabel();
        this.recipientsField = new JTextField();
        this.sendersLabel = new JLabel();
        this.sendersField = new JTextField();
        this.bodyLabel = new JLabel();
        this.bodyScrollPane = new JScrollPane();
        this.bodyArea = new JTextArea();
        this.fromLabel = new JLabel();
        this.fromDate = new DateField();
        this.fromTime = new DateField();
        this.toLabel = new JLabel();
        this.toDate = new DateField();
        this.toTime = new DateField();
        this.fillerPanel = new JPanel();
        this.setLayout(new GridBagLayout());
        this.subjectLabel.setLabelFor(this.subjectField);
        this.subjectLabel.setText(Messages.getString("exchange.server.granular.restore.subject"));
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.subjectLabel, constraints);
        (constraints = new GridBagConstraints()).gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.LINE_START;
        // This weight makes columns 1 to 3 take the extra width when the page is wider than its
        // preferred size.
        constraints.weightx = 1.0D;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.subjectField, constraints);
        this.attachmentLabel.setText(Messages.getString("exchange.server.granular.restore.attachment"));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.attachmentLabel, constraints);
        // The three radio buttons sit in one row of their own nested grid, and that panel spans
        // columns 1 to 3 of row 1.
        this.attachmentPanel.setLayout(new GridBagLayout());
        // Adding the buttons to one ButtonGroup keeps at most one selected, which the if/else
        // chain in canGoNext relies on.
        this.attachmentGroup.add(this.yesRadio);
        this.yesRadio.setText(Messages.getString("label.yes"));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.attachmentPanel.add(this.yesRadio, constraints);
        this.attachmentGroup.add(this.noRadio);
        this.noRadio.setText(Messages.getString("label.no"));
        (constraints = new GridBagConstraints()).gridx = 1;
        constraints.gridy = 0;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.attachmentPanel.add(this.noRadio, constraints);
        this.attachmentGroup.add(this.bothRadio);
        // With "both" preselected, canGoNext yields -1 unless the user picks yes or no.
        this.bothRadio.setSelected(true);
        this.bothRadio.setText(Messages.getString("label.both"));
        (constraints = new GridBagConstraints()).gridx = 2;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.LINE_START;
        // The weight on the last button takes the spare width, so all three buttons stay packed at
        // the left.
        constraints.weightx = 1.0D;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.attachmentPanel.add(this.bothRadio, constraints);
        (constraints = new GridBagConstraints()).gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.add(this.attachmentPanel, constraints);
        this.recipientsLabel.setText(Messages.getString("exchange.server.granular.restore.recipients"));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.recipientsLabel, constraints);
        (constraints = new GridBagConstraints()).gridx = 1;
        constraints.gridy = 2;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.recipientsField, constraints);
        this.sendersLabel.setText(Messages.getString("exchange.server.granular.restore.senders"));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.sendersLabel, constraints);
        (constraints = new GridBagConstraints()).gridx = 1;
        constraints.gridy = 3;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.sendersField, constraints);
        this.bodyLabel.setLabelFor(this.bodyArea);
        this.bodyLabel.setText(Messages.getString("exchange.server.granular.restore.body"));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 4;
        // Anchoring to the first line keeps the label level with the top of the taller body row.
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.bodyLabel, constraints);
        // Twenty columns by three rows sets only the preferred size; longer text scrolls inside
        // bodyScrollPane.
        this.bodyArea.setColumns(20);
        this.bodyArea.setRows(3);
        this.bodyScrollPane.setViewportView(this.bodyArea);
        (constraints = new GridBagConstraints()).gridx = 1;
        constraints.gridy = 4;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.bodyScrollPane, constraints);
        this.fromLabel.setLabelFor(this.fromDate);
        this.fromLabel.setText(Messages.getString("exchange.server.granular.restore.from"));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 5;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.fromLabel, constraints);
        (constraints = new GridBagConstraints()).gridx = 1;
        constraints.gridy = 5;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.fromDate, constraints);
        // The time field shows no seconds, and combineDateAndTime clears them in any case.
        this.fromTime.setSeconds(false);
        (constraints = new GridBagConstraints()).gridx = 2;
        constraints.gridy = 5;
        this.add(this.fromTime, constraints);
        this.toLabel.setLabelFor(this.toDate);
        this.toLabel.setText(Messages.getString("exchange.server.granular.restore.to"));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 6;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.toLabel, constraints);
        (constraints = new GridBagConstraints()).gridx = 1;
        constraints.gridy = 6;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.toDate, constraints);
        this.toTime.setSeconds(false);
        // Forwards the time field's action to toTimeActionPerformed, whose body is empty.
        this.toTime.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                toTimeActionPerformed(event);
            }
        });
        (constraints = new GridBagConstraints()).gridx = 2;
        constraints.gridy = 6;
        this.add(this.toTime, constraints);
        // The filler takes all spare height (weighty 1) so the rows above stay at the top, and its
        // 500-pixel preferred width sets a minimum width for the page.
        this.fillerPanel.setPreferredSize(new Dimension(500, 20));
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 7;
        constraints.gridwidth = 4;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        this.add(this.fillerPanel, constraints);
        this.wizard = wizard;
        this.settings = settings;
        // Default range: from the first day of the previous month up to tomorrow
        GregorianCalendar calendar;
        (calendar = new GregorianCalendar()).add(5, 1);
        this.toDate.setDate(calendar.getTime());
        calendar.add(5, -1);
        // Setting day 1 before subtracting the month avoids a day that the previous month lacks,
        // such as the 31st, and a January start rolls back into December of the prior year.
        calendar.set(5, 1);
        calendar.add(2, -1);
        this.fromDate.setDate(calendar.getTime());
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("exchange.server.granular.restore.select.criteria");
    }

    @Override
    public final String getTitle() {
        // The page title is the HelpTopics constant itself, not a looked-up message.
        return HelpTopics.EXCHANGE_GRANULAR_RESTORE;
    }

    @Override
    public final boolean canGoNext() {
        // Works as the page validator and also as the single place that writes the filter into
        // settings, so each accepted call overwrites every field.
        String subject;
        // Only input that is blank after trimming is cleared; other subject text keeps its
        // surrounding spaces. For example, "   " becomes "" while " a b " stays " a b ".
        if ((subject = this.subjectField.getText()).trim().isEmpty()) {
            subject = "";
        }

        // 1 = with attachments, 0 = without attachments, -1 = both
        int attachmentFilter;
        if (this.yesRadio.isSelected()) {
            attachmentFilter = 1;
        } else if (this.noRadio.isSelected()) {
            attachmentFilter = 0;
        } else {
            attachmentFilter = -1;
        }

        // Recipients and senders are always trimmed, unlike subject and body.
        String recipients = this.recipientsField.getText().trim();
        String senders = this.sendersField.getText().trim();
        String body;
        // Same rule as the subject: blank text becomes "", and any other text is kept untrimmed.
        if ((body = this.bodyArea.getText()).trim().isEmpty()) {
            body = "";
        }

        // Each bound joins a day from one field with the hour and minute from the paired field.
        Date from = combineDateAndTime(this.fromDate.getDate(), this.fromTime.getDate());
        Date to = combineDateAndTime(this.toDate.getDate(), this.toTime.getDate());
        // Equal bounds are also rejected: a start and end at the same minute fail after(), show
        // the message, return false and leave settings untouched.
        if (!to.after(from)) {
            String message = Messages.getString("dialogs.restore.panel.AdvancedOptions.WrongTime");
            Dialogs.showMessage(this.wizard, message);
            return false;
        } else {
            // Compares against the old settings before they are overwritten below. A null stored
            // string or time makes equals return false and so counts as a change.
            boolean changed = !subject.equals(this.settings.subject)
                    || attachmentFilter != this.settings.attachmentFilter
                    || !recipients.equals(this.settings.recipients)
                    || !senders.equals(this.settings.senders)
                    || !body.equals(this.settings.body)
                    || !from.equals(this.settings.startTime)
                    || !to.equals(this.settings.endTime);

            this.settings.subject = subject;
            this.settings.attachmentFilter = attachmentFilter;
            this.settings.recipients = recipients;
            this.settings.senders = senders;
            this.settings.body = body;
            this.settings.startTime = from;
            this.settings.endTime = to;
            // The OR keeps an earlier true, so returning to this page and advancing again with the
            // same values never clears the flag.
            this.settings.changed |= changed;
            return true;
        }
    }

    /**
     * Takes the day from the first date and the hour and minute from the second,
     * with seconds and milliseconds cleared.
     */
    private static Date combineDateAndTime(Date date, Date time) {
        // Uses the default time zone. Calendar field 11 is HOUR_OF_DAY, 12 is MINUTE, 13 is SECOND
        // and 14 is MILLISECOND. For example, a date at 00:00 and a time of 14:37:52.5 give that
        // day at 14:37:00.000.
        GregorianCalendar dateCalendar;
        (dateCalendar = new GregorianCalendar()).setTime(date);
        GregorianCalendar timeCalendar;
        (timeCalendar = new GregorianCalendar()).setTime(time);
        dateCalendar.set(11, timeCalendar.get(11));
        dateCalendar.set(12, timeCalendar.get(12));
        dateCalendar.set(13, 0);
        dateCalendar.set(14, 0);
        return dateCalendar.getTime();
    }

    /**
     * Invoked by the listener that the constructor registers on toTime; it currently takes no
     * action.
     */
    private void toTimeActionPerformed(ActionEvent event) {
    }
}
