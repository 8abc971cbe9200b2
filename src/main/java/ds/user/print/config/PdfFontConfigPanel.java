/*
 * Settings page for choosing the TrueType font file used for PDF reports. The constructor builds
 * the layout and loads the current path from the "Report"/"PDFFont" setting into a text field. The
 * path can be typed or picked with a file chooser, and both routes end in updateToolTip, which
 * mirrors the text into the tooltip and marks the page modified. isCommitted checks a non-blank
 * path, writes the trimmed value back to the settings, saves them, calls ReportFontHelper.reset
 * and clears the modified flag; a blank path skips every check and is stored as an empty string.
 */
package ds.user.print.config;

import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import ds.util.dialog.BasePage;
import ds.util.AppContext;
import ds.util.ReportFontHelper;
import ds.util.Settings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyAdapter;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Represents <em>Pdf Font</em> panel for Jasper Reports customizer.
 *
 */
public final class PdfFontConfigPanel extends BasePage {
    
    private JPanel fontPanel;
    private JLabel messageLabel;
    private JButton selectButton;
    /**
     * Holds the font path as typed or chosen; isCommitted reads and trims its text, and
     * updateToolTip copies it into the tooltip.
     */
    JTextField fontPathField;
    private JPanel previewPanel;
    
    /**
     * Used only as the parent window for the validation messages in isCommitted.
     */
    private JDialog dialog;

    /**
     * Returns the help id of this panel.
     */
    @Override
    public final String getTitle() {
        return HelpTopics.PDF_FONT_CONFIG;
    }
    
    /**
     * Constructor.
     */
    public PdfFontConfigPanel(JDialog dialog) {
    	this.dialog = dialog;
    	
    	fontPanel = new JPanel();
    	fontPathField = new JTextField();
    	selectButton = new FlatButton();
    	messageLabel = new JLabel();
    	previewPanel = new JPanel();        
        
        
        this.setLayout(new GridBagLayout());
                
        fontPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("jasperreport.config.pdffont")));
        fontPanel.setLayout(new GridBagLayout());
                
        // keyReleased fires after the key has changed the text, so the tooltip shows the current
        // text; any key, even an arrow key, marks the page modified.
        fontPathField.addKeyListener(new KeyAdapter() {

        	@Override
			public final void keyReleased(KeyEvent e) {
                updateToolTip();
            }
            
        });
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        fontPanel.add(fontPathField, gridBagConstraints);
        
        selectButton.setIcon(PictureIcons.selectIcon);
        selectButton.setText(Messages.getString("button.select"));
        selectButton.addActionListener(new ActionListener() {
        	
        	@Override
			public final void actionPerformed(ActionEvent event) {
        		PdfFontConfigPanel owner = PdfFontConfigPanel.this;
        		JFileChooser chooser = new JFileChooser();
           		// The chooser starts at the current path only when the field has text, so a blank
           		// field opens it at its default location.
           		if (owner.fontPathField.getText().length() > 0) {
       				chooser.setSelectedFile(new File(owner.fontPathField.getText()));
           		}
        		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        		String process = Messages.getString("jasperreport.config.font.filefilter");
                // With the accept-all filter turned off, the .ttf filter is the only choice in the
                // filter list.
                chooser.setAcceptAllFileFilterUsed(false);
                chooser.addChoosableFileFilter(new FileNameExtensionFilter(process, "ttf"));
        		// A null approve text makes the chooser use the default button label for an open
        		// dialog.
        		int state = chooser.showDialog(owner, null);
        		if (state == JFileChooser.APPROVE_OPTION) {
        			File file = chooser.getSelectedFile();
        			// The absolute path is stored, so a relative pick such as "fonts/a.ttf"
        			// becomes a full path before it is saved.
        			owner.fontPathField.setText(file.getAbsolutePath());
            		owner.updateToolTip();
        		}
            }
            
        });
                
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        fontPanel.add(selectButton, gridBagConstraints);
        
        messageLabel.setText(Messages.getString("jasperreport.config.unicode.font.msg"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        fontPanel.add(messageLabel, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(fontPanel, gridBagConstraints);
        
        previewPanel.setPreferredSize(new Dimension(450, 200));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(previewPanel, gridBagConstraints);
        
        MnemonicSupport.applyMnemonics(this);
        
        Settings iniFile = AppContext.getFirst();
        String font = iniFile.store.getOrDefault("Report", "PDFFont", "");
        
        // A stored value that is null or only blanks leaves the field empty with no tooltip.
        if ((font == null) || (font.trim().length() <= 0)) {
            fontPathField.setToolTipText(null);
        } else {
        	fontPathField.setText(font);
        	fontPathField.setToolTipText(font);        	
        }
        
        // Loading the stored value is not a user edit, so the page starts unmodified.
        setModified(false);
    }
    
    /**
     * Validates the selected font file and stores it in the settings.
     */
    @Override
    public final boolean isCommitted() {
    	String text = fontPathField.getText();
    	String fontPath = text.trim();
    	
    	// Validation runs only for a non-blank path; checks stop at the first failure, which shows
    	// its message and keeps the page open by returning false.
    	if (fontPath.length() > 0) {
        	// The extension check ignores case, so "Arial.TTF" passes while "arial.otf" fails with
        	// the invalid-font message.
        	String low = fontPath.toLowerCase();
        	if (!low.endsWith(".ttf")) {
        		Dialogs.showMessage(dialog, Messages.getString("jasperreport.invalid.font.file"));
    			return false;
        	}
        	
	    	File file = new File(fontPath);
			// Existence is checked before isFile so that a directory named like "fonts.ttf" gets
			// the directory message rather than the missing-file one.
			if (!file.exists()) {				
	    		Dialogs.showMessage(dialog, Messages.getString("jasperreport.file.not.exist"));
				return false;
			}
	    	if (!file.isFile()) {
	    		Dialogs.showMessage(dialog, Messages.getString("jasperreport.file.is.directory"));
	    		return false;
	    	}
    	}
    	
      Settings iniFile = AppContext.getFirst();
      // The trimmed text is stored, so leading or trailing blanks typed by the user are never
      // saved.
      iniFile.store.setString("Report", "PDFFont", fontPath);
      iniFile.save();
      
      // reset is called only after the new path has been written and saved.
      ReportFontHelper.reset();
      
      setModified(false);
        
      return true;
    }
    
    /**
     * Marks the page modified even when the text ends up unchanged, because it runs after any key
     * release or approved file choice.
     */
    final void updateToolTip() {
		if (fontPathField.getText().trim().length() > 0) {
			fontPathField.setToolTipText(fontPathField.getText());
		} else {
			fontPathField.setToolTipText(null);
		}
    	
		setModified(true);
    }
    
}
