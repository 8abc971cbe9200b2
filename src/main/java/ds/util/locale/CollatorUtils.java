/*
 * Compares values for sorting, either as whole values or as paths split at slash or backslash,
 * using a locale collator that either tells case apart or ignores it. Each of the four public
 * methods only picks a private routine and one of the two shared collators. compareSegments
 * compares string paths piece by piece and hands anything else to compareObjects. compareObjects
 * uses compareStrings for text and natural order for other Comparable values.
 */
package ds.util.locale;

import java.text.Collator;

/***************************************************************************/
/* CollatorUtils Class Specification */
/***************************************************************************/
public final class CollatorUtils {
  
  /**
   * Path pieces are compared in turn and the first difference decides. For example, "a/b" against
   * "a/c" ties on "a/" and then compares "b" with "c".
   */
  public static int comparePaths(Object optNode1, Object optNode2) {
    return compareSegments(optNode1, optNode2, caseSensitiveCollator);
  }
  
  public static int comparePathsIgnoreCase(Object optNode1, Object optNode2) {
    return compareSegments(optNode1, optNode2, caseInsensitiveCollator);
  }
    
  public static int compareValues(Object optNode1, Object optNode2) {
    return compareObjects(optNode1, optNode2, caseSensitiveCollator);
  }
  
  public static int compareValuesIgnoreCase(Object optNode1, Object optNode2) {
    return compareObjects(optNode1, optNode2, caseInsensitiveCollator);
  }

  /**
   * For example, in x\y/z searched from 0, the backslash at 1 is chosen over the slash at 3.
   */
  private static int indexOfSeparator(String s, int start) {
    int p1 = s.indexOf("\\", start);
    int p2 = s.indexOf("/", start);
    // Returns the first backslash or slash at or after start, or -1 if neither appears.
    return (p2 >= start && (p1 < start || p2 < p1) ? p2 : p1);
  }

  /**
   * A collator tie is broken by compareToIgnoreCase. Strings the collator calls equal, such as
   * ones differing only by accent at PRIMARY strength, therefore still get a fixed order, and zero
   * means equal under both tests.
   */
  private static int compareStrings(String s1, String s2, Collator collator) {
    int cmp = collator.compare(s1, s2);
    return (cmp == 0 ? s1.compareToIgnoreCase(s2) : cmp);
  }

  private static int compareObjects(Object first, Object second, Collator collator) {
    if(first instanceof String && second instanceof String) {
      return compareStrings((String) first, (String) second, collator);
    } else if(first instanceof Comparable) {
      try {
        return (((Comparable) first).compareTo(second));
      } catch(ClassCastException cce) {
        return compareStrings(first.toString(), second.toString(), collator);
      }
    } else {
      return compareStrings(first.toString(), second.toString(), collator);
    }
  }

  private static int compareSegments(Object first, Object second, Collator collator) {
    if(first instanceof String && second instanceof String) {
      String s1 = (String) first;
      String s2 = (String) second;
  
      int cmp = 0;
      int p1 = 0;
      int p2 = 0;
      int end1;
      int end2;
      
      // compare segment by segment, each segment including its trailing separator
      while(p1 < s1.length() && p2 < s2.length() && (end1 = indexOfSeparator(s1, p1)) >= p1 && (end2 = indexOfSeparator(s2, p2)) >= p2) {
        if((cmp = compareStrings(s1.substring(p1, end1 + 1), s2.substring(p2, end2 + 1), collator)) != 0)
          return cmp;
        p1 = end1 + 1;
        p2 = end2 + 1;
      }
      return compareStrings(s1.substring(p1), s2.substring(p2), collator);
    } else {
      // Non-string values are compared as values, natively or by their toString forms.
      return compareObjects(first, second, collator);
    }
  }

  /**
   * Both collators use the default locale when the class loads. Static initializers run in textual
   * order, so each strength is set right after its collator is created. TERTIARY tells case apart,
   * and PRIMARY ignores both case and accents.
   */
  private static final Collator caseSensitiveCollator = Collator.getInstance();

  static {
    caseSensitiveCollator.setStrength(Collator.TERTIARY);
  }

  private static final Collator caseInsensitiveCollator = Collator.getInstance();

  static {
    caseInsensitiveCollator.setStrength(Collator.PRIMARY);
  }

  private CollatorUtils() {
  }

}
