/*
 * Runnable that submits a test failover from ContinuousReplicationFailoverDialog. It merges the
 * dialog's date and time pickers into one timestamp, builds a UserRecord2 from it and two
 * check-box flags, and sends it in a CatalogRecord. Two dialog checks on the timestamp gate the
 * request; if either fails, an error message is shown instead. After a send that showError does
 * not reject, it opens TestFailoverFrame and closes the dialog.
 */
package ds.user.dialogs.newset.contiuousreplication;

import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpLauncher;
import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;
import ds.util.GuiUtils;
import ds.util.ReentryException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import javax.swing.JOptionPane;

final class SClosure6 implements Runnable {
    private ContinuousReplicationFailoverDialog dialog;

    SClosure6(ContinuousReplicationFailoverDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        try {
            CatalogRecord catalog = new CatalogRecord();
            UserRecord2 record = new UserRecord2();
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            // All three formats are pinned to English, so the text written by timeFormat and
            // dateFormat can always be read back by dateTimeFormat.
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.ENGLISH);
            // Only hour and minute come from timeField and only the day from dateField, so a time
            // of 14:05 is appended as "14:05" after the chosen day's text.
            String timeText = timeFormat.format(this.dialog.timeField.getDate());
            String dateText = dateFormat.format(this.dialog.dateField.getDate());
            try {
                // A ParseException here ends the run without any message.
                record.updatedAt = dateTimeFormat.parse(dateText + " " + timeText);
                record.signature = dateText + " " + timeText;
                // Each check box is stored as 1 when selected and 0 otherwise.
                record.expiry = this.dialog.shutdownCheck.isSelected() ? 1 : 0;
                record.pointsEarned = this.dialog.currentTimeCheck.isSelected() ? 1 : 0;
                if (ContinuousReplicationFailoverDialog.access$1600(this.dialog, record.updatedAt) && ContinuousReplicationFailoverDialog.access$1700(this.dialog, record.updatedAt)) {
                    catalog.version = this.dialog.session.version;
                    record.version = this.dialog.session.version;
                    catalog.requestItems.add(record);
                    this.dialog.connection.execute(catalog, CatalogRecord.KIND_CAP_D);
                    // When showError returns 1 the method stops here and the dialog stays open.
                    if (Dialogs.showError(this.dialog.user, catalog) == 1) {
                        return;
                    } else {
                        try {
                            // exit runs in finally, so each enter is paired with an exit even when
                            // opening the frame throws.
                            this.dialog.helper.enter();
                            this.dialog.getGlassPane().setVisible(true);
                            TestFailoverFrame frame;
                            (frame = new TestFailoverFrame(this.dialog.user, this.dialog.connection, this.dialog.session))
                                    .setTitle(Messages.getString("dialogs.newset.contiuousreplication.monitortestFailover.title"));
                            frame.pack();
                            frame.setLocation(GuiUtils.getCenteredLocation(this.dialog.user, frame));
                            this.dialog.user.registerWindow(frame);
                            frame.toFront();
                            HelpLauncher.installKeyListener(frame, this.dialog.user.helpKeyListener);
                        } catch (ReentryException ignored) {
                        } catch (Exception ignored) {
                        } finally {
                            this.dialog.helper.exit();
                        }

                        // Reached whether or not the frame opened, since every exception above is
                        // caught.
                        this.dialog.setVisible(false);
                        this.dialog.dispose();
                    }
                } else {
                    Dialogs.showMessage(this.dialog.user, Messages.getString("dialogs.newset.contiuousreplication.failoverwizard.time.error"), JOptionPane.ERROR_MESSAGE);
                }
            } catch (ParseException ignored) {
            }
        } catch (IOException e) {
            // IOException and ApiException from the request are both shown to the user as their
            // toString text.
            Dialogs.showMessage(this.dialog.user, e.toString(), JOptionPane.ERROR_MESSAGE);
        } catch (ApiException e) {
            Dialogs.showMessage(this.dialog.user, e.toString(), JOptionPane.ERROR_MESSAGE);
        }

    }
}
