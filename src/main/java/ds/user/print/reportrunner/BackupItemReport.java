package ds.user.print.reportrunner;

import app.userapi.BackupListRequest;
import app.userapi.CounterPair;
import app.userapi.FiveFieldRecord;
import app.userapi.ItemDetailRequest;
import app.userapi.SelectedOwner;
import app.userapi.TimestampRecord;
import app.userapi.UserAccountRecord;
import app.userapi.UserProfile2;
import app.userapi.UserScores;
import app.userapi.BackupItem;
import app.userapi.UserRecord3;
import ds.user.print.PrintHelper;
import ds.user.userutil.UserUtil;
import ds.user.adv.setspopup.table.BSItemsModel;
import ds.user.list.ItemListRenderer;
import ds.api.abstractapi.ApiManager;
import ds.customreports.datamanager.ReportDataAccess;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.locale.CollatorUtils;
import ds.util.locale.DateFormatFactory;
import ds.util.locale.NumberFormats;
import ds.util.windows.AppFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;

/**
 * A class responsible for:
 * 1) getting the data for the report; 
 * 2) transferring the data to XML file; 
 * 3) invoking the report generation. 
 */
public final class BackupItemReport extends ReportRunner {

	/**
	 * Constructor
	 * @param parentFrame parent frame of the report
	 * @param api object to which requests are sent
	 * @param settings a configurations record carrying report-related data
	 * @param fileName file to be used to store elements     
	 */
	public BackupItemReport(AppFrame parentFrame, ApiManager api, UserAccountRecord settings, String fileName) {
		super(parentFrame, api);
		
		this.settings = settings;
		this.outputPath = fileName;
		
		// force init of format
		DateFormatFactory.getDateFormatByStyle(DateFormat.MEDIUM);
	}
	
	@Override
	public final void run() {
		try {
			PrintHelper.showPrintDialog();
			
			PrintHelper.printMessage(Messages.getString("report.prompt.processing.report"), true);
			// check access
			boolean advUser = hasAccess(api);
			
			// get logon timestamp
			String logonTimestamp = "";
			if ( settings.lastLogin != 0 ) {
			    TimestampRecord timeStamp = new TimestampRecord();
			    timeStamp.timestamp = settings.lastLogin;
			    // invoke operation
			    api.execute(timeStamp, TimestampRecord.INFO_3);
			    if ( timeStamp.responseItems.size() > 0 ) {
			        logonTimestamp = ((FiveFieldRecord) timeStamp.responseItems.get(0)).street;
			    }
			}
			
			// get data from server
			BackupListRequest in = new BackupListRequest();
			in.flags = 0;
			
			api.execute(in, BackupListRequest.LIST_COMMAND);
			if ( in.info.text.length() > 0 ) {
				throw new Exception(in.info.text);
			}
			
			// filter data as appropriate
			for ( int i=0; i<in.responseItems.size(); ++i ) {
				UserProfile2 elem = (UserProfile2) in.responseItems.get(i);
								
				// filter according to timestamp, if applicable
				if ( settings.lastLogin != 0 && elem.fee != settings.lastLogin ) {
				    // Removing while scanning forward shifts later entries down one slot; the i--
				    // makes the next pass re-read the same index, so no record is skipped.
				    in.responseItems.remove(i);
				    i--;
				}
				else if ( (elem.typeFlags & 0x400000L) != 0 ) {
				    if ( ( settings.branch & 0x10 ) == 0 ) {
    					// records of this type not requested; remove from report
    					in.responseItems.remove(i);
    					i--;
    				}
				}
				else if ( (elem.typeFlags & 0x1000L) != 0 ) {
				    if ( ( settings.branch & 8 ) == 0 ) {
    					// records of this type not requested; remove from report
    					in.responseItems.remove(i);
    					i--;
    				}
				}
				// check if it is special
				else if ( UserUtil.isSpecialNode(elem) ) {
					if ( ( settings.branch & 2 ) == 0 ) {
						// special records not requested; remove from report
						in.responseItems.remove(i);
						i--;
					}
				}
				else if ( UserUtil.isLocalVdr(elem) ) {
					if ( ( settings.branch & 0x20 ) == 0 ) {
						// records of this type not requested; remove from report
						in.responseItems.remove(i);
						i--;
					}
				}
				else {
				    // regular case
					if ( ( settings.branch & 1 ) == 0 ) {
						// regular records not requested; remove from report
						in.responseItems.remove(i);
						i--;
					}
				}
			}
				
			// Reached when the server returned nothing or every record was filtered out. The
			// dialog is shown on the event thread and no file is written.
			if ( in.responseItems.size() <= 0 ) {
				PrintHelper.hidePrintDialog();
				PrintHelper.runOnEventThread( new Runnable() {
				    public void run() {
				        Dialogs.showMessage(window, translate("common.report.nodata"));
				    }
				});
				return;
			}
			// sort data; 1) by set type rank, 2) by title 3) by owner 4) by code
			Collections.sort(in.responseItems, new Comparator() {
				public int compare(Object obj1, Object obj2) {
					UserProfile2 elem1 = (UserProfile2)obj1;
					UserProfile2 elem2 = (UserProfile2)obj2;
					// first by set type rank
					int result = sortRank(elem1) - sortRank(elem2);
					if ( result != 0 ) {
						return result;
					}
					// sort on title
		            result = CollatorUtils.compareValuesIgnoreCase( elem1.title, elem2.title );
		            if ( result != 0 ) {
		                return result;
		            }
		            // sort on owner
		            result = CollatorUtils.compareValuesIgnoreCase( elem1.owner, elem2.owner );
		            if ( result != 0 ) {
		                return result;
		            }
		            // finally sort on code
		            return CollatorUtils.compareValuesIgnoreCase( elem1.code, elem2.code );
				}
			});
						
			// open temp file
			boolean doPrint = (outputPath==null || outputPath.trim().length()==0);
			File out = null;
			if ( doPrint ) {
				// create tmp file for xml
				out = File.createTempFile("jasper", ".xml");
				// make sure file is removed when app terminates
				out.deleteOnExit();
				// outputPath is replaced with the temp file path so that getOutputPath hands the
				// report engine the file written here.
				outputPath = out.getAbsolutePath();
			}
			else {
				out = new File(outputPath);
			}
			
			FileOutputStream osr = new FileOutputStream(out);
			// get format for numbers
			NumberFormat format = NumberFormats.getNumberFormat();
			// Only whole numbers are wanted from this format.
			format.setMaximumFractionDigits(0);
			
			// write data
			String nl = System.getProperty("line.separator");
			if ( nl == null ) {
				// This is a fallback in case the system property is missing.
				nl = "\r\n";
			}

			// The writer must use UTF-8 so the bytes match the encoding named in the XML
			// declaration.
			OutputStreamWriter ow = new OutputStreamWriter(osr, "UTF-8");
			
			ow.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");					
			ow.write(nl);
			ow.write("<!DOCTYPE BackupItemReport>");
			ow.write(nl);
			ow.write("<BackupItemReport");
			// get all attributes
			ow.write( buildReportAttributes(logonTimestamp) );
			// report name
			String title = Messages.getString("print.reports.BackupItemsPanel.BackupItemsTitle");
			// The title is written without escapeXml, unlike the other attribute values.
			ow.write( " ReportName=\"" + title + "\"" );
			// selection
			String selText = ReportDataAccess.describeSetTypes(settings.branch);
			ow.write(" Selection=\"" + escapeXml(selText) + "\"");
			// header items
			selText = Messages.getString("print.reports.BackupItemsPanel.BackupSet");
			ow.write(" head_backupset=\"" + escapeXml(selText) + "\"");
			// header items
			selText = Messages.getString("print.reports.BackupItemsPanel.SetType");
			ow.write(" head_settype=\"" + escapeXml(selText) + "\"");
			// header items
			selText = Messages.getString("print.reports.BackupItemsPanel.BackupItems");
			ow.write(" head_setitems=\"" + escapeXml(selText) + "\"");
			
			ow.write(">");
			ow.write(nl);
			
			// write one record per backup set, followed by its items
			for ( int i=0; i<in.responseItems.size(); ++i ) {
				UserProfile2 elem = (UserProfile2)in.responseItems.get(i);
				//start new list_item record
				ow.write("<list_item>");
			
				// set name
				String serverName = Messages.format("print.compute.ServerNameOwner", 
				        	elem.title, elem.owner, elem.code);
				ow.write("<BackupSet>" + escapeXml(serverName) + "</BackupSet>");
				
				// add type of set
				String setType;
				// This order tests 0x1000 before 0x400000, the reverse of the filter above, so a
				// record carrying both bits is kept or dropped by branch bit 0x10 but labelled as
				// self-contained.
				if ( (elem.typeFlags & 0x1000L) != 0 ) {
    				setType = Messages.getString("print.reports.BackupItemsPanel.SelfContained");
				}
				else if ( (elem.typeFlags & 0x400000L) != 0 ) {
    				setType = Messages.getString("print.reports.BackupItemsPanel.LocalOnly");
				}
				else if ( UserUtil.isSpecialNode(elem) ) {
					setType = Messages.getString("print.reports.BackupItemsPanel.Statistical");
				}
				else if ( UserUtil.isLocalVdr(elem) ) {
					setType = Messages.getString("print.reports.BackupItemsPanel.LocalVDR");
				}
				else {
					setType = Messages.getString("print.reports.BackupItemsPanel.Regular");
				}
				ow.write("<SetType>" + escapeXml(setType) + "</SetType>");
				// insert empty include item
				String include = " ";
				// The set row carries single-space placeholders in the item columns, and item rows
				// carry them in the set columns. Every list_item therefore has all four elements.
				ow.write("<Include>" + include + "</Include>");
				// insert fake item
				ow.write("<BackupItem> </BackupItem>");
				// close tag
				ow.write("</list_item>");
				ow.write(nl);
			
				// get details
				if ( advUser ) {
				    // get information about item
					ItemDetailRequest input = new ItemDetailRequest();
					input.itemId = elem.createdTicks;
					// invoke operation
					api.execute(input, ItemDetailRequest.ITEM_COMMAND);
					if ( input.info.text.length() > 0 ) {
						// A non-empty header means the server reported an error. The exception
						// aborts the whole report and is passed to ExceptionHandler.
						throw new Exception(input.info.text);
					}
					for ( int j=0; j<input.responseItems.size(); ++j ) {
						//get item detail
		                UserRecord3 rec3 = (UserRecord3)input.responseItems.get(j);
		             	//start new list_item record
		    			ow.write("<list_item>");
		                ow.write("<BackupSet> </BackupSet>");
		    			ow.write("<SetType> </SetType>");
					
		                include = "";
					// Kinds 1024 and 256 are shown as "-". Anything else is shown as "+", or "++"
					// when the item is enabled.
					if ( rec3.kind == 1024 || rec3.kind == 256 ) {
						// excluded item
			        	include += '-';
			        }
			        else {
			        	include += '+';
			        	
			        	if ( rec3.enabled ) {
			        		include += '+';
			        	}
			        }
		                ow.write("<Include>" + escapeXml(include) + "</Include>");
		               
		                //write item description
		            	String name = BSItemsModel.describeItem(0L, rec3);
		            	ow.write("<BackupItem>" + escapeXml(name) + "</BackupItem>");
		            	ow.write("</list_item>");
		                ow.write(nl);
		                
						}
					}
				else {
				    // adv mode off, get backup items
				    UserScores scores = new UserScores();
				    scores.backupSetId = elem.createdTicks;
				    api.execute( scores, UserScores.KIND_EPSILON );
				    if ( scores.info.text.length() > 0 ) {
				    	throw new Exception( scores.info.text );
				    }
				    // append item records below the backup set record
					for ( int j=0; j<scores.responseItems.size(); ++j ) {
						BackupItem backupItem = (BackupItem)scores.responseItems.get(j);
						//start new list_item record
		    			ow.write("<list_item>");
		                ow.write("<BackupSet> </BackupSet>");
		    			ow.write("<SetType> </SetType>");

		                include = "";
						// Types 4 and 3 are shown as "-". Anything else is shown as "+", or "++"
						// when the item is selected.
						if ( backupItem.type == 4 || backupItem.type == 3 ) {
							// excluded item
				        	include += '-';
				        }
				        else {
				        	include += '+';
				        	
				        	if ( backupItem.selected ) {
				        		include += '+';
				        	}
				        }
						ow.write("<Include>" + escapeXml(include) + "</Include>");
						
						// description
						String name = ItemListRenderer.getDisplayText(backupItem);
						
						// check for filter
						if ( backupItem.filterId > 0 ) {
						    // ask for filter description
						    CounterPair input1 = new CounterPair();
						    input1.first = backupItem.filterId;
						    input1.second = elem.status;
						    api.execute(input1, CounterPair.KIND_3);
						    if ( input1.info.text.length() > 0 ) {
						        throw new Exception(input1.info.text);
						    }
						    if ( input1.responseItems.size() > 0 ) {
						        // found the description
						        SelectedOwner rec = (SelectedOwner)input1.responseItems.get(0);
						        // The filter label goes on a new line under the item description
						        // within the same BackupItem element.
						        name += "\n" + Messages.getString("print.reports.BackupItemsPanel.Filter") + ": " + rec.label;
						    }
						}
					
						ow.write("<BackupItem>" + escapeXml(name) + "</BackupItem>");
		            	ow.write("</list_item>");
						ow.write(nl);
					}
				}
			}
			
			// close tags XML file
			ow.write("</BackupItemReport>");
			ow.write(nl);
			
			// save changes
			ow.close();
			// The settings response list is cleared only after the file is closed. It stays
			// uncleared if an exception is thrown first.
			settings.responseItems.clear();
			
			// show the generated report
			if ( doPrint ) {
				showPrint();
			}
			
			// The dialog is also hidden in finally, so it closes after errors and early returns
			// too.
			PrintHelper.hidePrintDialog();
		}
		catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
		finally {
			PrintHelper.hidePrintDialog();
		}
	}
	
	/**
	 * Returns path to jasper template
	 */
	@Override
	protected final String getTemplatePath() {
		return "/ds/user/print/template/Client_BackupItemReport.jasper";
	}
	
	/**
	 * Returns path to xml file
	 */
	@Override
	protected final String getOutputPath() {
		return outputPath;
	}

    /**
     * Returns rank of a given type of node
     * 
     * @param elem node whose rank requested
     * @return an integer corresponding to sort order 
     */
    private int sortRank(UserProfile2 elem) {
   		// Ranks put regular records (1) first, then special (2), self-contained (8), local-only (16)
   		// and local VDR (32). Special is checked first, so a special record that also has other bits still
   		// ranks 2.
   		if ( UserUtil.isSpecialNode(elem) ) {
   			return 2;
   		}
   		else if ( UserUtil.isSelfContained(elem) ) {
   			return 8;
   		}
   		else if ( UserUtil.isLocalOnly(elem) ) {
   			return 16;
   		}			    		
   		else if ( UserUtil.isLocalVdr(elem) ) {
   			return 32;
   		}
   		else {
   			return 1;
   		}
    }
	
	/**
	 * Data needed for report
	 */
    private UserAccountRecord settings;
	
    /**
     * Path to file to be used to store data
     */
	private String outputPath;

}
