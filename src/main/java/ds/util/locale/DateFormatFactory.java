/*
 * Hands out non-lenient DateFormat objects built from shared static settings: a custom-format
 * flag, an optional locale, six date and time patterns and one DateFormatSymbols set. With the
 * flag on, the getters build a SimpleDateFormat from the stored patterns and symbols. With it off,
 * they use the built-in styles of the chosen locale, or of the default locale while the locale is
 * null. saveSettings and loadSettings write and read this state in the "DateFormat" section of a
 * PropertyStore. validatePattern and validateFormat check a user pattern before it is stored, and
 * formats already returned keep the pattern they were built with.
 */
package ds.util.locale;

import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.PropertyStore;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.NoSuchElementException;

/***************************************************************************/
/* DateFormatFactory Class Specification */
/***************************************************************************/
public final class DateFormatFactory {

  /**
   * Loading matches a saved locale name only against this same list.
   */
  public static Locale[] getAvailableLocales() {
    return (DateFormat.getAvailableLocales());
  }
  
  public static boolean isCustomFormat() {
    return(customFormat);
  }
  
  /**
   * The change applies only to formats built after the call.
   */
  public static void setCustomFormat(boolean useIt) {
    customFormat = useIt;
  }
  
  /**
   * Null makes the getters use the parameterless DateFormat factories, which use the default
   * locale. The locale matters only while customFormat is false.
   */
  public static void setLocale(Locale loc) {
    locale = loc;
  }

  public static Locale getLocale() {
    return(locale);
  }

  /**
   * Builds a medium date format: the stored medium pattern when custom formats are on, otherwise
   * the MEDIUM style for the locale.
   */
  public static DateFormat getDateFormat() {
    DateFormat df;
    if(customFormat)
      df = new SimpleDateFormat(mediumDatePattern, symbols);
    else if(locale == null)
      df = DateFormat.getDateInstance();
    else
      df = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
    // Non-lenient parsing rejects out-of-range fields such as day 31 of February instead of
    // rolling them into the next month.
    df.setLenient(false);
    return(df);
  }

  public static DateFormat getDateFormatByStyle(int style) {
    DateFormat df;
    if(customFormat) {
      // Stored patterns exist only for short, medium and long, so LONG, FULL or any other style
      // value falls through to the long pattern.
      if(style == DateFormat.SHORT)
        df = new SimpleDateFormat(shortDatePattern, symbols);
      else if(style == DateFormat.MEDIUM)
        df = new SimpleDateFormat(mediumDatePattern, symbols);
      else
        df = new SimpleDateFormat(longDatePattern, symbols);
    } else {
      if(locale == null)
        df = DateFormat.getDateInstance(style);
      else
        df = DateFormat.getDateInstance(style, locale);
    }
    df.setLenient(false);
    return(df);
  }

  public static DateFormat getTimeFormat() {
    DateFormat df;
    if(customFormat)
      df = new SimpleDateFormat(mediumTimePattern, symbols);
    else if(locale == null)
      df = DateFormat.getTimeInstance();
    else
      df = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
    df.setLenient(false);
    return(df);
  }

  public static DateFormat getTimeFormatByStyle(int style) {
    DateFormat df;
    if(customFormat)
      df = new SimpleDateFormat(shortTimePattern, symbols);
    else if(locale == null)
      df = DateFormat.getTimeInstance(DateFormat.SHORT);
    else
      df = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
    df.setLenient(false);
    return(df);
  }

  public static DateFormat getDateTimeFormat() {
    DateFormat df;
    if(customFormat) {
      // The custom date-time pattern joins the medium date and medium time patterns with one
      // space, which gives "MMM dd, yyyy HH:mm:ss" with the defaults.
      String formatString = mediumDatePattern + " " + mediumTimePattern;
      df = new SimpleDateFormat(formatString, symbols);
    } else if(locale == null)
      df = DateFormat.getDateTimeInstance();
    else
      df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
    df.setLenient(false);
    return(df);
  }

  public static DateFormat getDateTimeFormatByStyle(int dateStyle, int timeStyle) {
    DateFormat df;
    if(customFormat) {
      String dateFormat, timeFormat;
      if(dateStyle == DateFormat.SHORT)
        dateFormat = shortDatePattern;
      else if(dateStyle == DateFormat.MEDIUM)
        dateFormat = mediumDatePattern;
      else
        dateFormat = longDatePattern;
      if(timeStyle == DateFormat.SHORT)
        timeFormat = shortTimePattern;
      else if(timeStyle == DateFormat.MEDIUM)
        timeFormat = mediumTimePattern;
      else
        timeFormat = longTimePattern;
      // Each style is mapped on its own as in getDateFormatByStyle. For example, SHORT date and
      // LONG time give "MM/dd/yy hh:mm:ss a" with the defaults.
      String formatString = dateFormat + " " + timeFormat;
      df = new SimpleDateFormat(formatString, symbols);
    } else if(locale == null)
      df  = DateFormat.getDateTimeInstance(dateStyle, timeStyle);
    else
      df = DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
    df.setLenient(false);
    return(df);
  }

  /**
   * Returns the shared symbols object itself, the same one passed to each custom format built
   * afterwards.
   */
  public static DateFormatSymbols getSymbols() {
    return(symbols);
  }

  public static String getShortDatePattern() {
    return(shortDatePattern);
  }

  /**
   * The pattern is stored without any check, so callers can run validatePattern or validateFormat
   * first.
   */
  public static void setShortDatePattern(String pattern) {
    shortDatePattern = pattern;
  }

  public static String getMediumDatePattern() {
    return(mediumDatePattern);
  }

  public static void setMediumDatePattern(String pattern) {
    mediumDatePattern = pattern;
  }

  public static String getLongDatePattern() {
    return(longDatePattern);
  }

  public static void setLongDatePattern(String pattern) {
    longDatePattern = pattern;
  }

  public static String getShortTimePattern() {
    return(shortTimePattern);
  }

  public static void setShortTimePattern(String pattern) {
    shortTimePattern = pattern;
  }

  public static String getMediumTimePattern() {
    return(mediumTimePattern);
  }

  public static void setMediumTimePattern(String pattern) {
    mediumTimePattern = pattern;
  }

  public static String getLongTimePattern() {
    return(longTimePattern);
  }

  public static void setLongTimePattern(String pattern) {
    longTimePattern = pattern;
  }

  public static void saveSettings(PropertyStore settings) {
    syncSettings(settings, SAVE);
  }

  /**
   * Replaces the in-memory state from the store. Afterwards locale is never null, because a
   * missing or unmatched name falls back to the default locale.
   */
  public static void loadSettings(PropertyStore settings) {
    syncSettings(settings, LOAD);
  }

  // Checks a time pattern (which == TIME_LITERAL) or a date pattern.
  // The method returns null if all is fine; otherwise an error message
  // is returned.
  public static String validatePattern(String pattern, int which) {
    // The other kind's letters are checked first, so a date letter in a time pattern gets a
    // message naming that field rather than the generic invalid-letter message.
    PatternLetter[] allowed;
    PatternLetter[] disallowed;
    if(which == TIME_LITERAL) {
      allowed = timeFields;
      disallowed = dateFields;
    } else {
      allowed = dateFields;
      disallowed = timeFields;
    }
    char c;
    boolean literal = false;
    for(int i = 0; i < pattern.length(); i++) {
      c = pattern.charAt(i);
      // A quote toggles literal mode, so letters between quotes, such as the U in "HH:mm 'Uhr'",
      // are not checked.
      if (c == '\'')
        literal = !literal;
      else if(!literal && ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
        for(int j = 0; j < disallowed.length; j++) {
          if(disallowed[j].matches(c)) {
            if(which == TIME_LITERAL)
              return(Messages.getString("DateFormatFactory.pattern.not.allowed.for.time.formats") + ": " + disallowed[j].description + ".");
            else
              return(Messages.getString("DateFormatFactory.pattern.not.allowed.for.date.formats") + ": " + disallowed[j].description + ".");
          }
        }
        // A letter in neither table, such as Q, is rejected with the letter itself in the message.
        // Non-letters such as ':' or a space pass without any check.
        boolean isValid = false;
        for(int j = 0; j < allowed.length; j++) {
          if(allowed[j].matches(c)) {
            isValid = true;
            break;
          }
        }
        if(!isValid) {
          if(which == TIME_LITERAL)
            return(Messages.format("DateFormatFactory.invalid.time.pattern", String.valueOf(c)));
          else
            return(Messages.format("DateFormatFactory.invalid.date.pattern", String.valueOf(c)));
        }
      }
    }
    // Quoted text is removed first so that letters inside literals cannot meet the required-letter
    // checks. For "HH:mm 'Uhr'", the quotes at 6 and 10 give delete(6, 11) and leave "HH:mm ".
    StringBuffer strippedPattern = new StringBuffer(pattern);
    int pos, pos2;
    while(strippedPattern.toString().indexOf('\'') > 0) {
      pos = strippedPattern.toString().indexOf('\'');
      pos2 = strippedPattern.toString().indexOf('\'', pos + 1);
      // A quote with no closing partner removes everything from it to the end of the pattern.
      if(pos2 < 0)
        pos2 = strippedPattern.length();
      else
        pos2++;
      strippedPattern.delete(pos, pos2);
    }
    // Lower-casing lets either case meet each check, so H satisfies the h requirement and month M
    // satisfies m for dates. The minute letter m cannot reach the date check, because the letter
    // loop already rejected it.
    String test = strippedPattern.toString().toLowerCase();
    if(which == TIME_LITERAL) {
      if(test.indexOf('h') < 0)
        return(Messages.format("DateFormatFactory.time.field.should.contain.specifiers", "h", "H"));
      if(test.indexOf('m') < 0)
        return(Messages.format("DateFormatFactory.time.field.should.contain.specifier", "m"));
    } else {
      if(test.indexOf('d') < 0)
        return(Messages.format("DateFormatFactory.date.field.should.contain.specifier", "d"));
      if(test.indexOf('m') < 0)
        return(Messages.format("DateFormatFactory.date.field.should.contain.specifier", "m"));
      if(test.indexOf('y') < 0)
        return(Messages.format("DateFormatFactory.date.field.should.contain.specifier", "y"));
    }
    // Null means the pattern passed every check.
    return(null);
  }

  /**
   * Return null if all is fine, otherwise a string describing why the specified
   * date format pattern is invalid.
   */
  public static String validateFormat(String pattern) {
    // Building the formatter throws on unknown letters or an unterminated quote, and that
    // exception's message becomes the result. Formatting the current date then exercises every
    // field of the pattern.
    try {
      SimpleDateFormat formatter = new SimpleDateFormat(pattern);
      String val = formatter.format(new java.util.Date());
      if (val != null)
        return (null);
      else
        return (Messages.getString("DateFormatFactory.invalid.format.string"));
    } catch (Exception ex) {
      return (ex.getMessage());
    }
  }

  /**
   * Save and load share this one method, chosen by the SAVE or LOAD flag. Any exception not caught
   * inside a branch goes to ExceptionHandler.handle rather than out of this method.
   */
  private static void syncSettings(PropertyStore settings, boolean saving) {
    try {
      if(saving) {
        // Clearing the section first leaves only the keys written below in it.
        settings.removeSection(symbolsSection);
        // Symbol arrays are stored as lists. The weekday arrays are indexed by Calendar day
        // constants starting at 1, so their slot 0 is saved with them.
        settings.setList(symbolsSection, "Weekdays", symbols.getWeekdays());
        settings.setList(symbolsSection, "ShortWeekdays", symbols.getShortWeekdays());
        settings.setList(symbolsSection, "Months", symbols.getMonths());
        settings.setList(symbolsSection, "ShortMonths", symbols.getShortMonths());
        settings.setList(symbolsSection, "AMPM", symbols.getAmPmStrings());
        settings.set(symbolsSection, "LongDateFormat", longDatePattern);
        settings.set(symbolsSection, "LongTimeFormat", longTimePattern);
        settings.set(symbolsSection, "MediumDateFormat", mediumDatePattern);
        settings.set(symbolsSection, "MediumTimeFormat", mediumTimePattern);
        settings.set(symbolsSection, "ShortDateFormat", shortDatePattern);
        settings.set(symbolsSection, "ShortTimeFormat", shortTimePattern);
        settings.set(symbolsSection, "CustomFormat", customFormat ? "true" : "false");
        // The locale is stored by its toString form, such as "en_US", or as the literal "null"
        // when it is unset.
        settings.set(symbolsSection, "locale", locale == null ? "null" : locale.toString());
      } else {
        // A section without a "Symbols" key uses the list-and-string layout the save branch
        // writes. A section with that key holds a stored symbols object and cust* pattern keys
        // instead.
        boolean oldVersion = !settings.hasKey(symbolsSection, "Symbols");
        String[] values;
        String value;
        if(oldVersion) {
          // Each key is read in its own try, so a missing or bad entry keeps the current value
          // without stopping the rest. Empty lists and empty strings also keep it.
          try {
            if((values = settings.getList(symbolsSection, "Weekdays")) != null && values.length > 0)
              symbols.setWeekdays(values);
          } catch(Exception ex) {
          }
          try {
            if((values = settings.getList(symbolsSection, "ShortWeekdays")) != null && values.length > 0)
              symbols.setShortWeekdays(values);
          } catch(Exception ex) {
          }
          try {
            if((values = settings.getList(symbolsSection, "Months")) != null && values.length > 0)
              symbols.setMonths(values);
          } catch(Exception ex) {
          }
          try {
            if((values = settings.getList(symbolsSection, "ShortMonths")) != null && values.length > 0)
              symbols.setShortMonths(values);
          } catch(Exception ex) {
          }
          try {
            if((values = settings.getList(symbolsSection, "AMPM")) != null && values.length > 0)
              symbols.setAmPmStrings(values);
          } catch(Exception ex) {
          }
          try {
            if((value = settings.get(symbolsSection, "LongDateFormat")) != null && value.length() > 0)
              longDatePattern = value;
          } catch(Exception ex) {
          }
          try {
            if((value = settings.get(symbolsSection, "LongTimeFormat")) != null && value.length() > 0)
              longTimePattern = value;
          } catch(Exception ex) {
          }
          try {
            if((value = settings.get(symbolsSection, "MediumDateFormat")) != null && value.length() > 0)
              mediumDatePattern = value;
          } catch(Exception ex) {
          }
          try {
            if((value = settings.get(symbolsSection, "MediumTimeFormat")) != null && value.length() > 0)
              mediumTimePattern = value;
          } catch(Exception ex) {
          }
          try {
            if((value = settings.get(symbolsSection, "ShortDateFormat")) != null && value.length() > 0)
              shortDatePattern = value;
          } catch(Exception ex) {
          }
          try {
            if((value = settings.get(symbolsSection, "ShortTimeFormat")) != null && value.length() > 0)
              shortTimePattern = value;
          } catch(Exception ex) {
          }
          // "true", "enabled" or "yes", in any case, turn custom formats on. Any other value, or a
          // missing key, turns them off.
          value = settings.getOrDefault(symbolsSection, "CustomFormat", "false");
          customFormat = (value.compareToIgnoreCase("true") == 0 || value.compareToIgnoreCase("enabled") == 0 || value.compareToIgnoreCase("yes") == 0);
          String savedLocale = settings.getOrDefault(symbolsSection, "locale", "null");
          locale = null;
          // The name must equal the toString of an available locale exactly. A missing key, "null"
          // or an unmatched name all end with the default locale.
          if(savedLocale.compareTo("null") != 0) {
            Locale[] locales = DateFormat.getAvailableLocales();
            for(int i = 0; i < locales.length; i++) {
              if(savedLocale.compareTo(locales[i].toString()) == 0) {
                locale = locales[i];
                break;
              }
            }
          }
          if(locale == null)
            locale = Locale.getDefault();
        } else {
          // A missing "Symbols" entry is skipped silently. Any other failure reading it is
          // reported, and the patterns below are still read.
          try {
            DateFormatSymbols syms = (DateFormatSymbols) settings.getObject(symbolsSection, "Symbols");
            if(syms != null)
              symbols = syms;
          } catch(NoSuchElementException ex) {
          } catch(Exception ex) {
            ExceptionHandler.handle(ex);
          }
          if((value = (String) settings.getObject(symbolsSection, "custLongDate")) != null && value.length() > 0)
            longDatePattern = value;
          if((value = (String) settings.getObject(symbolsSection, "custLongTime")) != null && value.length() > 0)
            longTimePattern = value;
          if((value = (String) settings.getObject(symbolsSection, "custMediumDate")) != null && value.length() > 0)
            mediumDatePattern = value;
          if((value = (String) settings.getObject(symbolsSection, "custMediumTime")) != null && value.length() > 0)
            mediumTimePattern = value;
          if((value = (String) settings.getObject(symbolsSection, "custShortDate")) != null && value.length() > 0)
            shortDatePattern = value;
          if((value = (String) settings.getObject(symbolsSection, "custShortTime")) != null && value.length() > 0)
            shortTimePattern = value;
          value = settings.getOrDefault(symbolsSection, "CustomFormat", "false");
          customFormat = (value.compareToIgnoreCase("true") == 0 || value.compareToIgnoreCase("enabled") == 0 || value.compareToIgnoreCase("yes") == 0);
          String savedLocale = settings.getOrDefault(symbolsSection, "locale", "null");
          locale = null;
          if(savedLocale.compareTo("null") != 0) {
            Locale[] locales = DateFormat.getAvailableLocales();
            for(int i = 0; i < locales.length; i++) {
              if(savedLocale.compareTo(locales[i].toString()) == 0) {
                locale = locales[i];
                break;
              }
            }
          }
          if(locale == null)
            locale = Locale.getDefault();
          // Saving at once rewrites the section in the save-branch layout without "Symbols" or the
          // cust* keys, so later loads take the first branch.
          syncSettings(settings, SAVE);
        }
      }
    } catch(Exception ex) {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * Values for the saving argument of syncSettings.
   */
  private static final boolean SAVE = true;
  private static final boolean LOAD = false;

  /**
   * The value of validatePattern's which argument that selects time rules; any other value selects
   * date rules.
   */
  private static final int TIME_LITERAL = 0;

  /**
   * Shared state read by the getters. These defaults apply until a setter or loadSettings replaces
   * them.
   */
  private static DateFormatSymbols symbols = new DateFormatSymbols();
  private static String shortDatePattern = "MM/dd/yy";
  private static String mediumDatePattern = "MMM dd, yyyy";
  private static String longDatePattern = "MMM dd, yyyy";
  private static String shortTimePattern = "HH:mm";
  private static String mediumTimePattern = "HH:mm:ss";
  private static String longTimePattern = "hh:mm:ss a";
  private static boolean customFormat = false;
  private static Locale locale = null;
  private static final String symbolsSection = "DateFormat";

  /**
   * Letters accepted in time patterns and rejected in date patterns. Their descriptions are looked
   * up through Messages once, when the class loads.
   */
  private static final PatternLetter[] timeFields = {
    new PatternLetter('h', Messages.getString("DateFormatFactory.hour.in.ampm.1")),
    new PatternLetter('H', Messages.getString("DateFormatFactory.hour.in.day.0")),
    new PatternLetter('m', Messages.getString("DateFormatFactory.minute.in.hour")),
    new PatternLetter('s', Messages.getString("DateFormatFactory.second.in.minute")),
    new PatternLetter('S', Messages.getString("DateFormatFactory.millisecond")),
    new PatternLetter('a', Messages.getString("DateFormatFactory.ampm.marker")),
    new PatternLetter('k', Messages.getString("DateFormatFactory.hour.in.day.1")),
    new PatternLetter('K', Messages.getString("DateFormatFactory.hour.in.ampm.0")),
    new PatternLetter('z', Messages.getString("DateFormatFactory.timezone"))
  };

  /**
   * The reverse set: letters accepted only in date patterns and rejected in time patterns.
   */
  private static final PatternLetter[] dateFields = {
    new PatternLetter('G', Messages.getString("DateFormatFactory.era.designator")),
    new PatternLetter('y', Messages.getString("DateFormatFactory.year")),
    new PatternLetter('M', Messages.getString("DateFormatFactory.month.in.year")),
    new PatternLetter('d', Messages.getString("DateFormatFactory.day.in.month")),
    new PatternLetter('E', Messages.getString("DateFormatFactory.day.in.week")),
    new PatternLetter('D', Messages.getString("DateFormatFactory.day.in.year")),
    new PatternLetter('F', Messages.getString("DateFormatFactory.dayofweek.in.month")),
    new PatternLetter('w', Messages.getString("DateFormatFactory.week.in.year")),
    new PatternLetter('W', Messages.getString("DateFormatFactory.week.in.month"))
  };

  private DateFormatFactory() {
  }

}
