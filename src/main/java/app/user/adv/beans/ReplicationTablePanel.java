/*
 * Shows a table of restore options, one row per entry with checkbox columns, and turns the cells
 * into StringLongsRecord requests sent through ApiManager. A click on an editable cell sends that
 * row's YES/NO values with FLAGS_2 and writes the response back into the row. saveRows sends one
 * OP_VALIDATE request per row, adding location values from the matching MailboxPickerDialog row.
 * refreshRows reloads the model from that dialog and pre-ticks columns from the wizard's host
 * configuration. The table is only built when the parent session's kind is 29; otherwise the panel
 * is hidden.
 */
package app.user.adv.beans;

import ds.api.abstractapi.ApiManager;
import user.dialogs.restore.panels.RestoreOptionsPanel5;
import user.dialogs.restore.panels.RestoreOptionsPanel6;
import ds.user.dialogs.restore.wizardpagemanager.RestoreItem;
import ds.user.dialogs.restore.wizardpagemanager.TreeWizardManager;
import app.user.table.LocationRow2;
import app.user.table.MailboxPickerDialog;
import app.userapi.PairRecord;
import app.userapi.StringLongsRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class ReplicationTablePanel extends BaseTablePanel implements ds.user.dialogs.newset.contiuousreplication.ValueChooser {

    /**
     * Null unless a constructor ran with session kind 29; refreshRows checks for this before
     * touching it.
     */
    public RestoreTableModel model;
    ApiManager apiManager;
    ExecutionContext context;
    /**
     * Set only by the RestoreOptionsPanel6 constructor; when set, saveRows sends nothing and
     * refreshRows may pre-tick cells from its hostConfig.
     */
    private TreeWizardManager wizardManager;
    private JScrollPane scrollPane;
    public JTable table;

    /**
     * Leaves every field null, so no table is built.
     */
    public ReplicationTablePanel(){}

    public ReplicationTablePanel(ApiManager connection, ExecutionContext context, RestoreOptionsPanel5 parent) {
        super();
        this.apiManager = connection;
        this.context = context;
        if(parent.session.kind == 29) {
            model = new RestoreTableModel(connection, context, parent);
            buildTable();
            // header is twice as tall as a row
            int i = table.getRowHeight() << 1;
            int j = getWidth();
            table.getTableHeader().setPreferredSize(new Dimension(j, i));
        } else {
            setVisible(false);
        }
    }

    public ReplicationTablePanel(ApiManager connection, ExecutionContext context, RestoreOptionsPanel6 parent) {
        super();
        this.apiManager = connection;
        this.context = context;
        if(parent.session.kind == 29) {
            model = new RestoreTableModel(connection, context, parent, parent.wizard);
            buildTable();
            // header is twice as tall as a row
            int i = table.getRowHeight() << 1;
            int j = getWidth();
            table.getTableHeader().setPreferredSize(new Dimension(j, i));
        } else {
            setVisible(false);
        }
        // Assigned after the kind check, so a hidden panel built this way still keeps the wizard,
        // and its saveRows returns true.
        wizardManager = parent.wizard;
    }

    private void buildTable(){
        scrollPane = new JScrollPane();
        table = new JTable();
        setMinimumSize(new Dimension(300, 200));
        setPreferredSize(new Dimension(300, 200));
        scrollPane.setPreferredSize(new Dimension(300, 150));
        table.setModel(model);
        table.addMouseListener(new MouseAdapter() {
            public final void mousePressed(MouseEvent e) {}

            public final void mouseClicked(MouseEvent e) {
                try {
                    StringLongsRecord request = new StringLongsRecord();
                    RestoreTableModel m = (RestoreTableModel)table.getModel();
                    int row = table.getSelectedRow();
                    int col = table.getSelectedColumn();
                    // getSelectedRow returns -1 when no row is selected, so the click is ignored.
                    if(row < 0)
                        return;
                    if(m.isCellEditable(row, col)){
                        PairRecord pair;
                        PairRecord options[] = m.getRowOptions(row);
                        // When options is null no pairs are added, and the request goes out with
                        // only its name and ids.
                        if(options != null){
                            // Column 0 holds the name, so data column i uses options[i - 1].min as
                            // its key; options therefore needs at least getColumnCount() - 1
                            // entries.
                            for(int i = 1; i < m.getColumnCount(); i++){
                                pair = new PairRecord();
                                pair.min = options[i - 1].min;
                                Object val = m.getValueAt(row, i);
                                boolean checkState = false;
                                // A null cell counts as unchecked and is sent as NO.
                                if(val != null)
                                    checkState = (Boolean)val;
                                if(checkState){
                                    pair.value = "YES";
                                } else {
                                    pair.value = "NO";
                                }
                                request.requestItems.add(pair);
                            }
                        }
                        request.name = context.getCommand();
                        request.first = context.getContextId();
                        // The session's context name and the row's id are attached only in this
                        // case.
                        if(context instanceof RestoreOptionsPanel5){
                            RestoreOptionsPanel5 panel = (RestoreOptionsPanel5)context;
                            request.output = panel.session.contextName;
                            RowItem loc = m.getRow(row);
                            request.second = loc.id;
                        }
                        apiManager.execute(request, StringLongsRecord.FLAGS_2);
                        // A result of 1 from showError stops here and leaves the row as it was;
                        // otherwise the response items overwrite the clicked row's cells.
                        if(Dialogs.showError(ReplicationTablePanel.this, request) == 1)
                            return;
                        m.updateCells(request.responseItems, row);
                        repaint();
                    }

                } catch(Exception el){
                    ExceptionHandler.handle(el);
                }
            }

        });
        scrollPane.setViewportView(table);
        GridBagConstraints constraints;
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        // Places the scroll pane in grid row 1, stretched in both directions and taking all extra
        // space.
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(4, 5, 0, 0);
        add(scrollPane, constraints);
    }

    @Override
    public final boolean validate(ApiManager request) {return true;}

    /**
     * Row i of the model is paired with row i of tableModel, so both must list the same entries in
     * the same order. One request goes out per row, and the first failure returns false with the
     * earlier rows already sent. Any exception, including unboxing a null cell at the Boolean
     * cast, is handled and gives false.
     */
    public final boolean saveRows(ApiManager connection, MailboxPickerDialog tableModel) {
        // Panels built from RestoreOptionsPanel6 skip validation entirely.
        if(wizardManager != null) return  true;
        try {

            for(int i = 0; i < model.getRowCount(); i++) {
                String command = model.getValueAt(i, 0).toString();
                PairRecord pair;
                    StringLongsRecord request;
                    request = new StringLongsRecord();
                    request.name = command;
                    request.first = 0;
                    for(int j = 1; j < model.getColumnCount(); j++){
                        pair = new PairRecord();
                        // Column j is keyed by getColumnId(j - 1), since column 0 holds the
                        // command name.
                        pair.min = model.getColumnId(j - 1);
                        if((Boolean)model.getValueAt(i, j))
                            pair.value = "YES";
                        else
                            pair.value = "NO";
                        request.requestItems.add(pair);
                    }
                    request.name = command;
                request.first = 0;
                LocationRow2 row = tableModel.getRow(i);
                // After the checkbox pairs come five location pairs under fixed keys: 8 carries
                // vmName, 10 datastore, 9 host, 12 datacenter and 13 folderPath.
                pair = new PairRecord();
                pair.min = 8L;
                pair.value = row.vmName;
                request.requestItems.add(pair);
                PairRecord dsPair;
                dsPair = new PairRecord();
                dsPair.min = 10L;
                dsPair.value = row.datastore;
                request.requestItems.add(dsPair);
                PairRecord hostPair;
                hostPair = new PairRecord();
                hostPair.min = 9L;
                hostPair.value = row.host;
                request.requestItems.add(hostPair);
                PairRecord datacenterPair;
                datacenterPair = new PairRecord();
                datacenterPair.min = 12L;
                datacenterPair.value = row.datacenter;
                request.requestItems.add(datacenterPair);
                PairRecord folderPair = new PairRecord();
                folderPair.min = 13L;
                folderPair.value = row.folderPath;
                request.requestItems.add(folderPair);
                if (context instanceof RestoreOptionsPanel5) {
                    RestoreOptionsPanel5 panel = (RestoreOptionsPanel5) context;
                    request.output = panel.session.contextName;
                    // Here the row's createdTime, not a model id, fills the second field.
                    request.second = row.createdTime;
                }
                connection.execute(request, StringLongsRecord.OP_VALIDATE);
                if (Dialogs.showError(this, request) == 1)
                    return false;
            }
            return true;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
    }

    /**
     * Clears, reinitializes and reloads the model from tableModel. Mode 2 hides the panel after
     * loading. Any other mode writes each vmName into column 0 at the same row index and, when the
     * wizard has a host configuration, ticks columns from the flag bits of the item looked up by
     * the row's createdTime.
     */
    public final void refreshRows(MailboxPickerDialog tableModel) {
        if(model != null){
            model.clearRows();
            model.init();
            model.loadRows(tableModel);
            if(tableModel.getMode() == 2)
                setVisible(false);
            else if(model != null){
                for(int i = 0; i < tableModel.getRowCount(); i++){
                    LocationRow2 row = tableModel.getRow(i);
                    String vmName = row.vmName;
                    model.setValueAt(vmName, i, 0);
                    if(wizardManager != null && wizardManager.hostConfig != null) {
                        RestoreItem item = wizardManager.hostConfig.getNode(row.createdTime);
                        if(item != null) {
                            // Bit 0x2 ticks the column with id 7 and bit 0x8 the column with id 2;
                            // flags 0xA, for example, tick both. Cells are only set to true here.
                            if((item.flags & 0x2) != 0L)
                                model.setValueAt(true, i, model.indexOfColumn(7L));
                            if((item.flags & 0x8) != 0L)
                                model.setValueAt(true, i, model.indexOfColumn(2L));
                        }
                    }
                }
            }
        }
    }

    @Override
     public final String choose(String address, int sign, int distance) {return null;}

    public final boolean isRowEnabled( int row) {
        return this.model.isColumnEnabled(row);
    }
}
