/*
 * A modal dialog in which the user edits component restore entries in a sortable table and can
 * save them to, or load them from, an XML file. The full constructor builds the widgets first. It
 * then feeds the writer id, the rename query and the starting XML into a
 * ComponentRestoreTableModel. Only after that does it install the TableSorter that wraps the model
 * as the table's model. The OK, Cancel, Load and Save handlers each enter one shared ReentryGuard,
 * and a ReentryException from it ends the handler with no action. Callers read getResult, which is
 * 1 after OK and 0 otherwise, and getXml for the model's current XML.
 */
package ds.user.dialogs.restore.vss;

import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import app.user.table.ComponentRestoreTableModel;
import app.userapi.ComponentRenameQuery;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public final class RenameComponentDialog  extends QueuedDialog {

  /**
   * Shared by all four button handlers; each enters it first and calls exit in its finally block.
   */
  ReentryGuard lock = new ReentryGuard();
  JTable table;
  ComponentRestoreTableModel componentModel = new ComponentRestoreTableModel();
  private TableSorter sorter = new TableSorter(componentModel);
  /**
   * A value of 25 makes column 2 editable as well as the last column, and makes OK stop editing in
   * both.
   */
  long writerId = 0;
  /**
   * Starts at 0 and becomes 1 only in the OK handler; Cancel sets it back to 0.
   */
  int result = 0;

  /**
   * Builds only the layout: the table keeps its empty placeholder model, and no component data,
   * sorter or cell editors are installed.
   */
  public RenameComponentDialog() {
    super();
    this.initComponents();

    this.pack();
  }

  /**
   * Order matters here. initComponents must run first because it creates the table. setMode comes
   * before the components and XML are loaded, and the model is filled before the sorter becomes
   * the table model.
   */
  public RenameComponentDialog(QueuedDialog parentDialog, boolean modal, String xml, ComponentRenameQuery components, long writerId) {
    super(parentDialog, true);
    this.initComponents();
    this.writerId = writerId;
    componentModel.setMode(writerId);
    componentModel.setComponents(components);
    componentModel.loadXml(xml);
    table.setModel(sorter);
    sorter.installOnTable(table);

    // Get column widths...
    int[] widths = componentModel.getColumnWidths();
    // One width is applied per entry, to the column with the same index; an entry past the last
    // column would make getColumn throw.
    for (int a = 0; a < widths.length; a++) {
      table.getColumnModel().getColumn(a).setPreferredWidth(widths[a]);
    }

    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Each selection change calls the static initialize, whose body is empty.
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public final void valueChanged(ListSelectionEvent e) {
        RenameComponentDialog.initialize();
      }
    });

    // Init cell editors...
    int col = componentModel.getColumnCount() - 1;
    // The last column starts editing on any mouse click count above zero, so a single click edits
    // it instead of DefaultCellEditor's usual double click.
    table.getColumnModel().getColumn(col).setCellEditor(new DefaultCellEditor(new JTextField()) {
      public final boolean isCellEditable(EventObject eventObject) {
        if (eventObject instanceof MouseEvent) {
          MouseEvent mouseEvent = (MouseEvent) eventObject;
          if (mouseEvent.getClickCount() > 0) {
            return true;
          } else {
            return false;
          }
        }
        return super.isCellEditable(eventObject);
      }
    });
    // Only for writer id 25 does column 2 get the same single-click editor.
    if (writerId == 25L) {
      table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JTextField()) {
        public final boolean isCellEditable(EventObject eventObject) {
          if (eventObject instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) eventObject;
            if (mouseEvent.getClickCount() > 0) {
              return true;
            } else {
              return false;
            }
          }
          return super.isCellEditable(eventObject);
        }
      });
    }
  }

  public static void initialize() {
  }

  public final int getResult() {
    return result;
  }

  public final String getXml() {
    // Text in a cell still being edited reaches the model only once editing stops, which the OK
    // and Save handlers do before this is read.
    return componentModel.toXml();
  }

  @Override
  public final String getHelpTopic() {
    return HelpTopics.renameComponentDialog;
  }

  private MaximizeButton label;
  private JScrollPane tableScroll;
  private FlatButton cancelButton;
  private FlatButton loadButton;
  private JPanel buttonPanel;
  private FlatButton okButton;
  private FlatButton saveButton;
  private JPanel spacerPanel;

  /**
   * Creates the widgets and lays them out in a GridBag: the table's scroll pane sits at the top
   * and takes all spare space, and the button bar fills the width below it.
   */
  private void initComponents() {
    tableScroll = new JScrollPane();
    table = new JTable();
    buttonPanel = new JPanel();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    loadButton = new FlatButton();
    saveButton = new FlatButton();
    spacerPanel = new JPanel();
    label = new MaximizeButton();

    setTitle(Messages.getString("dialogs.restore.vss.RenameComponent.title"));
    addWindowListener(new WindowAdapter() {
      // Closing the window hides and disposes the dialog without touching result, so it keeps its
      // value, which is 0 unless OK ran.
      public final void windowClosing(WindowEvent evt) {
        RenameComponentDialog.this.setVisible(false);
        RenameComponentDialog.this.dispose();
      }
    });

    getContentPane().setLayout(new GridBagLayout());

    tableScroll.setMinimumSize(new Dimension(400, 400));
    tableScroll.setPreferredSize(new Dimension(750, 400));
    // An empty placeholder model with no rows or columns; the full constructor replaces it with
    // the sorter.
    table.setModel(new DefaultTableModel(new Object[][]
            {
            },
            new String[]
            {
            }));
    // Auto-resize is off so the preferred widths set in the constructor are kept, and wide tables
    // scroll sideways inside tableScroll.
    table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    table.setRowHeight(22);
    tableScroll.setViewportView(table);

    GridBagConstraints gridBagConstraints;

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(tableScroll, gridBagConstraints);

    buttonPanel.setLayout(new GridBagLayout());

    okButton.setIcon(Icons.OK);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    okButton.addActionListener(new ActionListener() {
      // Stops editing on the last column, and on column 2 for writer 25, so typed text is
      // committed to the model before result becomes 1 and the dialog closes.
      public final void actionPerformed(ActionEvent evt) {
        try {
          lock.enter();
          int col = table.getColumnCount() - 1;
          table.getColumnModel().getColumn(col).getCellEditor().stopCellEditing();
          if (writerId == 25L) {
            table.getColumnModel().getColumn(2).getCellEditor().stopCellEditing();
          }
          result = 1;
          setVisible(false);
          dispose();
        } catch (ReentryException e) {
        } finally {
          lock.exit();
        }
      }
    });

    GridBagConstraints gridBagConstraints1;

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(okButton, gridBagConstraints1);

    cancelButton.setIcon(Icons.CANCEL);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener() {
      // Records 0 and closes; edits already made in the model are left as they are.
      public final void actionPerformed(ActionEvent evt) {
        try {
          lock.enter();
          result = 0;
          setVisible(false);
          dispose();
        } catch (ReentryException e) {
        } finally {
          lock.exit();
        }
      }
    });

    GridBagConstraints gridBagConstraints2;

    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 3;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.insets = new Insets(5, 0, 5, 0);
    buttonPanel.add(cancelButton, gridBagConstraints2);

    loadButton.setIcon(Icons.LOAD);
    loadButton.setMnemonic('L');
    loadButton.setText(Messages.getString("button.LoadXml"));
    loadButton.addActionListener(new ActionListener() {
      // Offers a file chooser preset to vss_restore.xml relative to the working directory. It
      // reads the chosen file whole, turns the bytes into a string and hands that string to
      // loadXml.
      public final void actionPerformed(ActionEvent evt) {
        try {
          lock.enter();
          JFileChooser browser = new JFileChooser();
          File file = new File("vss_restore.xml");
          browser.setCurrentDirectory(file);
          browser.setSelectedFile(file);
          browser.setFileSelectionMode(JFileChooser.FILES_ONLY);
          if (browser.showOpenDialog(RenameComponentDialog.this.getParent()) == JFileChooser.APPROVE_OPTION) {
            try {
              BufferedInputStream in = new BufferedInputStream(new FileInputStream(browser.getSelectedFile().getAbsolutePath()));
              // Reads the whole file in 32000-byte chunks, then closes the stream.
              byte[] buf;
              int len;
              try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] chunk = new byte[32000];
                int n;
                while ((n = in.read(chunk)) != -1) {
                  bytes.write(chunk, 0, n);
                }
                buf = bytes.toByteArray();
                len = buf.length;
              } finally {
                in.close();
              }
              // Files shorter than 2 bytes are ignored; the return skips the repaint, and the
              // finally block still calls exit.
              if (len < 2) {
                return;
              }
              StringBuffer str = new StringBuffer(len);
              // A UTF-16LE byte order mark: keep only the non-zero bytes after it
              if (buf[0] == (byte) 0xFF && buf[1] == (byte) 0xFE) {
                // Each non-zero byte becomes one char: bytes FF FE 3C 00 61 00 yield "<a", since
                // the mark is skipped and both zero bytes are dropped.
                for (int a = 2; a < len; a++) {
                  if (buf[a] != 0) {
                    str.append((char) buf[a]);
                  }
                }
              } else {
                // Without the mark, each byte maps straight to one char with no charset decoding.
                for (int a = 0; a < len; a++) {
                  str.append((char) buf[a]);
                }
              }
              componentModel.loadXml(str.toString());
            } catch (Exception e) {
              // Any failure while reading or loading ends the handler silently and skips the
              // repaint.
              return;
            }
          }
          // Repaints so rows changed by loadXml appear; a cancelled chooser also reaches this
          // line.
          table.repaint();
        } catch (ReentryException e) {
        } finally {
          lock.exit();
        }
      }
    });

    GridBagConstraints gridBagConstraints3;

    gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 4;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.insets = new Insets(5, 0, 5, 0);
    buttonPanel.add(loadButton, gridBagConstraints3);

    saveButton.setIcon(Icons.SAVE);
    saveButton.setMnemonic('S');
    saveButton.setText(Messages.getString("button.SaveXml"));
    saveButton.addActionListener(new ActionListener() {
      // Commits the last column's edit first. It then writes toXml to the chosen file, encoded by
      // getBytes with the platform default charset.
      public final void actionPerformed(ActionEvent evt) {
        try {
          lock.enter();
          int col = table.getColumnCount() - 1;
          table.getColumnModel().getColumn(col).getCellEditor().stopCellEditing();
          JFileChooser browser = new JFileChooser();
          File file = new File("vss_restore.xml");
          browser.setCurrentDirectory(file);
          browser.setSelectedFile(file);
          browser.setFileSelectionMode(JFileChooser.FILES_ONLY);
          if (browser.showSaveDialog(RenameComponentDialog.this.getParent()) == JFileChooser.APPROVE_OPTION) {
            try {
              BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(browser.getSelectedFile().getAbsolutePath()));
              out.write(componentModel.toXml().getBytes());
              out.flush();
              out.close();
            } catch (Exception e) {
              // A write failure is shown in an error box with the exception text, and the dialog
              // stays open.
              JOptionPane.showMessageDialog(RenameComponentDialog.this, e.toString(),
                  RenameComponentDialog.this.getTitle(), JOptionPane.ERROR_MESSAGE);
            }
          }
        } catch (ReentryException e) {
        } finally {
          lock.exit();
        }
      }
    });

    GridBagConstraints gridBagConstraints4;

    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 5;
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.insets = new Insets(5, 0, 5, 0);
    buttonPanel.add(saveButton, gridBagConstraints4);

    spacerPanel.setLayout(new GridBagLayout());

    GridBagConstraints gridBagConstraints5;

    // The spacer at gridx 1 takes all extra width. That pushes the buttons at gridx 2 to 5 to the
    // right and keeps the label at gridx 0 on the left.
    gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 1;
    gridBagConstraints5.gridy = 0;
    gridBagConstraints5.fill = GridBagConstraints.BOTH;
    gridBagConstraints5.weightx = 1.0;
    buttonPanel.add(spacerPanel, gridBagConstraints5);

    GridBagConstraints gridBagConstraints6;

    gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 0;
    buttonPanel.add(label, gridBagConstraints6);

    GridBagConstraints gridBagConstraints7;

    gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(buttonPanel, gridBagConstraints7);

    // Sizes the dialog from its parts, including the scroll pane's preferred size of 750 by 400.
    pack();
  }
}
