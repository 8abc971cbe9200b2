package app.user.adv.beans;

import ds.api.abstractapi.ApiManager;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Panel holding an options table laid out with a GridBagLayout; a subclass checks its rows with
 * the service in validate.
 */
public abstract class BaseTablePanel extends JPanel {

    public BaseTablePanel() {
        super(new GridBagLayout());
    }

    public abstract boolean validate(ApiManager api);
}
