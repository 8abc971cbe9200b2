package ds.user.print.reportrunner;

import ds.user.print.PrintHelper;
import app.userapi.UserAccountRecord;
import app.userapi.UserProfile7;

import ds.api.abstractapi.ApiManager;
import ds.customreports.datamanager.ReportDataAccess;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.ui.mnemonic.SizeFormatter;
import ds.util.locale.CollatorUtils;
import ds.util.locale.NumberFormats;
import ds.util.windows.AppFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;

/**
 * Represents task for executing the Jasper backup group report.
 *
 */
public final class BackupGroupReportTask extends ReportRunner {
    
	private UserAccountRecord selection;
	private String outputPath;
	
	@Override
	protected final String getOutputPath() {
		return outputPath;
	}
	
    @Override
    protected final String getTemplatePath() {
        return "/ds/user/print/template/Client_BackupGroupReport.jasper";
    }
    
    /**
     * Constructor.
     * 
     * @param window the parent frame.
     * @param adminCon the connection to send report query.
     * @param selection the selection to run query for.
     * @param outputPath the path where xml file will be saved. If String is empty or <code>null</code> 
     * the temporary file will be created and deleted on exit.
     */
	public BackupGroupReportTask(AppFrame window, ApiManager adminCon, UserAccountRecord selection, String outputPath) {
        super(window, adminCon);
		this.selection = selection;
		this.outputPath = outputPath;
	}
	
	/**
	 * Modifies the input data file to insert group name at the beginning of the new group.
	 * <p>
	 * Hack is used to recognize group element by type = "group".
	 * 
	 * @param userGroup the name of account group.
	 * @return corresponding xml element.
	 */
	private String buildGroupElement(String userGroup) {
		StringBuffer element = new StringBuffer(100);
		element.append("<list_item type=\"group\">");
		element.append("<GroupName>").append(escapeXml(userGroup)).append("</GroupName>");
		element.append("<UserName>").append(" ").append("</UserName>");
		element.append("<FullName>").append(" ").append("</FullName>");
		element.append("<Files>").append(" ").append("</Files>");
		element.append("<Amount>").append(" ").append("</Amount>");
		element.append("</list_item>");
		return element.toString();
	}
	
	/**
	 * Modifies the input data file to insert user account data.
	 * <p>
	 * Hack is used to recognize user element by type = "user".
	 * 
	 * @param userData the existing user account data.
	 * @return corresponding xml element.
	 */
	private String buildUserElement(UserProfile7 userData, NumberFormat formatter) {
		StringBuffer element = new StringBuffer(100);
		element.append("<list_item type=\"user\">");
		element.append("<GroupName>").append(" ").append("</GroupName>");
		element.append("<UserName>").append(escapeXml(userData.language)).append("</UserName>");
		element.append("<FullName>").append(escapeXml(userData.title)).append("</FullName>");
		element.append("<Files>").append(escapeXml(formatter.format(userData.wordCount))).append("</Files>");
		element.append("<Amount>").append(escapeXml(formatter.format(SizeFormatter.toByteCount(userData.pageCount)))).append("</Amount>");
		element.append("</list_item>");
		return element.toString();
	}
	
	/**
	 * Modifies the input data file to insert total amount for current group 
	 * at the end of the group.
	 * <p>
	 * Hack is used to recognize group total element by type = "grouptotal".
	 * 
	 * @param files the total number of files for group.
	 * @param amount the total online amount for group.
	 * @return corresponding xml element.
	 */
	private String buildTotalElement(long files, long amount, NumberFormat formatter) {
		StringBuffer element = new StringBuffer(100);
		element.append("<list_item type=\"grouptotal\">");
		element.append("<GroupName>").append(" ").append("</GroupName>");
		element.append("<UserName>").append(Messages.getString("common.report.total")).append("</UserName>");
		element.append("<FullName>").append(" ").append("</FullName>");
		element.append("<Files>").append(escapeXml(formatter.format(files))).append("</Files>");
		element.append("<Amount>").append(escapeXml(formatter.format(amount))).append("</Amount>");
		element.append("</list_item>");
		return element.toString();
	}
	
    @Override
    public final void run() {
    	try {
       		PrintHelper.showPrintDialog();
     		PrintHelper.printMessage(Messages.getString("report.prompt.processing.report"), true);
    
			// The returned state of the selection is checked next through the error dialog; a
			// result of 1 ends the report without output.
			api.execute(selection, UserAccountRecord.descriptor);
		
			int errCode = Dialogs.showError(window, selection);
			if (errCode == 1) {
				PrintHelper.hidePrintDialog();
				return;
			}

			// An empty result hides the progress dialog and shows the no-data message on the event
			// thread.
			if (selection.responseItems.size() == 0) {
				PrintHelper.hidePrintDialog();
				PrintHelper.runOnEventThread(new Runnable() {

					@Override
					public final void run() {
						Dialogs.showMessage(window, translate("common.report.nodata"));
					}

				});
			} else {
				Comparator<UserProfile7> byGroupName = new Comparator<UserProfile7>() {
					
					@Override
					public final int compare(UserProfile7 o1, UserProfile7 o2) {
						UserProfile7 u1 = o1;
						UserProfile7 u2 = o2;
						int result;
						// Sorts by group, then by user name, so members of one group are adjacent
						// for the merge and grouping passes.
						if (u1.publisher.equals(u2.publisher)) {
							result = CollatorUtils.compareValues(u1.language, u2.language);
						} else {
							result = CollatorUtils.compareValues(u1.publisher, u2.publisher);
						}
						return result;
					}
					
				};
				Comparator<UserProfile7> byUserName = new Comparator<UserProfile7>() {
					
					@Override
					public final int compare(UserProfile7 o1, UserProfile7 o2) {
						UserProfile7 u1 = o1;
						UserProfile7 u2 = o2;
						int result = 0;
						// Without access the key is author, then group, then name, matching the
						// author-plus-group key built below.
						if (!u1.author.equalsIgnoreCase(u2.author)) {
							result = CollatorUtils.compareValuesIgnoreCase(u1.author, u2.author);
						} else if (!u1.publisher.equalsIgnoreCase(u2.publisher)) {
							result = CollatorUtils.compareValuesIgnoreCase(u1.publisher, u2.publisher);
						} else {
							result = CollatorUtils.compareValuesIgnoreCase(u1.language, u2.language);
						}
						return result;
					}
					
				};		
				
				boolean showGroup;
				
				// The same access check decides both the sort order here and the grouping key
				// below, so the two must stay in step.
				if (showGroup = hasAccess(api)) {
					Collections.sort(selection.responseItems, byGroupName);
				} else {
					Collections.sort(selection.responseItems, byUserName);
				}
				
				File output;
				// A null or blank path writes to a temporary file that is removed when the program
				// exits, and only then is the report shown.
				boolean deleteOnExit = outputPath == null || outputPath.trim().length() == 0;
				if (deleteOnExit) {
					output = File.createTempFile("jasper", ".xml");
					output.deleteOnExit();
					this.outputPath = output.getAbsolutePath();
				} else {
					output = new File(outputPath);
				}

				FileOutputStream outputStream = new FileOutputStream(output);
				
				// Create number formatter.
				NumberFormat nf = NumberFormats.getNumberFormat();
				nf.setMaximumFractionDigits(0);							
				
				// Attempt to obtain line.separator system property. If property is not found 
				// setup some common set of characters, like \r\n.
				String eol = System.getProperty("line.separator");
				if (eol == null) {
					eol = "\r\n";
				}
				
				// Write the report XML data to the file
				OutputStreamWriter osw = new OutputStreamWriter(outputStream, "UTF-8");
				osw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				osw.write(eol);
				osw.write("<!DOCTYPE BackupGroupReport>");
				osw.write(eol); 
				osw.write("<BackupGroupReport");
				osw.write(buildReportAttributes(selection.note));
				osw.write(" ReportName=\"" + Messages.getString("dialogs.print.reports.backupgroup.backupgroup") + "\"");
				StringBuffer groupName = new StringBuffer();
				groupName.append(Messages.getString("print.reports.BackupGroupPanel.Group1"));
				if (selection.login.trim().equals("%")) {
					groupName.append(Messages.getString("print.reports.BackupGroupPanel.All"));
				} else {
					groupName.append(selection.login);
				}
				StringBuffer selectionNotes = new StringBuffer(escapeXml(groupName.toString()));
				// The entity is a line feed, so the selection text shows on two lines inside the
				// attribute.
				selectionNotes.append("&#10;").append(escapeXml(ReportDataAccess.describeSetTypes(selection.branch)));
				osw.write(" Selection=\"" + selectionNotes.toString() + "\"");
					
				String groupTitle = Messages.getString("print.reports.BackupGroupPanel.Group");
				String userTitle = Messages.getString("print.reports.BackupGroupPanel.UserName");
				String fullTitle = Messages.getString("print.reports.BackupGroupPanel.FullName");
				String filesTitle = Messages.getString("print.reports.BackupGroupPanel.Files");
				String onlineTitle = Messages.getString("print.reports.BackupGroupPanel.OnlineAmount");
				osw.write(" head_group=" + "\"" + escapeXml(groupTitle) + "\"");
				osw.write(" head_username=" + "\"" + escapeXml(userTitle) + "\"");
				osw.write(" head_fullname=" + "\"" + escapeXml(fullTitle) + "\"");
				osw.write(" head_files=" + "\"" + escapeXml(filesTitle) + "\"");
				osw.write(" head_online=" + "\"" + escapeXml(onlineTitle) + "\"");
				osw.write(">");
				osw.write(eol);
							
				String currentGroup = null;
				long filesGroupTotal = 0;
				long onlineGroupTotal = 0;
				
				// Merge adjacent entries of the same user in the same group.
				boolean merge = hasAccess(api);
				// Stops one short of the end because each step looks at the next entry.
				for (int i = 0; i < selection.responseItems.size() - 1; i++) {				
					UserProfile7 user1 = (UserProfile7) selection.responseItems.get(i);
					UserProfile7 user2 = (UserProfile7) selection.responseItems.get(i + 1);
					String group1 = merge ? user1.publisher : user1.author + "\\" + user1.publisher;
					String group2 = merge ? user2.publisher :  user2.author + "\\" + user2.publisher;						
					// Adds the first entry's counts into the second and removes the first; i is
					// stepped back so the merged entry is compared again. For example three
					// adjacent entries with 2, 3 and 4 files collapse into one entry with 9 files.
					if (group1.equals(group2) && user1.language.equals(user2.language)) {
						user2.wordCount += user1.wordCount;
						user2.pageCount += user1.pageCount;
						selection.responseItems.remove(i);
						i--;
					}
				}
							
				for (int i = 0; i < selection.responseItems.size(); i++) {
					UserProfile7 usGroup = (UserProfile7) selection.responseItems.get(i);
					String groupName2 = merge ? usGroup.publisher : usGroup.author + "\\" + usGroup.publisher;
					// Rows only work as groups because the list is sorted by the same key; an
					// unsorted list would repeat group headers.
					if ((currentGroup != null) && groupName2.equals(currentGroup)) {
						// 3. A user which is in the current group.
						osw.write(buildUserElement(usGroup, nf));
						osw.write(eol);
						filesGroupTotal += usGroup.wordCount;
						// Totals use the converted amount, the same value written in the user row.
						onlineGroupTotal += SizeFormatter.toByteCount(usGroup.pageCount);
					} else if ((currentGroup != null) && !groupName2.equals(currentGroup)) {
						// 2. A user whose group is new. We need to write 
						//    a total row for the current group, and a group 
						//    entry row, followed by a user row.
						osw.write(buildTotalElement(filesGroupTotal, onlineGroupTotal, nf));
						osw.write(eol);
						osw.write(buildGroupElement(groupName2));
						osw.write(eol);
						osw.write(buildUserElement(usGroup, nf));
						osw.write(eol);
						// restart group metrics
						filesGroupTotal = usGroup.wordCount;
						onlineGroupTotal = SizeFormatter.toByteCount(usGroup.pageCount);
					} else if (currentGroup == null) {
						// 1st item: we need to write a group entry row, 
						// followed by a user row.
						osw.write(buildGroupElement(groupName2));
						osw.write(eol);
						osw.write(buildUserElement(usGroup, nf));
						osw.write(eol);
						// start group metrics
						filesGroupTotal = usGroup.wordCount;
						onlineGroupTotal = SizeFormatter.toByteCount(usGroup.pageCount);
					}
					currentGroup = groupName2;
				}
				
				// Write the total row for the last group in the selection set.
				if (currentGroup != null) {
					osw.write(buildTotalElement(filesGroupTotal, onlineGroupTotal, nf));
					osw.write(eol);
				}
				
				osw.write("</BackupGroupReport>"); 
				osw.write(eol);
				osw.close();
				
				// The items are cleared after writing, so the selection cannot be reused for
				// another run.
				selection.requestItems.clear();
						
				if (deleteOnExit) {
					showPrint();
				}
				// The dialog is hidden here and again in the finally block; both calls are queued,
				// so it ends hidden either way.
				PrintHelper.hidePrintDialog();
				
			}
	    }
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		finally {
			PrintHelper.hidePrintDialog();
		}
    }
    
}
