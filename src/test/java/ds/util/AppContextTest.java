package ds.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The start path registers the settings file, finds it by name and reads the language from it;
 * the dialogs rely on ReentryGuard to drop a second click.
 */
public class AppContextTest
{
    @Test
    public void registeredFileIsLoadedAndDefaultsArePersisted() throws Exception
    {
        File file = File.createTempFile("user", ".ini");
        file.deleteOnExit();
        FileWriter w = new FileWriter(file);
        w.write("; comment\n[GUILocale]\nLanguageCode=DE\n");
        w.close();

        AppContext.register(file.getPath(), "apptest");
        Settings settings = AppContext.findStore(" APPTEST ");
        assertNotNull(settings);
        PropertyStore store = settings.store;
        assertEquals("DE", store.getOrDefault("GUILocale", "LanguageCode", "EN"));

        // a missing key answers the default and keeps it, so saving writes it out
        assertEquals("0", store.getOrDefault("Cusotm L&F", "SelectedIndex", "0"));
        AppContext.save("apptest");
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(text.contains("[Cusotm L&F]"));
        assertTrue(text.contains("SelectedIndex=0"));
    }

    @Test
    public void guardRejectsReentryUntilExit() throws Exception
    {
        ReentryGuard guard = new ReentryGuard();
        guard.enter();
        try {
            guard.enter();
            fail("second enter must be rejected");
        } catch (ReentryException expected) {
        }
        guard.exit();
        guard.exit();
        guard.enter();
    }
}
