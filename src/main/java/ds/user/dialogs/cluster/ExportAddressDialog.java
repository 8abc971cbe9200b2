/*
 * A modal dialog writes cluster node addresses to a text file the user picks. The radio pair
 * chooses between the internal address (record body) and the external address (record sender). OK
 * runs exportAddresses and closes the dialog only when it returns true, while Cancel always closes
 * it. exportAddresses asks for a file, confirms overwriting, runs a TimestampRecord2 query through
 * the ApiManager and writes one CRLF-terminated line for each returned record with a positive
 * kind.
 */
package ds.user.dialogs.cluster;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import app.userapi.TaskRecord;
import app.userapi.TimestampRecord2;
import ds.util.windows.QueuedDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;

public final class ExportAddressDialog extends QueuedDialog {
    private JButton cancelButton;
    private JButton okButton;
    /**
     * Assigned last in the constructor and read only by exportAddresses, which the OK button
     * triggers after construction.
     */
    private ApiManager api;
    private JLabel addressTypeLabel;
    private JPanel buttonPanel;
    /**
     * Keeps the two radio buttons mutually exclusive; internal starts selected, so one choice is
     * always active.
     */
    private ButtonGroup addressTypeGroup;
    private JRadioButton internalAddressButton;
    private JRadioButton externalAddressButton;

    public ExportAddressDialog(final QueuedDialog parent, boolean modal, ApiManager api) {
        // The dialog is always created modal, whatever value the modal argument has.
        super(parent, true);
        addressTypeGroup = new ButtonGroup();
        addressTypeLabel = new JLabel();
        internalAddressButton = new JRadioButton();
        externalAddressButton = new JRadioButton();
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(ds.errmsg.Messages.getString("exportaddress.title"));
        addressTypeLabel.setText(ds.errmsg.Messages.getString("exportaddress.address.type"));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        // Row 0 holds the label and both radio buttons in columns 0 to 2, and the 20-pixel top
        // inset leaves space above them.
        c.insets = new Insets(20,5,5,10);
        getContentPane().add(addressTypeLabel, c);

        addressTypeGroup.add(internalAddressButton);
        internalAddressButton.setSelected(true);
        internalAddressButton.setText(ds.errmsg.Messages.getString("exportaddress.internal.address"));
        internalAddressButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        internalAddressButton.setMargin(new Insets(0, 0, 0, 0));
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.insets = new Insets(20,5,5,5);
        getContentPane().add(internalAddressButton, c);

        addressTypeGroup.add(externalAddressButton);
        externalAddressButton.setText(ds.errmsg.Messages.getString("exportaddress.external.address"));
        externalAddressButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        externalAddressButton.setMargin(new Insets(0, 0, 0, 0));
        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 0;
        c.insets = new Insets(20,5,5,5);
        getContentPane().add(externalAddressButton, c);

        buttonPanel.setLayout(new GridBagLayout());

        okButton.setIcon(ds.pictures.PictureIcons.okIcon);
        okButton.setText(ds.errmsg.Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed ( ActionEvent e ) {

                // A cancelled chooser, a declined overwrite or an error all return false and leave
                // this dialog open for another try.
                if (exportAddresses())
                {
                    setVisible(false);
                    dispose();
                }
            }
        });
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.insets = new Insets(10,10,10,10);
        buttonPanel.add(okButton,c);

        cancelButton.setIcon(ds.pictures.PictureIcons.cancelIcon);
        cancelButton.setText(ds.errmsg.Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed ( ActionEvent e ) {

                setVisible(false);
                dispose();
            }
        });

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1;
        c.insets = new Insets(10,10,10,10);
        buttonPanel.add(cancelButton,c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        // The button panel fills row 1 across four columns and stretches horizontally; the equal
        // weightx of both buttons splits that width between them.
        c.gridwidth = 4;
        c.fill =  GridBagConstraints.HORIZONTAL;
        getContentPane().add(buttonPanel, c);

        pack();

        ds.util.GuiUtils.equalizeButtonSizes(new JButton [] { okButton, cancelButton });

        this.api = api;
    }

    @Override
    public final String getHelpTopic() {
        return ds.help.HelpTopics.exportGridAddress;
    }

    final boolean exportAddresses() {
        // Let user select the file we should export to
        JFileChooser fileChooser = new JFileChooser();
        // Preselects a default file name in the chooser's current directory.
        fileChooser.setSelectedFile(new File("grid-dsc-address.txt"));
        fileChooser.setFileFilter(new FileFilter() {
            @Override
            public final String getDescription() {
                return ds.errmsg.Messages.getString("filedialog.text.file.description");
            }

            @Override
            public final boolean accept(File f) {
                // return true for all directories
                if (f.isDirectory()) {
                    return true;
                }

                // we only allow .txt files here
                String path = f.getPath().toLowerCase();
                if (path.endsWith(".txt")) {
                    return true;
                }

                return false;
            }
        });

        int result = fileChooser.showSaveDialog(this);
        // Cancel, closing the chooser or a chooser error return false before any file is touched.
        if (result != JFileChooser.APPROVE_OPTION) {
            return false;
        }

        // Check if file exists - ask for overwriting it
        File file = fileChooser.getSelectedFile();
        // Only an existing file triggers the prompt, and any answer other than YES aborts before
        // the query runs.
        if (file.exists()) {
            int confirm = ds.errmsg.Dialogs.confirm(this,
                    ds.errmsg.Messages.getString("dialogs.reports.ExportBackupSetsInfo.FileExisting"));

            // Overwriting was not confirmed
            if (confirm != JOptionPane.YES_OPTION) {
                return false;
            }
        }

		try {
			TimestampRecord2 r = new TimestampRecord2();
			// The query runs before the file is opened, so a failed query leaves an existing file
			// unchanged.
			api.execute(r, TimestampRecord2.KIND_A);

			int errorCode = ds.errmsg.Dialogs.showError(this, r);
			// A return of 1 from showError aborts the export; any other value goes on to writing.
			if (errorCode == 1) {
				return false;
			}
			// Opening the stream truncates an existing file to zero length.
			FileOutputStream outputStream = new FileOutputStream(file);

			StringBuffer content = new StringBuffer(1024);
			// For example, records with kinds 1, -1 and 2 give two lines, each taken from body or
			// sender according to the selected radio button.
			for (int i = 0; i < r.responseItems.size(); i++) {
				TaskRecord task = (TaskRecord) r.responseItems.get(i);
				if (task.kind > 0) {
					if (internalAddressButton.isSelected()) {
						content.append(task.body);
					} else {
						content.append(task.sender);
					}
					content.append("\r\n");
				}
			}
			// The bytes use the platform default charset, and line endings are CRLF on every
			// platform.
			outputStream.write(content.toString().getBytes());
			outputStream.close();

			return true;

		} catch (Exception excp) {
			// Any exception, including I/O errors, is shown by its message and reported as a
			// failure, so the dialog stays open.
			ds.errmsg.Dialogs.showMessage(this, excp.getMessage());
			return false;
		}
    }
}
