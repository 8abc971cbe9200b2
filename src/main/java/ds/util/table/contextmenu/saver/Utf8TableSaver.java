/*
 * Saves tables as UTF-8 text. writeHeader writes nothing, so the file starts directly with the
 * header row.
 */
package ds.util.table.contextmenu.saver;

import ds.errmsg.Messages;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class Utf8TableSaver extends TableSaver {
	public Utf8TableSaver(boolean keepIcons) {
		super(keepIcons);
	}

	@Override
	protected final OutputStreamWriter createWriter(FileOutputStream fileOut) throws UnsupportedEncodingException {
		return new OutputStreamWriter(fileOut, "UTF-8");
	}

	@Override
	public final String getDisplayName() {return Messages.getString("common.fileformat.txt.utf8") + " (*.txt)";}
	@Override
	protected final void writeHeader(OutputStreamWriter out) {
		// no UTF signature is written
	}
}
