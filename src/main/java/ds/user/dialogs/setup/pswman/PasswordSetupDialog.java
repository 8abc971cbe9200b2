package ds.user.dialogs.setup.pswman;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.dialogs.setup.pswman.panel.SelectionResult;
import app.userapi.LinkedRecord;
import app.userapi.TimestampMessage;
import app.userapi.UserProfile3;
import app.userapi.ValueMessage;
import ds.util.dialog.Page;
import ds.util.dialog.Validator;

import java.io.IOException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JDialog;

/** Password manager setup dialog logic. */
public final class PasswordSetupDialog
implements Validator, ActionListener {

    // user interface dialog
    private JDialog dialog;
    // user profile record
    private UserProfile3 record = new UserProfile3();
    // change listeners
    private ArrayList listeners = new ArrayList();
    // password set entries
    private SelectionResult panelModel = new SelectionResult();
    // application interface
    private ApiManager api;

    /** Dialog init.
        @param dialog the parent dialog
        @param api the application interface */
    public PasswordSetupDialog(JDialog dialog, ApiManager api) {
        this.dialog = dialog;
        this.api = api;
    }

    // Save the password set entries.
    private boolean saveEntries() throws IOException, ApiException {
        // Nothing is sent unless the panel model was accepted; an unaccepted selection counts as a
        // successful save.
        if (!panelModel.accepted) return true;
        TimestampMessage msg = new TimestampMessage();
        // The entries are keyed by the record id, so this must run after isValid has stored the id
        // returned for the record.
        msg.timestamp = record.id;
        for (int i = 0; i < panelModel.sets.size(); i++)
            msg.requestItems.add(panelModel.sets.get(i));
        api.execute(msg, TimestampMessage.DESCRIPTOR);
        // Only a zero result from showError counts as success.
        return (Dialogs.showError(dialog, msg)==0);
    }

    /** Stores the record and the password set entries. {@inheritDoc} */
    @Override
    public final boolean isValid() {
        try {
            ValueMessage msg = new ValueMessage();
            // The bio is encoded for the request only; the record keeps the plain text afterwards.
            String bio = record.bio;
            record.bio = StreamCodec.encodeString(bio);
            msg.requestItems.add(record);
            try {
                api.execute(msg, ValueMessage.THIRD_DESCRIPTOR);
            } finally {
                record.bio = bio;
            }
            // A result of 1 from showError stops the save before the id is taken or the entries
            // are written.
            if (Dialogs.showError(dialog, msg)==1) return false;
            // The returned id keys the entries written by saveEntries below.
            record.id = msg.extra;
            if (saveEntries()) return true;
            return false;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
    }

    /** On password manager setup submit. {@inheritDoc} */
    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            ValueMessage msg = new ValueMessage();
            String bio = record.bio;
            record.bio = StreamCodec.encodeString(bio);
            msg.requestItems.add(record);
            try {
                api.execute(msg, ValueMessage.SUBMIT_DESCRIPTOR);
            } finally {
                record.bio = bio;
            }
            if (Dialogs.showError(dialog, msg)==1) return;
            if (!saveEntries()) return;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return;
        }
        // Listeners are cleared of their modified flag only when both the record and the entries
        // were stored; any failure or exception returns before this loop.
        for (Page page : (ArrayList<Page>) listeners)
            page.setModified(false);
    }

    /** Load password manager setup record.
        @param timestamp the key of the record to load */
    public final void load(long timestamp) {
        try {
            // load the user profile record
            ValueMessage umsg = new ValueMessage();
            umsg.value = timestamp;
            api.execute(umsg, ValueMessage.FOURTH_DESCRIPTOR);
            // Unlike the save paths, the result of showError is ignored here, so the load goes on
            // reading the response.
            Dialogs.showError(null, umsg);
            // Assumes the response holds at least one item whose first element is a UserProfile3.
            record = (UserProfile3) umsg.responseItems.get(0);
            // cut the string at the first NUL character
            record.bio = StreamCodec.decodeString(record.bio);
            // Keeps only the text before the first NUL, so "ab\0cd" becomes "ab"; a bio with no
            // NUL is left whole.
            for (int i = 0; i < record.bio.length(); i++)
                if (record.bio.charAt(i) == '\0') {
                    record.bio = record.bio.substring(0, i);
                    break;
                }
            // load password set entries
            TimestampMessage msg = new TimestampMessage();
            msg.timestamp = timestamp;
            api.execute(msg, TimestampMessage.SECOND_DESCRIPTOR);
            Dialogs.showError(null, msg);
            SelectionResult model = panelModel;
            ArrayList entries = msg.responseItems;
            // The old entries are dropped first, so the panel never mixes sets from two records.
            model.sets.clear();
            for (int i = 0; i < entries.size(); i++)
                model.sets.add((LinkedRecord) entries.get(i));
            model.accepted = true;
            // initialize dialog selection
            panelModel.accepted = false;
            return;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return;
        }
    }

    /** Add a new change listener for this dialog.
        @param page a page descriptor */
    public final void addListener(Page page) {
        listeners.add(page);
    }

    /** Get the profile record of the dialog.
        @return a user profile record */
    public final UserProfile3 getRecord() {
        return record;
    }

    /** Get the dialog result selection panel page model.
        @return selection result data */
    public final SelectionResult getPanelModel() {
        return panelModel;
    }
}
