package ds.customreports.filter;

import ds.customreports.datamanager.ReportDetails;

/**
 * Dispenses filter components.
 */

public abstract class FilterFactory {
    
   /**
    * Returns a filter component.
    * @param details The report detail entry that is the focus of the filter to be created
    * @return
    */
    
   public abstract ReportFilter createFilter(ReportDetails details) ;
    
}
