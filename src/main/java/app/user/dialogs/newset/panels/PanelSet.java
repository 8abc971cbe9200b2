package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import ds.help.HelpTopics;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.dialogs.newset.panels.osubpanels.AdvancedOptionsPanel;
import ds.user.dialogs.newset.panels.osubpanels.BackupUnchangedPanel;
import ds.user.dialogs.newset.panels.osubpanels.NonFilteredPanel;
import ds.user.dialogs.newset.panels.osubpanels.SubPanel;
import ds.user.dialogs.newset.panels.osubpanels.Win2KOptionsPanel;
import app.userapi.ExtendedRecord2;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Class PanelSet.
 */
public final class PanelSet extends JPanel implements WizardStep, WizardPage
{
    /** Field wizardDialog. */
    private WizardDialog wizardDialog; // Passed by setDialog()

    /** Field options. */
    public WizardContext options; // Passed by initialize()

    /** Field session. */
    public ExtendedRecord2 session; // Passed by initialize()

    // A guard is constructed here but not kept
    {
        // The guard is created and dropped right away, so no field ever refers to it and it guards
        // nothing in this class.
        new ReentryGuard();
    }

    /** Field windowState. */
    private PendingActionQueue windowState = new PendingActionQueue();

    /** Field tlsPanel. */
    public Win2KOptionsPanel tlsPanel = new Win2KOptionsPanel();

    /** Field proxyPanel. */
    public AdvancedOptionsPanel proxyPanel = new AdvancedOptionsPanel();

    /** Field directPanel. */
    public NonFilteredPanel directPanel = new NonFilteredPanel();

    /** Field logPanel. */
    public BackupUnchangedPanel logPanel = new BackupUnchangedPanel();

    /** Field fillerPanel. */
    private JPanel fillerPanel = new JPanel();

    /**
     * Method getTitle.
     * 
     * @return String
     */
    @Override
    public final String getTitle()
    {
        return HelpTopics.propertiesDialogAdvancedOptionsTab;
    }

    /**
     * Constructor for PanelSet.
     */
    public PanelSet()
    {
        // The constructor lays out all four sub panels plus the filler; canEnter later clears
        // this and rebuilds only the rows that apply.
        setLayout(new GridBagLayout());

        // The filler may grow without practical limit and shrink to nothing, so it soaks up spare
        // height below the real rows.
        fillerPanel.setMaximumSize(new Dimension(10000, 10000));
        fillerPanel.setMinimumSize(new Dimension(0, 0));
        addRow(tlsPanel, 0, false);
        addRow(proxyPanel, 1, false);
        addRow(directPanel, 2, false);
        addRow(logPanel, 3, false);
        addRow(fillerPanel, 4, true);

    }

    /**
     * Method addRow.
     * 
     * @param component
     *            JComponent
     * @param row
     *            int
     * @param expand
     *            boolean
     */
    private void addRow(final JComponent component, final int row, final boolean expand)
    {
        GridBagConstraints constr1 = new GridBagConstraints();
        constr1.gridwidth = 1; // +column span
        constr1.gridheight = 1; // +row span
        // Ordinary rows only stretch sideways; only the expanding row also fills vertical space.
        if (!expand)
            constr1.fill = GridBagConstraints.HORIZONTAL;
        else
            constr1.fill = GridBagConstraints.BOTH;
        // Five pixels of padding on the left and right, none above or below, so rows sit flush
        // against each other.
        constr1.insets = new Insets(0, 5, 0, 5);
        constr1.anchor = GridBagConstraints.EAST;
        constr1.gridx = 0;
        constr1.gridy = row;
        // Every row takes the full width; only the expanding row gets vertical weight, so it alone
        // receives extra height and pushes the others to the top.
        constr1.weightx = 1.0;
        if (expand)
            constr1.weighty = 1.0;
        add(component, constr1);
    }

    /**
     * Method canGoNext.
     * 
     * @return boolean
     */
    @Override
    public final boolean canGoNext()
    {
        // Moving on is blocked while any input in this panel fails validation.
        if (!GuiUtils.validateInputs(this))
            return false;
        return true;
    }

    /**
     * Method canGoBack.
     * 
     * @return boolean
     */
    @Override
    public final boolean canGoBack()
    {
        return true;
    }

    /**
     * Method applyPage.
     * 
     * @return boolean
     */
    @Override
    public final boolean applyPage()
    {
        return true;
    }

    /**
     * Method canEnter. Rebuilds the rows for the current backup set and
     * passes the data to each sub panel.
     * 
     * @return boolean
     */
    @Override
    public final boolean canEnter()
    {
    	PanelSet panelSet = this;
        // All rows are removed first so that repeated showing does not add the same panels twice.
        panelSet.removeAll();
        int row = 0;
        // Load count 0 or 5 both count as local or agent; the direct and log rows below need count
        // 0 alone.
        boolean isLocalOrAgent = panelSet.options.backupSet.status == 0 || panelSet.options.backupSet.status == 5;
        // Needs flag bit 4096 set in osPlatformFlags and osMajorVersion at least 5.
        boolean isTLS = ((panelSet.options.backupSet.osPlatformFlags & 4096L) != 0L) && (panelSet.options.backupSet.osMajorVersion >= 5L);
        // Needs bit 4096 and either osMajorVersion at least 6, or exactly 5 with osMinorVersion above
        // zero. For example osMajorVersion 5 with osMinorVersion 0 gives isTLS but not isHP.
        boolean isHP = (((panelSet.options.backupSet.osPlatformFlags & 4096L) != 0L) && (panelSet.options.backupSet.osMajorVersion >= 6L))
                || (((panelSet.options.backupSet.osPlatformFlags & 4096L) != 0L) && (panelSet.options.backupSet.osMajorVersion == 5L) && (panelSet.options.backupSet.osMinorVersion > 0L));

        // Row numbers are handed out in order of use, so hidden panels leave no empty grid rows.
        if (isTLS && isLocalOrAgent)
        {
            addRow(panelSet.tlsPanel, row++, false);
        }

        if (isHP && isLocalOrAgent)
        {
            addRow(panelSet.proxyPanel, row++, false);
        }

        if (panelSet.options.backupSet.status == 0)
        {
            addRow(panelSet.directPanel, row++, false);
            addRow(panelSet.logPanel, row++, false);
        }

        // The filler always goes last, taking the next free row, so the shown rows stay packed at
        // the top.
        addRow(panelSet.fillerPanel, row, true);

        // Only the sub panels actually added this time get fresh data and a refresh; hidden ones
        // keep whatever they had.
        for (int i = 0; i < panelSet.getComponentCount(); i++)
        {
            Component component = panelSet.getComponent(i);
            if (component instanceof SubPanel)
            {
                SubPanel subPanel = (SubPanel) component;
                // Data must be set before refresh so the refresh works on the current options and
                // session.
                subPanel.setData(panelSet.options, panelSet.session);
                subPanel.refresh();
            }
        }

        // Layout is redone because the set of child components has just changed.
        panelSet.doLayout();
        return true;
    }

    /**
     * Method getPageDescription.
     * 
     * @return String
     */
    @Override
    public final String getPageDescription()
    {
        return ds.errmsg.Messages.getString("dialogs.newset.SpecifyAdvancedOptions.title");
    }

    /**
     * Method getPanel.
     * 
     * @return JComponent
     */
    @Override
    public final JComponent getPanel()
    {
        return this;
    }

    /**
     * Method execute.
     */
    @Override
    public final void execute()
    {
        windowState.runPending();
    }

    /**
     * Method initialize.
     * 
     * @param options_
     *            WizardContext
     * @param session_
     *            ExtendedRecord2
     */
    @Override
    public final void initialize(final WizardContext options_, final ExtendedRecord2 session_)
    {
        this.options = options_;
        this.session = session_;
    }

    /**
     * Method setDialog.
     * 
     * @param dialog_
     *            WizardDialog
     */
    @Override
    public final void setDialog(final WizardDialog dialog_)
    {
        wizardDialog = dialog_;
        // A null dialog is stored but no lock is requested on it.
        if (wizardDialog != null)
        {
            wizardDialog.getLock();
        }
    }

    /**
     * Method setApiClient.
     * 
     * @param apiManager_
     *            ApiManager
     */
    @Override
    public final void setApiClient(final ApiManager apiManager_)
    {
        // Only the proxy panel receives the client; the other sub panels are not given it here.
        proxyPanel.apiManager = apiManager_;
    }

}
