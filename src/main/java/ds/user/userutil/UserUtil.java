package ds.user.userutil;

import app.user.UserSession;
import app.user.dialogs.misc.AesStringCodec;
import app.userapi.AccountInfo2;
import app.userapi.AccountRecord5;
import app.userapi.ChatMessage;
import app.userapi.ComponentRecord;
import app.userapi.CountedLongMessage;
import app.userapi.SessionInfo2;
import app.userapi.FlagRecord;
import app.userapi.ProfileRecord5;
import app.userapi.Schedule;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import wire.api.NoopRecord;
import wire.api.PendingDeletions;
import wire.api.SessionInfo;
import wire.api.TransactionRecord;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;

/**
 * Helpers shared by the user GUI: texts for rules, schedules and names, the password encryption
 * of stored values, checks on backup sets and on the service a connection reaches.
 */
public final class UserUtil {

    /** Message keys of the backup policies, in combo order: none, daily, skip, other. */
    public static final String[] backupPolicyKeys = {
        "userutil.UserUtil.PolicyNone",
        "userutil.UserUtil.PolicyDaily",
        "userutil.UserUtil.PolicySkip",
        "userutil.UserUtil.PolicyOther"};

    /** Message keys of the week days, Sunday first. */
    public static final String[] dayNameKeys = {
        "label.Sunday",
        "label.Monday",
        "label.Tuesday",
        "label.Wednesday",
        "label.Thursday",
        "label.Friday",
        "label.Saturday"};

    /** Day-of-month value that stands for the last day. */
    private static final int LAST_DAY = 99;

    // Bits of a backup set's type word (typeFlags).
    private static final long SELF_CONTAINED = 0x1000L;
    private static final long LOCAL_ONLY = 0x400000L;
    private static final long LOCAL_VDR = 0x40000000L;
    private static final long STATISTICAL = 0x800000L;
    private static final long LARGE_ITEMS = 0x2000L;
    private static final long DUMP = 0x4000L;

    /** Platform bit of NetWare systems. */
    private static final long NETWARE = 0x40L;

    /** Certificate sequence of password values. */
    private static final long PASSWORD_SEQUENCE = 2L;

    // File system types of paths.
    private static final long FS_UNKNOWN = 0L;
    private static final long FS_WINDOWS = 1L;
    private static final long FS_NETWORK = 2L;
    private static final long FS_UNIX = 3L;

    private UserUtil() {
    }

    // Names and paths.

    /**
     * Decodes the escapes the service writes for characters it cannot store: "\xHH" and
     * "\\uHHHH". Anything else is kept.
     */
    public static String decodeHexEscapes(String s) {
        if (s == null || s.indexOf('\\') < 0) {
            return s;
        }
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 3 < s.length() && s.charAt(i + 1) == 'x'
                && isHex(s, i + 2, 2)) {
                out.append((char) Integer.parseInt(s.substring(i + 2, i + 4), 16));
                i += 3;
            } else if (c == '\\' && i + 5 < s.length() && s.charAt(i + 1) == 'u'
                && isHex(s, i + 2, 4)) {
                out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static boolean isHex(String s, int start, int count) {
        for (int i = start; i < start + count; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /** Cuts a trailing "{...}" suffix off an escaped name. */
    public static String stripTrailingBrace(String s) {
        if (s == null || !s.endsWith("}")) {
            return s;
        }
        int open = s.lastIndexOf('{');
        return open < 0 ? s : s.substring(0, open);
    }

    /**
     * Escapes the backslashes of a value that goes into a backslash-separated field list.
     */
    public static String normalizeSeparators(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\\", "\\\\");
    }

    /** Empty names: the unnamed entries that sort first and show as plain folders. */
    public static boolean isEmptyName(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * True when the name, with or without a leading "\\", is the computer the service runs on.
     */
    public static boolean isLocalComputerName(String s) {
        if (s == null) {
            return false;
        }
        String name = s.trim();
        while (name.startsWith("\\")) {
            name = name.substring(1);
        }
        if (name.length() == 0) {
            return false;
        }
        return name.equalsIgnoreCase(UserSession.computerName)
            || name.equals(".")
            || name.equalsIgnoreCase("localhost");
    }

    /**
     * The kind of file system a path names: a drive path, a network (UNC) path or a Unix path.
     */
    public static long getFileSystemType(String path) {
        if (path == null) {
            return FS_UNKNOWN;
        }
        String p = path.trim();
        if (p.startsWith("\\\\")) {
            return FS_NETWORK;
        }
        if (p.length() >= 2 && Character.isLetter(p.charAt(0)) && p.charAt(1) == ':') {
            return FS_WINDOWS;
        }
        if (p.startsWith("/")) {
            return FS_UNIX;
        }
        return FS_UNKNOWN;
    }

    /**
     * Compares two names that may hold '*' and '?' wildcards. Bit 1: b matches the pattern a;
     * bit 2: a matches the pattern b; bit 4: both are the same name (case ignored).
     */
    public static int wildcardMatch(String a, String b) {
        if (a == null || b == null) {
            return 0;
        }
        int result = 0;
        if (toPattern(a).matcher(b).matches()) {
            result |= 1;
        }
        if (toPattern(b).matcher(a).matches()) {
            result |= 2;
        }
        if (a.equalsIgnoreCase(b)) {
            result |= 4;
        }
        return result;
    }

    private static Pattern toPattern(String wildcard) {
        StringBuffer regex = new StringBuffer();
        for (int i = 0; i < wildcard.length(); i++) {
            char c = wildcard.charAt(i);
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
    }

    /** The sort value of a set built from the component it backs up. */
    public static String toSortValue(UserProfile2 set, ComponentRecord component) {
        if (component == null || component.description == null) {
            return set.title;
        }
        return component.description.trim();
    }

    // Dates and texts.

    public static String describeDayOfWeek(int day) {
        return Messages.getString(dayNameKeys[((day % 7) + 7) % 7]);
    }

    /** The day of a month, or "Last" for the last-day value and days past 28. */
    public static String describeDayOfMonth(int day) {
        if (day == LAST_DAY || day > 28) {
            return Messages.getString("userutil.UserUtil.Last");
        }
        return String.valueOf(day);
    }

    /** The month's name; months count from 1. */
    public static String describeMonth(int month) {
        String[] names = new DateFormatSymbols().getMonths();
        if (month < 1 || month > 12) {
            return String.valueOf(month);
        }
        return names[month - 1];
    }

    /** A period in days. */
    public static String formatDuration(int days) {
        return Messages.format("userutil.UserUtil.Duration", String.valueOf(days));
    }

    /** Moves the request's send time (seconds) back to the start of its day, local time. */
    public static void startOfDay(ChatMessage message) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(message.sentAt * 1000L);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        message.sentAt = c.getTimeInMillis() / 1000L;
    }

    /** The prefix shown before a regular expression with these flags; none for 0. */
    public static String describeRegexFlags(long flags) {
        if (flags == 0L) {
            return "";
        }
        return Messages.format("userutil.UserUtil.RegexFlags", "0x" + Long.toHexString(flags));
    }

    /**
     * One filter rule: included or excluded, and either a file filter (count 0; offset set means
     * with subdirectories) or a regular expression (offset holds its flags).
     */
    public static String describeFilter(SessionInfo2 rule) {
        String what;
        if (rule.count == 0L) {
            what = rule.offset != 0L
                ? Messages.format("userutil.UserUtil.FilterWithSubdirs", rule.description)
                : rule.description;
        } else {
            what = describeRegexFlags(rule.offset) + rule.description;
        }
        return Messages.format(rule.limit == 1L
            ? "userutil.UserUtil.FilterInclude" : "userutil.UserUtil.FilterExclude", what);
    }

    /** The filter rules of a retention rule, one a line. */
    public static String describeFilters(AccountInfo2 rule) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < rule.responseItems.size(); i++) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(describeFilter((SessionInfo2) rule.responseItems.get(i)));
        }
        return text.toString();
    }

    /** A retention rule: its name (none yet on a new rule) and, when sent, how many detail rules. */
    public static String describeRetention(AccountRecord5 rule, CountedLongMessage details) {
        String name = java.util.Objects.toString(rule.code, "");
        if (details == null) {
            return Messages.format("userutil.UserUtil.Retention", name);
        }
        // the rule's time-based entries and the record's time-push periods; count is the rule's id
        return Messages.format("userutil.UserUtil.RetentionDetails", name,
            String.valueOf(rule.responseItems.size() + details.responseItems.size()));
    }

    /** A schedule: its description and the dates it runs between. */
    public static String describeSchedule(Schedule schedule) {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        String start = schedule.startDate == null || schedule.startDate.getTime() <= 0L ? "" : format.format(schedule.startDate);
        String end = schedule.endDate == null || schedule.endDate.getTime() <= 0L ? "" : format.format(schedule.endDate);
        return Messages.format("userutil.UserUtil.Schedule", schedule.description, start, end);
    }

    /**
     * Shows a path in the pane in the field's font: the part that is kept in bold, followed by
     * the part that is cut off.
     */
    public static void setHtmlMessage(JEditorPane pane, Font font, String kept, String rest) {
        pane.setContentType("text/html");
        pane.setText("<html><body style=\"font-family:" + font.getFamily() + ";font-size:"
            + font.getSize() + "pt\"><b>" + escapeHtml(kept) + "</b>" + escapeHtml(rest)
            + "</body></html>");
    }

    private static String escapeHtml(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A colour that differs from the ones the list holds, for the next chart series. */
    public static Color pickDistinctColor(ArrayList colors) {
        int n = colors.size();
        Color c;
        do {
            float hue = (n * 0.618034f) % 1f;
            c = Color.getHSBColor(hue, 0.65f, 0.9f);
            n++;
        } while (colors.contains(c));
        return c;
    }

    // Stored passwords.

    /** Encrypts a value for storing, in the form AesStringCodec reads back. */
    public static String encrypt(String value) {
        if (value == null) {
            return null;
        }
        return AesStringCodec.encrypt(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(String value) {
        if (value == null) {
            return null;
        }
        byte[] clear = AesStringCodec.decrypt(value);
        return clear == null ? null : new String(clear, StandardCharsets.UTF_8);
    }

    /** Certificate values of the password sequence are encrypted; the others go out as they are. */
    public static String encryptIfRequired(ApiManager api, String path, long sequence, String value) {
        if (sequence == PASSWORD_SEQUENCE) {
            return encrypt(value);
        }
        return value;
    }

    // Backup sets.

    public static boolean isSelfContained(UserProfile2 set) {
        return (set.typeFlags & SELF_CONTAINED) != 0L;
    }

    public static boolean isLocalOnly(UserProfile2 set) {
        return (set.typeFlags & LOCAL_ONLY) != 0L;
    }

    public static boolean isLocalVdr(UserProfile2 set) {
        return (set.typeFlags & LOCAL_VDR) != 0L;
    }

    /** Statistical sets. */
    public static boolean isSpecialNode(UserProfile2 set) {
        return (set.typeFlags & STATISTICAL) != 0L;
    }

    /** Sets that back up single large items (mailboxes, libraries) rather than files. */
    public static boolean isLargeItem(UserProfile2 set) {
        return (set.typeFlags & LARGE_ITEMS) != 0L;
    }

    public static boolean isDumpSupported(UserProfile2 set) {
        return (set.typeFlags & DUMP) != 0L;
    }

    /** A generation whose path starts with '*' stands for a special target. */
    public static boolean isSpecialTarget(ProfileRecord5 record) {
        return record.fullName != null && record.fullName.startsWith("*");
    }

    public static boolean isSpecialTarget(UserProfile2 set) {
        return set.title != null && set.title.startsWith("*");
    }

    /** The NetWare platform bit. */
    public static boolean isNetWare(long flags) {
        return (flags & NETWARE) != 0L;
    }

    /**
     * The same for a platform word held as text (a set's region); a text that is no number has
     * no bits.
     */
    public static boolean isNetWare(String flags) {
        if (flags == null) {
            return false;
        }
        try {
            return isNetWare(Long.parseLong(flags.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Asks the service whether the set's backup is running: a running session (NoopRecord
     * KIND_ZERO) whose flags are the set's createdTicks, but for versions 112 and 138, as
     * SetOptions.hasHostMatch asks; a failed request is shown over parent and counts as no.
     */
    public static boolean isBackupRunning(UserProfile2 set, ApiManager api, Component parent) {
        NoopRecord record = new NoopRecord();
        try {
            api.execute(record, NoopRecord.KIND_ZERO);
            if (Dialogs.showError(parent, record) == 1) {
                return false;
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
        return record.responseItems.stream().anyMatch(o -> ((SessionInfo) o).flags == set.createdTicks
                && ((SessionInfo) o).version != 112L && ((SessionInfo) o).version != 138L);
    }

    /**
     * Checks a new connection to host: the user must have superuser or officer rights there.
     * On failure the reason goes into message and, when interactive, is shown over parent.
     */
    public static boolean checkRights(Component parent, String host, ApiManager api,
                                      boolean interactive, StringBuffer message) {
        String failure = null;
        FlagRecord record = new FlagRecord();
        try {
            api.execute(record, FlagRecord.INFO);
            if (record.info.text.trim().length() > 0) {
                failure = record.info.text;
            } else if ((record.firstValue
                        & (UserSession.ACCESS_FLAG_1 | UserSession.ACCESS_FLAG_2)) == 0L) {
                failure = Messages.format("userutil.UserUtil.NoRights", host);
            }
        } catch (Exception e) {
            failure = String.valueOf(e.getMessage());
        }
        if (failure == null) {
            return true;
        }
        message.append(failure);
        if (interactive) {
            Dialogs.showMessage(parent, failure);
        }
        return false;
    }

    /**
     * The deletions of a set that wait for confirmation on the service (empty when the service
     * cannot be asked).
     */
    public static List<TransactionRecord> listPendingItems(UserProfile2 set, ApiManager api,
                                                           Component parent) {
        PendingDeletions request = new PendingDeletions();
        request.setId = set.createdTicks;
        try {
            api.execute(request, PendingDeletions.LIST);
            Dialogs.showError(parent, request);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return request.responseItems;
    }
}
