/*
 * Handles an action on the restore items panel by gathering one pair per row into a
 * StringLongsRecord named by the action command. It sends the record and then rebuilds the panel's
 * rows from the response.
 */
package app.user.adv.beans;

import user.dialogs.restore.panels.RestoreOptionsPanel5;
import app.userapi.PairRecord;
import app.userapi.StringLongsRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RequestActionListener implements ActionListener {

    private RestoreItemsPanel panel;
    private ExecutionContext context;

    public void actionPerformed(ActionEvent e) {
        try {
            StringLongsRecord request = new StringLongsRecord();
            RestoreItemRow row;
            PairRecord keyPair;
            // Only rows whose getRecord() returns a non-null pair add a pair to the request, so an empty
            // table sends an empty pair list.
            for(int i = 0; i < panel.rows.size(); i++) {
                row = (RestoreItemRow) panel.rows.get(i);
                keyPair = row.getRecord();
                if(keyPair != null)
                    request.requestItems.add(keyPair);
            }
            // The action command names the request, and first is always 0 here.
            request.name = e.getActionCommand();
            request.first = 0;
            if(context instanceof RestoreOptionsPanel5)
                request.output = ((RestoreOptionsPanel5) context).getSession().contextName;
            // Event ID 2 sends with FLAGS_2 and ID 1 with OP_UPDATE. Any other ID sends nothing
            // but still clears and rebuilds the rows from the record's response list.
            if(e.getID() == 2) {
                panel.target.execute(request, StringLongsRecord.FLAGS_2);
                if(Dialogs.showError(panel, request) == 1)
                    return;
            } else if(e.getID() == 1) {
                panel.target.execute(request, StringLongsRecord.OP_UPDATE);
                if(Dialogs.showError(panel, request) == 1)
                    return;
            }
            // Rows are cleared first so the response replaces them rather than extending them, and
            // revalidate runs before repaint so the new rows are laid out.
            panel.clearRows();
            panel.buildRows(request.responseItems, context);
            panel.revalidate();
            panel.repaint();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    RequestActionListener(RestoreItemsPanel panel, ExecutionContext context) {
        super();
        this.panel = panel;
        this.context = context;
    }
}
