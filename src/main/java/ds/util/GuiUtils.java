package ds.util;

import wire.api.PlaceholderRecord;
import wire.api.StringPair;
import ds.api.abstractapi.PacketIO;
import widgets.beans.DateField2;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.util.locale.NumberFormats;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.font.FontRenderContext;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.FontUIResource;

/**
 * A collection of static helper methods working with time strings,
 * wildcards, Swing components and versions.
 * Methods throwing an exception use {@link Messages}
 * class to retrieve a proper message.
 *
 */
public final class GuiUtils {

    // amount of room left above or below the popup, when the mouse is near the screen's top or bottom
    private static int popupMargin = 50;

    /**
     * The union of every configuration of every screen, so popups are checked against the whole
     * desktop rather than the main monitor alone.
     */
    private static Rectangle screenBounds = new Rectangle();

    // local host name and address, used to label a computer as the local one
    private static String localHostName    = null;
    private static String localHostAddress = null;

    static {
        // At first get dimensions of all connected monitors.
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[]    gs = ge.getScreenDevices();
        for (int j = 0; j < gs.length; j++) {
            GraphicsDevice      gd = gs[j];
            GraphicsConfiguration[] gc = gd.getConfigurations();
            for (int i = 0; i < gc.length; i++) {
                screenBounds = screenBounds.union(gc[i].getBounds());
            }
        }
    }

    private GuiUtils() {}

    /**
     * Sorts the given array list based on given comparator.
     *
     * @param list              array list to sort
     * @param comparator        comparator to use for sorting
     *
     */
    public static void sortList(ArrayList list, Comparator comparator) {

        // The list is sorted through an array copy and then refilled in place, so other references
        // to the same list see the sorted order. A null comparator uses the elements' natural
        // ordering.
        Object[] array = list.toArray();
        if (comparator != null) {
            Arrays.sort(array, comparator);
        } else {
            Arrays.sort(array);
        }

        list.clear();
        for (int i = 0; i < array.length; ++i) {
            list.add(array[i]);
        }
    }

    /**
     * Gets the location for centering the child over the parent.
     * The coordinates returned are the top left corner of the child component,
     * limited to non-negative values.
     *
     * @param parent            parent component over which to center the child component
     * @param child             child component to be placed over the parent component
     *
     * @return                                                      location point of the child in parent's center
     */
    public static final Point getCenteredLocation(Component parent, Component child) {

        Point ppos   = parent.getLocationOnScreen();
        // For example, a parent at (100, 100) that is 400 wide, with a child 200 wide, puts the
        // child at x = 100 + 200 / 2 = 200.
        int   childX = ppos.x + (parent.getWidth() - child.getWidth()) / 2;
        int   childY = ppos.y + (parent.getHeight() - child.getHeight()) / 2;

        // Clamping covers only the top and left edges, so the child may still extend past the
        // bottom or right.
        if (childX <= 0)
            childX = 0;

        if (childY <= 0)
            childY = 0;

        return new Point(childX, childY);
    }

    /**
     * Calculate the position of child to place it on the center
     * of the screen it will be placed on.
     *
     * @param childComponent        component to center
     * @return                                                      location of the top left corner of component
     */
    public static final Point getCenteredOnScreen(Component childComponent) {

        try {

            GraphicsEnvironment ge       = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Point               location = ge.getCenterPoint();
            Rectangle           bounds   = ge.getMaximumWindowBounds();

            int                 width    = childComponent.getWidth();
            int                 height   = childComponent.getHeight();
            boolean             changed  = false;

            // A child larger than the usable screen is first shrunk to fit, so the centring below
            // keeps it fully on screen.
            if (bounds.width < childComponent.getWidth()) {
                width   = bounds.width;
                changed = true;
            }

            if (bounds.height < childComponent.getHeight()) {
                height  = bounds.height;
                changed = true;
            }

            if (changed) {
                childComponent.setSize(width, height);
            }

            int childX = location.x - width  / 2;
            int childY = location.y - height / 2;

            // Positions are kept inside the usable area, for example below a top task bar.
            if (childX < bounds.x) {
                childX = bounds.x;
            }

            if (childY < bounds.y) {
                childY = bounds.y;
            }

            return new Point(childX, childY);
        }
        catch (Exception e) {
            // just to make sure nothing happens if we get some error
            return new Point(0, 0);
        }
    }

    /**
     * Packs the window and places it in the middle of the screen.
     */
    public static void packAndCenter(Window window) {
        window.pack();
        window.setLocation(getCenteredOnScreen(window));
    }

    /**
     * Runs the given task on a new thread, away from the event thread.
     */
    public static void runInBackground(Runnable task) {
        new Thread(task).start();
    }

    /**
     * Returns a calendar set to the given date.
     */
    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Parses given time string in the format xx:xx:xx,
     * where x is a digit (i.e. 12:44:05) and returns a time represented by a calendar
     * object.
     *
     * @param time              the time to parse in the format of xx:xx:xx, where x is a digit
     *
     * @return                                                      calendar time, where the date is set to January 1st of the current year.
     */
    public static GregorianCalendar parseTime(String time) {

        // The time must be exactly "hh:mm:ss" with digits only, and the calendar is moved to day 1
        // of the current year. For example, "07:05:30" gives 7:05:30 on 1 January.
        GregorianCalendar date = new GregorianCalendar();

        // we expect the time 8 characters long separated by two ':'
        // characters i.e. 12:35:04 hh:mm:ss
        if (time.length() == 8 && time.charAt(2) == ':' && time.charAt(5) == ':') {

            // verify that only digits are entered
            for (int i = 0; i < time.length(); i++) {
                if (i == 2 || i == 5)                                                                   continue;
                if (time.charAt(i) < '0' || time.charAt(i) > '9') {
                    throw new InvalidParameterException(Messages.getString("DSUtils.invalid.time.format"));
                }
            }

            int hour   = Integer.parseInt(time.substring(0, 2));                    // hh
            int minute = Integer.parseInt(time.substring(3, 5));                    // mm
            int second = Integer.parseInt(time.substring(6, 8));                    // ss

            // Hours above 23 are rejected, so the hour == 24 branch below is never taken.
            if (hour > 23) {
                throw new InvalidParameterException(Messages.getString("DSUtils.hour.must.be.lower.than.24"));
            }

            if (minute > 59) {
                throw new InvalidParameterException(Messages.getString("DSUtils.minute.must.be.lower.than.60"));
            }

            if (second > 59) {
                throw new InvalidParameterException(Messages.getString("DSUtils.second.must.be.lower.than.60"));
            }

            // reset the date and the time fields before adding the parsed time
            date.set(Calendar.DAY_OF_YEAR, 1);
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);

            date.add(Calendar.HOUR_OF_DAY, hour);
            date.add(Calendar.MINUTE, minute);
            date.add(Calendar.SECOND, second);
            date.set(Calendar.DAY_OF_YEAR, 1);

            // hour 24 moves to the next day
            if (hour == 24) {
                date.set(Calendar.DAY_OF_YEAR, 2);
            }
        }
        else {
            throw new InvalidParameterException(Messages.getString("DSUtils.invalid.time.format"));
        }

        return date;
    }

    public static GregorianCalendar parseShortTime(String time) {

        GregorianCalendar date         = new GregorianCalendar();
        int               index        = 0;
        int               colonCounter = 0;
        int               ones         = 0;
        int               minutes      = 0;
        int               hours        = 0;

        // Spaces are ignored anywhere. Each side of the colon holds at most two digits, and
        // exactly one colon is needed. For example, " 9:05" gives 9 hours and 5 minutes.
        while (index < time.length()) {

            // we expect at most two digits for the hours
            // and two digits for the minutes
            if (ones > 2) {
                throw new InvalidParameterException(Messages.getString("DSUtils.invalid.short.time.format"));
            } else if (colonCounter > 1) {
                throw new InvalidParameterException(Messages.getString("DSUtils.invalid.short.time.format"));
            }

            switch (time.charAt(index)) {
                case '0' :
                    if (colonCounter == 0) {
                        hours *= 10;
                    } else if (colonCounter == 1) {
                        minutes *= 10;
                    }

                    ones++;

                    break;

                case '1' :
                    if (colonCounter == 0) {
                        hours *= 10;
                        hours += 1;
                    } else if (colonCounter == 1) {
                        minutes *= 10;
                        minutes += 1;
                    }

                    ones++;

                    break;

                case '2' :
                    if (colonCounter == 0) {
                        hours *= 10;
                        hours += 2;
                    } else if (colonCounter == 1) {
                        minutes *= 10;
                        minutes += 2;
                    }

                    ones++;

                    break;

                case '3' :
                    if (colonCounter == 0) {
                        hours *= 10;
                        hours += 3;
                    } else if (colonCounter == 1) {
                        minutes *= 10;
                        minutes += 3;
                    }

                    ones++;

                    break;

                case '4' :
                    if (colonCounter == 0) {
                        hours *= 10;
                        hours += 4;
                    } else if (colonCounter == 1) {
                        minutes *= 10;
                        minutes += 4;
                    }

                    ones++;

                    break;

                case '5' :
                    if (colonCounter == 0) {
                        hours *= 10;
                        hours += 5;
                    } else if (colonCounter == 1) {
                        minutes *= 10;
                        minutes += 5;
                    }

                    ones++;

                    break;

                case '6' :
                    if (colonCounter == 0) {
                        hours *= 10;
                        hours += 6;
                    } else if (colonCounter == 1) {
                        minutes *= 10;
                        minutes += 6;
                    }

                    ones++;

                    break;

                case '7' :
                    if (colonCounter == 0) {
                        hours *= 10;
                        hours += 7;
                    } else if (colonCounter == 1) {
                        minutes *= 10;
                        minutes += 7;
                    }

                    ones++;

                    break;

                case '8' :
                    if (colonCounter == 0) {
                        hours *= 10;
                        hours += 8;
                    } else if (colonCounter == 1) {
                        minutes *= 10;
                        minutes += 8;
                    }

                    ones++;

                    break;

                case '9' :
                    if (colonCounter == 0) {
                        hours *= 10;
                        hours += 9;
                    } else if (colonCounter == 1) {
                        minutes *= 10;
                        minutes += 9;
                    }

                    ones++;

                    break;

                case ':' :
                    ones = 0;
                    colonCounter++;

                    break;

                case ' ' : break;

                default :
                    throw new InvalidParameterException(Messages.getString("DSUtils.invalid.short.time.format"));
            }

            index++;
        }

        // No colon, such as "905", or two colons are both rejected here.
        if (colonCounter != 1) {
            throw new InvalidParameterException(Messages.getString("DSUtils.invalid.short.time.format"));
        }

        if (hours > 23) {
            throw new InvalidParameterException(Messages.getString("DSUtils.hour.must.be.lower.than.24"));
        }

        if (minutes > 59) {
            throw new InvalidParameterException(Messages.getString("DSUtils.minute.must.be.lower.than.60"));
        }

        date.set(Calendar.DAY_OF_YEAR, 1);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.add(Calendar.HOUR_OF_DAY, hours);
        date.add(Calendar.MINUTE, minutes);

        // hour 24 moves to the next day
        if (hours == 24) {
            date.set(Calendar.DAY_OF_YEAR, 2);
        }

        return date;
    }

    /**
     * Checks whether given string conforms to the given
     * pattern. '?' represents any character, '*' represents any
     * number (including 0) of any characters.
     *
     * @param name  file name to test
     * @param pattern    pattern, can include '?' and '*'
     *
     * @return      true if a file matches, false otherwise
     */
    private static boolean matchWildcardsAt(String name, int namePos, String pattern, int patternPos, boolean caseSensitive) {

        // if the name is empty, it is equal only to an empty pattern or to '*'
        if (namePos >= name.length()) {
            for (int i = patternPos; i < pattern.length(); i++) {
                if (pattern.charAt(i) != '*') {
                    return false;
                }
            }

            return true;
        }

        // non-empty string don't match an empty pattern
        if (patternPos >= pattern.length()) {
            return false;
        }

        // walk through the string and the pattern
        while ((namePos < name.length()) && (patternPos < pattern.length())) {
            switch (pattern.charAt(patternPos)) {
                case '?' : break;
                case '*' : {
                    boolean match = false;

                    // '*' may stand for any number of the remaining characters
                    for (int i = namePos; i <= name.length(); i++) {
                        // The loop runs up to and including name.length(), so '*' may also match
                        // an empty remainder. For example, "ab" against "ab*" tries the position
                        // after 'b'.
                        match = match || matchWildcardsAt(name, i, pattern, patternPos + 1, caseSensitive);
                    }

                    return match;
                }

                default : {

                    if (caseSensitive) {
                        if (pattern.charAt(patternPos) != name.charAt(namePos)) {
                            return false;
                        }
                    } else {
                        if (Character.toUpperCase(pattern.charAt(patternPos)) != Character.toUpperCase(name.charAt(namePos))) {
                            return false;
                        }
                    }
                }
            }

            namePos++;
            patternPos++;
        }

        // the name is used up, the rest of the pattern must be stars
        if (namePos >= name.length()) {
            for (int i = patternPos; i < pattern.length(); i++) {
                if (pattern.charAt(i) != '*') {
                    return false;
                }
            }

            return true;
        }

        // the pattern is used up before the name
        if (patternPos >= pattern.length()) {
            return false;
        }

        return true;
    }


    /**
     * Checks whether given name conforms to the given pattern. '?' represents
     * any character, '*' represents any amount of any characters.
     *
     * @param name  file name to test
     * @param pattern    pattern, can include '?' and '*'
     *
     * @return      true if a file matches, false otherwise
     */
    public static boolean matchesWildcard(String name, String pattern, boolean caseSensitive) {

        return matchWildcardsAt(name, 0, pattern, 0, caseSensitive);
    }


    /**
     * Equalizes widths of all JLabels given in labels so that they match the longest label.
     *
     * @param labels    array of {@link JLabel}s to equalize widths for, this method will
     *                  try to equalize all labels' sizes to match the longest one
     */
    public static void equalizeLabelWidths(JLabel[] labels) {
        if (labels.length < 2) {
            return;
        }

        // Only the width is equalized, and each label keeps its own preferred height.
        double[] lengths = new double[labels.length];
        double   max;

        for (int i = 0; i < labels.length; i++) {

            // measure the label
            lengths[i] = labels[i].getPreferredSize().getWidth();

        }

        max = lengths[0];

        for (int i = 1; i < labels.length; i++) {

            // find the widest label
            if (max < lengths[i]) {
                max = lengths[i];
            }
        }

        for (int i = 0; i < labels.length; i++) {
            Dimension size = labels[i].getPreferredSize();

            size.width = (int) max;

            labels[i].setPreferredSize(size);
            labels[i].setMinimumSize(size);
            labels[i].setSize(size);
        }
    }

    /**
     * Equalizes widths of all buttons in the given array so that they match the longest buttons.
     *
     * @param buttons   array of {@link AbstractButton}s to equalize widths for, this method will
     *                  try to equalize all buttons' sizes to match the longest (i.e. with most
     *                  characters)
     */
    public static void equalizeButtonSizes(AbstractButton[] buttons) {
        if (buttons.length < 2) {
            return;
        }

        // The first button must already be displayable, because getGraphics returns null before
        // that.
        FontRenderContext frc = ((Graphics2D) buttons[0].getGraphics()).getFontRenderContext();

        equalizeButtonSizesWithFont(buttons, buttons[0].getFont(), frc);
    }

    /**
     * Equalizes button sizes of buttons in given array given the given font.
     *
     * @param buttons       array of buttons to reorganize their size and gap
     * @param font          the font to use as a base font for calculations
     * @param frc           the render context used to measure the texts
     */
    public static void equalizeButtonSizesWithFont(AbstractButton[] buttons, Font font, FontRenderContext frc) {
        if (buttons.length == 0) {
            return;
        }

        double[]  lengths   = new double[buttons.length];
        double    max       = 0;
        int       maxIndex  = 0;
        Dimension maxSize   = new Dimension(100, 20);

        for (int i = 0; i < buttons.length; i++) {

            // measure the button
            lengths[i] = font.getStringBounds(buttons[i].getText(), frc).getWidth();

            // determine whether this button is longer
            if (max < lengths[i]) {
                max      = lengths[i];
                maxIndex = i;
                // The size of the button with the widest text becomes the size of every button.
                maxSize  = buttons[i].getSize();
            }
        }

        for (int i = 0; i < buttons.length; i++) {

            // determine new gap - to be in the middle of difference between this
            // and the longest button, we have to increase 'gap' by half of difference
            double gap = buttons[maxIndex].getIconTextGap() + (max - lengths[i]) / 2 ;

            // set the new gap
            buttons[i].setIconTextGap((int) gap);

            // half of the width difference to the longest button
            int extWidth =  (int) ((max - lengths[i]) / 2);

            // set the new margin by shifting the right margin by the difference between widths
            Insets insets = buttons[maxIndex].getMargin();
            // The margin comes from the widest button and is widened by half the text-width
            // difference. For example, with a difference of 30, the right margin grows by 15 and
            // then shrinks by 1.
            insets.right += extWidth;

            // set the 'normal' margin so that it will fit (the width of the longest button
            // has to fit too)
            if (insets.right > 1) {
                insets.right--;
            }

            buttons[i].setMargin(insets);

            // if we have a valid size, use it
            if (maxSize.width > 0 && maxSize.height > 0) {
                buttons[i].setPreferredSize(maxSize);
                buttons[i].setSize(maxSize);
            }
        }
    }

    /**
     * Checks whether given string conforms to the given pattern, where '?' represents
     * any character and '*' represents any sequence of characters (including no characters at all).
     *
     * @param strName           file name to test
     * @param strPattern        pattern, can include '?' and '*'
     *
     * @return                                                      true if the name matches the pattern, false otherwise
     */
    private static boolean matchWildcards(String strName, String strPattern, int iName, int iPattern, boolean caseSensitive) {

        // go through all the characters
        while ((iName < strName.length()) && (iPattern < strPattern.length())) {
            boolean foundStar = false;

            // Stars are honoured in the name as well as in the pattern, so two patterns can be
            // compared with each other. For example, "*.txt" against "a*" tries every split.
            if (strName.charAt(iName) == '*') {
                for (int i = iPattern; i <= strPattern.length(); i++) {
                    if (matchWildcards(strName, strPattern, iName + 1, i, caseSensitive)) {
                        return true;
                    }
                }

                // tried everything, haven't found a match
                foundStar = true;
            }

            if (strPattern.charAt(iPattern) == '*') {
                for (int i = iName; i <= strName.length(); i++) {
                    if (matchWildcards(strName, strPattern, i, iPattern + 1, caseSensitive)) {
                        return true;
                    }
                }

                // tried everything, haven't found a match
                foundStar = true;
            }

            // Once a star has tried every split without success, no other alignment can match.
            if (foundStar) {
                return false;
            }

            // no star, we have to deal with the wild cards
            if (strName.charAt(iName) == '?') {
                iName++;
                iPattern++;
            }
            else {
                if (strPattern.charAt(iPattern) == '?') {
                    iName++;
                    iPattern++;
                }
                else {
                    if (caseSensitive) {
                        if (strName.charAt(iName) == strPattern.charAt(iPattern)) {
                            iName++;
                            iPattern++;
                        }
                        else {
                            // the characters differ
                            return false;
                        }
                    }
                    // if non case sensitive comparison, simply convert both characters to upper case and compare after that
                    else {
                        if (Character.toUpperCase(strName.charAt(iName)) == Character.toUpperCase(strPattern.charAt(iPattern))) {
                            iName++;
                            iPattern++;
                        }
                        else {
                            // the characters differ
                            return false;
                        }
                    }
                }
            }
        }

        // if the name is longer than the pattern, but the last characters are stars,
        // we can still match the strings
        for (int i = iName; i < strName.length(); i++) {
            if (strName.charAt(i) != '*') {
                return false;
            }
        }

        // if the pattern is longer than the name, but the last characters are stars,
        // we can still match the strings
        for (int i = iPattern; i < strPattern.length(); i++) {
            if (strPattern.charAt(i) != '*') {
                return false;
            }
        }

        return true;
    }


    /**
     * Checks whether given file name conforms to the given pattern.
     * One difference here is that '*.*' is treated as '*'.
     *
     * @param strName  file name to test
     * @param strPattern        pattern, can include '?' and '*'
     *
     * @return      true if a file matches, false otherwise
     */
    public static boolean matchesFileName(String strName, String strPattern, boolean caseSensitive) {

        // *.* matches like *
        if (strName.compareTo("*.*") == 0) {
            strName = "*";
        }

        if (strPattern.compareTo("*.*") == 0) {
            strPattern = "*";
        }

        return matchWildcards(strName, strPattern, 0, 0, caseSensitive);
    }

    /**
     * Checks whether passed <code>ipAddress</code> is a valid IP address.
     *
     * @param ipAddress         IP address to check.
     * @return                                                      true if IP is valid, false otherwise.
     */
    public static boolean isValidIpAddress(String ipAddress) {

        int count = 0;

        try {

            // at first, let's make sure that there are at most 3 dots
            for (int i = 0; i < ipAddress.length(); i++) {

                if (ipAddress.charAt(i) == '.') {
                    count++;
                }
            }

            // StringTokenizer drops empty tokens, so "1..2.3" yields only three tokens. That
            // address is then rejected by the count == 4 check, not by the length check.
            if (count > 3) {
                return false;
            }

            StringTokenizer st = new StringTokenizer(ipAddress, ".");

            // let's make sure there can be at most 4 tokens
            count = 0;

            int     tokenValue = 0;
            String  token      = "";

            while (st.hasMoreTokens()) {
                count++;

                if (count > 4) {
                    return false;
                }

                token = st.nextToken();

                // length of 0
                if (token.length() == 0) {
                    return false;
                }

                // length of longer than 3
                if (token.length() > 3) {
                    return false;
                }

                // let's make sure it is a valid number

                tokenValue = Integer.parseInt(token);

                if (tokenValue < 0 || tokenValue > 255) {
                    return false;
                }
            }
        }
        catch (Exception e) {

            // probably not a valid IP then
            return false;
        }

        // make sure there are 4 tokens
        if (count == 4) {
            return true;
        }

        return false;
    }

    /**
     * Checks whether passed <code>host</code> is a valid host name or IP address.
     *
     * @param host              IP address or a host name to check
     * @return                                                      true if IP address or host name is valid, false otherwise.
     */
    public static boolean isValidHost(String host) {

        boolean valid = false;

        if (isValidIpAddress(host)) {
            valid = true;
        } else if (isValidHostName(host)) {
            valid = true;
        }

        return valid;
    }

    /**
     * Checks whether passed <code>host</code> is a valid host name.
     *
     * @param host              host name to check
     * @return                                                      true if host name is valid, false otherwise.
     */
    public static boolean isValidHostName(String host) {
        // This checks only the length, from 1 to 254 characters. Any non-empty string of that
        // length counts as a host name.
        if (host.length() == 0) {
            return false;
        }

        if (host.length() > 254) {
            return false;
        }

        return true;
    }

    /**
     * Validates that from/to date entered by the user are valid, and that the to date
     * is later or equal than the from date.
     *
     * @param parent     component used to show an error message; if null, false is returned
     * @param dtFromDate from date; if null, false is returned
     * @param dtToDate   to date; if null, false is returned
     *
     * @return               true if both dates are valid and the from date is equal or prior to the to date
     */
    public static boolean validateDateRange(Component parent, DateField2 dtFromDate, DateField2 dtToDate) {
        if (parent == null) {
            return false;
        }

        if (dtFromDate == null || dtToDate == null) {
            return false;
        }

        // The range test below uses getDate even when a field is invalid. The messages are shown
        // only on parent, and only the first problem found is shown.
        boolean fromValid = dtFromDate.isValidDate() && dtToDate.isValidDate();
        boolean toBeforeFrom = dtFromDate.getDate().after(dtToDate.getDate());

        if (!fromValid) {
            Dialogs.showMessage(parent, Messages.getString("common.warning.invalid.date"));
        } else if (toBeforeFrom) {
            Dialogs.showMessage(parent, Messages.getString("common.warning.todate.cannot.before.fromdate"));
        }

        return fromValid && !toBeforeFrom;
    }

    /**
     * Iterates through all child components of the given container and assigns mnemonics to all buttons and labels.
     *
     * @param topContainer      the top container starting with the frame container
     * @return                  true if every button and label without a mnemonic got one
     */
    public static boolean assignMnemonics(Container topContainer) {
        char[] skipMnemonic = {' ', '.', ':', ';'};
        Container container = topContainer;

        BitSet assignedMnemonics = new BitSet();

        // these characters are never used as mnemonics
        for (int j = 0; j < skipMnemonic.length; j++) {
            // The skip characters all have no numeric value and so map to the shared key 999.
            // Marking that slot keeps every punctuation character and space out of mnemonic use.
            assignedMnemonics.set(mnemonicKey(skipMnemonic[j]));
        }

        assignedMnemonics.set(mnemonicKey(' '));
        assignedMnemonics.set(mnemonicKey('.'));
        assignedMnemonics.set(mnemonicKey(':'));
        assignedMnemonics.set(mnemonicKey(';'));

        return assignMnemonicsTo(container, assignedMnemonics);
    }

    private static boolean assignMnemonicsTo(Container topConatainer, BitSet assigned) {
        Container container = topConatainer;
        boolean success     = true;

        ArrayList buttons   = new ArrayList();
        collectButtons(container, buttons);

        ArrayList labels = new ArrayList();

        collectLabels(container, labels);

        // Existing mnemonics are recorded before any new one is picked, so a new mnemonic can
        // never duplicate one that was set by hand.
        for (int i = 0; i < buttons.size(); i++) {
            AbstractButton r = (AbstractButton) buttons.get(i);

            // check if this button is already assigned a mnemonic
            if (r.getMnemonic() != 0) {

                // take this mnemonic as already assigned
                assigned.set(mnemonicKeyFromCode(r.getMnemonic()));
            }
        }

        for (int i = 0; i < labels.size(); i++) {
            JLabel r = (JLabel) labels.get(i);

            // check if this label is already assigned a mnemonic
            if (r.getDisplayedMnemonic() != 0) {

                // take this mnemonic as already assigned
                assigned.set(mnemonicKeyFromCode(r.getDisplayedMnemonic()));
            }
        }

        for (int i = 0; i < buttons.size(); i++) {
            AbstractButton r = (AbstractButton) buttons.get(i);

            // check if this is not just a "..." button and if it doesn't have a mnemonic yet
            if (r.getText().compareTo("...") != 0) {
                if (r.getMnemonic() == 0) {
                    success &= assignButtonMnemonic(r, assigned);
                }

                // if this button is a menu button, assign the mnemonics of its menu items
                if (r instanceof JMenu) {

                    // Each menu gets its own copy of the keys taken so far. Its items must avoid
                    // the letters of the enclosing level, but what they claim must not be taken
                    // away from the sibling buttons that come next.
                    BitSet menuAssigned = new BitSet();

                    menuAssigned.clear();
                    menuAssigned.or(assigned);

                    assignMnemonicsTo((Container) r, menuAssigned);
                }
            }
        }

        for (int i = 0; i < labels.size(); i++) {
            JLabel r = (JLabel) labels.get(i);

            // check if this label is already assigned a mnemonic
            if (r.getDisplayedMnemonic() == 0) {
                success &= assignLabelMnemonic(r, assigned);
            }
        }

        return success;
    }

    private static int mnemonicKey(char c) {
        // Character.getNumericValue gives 10 to 35 for the letters A to Z and 0 to 9 for digits,
        // so 'a' becomes 'A', then 10, then key 1010. Every character with no numeric value, such
        // as space, '.', ':' or ';', gets -1 and therefore the single key 999. This means all
        // punctuation shares one slot in the BitSet.
        return 1000 + Character.getNumericValue(Character.toUpperCase(c));
    }

    private static int mnemonicKeyFromCode(int code) {
        // Uses the same mapping as mnemonicKey, so a mnemonic already stored as a key code lands
        // in the same slot as its character. For example, code 'B' gives 1011, the same key as
        // 'b'.
        return 1000 + Character.getNumericValue(Character.toUpperCase((char) code));
    }

    private static boolean assignLabelMnemonic(JLabel l, BitSet assigned) {

        // Takes the first character of the text whose key is still free. When every character's
        // key is taken, nothing is set and false is returned.
        for (int i = 0; i < l.getText().length(); i++) {
            char ch = l.getText().charAt(i);

            if (!assigned.get(mnemonicKey(ch))) {
                assigned.set(mnemonicKey(ch));
                l.setDisplayedMnemonic(ch);

                return true;
            }
        }

        return false;
    }

    private static boolean assignButtonMnemonic(AbstractButton b, BitSet assigned) {

        // Uses the same first-free-character rule as the labels. A false result makes
        // assignMnemonicsTo report that not every button got a mnemonic.
        for (int i = 0; i < b.getText().length(); i++) {
            char ch = b.getText().charAt(i);

            if (!assigned.get(mnemonicKey(ch))) {
                assigned.set(mnemonicKey(ch));
                b.setMnemonic(ch);

                return true;
            }
        }

        return false;
    }

    /**
     * Finds all children components of the given container, returns them as an array
     * of Components.
     */
    private static Component[] getChildComponents(Container container) {
        // JMenuBar and JMenu are asked through their menu methods, so menu items held in the popup
        // are reached as well.
        Component[] children = null;

        // menu bars and menus give their items through the menu methods
        if (container instanceof JMenuBar) {
            JMenuBar m = (JMenuBar) container;

            children = new Component[m.getMenuCount()];
            int count = 0;

            for (int i = 0; i < m.getMenuCount(); i++) {
                children[count++] = m.getMenu(i);
            }
        }
        // check if it is a JMenu
        else if (container instanceof JMenu) {
            JMenu m = (JMenu) container;
            children = new Component[m.getMenuComponentCount()];
            int count = 0;

            for (int i = 0; i < m.getMenuComponentCount(); i++) {
                children[count++] = m.getMenuComponent(i);
            }
        } else    {children = container.getComponents();}

        return children;
    }

    private static void collectLabels(Container container, ArrayList labels) {
        Component[] children = getChildComponents(container);

        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JLabel) {
                JLabel l = (JLabel) children[i];

                // Only labels tied to a component through setLabelFor are collected, since only
                // those can pass focus with a mnemonic.
                if (l.getLabelFor() != null) {    // the label must have an attached component
                    labels.add(children[i]);
                }
            } else if (children[i] instanceof Component) {
                collectLabels((Container) children[i], labels);
            }
        }
    }

    private static void collectButtons(Container container, ArrayList buttons) {
        Component[] children = getChildComponents(container);

        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton) {
                buttons.add(children[i]);
            } else if (children[i] instanceof Component) {
                collectButtons((Container) children[i], buttons);
            }
        }
    }

    /**
     * Displays a JPopupMenu on screen at the specified coordinates.
     * The points are relative to the source Compontent. Ensures that the entire menu is visible,
     * and that it is not far away from the actual mouse pointer coordinates.
     *
     * @param source            the Component or its descendant on which to display the popup menu
     * @param popup             the popup menu to display
     * @param x                         the x coordinate relative to the source Component
     * @param y                         the y coordinate relative to the source Component
     */
    public static void showPopupMenu(Component source, final JPopupMenu popup, int x, int y) {

        // The source must lie inside a window, because win is dereferenced right away.
        Window win = SwingUtilities.getWindowAncestor(source);

        Point pt   = SwingUtilities.convertPoint(source, x, y, win);
        pt.x       += win.getX();
        pt.y       += win.getY();

        int newY   = y;
        int newX   = x;

        int height = popup.getPreferredSize().height;
        int width  = popup.getPreferredSize().width;
        // The space left below the popup after the margin. For example, on a screen 1080 high,
        // with pt.y 900 and a popup height of 200, extraY is 1080 - (900 + 200 + 50) = -70, so the
        // menu is raised by 70.
        int extraY = (int) (screenBounds.getHeight() - (pt.y + height + GuiUtils.popupMargin));

        if (extraY < 0) {
            newY += extraY;
        }

        // Near the right edge the menu opens to the left of the pointer instead of to the right.
        if (screenBounds.getWidth() < (pt.x + width)) {
            newX -= width;
        }

        // re-compute again (after the previous adjustment)
        pt = SwingUtilities.convertPoint(source, newX, newY, win);

        // A popup that would start within popupMargin of the window top is moved up by the margin.
        if (pt.y > 0 && pt.y < GuiUtils.popupMargin) {
            newY -= GuiUtils.popupMargin;
        }

        MnemonicSupport.applyMnemonics(popup);

        popup.show(source, newX, newY);
    }

    /**
     * Adds a component listener created for the given component.
     */
    public static void addRecenterListener(Component comp) {
        comp.addComponentListener(new EClosure(comp));
    }

    /**
     * Collect all enabled and visible fields for the given top parent component recursively.
     *
     * @param c             the top level parent component
     * @param fields        the list to store found fields in
     */
    private static void collectEnabledFields(Component c, ArrayList fields) {
        // Only NumericSpinner fields are collected, and nothing below a spinner is searched.
        // Hidden or disabled spinners are skipped.
        if (c instanceof NumericSpinner) {
            if (c.isVisible() && c.isEnabled()) {
                fields.add(c);
            }

            return;
        } else if (c instanceof Container) {
            Container child = (Container) c;

            for (int i = 0; i < child.getComponentCount(); i++) {
                collectEnabledFields(child.getComponent(i), fields);
            }
        } else {
            return;
        }
    }

    /**
     * Checks whether the component is fully visible (including its parent container), and therefore
     * can be used to display an error message for it.
     */
    public static boolean isShowingInHierarchy(Component comp) {
        // A component counts as showing when it and every ancestor are visible. The one exception
        // is a hidden container that sits directly in a JTabbedPane, which is only an unselected
        // tab that can be brought forward.
        if (!comp.isVisible()) {
            return false;
        }

        Component parent = comp.getParent();

        while (parent != null) {
            if (parent.isVisible()) {

                // hierarchy is OK showing
                parent = parent.getParent();
            } else {

                // check if this container is a JTabbedPane
                parent = parent.getParent();

                // A hidden tab page is passed over so that selectTabFor can reveal it. Any other
                // hidden ancestor makes the component count as not showing.
                if (parent != null && parent instanceof JTabbedPane) {
                    continue;
                } else {return false;}
            }
        }

        if (parent == null) {
            return true;
        } else {
            return parent.isVisible();
        }
    }

    /**
     * A simple helper method allowing a user to select which tab of the tabbed pane
     * is visible given a component.
     *
     * @param comp      the component whose tab is to be selected
     */
    public static void selectTabFor(Component comp) {
        Component parent = comp;

        // Walks up until it finds the child that sits directly in a JTabbedPane, and selects that
        // child. Only the innermost tabbed pane is switched.
        while (parent != null) {
            if (parent.getParent() instanceof JTabbedPane) {
                JTabbedPane pane = (JTabbedPane) parent.getParent();

                pane.setSelectedComponent(parent);
                return;
            }

            parent = parent.getParent();
        }
    }

    public static boolean validateInputs(Component parent) {
        return validateRanges(parent, true);
    }

    /**
     * Checks if all field's values under the given parent fit their respective range.
     * If they don't, a warning is displayed.
     *
     * @param parent            the larges parent container that will be used to check all the fields under
     * @param warn              if true, a message dialog is displayed when a field is out of range.
     *
     * @return                                                      true if all fields are valid to fit within their ranges, false otherwise
     */
    public static boolean validateRanges(Component parent, boolean warn) {
        ArrayList fields = new ArrayList();

        collectEnabledFields(parent, fields);

        if (fields.isEmpty()) {
            return true;
        }

        for (int i = 0; i < fields.size(); i++) {
            NumericSpinner f = (NumericSpinner) fields.get(i);

            // Stops at the first invalid field that is showing. Invalid fields that can't be seen
            // are ignored, so the method may still return true.
            if (!f.isValueValid() && isShowingInHierarchy(f)) {
                selectTabFor(f);

                // find the nearest parent of type Frame or Dialog
                Component topParent = parent;

                // The message is shown over the enclosing Frame or Dialog. If there is none, it
                // falls back to the given parent.
                while (topParent != null) {
                    if ((topParent instanceof Frame) || (topParent instanceof Dialog)) {
                        break;
                    }

                    topParent = topParent.getParent();
                }

                // we failed to find the parent
                if (topParent == null) {
                    topParent = parent;
                }

                if (warn) {
                    // Spinners with zero decimals show whole-number bounds, cast to long. For
                    // example, a range of 1.0 to 500.0 is shown as "1" to "500".
                    if (f.getDecimals() == 0) {
                        Dialogs.showMessage(
                                topParent,
                                Messages.format(
                                        "Please_enter_interger_range",
                                        NumberFormats.getNumberFormat().format((long) f.getMinimum()),
                                        NumberFormats.getNumberFormat().format((long) f.getMaximum())
                                )
                        );
                    } else {
                        Dialogs.showMessage(
                                topParent,
                                Messages.format(
                                        "Please_enter_range",
                                        NumberFormats.getNumberFormat().format(f.getMinimum()),
                                        NumberFormats.getNumberFormat().format(f.getMaximum())
                                )
                        );
                    }
                }

                f.requestFocus();
                // Focus and selection go back to the offending field, so the user can retype the
                // value at once.
                f.selectFrom(0);
                return false;
            }
        }

        return true;
    }

    public static void addTreeListeners(JTree tree, Component model) {
        tree.addTreeWillExpandListener(new EClosure2(model));
        tree.addTreeExpansionListener(new EClosure3(model));
    }

    public static Component getFrameOrDialog(Component comp) {
        Component parent = comp;

        while (parent != null) {
            if (parent instanceof Frame) {
                return parent;
            } else if (parent instanceof Dialog) {
                return parent;
            }

            parent = parent.getParent();
        }

        // we have not found any parent frame or dialog
        return null;
    }

    public static String getComputerLabel(String computer) {
        // The local name and address are looked up once and cached. If the lookup fails, both stay
        // null and the lookup is tried again on the next call.
        if (localHostName == null) {
            try {
                localHostName    = InetAddress.getLocalHost().getHostName();
                localHostAddress = InetAddress.getLocalHost().getHostAddress();
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        }

        if (computer.equalsIgnoreCase(localHostName) || computer.equals(localHostAddress)) {
            return Messages.getString("common.my.computer");
        } else if (computer.equalsIgnoreCase("\\\\" + localHostName) || computer.equals("\\\\" + localHostAddress)) {
            return Messages.getString("common.my.computer");
        } else {
            return Messages.getString("common.dsclient.computer");
        }
    }

    /**
     * Parses the given version string and fills in the given parts array
     * with major, minor, review and build numbers, padding with zeros if
     * necessary.
     *
     * @param   version the version string (i.e. 2.7)
     * @param   parts           will contain the parsed (converted to numbers) version (i.e. {2, 7, 0, 0} for v2.7)
     */
    public static void parseVersionParts(String version, int[] parts) {
        // The parts are reset to zeros first, so missing parts read as 0. For example, "2.7" gives
        // {2, 7, 0, 0}.
        parts[0]           = parts[1] = parts[2] = parts[3] = 0;

        int i              = 0;
        int part           = 0;

        int lastPartEndPos = 0;
        int currPartEndPos = 0;

        // iterate through all characters in the string
        try {
            while (i < version.length()) {

                // if we have a dot, copy the number
                if (version.charAt(i) == '.') {
                    currPartEndPos = i;

                    String strTempPart = version.substring(lastPartEndPos, currPartEndPos);

                    lastPartEndPos = currPartEndPos + 1;

                    // parse the integer value out of it
                    parts[part] = new Integer((strTempPart)).intValue();

                    part++;
                }

                i++;
            }

            // the remainder is all version part
            String strTempPart = version.substring(lastPartEndPos);

            // parse the integer value out of it
            parts[part] = new Integer((strTempPart)).intValue();
        }
        catch (NumberFormatException e) {
            return;
        }
    }

    /**
     * Compares two versions in the format Major.Minor.Review.Build.
     *
     * @param version1          first version string (i.e. 2.7)
     * @param version2          second version string (i.e. 2.7.0.0)
     *
     * @return           1 if first is greater than the second, 0 if equal, -1 if second greater than the first
     */
    public static int compareVersions(String version1, String version2) {
        int[] parts1 = {0, 0, 0, 0};
        int[] parts2 = {0, 0, 0, 0};

        parseVersionParts(version1, parts1);
        parseVersionParts(version2, parts2);

        // now compare major, minor, review and build
        for (int i = 0; i < 4; i++) {
            if (parts1[i] > parts2[i]) {
                return 1;
            } else if (parts1[i] < parts2[i]) {
                return -1;
            }
        }

        return 0;
    }

    /**
     * Returns true if the file separator is '/'.
     */
    public static boolean isSlashFileSeparator() {
        return System.getProperty("file.separator").equals("/");
    }

    /**
     * Checks minimum version requirements for the services and the GUI.
     *
     * @param  entry            layer query information
     * @return                  true if the versions fit, false otherwise
     */
    public static boolean checkVersionRequirements(LibraryEntry entry) {
        try {

            // request the services and version information
            PlaceholderRecord packet = new PlaceholderRecord();

            entry.connection.execute(packet, PlaceholderRecord.DEFAULT_FLAGS);

            String minServiceVersion  = Messages.getString("common.failed.to.retrieve");
            String minGUIVersion      = Messages.getString("common.failed.to.retrieve");

            // A non-empty status text in the reply is treated as an error text. It is stored in
            // entry.errorMessage and the check fails.
            if (packet.info.text.length() > 0) {
                entry.errorMessage    = packet.info.text;

                if (entry.showErrors) {
                    Dialogs.showError(entry.parent, packet);
                }

                return false;
            }

            // "WINDOWS" is used when the reply carries no "Platform" pair.
            String platform           = "WINDOWS";

            // A later matching pair overrides an earlier one. Both the service version and the
            // minimum GUI version stay at the "failed to retrieve" text unless a matching key is
            // present.
            for (int i = 0; i < packet.responseItems.size(); i++) {
                StringPair r = (StringPair) packet.responseItems.get(i);

                if (r.key.trim().equalsIgnoreCase(entry.serviceAlias) || r.key.trim().equalsIgnoreCase(entry.serviceName) ||
                        r.key.trim().equalsIgnoreCase(entry.serviceAltAlias)) {
                    minServiceVersion = r.value;
                }

                if (r.key.trim().equalsIgnoreCase("Min. " + entry.minKey) || r.key.trim().equalsIgnoreCase("Min. " + entry.minLabel)) {
                    minGUIVersion = r.value;
                }

                if (r.key.trim().equalsIgnoreCase("Platform")) {
                    platform = r.value;
                }
            }


            // remember the platform of the connection
            entry.connection.getCache().put("PlatformString", platform);

            String minServiceVersionStr;

            // The required service version depends on the platform reported by the services. LINUX
            // and SOLARIS share the unix version. "DARWIN" is compared case-sensitively, unlike
            // the other two.
            if (platform.equalsIgnoreCase("LINUX")) {
                minServiceVersionStr = entry.unixVersion ;
            } else if (platform.equalsIgnoreCase("SOLARIS")) {
                minServiceVersionStr = entry.unixVersion ;
            } else if (platform.equals("DARWIN")) {
                minServiceVersionStr = entry.darwinVersion ;
            } else {
                minServiceVersionStr = entry.windowsVersion;
            }

            if (!entry.checkVersion) {
                return true;
            }

            // the services must have at least the required version
            if (compareVersions(minServiceVersion.trim(), minServiceVersionStr) < 0) {
                String  [] params = new String  [] {
                    entry.minLabel,       entry.serviceName + " (" + platform +
                    ")", minServiceVersionStr, entry.serviceName, entry.componentName, minServiceVersion.trim()
                };
                entry.errorMessage= Messages.format("DSUtils.services.version.too.low", params);

                if (entry.showErrors) {
                    Dialogs.showMessage(entry.parent, entry.errorMessage, JOptionPane.WARNING_MESSAGE);
                }

                return false;
            }

            // The GUI passes when its own version is at least the minimum the services report.
            if (compareVersions(entry.guiVersion.trim(), minGUIVersion) >= 0) {
                return true;
            }

            String  [] params2 = new String  [] {
                entry.serviceName + " (" + platform +
                ")", entry.componentName, entry.minLabel, minGUIVersion, entry.guiVersion
            };
            entry.errorMessage= Messages.format("DSUtils.gui.version.too.low", params2);

            if (entry.showErrors) {
                Dialogs.showMessage(entry.parent, entry.errorMessage, JOptionPane.WARNING_MESSAGE);
            }

            return false;
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        return false;
    }

    /**
     * Sets the default fonts of option pane messages, internal frame titles and text areas.
     */
    public static void applyDefaultFonts() {

        UIDefaults def = UIManager.getDefaults();

        def.put("OptionPane.messageFont", new FontUIResource("Dialog", Font.PLAIN, 12));
        def.put("InternalFrame.titleFont", new FontUIResource("Dialog", Font.PLAIN, 12));

        Font serif = def.getFont("TextArea.font");

        if (serif == null) {
            serif = new FontUIResource("Dialog", Font.PLAIN, 12);
        } else {
            // deriveFont with a float changes only the point size. An int argument would change
            // the style instead.
            serif = serif.deriveFont((float) 12);
        }

        def.put("TextArea.font", serif);
    }

    /*
     * Runs the runnable on the event thread and waits for it,
     * ignoring any exception.
     */
    public static void invokeAndWaitSafely(Runnable r) {
        try {
            // Interruption and exceptions from the runnable are swallowed. This must not be called
            // on the event thread itself, because invokeAndWait throws there.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {}
    }

    public static void invokeLater(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Queues the runnable on the AWT event thread, passing the count
     * along when it is greater than one.
     *
     * @param   r               the thing to do.
     * @param   n               number of times to call invokeLater.
     * If n <= 1, the runnable is simply queued the normal way.
     */
    public static void invokeLaterCounted(Runnable r, int n) {
        // A count of 1 or less simply queues the runnable. Larger counts are handed on together
        // with the runnable.
        if (n <= 1) {
            SwingUtilities.invokeLater(r);
        } else {
            SwingUtilities.invokeLater(new EClosure4(r, n));
        }
    }

    public static PacketIO cloneFields(PacketIO orig) {
        try {
            Class     dsDrive = orig.getClass();
            // The class needs a public no-argument constructor. Only public fields are copied,
            // reference fields are shared rather than copied, and any failure returns null.
            PacketIO  clone = (PacketIO) dsDrive.newInstance();
            Field[]   f       = dsDrive.getFields();

            for (int i = 0; i < f.length; i++) {
                Class ct = f[i].getType();

                if (ct.isPrimitive()) {
                    if (ct == long.class) {
                        f[i].setLong(clone, f[i].getLong(orig));
                    } else if (ct == int.class) {
                        f[i].setInt(clone, f[i].getInt(orig));
                    } else if (ct == short.class) {
                        f[i].setShort(clone, f[i].getShort(orig));
                    } else if (ct == double.class) {
                        f[i].setDouble(clone, f[i].getDouble(orig));
                    } else if (ct == float.class) {
                        f[i].setFloat(clone, f[i].getFloat(orig));
                    } else if (ct == boolean.class) {
                        f[i].setBoolean(clone, f[i].getBoolean(orig));
                    } else if (ct == byte.class) {
                        f[i].setByte(clone, f[i].getByte(orig));
                    } else if (ct == char.class) {
                        f[i].setChar(clone, f[i].getChar(orig));
                    }
                } else {       // Assume an Object
                    f[i].set(clone, f[i].get(orig));
                }
            }

            return clone;
        }
        catch (Exception e) {
            return null;
        }
    }

    public static String getTimeTypeName(int index) {
        String sex = "";

        switch (index) {
            case 1 :
                sex = Messages.getString("constant.timetype.second");
                break;

            case 2 :
                sex = Messages.getString("constant.timetype.minute");
                break;

            case 3 :
                sex = Messages.getString("constant.timetype.hour");
                break;

            case 4 :
                sex = Messages.getString("constant.timetype.day");
                break;

            case 5 :
                sex = Messages.getString("constant.timetype.week");
                break;

            case 6 :
                sex = Messages.getString("constant.timetype.month");
                break;

            case 7 :
                sex = Messages.getString("constant.timetype.year");
                break;
        }

        return sex;
    }

    public static String getTimeTypeAltName(int index) {
        String sex = "";

        switch (index) {
            case 1 :
                sex = Messages.getString("constant.timetype.second");
                break;

            case 2 :
                sex = Messages.getString("constant.timetype.minute");
                break;

            case 3 :
                sex = Messages.getString("constant.timetype.hour");
                break;

            case 4 :
                sex = Messages.getString("constant.timetype.day2");
                break;

            case 5 :
                sex = Messages.getString("constant.timetype.week");
                break;

            case 6 :
                sex = Messages.getString("constant.timetype.month2");
                break;

            case 7 :
                sex = Messages.getString("constant.timetype.year2");
                break;
        }

        return sex;
    }

    /**
     * Scrolls passed table row into view of the passed JScrollPane.
     * @param table                     table that contains row to scroll into view.
     * @param scrollPane                scrollpane to position the table's row in.
     * @param row                       row index to position into view.
     */
    public static void scrollTableRowIntoView(JTable table, JScrollPane scrollPane, int row) {

        // create new rectangle for the row
        Rectangle rect = table.getCellRect(row, 0, true);

        // get visible rectangle rectangle
        Rectangle vis = scrollPane.getViewport().getViewRect();

        // get difference between the rectangles
        rect.y -= (vis.height - rect.height);

        // do the work only if the row lies below the visible area
        if (rect.y <= 0) {
            return;
        }

        // let's set the view at the beginning of the row
        scrollPane.getViewport().setViewPosition(
                new Point(rect.x, rect.y)
        );

        // we have to repaint viewport
        scrollPane.repaint();
    }

    /**
     * Sets the title color of the panel's titled border to the disabled label color and
     * re-applies the border instance in order to make it repaint with that color.
     *
     * Note - the border must already be set on the panel.
     *
     * @param comp      the panel whose titled border is refreshed
     */
    public static void refreshPanelTitleColor(JPanel comp, boolean enabled) {
        Border b = comp.getBorder();

        if (!(b instanceof TitledBorder)) {
            return;
        }

        ((TitledBorder) b).setTitleColor((Color) UIManager.getDefaults().get("Label.disabledForeground"));

        // re-apply the border
        comp.setBorder(null);
        // The border is set to null and then set back, so the panel notices a change and repaints
        // with the new title colour.
        comp.setBorder(b);
    }

    public static Component findComponentOfType(Component root, Class cls) {
        // Depth-first search that returns the first match, including the root itself, or null.
        if (cls.isInstance(root)) {
            return root;
        } else if (root instanceof Container) {
            Container parent = (Container) root;

            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component child = findComponentOfType(parent.getComponent(i), cls);

                if (child != null) {
                    return child;
                }
            }
        }

        return null;
    }

    public static boolean isDateTimeType(int timeType) {
        switch (timeType) {
        case 24:
        case 25:
        case 26:
        case 28:
        case 32:
            return true;
        default:
            return false;
        }
    }

    public static boolean isTimeOnlyType(int timeType) {
        switch (timeType) {
        case 24:
        case 32:
            return true;
        default:
            return false;
        }
    }

    /**
     * The set types whose components are whole application databases (the types the component
     * rename document writes as database restores): the time-only types and type 25.
     */
    public static boolean isApplicationType(int type) {
        return isTimeOnlyType(type) || type == 25;
    }

    public static boolean isMonthOrYearType(int timeType) {
    	switch (timeType) {
    	
	    	case 6:
	    	case 7:
	    	case 16:
	    	case 17:
	    		return true;
	    	default:
	    		return false;
    	}
    }
    
    public static int mapToCalendarField(int timeType) {
        switch (timeType) {
        case 1:
            return 4;
        case 3:
            return 5;
        case 6:
            return 14;
        case 7:
            return 15;
        case 9:
            return 16;
        case 10:
            return 18;
        case 16:
            return 13;
        case 17:
            return 17;
        case 18:
            return 19;
        case 23:
            return 20;
        case 24:
        case 32:
            return 21;
        case 25:
            return 22;
        case 26:
            return 23;
        case 28:
            return 24;
        case 29:
            return 25;
        case 34:
            return 27;
        case 35:
            return 50;
        case 36:
            return 56;
        default:
            return 0;
        }
    }

    public static void updateFieldWidth(NumericSpinner fld) {
        double   value   = fld.getMaximum();
        // Columns follow the grouped text of the maximum, plus one. For example, 10000 is
        // formatted as "10,000", which is 6 characters, so 7 columns are set.
        DecimalFormat df = new DecimalFormat("###,###");
        String         val = df.format(value);

        fld.setColumns(val.length() + 1);
    }

    public static int getPlatformCode() {
        int pl_code = 0;

        // Returns 2 when the separator is not '/', 3 for "Linux" and 4 for "Mac OS X". Any other
        // slash platform returns 0.
        if (isSlashFileSeparator()) {
            String os = System.getProperty("os.name");

            if (os.equals("Linux")) {
                pl_code = 3;
            } else if (os.equals("Mac OS X")) {
                pl_code = 4;
            }
        } else {
            Object r = null;
            pl_code = 2;
        }

        return pl_code;
    }

    /**
     * Gets the encryption name for the given code.
     */
    public static String getEncryptionName(int eCode) {
        String en;

        switch (eCode)
        {

            // Codes 3 to 5 and 6 to 8 give the same names, and code 1 gives an empty name.
            // getEncryptionCode returns only 1, 2, 6, 7 or 8.
            case 2 :
                en = "DES";

                break;

            case 3 :                  // fall through
            case 6 :
                en = "AES128";

                break;

            case 4 :                  // fall through
            case 7 :
                en = "AES192";

                break;

            case 5 :                  // fall through
            case 8 :
                en = "AES256";

                break;

            case 1 :
                en = "";

                break;

            default :
                en = "";

                break;
        }

        return en;
    }

    public static int getEncryptionCode(String enc) {
        // An unknown name returns -1, and the match is case-sensitive.
        if (enc.equals("NONE")) {
            return 1;
        } else if (enc.equals("DES")) {
            return 2;
        } else if (enc.equals("AES128")) {
            return 6;
        } else if (enc.equals("AES192")) {
            return 7;
        } else if (enc.equals("AES256")) {
            return 8;
        } else {
            return -1;
        }
    }

    /**
     * Returns bits 8 to 11 of the given value.
     */
    public static int getBitField8(int field) {
        // For example, 0x1234 gives 2.
        return (field >> 8) & 0xF;
    }

    /**
     * Returns bits 12 to 15 of the given value.
     */
    public static int getBitField12(int field) {
        // For example, 0x1234 gives 1.
        return (field >> 12) & 0xF;
    }

    /**
     * Codes that share an encryption name also share a shift. For example, 3 and 6 both give 16.
     * Unknown codes give 0.
     */
    public static int getShiftForCode(int e) {
        switch (e)
        {

            case 1 :
                return 0;

            case 2 :
                return 8;

            case 3 :                  // fall through
            case 6 :
                return 16;

            case 4 :                  // fall through
            case 7 :
                return 24;

            case 5 :                  // fall through
            case 8 :
                return 32;

            default :
                return 0;
        }
    }

    private static void requestFocusLater(Component c, int current, int target) {
        // Focus is requested right away only when target is greater than current. Otherwise the
        // request is queued on the event thread.
        if (target > current) {
            c.requestFocus();
            return;
        }

        SwingUtilities.invokeLater(new EClosure5(c, current, target));
    }

    public static void requestFocusDelayed(Component c) {
        // Because 1 is not greater than 2, the focus request is always queued and never done at
        // once.
        GuiUtils.requestFocusLater(c, 2, 1);
    }

    public static String escapeHtml(String data)
    {
      StringBuilder buffer = new StringBuilder(Math.max(16, data.length()));
      for (int i = 0; i < data.length(); i++)
      {
          char ch = data.charAt(i);
          // Non-ASCII characters and the four characters " < > & become decimal references. For
          // example, '<' becomes "&#60;" and 'é' becomes "&#233;".
          if (ch > 0x7F || ch == '"' || ch == '<' || ch == '>' || ch == '&')
          {
              buffer.append("&#");
              buffer.append((int) ch);
              buffer.append(';');
          }
          else
          {
              buffer.append(ch);
          }
      }
      return buffer.toString();
    }

    public static String unescapeHtml(String data)
    {
      StringBuilder buffer = new StringBuilder(Math.max(16, data.length()));
      for (int i = 0; i < data.length(); i++)
      {
          char ch = data.charAt(i);
          // Only decimal references of the form "&#digits;" are decoded, so "&#60;" becomes '<'.
          // Named entities, hex forms and references without ';' are copied as they are.
          if (ch == '&' && i + 1 < data.length() && data.charAt(i + 1) == '#')
          {
              StringBuilder ncrBuf = new StringBuilder();
              int j = i + 2;
              while (j < data.length() && data.charAt(j) >= '0' && data.charAt(j) <= '9')
              {
                  ncrBuf.append(data.charAt(j));
                  j++;
              }
              if (ncrBuf.length() > 0 &&
                  j < data.length() && data.charAt(j) == ';')
              {
                  // The number is cast to char, so values above 65535 wrap around.
                  ch = (char) Integer.parseInt(ncrBuf.toString());
                  i = j;
              }
          }
          buffer.append(ch);
      }
      return buffer.toString();
    }

    static void access$000(Component c, int current, int target) {
        requestFocusLater(c, current, target);
    }

}
