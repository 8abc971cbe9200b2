/*
 * Shows a read-only two-column table of chosen Java system properties, each with a localized
 * label. propertyKeys pairs each system property key with the message key of its label. initialize
 * walks that table in order, adds one row per pair, and passes values through getValue to escape
 * line breaks. The model is a PropertyTableModel created during field initialization with
 * placeholder headers, which initialize replaces with localized ones. Only the constructor taking
 * an owner calls initialize; the no-argument constructor builds and packs the same layout with an
 * empty table.
 */
package app.user.dialogs.misc;

import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.adv.beans.FlagItem;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog to show system proerties.
 */
public final class SysPropertiesDialog extends QueuedDialog
{
  // List of properties shown in the dialog.
  private static String propertyKeys[][] = {
    { "os.name",
      "dialogs.misc.SysProperties.OSName"},
    { "os.version",
      "dialogs.misc.SysProperties.OSVersion"},
    { "os.arch",
      "dialogs.misc.SysProperties.OSArchitecture"},
    { "java.version",
      "dialogs.misc.SysProperties.JREVersion"},
    { "java.vendor",
      "dialogs.misc.SysProperties.JREVendor"},
    { "java.vendor.url",
      "dialogs.misc.SysProperties.JavaVendorURL"},
    { "java.home",
      "dialogs.misc.SysProperties.JavaInstallationDir"},
    { "java.vm.specification.version",
      "dialogs.misc.SysProperties.JVMSpecificationVersion"},
    { "java.vm.specification.vendor",
      "dialogs.misc.SysProperties.JVMSpecificationVendor"},
    { "java.vm.specification.name",
      "dialogs.misc.SysProperties.JVMSpecificationName"},
    { "java.vm.version",
      "dialogs.misc.SysProperties.JVMImplementationVersion"},
    { "java.vm.vendor",
      "dialogs.misc.SysProperties.JVMImplementationVendor"},
    { "java.vm.name",
      "dialogs.misc.SysProperties.JVMImplementationName"},
    { "java.class.version",
      "dialogs.misc.SysProperties.JavaClassFormatVersionNumber"},
    { "java.class.path",
      "dialogs.misc.SysProperties.JavaClassPath"},
    { "java.ext.dirs",
      "dialogs.misc.SysProperties.PathOfExtDir"},
    { "file.separator",
      "dialogs.misc.SysProperties.FileSeparator"},
    { "path.separator",
      "dialogs.misc.SysProperties.PathSeparator"},
    { "line.separator",
      "dialogs.misc.SysProperties.LineSeparator"},
    { "user.name",
      "dialogs.misc.SysProperties.UserAccountName"},
    { "user.home",
      "dialogs.misc.SysProperties.UserHomeDir"},
    { "user.dir",
      "dialogs.misc.SysProperties.UserWorkingDir"}
  };

  /** The data model controlling the values of the table */
  private DefaultTableModel propertyModel = new PropertyTableModel(
    this, new Object[][]{}, new String[]{ "Property", "Value" });

  // The AWT components
  private JButton closeButton;
  private JScrollPane tableScroll;
  private JTable propertyTable;

  /**
   * Create a new instance.
   */
  public SysPropertiesDialog()
  {
    this.initComponents();

    this.pack();
  }

  /**
   * Create a new instance.
   * @param owner is the parent dialog.
   * @param modal is ignored; the dialog is always modal.
   */
  public SysPropertiesDialog( Dialog owner, boolean modal )
  {
    super( owner, true );

    this.initialize();
  }

  /**
   * Initializes the components
   */
  private void
  initialize()
  {
    this.initComponents();


    // pack must come first: the column widths below are derived from tableScroll.getWidth(), which
    // stays 0 until the dialog has been laid out.
    this.pack();

    this.propertyModel.setColumnIdentifiers( new String[]
      { Messages.getString( "dialogs.misc.SysProperties.Property"),
        Messages.getString( "dialogs.misc.SysProperties.Value") } );

    String propertyValue;
    // Rows follow the order of propertyKeys, 22 in all; a property the runtime does not report
    // shows the NotAvaliable message instead of a value.
    for ( int i = 0; i < propertyKeys.length; i++)
    {
      this.propertyModel.addRow( new Object []
        { Messages.getString( propertyKeys[i][1] ),
          (propertyValue= System.getProperty( propertyKeys[i][0] )) == null ?
            Messages.getString(
              "dialogs.misc.SysProperties.NotAvaliable" ) :
            getValue(propertyValue)
        } );
    }
    // With the preferred 500-pixel scroll width, each column gets 500/2 - 10 = 240 pixels;
    // AUTO_RESIZE_OFF keeps these widths, so a long value such as the class path is reached by
    // scrolling sideways.
    this.propertyTable.getColumnModel().getColumn(0).
      setPreferredWidth( this.tableScroll.getWidth()/2 - 10 );
    this.propertyTable.getColumnModel().getColumn(1).
      setPreferredWidth( this.tableScroll.getWidth()/2 - 10 );

    FlagItem.addContextMenu(
      this, this.propertyTable,
      Messages.getString(
        "dialogs.misc.DSUserInfo.DSUserJREPropertiesTxt"));

  }

  /**
   * Show the help topic.
   * @return The topic for help.
   */
  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.systemProperties;
  }

  /**
   * Method called from the constructor to construct the GUI.
   */
  private void initComponents()
  {
    this.tableScroll = new JScrollPane();
    this.propertyTable = new JTable();
    this.closeButton = new FlatButton();

    getContentPane().setLayout(new GridBagLayout());

    setTitle( Messages.getString("dialogs.misc.SysPropertoes.title"));
    addWindowListener(
      new WindowAdapter() {
        public void windowClosing(WindowEvent event) {
          setVisible( false );
          dispose();
        }
      });
    // 500 by 300 is the scroll pane's preferred size, which pack uses for the table area and
    // initialize later uses for the column widths.
    this.tableScroll.setPreferredSize(new Dimension(500, 300));
    this.propertyTable.setModel(this.propertyModel);
    this.propertyTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.tableScroll.setViewportView(this.propertyTable);
    GridBagConstraints scoringConstraintsB;
    (scoringConstraintsB= new GridBagConstraints()).gridx = 0;
    scoringConstraintsB.gridy = 0;
    scoringConstraintsB.fill = GridBagConstraints.BOTH;
    scoringConstraintsB.weightx = 1.0;
    scoringConstraintsB.weighty = 1.0;
    scoringConstraintsB.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(this.tableScroll, scoringConstraintsB);

    this.closeButton.setIcon( PictureIcons.cancelButtonIcon);
    this.closeButton.setMnemonic('o');
    this.closeButton.setText( Messages.getString( "button.close"));
    this.closeButton.setMinimumSize(new Dimension(100, 27));
    this.closeButton.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          setVisible( false );
          dispose();
        }
      });
    // Row 1 holds only the close button, anchored east beneath the table.
    GridBagConstraints scoringConstraintsW;
    (scoringConstraintsW = new GridBagConstraints()).gridx = 0;
    scoringConstraintsW.gridy = 1;
    scoringConstraintsW.anchor = GridBagConstraints.EAST;
    scoringConstraintsW.insets = new Insets(5, 8, 5, 8);
    getContentPane().add(this.closeButton, scoringConstraintsW);
  }

  /**
   * Escape the line termination characters (\r, \n) of a value.
   *
   * @param p_sPropValue string with line termination characters
   *
   * @return Normalized string;
   */
  private String getValue( String p_sPropValue )
  {
    // Copies the value one character at a time, writing a backslash and n for each LF and a
    // backslash and r for each CR; for example a, CR, LF, b becomes the six characters a\r\nb, and
    // an empty value returns an empty string.
    StringBuffer sReplacedValue = new StringBuffer();

    for( int i = 0; i < p_sPropValue.length(); i++ )
    {
      if( p_sPropValue.charAt( i ) == '\n' )
        sReplacedValue.append( "\\n" );
      else if ( p_sPropValue.charAt( i ) == '\r' )
        sReplacedValue.append( "\\r" );
      else
        sReplacedValue.append( p_sPropValue.charAt( i ) );
    }

    return( sReplacedValue.toString());
  }
}
