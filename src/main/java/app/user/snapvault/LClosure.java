package app.user.snapvault;

import wire.api.ProfileRecord2;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

/**
 * comparator for the ProfileRecord2 names
 */
final class LClosure implements Comparator
{

  LClosure(SnapVaultVolumeDialog paramSnapVaultVolumeDialog)
  {
  }

  /**
   * compare profile names
   * @param rec1 the first profile record
   * @param rec2 the second profile record
   * @return int value
   */
  @Override
  public final int compare(Object rec1, Object rec2) {
    ProfileRecord2 h1 = (ProfileRecord2)rec1;
    ProfileRecord2 h2 = (ProfileRecord2)rec2;
    // Compares names with the locale collator, so the order follows the user's language rules, not
    // raw character codes.
    return CollatorUtils.compareValues(h1.name, h2.name);
  }
}
