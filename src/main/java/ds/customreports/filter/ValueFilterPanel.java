package ds.customreports.filter;

import ds.customreports.datamanager.ReportDetails;
import ds.errmsg.Messages;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* Definition of the following filter condition, for a column of any value:
* <p>
*   &lt;category&gt; &lt;operator&gt; '&lt;value&gt;'
* </p>
* The operator is one of =, &lt;&gt;, &lt;, &lt;=, &gt;, &gt;=.
*/

public final class ValueFilterPanel extends JPanel implements ReportFilter {

   /**
    * The comparison operators offered, in the order of the combo
    */

   private static final String[] OPERATORS = { "=", "<>", "<", "<=", ">", ">=" } ;

   /**
    * Characteristic of this filter
    */

   private ReportDetails field ;

   private JLabel label ;

   private JPanel spacer ;

   private JComboBox operatorCombo ;

   private JTextField valueField ;

   /**
    * Creates a value filter
    */

   public ValueFilterPanel (ReportDetails details){

      spacer = new JPanel() ;
      label = new JLabel() ;
      operatorCombo = new JComboBox(OPERATORS) ;
      valueField = new JTextField() ;

      this.setLayout(new GridBagLayout()) ;

      // The spacer sets the minimum width of the panel, as in the other filters.
      spacer.setPreferredSize(new Dimension(300,2)) ;
      this.add(
         spacer,
         new GridBagConstraints(0,1,3,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0)
      ) ;

      label.setLabelFor(valueField) ;
      label.setText(Messages.getString("reports.customized.data.filter.value")) ;
      this.add(
         label,
         new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0)
      ) ;

      operatorCombo.addActionListener(
         new ActionListener(){
            public final void actionPerformed(ActionEvent event){
               if(changeListener!=null) changeListener.stateChanged(new ChangeEvent(ValueFilterPanel.this)) ;
            }
         }
      ) ;
      this.add(
         operatorCombo,
         new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0)
      ) ;

      valueField.addFocusListener(
         new FocusAdapter(){
            public final void focusLost(FocusEvent event){
               if(changeListener!=null) changeListener.stateChanged(new ChangeEvent(ValueFilterPanel.this)) ;
            }
         }
      ) ;
      valueField.addCaretListener(
         new CaretListener(){
            public final void caretUpdate(CaretEvent event){
               if(changeListener!=null) changeListener.stateChanged(new ChangeEvent(ValueFilterPanel.this)) ;
            }
         }
      ) ;
      this.add(
         valueField,
         new GridBagConstraints(2,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,5,5,5),0,0)
      ) ;

      this.field = details ;
      this.setBorder(BorderFactory.createTitledBorder(details.getOwner()+" ("+details.getName()+") : ")) ;

   }

   @Override
   public final JPanel getPanel(){

      return this ;

   }

   /**
    * The value with quotes and backslashes doubled, as the other filters escape it.
    */

   private String escapedValue(){

      return valueField.getText().trim().replace("'","''").replace("\\","\\\\") ;

   }

   /**
    * Returns the filter condition defined by the gui, or an empty string if none is set.
    */

   @Override
   public final String getCondition(){

      if(isEmpty()) return "" ;
      return "("+field.getCategory()+" "+operatorCombo.getSelectedItem()+" '"+escapedValue()+"')" ;

   }

   @Override
   public final boolean isEmpty(){

      return valueField.getText().trim().length() == 0 ;

   }

   /**
    * Returns the condition to be used as a joint condition in a nested select/join expression,
    * or an empty string if none is set.
    */

   @Override
   public final String getJoinCondition(){

      if(isEmpty()) return "" ;
      return "  "+field.getCategory()+" "+operatorCombo.getSelectedItem()+" '"+escapedValue()+"' " ;

   }

   ChangeListener changeListener ;

   @Override
   public final void setChangeListener(ChangeListener listener){

      this.changeListener = listener ;

   }

}
