/*
 * A wizard page that shows the password sets linked to the current settings in a sortable table
 * and lets the user replace them. The select button opens a PasswordSetSelectDialog seeded with
 * settings.sets. While the dialog is open it is registered in the windowHelper queue that
 * WizardPanelBase defines. If the user accepts, the chosen sets are written back into the shared
 * settings object and reloaded into the table model. A red read-only notice sits below the table.
 * isComplete always returns true, so the page never stops the wizard from moving on.
 */
package ds.user.dialogs.setup.pswman.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.user.dialogs.setup.pswman.table.SetTableModel;
import ds.util.table.allsorter.TableSorter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;

public final class AssociationPanel extends WizardPanelBase
{
    /**
     * These fields are read by the select button's listener: it opens its dialog over owner with
     * abstractApi and writes the accepted sets back into settings.
     */
    JDialog         owner;
    ApiManager      abstractApi;
    SelectionResult  settings;

    /**
     * Holds the rows, while the table is given sorter as its model. Rows are loaded here through
     * setRows, and the table shows them through the sorter wrapped around this model.
     */
    SetTableModel associationTableModel = new SetTableModel();
    private TableSorter sorter = new TableSorter(associationTableModel);

    private JPanel assocPanel;
	private JButton selectButton;
	private JTextPane noticeText;

	private JScrollPane tableScroll;
	private JScrollPane noticeScroll;

    private JTable assocTable;

    public AssociationPanel(SelectionResult settings,
                            JDialog owner,
                            ApiManager abstractApi)
    {
        this.owner = owner;
        this.abstractApi = abstractApi;
        this.settings = settings;

        assocPanel = new JPanel();
        tableScroll = new JScrollPane();
        assocTable = new JTable();
        selectButton = new FlatButton();
        noticeScroll = new JScrollPane();
        noticeText = new JTextPane();

        setLayout(new GridBagLayout());

        assocPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("pswman.sets.assoc_sets")));
        assocPanel.setLayout(new GridBagLayout());

        // 350 px is wide enough for the 90 + 170 + 70 = 330 px of preferred column widths that are
        // set at the end of the constructor.
        tableScroll.setPreferredSize(new Dimension(350, 150));

        assocTable.setModel(sorter);
        // With auto-resize off, the columns keep those preferred widths. When they are wider than
        // the viewport, the scroll pane shows a horizontal bar instead of shrinking them.
        assocTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        tableScroll.setViewportView(assocTable);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        assocPanel.add(tableScroll, gridBagConstraints);

        selectButton.setIcon(Icons.select);
        selectButton.setText(Messages.getString("button.select")); // NOI18N
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The dialog starts from the sets currently held in settings.sets.
                PasswordSetSelectDialog dlg = new PasswordSetSelectDialog(owner, abstractApi, settings.sets);
                dlg.setLocationRelativeTo(AssociationPanel.this);
                // The dialog is added to the page's queue before it is shown and cancelled from it
                // once setVisible returns, whatever the user chose.
                windowHelper.enqueue(dlg);
                dlg.setVisible(true);
                windowHelper.cancel(dlg);

                // Only an accepted selection replaces settings.sets, sets the accepted flag,
                // reloads the table and marks the page modified. Cancelling leaves all of these
                // unchanged.
                if(dlg.isAccepted())
                {
                    settings.sets = dlg.getSelectedSets();
                    settings.accepted = true;
                    associationTableModel.setRows(settings.sets);
                    setModified(true);
                }
            }
        });


        gridBagConstraints = new GridBagConstraints();
        // The button spans two rows and is anchored north, so it sits at the top beside both the
        // table and the notice below it.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        assocPanel.add(selectButton, gridBagConstraints);

        noticeScroll.setBorder(null);

        noticeText.setBackground(SystemColor.control);
        noticeText.setBorder(BorderFactory.createEtchedBorder());
        noticeText.setEditable(false);
        noticeText.setForeground(Color.red);
        noticeText.setText(Messages.getString("pswman.sets.notice"));
        noticeText.setMinimumSize(new Dimension(200, 45));
        noticeText.setPreferredSize(new Dimension(200, 45));

        noticeScroll.setViewportView(noticeText);

        // Row 1, column 0 puts the notice directly under the table. It stretches only
        // horizontally, so the table takes all the extra height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        assocPanel.add(noticeScroll, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(assocPanel, gridBagConstraints);

        // Tell the table sorter which JTable to sort.
        sorter.installOnTable(assocTable);

        // Set the column widths for the three columns
        int colWidths[] = {90, 170, 70};
        // getColumn(i) requires the model to have at least three columns. The widths hold only
        // because auto-resize is off.
        for(int i = 0;i < colWidths.length;i++)
            assocTable.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);

        // Fills the table from the sets already in settings when the page is built.
        associationTableModel.setRows(this.settings.sets);
    }

    @Override
    public final boolean isComplete()
    {
        // WizardPanelBase returns this value from isValidPage, isCommitted and canGoNext, so the
        // wizard can move on even when no sets are chosen.
        return true;
    }

    @Override
    public final String getTitle()
    {
        return HelpTopics.passwordManagementBackupSetsTab;
    }

    @Override
    public final String getPageDescription()
    {
        return Messages.getString("pswman.sets.wiz_title");
    }
}
