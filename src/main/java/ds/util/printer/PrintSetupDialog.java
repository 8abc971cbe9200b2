package ds.util.printer;

import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import widgets.beans.FlatButton;

/**
 * Asks before a print job: shows the printer and the number of pages, lets the user choose
 * another printer and page set-up, and returns 1 from getResult when Print was pressed, 0 when
 * the dialog was cancelled.
 */
public final class PrintSetupDialog extends QueuedDialog {

    private final PrintManager printManager;
    private int result = 0;

    private JLabel printerLabel;
    private JLabel pagesLabel;
    private JCheckBox imageCheck;

    public PrintSetupDialog(Dialog owner, PrintManager printManager) {
        super(owner, true);
        this.printManager = printManager;
        initialize();
    }

    public PrintSetupDialog(Frame owner, PrintManager printManager) {
        super(owner, true);
        this.printManager = printManager;
        initialize();
    }

    /** 1 when the user chose to print, else 0. */
    public int getResult() {
        return result;
    }

    public void setPageCount(int pages) {
        pagesLabel.setText(Messages.format("PrintSetupDialog.pages", String.valueOf(pages)));
        pack();
    }

    /** Hides or shows the choice whether images are printed. */
    public void hideImageOption(boolean hide) {
        imageCheck.setVisible(!hide);
        pack();
    }

    private void initialize() {
        setTitle(Messages.getString("PrintSetupDialog.title"));
        setResizable(false);

        printerLabel = new JLabel();
        pagesLabel = new JLabel();
        imageCheck = new JCheckBox(Messages.getString("PrintSetupDialog.images"), true);
        JButton setupButton = new FlatButton();
        JButton printButton = new FlatButton();
        JButton cancelButton = new FlatButton();
        showPrinter();

        setupButton.setText(Messages.getString("PrintSetupDialog.setup"));
        setupButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The system dialog changes the printer and page format of this job's manager.
                if (printManager.showPrintDialog()) {
                    showPrinter();
                }
            }
        });
        printButton.setText(Messages.getString("PrintSetupDialog.print"));
        printButton.setIcon(PictureIcons.printIcon);
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                result = 1;
                setVisible(false);
                dispose();
            }
        });
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                result = 0;
                setVisible(false);
                dispose();
            }
        });

        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 5, 5);
        c.gridy = 0;
        getContentPane().add(printerLabel, c);
        c.gridx = 1;
        getContentPane().add(setupButton, c);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;
        getContentPane().add(pagesLabel, c);
        c.gridy = 2;
        getContentPane().add(imageCheck, c);

        JPanel buttons = new JPanel();
        buttons.add(printButton);
        buttons.add(cancelButton);
        c.gridy = 3;
        c.anchor = GridBagConstraints.EAST;
        getContentPane().add(buttons, c);

        getRootPane().setDefaultButton(printButton);
        pack();
    }

    private void showPrinter() {
        printerLabel.setText(Messages.format("PrintSetupDialog.printer", String.valueOf(printManager.getPrinterName())));
    }
}
