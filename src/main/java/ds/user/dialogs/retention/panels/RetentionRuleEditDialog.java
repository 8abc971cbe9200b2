package ds.user.dialogs.retention.panels;

import app.user.UserSession;
import app.userapi.AccountInfo2;
import app.userapi.EmptyMessage;
import app.userapi.SessionInfo2;
import app.userapi.TaggedName;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.retention.table.FilterRuleTableModel;
import ds.user.pictures.Icons;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Creates or edits a named file filter rule: its name and its list of file filters, each edited in
 * FileFilteringDialog. The filters are loaded with AccountInfo2.thirdTag and the rule is saved,
 * name and filters together, with AccountInfo2.secondTag. After OK, confirmed is set and ruleId is
 * the id of the saved rule.
 */
public final class RetentionRuleEditDialog extends QueuedDialog
{
    final ReentryGuard guard = new ReentryGuard();
    final ApiManager server;
    final FilterRuleTableModel tableModel = new FilterRuleTableModel();
    /** Id of the rule; 0 while a new rule is not saved yet. */
    public long ruleId;
    public boolean confirmed = false;

    /**
     * @param owner The form that owns this form
     * @param server The connection to the server
     * @param ruleId The filter rule to edit, 0 for a new one
     */
    public RetentionRuleEditDialog(Dialog owner, ApiManager server, long ruleId)
    {
        super(owner, true);
        this.server = server;
        this.ruleId = ruleId;
        initComponents();
        setTitle(Messages.getString(ruleId == 0L ? "dialogs.retention.RetentionRuleEdit.TitleNew" : "dialogs.retention.RetentionRuleEdit.TitleEdit"));
        if (ruleId != 0L)
        {
            load();
        }
        updateEnabledState();
        pack();
    }

    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.retentionRuleWizardGenericRules;
    }

    /** Reads the rule's name from the rule list and its filters from the rule itself. */
    private void load()
    {
        try
        {
            EmptyMessage list = new EmptyMessage();
            server.execute(list, EmptyMessage.firstTag);
            if (Dialogs.showError(this, list) == 1)
            {
                return;
            }
            for (int i = 0; i < list.responseItems.size(); i++)
            {
                TaggedName item = (TaggedName) list.responseItems.get(i);
                if (item.id == ruleId)
                {
                    nameField.setText(item.label);
                }
            }
            AccountInfo2 request = new AccountInfo2();
            request.id = ruleId;
            server.execute(request, AccountInfo2.thirdTag);
            if (Dialogs.showError(this, request) == 1)
            {
                return;
            }
            tableModel.setRows(request.responseItems);
        }
        catch (Exception x)
        {
            ExceptionHandler.handle(x);
        }
    }

    private void initComponents()
    {
        nameLabel = new JLabel();
        nameField = new ShadedTextField();
        filterPanel = new JPanel();
        tableScroll = new JScrollPane();
        filterTable = new JTable();
        addButton = new FlatButton();
        editButton = new FlatButton();
        removeButton = new FlatButton();
        okButton = new FlatButton();
        cancelButton = new FlatButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setName("dlgRetentionRuleEdit");
        getContentPane().setLayout(new GridBagLayout());

        nameLabel.setDisplayedMnemonic('n');
        nameLabel.setLabelFor(nameField);
        nameLabel.setText(Messages.getString("dialogs.retention.RetentionRuleEdit.Name"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        getContentPane().add(nameLabel, gridBagConstraints);

        nameField.setMaxLength(64);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 5, 5, 10);
        getContentPane().add(nameField, gridBagConstraints);

        filterPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.retention.RetentionRuleEdit.Filters")));
        filterPanel.setLayout(new GridBagLayout());
        filterTable.setModel(tableModel);
        filterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        filterTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public final void valueChanged(ListSelectionEvent e)
            {
                updateEnabledState();
            }
        });
        filterTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public final void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                {
                    editFilter();
                }
            }
        });
        tableScroll.setPreferredSize(new Dimension(380, 160));
        tableScroll.setViewportView(filterTable);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        filterPanel.add(tableScroll, gridBagConstraints);

        addButton.setIcon(Icons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(Messages.getString("button.add"));
        addButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                addFilter();
            }
        });
        addSideButton(addButton, 0);
        editButton.setIcon(Icons.editIcon);
        editButton.setMnemonic('e');
        editButton.setText(Messages.getString("button.edit"));
        editButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                editFilter();
            }
        });
        addSideButton(editButton, 1);
        removeButton.setIcon(Icons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                int row = filterTable.getSelectedRow();
                if (row >= 0)
                {
                    tableModel.removeRow(row);
                    updateEnabledState();
                }
            }
        });
        addSideButton(removeButton, 2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(filterPanel, gridBagConstraints);

        okButton.setIcon(Icons.okIcon);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                save();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 10, 5);
        getContentPane().add(okButton, gridBagConstraints);

        cancelButton.setIcon(Icons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                setVisible(false);
                dispose();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 5, 10, 10);
        getContentPane().add(cancelButton, gridBagConstraints);
    }

    private void addSideButton(FlatButton button, int y)
    {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = y;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        filterPanel.add(button, gridBagConstraints);
    }

    final void updateEnabledState()
    {
        boolean selected = filterTable.getSelectedRow() >= 0;
        editButton.setEnabled(selected);
        removeButton.setEnabled(selected);
    }

    /** A new filter starts as an inclusion of the default file filter, with subdirectories. */
    final void addFilter()
    {
        try
        {
            guard.enter();
            SessionInfo2 filter = new SessionInfo2();
            filter.limit = 1L;
            filter.count = 0L;
            filter.offset = 1L;
            filter.description = "\\" + UserSession.getDefaultFileFilter();
            FileFilteringDialog dialog = new FileFilteringDialog(this, server, true, filter);
            dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
            dialog.show();
            if (dialog.confirmed)
            {
                tableModel.addRow(dialog.filterRule);
            }
        }
        catch (ReentryException x)
        {
        }
        finally
        {
            guard.exit();
        }
    }

    final void editFilter()
    {
        int row = filterTable.getSelectedRow();
        if (row < 0)
        {
            return;
        }
        try
        {
            guard.enter();
            SessionInfo2 filter = (SessionInfo2) GuiUtils.cloneFields(tableModel.getRow(row));
            FileFilteringDialog dialog = new FileFilteringDialog(this, server, false, filter);
            dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
            dialog.show();
            if (dialog.confirmed)
            {
                tableModel.setRow(row, dialog.filterRule);
            }
        }
        catch (ReentryException x)
        {
        }
        finally
        {
            guard.exit();
        }
    }

    /** Saves name and filters; the dialog stays open when the name is empty or the save fails. */
    final void save()
    {
        try
        {
            guard.enter();
            String name = nameField.getText().trim();
            if (name.length() == 0)
            {
                Dialogs.showMessage(this, Messages.getString("dialogs.retention.RetentionRuleEdit.EnterName"));
                nameField.requestFocus();
                return;
            }
            AccountInfo2 request = new AccountInfo2();
            request.id = ruleId;
            request.name = name;
            for (int i = 0; i < tableModel.getRowCount(); i++)
            {
                request.requestItems.add(tableModel.getRow(i));
            }
            server.execute(request, AccountInfo2.secondTag);
            if (Dialogs.showError(this, request) == 1)
            {
                return;
            }
            ruleId = request.id;
            confirmed = true;
            setVisible(false);
            dispose();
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
            guard.exit();
        }
    }

    private JLabel nameLabel;
    ShadedTextField nameField;
    private JPanel filterPanel;
    private JScrollPane tableScroll;
    JTable filterTable;
    private FlatButton addButton;
    FlatButton editButton;
    FlatButton removeButton;
    private FlatButton okButton;
    private FlatButton cancelButton;
}
