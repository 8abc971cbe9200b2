package ds.ui.mnemonic;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class MnemonicHelperTest
{
    @Test
    public void markersBecomeMnemonicsAndRegisteredButtonsGetAFreeLetter()
    {
        JPanel panel = new JPanel();
        JLabel name = new JLabel("^Name");
        JButton next = new JButton("Next");
        JButton cancel = new JButton("^Cancel");
        panel.add(name);
        panel.add(next);
        panel.add(cancel);

        MnemonicHelper helper = new MnemonicHelper();
        helper.register(Arrays.asList(next, cancel));
        helper.applyTo(panel);

        assertEquals("Name", name.getText());
        assertEquals('N', name.getDisplayedMnemonic());
        assertEquals("Cancel", cancel.getText());
        assertEquals('C', cancel.getMnemonic());
        // N is taken by the label, so Next gets its next free letter.
        assertEquals('E', next.getMnemonic());
        assertEquals("NCE", helper.getUsedMnemonics());
    }

    @Test
    public void panelHelperAvoidsLettersOfTheWindow()
    {
        JPanel window = new JPanel();
        window.add(new JButton("^Save"));
        MnemonicHelper helper = new MnemonicHelper();
        helper.applyTo(window);

        MnemonicHelper panelHelper = helper.forComponent(new JPanel());
        MnemonicLookup taken = new MnemonicFinder(new JButton("^Sort"), panelHelper);
        assertEquals(0, taken.findMnemonic());
        assertEquals('O', taken.findFallbackMnemonic());
    }
}
