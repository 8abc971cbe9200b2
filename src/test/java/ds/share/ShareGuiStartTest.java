package ds.share;

import static org.junit.Assert.assertNotNull;

import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ds.main.Launcher;
import ds.plugin.SplashScreen;
import ds.util.AppContext;

/**
 * The class ShareGUI launches opens the user main window, with the settings of the "user" store.
 */
public class ShareGuiStartTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theShareGuiTargetOpensTheUserMainWindow() throws Exception
    {
        File ini = folder.newFile("user.ini");
        FileWriter w = new FileWriter(ini);
        w.write("[EventLogger]\nFile=" + new File(folder.getRoot(), "user.err").getPath() + "\n");
        w.close();
        AppContext.register(ini.getPath(), "user");
        Launcher.splashWindow = new SplashScreen(5, false, false, null, "", "ds.share.JavaUserAdvanced");

        JavaUserAdvanced.main(new String[0]);
        Robot robot = new Robot();
        robot.waitForIdle();
        Thread.sleep(1000);
        robot.waitForIdle();

        final ds.user.JavaUserAdvanced[] window = new ds.user.JavaUserAdvanced[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof ds.user.JavaUserAdvanced && w.isShowing()) {
                        window[0] = (ds.user.JavaUserAdvanced) w;
                    }
                }
            }
        });
        assertNotNull(window[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window[0].dispose();
                Launcher.splashWindow.dispose();
            }
        });
    }
}
