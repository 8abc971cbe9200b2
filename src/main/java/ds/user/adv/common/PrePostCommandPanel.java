/*
 * Lays out a checkbox, a command field and a test button in one GridBagLayout row for a command
 * that can be switched on. Ticking the box enables the field and button through updateControls and
 * notifies change listeners. The test button sends the typed command with the context id as a
 * MetricSample through the connection and reports the returned sampleTime. setConnection and
 * setContextId must be called before a test, since the click reads both fields.
 */
package ds.user.adv.common;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import app.userapi.MetricSample;
import app.userapi.SegmentRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public final class PrePostCommandPanel extends JPanel {

    public final void setConnection(ApiManager connection) {
        this.connection = connection;
    }

    public final void attachDialog(Dialog dialog) {
    }

    public final boolean isCommandEnabled() {
        return enableCheckBox.isSelected();
    }

    /**
     * setSelected does not fire the checkbox's ActionListener, so the controls are refreshed here
     * and change listeners are not notified.
     */
    public final void setCommandEnabled(boolean flag) {
        enableCheckBox.setSelected(flag);
        updateControls();
    }

    public final String getCommand() {
        return commandField.getText();
    }

    public final void setCommand(String s) {
        commandField.setText(s);
    }

    public final void setContextId(long l) {
        contextId = l;
    }

    public PrePostCommandPanel() {
        enableCheckBox = new JCheckBox();
        commandField = new JTextField();
        testButton = new FlatButton();
        setLayout(new GridBagLayout());
        enableCheckBox.setText(Messages.getString("adv.common.PrePostCommand.Execute"));
        enableCheckBox.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent actionevent) {
                updateControls();
                fireStateChanged(new ChangeEvent(PrePostCommandPanel.this));
            }
        });
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.insets = new Insets(0, 0, 0, 2);
        add(enableCheckBox, gridbagconstraints);
        commandField.addCaretListener(new CaretListener() {
            public final void caretUpdate(CaretEvent caretevent) {
                // Unlike updateControls, this also disables the button for text made only of
                // spaces or tabs, such as "  ". Text with any other character enables it while the
                // box is ticked.
                testButton.setEnabled(enableCheckBox.isSelected() && commandField.getText().length() > 0 && !commandField.getText().matches("[ \t]+"));
            }
        });
        GridBagConstraints gridbagconstraints1;
        (gridbagconstraints1 = new GridBagConstraints()).fill  = GridBagConstraints.HORIZONTAL;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.insets = new Insets(0, 2, 0, 2);
        add(commandField, gridbagconstraints1);
        testButton.setIcon(ds.pictures.PictureIcons.sendMsgIcon);
        testButton.setText(Messages.getString("adv.common.PrePostCommand.Test"));
        testButton.setEnabled(false);
        testButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent actionevent) {
                try {
                    // The command text travels as the kind of a single SegmentRecord, and
                    // contextId as the sample value. A null connection throws, and the exception
                    // goes to ExceptionHandler.
                    MetricSample metricsample = new MetricSample();
                    SegmentRecord segmentrecord = new SegmentRecord();
                    segmentrecord.kind = commandField.getText();
                    metricsample.sampleValue = contextId;
                    metricsample.requestItems.add(segmentrecord);
                    connection.execute(metricsample, MetricSample.KIND_HIGH);
                    // The result is shown only when showError returns 0, as the CmdRslt message, a
                    // space and sampleTime.
                    if(Dialogs.showError(PrePostCommandPanel.this, metricsample) == 0){
                        Dialogs.showMessage(PrePostCommandPanel.this, (new StringBuilder(Messages.getString("adv.common.PrePostCommand.CmdRslt"))).append(" ").append(metricsample.sampleTime).toString());
                    }
                } catch(Exception exception) {
                    ExceptionHandler.handle(exception);
                }
            }

        });
        GridBagConstraints gridbagconstraints2;
        (gridbagconstraints2 = new GridBagConstraints()).insets = new Insets(0, 2, 0, 0);
        add(testButton, gridbagconstraints2);
        // Called last so the field and the button start disabled while the box is unticked.
        updateControls();
    }

    /**
     * The button needs the box ticked and a non-empty command, while the field follows the box
     * alone.
     */
    final void updateControls() {
        commandField.setEnabled(enableCheckBox.isSelected());
        testButton.setEnabled(enableCheckBox.isSelected() && commandField.getText().length() > 0);
    }

    /**
     * The listener list is created on first registration, and fireStateChanged does nothing until
     * then.
     */
    public final synchronized void addChangeListener(ChangeListener changelistener) {
        if(listeners == null) {
            listeners = new EventListenerList();
        }
        listeners.add(javax.swing.event.ChangeListener.class, changelistener);
    }

    private void fireStateChanged(ChangeEvent changeevent) {
        if(listeners == null) {
            return;
        }
        Object aobj[];
        // getListenerList holds class and listener in alternating slots, so the loop steps by two
        // from the last pair and calls the most recently added listener first.
        for(int i = (aobj = listeners.getListenerList()).length - 2; i >= 0; i -= 2){
            if(aobj[i] == javax.swing.event.ChangeListener.class) {
                ((ChangeListener)aobj[i + 1]).stateChanged(changeevent);
            }

        }

    }

    /**
     * connection and contextId are only read when the test button is clicked.
     */
    ApiManager connection;
    long contextId;
    FlatButton testButton;
    JCheckBox enableCheckBox;
    JTextField commandField;
    private EventListenerList listeners = null;
}
