/*
 * Modal dialog that shows a read-only, word-wrapping text message inside a borderless scroll pane,
 * titled and placed over its owner. Both constructors build and pack the components through
 * initialize before setting the title and position, because centring depends on the packed size.
 * The message arrives later through setMessage. closeResult starts at 1 and changes to 0 only when
 * the window is closed through its frame.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

public final class MessageDialog extends QueuedDialog {
 private JScrollPane scrollPane;
 private JTextArea textArea;

  /**
   * Centres over the owner if it is showing, otherwise over the owner's own parent if that one is
   * showing; when neither is visible the location stays where the window system puts it.
   */
  public MessageDialog( Dialog dialog, String title ) {
   super( dialog,true );
   initialize();
   setTitle( title );

   // center on the parent, or on its parent when the direct one is hidden
   if ( getParent().isVisible()) setLocation( GuiUtils.getCenteredLocation( getParent(),this ));
   else 
    if ( getParent().getParent().isVisible())
      setLocation( GuiUtils.getCenteredLocation( getParent().getParent(),this ));
   closeResult = 1;
  }

  public MessageDialog( JDialog dialog, String title ) {
   super( dialog,true );

   initialize();
   setTitle( title );
   // Unlike the Dialog constructor, this one centres on the owner without first checking whether
   // it is visible.
   setLocation( GuiUtils.getCenteredLocation( getParent(),this ));
   closeResult = 1;
  }

  public final void setMessage( String msg ) { textArea.setText( msg ); }

  private void initialize() {
   scrollPane = new JScrollPane();
   textArea = new JTextArea();
   setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
   setMinimumSize( new Dimension( 500,130 ));
   // Closing from the window frame records 0 in closeResult, then hides and disposes the dialog.
   addWindowListener( new WindowAdapter() {
     @Override
     public final void windowClosing( WindowEvent e ) { closeResult = 0; setVisible( false ); dispose(); }
    });

   getContentPane().setLayout( new GridBagLayout() );
   scrollPane.setBorder( null );
   scrollPane.setPreferredSize( new Dimension( 300,60 ));
   textArea.setEditable( false );
   textArea.setBackground( SystemColor.menu );
   textArea.setColumns( 50 );
   textArea.setLineWrap( true );
   textArea.setRows( 3 );
   textArea.setWrapStyleWord( true );
   textArea.setBorder( BorderFactory.createEmptyBorder( 1,1,1,1 ));
   textArea.setMinimumSize( new Dimension( 500,100 ));
   scrollPane.setViewportView( textArea );

   GridBagConstraints gridBagConstraints = new GridBagConstraints();
   gridBagConstraints.gridx = 1;
   gridBagConstraints.gridy = 1;
   gridBagConstraints.fill = GridBagConstraints.BOTH;
   gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
   gridBagConstraints.weightx = 1.0;
   gridBagConstraints.weighty = 1.0;
   gridBagConstraints.insets = new Insets( 10,10,10,10 );
   getContentPane().add( scrollPane,gridBagConstraints );

   // pack sizes the window from the scroll pane's preferred 300 by 60 and the 500 by 130 minimum,
   // and the constructors then centre it using that size.
   pack();
  }
}
