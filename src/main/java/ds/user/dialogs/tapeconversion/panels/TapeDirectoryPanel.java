/*
 * Shows a wizard page holding a checkbox tree of backslash paths and turns the checked entries
 * into request items on a shared MultiFieldRecord. canEnter splits record.first and record.second
 * into parallel comma lists, keeps each pair as a TapeMapping and makes one top-level node per
 * pair. Expanding or double-clicking a node calls loadChildren, which asks the ApiManager for that
 * node's entries. Clicks in a row's check-box area toggle the node, refresh its ancestors and
 * descendants, and re-evaluate Next. canGoNext rebuilds record.requestItems with collectTapeFiles.
 */
package ds.user.dialogs.tapeconversion.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.restoreitems.RestoreIconFactory;
import ds.user.tree.tapeconv.TapeCheckNode;
import ds.user.tree.tapeconv.TapeLabelNode;
import app.userapi.AddressRecord5;
import app.userapi.MultiFieldRecord;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class TapeDirectoryPanel extends JPanel implements WizardPage
{
  private ApiManager api;
  WizardDialog wizard;
  /**
   * Shared wizard record: canEnter reads first and second from it, and canGoNext refills its
   * requestItems.
   */
  private MultiFieldRecord record;
  /**
   * Hidden root whose children are the top-level nodes in the same order as mappings; loadChildren
   * climbs to it to find a path's top-level node.
   */
  private TapeLabelNode rootNode;
  DefaultTreeModel treeModel;
  private RestoreIconFactory iconFactory;
  private String lastFirst = "";
  /**
   * TapeMapping pairs from canEnter; entry i belongs to the i-th child of rootNode.
   */
  private Vector mappings = new Vector();
  /**
   * Index of the top-level node that collectTapeFiles is currently under, used to pick the mapping
   * for each request item.
   */
  private int rootIndex = 0;
  
  private JPanel treeContainer;
  private JScrollPane treeScroll;
  JTree tree;
  
  @Override
  public final String getTitle()
  {
    return HelpTopics.tcDirectory;
  }
  
  public TapeDirectoryPanel()
  {
    new ReentryGuard();
    buildLayout();
  }
  
  public TapeDirectoryPanel(MultiFieldRecord record, ApiManager api,
      WizardDialog wizard)
  {
    new ReentryGuard();
    this.record = record;
    this.api = api;
    this.wizard = wizard;
    buildLayout();
  }
  
  /**
   * iconFactory is created here because canEnter and loadChildren pass it to every node they
   * build.
   */
  private void buildLayout()
  {
    final TapeDirectoryPanel panel = this;
    
    // Create components
    treeContainer = new JPanel();
    treeScroll = new JScrollPane();
    this.tree = new JTree();

    // Set layouts and other properties
    setLayout(new GridBagLayout());
    treeContainer.setLayout(new GridBagLayout());
    
    tree.setShowsRootHandles(true);
    
    
    // Add listeners    
    tree.addTreeExpansionListener(new TreeExpansionListener()
    {
      @Override
      public final void treeExpanded(TreeExpansionEvent e)
      {
        final Object o = e.getPath().getLastPathComponent();
        
        // Expansion by handle or by expandPath goes through loadChildren, which returns at once if
        // the node already has children, so each node is fetched only while it has none.
        if (o instanceof TapeCheckNode)
        {
          TapeCheckNode node = (TapeCheckNode)o;
          
          panel.loadChildren(node);
        }
      }
      
      @Override
      public final void treeCollapsed(TreeExpansionEvent e)
      {}
    });
    
    tree.addMouseListener(new MouseAdapter()
    {
        @Override
        public final void mouseClicked(MouseEvent e)
      { 
        // getClosestPathForLocation can return null when the tree has no rows, so such a
        // click is ignored.
        final TreePath path = panel.tree.getClosestPathForLocation(e.getX(), e.getY());
        if (path == null)
        {
          return;
        }
        final Object o = path.getLastPathComponent();
          
         if (o instanceof TapeCheckNode)
        {
          TapeCheckNode node = (TapeCheckNode)o;

          // Is this a double-click?
          if (e.getClickCount() == 2
            && (e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
          {
            // loadChildren runs before expandPath so the node has rows to show; the resulting
            // expansion event calls loadChildren again, which returns early.
            panel.loadChildren(node);
            panel.tree.expandPath(path);
          }
          else
          {
            // Is the check-box toggled?
            int selRow = panel.tree.getRowForPath(path);
            Rectangle selRect = panel.tree.getRowBounds(selRow);
            
            // Only a click at most 14 pixels right of the row's left edge counts as a check-box
            // hit; any other single click changes nothing.
            if (e.getX() < selRect.x || e.getX() > selRect.x + 14)
            {
              return;
            }
            
            panel.wizard.initialize();
            node.toggle();

            TreePath currentSelection = new TreePath(panel.treeModel.getPathToRoot(node));
            panel.treeModel.nodeChanged(node);
            
            selRow = panel.tree.getRowForPath(currentSelection);
            selRect = panel.tree.getRowBounds(selRow);
            
            if (selRect != null)
            {
              panel.tree.repaint(selRect);              
            }

            // Walks up from the parent and stops at the first node that is not a TapeCheckNode,
            // which is the TapeLabelNode root, or whose refreshState returns false; ancestors
            // above that point are not notified or repainted.
            TreePath parentPath = currentSelection.getParentPath();
            
            while (parentPath != null)
            {
              if (!(parentPath.getLastPathComponent() instanceof TapeCheckNode))
              {
                break;
              }
              
              TapeCheckNode parent = (TapeCheckNode)parentPath.getLastPathComponent();
              
              if (!parent.refreshState())
              {
                break;
              }

              panel.treeModel.nodeChanged(parent);

              selRow = panel.tree.getRowForPath(parentPath);
              selRect = panel.tree.getRowBounds(selRow);
              
              if (selRect != null)
              {
                panel.tree.repaint(selRect);              
              }

              parentPath = parentPath.getParentPath();
            }
            
            panel.repaintSubtree(node);
            panel.updateNavigation();
            panel.wizard.hideGlassPane();
          }
        } 
      }
    });
    
    
    // Layout
    treeScroll.setViewportView(tree);
   
    GridBagConstraints gridBagConstraints;
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    treeContainer.add(treeScroll, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(treeContainer, gridBagConstraints);
    
    iconFactory = new RestoreIconFactory(tree);

    tree.setCellRenderer(new TreeItemRenderer());

    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.putClientProperty("JTree.lineStyle", "Angled");
        
    rootNode = new TapeLabelNode("root", api, this);
    treeModel = new DefaultTreeModel(rootNode);   
    tree.setModel(treeModel);
  }
  
  /**
   * Depth-first walk that adds one AddressRecord5 per checked node and descends only into nodes
   * that are neither checked nor unchecked; unchecked nodes and their subtrees are skipped. A
   * top-level node's path is a single backslash and each level adds its text plus a backslash, so
   * top-level, docs, a give \, \docs\, \docs\a\.
   */
  private void collectTapeFiles(TreeItem parent, String entryPath)
  {    
    for (int i = 0; i < parent.getChildCount(); i++)
    {
      TapeCheckNode n = (TapeCheckNode)parent.getChildAt(i);
      if (n.isUnchecked())
      {
        continue;
      }
      
      String childPath;
      
      // canEnter builds top-level nodes with icon type 0, so at that level i is also the node's
      // index in mappings.
      if (n.getIconType() == 0)
      {
        childPath = "\\";
        rootIndex = i;
      }
      else
      {
          childPath = entryPath + n.getText() + "\\";
      }
      
      if (n.isChecked())
      {
        AddressRecord5 rec = new AddressRecord5();
        
        rec.street = childPath;
        rec.zipCode = 0;
        rec.city = ((TapeMapping)mappings.get(rootIndex)).first;
        rec.country = ((TapeMapping)mappings.get(rootIndex)).second ;
        record.requestItems.add(rec);
      }
      else
      {
        collectTapeFiles(n, childPath);
      }
        
    }
  }
  
  @Override
  public final boolean canGoNext()
  {    
    // Empties requestItems first so repeated Next presses do not pile up duplicates; with nothing
    // checked the list stays empty and true is still returned.
    while (record.requestItems.size() != 0)
    {
      record.requestItems.remove(0);
    }

    collectTapeFiles(rootNode, "");
    
    return true;
  }

  @Override
  public final boolean canGoBack()
  {
    return true;
  }

  @Override
  public final boolean applyPage()
  {
    return true;
  }

  /**
   * canEnter is where the tree is rebuilt from record.first and record.second. The reference
   * comparison means the rebuild is skipped only when record.first is the same String object as on
   * the last call. The rebuild drops any loaded children and check state.
   */
  @Override
  public final boolean canEnter()
  {
    if (lastFirst == record.first)
    {
      return true;
    }
    
    lastFirst = record.first;

   
    while (rootNode.getChildCount() != 0)
    {
      rootNode.remove(0);
    }
    mappings.clear();
   
    // Pairs are made by position and stop at the shorter list; StringTokenizer skips empty tokens,
    // so L1,L2 with N1,,N2,N3 gives (L1,N1) and (L2,N2).
    StringTokenizer st1 = new StringTokenizer(record.first, ",");
    StringTokenizer st2 = new StringTokenizer(record.second, ",");
    
    while (st1.hasMoreTokens() && st2.hasMoreTokens())
    {
      final TapeMapping m = new TapeMapping();
      
      m.first = st1.nextToken();
      m.second = st2.nextToken();        
      mappings.add(m);
    }
    
    for (int i = 0; i < mappings.size(); i++)
    {
      // The node shows the mapping's second value and keeps its first in label, which loadChildren
      // sends as the query's first field.
      TapeCheckNode n = new TapeCheckNode(((TapeMapping)mappings.get(i)).second,
          api, this, iconFactory, 0);
      
      rootNode.insert(n, rootNode.getChildCount());
      n.setParent(rootNode);
      n.label = ((TapeMapping)mappings.get(i)).first;
    }
    
    treeModel.nodeStructureChanged(rootNode);      
    
    return true;
  }


  @Override
  public final String getPageDescription()
  {
    return Messages.getString("dialogs.tapeconversion.panels.TCDirectory.Title");
  }

  @Override
  public final JComponent getPanel()
  {
    return this;
  }

  @Override
  public final void execute()
  {}

 
  /**
   * A child without a visible row gets -1 from getRowForPath and null bounds, so it and its whole
   * subtree are skipped.
   */
  final void repaintSubtree(TapeCheckNode node)
  {
    for (Enumeration children = node.children(); children.hasMoreElements();)
    {
      TapeCheckNode child = (TapeCheckNode)children.nextElement();

      TreeNode[] pathNodes = treeModel.getPathToRoot(child);
      TreePath path = new TreePath(pathNodes);
      int selRow = tree.getRowForPath(path);
      Rectangle selRect = tree.getRowBounds(selRow);
      
      if (selRect != null)
      {
        tree.repaint(selRect);
        repaintSubtree(child);
      }
    }
  }

  
  /**
   * Only top-level nodes are examined; Next is enabled if any of them is not unchecked.
   */
  final void updateNavigation()
  {
    boolean bNextEnabled = false;
    
    for (int i = 0; i < rootNode.getChildCount(); i++)
    {
      TapeCheckNode n = (TapeCheckNode)rootNode.getChildAt(i);
      if (!n.isUnchecked())
      {
        bNextEnabled = true;
        break;
      }
    }
    
    wizard.setNextEnabledDelayed(bNextEnabled);
  }
  
  
  /**
   * Fetches a node's entries once it has none. The query's first is the label of the top-level
   * ancestor, whose parent is the TapeLabelNode root. Its second is the path below that ancestor.
   * Each response item becomes a child with street as text and zipCode as icon type, checked as
   * the node was at load time.
   */
  final void loadChildren(TapeCheckNode node)
  {
    if (node.getChildCount() != 0)
    {
      return;
    }
      
    final boolean selected = node.isChecked();
    
    try
    {
      final MultiFieldRecord rec = new MultiFieldRecord();
    
      TapeCheckNode root = node;
      
      while (!(root.getParent() instanceof TapeLabelNode))
        root = (TapeCheckNode)root.getParent();
      
      rec.first = root.label;
      
      String path = "\\";
      TapeCheckNode n = node;
      
      // For node b under a under a top-level node the path grows from \ to \b\ to \a\b\; for a
      // top-level node it stays a single backslash.
      while (n != null && n.getIconType() != 0)
      {    	
        path = "\\" + n.getText() + path;
        n = (TapeCheckNode)n.getParent();
      }
      
      rec.second = path;
      rec.active = false;
      rec.position = 0;

      api.execute(rec, MultiFieldRecord.FLAGS);
      Dialogs.showError(this, rec);
      
      for (int i = 0; i < rec.responseItems.size(); i++)
      {
        final AddressRecord5 data = (AddressRecord5)rec.responseItems.get(i);

        final TapeCheckNode n2 = new TapeCheckNode(data.street, api, this, iconFactory,
            (int)data.zipCode, selected);
                
        node.insert(n2, node.getChildCount());
        
        n2.setParent(node);
      }

      treeModel.nodeStructureChanged(node);
    }
    catch (Exception e)
    {
      ExceptionHandler.handle(e);
    }
  }
}
