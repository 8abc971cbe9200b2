/*
 * Looks up localized strings in one resource bundle chosen by a settable locale, and can fill
 * MessageFormat patterns from them. setLanguage must run before loadBundle, because the bundle is
 * resolved for the locale current at load time. Until loadBundle runs, every lookup returns the
 * "Undefined resource" text.
 */
package ds.errmsg;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Localised message lookup with a choice of languages
 */
public final class Messages
  { private static ResourceBundle bundle;
    /**
     * Starts as the JVM default locale; setLanguage replaces it and also makes it the JVM default.
     */
    private static Locale locale = Locale.getDefault();
    
    /**
     * True for ZH_CN, ZH or CN in any letter case.
     */
    public static boolean isChinese(String code)
      { if (!"ZH_CN".equalsIgnoreCase(code) && !"ZH".equalsIgnoreCase(code) && !"CN".equalsIgnoreCase(code))
          { return false; }
        return true;
      }
    
    /**
     * Locale language codes are lower case, such as "de", hence the case-insensitive checks. Any
     * language other than German, Chinese, Spanish or Catalan yields "EN".
     */
    public static String getLanguageCode()
      { String code = Messages.locale.getLanguage();
        if (code.equalsIgnoreCase("DE"))
          { return "DE"; }
        else if (isChinese(code))
          { return "ZH_CN"; }
        else if (code.equalsIgnoreCase("ES"))
          { return "ES"; }
        else if (code.equalsIgnoreCase("CA"))
          { return "CA"; }
        else
          { return "EN"; }
      }
    
    private static String lookup(String key, boolean format)
      { String result;
        // Any failure here, whether a missing key or a bundle not yet loaded, becomes a visible
        // placeholder instead of an exception.
        try
          { result = Messages.bundle.getString(key); }
        catch (Exception e)
          { return "Undefined resource: " + key; }
        // A lone quote, or a quote at the end, gets a second quote inserted right after it, while
        // an existing pair is left as it is. For example, "it's {0}" becomes "it''s {0}", which
        // formats as "it's" followed by the argument.
        if (format) // double single '\''s so MessageFormat keeps them
          { for (int i = 0; i < result.length(); i++)
              { char c = result.charAt(i);
                if (c == '\'')
                  { char c1;
                    if (i < result.length()-1)
                      { c1 = result.charAt(i+1); }
                    else
                      { c1 = '\0'; }
                    if (c1 != '\'') // single quote or end of string, simply double it 
                      { result = result.substring(0, i+1) + result.substring(i); }
                    // Steps past the inserted or existing second quote so that it is not examined
                    // again.
                    i++;
                  }
              }
          }
        return result;
      }
    
    public static String getString(String key)
      { return lookup(key, false); }
    
    public static String format(String key, String value)
      { String format = lookup(key, true); 
        return MessageFormat.format(format, value);
      }

    public static String format(String key, String value1, String value2)
      { String format = lookup(key, true); 
        return MessageFormat.format(format, value1, value2);
      }

    public static String format(String key, String value1, String value2, String value3)
      { String format = lookup(key, true); 
        return MessageFormat.format(format, value1, value2, value3);
      }

    public static String format(String key, String value1, String value2, String value3, String value4)
      { String format = lookup(key, true); 
        return MessageFormat.format(format, value1, value2, value3, value4);
      }

    public static String format(String key, Object... values)
      { String format = lookup(key, true); 
        return MessageFormat.format(format, values);
      }

    public static void setLanguage(String code)
      { if (code.equalsIgnoreCase("DE"))
          { Messages.locale = java.util.Locale.GERMAN; }
        else if (code.equalsIgnoreCase("FR"))
          { Messages.locale = java.util.Locale.FRENCH; }
        else if (isChinese(code))
          { Messages.locale = java.util.Locale.SIMPLIFIED_CHINESE; }
        else if (code.equalsIgnoreCase("ES"))
          { Messages.locale = new java.util.Locale("es", "ES"); }
        else if (code.equalsIgnoreCase("CA"))
          { Messages.locale = new java.util.Locale("ca", "ES"); }
        else
          { Messages.locale = java.util.Locale.ENGLISH; }
        // This does not reload the bundle, so loadBundle must be called again for the new language
        // to appear.
        java.util.Locale.setDefault(locale);
      }
    
    public static void loadBundle(String path)
      { Messages.bundle = ResourceBundle.getBundle(path, Messages.locale); }

  }
