/*
 * Modal dialog that shows services in a single-selection tree and lets the user pick one or
 * cancel. The full constructor builds and lays out the widgets through initialize, packs, and then
 * installs a ServicesNode root as the tree model. The Select button is enabled only while a
 * ServiceNode is selected. Selecting, cancelling or closing the window sets result to 1 or 0, then
 * hides and disposes the dialog; after a selection, selectedName holds the chosen node's
 * description.
 */
package ds.user.dialogs.newset.panels.prepost;

import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import ds.help.HelpTopics;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.GuiUtils;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.newset.WizardContext;
import ds.user.tree.service.ServiceNode;
import ds.user.tree.service.ServicesNode;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public final class ServiceSelectionDialog extends QueuedDialog
{
  JTree tree;

  private ApiManager api;

  private FlatButton cancelButton;

  /**
   * Enabled only while the tree selection is a ServiceNode, as kept by the tree selection
   * listener.
   */
  FlatButton selectButton;

  /**
   * Written only by the Select handler; stays null after Cancel or a window close.
   */
  public String selectedName = null;

  private WizardContext settings;

  private ServicesNode treeModel;

  private JPanel spacerPanel;

  private JScrollPane scrollPane;

  @Override
  public final String getHelpTopic()
  {
    return (HelpTopics.selectService);
  }


  // 0 = cancelled, 1 = a service was selected
  int result = 0;

  /**
   * Builds the widgets with no parent, API or settings; treeModel stays null, so the tree keeps
   * its default model and show never skips display.
   */
  public ServiceSelectionDialog()
  {
    initialize();
    pack();
  }

  public ServiceSelectionDialog (Dialog parent, boolean services, ApiManager api,
                                  WizardContext settings, boolean dep)
  {
    super (parent, true);
    // api and settings are stored before the ServicesNode is built, since the node is created from
    // them.
    this.settings = settings;
    this.api = api;
    initialize();
    pack();

    tree.putClientProperty ("JTree.lineStyle", "Angled");
    // The root gets this dialog together with api, settings and dep.
    treeModel = new ServicesNode (this, this.api, this.settings, dep);
    tree.setModel (new DefaultTreeModel (treeModel));
    tree.setCellRenderer (new TreeItemRenderer());
    // With single selection, getLastSelectedPathComponent is the one chosen node, which the Select
    // handler depends on.
    tree.getSelectionModel().setSelectionMode
      (TreeSelectionModel.SINGLE_TREE_SELECTION);

    GuiUtils.addRecenterListener (this);
  }

  @Override
  public final void show()
  {
    // When the root's tempBool is set, the dialog is never displayed and show returns at once
    // without blocking.
    if (treeModel != null && treeModel.tempBool)
      return;
    super.show();
  }

  /**
   * Lays out a three-column GridBag: the tree fills row 0, and row 1 holds a stretching spacer in
   * column 0 that pushes Select and Cancel to columns 1 and 2 on the right.
   */
  private void initialize()
  {
    scrollPane = new JScrollPane();
    tree = new JTree();
    selectButton = new FlatButton();
    cancelButton = new FlatButton();
    spacerPanel = new JPanel();

    getContentPane().setLayout (new GridBagLayout());
    setTitle (Messages.getString
              ("dialogs.newset.panel.prepost.SelectService.title"));
    setModal (true);
    addWindowListener
      (new WindowAdapter()
      {
        @Override
        public void windowClosing (WindowEvent e)
        {
          // Closing the window counts as a cancel.
          result = 0;
          setVisible (false);
          dispose();
        }
      });
    // Preferred size feeds the pack call made after initialize, so the dialog opens at least this
    // large.
    scrollPane.setPreferredSize (new Dimension (350, 270));
    tree.addTreeSelectionListener (new TreeSelectionListener()
    {
      @Override
      public void valueChanged (TreeSelectionEvent e)
      {
        Object o = tree.getLastSelectedPathComponent();
        // No path component means the selection was cleared, so Select must be disabled again.
        if (o == null)
        {
          selectButton.setEnabled (false);
          return;
        }
        // Only a ServiceNode enables Select, which lets the Select handler cast without a type
        // check.
        selectButton.setEnabled (o instanceof ServiceNode);
      }
    });

    scrollPane.setViewportView (tree);
    GridBagConstraints gridBagConstraints;

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    // Both weights of 1 make the tree absorb all extra space when the dialog is resized.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets (5, 5, 5, 5);
    getContentPane().add (scrollPane, gridBagConstraints);

    selectButton.setIcon (PictureIcons.okIcon);
    selectButton.setMnemonic ('s');
    selectButton.setText (Messages.getString ("button.select"));
    selectButton.setEnabled (false);
    selectButton.addActionListener (new ActionListener()
    {
      @Override
      public void actionPerformed (ActionEvent e)
      {
        result = 1;
        // The cast depends on Select being enabled only for ServiceNode selections.
        ServiceNode n = (ServiceNode)tree.getLastSelectedPathComponent();

        // selectedName receives the node's description field, not its name field.
        selectedName = n.description;
        String shortDescription = n.name;

        setVisible (false);
        dispose();
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets (5, 5, 5, 5);
    getContentPane().add (selectButton, gridBagConstraints);

    cancelButton.setIcon (PictureIcons.cancelIcon);
    cancelButton.setMnemonic ('c');
    cancelButton.setText (Messages.getString ("button.cancel"));
    cancelButton.addActionListener (new ActionListener()
    {
      @Override
      public void actionPerformed (ActionEvent e)
      {
        result = 0;
        setVisible (false);
        dispose();
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets (5, 5, 5, 5);
    getContentPane().add (cancelButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // The spacer takes the spare width, keeping the two buttons right-aligned.
    gridBagConstraints.weightx = 1.0;
    getContentPane().add (spacerPanel, gridBagConstraints);
  }
}
