package widgets.beans;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * A panel of form fields: enabling or disabling the panel does the same to every field in it.
 */
public class FormPanel extends JPanel {

    public FormPanel() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Component c : getComponents()) {
            c.setEnabled(enabled);
        }
    }
}
