/*
 * Leaf restore node that adds nothing to sumCount and sumSize and fetches its own totals with one
 * ProfileStats request. The request carries the source's createdTicks and this item's id, size and
 * end time. It also carries the context date range in seconds, the volume number and the first
 * object id.
 */
package ds.user.tree.restoreitems;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import ds.user.dialogs.restore.wizardpagemanager.RestoreOptionsPages;
import ds.user.dialogs.restore.wizardpagemanager.TreeWizardManager;
import app.userapi.DeviceStats;
import app.userapi.ProfileStats;

public final class RestoreLeafNode extends RestoreItemNode {
  public RestoreLeafNode(ApiManager api, RestoreItemInfo itemInfo, String path, int length, boolean isMounted,
      RestoreContext context, TreeWizardManager voice, RestoreOptionsPages options) {
    super(api, itemInfo, path, length, false, context, voice, options);
  }

  @Override
  public final long sumCount() {
    return 0;
  }

  @Override
  public final long sumSize() {
    return 0;
  }

  @Override
  protected final void computeTotals() {
    totals = new RestoreCounters();

    ProfileStats ir = new ProfileStats();
    ir.backupSetId = context.source.createdTicks;
    ir.viewCount = itemId;
    ir.clickCount = itemInfo.size;
    ir.totalTime = itemInfo.endTime;
    // The dates are converted from milliseconds to seconds, so 1500000 ms becomes 1500.
    ir.firstSeen = context.fromDate.getTime() / 1000l;
    ir.lastUpdate = context.toDate.getTime() / 1000l;
    ir.sessionCount = getVolumeNumber();
    ir.lastSeen = objectIds[0];

    try {
      api.execute(ir, ProfileStats.fifthTag);
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }

    // With no response, or after a handled exception, totals stay at zero. Otherwise count is
    // ratio truncated to a long, and duration is iota from the first row.
    if (ir.responseItems.size() > 0) {
      DeviceStats cid = (DeviceStats) ir.responseItems.get(0);
      totals.count = (long) cid.ratio;
      totals.duration = cid.iota;
      totals.failures = 0;
      totals.warnings = 0;
    }
  }
}
