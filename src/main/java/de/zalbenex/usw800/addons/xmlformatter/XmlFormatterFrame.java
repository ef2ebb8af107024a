/*
 * Internal frame in which the user picks a source and a destination file and reformats the
 * source's XML into the destination with an indent step of 2. Two file choosers fill the text
 * fields, and picking a source also preselects the same file in the destination chooser. Format
 * reads the paths straight from the text fields, so typed paths work too. It runs XmlFormatter on
 * the event thread, with the main frame showing a busy cursor and the button disabled until it
 * returns. The constructor builds the layout first and then wires the listeners.
 */
package de.zalbenex.usw800.addons.xmlformatter;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.usw800.application.USW800Frame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class XmlFormatterFrame extends JInternalFrame {

    private static final Logger logger = Logger.getLogger(XmlFormatterFrame.class);

    /**
     * 35 columns set the preferred width; the paths in these fields, not the choosers' selections,
     * are what Format uses.
     */
    private final JTextField textFieldSource = new JTextField(35);
    private final JTextField textFieldDestination = new JTextField(35);

    private final JButton buttonBrowseSource = new JButton("Browse");
    /**
     * Separate choosers keep their own current directory and selection between uses.
     */
    private final JFileChooser fileChooserSource = new JFileChooser();


    private final JButton buttonBrowseDestinaion = new JButton("Browse");
    private final JFileChooser fileChooserDestination = new JFileChooser();

    private final JButton buttonFormat = new JButton("Format");

    public XmlFormatterFrame() {
        // Title, then resizable false, closable true, maximizable false, iconifiable true.
        super("XML File Formatter", false, true, false, true);

        this.initLayout();
        this.addListeners();
    }

    private void initLayout() {
        // Source
        fileChooserSource.setAcceptAllFileFilterUsed(true);
        // Only files can be picked, one at a time.
        fileChooserSource.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooserSource.setMultiSelectionEnabled(false);

        // Destination
        fileChooserDestination.setAcceptAllFileFilterUsed(true);
        fileChooserDestination.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooserDestination.setMultiSelectionEnabled(false);

        // Three-column grid of label, growing text field and button; row 2 holds only Format, in
        // the button column.
        JPanel p = (JPanel) getContentPane();
        p.setLayout(new GridBagLayout());
       
        // Label source
        p.add(new JLabel("Source:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, 
        		new Insets(10, 10, 0, 0), 0, 0));
        
        // Text field source
        p.add(textFieldSource, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
        		new Insets(10, 10, 0, 0), 0, 0));
        
        // Button source
        p.add(buttonBrowseSource, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
        		new Insets(10, 10, 0, 10), 0, 0));
        
        // Label destination
        p.add(new JLabel("Destination:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
        		new Insets(10, 10, 0, 0), 0, 0));
        
        // Text field destination
        p.add(textFieldDestination, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
        		new Insets(10, 10, 0, 0), 0, 0));
        
        // Button destination
        p.add(buttonBrowseDestinaion, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
        		new Insets(10, 10, 0, 10), 0, 0));
        
        // Format button
        p.add(buttonFormat, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
        		new Insets(10, 10, 10, 10), 0, 0));

        // Sizes the frame to the grid's preferred sizes; the frame cannot be resized afterwards.
        pack();
    }

    private void addListeners() {
        ActionListener fileChooserSourceRLListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Open dialog centred on this frame; a cancelled choice leaves the text field as
                // it was.
                int returnVal = fileChooserSource.showOpenDialog(XmlFormatterFrame.this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File f = fileChooserSource.getSelectedFile();
                    textFieldSource.setText(f.getAbsolutePath());
                    
                    // Choose same file
                    fileChooserDestination.setSelectedFile(f);
                }
            }
        };
        buttonBrowseSource.addActionListener(fileChooserSourceRLListener);

        ActionListener fileChooserDestinationRLListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Save dialog, so the user may name a file that does not exist yet; approval
                // copies its absolute path into the destination field.
                int returnVal = fileChooserDestination.showSaveDialog(XmlFormatterFrame.this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File f = fileChooserDestination.getSelectedFile();
                    textFieldDestination.setText(f.getAbsolutePath());
                }
            }
        };
        buttonBrowseDestinaion.addActionListener(fileChooserDestinationRLListener);

        ActionListener startListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // An empty field gives a File with an empty path; format then sees length 0 and
                // returns false without writing.
                File source = new File(textFieldSource.getText());
                File destination = new File(textFieldDestination.getText());

                XmlFormatter xmlFormatter = new XmlFormatter();
                try {
                    // The busy cursor goes on the main frame's root pane and the button is
                    // disabled against a second run; finally undoes both even if format throws.
                    BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
                    buttonFormat.setEnabled(false);
                    // Indent step of 2 spaces; the boolean result is not used.
                    xmlFormatter.format(source, destination, 2);
                } catch (IOException ex) {
                    // I/O errors are only logged; the frame shows no message.
                    logger.error("XMLFormatterFrame.startListener.actionPerformed(...): ", ex);
                } finally {
                    buttonFormat.setEnabled(true);
                    BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                }
            }
        };
        buttonFormat.addActionListener(startListener);
    }
}
