/*
 * Saves tables as UTF-16 little-endian text. createWriter opens the file with that charset, and
 * writeHeader writes U+FEFF first, which lands as the bytes FF FE so readers can detect the
 * encoding and byte order.
 */
package ds.util.table.contextmenu.saver;

import ds.errmsg.Messages;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class Utf16TableSaver extends TableSaver {
	public Utf16TableSaver(boolean keepIcons) {
		super(keepIcons);
	}

	@Override
	protected final OutputStreamWriter createWriter(FileOutputStream fileOut) throws UnsupportedEncodingException {
		return new OutputStreamWriter(fileOut, "UTF-16lE");
	}

	@Override
	public final String getDisplayName() {return Messages.getString("common.fileformat.txt.utf16") + " (*.txt)";}
	@Override
	protected final void writeHeader(OutputStreamWriter out) throws IOException {
		// add UTF signature (byte order mark)
		out.write(0xFeFF);
	}
}
