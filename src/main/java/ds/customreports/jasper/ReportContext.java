package ds.customreports.jasper;

import java.io.File;
import java.util.ArrayList;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Instances of this class keep state about the current report
 * for interaction between the wizard panels.
 */

public final class ReportContext {
   
   /**
    * The report definition file
    */
  
   public File               reportFile ;
   
   /**
    * The jasper definition
    */
      
   public JasperReport        jasperReport ;
   
   /**
    * The id of the report
    */
   
   public long                reportId ; 
   
   /**
    * The tag above the element tags
    */
   
   public String              rootElement ;
   
   /**
    * The element definitions in use
    */
   
   public ArrayList           columns = new ArrayList() ;
   
   /**
    * The semantics used to organize the sequence of events
    */
   
   public ArrayList           groupColumns = new ArrayList() ;
   
}
