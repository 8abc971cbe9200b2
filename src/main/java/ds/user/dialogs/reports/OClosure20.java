/*
 * Thread that polls a PendingRequest every 100 ms until owner.taskDone is set. It turns each
 * completed batch of StatsRecord2 responses into progress bar and status field updates, which it
 * queues on the event thread. A record with major 2, or an empty batch, ends the loop; ten seconds
 * later the request is removed from owner.api.
 */
package ds.user.dialogs.reports;

import ds.api.abstractapi.PendingRequest;
import ds.api.abstractapi.Request;
import app.userapi.StatsRecord2;
import ds.util.GuiUtils;

import java.util.ArrayList;

final class OClosure20 extends Thread {
	final OnlineFileSummaryDlg	owner;

	private PendingRequest	worker;

	OClosure20(OnlineFileSummaryDlg owner,
	                        PendingRequest state) {
		super();
		this.owner = owner;
		this.worker = state;

	}

	public final void run() {
		// taskDone is reset first, so a value left from an earlier run cannot end the polling at
		// once.
		this.owner.taskDone = false;
		while (this.owner.taskDone == false) {
			try {
				yield();
				sleep(100);
			}
			catch (InterruptedException e) {
			}

			if (this.worker.completed) {
				ArrayList list = this.worker.session.responseItems;

				// Both flags are cleared as soon as the batch is taken, so the same batch is not
				// processed again on the next poll.
				this.worker.completed = false;
				this.worker.responded = false;
				for (int i = 0; i < list.size(); i++) {
					final StatsRecord2 record = (StatsRecord2) list.get(i);
					double tmp = 0;
					if ((record.bytesOut + record.misses) > 0)
						tmp = ((record.bytesIn + (100 * record.hits)) / (double) (record.bytesOut + (100 * record.misses)));
					tmp *= 100.0;
					if (tmp < 0)
						tmp = 0;
					if (tmp > 100)
						tmp = 100;

					// Scaling by 0.95 keeps the bar at or below 95 here; the int cast truncates,
					// so 75 becomes 71.25 and then 71.
					final double value = tmp * 0.95;
					GuiUtils.invokeLater(new Runnable() {
						// GUI stuff
						public final void run() {
							owner.progressBar.setValue((int) value);

							// Only major 0 and 2 touch the status field, which is blanked when the
							// description contains " completed"; other values leave it as it is.
							switch (record.major) {
								case 0:
								case 2:
									if (record.description.indexOf(" completed") >= 0)
										owner.statusField.setText("");
									else
										owner.statusField.setText(record.description);
									break;
								default:
									return;
							}
						}
					});
					if (record.major == 2)
						this.owner.taskDone = true;
				}
				if (list.size() == 0)
					this.owner.taskDone = true;
			}
		}

		try {
			sleep(10000);
		}
		catch (Exception e) {
		}
		this.owner.api.removeRequest(this.worker);
	}
}
