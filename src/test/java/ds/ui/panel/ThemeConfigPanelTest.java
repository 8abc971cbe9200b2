package ds.ui.panel;

import static ds.user.StandInWindow.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

import ds.api.abstractapi.enc.KeySource;
import ds.ui.ThemeList;
import ds.ui.themes.KhakiMetalTheme;
import ds.util.AppContext;
import ds.util.Settings;
import ds.util.windows.AppFrame;
import ds.util.windows.PendingAction;

/**
 * The look-and-feel page shows one choice per theme of ThemeList, starts on the stored
 * "Cusotm L&F" index, switches Metal to the chosen theme and stores its index.
 */
public class ThemeConfigPanelTest
{
    @Test
    public void storedIndexIsSelectedAndAChoiceIsAppliedAndStored() throws Exception
    {
        File file = File.createTempFile("theme", ".ini");
        file.deleteOnExit();
        FileWriter w = new FileWriter(file);
        w.write("[Cusotm L&F]\nSelectedIndex=2\n");
        w.close();
        AppContext.register(file.getPath(), "themetest");
        final Settings settings = AppContext.findStore("themetest");

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AppFrame frame = new TestFrame(settings);
                ThemeConfigPanel panel = new ThemeConfigPanel(frame, "themetest");
                frame.getContentPane().add(panel);

                List<JRadioButton> choices = findAll(panel, JRadioButton.class);
                assertEquals(ThemeList.themes.length, choices.size());
                assertTrue(choices.get(2).isSelected());

                choices.get(4).doClick();
                assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof KhakiMetalTheme);
                panel.applyPage();
                assertEquals("4", settings.store.get("Cusotm L&F", "SelectedIndex"));
                frame.dispose();
            }
        });
    }

    private static final class TestFrame extends AppFrame
    {
        private final Settings settings;

        TestFrame(Settings settings) { this.settings = settings; }

        public void reloadData() { }
        public int getStatusCode() { return 0; }
        public int getViewMode() { return 0; }
        public Settings getSettings() { return settings; }
        public KeySource getEncoder() { return null; }
        public void addPendingAction(PendingAction pa) { }
        public void removePendingAction(PendingAction pa) { }
        public void propertyChange(PropertyChangeEvent evt) { }
    }
}
