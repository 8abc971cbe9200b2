/*
 * Shows a dialog that lists a set of internal frames in a one-selection table and, on OK, restores
 * the chosen frame, selects it and brings it to the front. initialize builds the components,
 * layout and button listeners. The frames constructor then loads the frames into the shared
 * WindowTableModel and preselects the frame that is currently selected. The OK listener later
 * reads windowTable's selected row and maps it back to a frame through the same model.
 */
package ds.user.dialogs.window;

import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import ds.user.pictures.Icons;

public final class MoreWindowsDialog extends QueuedDialog
{
   /**
    * Starts empty; only the frames constructor fills it through setFrames, and the OK listener
    * uses it to turn a selected row into a frame.
    */
   WindowTableModel model = new WindowTableModel(this);

   private JButton     okButton;
   private JButton     cancelButton;
   private JScrollPane scrollPane;
   JTable windowTable;

   /**
    * Builds the layout only, so the table keeps the empty default model that JTable starts with.
    */
   public MoreWindowsDialog()
   {
      initialize();
      pack();
   }

   /**
    * frames must be non-null: the model would accept null, but the preselection loop below reads
    * frames.length.
    */
   public MoreWindowsDialog(Frame owner, boolean isMDIChild, JInternalFrame[] frames)
   {
      super(owner, true);

      initialize();

      model.setFrames(frames);

      // Installing the model makes the table build its columns from it, so the column widths below
      // can only be set after this call.
      windowTable.setModel(model);
      windowTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Column 0 holds a small 1-based number and column 1 the title; 30 + 400 fits inside the
      // 450-pixel scroll pane, and AUTO_RESIZE_OFF in initialize keeps these widths from being
      // stretched.
      windowTable.getColumnModel().getColumn(0).setPreferredWidth(30);
      windowTable.getColumnModel().getColumn(1).setPreferredWidth(400);

      // Selects the first frame that reports itself selected, for example row 2 if frames[2] is
      // the active one. changeSelection clears any earlier selection and scrolls to that row. If
      // no frame is selected, no row is chosen and OK does nothing until the user picks one.
      for (int c = 0; c < frames.length; c++)
      {
         if (frames[c].isSelected())
         {
            windowTable.changeSelection(c, 0, false, false);
            break;
         }
      }
   }

   @Override
   public final String getHelpTopic()
   {
      return HelpTopics.processWindow;
   }

   /**
    * Called by both constructors before anything touches windowTable or the buttons.
    */
   private void initialize()
   {
      scrollPane   = new JScrollPane();
      windowTable  = new JTable();
      okButton     = new FlatButton();
      cancelButton = new FlatButton();

      getContentPane().setLayout(new GridBagLayout());
      setTitle(Messages.getString("dialogs.window.MoreWindowDlg.title"));
      setResizable(false);

      // Closing from the title bar hides and disposes the dialog, just as Cancel does, and leaves
      // the frames unchanged.
      addWindowListener(new WindowAdapter()
         {
            @Override
            public final void windowClosing(WindowEvent we)
            {
               setVisible(false);
               dispose();
            }
         });

      scrollPane.setPreferredSize(new Dimension(450, 250));
      windowTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      scrollPane.setViewportView(windowTable);

      GridBagConstraints gridBagConstraints;
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx     = 0;
      gridBagConstraints.gridy     = 0;
      // The table takes row 0 across both button columns and soaks up all extra space.
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill      = GridBagConstraints.BOTH;
      gridBagConstraints.weightx   = 1.0;
      gridBagConstraints.weighty   = 1.0;
      gridBagConstraints.insets    = new Insets(10, 10, 10, 10);
      getContentPane().add(scrollPane, gridBagConstraints);

      /* OK button */
      okButton.setIcon(Icons.ok);
      okButton.setMnemonic('o');
      okButton.setText(Messages.getString("button.ok"));
      okButton.addActionListener(new java.awt.event.ActionListener()
      {
         @Override
         public final void actionPerformed(ActionEvent event)
         {
            int selectedRow;

            // getSelectedRow returns -1 when nothing is selected, so OK is ignored and the dialog
            // stays open.
            if ((selectedRow = windowTable.getSelectedRow()) >= 0)
            {
               JInternalFrame frame = model.getFrameAt(selectedRow);

               // Each call can throw PropertyVetoException, so the frame is de-iconified before it
               // is selected. Any veto is swallowed and the frame is still brought to the front.
               try
               {
                  frame.setIcon(false);
                  frame.setSelected(true);
               }
               catch (Exception propertyVetoException)
               {
                  // ignore
               }

               frame.toFront();
               setVisible(false);
               dispose();
            }
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx   = 0;
      gridBagConstraints.gridy   = 1;
      // OK is anchored east in column 0 and Cancel west in column 1, and both have weight 1.0, so
      // the two buttons meet at the centre of the dialog.
      gridBagConstraints.anchor  = GridBagConstraints.EAST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets  = new Insets(0, 10, 8, 10);
      getContentPane().add(okButton, gridBagConstraints);

      /* Cancel button */
      cancelButton.setIcon(Icons.cancel);
      cancelButton.setMnemonic('c');
      cancelButton.setText(Messages.getString("button.cancel"));
      cancelButton.addActionListener(new java.awt.event.ActionListener()
      {
         @Override
         public final void actionPerformed(ActionEvent event)
         {
            setVisible(false);
            dispose();
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx   = 1;
      gridBagConstraints.gridy   = 1;
      gridBagConstraints.anchor  = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets  = new Insets(0, 10, 10, 10);
      getContentPane().add(cancelButton, gridBagConstraints);
      // The frames constructor does not pack again, so this is the size it shows with.
      pack();
   }
}
