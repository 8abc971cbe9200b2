package ds.user.dialogs.retention;

import app.userapi.AccountRecord5;
import app.userapi.CounterRecord5;
import app.userapi.NamedIdRecord;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpLauncher;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.CollatorUtils;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The retention rules of the account, with the actions on them: a new rule and editing a rule
 * (both in RetentionRulesWizard), deleting a rule, reloading the list, closing and help.
 */
public final class RetentionActions extends QueuedDialog
{
    final ReentryGuard guard = new ReentryGuard();
    final ApiManager api;
    final DefaultListModel ruleModel = new DefaultListModel();

    public RetentionActions(Frame parent, boolean modal, ApiManager api)
    {
        super(parent, true);
        this.api = api;
        initComponents();
        setTitle(Messages.getString("dialogs.retention.RetentionActions.title"));
        loadRules(0L);
        updateEnabledState();
        pack();
        GuiUtils.addRecenterListener(this);
    }

    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.retentionRulesTab;
    }

    private void initComponents()
    {
        listPanel = new JPanel();
        listScroll = new JScrollPane();
        ruleList = new JList(ruleModel);
        buttonPanel = new JPanel();
        newButton = new FlatButton();
        editButton = new FlatButton();
        deleteButton = new FlatButton();
        refreshButton = new FlatButton();
        closeButton = new FlatButton();
        helpButton = new FlatButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        listPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.retention.RetentionActions.Rules")));
        listPanel.setLayout(new GridBagLayout());
        ruleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ruleList.addListSelectionListener(new ListSelectionListener()
        {
            public final void valueChanged(ListSelectionEvent e)
            {
                updateEnabledState();
            }
        });
        ruleList.addMouseListener(new MouseAdapter()
        {
            @Override
            public final void mouseClicked(MouseEvent e)
            {
                // A double click edits the rule, as the Edit button does.
                if (e.getClickCount() == 2 && ruleList.getSelectedValue() != null)
                {
                    editButton.doClick();
                }
            }
        });
        listScroll.setPreferredSize(new Dimension(300, 220));
        listScroll.setViewportView(ruleList);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        listPanel.add(listScroll, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 5);
        getContentPane().add(listPanel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());
        newButton.setIcon(Icons.addIcon);
        newButton.setMnemonic('n');
        newButton.setText(Messages.getString("dialogs.retention.RetentionActions.New"));
        newButton.addActionListener(new CClosure(this));
        addButton(newButton, 0);
        editButton.setIcon(Icons.editIcon);
        editButton.setMnemonic('e');
        editButton.setText(Messages.getString("dialogs.retention.RetentionActions.Edit"));
        editButton.addActionListener(new CClosure2(this));
        addButton(editButton, 1);
        deleteButton.setIcon(Icons.removeIcon);
        deleteButton.setMnemonic('d');
        deleteButton.setText(Messages.getString("dialogs.retention.RetentionActions.Delete"));
        deleteButton.addActionListener(new CClosure3(this));
        addButton(deleteButton, 2);
        refreshButton.setIcon(Icons.refreshIcon);
        refreshButton.setMnemonic('r');
        refreshButton.setText(Messages.getString("button.refresh"));
        refreshButton.addActionListener(new CClosure4(this));
        addButton(refreshButton, 3);
        closeButton.setIcon(Icons.CLOSE);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new CClosure5(this));
        addButton(closeButton, 4);
        helpButton.setMnemonic('h');
        helpButton.setText(Messages.getString("button.help"));
        helpButton.addActionListener(new CClosure6(this));
        addButton(helpButton, 5);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(15, 5, 10, 10);
        getContentPane().add(buttonPanel, gridBagConstraints);
    }

    private void addButton(FlatButton button, int y)
    {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = y;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        buttonPanel.add(button, gridBagConstraints);
    }

    /** Reloads the rules, sorted by name, and selects the rule of the given id when listed. */
    final void loadRules(long selectId)
    {
        try
        {
            CounterRecord5 rules = new CounterRecord5();
            api.execute(rules, CounterRecord5.SHORT_FORM);
            if (Dialogs.showError(this, rules) == 1)
            {
                return;
            }
            GuiUtils.sortList(rules.responseItems, new Comparator()
            {
                public final int compare(Object a, Object b)
                {
                    return CollatorUtils.compareValuesIgnoreCase(((NamedIdRecord) a).name, ((NamedIdRecord) b).name);
                }
            });
            ruleModel.clear();
            for (int i = 0; i < rules.responseItems.size(); i++)
            {
                NamedIdRecord rule = (NamedIdRecord) rules.responseItems.get(i);
                ComboItem item = new ComboItem(rule.name, rule.recordId);
                ruleModel.addElement(item);
                if (rule.recordId == selectId)
                {
                    ruleList.setSelectedIndex(i);
                }
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
        updateEnabledState();
    }

    final void updateEnabledState()
    {
        boolean selected = ruleList.getSelectedValue() != null;
        editButton.setEnabled(selected);
        deleteButton.setEnabled(selected);
    }

    /** New rule. */
    static void access$000(RetentionActions owner, ActionEvent e)
    {
        try
        {
            owner.guard.enter();
            RetentionRulesWizard wizard = new RetentionRulesWizard();
            wizard.showDialog(owner, owner.api, 0L, true, Messages.getString("dialogs.retention.RetentionRulesWizard.Title"));
            owner.loadRules(wizard.rule.recordId);
        }
        catch (ReentryException x)
        {
        }
        finally
        {
            owner.guard.exit();
        }
    }

    /** Edit the selected rule. */
    static void access$100(RetentionActions owner, ActionEvent e)
    {
        ComboItem selection = (ComboItem) owner.ruleList.getSelectedValue();
        if (selection == null)
        {
            return;
        }
        try
        {
            owner.guard.enter();
            new RetentionRulesWizard().showDialog(owner, owner.api, selection.getValue(), false, selection.toString());
            owner.loadRules(selection.getValue());
        }
        catch (ReentryException x)
        {
        }
        finally
        {
            owner.guard.exit();
        }
    }

    /** Delete the selected rule after a confirmation. */
    static void access$200(RetentionActions owner, ActionEvent e)
    {
        ComboItem selection = (ComboItem) owner.ruleList.getSelectedValue();
        if (selection == null)
        {
            return;
        }
        try
        {
            owner.guard.enter();
            if (JOptionPane.YES_OPTION != Dialogs.confirmWithTitle(owner, Messages.format("dialogs.retention.RetentionActions.ConfirmDelete", selection.toString()), Messages.getString("label.dsuser")))
            {
                return;
            }
            // The rule record sent alone, with no reply, removes the rule.
            AccountRecord5 rule = new AccountRecord5();
            rule.recordId = selection.getValue();
            owner.api.execute(rule, AccountRecord5.BASIC_FORM);
            Dialogs.showError(owner, rule);
            owner.loadRules(0L);
        }
        catch (ReentryException x)
        {
        }
        catch (Exception x)
        {
            ExceptionHandler.handle(x);
        }
        finally
        {
            owner.guard.exit();
        }
    }

    static void access$300(RetentionActions owner, ActionEvent e)
    {
        ComboItem selection = (ComboItem) owner.ruleList.getSelectedValue();
        owner.loadRules(selection == null ? 0L : selection.getValue());
    }

    static void access$400(RetentionActions owner, ActionEvent e)
    {
        try
        {
            owner.guard.enter();
            owner.setVisible(false);
            owner.dispose();
        }
        catch (ReentryException x)
        {
        }
        finally
        {
            owner.guard.exit();
        }
    }

    static void access$500(RetentionActions owner, ActionEvent e)
    {
        HelpLauncher.openHelp(owner.getHelpTopic());
    }

    private JPanel listPanel;
    private JScrollPane listScroll;
    JList ruleList;
    private JPanel buttonPanel;
    private FlatButton newButton;
    FlatButton editButton;
    FlatButton deleteButton;
    private FlatButton refreshButton;
    private FlatButton closeButton;
    private FlatButton helpButton;
}
