package ds.customreports.filter;

import ds.customreports.datamanager.ReportDetails;
import ds.errmsg.Messages;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* Definition of the following filter condition:
* <p>
*   &lt;category&gt; = '&lt;value&gt;'
* </p>
*/

public final class EventUserFilter extends JPanel implements ReportFilter {

   /**
    * Characteristic of this filter
    */
    
   private ReportDetails field ;

   /**
    * Label of the value field
    */

   private JLabel label ;

   /**
    * Spacer that sets the width of the panel
    */

   private JPanel spacer ;

   /**
    * Field holding the value of the filter
    */

   private JTextField valueField ;
    
   /**
    * Creates a user id filter
    */
    
   public EventUserFilter (ReportDetails details){

      // The border title reads details.getOwner() and getName(), so a null details fails with a
      // NullPointerException only after these components are built and added.
      spacer = new JPanel() ;
      label = new JLabel() ;
      valueField = new JTextField() ;
      
      this.setLayout(new GridBagLayout()) ;

      // The 300 pixel wide, 2 pixel high spacer in row 1 spans both columns and sets the minimum
      // width of the panel, since neither the label nor the field has any weight.
      spacer.setPreferredSize(new Dimension(300,2)) ;
      this.add(
         spacer,
         new GridBagConstraints(
            0,1,2,1,
            0.0,0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(0,0,0,0),
            0,0
         )
      ) ;
      
      
      label.setLabelFor(valueField) ;
      label.setText(Messages.getString("reports.customized.data.filter.eventuser")) ;
      this.add(
         label,
         new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0)
      ) ;
   
      // Losing focus notifies the listener so a pending edit is reported even when the caret has
      // not moved since the last notification.
      valueField.addFocusListener(
         new FocusAdapter(){
            public final void focusLost(FocusEvent event){
               if(changeListener!=null) changeListener.stateChanged(new ChangeEvent(EventUserFilter.this)) ;
            }
         }
      ) ;


      // Every caret move, including plain cursor movement with no text change, notifies the
      // listener, so listeners must tolerate repeated notifications with an unchanged condition.
      valueField.addCaretListener(
         new CaretListener(){
            public final void caretUpdate(CaretEvent event){
               if(changeListener!=null) changeListener.stateChanged(new ChangeEvent(EventUserFilter.this)) ;
            }
         }
      ) ;

      this.add(
         valueField,
         new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,5,5,5),0,0)
      ) ;
      
      // finish the initialization
      
      this.field = details ;
      this.setBorder(BorderFactory.createTitledBorder(details.getOwner()+" ("+details.getName()+") : ")) ;
 
   }
   
   /**
    * Returns a panel that provides a gui to define the filter
    * @return
    */
   
   @Override
   public final JPanel getPanel(){
      
      return this ; 
      
   }
   
   /**
    * Returns the filter condition defined by the gui, or an empty string if none is set.
    * @return
    */
   
   @Override
   public final String getCondition(){
      
      String condition ;
      String value ;
      JTextField textField ;
      
      textField = valueField ;
      // An all-blank entry trims to "" and is returned as is, which keeps getCondition consistent
      // with isEmpty.
      condition = value = textField.getText().trim() ;
      if(value.length()>0){
         // Quotes are doubled before backslashes are doubled; for example O'Br\n becomes O''Br\\n,
         // and the two replacements touch different characters so neither undoes the other.
         value = value.replace("'","''") ;
         value = value.replace("\\","\\\\") ;
         // The category is inserted unquoted and unescaped, so it is used exactly as getCategory
         // returns it.
         condition = "("+field.getCategory()+" = '"+value+"')" ;
      } 
      
      return condition ;
      
   }
   
   /**
    * Returns <code>true</code> if the filter condition is not set.
    * @return
    */

   @Override
   public final boolean isEmpty(){
      
      String value ;
      JTextField textField ;
      
      textField = valueField ;
      // Whitespace-only text counts as empty, the same test that getCondition and getJoinCondition
      // apply.
      if((value=textField.getText().trim()).length() == 0){
         return true ;
      }
      else{
         return false ;
      }
      
   }
   
   /**
    * Returns the condition to be used as a joint condition in a nested select/join expression,
    * or an empty string if none is set.
    * @return
    */
   
   @Override
   public final String getJoinCondition(){
      
      String condition ;
      String value ;
      JTextField textField ;
      
      textField = valueField ;
      condition = value = textField.getText().trim() ;
      if(value.length()>0){
         value = value.replace("'","''") ;
         value = value.replace("\\","\\\\") ;
         // Unlike getCondition there are no parentheses, and the text is padded with two leading
         // spaces and one trailing space for joining into a larger expression.
         condition = "  "+field.getCategory()+" = '"+value+"' " ;
      } 
      
      return condition ;
      
   }
      
   /**
    * The change listener to be notified when the filter condition is altered.
    */
   
   ChangeListener changeListener ;
   
   /**
    * Sets the listener to be notified when the filter condition is altered.
    */
   
   @Override
   public final void setChangeListener(ChangeListener listener){

      this.changeListener = listener ;

   }

   
}
