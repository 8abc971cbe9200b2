/*
 * A grid-bag panel that owns a ParameterList, created empty together with the panel.
 */
package ds.user.dialogs.restore.panels.beans;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

public final class ParameterPanel
    extends JPanel
{

    public ParameterList entries = new ParameterList();

    public ParameterPanel() {
        setLayout(new GridBagLayout());
    }
}
