package app.user.snapvault;

import wire.api.CounterRecord;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

/**
 * comparator for the CounterRecord tags
 */
final class LClosure2 implements Comparator
{

  LClosure2(SnapVaultVolumeDialog paramSnapVaultVolumeDialog)
  {
  }

  /**
   * compare counter tags
   * @param rec1 the first counter record
   * @param rec2 the second counter record
   * @return int value
   */
  @Override
  public final int compare(Object rec1, Object rec2) {
    CounterRecord _r1 = (CounterRecord)rec1;
    CounterRecord _r2 = (CounterRecord)rec2;
    // Compares tags with the locale collator, so the order follows the user's language rules, not
    // raw character codes.
    return CollatorUtils.compareValues(_r1.tag, _r2.tag);
  }
}
