/*
 * Stand-in for the backup service (not part of the GUI): the service's table of the requests it
 * knows, made from the GUI's own request classes.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

/**
 * Request id to request class, for every Request subclass in the packages of the requests, and
 * for each class the kinds (RequestFlags by kind index) its static constants declare.
 */
public final class RequestRegistry
{
    /** The packages that hold the request classes. */
    static final String[] PACKAGES = {"app.userapi", "wire.api"};

    private final Map classes = new TreeMap();

    public RequestRegistry()
        throws IOException
    {
        ClassLoader loader = Request.class.getClassLoader();
        for (int p = 0; p < PACKAGES.length; p++) {
            String dir = PACKAGES[p].replace('.', '/');
            Enumeration urls = loader.getResources(dir);
            while (urls.hasMoreElements()) {
                List names = classNames((URL) urls.nextElement(), dir);
                for (int i = 0; i < names.size(); i++) {
                    add(loader, (String) names.get(i));
                }
            }
        }
    }

    /** The request class of an id, or null. */
    public Class get(int id)
    {
        return (Class) classes.get(Integer.valueOf(id));
    }

    public int size()
    {
        return classes.size();
    }

    /**
     * The kinds of a request class with this kind index, by the name of their constant; of
     * constants that say the same, the first is kept.
     */
    public static Map kinds(Class type, int kind)
    {
        Map out = new LinkedHashMap();
        Field[] fields = type.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != RequestFlags.class) {
                continue;
            }
            try {
                f.setAccessible(true);
                RequestFlags flags = (RequestFlags) f.get(null);
                if (flags != null && flags.sequence == kind && !same(out.values(), flags)) {
                    out.put(f.getName(), flags);
                }
            }
            catch (ReflectiveOperationException e) {
                // not readable: not a kind
            }
        }
        return out;
    }

    private static boolean same(Collection kinds, RequestFlags f)
    {
        for (Object o : kinds) {
            RequestFlags k = (RequestFlags) o;
            if (k.sendBody == f.sendBody && k.receiveBody == f.receiveBody
                && k.sendItems == f.sendItems && k.receiveItems == f.receiveItems) {
                return true;
            }
        }
        return false;
    }

    private void add(ClassLoader loader, String name)
    {
        try {
            Class c = Class.forName(name, false, loader);
            if (!Request.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers())) {
                return;
            }
            Request r = ReplyEncoder.newInstance(c);
            Integer id = Integer.valueOf(r.getId());
            Class other = (Class) classes.get(id);
            if (other != null) {
                System.err.println("stand-in: request id " + id + " is both " + other.getName()
                                   + " and " + name + "; " + other.getName() + " kept");
                return;
            }
            classes.put(id, c);
        }
        catch (Throwable e) {
            // a class that cannot be loaded or made is no request the stand-in can answer
        }
    }

    /** The names of the classes directly in dir under the class path entry url. */
    private static List classNames(URL url, String dir)
        throws IOException
    {
        List out = new ArrayList();
        if ("file".equals(url.getProtocol())) {
            File[] files = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                String f = files[i].getName();
                if (f.endsWith(".class") && f.indexOf('$') < 0) {
                    out.add(dir.replace('/', '.') + "." + f.substring(0, f.length() - 6));
                }
            }
        }
        else if ("jar".equals(url.getProtocol())) {
            JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
            for (Enumeration e = jar.entries(); e.hasMoreElements();) {
                String n = ((JarEntry) e.nextElement()).getName();
                if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('$') < 0
                    && n.indexOf('/', dir.length() + 1) < 0) {
                    out.add(n.substring(0, n.length() - 6).replace('/', '.'));
                }
            }
        }
        return out;
    }
}
