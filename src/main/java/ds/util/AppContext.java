/*
 * Keeps a process-wide registry of settings files, each paired with a name in two parallel lists,
 * and every method reads these lists under the class lock. register creates the file if needed and
 * loads it, and findStore and save look a store up by name. The keep-alive methods copy three
 * values between the named store's "Keep Alive" section and ConnectionManager's static fields, so
 * the name must be registered before they are called.
 */
package ds.util;

import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;

import ds.api.abstractapi.ConnectionManager;
import ds.errmsg.ExceptionHandler;

public final class AppContext {

    /**
     * Settings objects, index-aligned with names; both lists only grow.
     */
    private static ArrayList stores = new ArrayList();
    private static ArrayList names  = new ArrayList();

    public synchronized static void register(String file, String name){
        Settings s = new Settings();

        //only new file
        File f = new File(file);
        // A missing file is created empty so load can open it; a creation failure goes to
        // ExceptionHandler and registration still goes on.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        }

        s.file = new File(file);
        try{
           s.load();
        }catch (Exception e){
            ExceptionHandler.handle(e);
        }
       // Both lists are appended together so index i of stores belongs to index i of names;
       // duplicate names are kept and findStore returns the earliest.
       stores.add(s);
       names.add(name);
    }
    public synchronized static void save(String name) {
        Settings s = findStore(name);
        if(s != null){
            s.save();
        }
    }
    public synchronized static Settings getFirst(){
        ListIterator i  = stores.listIterator();
        ListIterator j = names.listIterator();
        Settings s = null;
        if (i.hasNext()) s = (Settings)(i.next());
        return s;
    }
    /**
     * Walks both lists in step and matches names ignoring case and surrounding spaces, so " Main "
     * finds "main"; returns null when nothing matches.
     */
    public synchronized static Settings findStore(String name){
        ListIterator i = stores.listIterator();
        ListIterator j = names.listIterator();
        while (i.hasNext()) {
            Settings s = (Settings)i.next();
            if (((String)j.next()).trim().compareToIgnoreCase(name.trim())==0) return s;
        }
        return null;
    }
    public synchronized static void loadKeepAliveSettings(String name){
        Settings store = findStore(name);
        int keepAliveTime;
        PropertyStore prop = store.store;
        // getOrDefault also writes the default into the store when the key is missing, so a later
        // save persists it. Parsed values below 30 and unparsable text both become 30: "10" gives
        // 30, "45" stays 45.
        String keepAliveTimeStr = prop.getOrDefault("Keep Alive" , "KeepAliveTime", "30");

        try{
            keepAliveTime = Integer.parseInt(keepAliveTimeStr);
            if (keepAliveTime < 30) {
                keepAliveTime = 30;
            }
        }catch (Exception e){
            keepAliveTime = 30;
        }
        ConnectionManager.idleSeconds = keepAliveTime;

        String keepAliveRetryTimeStr = prop.getOrDefault("Keep Alive", "KeepAliveInterval", "30");
        int keepAliveRetryTime;

        try {
            keepAliveRetryTime = Integer.parseInt(keepAliveRetryTimeStr);

            if (keepAliveRetryTime < 30) {
                keepAliveRetryTime = 30;
            }
        } catch (Exception e) {
            keepAliveRetryTime = 30;
        }
        ConnectionManager.retryIntervalSeconds = keepAliveRetryTime;

        String maxRetriesTimeStr = prop.getOrDefault("Keep Alive", "MaxKeepAliveRetry", "3");
        int maxRetryTime;

        try {
            maxRetryTime = Integer.parseInt(maxRetriesTimeStr);

            // Retries use a floor of 3 instead of 30: "1" or "x" gives 3.
            if (maxRetryTime < 3) {
                maxRetryTime = 3;
            }
        } catch (Exception e) {
            maxRetryTime = 3;
        }
        ConnectionManager.maxRetries = maxRetryTime;

    }
    /**
     * Only updates the in-memory store; save(name) must follow to write the values to disk.
     */
    public synchronized static void saveKeepAliveSettings(String name){
        Settings store = findStore(name);
        PropertyStore prop = store.store;
        prop.set("Keep Alive", "KeepAliveTime", String.valueOf(ConnectionManager.idleSeconds));
        prop.set("Keep Alive", "KeepAliveInterval", String.valueOf(ConnectionManager.retryIntervalSeconds));
        prop.set("Keep Alive", "MaxKeepAliveRetry", String.valueOf(ConnectionManager.maxRetries));
    }


}
