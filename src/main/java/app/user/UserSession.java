package app.user;

import java.io.File;

import app.userapi.ChunkRecord;
import app.userapi.FlagRecord;
import app.userapi.UserRecord;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import ds.user.JavaUserAdvanced;
import ds.user.dialogs.config.TestConnectionDialog;
import widgets.beans.IdentityFormatter;
import widgets.beans.TextFieldHost;
import widgets.beans.TrailingSlashFormatter;

/**
 * State of the session with the active service, all static and read everywhere.
 *
 * The main window fills it when a service row is activated: setService, then the row's host, user
 * name, port, protocol, domain and display name, then applyOptions, applyFlags and applySettings
 * with the words the service announced for the row. update asks the service for the user's access
 * word (FlagRecord INFO, kept in flags and in state) and the defaults record (ChunkRecord
 * TYPE_FLAG, returned by getCurrentUser). From that record come the user's number (rank, the id
 * the service's user lists give as rank), the privileges word (offset, the bits the DS tools
 * dialog names: featureFlags) and the defaults the configuration's Defaults and Parameters pages
 * save (schedule total, local storage path salt, compression startTime, kind and mode) and the
 * online count (level), the generations new items get (defaultGeneration).
 * Everything the service has not sent keeps its initial value: zero, false, an empty text or null.
 * The licence and edition answers (licenseFlags, editionFlags, isLicensed, isTrial,
 * isLimitedEdition) are read only from what the service sent.
 *
 * Bits of flags, the access word: ACCESS_FLAG_1 (1) superuser, ACCESS_FLAG_2 (2) officer; a user
 * with neither is read-only. 0x100 marks a limited user.
 *
 * Bits of options, the configuration word the service announces: see the OPT_ constants.
 */
public final class UserSession {

    // Access word bits.
    public static final long ACCESS_FLAG_1 = 1L;
    public static final long ACCESS_FLAG_2 = 2L;
    private static final long LIMITED_USER = 0x100L;

    // Configuration word bits (options).
    private static final long OPT_RESTRICTED = 0x1L;
    private static final long OPT_ADVANCED = 0x2L;
    private static final long OPT_NEW_API = 0x4L;
    private static final long OPT_EMAIL_CHECK = 0x8L;
    private static final long OPT_LOCAL = 0x10L;
    private static final long OPT_VIRTUAL_CENTER = 0x20L;
    private static final long OPT_WINDOWS_DOMAIN = 0x40L;
    private static final long OPT_VDR_DISABLED = 0x80L;
    private static final long OPT_STANDALONE = 0x100L;
    private static final long OPT_SINGLE_USER = 0x200L;
    private static final long OPT_SHORT_MASK = 0x800L;
    private static final long OPT_SERVER = 0x1000L;
    private static final long OPT_NOTEBOOK = 0x2000L;
    private static final long OPT_MOBILE = 0x4000L;
    private static final long OPT_MACHINE_ALLOWED = 0x8000L;
    private static final long OPT_EXTENDED_AUDIT = 0x10000L;
    private static final long OPT_DATE_ONLY = 0x20000L;
    private static final long OPT_COMPACT = 0x40000L;
    private static final long OPT_BLM = 0x80000L;
    private static final long OPT_MONITORING = 0x100000L;
    private static final long OPT_IGNORE_DOMAIN = 0x400000L;
    private static final long OPT_FEATURE = 0x800000L;
    private static final long OPT_ALL_USERS = 0x1000000L;
    private static final long OPT_META_SYMBOL = 0x2000000L;
    private static final long OPT_PRIVATE_KEY = 0x4000000L;
    private static final long OPT_ANONYMOUS = 0x8000000L;

    /** Longest path the service accepts. */
    private static final int MAX_PATH_LENGTH = 260;

    // Fixed texts.
    public static final String DEFAULT_LOGIN = "";
    public static final String DEFAULT_PASSWORD = "";
    public static final String SERVICE_NAME = "LocalSystem";
    public static final String PLACEHOLDER_TEXT = "";
    public static final boolean HIDE_SERVICE_FIELDS = true;
    /** Built-in accounts a service can log on as. */
    public static String[] serviceNames = {
        "LocalSystem", "NT AUTHORITY\\LocalService", "NT AUTHORITY\\NetworkService"};
    public static String everyoneLabel = "Everyone";

    // The main window and the service.
    public static JavaUserAdvanced Application;
    private static ApiManager service;
    private static TestConnectionDialog testConnectionDialog;

    // The active service row.
    public static String computerName = "";
    public static String encodedUserName = "";
    public static int port;
    public static int protocol;
    public static String domain = "";
    public static String displayName = "";
    public static String serverName = "";
    public static String serverAddress = "";
    public static String installPath = "";

    // The session's log-on.
    public static String userName = "";
    /** Encoded as StreamCodec.encodeString does; callers decode it. */
    public static String password = "";
    public static String defaultDomain = "";
    public static String[] domains = new String[0];
    private static String sessionId = "";
    public static long userId;
    public static String defaultCode = "";
    public static String keyword = "";
    public static long clientId;
    public static String clientName = "";
    public static long startTime;
    public static long sessionMode;

    // Words the service sends.
    public static long flags;
    public static long options;
    public static long settings;
    public static long featureFlags;
    public static long features;
    public static long capabilities;
    public static long uiBits;
    public static long licenseFlags;
    public static long editionFlags;
    public static int licenseType;
    public static long cautionPanel;
    public static int restrictionLevel;
    public static int initBackupRestricted;
    public static int continuousSupport;
    public static long defaultCompression;
    public static long maxBackupSets;
    public static int details;
    public static String reserved = "";
    public static boolean extraFeature;
    public static boolean accountFlag;
    public static int oemMode;
    public static int kind;
    public static boolean customersEnabled;
    public static boolean featuresLoaded;
    public static boolean restoreAllowed;
    public static boolean bufferEnabled;
    public static boolean idColumnHidden;
    /** Account type; 115 and 116 are the cloud type. */
    private static int profileType;

    // Defaults for new items.
    public static String defaultPath = "";
    public static long scheduleId;
    public static long defaultFlags;
    public static int defaultPriority;
    public static int defaultItemType;
    public static int defaultOption;
    public static int defaultAction;
    public static int defaultGeneration;
    public static int mode;
    public static String defaultHost = "";
    public static String defaultUser = "";
    public static String defaultName = "";
    public static String defaultExtension = "";
    public static String specialNodePath = "";
    public static String fileName = "";

    /** The last INFO reply; null until the service answered it. */
    public static FlagRecord state;
    private static UserRecord currentUser;

    /** Last directory of the file choosers. */
    public static File lastDirectory;

    private UserSession() {
    }

    /**
     * Makes api the active service; frame, when given, becomes the main window. The session
     * state of the old service is dropped.
     */
    public static void setService(ApiManager api, JavaUserAdvanced frame) {
        service = api;
        if (frame != null) {
            Application = frame;
        }
        state = null;
        currentUser = null;
    }

    public static void applyOptions(long value) {
        options = value;
    }

    public static void applyFlags(long value) {
        flags = value;
    }

    public static void applySettings(long value) {
        settings = value;
    }

    /**
     * Asks api for the user's access word and the defaults record. record, when given, is
     * reused for the INFO request. A failed request leaves the session unauthenticated.
     */
    public static void update(ApiManager api, FlagRecord record) {
        if (api == null) {
            return;
        }
        service = api;
        FlagRecord info = record != null ? record : new FlagRecord();
        try {
            api.execute(info, FlagRecord.INFO);
            if (info.info.text.trim().length() > 0) {
                state = null;
                return;
            }
            flags = info.firstValue;
            state = info;
            // The places accounts come from: the service's computer, then the row's domain.
            domains = domain.isEmpty() ? new String[] {computerName} : new String[] {computerName, domain};

            ChunkRecord chunk = new ChunkRecord();
            api.execute(chunk, ChunkRecord.TYPE_FLAG);
            if (chunk.info.text.trim().length() == 0 && chunk.responseItems.size() > 0) {
                currentUser = (UserRecord) chunk.responseItems.get(0);
                userId = currentUser.rank;
                featureFlags = currentUser.offset;
                featuresLoaded = true;
                scheduleId = currentUser.total;
                defaultPath = currentUser.salt;
                defaultCompression = startTime = currentUser.startTime;
                kind = currentUser.kind;
                mode = currentUser.mode;
                defaultGeneration = currentUser.level;
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            state = null;
        }
    }

    /** Loads the session from the active service unless it is loaded already. */
    public static void ensureLoaded() {
        if (state == null && service != null) {
            update(service, null);
        }
    }

    public static boolean isConnected(ApiManager api) {
        return api != null && api.isRunning();
    }

    public static void setTestConnectionDialog(TestConnectionDialog dialog) {
        testConnectionDialog = dialog;
    }

    /** The defaults record the service sent for the user; null before it was loaded. */
    public static UserRecord getCurrentUser() {
        return currentUser;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static int getMaxPathLength() {
        return MAX_PATH_LENGTH;
    }

    public static int profileType() {
        return profileType;
    }

    public static String getDefaultFileFilter() {
        return isWindows() ? "*.*" : "*";
    }

    /** Paths typed for the service: kept as typed on Windows, slashes collapsed elsewhere. */
    public static TextFieldHost getPathValidator() {
        return isWindows() ? new IdentityFormatter() : new TrailingSlashFormatter();
    }

    public static boolean isAuthenticated() {
        return state != null;
    }

    // Access word.

    public static boolean isPrivileged() {
        return (flags & ACCESS_FLAG_1) != 0L;
    }

    public static boolean isReadOnly() {
        return (flags & (ACCESS_FLAG_1 | ACCESS_FLAG_2)) == 0L;
    }

    public static boolean isLimitedUser() {
        return (flags & LIMITED_USER) != 0L;
    }

    // Licence and edition, as the service sent them.

    public static boolean isLicensed() {
        return (licenseFlags & 1L) != 0L;
    }

    /** A session the service has not licensed (licence word bit 0 clear) is a trial. */
    public static boolean isTrial() {
        return (licenseFlags & 1L) == 0L;
    }

    public static boolean isLimitedEdition() {
        return (editionFlags & 3L) == 0L;
    }

    // The service's platform.

    public static boolean isWindows() {
        return Application != null && Application.getOsName().toUpperCase().startsWith("WIN");
    }

    // Configuration word.

    public static boolean isRestricted() {
        return (options & OPT_RESTRICTED) != 0L;
    }

    public static boolean isAdvancedMode() {
        return (options & OPT_ADVANCED) != 0L;
    }

    public static boolean isNewApi() {
        return (options & OPT_NEW_API) != 0L;
    }

    public static boolean requiresEmailCheck(ApiManager api) {
        return isConnected(api) && (options & OPT_EMAIL_CHECK) != 0L;
    }

    public static boolean isLocalMode() {
        return (options & OPT_LOCAL) != 0L;
    }

    public static boolean isVirtualCenterEnabled() {
        return (options & OPT_VIRTUAL_CENTER) != 0L;
    }

    public static boolean isWindowsDomain() {
        return (options & OPT_WINDOWS_DOMAIN) != 0L;
    }

    public static boolean isVdrDisabled() {
        return (options & OPT_VDR_DISABLED) != 0L;
    }

    public static boolean isStandalone() {
        return (options & OPT_STANDALONE) != 0L;
    }

    public static boolean isSingleUser() {
        return (options & OPT_SINGLE_USER) != 0L;
    }

    public static boolean isShortMaskMode() {
        return (options & OPT_SHORT_MASK) != 0L;
    }

    public static boolean isServerMode() {
        return (options & OPT_SERVER) != 0L;
    }

    public static boolean isNotebook() {
        return (options & OPT_NOTEBOOK) != 0L;
    }

    public static boolean isMobile() {
        return (options & OPT_MOBILE) != 0L;
    }

    public static boolean isMachineAllowed() {
        return (options & OPT_MACHINE_ALLOWED) != 0L;
    }

    public static boolean isExtendedAuditEnabled() {
        return (options & OPT_EXTENDED_AUDIT) != 0L;
    }

    public static boolean isDateOnly() {
        return (options & OPT_DATE_ONLY) != 0L;
    }

    public static boolean isCompactMode() {
        return (options & OPT_COMPACT) != 0L;
    }

    public static boolean isBlmMode() {
        return (options & OPT_BLM) != 0L;
    }

    public static boolean supportsMonitoring() {
        return (options & OPT_MONITORING) != 0L;
    }

    public static boolean shouldIgnoreDomain() {
        return (options & OPT_IGNORE_DOMAIN) != 0L;
    }

    public static boolean isFeatureEnabled() {
        return (options & OPT_FEATURE) != 0L;
    }

    public static boolean isAllUsers() {
        return (options & OPT_ALL_USERS) != 0L;
    }

    public static boolean isMetaSymbolUser() {
        return (options & OPT_META_SYMBOL) != 0L;
    }

    public static boolean hasPrivateKey() {
        return (options & OPT_PRIVATE_KEY) != 0L;
    }

    public static boolean isAnonymous() {
        return (options & OPT_ANONYMOUS) != 0L;
    }
}
