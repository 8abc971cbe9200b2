package ds.util;

import ds.api.abstractapi.ApiManager;

import java.awt.Component;

/**
 * What GuiUtils.checkVersionRequirements checks: the service to ask, the names under which the
 * service reports its version and the minimum versions, the version of this GUI, and how errors
 * are shown. The check leaves its error text in errorMessage.
 */
public class LibraryEntry {

    /** Connection to the service that is asked for the versions. */
    public ApiManager connection;
    /** Owner of the error dialogs. */
    public Component parent;
    /** Shows the errors in dialogs as well as leaving them in errorMessage. */
    public boolean showErrors;
    /** Compares the service version with the minimum for the platform. */
    public boolean checkVersion;

    /** Names under which the reply may list the service version. */
    public String serviceName;
    public String serviceAlias;
    public String serviceAltAlias;
    /** Names under which the reply lists the minimum GUI version ("Min. " + name). */
    public String minKey;
    public String minLabel;
    /** Name of this GUI in the messages. */
    public String componentName;
    /** Version of this GUI. */
    public String guiVersion;

    /** Minimum service versions per platform. */
    public String windowsVersion;
    public String unixVersion;
    public String darwinVersion;

    /** The error text of the last failed check. */
    public String errorMessage;
}
