/*
 * Holds process-wide number formatting settings in static fields and hands out formatters built
 * from them. getNumberFormat returns either a DecimalFormat built from the positive and negative
 * patterns plus the shared symbols when custom formatting is on, or the JDK number format for the
 * chosen locale or the default one. saveSettings and loadSettings move the same state to and from
 * the "NumberFormat" section of a PropertyStore. Loading understands an older key layout and
 * rewrites it in the current one. validatePattern lets callers test a pattern pair before passing
 * it to the setters.
 */
package ds.util.locale;

import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.PropertyStore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.NoSuchElementException;

public final class NumberFormats {

	/**
	 * Used only when customFormat is true; joined with negativePattern as "positive;negative" to
	 * form one DecimalFormat pattern.
	 */
	private static String positivePattern = "#,###.##"; //$NON-NLS-1$

	private static String negativePattern = "-#,###.##"; //$NON-NLS-1$

	/**
	 * Shared and mutable: getSymbols hands out this same object, so changes to it show up in
	 * custom formats created afterwards.
	 */
	private static DecimalFormatSymbols symbols = new DecimalFormatSymbols();

	private static boolean customFormat = false;

	/**
	 * Null means the built-in formats use the JVM default locale.
	 */
	private static Locale locale = null;

	public static void setCustomFormat( boolean b )
	{
		customFormat = b;
	}

	public static void setLocale( Locale loc )
	{
		locale = loc;
	}

	public static NumberFormat getNumberFormat()
	{
		if( customFormat )
		{
			// A new formatter is made on each call. With the default patterns and comma/dot
			// symbols, 1234.5 formats as "1,234.5" and -2 as "-2".
			return new DecimalFormat( positivePattern + ";" + negativePattern, symbols ); //$NON-NLS-1$
		}
		else
		{
			return locale == null ? NumberFormat.getNumberInstance() : NumberFormat.getNumberInstance( locale );
		}
	}

	public static NumberFormat getIntegerFormat()
	{
		// Ignores the custom patterns; integer output always follows the locale.
		return locale == null ? NumberFormat.getIntegerInstance() : NumberFormat.getIntegerInstance( locale );
	}



	public static void saveSettings( PropertyStore store )
	{
		transferSettings( store, 0 );
	}

	public static void loadSettings( PropertyStore store )
	{
		transferSettings( store, 1 );
	}

	public static DecimalFormatSymbols getSymbols()
	{
		return symbols;
	}

	/**
	 * @param direction  0 = set / save  1 = load
	 */
	private static void transferSettings( PropertyStore store, int direction )
	{
		try
		{
			String str, formatName = "NumberFormat"; //$NON-NLS-1$
			if( direction == 0 )
			{
				
				// Clearing the section first drops keys not written below, such as the older
				// "Positive", "Negative" and "Symbols" entries, so the next load takes the
				// current-layout branch.
				store.removeSection( formatName );
				// Each separator char is stored as a one-character string; loading reads back only
				// its first char.
				store.setString( formatName, "GroupingSeparator", symbols.getGroupingSeparator() + "" ); //$NON-NLS-1$ //$NON-NLS-2$
				store.setString( formatName, "DecimalSeparator", symbols.getDecimalSeparator() + "" ); //$NON-NLS-1$ //$NON-NLS-2$
				store.setString( formatName, "PositiveNumber", positivePattern ); //$NON-NLS-1$
				store.setString( formatName, "NegativeNumber", negativePattern ); //$NON-NLS-1$
				store.set( formatName, "CustomFormat", customFormat ? "true" : "false" ); //$NON-NLS-1$ //$NON-NLS-2$
				// The locale is stored as "null" whenever custom formatting is on, so the next
				// load sets it to the JVM default.
				store.set( formatName, "locale", customFormat || locale == null ? "null" : locale.toString() ); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				// A "Positive" key marks the older layout, which keeps the symbols as a whole
				// object and the patterns under different keys.
				if( store.hasKey( formatName, "Positive" ) ) //$NON-NLS-1$
				{
					try
					{
						// A missing "Symbols" entry keeps the current symbols; other failures are
						// reported and loading goes on.
						symbols = (DecimalFormatSymbols) store.getObject( formatName, "Symbols" );
					}
					catch (NoSuchElementException e)
					{
						// for backwards compatability, use default symbols
					}
					catch (Exception e)
					{
						ExceptionHandler.handle(e);
					}
					str = (String) store.getObject( formatName, "Positive" ); //$NON-NLS-1$
					// An empty stored pattern keeps the existing one.
					if( str.length() > 0 )
					{
						positivePattern = str;
					}
					str = (String) store.getObject( formatName, "Negative" ); //$NON-NLS-1$
					if( str.length() > 0 )
					{
						negativePattern = str;
					}
					str = store.getOrDefault( formatName, "CustomFormat", "false" ); //$NON-NLS-1$ //$NON-NLS-2$
					// Only "true", "enabled" or "yes", in any letter case, turn custom formatting
					// on; any other value turns it off.
					NumberFormats.customFormat = str.compareToIgnoreCase("true") == 0 || str.compareToIgnoreCase("enabled") 
						== 0 || str.compareToIgnoreCase("yes") == 0;
					String localeString = store.getOrDefault( formatName, "locale", "null" ); //$NON-NLS-1$ //$NON-NLS-2$
					locale = null;
					if( localeString.compareTo("null") != 0 )
					{
						// The locale is matched by its toString form, such as "de_DE", against the
						// locales NumberFormat supports; with no match it stays null.
						Locale[] locales = NumberFormat.getAvailableLocales();
						for( int i=0; i<locales.length; i++ )
						{
							if( localeString.compareTo( locales[i].toString() ) == 0 )
							{
								locale = locales[i];
								break;
							}
						}
					}
					// Writes the values just loaded in the current layout; the section removal in
					// the save branch also deletes the older keys, so this conversion runs once.
					transferSettings( store, 0 );
					return;
				}
				locale = null;
				String localeString = store.getOrDefault( formatName, "locale", "null" ); //$NON-NLS-1$ //$NON-NLS-2$
				if( localeString.compareTo("null") != 0 )
				{
					Locale[] locales = NumberFormat.getAvailableLocales();
					for( int i=0; i<locales.length; i++ )
					{
						if( localeString.compareTo( locales[i].toString() ) == 0 )
						{
							locale = locales[i];
							break;
						}
					}
				}
				else
				{
					// A stored "null" selects the JVM default locale, so the symbols below start
					// from that locale's separators.
					locale = Locale.getDefault();
				}
				// Symbols are rebuilt from the locale before the stored separators override them,
				// so a missing separator key falls back to the locale's own.
				symbols = locale == null ? new DecimalFormatSymbols() : new DecimalFormatSymbols( locale );
				try {
					// Each key is read in its own try block, so a failure on one leaves the others
					// to load.
					str = store.getString( formatName, "GroupingSeparator" ); //$NON-NLS-1$
					if( str != null && str.length() > 0 )
					{
						symbols.setGroupingSeparator( str.charAt( 0 ) );
					}
				}
				catch (Exception e) {
					// ignore
				}
				try {
					str = store.getString( formatName, "DecimalSeparator" ); //$NON-NLS-1$
					if( str != null && str.length() > 0 )
					{
						symbols.setDecimalSeparator( str.charAt( 0 ) );
					}
				}
				catch (Exception e) {
					// ignore
				}
				try {
					str = store.getString( formatName, "PositiveNumber" ); //$NON-NLS-1$
					if( str != null && str.length() > 0 )
					{
						positivePattern = str;
					}
				}
				catch (Exception e) {
					// ignore
				}
				try {
					str = store.getString( formatName, "NegativeNumber" ); //$NON-NLS-1$
					if( str != null && str.length() > 0 )
					{
						negativePattern = str;
					}
				}
				catch (Exception e) {
					// ignore
				}
				str = store.getOrDefault( formatName, "CustomFormat", "false" ); //$NON-NLS-1$ //$NON-NLS-2$
				customFormat = str.compareToIgnoreCase("true") == 0 || str.compareToIgnoreCase("enabled") 
					== 0 || str.compareToIgnoreCase("yes") == 0;
			}	
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	public static String getNegativePattern()
	{
		return negativePattern;
	}

	public static void setNegativePattern( String newPattern )
	{
		negativePattern = newPattern;
	}

	public static String getPositivePattern()
	{
		return positivePattern;
	}

	public static void setPositivePattern( String newPattern )
	{
		positivePattern = newPattern;
	}
	
	public static String validatePattern( String positive, String negative )
	{
		try
		{
			final DecimalFormat format = new DecimalFormat( positive + ";" + negative ); //$NON-NLS-1$
			// Round-trip check: formats 1 and parses the text back. For example, "#,###.##" gives
			// "1", which parses to 1, so null (valid) is returned. A pattern whose output does not
			// parse back to 1 yields the localized message.
			return ( 1 == (format.parse( format.format( 1L ) )).intValue() ) 
					? null 
					: Messages.getString("NumberFormatFactory.not.properly.represent.numbers"); //$NON-NLS-1$
		}
		catch( Exception e )
		{
			// An invalid pattern makes the DecimalFormat constructor throw, and its message
			// becomes the error text.
			return e.getMessage();
		}
	}
	
	private NumberFormats() {}

}
