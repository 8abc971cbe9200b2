package ds.classloader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Loads all jars in the installation directory and all JARs in the normal classpath
 * excluding the jars of the desktop and core components.
 */
public class ApplicationClassLoader extends URLClassLoader {

    /**
     * Matched as a lower-case name suffix by isExcludedJar, so entries must be lower case.
     */
    private static String[] excludedJarNames = {
        "dsuser.jar",
        "dsoper.jar",
        "blmgui.jar",
        "dssslamg.jar",
        "dsuser_plain.jar",
        "dsoper_plain.jar",
        "blmgui_plain.jar",
        "dssslamg_plain.jar",
        "makekey.jar",
        "userhelp.jar",
        "userhelp_de.jar",
        "operator.jar",
        "operator_de.jar",
        "ds-system_sla_manager.jar",
        "blmuserhelp.jar",
        "blmuserhelp_de.jar",
        "service.jar",
        "billinggui_plain.jar",
        "billinggui.jar",
        "clouduserhelp.jar"
    };

    /**
     * Computed once at class load; jars added to the directory afterwards are not seen.
     */
    private static URL[] classpathUrls = buildClasspath();

    /**
     * Constructor builds a new classloader with the basic classpath. ClassPath contains all
     * Jar-files in the installation directory, without the excluded jars (e.g. no core libs).
     */
    public ApplicationClassLoader() {
        super(classpathUrls);
    }

    /**
     * Identifies if a jar is a system jar (e.g. part of the core) by the end of its name.
     */
    private static boolean isExcludedJar(String jarname) {
        String name = jarname.toLowerCase();
        for (int i = 0; i < excludedJarNames.length; i++) {
            if (name.endsWith(excludedJarNames[i])) return true;
        }
        return false;
    }

    /**
     * Builds the classpath from the normal classpath and the jars in the installation path,
     * excluding the core jars.
     */
    private static URL[] buildClasspath() {
        ArrayList classpathElements = new ArrayList();
        String collapsedClasspath = System.getProperty("java.class.path");
        // Every entry of the normal classpath is kept, including excluded jar names; exclusion
        // only filters the directory scan.
        String[] classpath = collapsedClasspath.split(File.pathSeparator);

        String installationPath = "";
        ProtectionDomain domain = ApplicationClassLoader.class.getProtectionDomain();
        CodeSource src = domain.getCodeSource();
        URL url = src.getLocation();
        // get the binary file name (get correct directory name)
        String protocol = url.getProtocol();
        // Only a file: code source yields an installation directory; otherwise the current
        // directory is used.
        if (protocol.equals("file")) {
            try {
                // fetch directory name of jar file or exe
                File dbfile =
                    new File(URLDecoder.decode(url.getFile(),
                        "UTF8")); // decode URL
                // Running from a jar gives the jar file, so its parent is the installation
                // directory; a class folder is used as is.
                if (dbfile.isFile()) dbfile = dbfile.getParentFile(); // use enclosing directory
                installationPath = dbfile.getPath(); // replace with basic path
            } catch (Exception ouch) {
                File dbfile = new File(url.getFile());
                installationPath = dbfile.getPath(); // replace with basic path
            }
        }

        // pre-fill the set with the system jar names listed above
        HashSet noncoresystemjars = new HashSet();

        for (int i = 0; i < excludedJarNames.length; i++) {
            noncoresystemjars.add(excludedJarNames[i]);
        }

        for (int i = 0; i < classpath.length; i++) {
            File entry = new File(classpath[i]);
            try {
                classpathElements.add(entry.toURL());
                if (entry.isFile()) {
                    // Jars already on the classpath are recorded by name so the directory scan
                    // does not add them twice.
                    noncoresystemjars.add(entry.getName());
                }
            } catch (Exception ouch) {
                // malformed URL, ignore this element
            }
        }
        if (installationPath.length() == 0) {
            installationPath = ".";
        }

        System.out.println("installationPath: " + installationPath);

        if (installationPath.length() > 0) {
            File instdir = new File(installationPath);
            if (instdir.isDirectory()) {
                File[] ldir = instdir.listFiles();
                for (int i = 0; i < ldir.length; i++) {
                    // Only plain .jar files not yet on the classpath and not on the excluded list
                    // are added.
                    if (ldir[i].isFile() &&
                        !noncoresystemjars.contains(ldir[i].getName()) &&
                        !isExcludedJar(ldir[i].getName()) &&
                        ldir[i].getName().toLowerCase().endsWith(".jar")) {
                        try {
                            classpathElements.add(ldir[i].toURL());
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }

        URL[] result = new URL[classpathElements.size()];
        classpathElements.toArray(result);

        System.out.println("classpath: ");
        for (int i = 0; i < result.length; i++) {
            System.out.println("   " + result[i].toString());
        }

        return (URL[]) classpathElements.toArray(result);
    }
}
