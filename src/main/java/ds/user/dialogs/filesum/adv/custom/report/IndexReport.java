/*
 * Builds the report set's entry pages: a frameset index.html whose banner frame loads logo.html
 * and whose main frame loads pageidx.html, plus the images, stylesheets and logo.jpeg those pages
 * use. writeContent writes index.html, copies the bundled image and CSS resources into images/ and
 * css/ subfolders, writes logo.html and logo.jpeg, then calls writeIndexPage. writeIndexPage
 * queries the API for scanned shares and writes pageidx.html. All files go into the same output
 * folder because the pages refer to each other by bare relative names. When a ZipOutputStream is
 * given, the copied assets and pageidx.html are also added to it, and cancellation is checked
 * between steps and passed up as CancelledException.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.user.table.filesum.adv.custom.CustomReportTableModel;
import ds.user.pictures.Icons;
import ds.user.dialogs.filesum.adv.custom.AbstractReportItem;
import ds.user.dialogs.filesum.adv.custom.CancelledException;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.brand.BrandResources;
import ds.util.img.ImageUtils;
import ds.util.locale.DateFormatFactory;
import ds.export.html.item.HtmlAttribute;
import ds.export.html.item.HtmlElement;
import ds.export.html.item.TableAttribute;
import ds.export.html.item.TextNode;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.HtmlBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;

public final class IndexReport extends AbstractReportItem {

	@Override
	public final Icon getIcon() {
		return Icons.indexIcon;
	}

	@Override
	public final String getInformation() {
		return Messages.getString("dialogs.filesum.adv.custom.IndexReport.CreateIndex"); //$NON-NLS-1$
	}

	public IndexReport(CustomReportTableModel model) {
		super(model);
	}

	@Override
	public final String getTitle() {
		return Messages.getString("dialogs.filesum.adv.custom.IndexReport.IndexOfReports"); //$NON-NLS-1$
	}

	@Override
	public final String getFileName() {
		// Same name as the frameset written by writeContent, so the file named for this item is
		// the frameset page.
		return "index.html"; //$NON-NLS-1$
	}

    /**
     * Writes pageidx.html, the main-frame page: a centred generated-on line followed by a table of
     * scanned shares fetched with a KIND_A ScheduleRecord request, wrapped by
     * HtmlBuilder.buildLayout with the report index table beside it. The folder must already
     * exist; zos may be null, and then the page is only written to disk.
     */
    private void writeIndexPage(final ApiManager api, final String folder, final ZipOutputStream zos) throws CancelledException {
        try {

            String fileName = folder + File.separator + "pageidx.html"; //$NON-NLS-1$
            File file;
            file = new File(fileName);
            // Element with an empty tag name that acts as the parent holding the date paragraph
            // and the share table.
            HtmlElement top = new HtmlElement("");
            HtmlElement date = new HtmlElement("p");
            HtmlElement b;
            b = new HtmlElement("b");
            // The timestamp is taken when the page is built and formatted with the date-time
            // format from DateFormatFactory.
            b.addChild(new TextNode(Messages.format(
                    "dialogs.filesum.adv.custom.IndexReport.GenOn", DateFormatFactory.getDateTimeFormat().format(new Date())))); //$NON-NLS-1$
            date.addChild(b);
            date.addChild(new HtmlAttribute("align", "center")); //$NON-NLS-1$ //$NON-NLS-2$	
            top.addChild(date);
            HtmlElement tableS;
            tableS = new HtmlElement("table");
            tableS.addChild(new TableAttribute(0));
            tableS.addChild(new HtmlAttribute("class", "formline")); //$NON-NLS-1$ //$NON-NLS-2$
            tableS.addChild(new HtmlAttribute("width", "60%")); //$NON-NLS-1$ //$NON-NLS-2$
            // get scanned shares
            ScheduleRecord req = new ScheduleRecord();
            // execute fills req.responseItems, and each item is read below as a ScheduleRecord4.
            api.execute(req, ScheduleRecord.KIND_A);

            // first header row
            HtmlElement tr = new HtmlElement("tr");
            HtmlElement th = new HtmlElement("th");
            th.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.IndexReport.ScannedShares"))); //$NON-NLS-1$
            th.addChild(new HtmlAttribute("class", "row1th")); //$NON-NLS-1$ //$NON-NLS-2$
            th.addChild(new HtmlAttribute("height", "20")); //$NON-NLS-1$ //$NON-NLS-2$
            tr.addChild(th);
            tableS.addChild(tr);

            // Rows alternate CSS classes starting with "odd": i = 0 gets odd, i = 1 even, i = 2
            // odd, so the first data row is styled as row one. An empty response leaves only the
            // header row.
            for (int i = 0; i < req.responseItems.size(); i++) {
                ScheduleRecord4 e = (ScheduleRecord4) req.responseItems.get(i);
                tr = new HtmlElement("tr");
                String cls = "even"; //$NON-NLS-1$
                if ((i % 2) == 0) {
                    cls = "odd"; //$NON-NLS-1$
                }
                tr.addChild(new HtmlAttribute("class", cls)); //$NON-NLS-1$

                HtmlElement td = new HtmlElement("td");
                // Builds a UNC-style path: firstName "srv" and lastName "data" give \\srv\data,
                // because the Java literal "\\\\" is two backslashes and "\\" is one.
                td.addChild(new TextNode("\\\\" + e.firstName + "\\" + e.lastName)); //$NON-NLS-1$ //$NON-NLS-2$
                td.addChild(new HtmlAttribute("height", "20")); //$NON-NLS-1$ //$NON-NLS-2$
                tr.addChild(td);
                tableS.addChild(tr);
            }

            top.addChild(tableS);

            // top is replaced by the layout returned here, which takes the shares container as
            // content and createIndexTable(false) as the index table; the same title string is
            // used again for the page below.
            top = HtmlBuilder.buildLayout(Messages.getString("dialogs.filesum.adv.custom.IndexReport.LANRepDetails"), //$NON-NLS-1$
                    createIndexTable(false), top); //$NON-NLS-1$

            tableS.addChild(new TableAttribute("center")); //$NON-NLS-1$
            // Last cancellation check before the file is opened, so a cancelled run does not
            // create or overwrite pageidx.html.
            checkCancelled();
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");  //$NON-NLS-1$
            HtmlElement page = HtmlBuilder.buildPage(Messages.getString("dialogs.filesum.adv.custom.IndexReport.LANRepDetails"), top, false); //$NON-NLS-1$
            page.write(writer);
            writer.close();

            // The entry is stored at the archive root, matching the relative src='pageidx.html' in
            // the frameset.
            if (zos != null) {
                addFileToZip(folder + File.separator + "pageidx.html", "pageidx.html", zos); //$NON-NLS-1$ //$NON-NLS-2$
            }

            checkCancelled();
        } catch (Exception e) {
            // Only cancellation leaves this method as an exception; other exceptions end the page
            // at the failing step, and the caller continues.
            if (e instanceof CancelledException) {
                throw (CancelledException) e;
            }
        }
    }

	/**
	 * Runs the entry-page export in a fixed order: frameset, images, styles, banner page and logo,
	 * then the shares page. Each file-writing block catches its own exceptions, so a failure
	 * writing index.html or logo.html does not stop the later steps. Any other exception except
	 * cancellation goes to ExceptionHandler.
	 */
	@Override
	public final void writeContent(String folder, ZipOutputStream zos,
			ApiManager api) throws CancelledException {
		try {
            // Checked first, so a run cancelled before this item starts writes nothing.
            checkCancelled();
            fireProgress(Messages.getString("dialogs.filesum.adv.custom.IndexReport.GenIndexHTML")); //$NON-NLS-1$

            String fileName = folder + File.separator + "index.html"; //$NON-NLS-1$
            File file;
            try {
                file = new File(fileName);

                OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8"); //$NON-NLS-1$
                // The frameset splits the window into a 61-pixel banner row loading logo.html and
                // a main row loading pageidx.html. The noframes body shows a localised notice for
                // browsers without frame support. Both frame sources are relative, so those pages
                // must be written into this same folder.
                writer.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Frameset//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd\">\r\n\r\n" + //$NON-NLS-1$
                        "<html xmlns=\"http://www.w3.org/1999/xhtml\">\r\n" + //$NON-NLS-1$
                        "<head>\r\n" + //$NON-NLS-1$
                        "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />\r\n" + //$NON-NLS-1$
                        "<title>\r\n" + //$NON-NLS-1$
                        Messages.getString("dialogs.filesum.adv.custom.IndexReport.IndexTitle") + //$NON-NLS-1$
                        "</title>\r\n" + //$NON-NLS-1$
                        "</head>\r\n" + //$NON-NLS-1$
                        "<frameset rows='61,*' style='border:1px'>\r\n" + //$NON-NLS-1$
                        "    <frame name='banner' scrolling='no' noresize='noresize' src='logo.html' marginwidth='3' marginheight='3' />\r\n" + //$NON-NLS-1$
                        "    <frame name='main' src='pageidx.html' marginwidth='2' marginheight='5' />\r\n" + //$NON-NLS-1$
                        "</frameset>\r\n" + //$NON-NLS-1$
                        "<noframes>\r\n" + //$NON-NLS-1$
                        "    <body>\r\n" + //$NON-NLS-1$
                        "        <p>" + Messages.getString("dialogs.filesum.adv.custom.IndexReport.NotSupportFrame") + "</p>\r\n" + //$NON-NLS-1$ //$NON-NLS-2$
                        "    </body>\r\n" + //$NON-NLS-1$
                        "</noframes>\r\n" + //$NON-NLS-1$
                        "</html>\r\n"); //$NON-NLS-1$

                writer.close();

            } catch (Exception e) {
                if (e instanceof CancelledException) {
                    throw (CancelledException) e;
                }
            }
            // Both copy methods check cancellation outside their per-file try blocks, so a cancel
            // stops the export instead of being handled per file.
            copyImages(folder, zos);
            copyStyles(folder, zos);

            fileName = folder + File.separator + "logo.html"; //$NON-NLS-1$
            try {
                file = new File(fileName);

                OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8"); //$NON-NLS-1$

                // Raw table markup is passed in a TextNode built with false as its second
                // argument. Its img tag refers to logo.jpeg, which is written into the same folder
                // just below.
                TextNode logo = new TextNode(
                        "<table bgcolor='#ffffff' width='100%' border='0' cellspacing='0' cellpadding='0'>\r\n" + //$NON-NLS-1$
                        "    <tr><td><img border='0' src='logo.jpeg'></td>\r\n" + //$NON-NLS-1$
                        "    <td align='center' valign='bottom' width='100%'>\r\n" + //$NON-NLS-1$
                        "        <p style='font-size:14pt'><b>" + Messages.getString("dialogs.filesum.adv.custom.IndexReport.header") + "</b></p>\r\n" + //$NON-NLS-1$ //$NON-NLS-2$
                        "        <hr style='color:orange;' />\r\n" + //$NON-NLS-1$
                        "    </td>\r\n" + //$NON-NLS-1$
                        "</tr>\r\n"+
                        "</table>\r\n", false); //$NON-NLS-1$

                HtmlElement root = new HtmlElement(""); //$NON-NLS-1$
                root.addChild(logo);

                HtmlElement page = HtmlBuilder.buildPage("", root, false); //$NON-NLS-1$
                page.write(writer);
                writer.close();

                // create jpeg file out of the logo image resource
                ImageUtils.saveIcon(BrandResources.getImage("user\\report.gif", Icons.reportIcon), "jpeg", new File(folder + File.separator + "logo.jpeg"), //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
                        false);
            } catch (Exception e) {
                if (e instanceof CancelledException) {
                    throw (CancelledException) e;
                }
            }

            // Written last, since it needs the API and produces the main frame's page.
            writeIndexPage(api, folder, zos);

            fireProgress(Messages.getString("label.Done")); //$NON-NLS-1$
		} catch (CancelledException e) {
			throw e;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Copies three bundled PNG images into folder/images and, when zos is non-null, into the
	 * archive under images/. The names have no leading slash, so Class.getResourceAsStream looks
	 * for them in this class's package. Each file has its own try block, so one missing or
	 * unreadable resource goes to ExceptionHandler while the rest are still copied.
	 */
	private void copyImages(String folder, ZipOutputStream zos)
			throws CancelledException {
		String[] names = { "nav_border_top.png", "nav_border_left.png", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"header_bottom_bg.png" }; //$NON-NLS-1$
		File path = new File(folder + File.separator + "images"); //$NON-NLS-1$
		// Creates the images subfolder and any missing parents; an existing folder is left as it
		// is.
		path.mkdirs();
		for (int i = 0; i < names.length; i++) {
			// This check sits outside the try block, so a CancelledException escapes to the caller
			// instead of reaching ExceptionHandler.
			checkCancelled();
			try {
				String fileName = folder + File.separator + "images" + File.separator + names[i]; //$NON-NLS-1$
				File file = new File(fileName);
				InputStream is = getClass().getResourceAsStream(names[i]);
				OutputStream os = new FileOutputStream(file);
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				byte[] bytes = new byte[1024];
				int read = 0;
				while ((read = is.read(bytes)) > 0) {
					os.write(bytes, 0, read);
				}
				is.close();
				os.close();

				if (zos != null) {
					// Archive entry names use '/' whatever File.separator is, as zip entry paths
					// require.
					addFileToZip(fileName, "images/" + names[i], zos); //$NON-NLS-1$
				}
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		}
	}

	/**
	 * Uses the same copy procedure as copyImages for the two stylesheets, writing into folder/css
	 * and the archive's css/ entries. The per-file try block and the cancellation check outside it
	 * behave the same way.
	 */
	private void copyStyles(String folder, ZipOutputStream zos)
			throws CancelledException {
		String[] names = { "portal.css", "sidenav.css" }; //$NON-NLS-1$ //$NON-NLS-2$
		File path = new File(folder + File.separator + "css"); //$NON-NLS-1$
		path.mkdirs();
		for (int i = 0; i < names.length; i++) {
			checkCancelled();
			try {
				String fileName = folder + File.separator + "css" + File.separator + names[i]; //$NON-NLS-1$
				File file = new File(fileName);
				InputStream is = getClass().getResourceAsStream(names[i]);
				OutputStream os = new FileOutputStream(file);
				byte[] bytes = new byte[1024];
				int read = 0;
				while ((read = is.read(bytes)) > 0) {
					os.write(bytes, 0, read);
				}
				is.close();
				os.close();

				if (zos != null) {
					addFileToZip(fileName, "css/" + names[i], zos); //$NON-NLS-1$
				}
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		}

	}
}
