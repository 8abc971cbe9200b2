/*
 * Worker thread that loops while owner.busy is true. Each pass writes owner.progress to
 * owner.timerField as hh:mm:ss, sleeps one second and then adds one, so progress counts seconds.
 */
package ds.user.dialogs.reports;

import ds.util.locale.NumberFormats;

final class OClosure extends Thread {
    private OnlineFileSummaryDlg owner;

    OClosure(OnlineFileSummaryDlg owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        String ore;

        while (this.owner.busy) {
            // For example, progress 3725 gives hrs 1, min 2 and sec 5, shown as 01:02:05; hours
            // above 9 go through the locale number format with no padding.
            int sec = this.owner.progress % 60;
            int min = (this.owner.progress / 60) % 60;
            int hrs = this.owner.progress / 3600;

            if (hrs > 9)
                ore = NumberFormats.getNumberFormat().format(hrs);
            else
                ore = "0" + hrs;

            if (min > 9)
                ore += ":" + min;
            else
                ore += ":0" + min;

            if (sec > 9)
                ore += ":" + sec;
            else
                ore += ":0" + sec;

            this.owner.timerField.setText(ore);
            try {
                sleep(1000);
            }
            catch (Exception e) {
            }
            this.owner.progress++;
        }
    }
}
