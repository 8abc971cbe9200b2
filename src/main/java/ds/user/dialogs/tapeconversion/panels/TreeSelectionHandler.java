/*
 * Builds the description text for the new selection. A device node shows its tape's familyName,
 * its formatted birthDate and its score. An item node shows its label and town, except the
 * synthetic unidentified group, which gets empty text. Any other node clears the text.
 */
package ds.user.dialogs.tapeconversion.panels;

import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.tapeconv.TapeDeviceNode;
import ds.user.tree.tapeconv.TapeItemNode;
import ds.user.tree.tapeconv.TapeNameNode;
import ds.errmsg.Messages;

import java.text.SimpleDateFormat;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Keeps the Next and Identify buttons and the description text in step with the tree selection,
 * using the same rules as TapeBackupSetPanel.canEnter.
 */
final class TreeSelectionHandler implements TreeSelectionListener
{
    private TapeBackupSetPanel panel;

    TreeSelectionHandler(TapeBackupSetPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void valueChanged(TreeSelectionEvent evt)
    {
        TreeItem
            item;
        TapeItemNode
            itemNode;
        TapeDeviceNode
            deviceNode;

        // Under single selection, the event's first path is the newly chosen node when a node is
        // selected. The cast assumes every node in the tree is a TreeItem.
        item = (TreeItem) evt.getPath().getLastPathComponent();

        panel.host.setNextEnabledDelayed(item instanceof TapeDeviceNode || item instanceof TapeNameNode);

        // Must match the enable rule in canEnter so that both paths agree.
        panel.identifyButton.setEnabled(item instanceof TapeItemNode && !"".equals(((TapeItemNode)item).getDevice().line1));

        String
            text = "";

        if (item instanceof TapeDeviceNode)
        {
            deviceNode = (TapeDeviceNode) item;

            text += Messages.format("dialogs.tapeconversion.panels.TCBackupSet.DescBSName", deviceNode.getTape().familyName);
            SimpleDateFormat
                format = new SimpleDateFormat("HH:mm:ss, EEEEE, MMM d, yyyy");

            text += Messages.format("dialogs.tapeconversion.panels.TCBackupSet.DescBSTime", format.format(deviceNode.getTape().birthDate));
            text += Messages.format("dialogs.tapeconversion.panels.TCBackupSet.DescBSSize", Long.toString(deviceNode.getTape().score));
        }
        else if (item instanceof TapeItemNode)
        {
            itemNode = (TapeItemNode)item;
            // Exact match on the line2 text that loadTapes gives the synthetic group, so that
            // group row shows no label or description.
            if (itemNode.getDevice().line2.compareTo("Unidentified Tapes") != 0)
            {
                text += Messages.format("dialogs.tapeconversion.panels.TCBackupSet.DescTapeLabel", itemNode.getDevice().line2);
                text += Messages.format("dialogs.tapeconversion.panels.TCBackupSet.DescTapeDesc", itemNode.getDevice().town);
            }
        }

        panel.descriptionArea.setText(text);
    }
}
