/*
 * Drives the custom report wizard. launch schedules run on the event dispatch thread; run builds a
 * WizardDialog with four steps that all receive one ReportContext, registers this object as the
 * dialog's validator and shows the dialog. isValid turns the context into a ReportQuery, saves it
 * to learn the event count, asks the user whether to limit the results when the count exceeds
 * 1000, fetches the entries, writes them as one XML document and passes it to showReport.
 * showReport fills the Jasper report from that XML and opens a JasperViewer whose PDF and HTML
 * save options are replaced. Glass panes on the frame and the wizard dialog are shown during the
 * work and hidden in finally blocks.
 */
package ds.customreports.jasper;

import ds.brand.BrandResources;
import ds.customreports.datamanager.ReportDataAccess;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.datamanager.ReportEntry;
import ds.customreports.datamanager.ReportQuery;
import ds.customreports.filter.TopEventDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.GuiUtils;
import ds.util.contributor.DSPdfSaveContributor;
import ds.util.contributor.HtmlSaveContributor;
import ds.util.dialog.Validator;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.windows.AppFrame;
import ds.util.windows.PendingActionQueue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.JRViewer;
import net.sf.jasperreports.view.JasperViewer;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;
import net.sf.jasperreports.view.save.JRPdfSaveContributor;

/**
 * The control logic for custom report specification.
 */

public final class ReportWizard implements Validator, Runnable {

   /**
    * The parent window to the wizard
    */

    AppFrame parentFrame ;

    /**
     * Forms context accessed by each panel
     */

    private ReportContext context ;

    /**
     * The dialog with which to accumulate report parameters
     */

    private WizardDialog wizardDialog ;

    /****************************************************************************************
     * Queue in which the wizard dialog is registered while it is shown
     ****************************************************************************************/

     private PendingActionQueue windowTracker ;
     
    /********************************************************
     * The interface to the database from which report data 
     * is fetched
     ********************************************************/
     
     private ReportDataAccess dataManager ;
     
    /*******************************************************************************************
     * Creates a Java report generating wizard
     ********************************************************************************************/

    public ReportWizard(AppFrame inParent, ReportDataAccess dataManager, PendingActionQueue windowTracker){

       // Only stores the collaborators; nothing is built until run executes, so the frame, data
       // access and tracker must still be usable then.
       this.parentFrame = inParent ;
       this.dataManager = dataManager ; 
       this.windowTracker = windowTracker ;
       
    }

    /***********************************************************************************************
     * Starts a Java report generating wizard
     ***********************************************************************************************/

    public final void launch(){

      // build the wizard later on the event dispatch thread

      SwingUtilities.invokeLater(this) ;

    }
    
    /******************************************************************************************
     * Creates a dialog with controls that will gather the report parameters
     ****************************************************************************************/

    @Override
    public final void run(){

       // Any Throwable while building or showing the wizard is shown to the user and passed to the
       // exception handler; the finally block hides the frame's glass pane on every path,
       // including a normal close.
       try{

          // The glass pane covers the parent frame while the wizard is built and open.
          parentFrame.getGlassPane().setVisible(true) ;

          // create a wizard dialog
          
          this.wizardDialog = new WizardDialog(parentFrame,true) ;
          
          // create the form context accessed by each panel
          
          context = new ReportContext() ;
          
          /****************************************
           * Select the Jasper report to be used
           ****************************************/
          
          TemplateSelectPanel templateSelectPanel = new TemplateSelectPanel(wizardDialog, dataManager, context);
                                    
          /****************************************
           * Add initial data filters
           ****************************************/
          
          DataFilterPanel dataFilterPanel = new DataFilterPanel(wizardDialog,  dataManager,context);
          
          /****************************************
           * Choose contents of report (event columns)
           ****************************************/
          
           CustomDataSelectPanel customDataSelectPanel = new CustomDataSelectPanel(wizardDialog, dataManager, context);

          
          /****************************************
           * Summarize the report
           ****************************************/
          
          ReportSummaryPanel summaryPanel = new ReportSummaryPanel(wizardDialog,dataManager,context);
                    
          // create the wizard controller
          
          Wizard wizardController = new Wizard(wizardDialog) ;
          // Steps are added in presentation order: template, filters, columns, summary. All four
          // receive the same ReportContext, which isValid later reads for reportId, columns,
          // groupColumns, jasperReport and rootElement.
          wizardController.addStep(templateSelectPanel);
          wizardController.addStep(dataFilterPanel);
          wizardController.addStep(customDataSelectPanel);
          wizardController.addStep(summaryPanel);
          
          wizardDialog.setPage(wizardController) ;
          // Registers isValid with the dialog as its validator.
          wizardDialog.addValidator(this) ;
          wizardDialog.setLocationRelativeTo(parentFrame);
          wizardDialog.setTitle(Messages.getString("reports.customized.report.wizard")) ;
          // The tracker holds the dialog only between this enqueue and the cancel after setVisible
          // returns.
          windowTracker.enqueue(wizardDialog) ;

          wizardDialog.setVisible(true) ;
         
          windowTracker.cancel(wizardDialog) ;
           
       }
       catch(Throwable t){
          // The throwable is wrapped in a new Exception before handing it to the handler, as
          // isValid and showReport also do.
          Dialogs.showMessage(this.parentFrame,t.getLocalizedMessage());
          ExceptionHandler.handle(new Exception(t));
          return ;
       }
       finally{
         parentFrame.getGlassPane().setVisible(false) ;
       }

    }

    /****************************************************************************************************
     * Invoked by the wizard controller to display report
     * @return true if validation succeeds
     *****************************************************************************************************/

      @Override
      public final boolean isValid(){
         
      // resultSize first holds the event count returned by saveQuery and, in the in-memory
      // fallback, a buffer size estimate.
      InputStream        stream;
      ReportQuery        searchQuery;
      String             searchString, separator ;
      ArrayList          entries ;
      ArrayList          details;
      ArrayList          details2 ;
      ReportDetails      detail;
      int                 i, j ;
      long               id ;
      long               resultSize ;
      JRField[]   fields;
      File               f;
      FileOutputStream   fo;
      OutputStreamWriter sw ;

     
         try{
         
            // Covers the wizard dialog during the query and report build; the outer finally hides
            // it on every return path.
            wizardDialog.getGlassPane().setVisible(true) ;
         
            parentFrame.setTimestamp(this.context.reportId) ;
                        
            // the report logo is used as the title of the query
         
            searchString = BrandResources.getLogoPath(this.parentFrame); 
            
            // build the query for the report data
         
            searchQuery = new ReportQuery();
            searchQuery.scopeId = this.context.reportId;
            searchQuery.categoryName = "xml";
            // The query's conditions list is the same ArrayList object as context.columns, not a
            // copy.
            searchQuery.conditions = this.context.columns;
            searchQuery.title = searchString;
            searchQuery.description = this.dataManager.getMachineName();
         
            // collect the ids of the report details named by the fields of the report

            details = dataManager.listReportDetails(context.reportId);
 
            // details2 collects, in field order, the ids of report details whose names match the
            // report's fields; fields with no match are skipped, so the list can be shorter than
            // the field array.
            details2 = new ArrayList();
            
            fields = this.context.jasperReport.getMainDataset().getFields();
            for (i = 0; i < fields.length; i++) {
             // A field description is cut to the part after its first slash and then after its
             // first at sign; for example "event/@user" becomes "@user" and then "user".
             searchString = fields[i].getDescription();
             if (searchString.indexOf("/") >= 0) {
                searchString = searchString.substring(searchString.indexOf("/") + 1);
             }
             if (searchString.indexOf("@") >= 0) {
                searchString = searchString.substring(searchString.indexOf("@") + 1);
             }
             id = -1L;
             // Linear, case-insensitive name match; the first matching detail wins and -1 marks no
             // match.
             for (j = 0; j < details.size(); j++) {
                detail = (ReportDetails)details.get(j);
                if (detail.getName().equalsIgnoreCase(searchString)) {
                   id = detail.getId();
                   break;
                }
             }
             if (id!=-1) {
                details2.add(new Long(id));
             }
            }   
            searchQuery.names = details2;
            
            // collect the ids of the grouping columns
            details2 = new ArrayList();
            // Each grouping column in the context adds its detail id, in context order, to the
            // query's ids.
            for (i = 0; i < this.context.groupColumns.size(); i++) {
             details2.add(new Long(((ReportDetails)this.context.groupColumns.get(i)).getId()));
            }
            searchQuery.ids = details2;
         
            try{            
               // The return value is used as the number of matching events; a failure here is
               // handled and makes isValid return false.
               resultSize = dataManager.saveQuery(searchQuery);
            } catch(Exception ex){
               ExceptionHandler.handle(ex);
               return false ;
            }
            // Only counts above 1000 prompt the user; a count of 1000 or fewer goes straight to
            // fetching entries.
            if(resultSize>1000L){
               TopEventDialog topDialog = new TopEventDialog(wizardDialog,true,resultSize) ;
               topDialog.setLocationRelativeTo(wizardDialog) ;
               // The prompt is registered as a pending action of the wizard dialog only while it
               // is shown.
               wizardDialog.addPendingAction(topDialog);
               topDialog.show() ;
               wizardDialog.removePendingAction(topDialog);
               // Choice 2 (cancelled or closed) aborts with false; 1 stores the entered limit in
               // typeFlags; 0 (all events) continues with no limit set.
               switch(topDialog.getChoice()){
                  case 2:
                     // the dialog was cancelled
                     return false ;
                  case 1:
                     // limit the number of events
                     searchQuery.typeFlags = topDialog.initialize() ;
               }
            }
            try{
               // A failure while fetching entries is handled and returns false.
               entries = this.dataManager.queryEntries(searchQuery);
            } catch(Exception ex){
               ExceptionHandler.handle(ex);
               return false ;
            }
            
            // An empty result shows the no-data message and returns false instead of opening an
            // empty report.
            if(entries.size()==0){
               Dialogs.showMessage(this.parentFrame,Messages.getString("common.report.nodata"));
               return false;
            }
            
            stream = null;
            sw = null;
            try {
                
            // output the XML data to a temporary file  
            f = File.createTempFile("jasper",".xml");
            // Deletion of the temporary file is deferred until the JVM exits.
            f.deleteOnExit(); 
            fo = new FileOutputStream(f);
         
            // determine the end-of-line to use for this operating system

            if ((separator=System.getProperty("line.separator")) == null) {
               separator="\r\n";
            }
     
            // Writes UTF-8 to match the encoding named in the XML declaration. The document is the
            // declaration, a DOCTYPE naming the root, then the root element wrapping each entry's
            // name written verbatim, so each name must already be well-formed XML markup.
            sw = new OutputStreamWriter(fo, "UTF-8");
            sw.write("<?xml version='1.0' encoding='UTF-8'?>");
            sw.write(separator);
            sw.write("<!DOCTYPE "+context.rootElement+">");
            sw.write(separator);
            sw.write("<"+context.rootElement+">");
            sw.write(separator);
            for (i = 0; i < entries.size(); i++) {
                sw.write(((ReportEntry)entries.get(i)).name);
                // A separator follows an entry only when its selected flag is set; unselected
                // entries run straight into the next one.
                if (((ReportEntry)entries.get(i)).selected) {
                  sw.write(separator);   
                }
            }
            sw.write("</"+context.rootElement+">");
            sw.write(separator);
            // Closing the writer also closes the underlying file stream, and the reference is
            // cleared afterwards.
            sw.close();
            sw = null;

            entries.clear();
                     
            // The finished file is reopened for reading and parsed by showReport.
            stream = new FileInputStream(f) ;
            showReport(stream) ;
           
            } catch (Throwable anyThrowable) {
               // On any failure in the file path the error is shown and handled, then the report
               // is rebuilt in memory from the entries list.
               Dialogs.showMessage(this.parentFrame,anyThrowable.getLocalizedMessage());
               ExceptionHandler.handle(new Exception(anyThrowable));
              // use an in memory input stream to build a version of the result array
              
               resultSize=1024;
               // Buffer capacity is 1024 plus the total length of the entry names, plus 100 at
               // allocation; two 50-character names give 1124, then a capacity of 1224.
               for (i = 0; i < entries.size(); i++) {
                  resultSize = resultSize+((ReportEntry)entries.get(i)).name.length();
               }
               
               // build the XML document in memory
               
               StringBuffer buf = new StringBuffer((int)resultSize+100) ;
               // The in-memory document has the same structure as the file but no line separators.
               buf.append("<?xml version='1.0' encoding='UTF-8'?>");
               buf.append("<!DOCTYPE "+context.rootElement+">");
               buf.append("<"+context.rootElement+">");
               for (i = 0; i < entries.size(); i++) {
                  buf.append(((ReportEntry)entries.get(i)).name);
               }
               buf.append("</"+context.rootElement+">");
               // Encoded as UTF-8 so the bytes match the declared encoding.
               byte[] body = buf.toString().getBytes("UTF-8") ;
               buf = null ;
               
               // display the report 
               
            
               showReport(new ByteArrayInputStream(body)) ;
               // The fallback returns true directly; the outer finally still hides the glass pane.
               return true;
            }
         }
         catch(Throwable anyThrowable){
            // Failures outside the inner handlers, including any from the fallback itself, show a
            // message and return false.
            Dialogs.showMessage(this.parentFrame,anyThrowable.getLocalizedMessage());
            ExceptionHandler.handle(new Exception(anyThrowable));
            return false ;
         }
         finally{
           wizardDialog.getGlassPane().setVisible(false) ;
         }
         // Reached after the file path has shown the report.
         return true ;

      }
      
    /**************************************************
     * Displays the jasper report with the a particular
     * XML data source
     * @param stream
     **************************************************/
      
     private void showReport(InputStream stream) throws JRException {
      
      // The report's query text serves as the XPath select expression that picks the records from
      // the XML; fillReport runs on the calling thread with no parameter map.
      JRXmlDataSource jrSource = new JRXmlDataSource(stream,context.jasperReport.getQuery().getText()) ;
      final JasperPrint print = JasperFillManager.fillReport(context.jasperReport, null, jrSource) ;
      // Showing the viewer is deferred to the event dispatch thread; print is final so the
      // runnable can capture it.
      SwingUtilities.invokeLater(new Runnable(){
         public void run(){
            try{
               parentFrame.getGlassPane().setVisible(true);
               // Passing false keeps the viewer from exiting the JVM when it is closed.
               JasperViewer viewer = new JasperViewer(print,false);
               // If no JRViewer is found inside the viewer window, it is shown with its default
               // save options.
               JRViewer contentPanel = (JRViewer)GuiUtils.findComponentOfType(viewer, JRViewer.class);
               if(contentPanel!=null) {
                  JRSaveContributor[] saveContributors = contentPanel.getSaveContributors();
                  for (int i = 0; i < saveContributors.length; i++) {
                     // PDF and HTML save contributors are replaced in place by wrappers built from
                     // the originals with the "common.overwrite.file" message key; any other
                     // contributor is kept.
                     if(saveContributors[i] instanceof JRPdfSaveContributor){
                        JRPdfSaveContributor old = (JRPdfSaveContributor)saveContributors[i];
                        JRSaveContributor replacement = new DSPdfSaveContributor(old,"common.overwrite.file");
                        saveContributors[i] = replacement ;
                     }
                     else if(saveContributors[i] instanceof JRHtmlSaveContributor){
                        JRSaveContributor replacement = new HtmlSaveContributor((JRHtmlSaveContributor)saveContributors[i],"common.overwrite.file") ;
                        saveContributors[i] = replacement ;
                     }
                  }
                  // Writing the modified array back installs the replacements in the viewer.
                  contentPanel.setSaveContributors(saveContributors);
               }
               viewer.setVisible(true);
               viewer.requestFocus();
           }
           catch(Throwable anyThrowable){
              Dialogs.showMessage(ReportWizard.this.parentFrame,anyThrowable.getLocalizedMessage());
              ExceptionHandler.handle(new Exception(anyThrowable));
          }
          finally{
            // The frame's glass pane is hidden whether or not the viewer opened.
            parentFrame.getGlassPane().setVisible(false) ;
          }
         }
      });
   }

}
