/*
 * Builds a Swing window that produces a Chinese resource file from an English one by reusing
 * translations found in other English/Chinese file pairs. The user picks a working English file,
 * whose Chinese target path is derived from its name, and lists source pairs in a table whose row
 * order sets search priority. access$500 writes these choices to an ini file, which the
 * constructor reads back. startSearch parses each pair into a key-to-text map, using the reader
 * that matches the English file's extension (.properties, root.txt, .rc or .mc). It then rewrites
 * the working English file line by line into the target, replacing each entry's text with what
 * findTranslation returns.
 */
package ds.tool;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

public class TranslationStringFinder extends JFrame {
	/**
	 * Rows are source pairs of English and Chinese file paths; getValueAt columns 1 and 2 hold
	 * those two paths, as access$500 writes them out.
	 */
	TranslationTableModel model = new TranslationTableModel();
	/**
	 * Resolved against the process's working directory, so which ini file is read at startup
	 * depends on where the tool is launched.
	 */
	File settingsFile;
	/**
	 * Key-to-pair map built from the working English file and whatever file already sits at the
	 * Chinese target path; findTranslation looks here only after every source map misses, and by
	 * key alone.
	 */
	private HashMap fallbackMap = new HashMap();
	/**
	 * One key-to-pair map per table row, in row order, so index 0 has the highest priority in
	 * findTranslation; both this list and fallbackMap are rebuilt on each startSearch call.
	 */
	private ArrayList sourceMaps = new ArrayList();
	private JButton addEnglishButton;
	private JButton setChineseButton;
	private JButton selectChineseButton;
	private JButton closeButton;
	private JButton moveDownButton;
	private JButton moveUpButton;
	private JButton removeButton;
	private JButton saveButton;
	private JButton selectEnglishButton;
	private JButton startButton;
	private JLabel hintLabel;
	private JLabel chineseLabel;
	private JLabel englishLabel;
	private JLabel statusLabel;
	private JPanel spacerPanel;
	private JScrollPane tableScrollPane;
	JTable table;
	JTextField chineseField;
	JTextField englishField;
	private JTextField statusField;

	public TranslationStringFinder() {
		hintLabel = new JLabel();
		tableScrollPane = new JScrollPane();
		table = new JTable();
		addEnglishButton = new JButton();
		removeButton = new JButton();
		chineseLabel = new JLabel();
		chineseField = new JTextField();
		englishLabel = new JLabel();
		englishField = new JTextField();
		selectChineseButton = new JButton();
		selectEnglishButton = new JButton();
		startButton = new JButton();
		closeButton = new JButton();
		saveButton = new JButton();
		setChineseButton = new JButton();
		statusLabel = new JLabel();
		statusField = new JTextField();
		moveUpButton = new JButton();
		moveDownButton = new JButton();
		spacerPanel = new JPanel();

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new GridBagLayout());

		hintLabel.setText("Please select the source files.");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.gridwidth = 3;
		gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(hintLabel, gridBagConstraints2);

		// The table spans columns 0 to 3 over grid rows 3 to 12 and takes extra space through its
		// weights, while the buttons stack in column 4.
		tableScrollPane.setPreferredSize(new Dimension(300, 300));
		table.setModel(model);
		// With auto-resize off, the preferred widths set after pack are kept and the scroll pane
		// scrolls sideways when the paths are wider than the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScrollPane.setViewportView(table);

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 3;
		gridBagConstraints4.gridwidth = 4;
		gridBagConstraints4.gridheight = 10;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.weighty = 1.0;
		gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(tableScrollPane, gridBagConstraints4);

		addEnglishButton.setText("Add English File");
		addEnglishButton.addActionListener(new TranslationStringFinderClosure(this));

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 4;
		gridBagConstraints5.gridy = 4;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(addEnglishButton, gridBagConstraints5);

		removeButton.setText("Remove");
		removeButton.addActionListener(new TranslationStringFinderClosure4(this));

		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 4;
		gridBagConstraints7.gridy = 6;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(removeButton, gridBagConstraints7);

		chineseLabel.setText("Chinese");
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 1;
		gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(chineseLabel, gridBagConstraints8);

		chineseField.setEditable(false);
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 1;
		gridBagConstraints10.gridy = 1;
		gridBagConstraints10.gridwidth = 3;
		gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints10.ipadx = 63;
		gridBagConstraints10.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(chineseField, gridBagConstraints10);

		englishLabel.setText("English:");
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(englishLabel, gridBagConstraints11);

		englishField.setEditable(false);
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 1;
		gridBagConstraints13.gridy = 0;
		gridBagConstraints13.gridwidth = 3;
		gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints13.ipadx = 63;
		gridBagConstraints13.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(englishField, gridBagConstraints13);

		selectChineseButton.setText("Select");
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 4;
		gridBagConstraints14.gridy = 1;
		gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints14.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(selectChineseButton, gridBagConstraints14);

		selectEnglishButton.setText("Select");
		selectEnglishButton.addActionListener(new TranslationStringFinderClosure5(this));

		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.gridx = 4;
		gridBagConstraints16.gridy = 0;
		gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints16.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(selectEnglishButton, gridBagConstraints16);

		startButton.setText("Start");
		startButton.addActionListener(new TranslationStringFinderClosure6(this));

		GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
		gridBagConstraints17.gridx = 4;
		gridBagConstraints17.gridy = 10;
		gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints17.anchor = GridBagConstraints.PAGE_END;
		gridBagConstraints17.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(startButton, gridBagConstraints17);

		closeButton.setText("Close");
		closeButton.addActionListener(new TranslationStringFinderClosure7(this));

		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 4;
		gridBagConstraints18.gridy = 12;
		gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints18.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(closeButton, gridBagConstraints18);

		saveButton.setText("Save");
		saveButton.addActionListener(new TranslationStringFinderClosure8(this));

		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.gridx = 4;
		gridBagConstraints19.gridy = 11;
		gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints19.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(saveButton, gridBagConstraints19);

		setChineseButton.setText("Set Chinese File");
		setChineseButton.addActionListener(new TranslationStringFinderClosure9(this));

		GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.gridx = 4;
		gridBagConstraints20.gridy = 5;
		gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints20.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(setChineseButton, gridBagConstraints20);

		statusLabel.setText("Status:");
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.gridx = 0;
		gridBagConstraints21.gridy = 13;
		gridBagConstraints21.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints21.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(statusLabel, gridBagConstraints21);

		statusField.setEditable(false);
		GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
		gridBagConstraints23.gridx = 1;
		gridBagConstraints23.gridy = 13;
		gridBagConstraints23.gridwidth = 3;
		gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(statusField, gridBagConstraints23);

		moveUpButton.setText("Move UP");
		moveUpButton.addActionListener(new TranslationStringFinderClosure10(this));

		GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
		gridBagConstraints25.gridx = 4;
		gridBagConstraints25.gridy = 7;
		gridBagConstraints25.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints25.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(moveUpButton, gridBagConstraints25);

		moveDownButton.setText("Move Down");
		moveDownButton.addActionListener(new TranslationStringFinderClosure11(this));

		GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
		gridBagConstraints26.gridx = 4;
		gridBagConstraints26.gridy = 8;
		gridBagConstraints26.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints26.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(moveDownButton, gridBagConstraints26);

		// A 100x20 filler at grid row 9 with vertical weight, separating the row-editing buttons
		// from Start, Save and Close in rows 10 to 12.
		spacerPanel.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
		gridBagConstraints27.gridx = 4;
		gridBagConstraints27.gridy = 9;
		gridBagConstraints27.weighty = 1.0;
		getContentPane().add(spacerPanel, gridBagConstraints27);

		pack();
        // Column widths are set after pack and require the model to report at least three columns;
        // column 0 is kept narrow and columns 1 and 2, the two paths, wide.
        table.getColumnModel().getColumn(0).setPreferredWidth(20);
        table.getColumnModel().getColumn(1).setPreferredWidth(300);
        table.getColumnModel().getColumn(2).setPreferredWidth(300);
        // Single selection matters because the remove, move and set-Chinese handlers each act on
        // the one index getSelectedRow returns.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        Runtime.getRuntime();
        settingsFile = new File("ChineseLocalizationHelper.ini");
        
        // Settings load only after the components exist, because loadSettings writes into the text
        // fields and the table model.
        try {
			loadSettings();
        } catch (Exception x) {
            // do nothing; unreadable settings are ignored
        }
	}

	/**
	 * Adds a source row for the chosen English file, paired with the Chinese path
	 * toChineseFileName derives; for an unrecognised ending the Chinese cell gets an empty string
	 * and can be replaced later through access$600.
	 */
	static void access$000(TranslationStringFinder finder, ActionEvent evt) {
        File file = finder.chooseFile();
        if (file != null) {
            String path = file.getAbsolutePath();
            String chineseName = toChineseFileName(path);
            finder.model.addRow(path, chineseName);
        }
	}

	/**
	 * getSelectedRow returns -1 when nothing is selected, so the test skips removal in that case.
	 */
	static void access$100(TranslationStringFinder finder, ActionEvent evt) {
        int i = finder.table.getSelectedRow();
        if (i >= 0)
            finder.model.removeEntry(i);
	}

	/**
	 * Returns null when the dialog is cancelled or closed, and each caller in this class checks
	 * for null before using the file.
	 */
	final File chooseFile() {
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFile();
        }
        return null;
	}

    /**
     * Derives the Chinese path from how the English path ends: C:\res\root.txt becomes
     * C:\res\zh.txt, msg.properties becomes msg_zh.properties and app.rc becomes app_cn.rc. Any
     * other ending, .mc included, gives an empty string, and root.txt matches only after a
     * backslash separator.
     */
    private static String toChineseFileName(String name) {
        String targetLocale = "zh";
        String chineseName = "";
        if (name.endsWith("\\root.txt")) {
            chineseName = name.replace("\\root.txt", "\\" + targetLocale + ".txt");
        } else if (name.endsWith(".properties")) {
            chineseName = name.replace(".properties", "_" + targetLocale + ".properties");
        } else if (name.endsWith(".rc")) {
            chineseName = name.replace(".rc", "_cn.rc");
        }
        return chineseName;
    }

	/**
	 * Reads key=value lines from the ini file, and a missing file leaves the window empty. A line
	 * that does not split into exactly two parts on '=' is skipped, so a value containing '=' is
	 * lost, and so is the blank line access$500 appends. Source-Total must come before the
	 * Soource- lines, because they index into the array it allocates, and every index below the
	 * total must appear, because each one is dereferenced when rows are added.
	 */
	private void loadSettings() throws IOException {
		if (!settingsFile.exists())
			return;
		BufferedReader reader = new BufferedReader(new FileReader(settingsFile));
		TranslationEntry[] list = null;
		int totalSources = 0;
		String line = reader.readLine();
		while (line != null) {
			String[] pair = line.split("=");
			if (pair.length == 2) {
				if (pair[0].equals("Working-English")) {
					englishField.setText(pair[1]);
				} else if (pair[0].equals("Working-Chinese")) {
					chineseField.setText(pair[1]);
				} else if (pair[0].equals("Source-Total")) {
					totalSources = Integer.parseInt(pair[1]);
					list = new TranslationEntry[totalSources];
				} else if (pair[0].startsWith("Soource-English-")) {
					int n = Integer.parseInt(pair[0].substring("Soource-English-".length()));
					if (list[n] == null) list[n] = new TranslationEntry();
					list[n].englishText = pair[1];
				} else if (pair[0].startsWith("Soource-Chinese-")) {
					int n = Integer.parseInt(pair[0].substring("Soource-Chinese-".length()));
					if (list[n] == null) list[n] = new TranslationEntry();
					list[n].chineseText = pair[1];
				}
			}
			line = reader.readLine();
		}
		reader.close();
		// Rows are added only after the whole file is read, so a row's English and Chinese lines
		// may appear in either order.
		for (int i = 0; i < totalSources; i++) {
			model.addRow(list[i].englishText, list[i].chineseText);
		}
	}
    
	/**
	 * Loads the fallback map from the working pair and one map per table row in row order. That
	 * order is the search priority used by findTranslation. The output format is then chosen from
	 * the working English file's extension. Any exception thrown while translating is shown in
	 * the status field.
	 */
	public final void startSearch() {
		// Clearing first stops a second run from appending its maps after those of the previous
		// run.
		fallbackMap.clear();
		sourceMaps.clear();
		TranslationEntry entry = new TranslationEntry();
		entry.englishText = englishField.getText();
		entry.chineseText  = chineseField.getText();
		setStatus("Reading from file:" + entry.englishText);
		// The fallback reads the current content of the Chinese target before the translate method
		// below reopens that path for writing, which truncates it; keys already translated there
		// can still be filled from it when no source pair supplies them.
		fallbackMap = loadFileEntries(entry);
		for (int i = 0; i < model.getRowCount(); i++) {
			entry = model.getRow(i);
			setStatus("Reading from file:" + entry.englishText);
			HashMap sourceMap = loadFileEntries(entry);
			sourceMaps.add(sourceMap);
		}
		try {
			// The format is chosen from the working English path with the same endings
			// loadFileEntries tests; any other ending writes nothing and leaves the status showing
			// the last file read.
			String fileName = englishField.getText();
			if (fileName.endsWith(".properties")) {
				translatePropertiesFile();
			} else if (fileName.endsWith("root.txt")) {
				translateRootFile();
			} else if (fileName.endsWith(".rc")) {
				translateRcFile();
            } else if (fileName.endsWith(".mc")) {
                translateMcFile();
			}
		} catch (Exception x) {
			setStatus("Error: " + x);
		}
	}

    /**
     * Compares two English texts after removing every '^' and, when only one side ends with '.',
     * dropping that one period. For example "Save ^As." and "Save As" become "Save As." and "Save
     * As", then "Save As" on both sides, so they match; "Save." and "Save.." do not, because both
     * end with '.' and neither is trimmed.
     */
    private static boolean matchesIgnoringMarkers(String a, String b) {
        if (a.indexOf('^') >= 0) a = a.replace("^", "");
        if (b.indexOf('^') >= 0) b = b.replace("^", "");
        if (a.equals(b)) return true;
        if (a.endsWith(".") && !b.endsWith(".")) a = a.substring(0, a.length() - 1);
        if (b.endsWith(".") && !a.endsWith(".")) b = b.substring(0, b.length() - 1);
        return a.equals(b);
    }

    /**
     * When the English text marks a character with '^' and the translation has no marker, appends
     * that character in parentheses so the translation keeps the marked character: content "^Open"
     * with translation "T" gives "T(^O)". Only the first '^' in content is used.
     */
    private static String appendCaretHint(String content, String translation) {
        if (content.indexOf('^') >= 0 && translation.indexOf('^') < 0) {
            int i = content.indexOf('^');
            char c = content.charAt(i + 1);
            translation = translation + "(^" + c + ")";
        }
        return translation;
    }

	/**
	 * Searches the source maps in table order. In each map it first tries the entry under the same
	 * key, then scans every entry for one whose English text matches content, so text translated
	 * under a different key is still reused. Among several matches in one map the pick follows
	 * HashMap order and is not fixed. Only if every source map misses does it take the fallback
	 * entry for the key, with no English comparison and no caret hint; it returns null when
	 * nothing is found.
	 */
	private String findTranslation(String key, String content, boolean needEscapeUnicode) {
		boolean found = false;
		String translation = null;
		for (int j = 0; j < sourceMaps.size(); j++) {
			HashMap sourceMap = (HashMap)sourceMaps.get(j);
			if (sourceMap.containsKey(key)) {
				MenuSeparatorHelper pair = (MenuSeparatorHelper)sourceMap.get(key);				
				// A key hit counts only when the English text also matches and a Chinese text
				// exists; otherwise the full scan below still runs for this map.
				if (matchesIgnoringMarkers(pair.englishText, content) && pair.chineseText != null) {
					translation = appendCaretHint(content, pair.chineseText);
					found = true;
					break;
				}
			}
			Set keySet = sourceMap.keySet();
			for (Object k : keySet) {
				MenuSeparatorHelper pair = (MenuSeparatorHelper)sourceMap.get(k);
				if (matchesIgnoringMarkers(pair.englishText, content) && pair.chineseText != null) {
					translation = appendCaretHint(content, pair.chineseText);
					found = true;
					break;
				}
			}
			// The breaks above leave only the inner loop, so this check is what stops the outer
			// loop after a match.
			if (found) break;
		}
		if (!found) {
			if (fallbackMap.containsKey(key)) {
				MenuSeparatorHelper pair = (MenuSeparatorHelper)fallbackMap.get(key);
				if (pair.chineseText != null) {
					translation = pair.chineseText;
					found = true;
				}
			}
		}
		if (found) {
		    if (needEscapeUnicode) {
    	        String s = translation;
    		    StringBuilder result = new StringBuilder();
    		    for (int i = 0; i < s.length(); i++) {  
    		        char c = s.charAt(i);  
    		        if (c > 0x80) {
    		            result.append("\\u");
    		            result.append(String.format("%04x", (int) c));
    		        } else {
    		            result.append(c);
    		        }
    		    }  
    		    return result.toString();
    		} else {
    		    return unescapeUnicode(translation);
    		}
		}
		return null;
	}
	
	private static String unescapeUnicode(String s) {  
	    StringBuilder result = new StringBuilder();
	    for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (i == s.length() - 1) {
                result.append(c);
            } else {
                char c1 = s.charAt(i + 1);
                if ((c == '\\') && (c1 == 'u')) {
                    String code = s.substring(i + 2, i + 6);
                    char unicodeChar = (char)Integer.parseInt(code, 16);
                    result.append(unicodeChar);
                    // Together with the loop's own increment, this moves past all six characters
                    // of the escape.
                    i += 5;
                } else {
                    result.append(c);
                }
            }
        }
        return result.toString();
	}

	/**
	 * Rewrites the working .mc file into the target. Lines outside message blocks are copied as
	 * they are. A block starts at a MessageId= line in any letter case and is rebuilt from its
	 * header lines, with English changed to Chinese on the Language line. It is written with the
	 * translated body and a closing '.' line only when a translation is found; otherwise the whole
	 * block is left out of the target.
	 */
	private void translateMcFile() throws IOException {
        String sourceFile = englishField.getText();
        String targetFile = chineseField.getText();
        String shortName = sourceFile.substring(sourceFile.lastIndexOf("\\") + 1);
        // The source is read in the platform default charset, while the target is written as
        // UTF-16LE.
        BufferedReader reader = new BufferedReader(new FileReader(sourceFile));
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile), "UTF-16LE"));
        // Writing U+FEFF as the first char puts the byte-order mark FF FE at the start of the
        // UTF-16LE file.
        writer.write(0xFEFF); // BOM
        setStatus("Translation for file:" + shortName);
        String current = reader.readLine();
        // next keeps the untrimmed line that is copied to the output, while line holds the trimmed
        // copy used for the tests; the other translate methods use the same pairing.
        String next = current;
        int totalRecords = 0;
        int translatedRecords = 0;
        while (current != null) {
            String line = current.trim();
            if (line.isEmpty()) {
                writer.write(next);
                writer.newLine();
                current = reader.readLine();
                next = current;
                continue;
            }
            if (!line.toLowerCase().startsWith("messageid=")) {
                writer.write(next);
                writer.newLine();;
                current = reader.readLine();
                next = current;
                continue;
            }
            String key = "";
            // Block lines are joined with CRLF explicitly, so the block's line endings do not
            // depend on the separator newLine writes.
            String block = next + "\r\n";
            // the next two header lines are copied as they are
            current = reader.readLine();
            // Blank lines between header lines are kept inside the block; if the file ends inside
            // a block, trim on the null line throws and startSearch shows the error.
            while (current.trim().length() == 0) {
                block += current + "\r\n";
                current = reader.readLine();
            }
            block += current + "\r\n";
            current = reader.readLine();
            while (current.trim().length() == 0) {
                block += current + "\r\n";
                current = reader.readLine();
            }
            block += current + "\r\n";
            // SymbolicName=
            current = reader.readLine();
            while (current.trim().length() == 0) {
                block += current + "\r\n";
                current = reader.readLine();
            }
            // Only a block with a SymbolicName line gets a key and counts toward the total;
            // without one the key stays empty and the block is never written.
            if (current.contains("SymbolicName=")) {
                key = current.substring(current.indexOf("=") + 1).trim();
                totalRecords++;
            }
            block += current + "\r\n";
            // Language=English
            current = reader.readLine();
            while (current.trim().length() == 0) {
                block += current + "\r\n";
                current = reader.readLine();
            }
            if (current.contains("Language=English")) {
                current = current.replace("English", "Chinese");
            }
            block += current + "\r\n";
            // message text, up to the closing "."
            String content = reader.readLine();
            String nextLine = reader.readLine();
            while (nextLine != null && !nextLine.trim().equals(".")) {
                content += "\r\n" + nextLine;
                nextLine = reader.readLine();
            }
            if (key.length() > 0) {
                // false keeps real characters in the result, which the UTF-16LE writer can encode
                // directly.
                String translation = findTranslation(key, content, false);
                if (translation != null) {
                    block += translation + "\r\n";
                    writer.write(block + ".\r\n");
                    translatedRecords++;
                }
            }
            current = reader.readLine();
            next = current;
        }
        reader.close();
        writer.close();
        setStatus(shortName + ": Done.　Total=" + totalRecords + ", Translated=" + translatedRecords +" Not-Translated=" + (totalRecords - translatedRecords));
    }

	/**
	 * Rewrites a .properties file key by key, with both files in the platform default charset.
	 * Lines starting with ';', blank lines and lines without '=' are copied, and each key=value
	 * line is replaced by key=translation. Keys without a translation are left out of the target.
	 */
	private void translatePropertiesFile() throws IOException {
		String sourceFile = englishField.getText();
		String targetFile = chineseField.getText();
		String shortName = sourceFile.substring(sourceFile.lastIndexOf("\\") + 1);
		BufferedReader reader = new BufferedReader(new FileReader(sourceFile));
		BufferedWriter writer = new BufferedWriter(new FileWriter(targetFile));
		String current = reader.readLine();
		String next = current;
		int totalRecords = 0;
		int translatedRecords = 0;
		setStatus("Translation for file:" + shortName);
		while (current != null) {
			String line = current.trim();
            if (line.startsWith(";")) {
                writer.write(next);
                writer.newLine();
                current = reader.readLine();
                next = current;
            } else if (line.isEmpty()) {
                writer.write(next);
                writer.newLine();
                current = reader.readLine();
                next = current;
            } else {
                // When a value continues over lines ending in a backslash, each following line is
                // copied to the target as it is and becomes the line examined, so the key and
                // value below come from the last continuation line, not the first.
                while (line.endsWith("\\")) {
                	String subLine = reader.readLine();
                	writer.write(subLine);
                	writer.newLine();
                    line = subLine.trim();
                }
                // next still holds the first line read for this entry, and that is the line copied
                // here.
                if (line.indexOf("=") < 0) {
                    writer.write(next);
                    writer.newLine();
                    current = reader.readLine();
                    next = current;
                } else {  
                    String key = line.substring(0, line.indexOf("=")).trim();
                    String content = line.substring(line.indexOf("=") + 1).trim();
                    setStatus(shortName + ": " + totalRecords + ":" + key);
                    totalRecords++;
                    String translation = findTranslation(key, content, true);
                    if (translation != null) {
                        writer.write(key + "=" + translation);
                        writer.newLine();
                        translatedRecords++;
                    }
                    current = reader.readLine();
                    next = current;
                }
            }
        }
        writer.close();
        reader.close();
        setStatus(shortName + ": Done.　Total=" + totalRecords + ", Translated=" + translatedRecords +" Not-Translated=" + (totalRecords - translatedRecords));
    }
    
	/**
	 * Removes trailing spaces and tabs only; leading whitespace stays, and null or empty input is
	 * returned unchanged, so "ab " followed by a tab becomes "ab".
	 */
	private static String trimTrailingSpaces(String s) {
	    if (s == null || s.length() == 0) return s;
	    while (s.length() > 0 && (s.charAt(s.length() - 1) == ' ' || s.charAt(s.length() - 1) == '\t')) {
	        s = s.substring(0, s.length() - 1);
	    }
	    return s;
	}
	
	/**
	 * Rewrites a root.txt bundle into a UTF-8 target. Comments, blank lines and structural lines
	 * are copied, the root or cn table name becomes zh, and each string entry's quoted text is
	 * replaced by its translation. Entries without a translation, and lines that match no rule,
	 * are dropped. The tests run in order, so the first pattern that matches decides the line.
	 */
	private void translateRootFile() throws IOException {
		String sourceFile = englishField.getText();
		String targetFile = chineseField.getText();
		String shortName = sourceFile.substring(sourceFile.lastIndexOf("\\") + 1);
		BufferedReader reader = new BufferedReader(new FileReader(sourceFile));
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile), "UTF8"));
		setStatus("Translation for file:" + shortName);
		String current = reader.readLine();
		String next = current;
		int totalRecords = 0;
		int translatedRecords = 0;
		while (current != null) {
			String line = current.trim();
			if (line.startsWith("/*")) {
				writer.write(next);
				writer.newLine();
				String s = line;
				while (s != null && !s.endsWith("*/")) {
					next = reader.readLine();
					writer.write(next);
					writer.newLine();
					s = next != null ? next.trim() : null;
				}
				current = reader.readLine();
				next = current;
            } else if (line.isEmpty()) {
                writer.write(next);
                writer.newLine();
                current = reader.readLine();
                next = current;
			} else if (line.contains("root {") || line.contains("root{")) {
				// replace changes every "root" in the line, so "root {" is written as "zh {".
				writer.write(next.replace("root", "zh"));
				writer.newLine();
				current = reader.readLine();
				next = current;
			} else if (line.contains("cn {") || line.contains("cn{")) {
				writer.write(next.replace("cn", "zh"));
				writer.newLine();
				current = reader.readLine();
				next = current;
			} else if (line.contains("zh {") || line.contains("zh{")) {
				writer.write(next);
				writer.newLine();
				current = reader.readLine();
				next = current;
			} else if (line.contains("} // root")) {
				// The closing marker is written without the original line's indentation.
				writer.write("} // zh");
				writer.newLine();
				current = reader.readLine();
				next = current;
			} else if (line.contains("} //root")) {
				writer.write("} //zh");
				writer.newLine();
				current = reader.readLine();
				next = current;
			} else if (line.contains("activities {") || line.contains("activities{")) {
				writer.write(next);
				writer.newLine();
				current = reader.readLine();
				next = current;
			} else if (line.contains("//activities")) {
				writer.write(next);
				writer.newLine();
				current = reader.readLine();
				next = current;
			} else if (line.contains("id:intvector") || (line.contains("{") && line.contains("}") && line.indexOf("\"") < 0)) {
				writer.write(next);
				writer.newLine();
				current = reader.readLine();
				next = current;
			} else if (line.contains("{") && line.contains("}")) {
				// For Open { "Open file" } the key is the text before '{', Open, and the content
				// is the text between the first and last quote, Open file; the original line is
				// written with that text replaced.
				String key = line.substring(0, line.indexOf("{")).trim();
				String content = line.substring(line.indexOf("\"") + 1, line.lastIndexOf("\""));
                setStatus(shortName + ": " + totalRecords + ":" + key);
                totalRecords++;
				String translation = this.findTranslation(key, content, false);
				if (translation != null) {
					writer.write(next.replace(content, translation));
					writer.newLine();
					translatedRecords++;
				}
				current = reader.readLine();
				next = current;
			} else if (line.contains("{") && !line.contains("}")) {
                StringBuilder tag = new StringBuilder();
				tag.append(next);
                tag.append("\r\n");
                
				String key = line.substring(0, line.indexOf("{")).trim();
                setStatus(shortName + ": " + totalRecords + ":" + key);
                totalRecords++;
                current = reader.readLine();
				while (!current.contains("text:string")) {
                    tag.append(current);
                    tag.append("\r\n");
					current = reader.readLine();
				}
                String content = trimTrailingSpaces(current);
                while (!content.trim().endsWith("}")) {
                    content += "\r\n" + trimTrailingSpaces(reader.readLine());
                }
				// When a translation is found, tag, the translated content and the lines up to the
				// next one ending in '}' are written. When none is found, nothing of this entry
				// reaches the target, and the lines after content go through the main loop.
				if (content.contains("{") && content.contains("}")) {
                    // <content> <key> = { text:string = "text.." }
					String text = content.substring(content.indexOf("\"") + 1, content.lastIndexOf("\""));
					String translation = findTranslation(key, text, false);
					if (translation != null) {
                        writer.write(tag.toString());
                        writer.write(content.replace(text, translation));
						writer.newLine();
						// These lines close the enclosing table; they are copied up to and
						// including the first one whose trimmed text ends with '}'.
						String line1 = reader.readLine();
                        while (! line1.trim().endsWith("}")) {
                            writer.write(line1);
                            writer.newLine();
                            line1 = reader.readLine();
                        }
                        writer.write(line1);
                        writer.newLine();
						translatedRecords++;
					}
				}
				current = reader.readLine();
				next = current;
			} else { 
			    // unsupported format
                current = reader.readLine();
                next = current;
			}
		}
		reader.close();
		writer.close();
		setStatus(shortName + ": Done.　Total=" + totalRecords + ", Translated=" + translatedRecords +" Not-Translated=" + (totalRecords - translatedRecords));
	}

	/**
	 * Rewrites a .rc file into a UTF-16LE target that starts with a byte-order mark. Outside
	 * STRINGTABLE ... END sections every line is copied. Inside them, lines not starting with IDS_
	 * are copied, and each IDS_ entry is written with its quoted text replaced by the translation,
	 * or left out when none is found.
	 */
	private void translateRcFile() throws IOException {
		String sourceFile = englishField.getText();
		String targetFile = chineseField.getText();
		BufferedReader reader = new BufferedReader(new FileReader(sourceFile));
		BufferedWriter writer= new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile), "UTF-16LE"));
		String shortName = sourceFile.substring(sourceFile.lastIndexOf("\\") + 1);
		setStatus("Translation for file:" + shortName);
		int totalRecords = 0;
		int translatedRecords = 0;
		writer.write(0xFEFF); // BOM
		String current = reader.readLine();
		String next = current;
		boolean inStringTable = false;
		while (current != null) {
			String line = current.trim();
			// The STRINGTABLE line itself turns the flag on and is then copied by the non-IDS_
			// branch; END turns it off before the test below, so END is copied too.
			if (line.equals("STRINGTABLE") || line.startsWith("STRINGTABLE ")) {
				inStringTable = true;
			}
			if (line.equals("END") && inStringTable) {
				inStringTable = false;
			}
			if (!inStringTable) { 
				writer.write(next);
				writer.newLine();
				current = reader.readLine();
				next = current;
			} else {
				if (!line.startsWith("IDS_")) {
					writer.write(next);
					writer.newLine();
					current = reader.readLine();
					next = current;
				} else {
					// An ID whose string sits on the following lines is joined: next gathers the
					// raw lines with CRLF for output, and line gathers their trimmed text with
					// spaces for parsing. At end of file a space is added so the split below still
					// finds one.
					while (line.indexOf("\"") < 0) {
						String subLine = reader.readLine();
						if (subLine == null) {
							line += " ";
							break;
						}
						next += "\r\n" + subLine;
						subLine = subLine.trim();
						line += " " + subLine;
					}
					// For IDS_OPEN "Open" the key is IDS_OPEN and the content, once the outer
					// quotes are removed, is Open; the key ends at the first space, so the ID and
					// the text must be separated by a space.
					String key = line.substring(0, line.indexOf(" "));
					String content = line.substring(line.indexOf(" ") + 1);
					setStatus(shortName + ": " + totalRecords + ":" + key);
					totalRecords++;
					if (content.indexOf("\"") >= 0) {
						content = content.substring(content.indexOf("\"") + 1, content.lastIndexOf("\""));
					}
					String translation = findTranslation(key, content, false);
					if (translation != null) {
						// Replacing inside next keeps the original layout, including any joined
						// lines, around the new text.
						writer.write(next.replace(content, translation));
						writer.newLine();
						translatedRecords++;
					}
					current = reader.readLine();
					next = current;
				}
			}
		}
		reader.close();
		writer.close();
		setStatus(shortName + ": Done.　Total=" + totalRecords + ", Translated=" + translatedRecords +" Not-Translated=" + (totalRecords - translatedRecords));
	}

	/**
	 * Builds one key-to-pair map for an English/Chinese file pair, choosing the reader by the
	 * English file's extension. Keys come from the English file only, and a key missing from the
	 * Chinese file gets a pair with a null Chinese text, which findTranslation skips. The English
	 * side is read in the platform default charset. The Chinese side is read as UTF-8 for root.txt
	 * and UTF-16LE for .rc and .mc, but in the default charset for .properties. An unrecognised
	 * extension gives an empty map.
	 */
	private HashMap loadFileEntries(TranslationEntry mapping) {
		HashMap entries = new HashMap();
		HashMap englishMap = null;
		HashMap chineseMap = null;
		if (mapping.englishText.endsWith(".properties")) {
			englishMap = readPropertiesEntries(mapping.englishText);
			chineseMap = readPropertiesEntries(mapping.chineseText);
		} else if (mapping.englishText.endsWith("root.txt")) {
			englishMap = readRootEntries(mapping.englishText, false);
			chineseMap = readRootEntries(mapping.chineseText, true);
		} else if (mapping.englishText.endsWith(".rc")) {
			englishMap = readRcEntries(mapping.englishText, false);
			chineseMap = readRcEntries(mapping.chineseText, true);
        } else if (mapping.englishText.endsWith(".mc")) {
            englishMap = readMcEntries(mapping.englishText, false);
            chineseMap = readMcEntries(mapping.chineseText, true);
		} else {
			return entries;
		}
		Set keyset = englishMap.keySet();
		for (Object obj : keyset) {
			String key = (String)obj;
			String englishValue = (String)englishMap.get(key);
			String chineseValue = (String)chineseMap.get(key);
            MenuSeparatorHelper pair = new MenuSeparatorHelper(this);
			pair.englishText = englishValue;
			pair.chineseText = chineseValue;
			entries.put(key, pair);
		}
		return entries;
	}

	/**
	 * Maps each SymbolicName value to its message body. After the SymbolicName line it skips blank
	 * lines and the next non-blank line, then joins the lines up to one that trims to '.' with
	 * CRLF. Any exception ends reading and returns the entries gathered so far, and a missing file
	 * gives an empty map.
	 */
	private static HashMap readMcEntries(String fileName, boolean unicode) {
		HashMap entries = new HashMap();
        BufferedReader reader = null;
		try {
			File file = new File(fileName);
			if (!file.exists()) return entries;
			if (unicode)
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-16LE"));
			else
				reader = new BufferedReader(new FileReader(fileName));
			String line = reader.readLine();
			while (line != null) {
				line = line.trim();
				if (line.isEmpty()) {
					line = reader.readLine();
					continue;
				}
				if (line.contains("SymbolicName=")) {
                    String key = line.substring(line.indexOf("=") + 1).trim();
                    // skip blank lines and the Language= line
                    line = reader.readLine();
                    while (line.trim().length() == 0) {
                        line = reader.readLine();
                    }
                    String content = reader.readLine();
                    line = reader.readLine();
                    while (line != null && !line.trim().equals(".")) {
                        content += "\r\n" + line;
                        line = reader.readLine();
                    }
                    entries.put(key, content);
				}
                line = reader.readLine();
			}
			reader.close();
		} catch (Exception x) {
            // ignore and continue
		}
		return entries;
	}

	private static HashMap readPropertiesEntries(String fileName) {
		HashMap properties = new HashMap();
		try {
			File file = new File(fileName);
			if (!file.exists()) return properties;
			BufferedReader reader = new BufferedReader(new FileReader(fileName));
			String line = reader.readLine();
			while (line != null) {
				line = line.trim();
				if (line.startsWith(";")) {
	                // comment
					line = reader.readLine();
					continue;
	            } 
				// may have sublines
	            String subLine;
	            while (line.endsWith("\\") && (subLine = reader.readLine()) != null) {
					line = line.substring(0, line.length() - 1) + subLine.trim();
	            }
	            if (line.indexOf("=") < 0) {
	                // unsupported format
					line = reader.readLine();
					continue;
	            } else {  
					// properties
					String key = line.substring(0, line.indexOf("=")).trim();
					String value = line.substring(line.indexOf("=") + 1).trim();
					properties.put(key, value);
	            	// continue to load next line
					line = reader.readLine();
					continue;
	            }
			}
			reader.close();
		} catch (Exception x) {
            // ignore and continue
		}
		return properties;
	}

	/**
	 * Parses root.txt along the same rules translateRootFile follows, so keys and texts line up
	 * with what it looks up. Comments, blank lines, table headers and brace lines without a quote
	 * are skipped. A one-line entry gives the text between its first and last quote, and a
	 * multi-line entry gives the quoted text of its text:string part. An exception returns what
	 * was gathered so far.
	 */
	private HashMap readRootEntries(String fileName, boolean unicode) {
		HashMap items = new HashMap();
		InputStreamReader is = null;
        BufferedReader reader = null;
		try {
			File file = new File(fileName);
			if (!file.exists()) return items;
			if (unicode)
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF8"));
			else
				reader = new BufferedReader(new FileReader(fileName));
			String line = reader.readLine();
			while (line != null) {
				line = line.trim();
				if (line.startsWith("/*")) {
					String s = line;
					while (s != null && !s.endsWith("*/")) {
						line = reader.readLine();
						s = line != null ? line.trim() : null;
					}
					line = reader.readLine();
					continue;
				}
	            if (line.isEmpty()) {
					line = reader.readLine();
					continue;
	            }
				if (line.contains("root {") || line.contains("root{")) {
					line = reader.readLine();
					continue;
				} 
				if (line.contains("cn {") || line.contains("cn{")) {
					line = reader.readLine();
					continue;
				}
				if (line.contains("zh {") || line.contains("zh{")) {
					line = reader.readLine();
					continue;
				}
				if (line.contains("activities {") || line.contains("activities{")) {
					line = reader.readLine();
					continue;
				}
				if (line.contains("id:intvector") || (line.contains("{") && line.contains("}") && line.indexOf("\"") < 0)) {
					line = reader.readLine();
					continue;
				}
				if (line.contains("{") && line.contains("}")) {
					String key = line.substring(0, line.indexOf("{")).trim();
					String value = line.substring(line.indexOf("\"") + 1, line.lastIndexOf("\""));
					items.put(key, value);
					line = reader.readLine();
					continue;
				}
				if (line.contains("{") && !line.contains("}")) {
					String key = line.substring(0, line.indexOf("{")).trim();
					line = reader.readLine();
					while (!line.contains("text:string")) {
						line = reader.readLine();
					}
                    // Unlike translateRootFile, this trims both ends of the text:string line; the
                    // text between the first and last quote is taken the same way.
                    String content = line.trim();
                    while (!content.endsWith("}")) {
                        content += "\r\n" + trimTrailingSpaces(reader.readLine());
                    }
					if (content.contains("{") && content.contains("}")) {
                        // <content> <key> = { text:string = "text.." }
						String value = content.substring(content.indexOf("\"") + 1, content.lastIndexOf("\""));
						items.put(key, value);
					}
					line = reader.readLine();
					continue;
				}
				// unsupported format
				line = reader.readLine();
                continue;
			}
			reader.close();
		} catch (Exception x) {
            // ignore and continue
		}
		return items;
	}

	/**
	 * Follows the STRINGTABLE parsing of translateRcFile. Inside a STRINGTABLE ... END section,
	 * each IDS_ entry is joined with the lines after it until a quote appears. Its ID then maps to
	 * the text between the first and last quote, or to the rest of the line when there is none.
	 */
	private static HashMap readRcEntries(String fileName, boolean unicode) {
		HashMap items = new HashMap();
        BufferedReader reader = null;
		try {
			File file = new File(fileName);
			if (!file.exists()) return items;
			if (unicode)
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-16LE"));
			else
				reader = new BufferedReader(new FileReader(fileName));
			String line = reader.readLine();
			boolean inStringTable = false;
			while (line != null) {
				line = line.trim();
				if (line.equals("STRINGTABLE") || line.startsWith("STRINGTABLE ")) {
					inStringTable = true;
				}
				if (line.equals("END") && inStringTable) {
					inStringTable = false;
				}
				if (!inStringTable) { 
					line = reader.readLine();
					continue;
				}
				if (!line.startsWith("IDS_")) {
					line = reader.readLine();
					continue;
				} 
				while (line.indexOf("\"") < 0) {
					String subLine = reader.readLine();
					if (subLine == null) {
						line += " ";
						break;
					}
					subLine = subLine.trim();
					line += " " + subLine;
				}
				String key = line.substring(0, line.indexOf(" "));
				String content = line.substring(line.indexOf(" ") + 1);
				if (content.indexOf("\"") >= 0)
					content = content.substring(content.indexOf("\"") + 1, content.lastIndexOf("\""));
				items.put(key, content);
				line = reader.readLine();
				continue;
			}
			reader.close();
		} catch(Exception x) {
	        // ignore and continue
	    }
		return items;
	}

	/**
	 * Every status message, including the error text from startSearch and the final counts, goes
	 * through this one field.
	 */
	private void setStatus(String status) {
		statusField.setText(status);
	}

    /**
     * Switches to the look and feel named Windows when it is installed and otherwise keeps the
     * default, then queues the startup task on the event dispatch thread.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Windows".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception x) {
            // ignore and continue
        }
        EventQueue.invokeLater(new TranslationStringFinderClosure3());
    }

	/**
	 * Sets the working English file and its derived Chinese target; for an unrecognised ending the
	 * target field is set to an empty string.
	 */
	static void access$200(TranslationStringFinder finder, ActionEvent evt) {
        File file = finder.chooseFile();
        if (file != null) {
            String path = file.getAbsolutePath();
	        finder.englishField.setText(path);
	        finder.chineseField.setText(toChineseFileName(path));
        }
	}

	static void access$300(TranslationStringFinder finder, ActionEvent evt) {
		// the search runs on its own thread
		new TranslationStringFinderClosure2(finder).start();
	}

	/**
	 * System.exit stops the JVM, so table changes not saved through access$500 are not written.
	 */
	static void access$400(TranslationStringFinder finder, ActionEvent evt) {
		finder.setVisible(false);
		System.exit(0);
	}

	/**
	 * Writes the ini format loadSettings reads: the working pair, the row count, then each row's
	 * columns 1 and 2 as Soource-English-i and Soource-Chinese-i, with every line ended by CRLF.
	 * getBytes uses the platform default charset, and the closing blank line splits into one part,
	 * so loadSettings skips it.
	 */
	static void access$500(TranslationStringFinder finder, ActionEvent evt) {
		try {
			FileOutputStream stream = new FileOutputStream(finder.settingsFile);
			StringBuilder builder = new StringBuilder();
			builder.append("Working-English=" + finder.englishField.getText() + "\r\n");
			builder.append("Working-Chinese=" + finder.chineseField.getText() + "\r\n");
			builder.append("Source-Total=" + finder.model.getRowCount() + "\r\n");
			for (int i = 0; i < finder.model.getRowCount(); i++) {
				builder.append("Soource-English-" + i + "=" + finder.model.getValueAt(i, 1) + "\r\n");
				builder.append("Soource-Chinese-" + i + "=" + finder.model.getValueAt(i, 2) + "\r\n");
			}
			builder.append("\r\n");
			stream.write(builder.toString().getBytes());
			stream.close();
			JOptionPane.showMessageDialog(finder, "Settings saved to file: " + finder.settingsFile.getAbsolutePath());
		} catch (Exception x) {
            // when failed, just forget everything
		}
	}

	/**
	 * Requires both a selected row and a chosen file; the chosen path then replaces that row's
	 * Chinese path.
	 */
	static void access$600(TranslationStringFinder finder, ActionEvent evt) {
		int i = finder.table.getSelectedRow();
		File file;
		if (i >= 0 && (file = finder.chooseFile()) != null) {
			String path = file.getAbsolutePath();
			finder.model.setChineseText(i, path);
		}
	}

	/**
	 * Row 0 has nothing above it and -1 means no selection, so both are ignored; moving a row up
	 * gives it a higher priority in findTranslation.
	 */
	static void access$700(TranslationStringFinder finder, ActionEvent evt) {
		int i = finder.table.getSelectedRow();
		if (i > 0) {
			finder.model.swapRows(i - 1, i);
		}
	}

	static void access$800(TranslationStringFinder finder, ActionEvent evt) {
		int i = finder.table.getSelectedRow();
		// The last row cannot move down, and with no selection i is -1, so nothing changes.
		if (i >= 0 && i < finder.table.getRowCount() - 1) {
			finder.model.swapRows(i, i + 1);
		}
	}
}
