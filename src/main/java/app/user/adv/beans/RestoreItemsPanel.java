/*
 * Shows restore options as rows of Swing controls in a GridBag layout and sends the chosen options
 * to the API. buildRows turns each PairRecord into a RestoreItemRow with one or two controls. It
 * records the min of the "RECOVER DATABASE" row in recoverScn. Under some session conditions it
 * hides the row that follows. clearRows keeps the old rows so that a rebuild with the same item
 * count can carry their state over. restore collects each row's record, checks them against
 * recoverScn, executes them as one request and reports any error.
 */
package app.user.adv.beans;

import user.dialogs.restore.panels.RestoreOptionsPanel6;
import app.userapi.StringLongsRecord;
import app.userapi.PairRecord;
import ds.api.abstractapi.ApiManager;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.restoreitems.RestoreItemNode;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RestoreItemsPanel extends JPanel
{
 public RestoreItemsPanel()
  {
  super();
  setLayout(new GridBagLayout());
  }

/** clearRows */
public void clearRows()
  {
  // Saves the current rows before removing their controls, so a later buildRows can copy their
  // state.
  previousRows.clear();  /* keep similar GridRows on copyStateFrom call */
  for(int i = 0; i < rows.size(); i++)
    {
    previousRows.add(rows.get(i));
    RestoreItemRow thisRow = (RestoreItemRow)rows.get(i);
    this.remove(thisRow.firstControl);
    if (thisRow.secondControl != null)
      this.remove(thisRow.secondControl);
    }
  rows.clear();
  }
 
/** buildRows */
public void buildRows(ArrayList items, ExecutionContext ex)
  {
  setLayout(new GridBagLayout());
  boolean isHon12 = true;
  StringBuilder sb = new StringBuilder();
  // Hiding is only considered for a RestoreOptionsPanel6 whose session status is 12 and whose
  // secret does not begin with "DS-PIPE", ignoring case; otherwise isHon12 stays true.
  if (ex instanceof RestoreOptionsPanel6)
    {
    if (((RestoreOptionsPanel6)ex).session.status == 12 && 
        !(((RestoreOptionsPanel6)ex).session.secret.substring(0, 7)).equalsIgnoreCase("DS-PIPE"))
      isHon12 = checkPitRestore(ex, sb);
    }
  for(int i=0; i < items.size(); i++)
    {
    // A row whose min is one above the recover row's min is skipped when hiding applies. If
    // recoverScn is 100, the record with min 101 gets no row.
    if (((PairRecord)items.get(i)).key.compareTo("'RECOVER DATABASE' at: ") == 0)
      recoverScn = ((PairRecord)items.get(i)).min;
    else if (isHon12 && ((PairRecord)items.get(i)).min == (recoverScn + 1))
      continue;
    
    RestoreItemRow aRow = new RestoreItemRow((PairRecord)items.get(i), ex);
    rows.add(aRow);
    // Uses the item index as grid row, so a skipped item leaves an empty row that GridBag
    // collapses.
    GridBagConstraints firstCon = new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, null, 0, 0);
    firstCon.insets = new Insets(0,0,0,0);
    // A row without a second control spans both columns and takes the spare width.
    if (aRow.secondControl == null)
      {
      firstCon.weightx   = 1.0;
      firstCon.gridwidth = 2;
      }
    if (aRow.firstControl instanceof JLabel)
      firstCon.insets.left = 5;
    this.add(aRow.firstControl, firstCon);
    if (aRow.secondControl != null)
      {
      GridBagConstraints secondCon = new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, null, 0, 0);
      secondCon.insets = new Insets(0,0,0,0);
      if (aRow.secondControl instanceof JTextField)
        secondCon.fill = GridBagConstraints.HORIZONTAL;
      this.add(aRow.secondControl, secondCon);
      }

    // try to retain the state of the previous rows
    if(previousRows.size() == items.size() && (((PairRecord)items.get(i)).max & 0x20000L) == 0)
      aRow.copyStateFrom( (RestoreItemRow)previousRows.get(i) );

    boolean isUnrelated = true;
    // Bit 0x100000 of max disables the row's check box.
    if ((((PairRecord)items.get(i)).max & 0x100000L) != 0)
      isUnrelated = false;

    if (aRow.firstControl instanceof JCheckBox)
    ((JCheckBox)aRow.firstControl).setEnabled(isUnrelated);
    aRow.listeners.add(new RequestActionListener(this, ex));
    }
  }

/** returns true if the option row following the recover row is to be hidden */
private static boolean checkPitRestore(ExecutionContext ex, StringBuilder sb)
  {
  // Returning true hides the row after the recover row. Returning false keeps it.
  boolean isPit = ((RestoreOptionsPanel6)ex).session.status == 12;
  if (!isPit)
    return true;
  TreeItem rootNode = ((RestoreOptionsPanel6)ex).getRootNode();
  rootNode.getText();
  int childCount = rootNode.getChildCount();
  boolean hasControlFile = false,
    hasRoot = false,
    hasAdditionalItems = false;
  // Sessions with elapsed below 12 always hide the row.
  if (((RestoreOptionsPanel6)ex).session.elapsed < 12)
    {
    sb.append("NO");
    return true;
    }
  for (int i = 0; i < childCount; i++)
    {
    // Only children whose state is 2 count toward the checks below.
    boolean isChild = ((RestoreItemNode)rootNode.getChildAt(i)).getState() == 2;

    String curr = ((RestoreItemNode)rootNode.getChildAt(i)).getText();
    if (curr.compareTo("Database Controlfile") == 0 && isChild)
      hasControlFile = true;
    else if (curr.compareTo("CDB$ROOT") == 0 && isChild)
      hasRoot = true;
    else if ((curr.compareTo("Archived Logfiles") == 0 && isChild) ||
             (curr.compareTo("PDB$SEED") == 0 && isChild))
      continue;
    else if (isChild)
      hasAdditionalItems = true;
    }
  // controlfile, root cdb and further items selected: keep the option row
  if (hasControlFile && hasRoot && hasAdditionalItems)
    return false;
  return true;
  } 
 
/** restore */
public boolean restore(ApiManager api)
  {
  try
    {
    StringLongsRecord req = new StringLongsRecord();
    int pitRestore = 0;
    // Rows are scanned in display order, so the recover row must come before its following row for
    // pitRestore to be set when that row is checked.
    for(int i = 0; i < rows.size(); i++)
      {
      PairRecord aRecord = ((RestoreItemRow)rows.get(i)).getRecord(); 
      if(aRecord != null)
        {
        if(recoverScn != -1 && recoverScn == aRecord.min)
          pitRestore = 1;
        // A following row set to "YES" without an earlier recover row aborts with a message before
        // anything is executed.
        if (recoverScn != -1 && aRecord.min == recoverScn + 1 && aRecord.value.compareTo("YES") == 0 && pitRestore == 0)
          {
          Dialogs.showMessage(this, Messages.getString("dialogs.restore.panel.SelectItems.DynRestoreOptionItem.PITpluggable"));
          return false;
          }
        req.requestItems.add(aRecord);
        }
      }
    api.execute(req, StringLongsRecord.FLAGS);
    // A showError result of 1 counts as failure; any other result counts as success.
    return Dialogs.showError(this, req) == 1 ? false : true;
    }
   catch(Exception ex)
    {
    // Any exception during collection or execution is handled centrally and reported as failure.
    ExceptionHandler.handle(ex);
    return false;
    }
  }


/**
 * -1 means no recover row has been seen. Both the skip check and restore compare against min + 1
 * of this value.
 */
private long recoverScn = -1;

/** rows as gui entities */
public ArrayList  rows = new ArrayList();
/** backing store for previous rows */
private ArrayList previousRows = new ArrayList();
/** basic api object */
public ApiManager target;
}
