/*
 * Shows a modal About dialog with six tabs: a fixed text panel, four text files shown read-only,
 * and a system information panel. Each file tab starts with an empty text area that a low-priority
 * background thread fills in, so the dialog can be built and shown without waiting on disk reads.
 * A missing file is looked up a second time under a doc directory, and if it still can't be read,
 * a message is shown in its place. The Close button disposes the dialog, and Enter triggers it
 * because it is the default button.
 */
package dip.gui;

import dip.util.gui.SwingApplication;
import dip.util.gui.SystemInfoWnd;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * About dialog.
 */
public class AboutDlg extends JDialog
{
    // Debug Logger
    private static final Logger sLogger = Logger.getLogger(AboutDlg.class);

    public AboutDlg(Frame aParent)
    {
        // The final true makes the dialog modal, so it blocks input to its parent while open.
        super(aParent, "About " + SwingApplication.appTitle(), true);

        // tabbed pane
        JTabbedPane pane = new JTabbedPane();
        // The preferred size is set before pack, so pack sizes the dialog around a 600 by 400 tab
        // pane.
        pane.setPreferredSize(new Dimension(600, 400));
        pane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pane);

        pane.add("About", createAboutPane());
        // Each createFileDisplayPane call starts its loading thread right away, so four reads run
        // while the dialog is still being built.
        pane.add("Read Me!", new JScrollPane(createFileDisplayPane("readme.txt")));
        pane.add("License", new JScrollPane(createFileDisplayPane("license.txt")));
        pane.add("History", new JScrollPane(createFileDisplayPane("history.txt")));
        pane.add("Credits", new JScrollPane(createFileDisplayPane("credits.txt")));

        pane.add("System", new SystemInfoWnd());


        // button
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2,2));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        JButton close = new JButton("Close");
        close.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    AboutDlg.this.dispose();
                }
            }
        );
        buttonPanel.add(close);
        // As the root pane's default button, Close is pressed by Enter.
        getRootPane().setDefaultButton(close);

        // pack and display
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        pack();
        // Centering comes after pack, so the dialog's final size is known.
        SwingApplication.centerAboveMainWindow(this);
    }


    /**
     * Returns component of about pane
     */
    private JComponent createAboutPane()
    {
        // the content pane
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // Nested borders give an outer 6-pixel margin, an etched line, then 6 pixels of inner
        // padding.
        panel.setBorder(
            BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(6, 6, 6, 6),
                BorderFactory.createEtchedBorder()),
                BorderFactory.createEmptyBorder(6, 6, 6, 6)));

        // title
        panel.add(new JLabel("Man'chi Diplomacy AI version 7"));
        panel.add(new JLabel("Copyright 2002-2003 Jane Doe (jane@dev.example)"));
        panel.add(Box.createVerticalStrut(16));
        // quote
        panel.add(new JLabel("\"Fourteen words, the language had for betrayal, and"));
        panel.add(new JLabel("one of them doubled for 'taking the obvious course'.\""));
        panel.add(new JLabel("  -- C.J. Cherryh, \"Foreigner\""));
        // The glue takes up any spare height, so the labels stay at the top of the tab.
        panel.add(Box.createVerticalGlue());
        return panel;
    }

    /**
     * Displays a read me in a text area
     */
    private JTextArea createFileDisplayPane(final String aFilename)
    {
        assert aFilename != null;
        assert aFilename.length() > 0;

        final JTextArea textarea = new JTextArea();
        textarea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        textarea.setEditable(false);

        // create thread to load data
        Thread task = new Thread()
        {
            public void run()
            {
                AboutDlg.this.loadFile(textarea, aFilename);
            }
        };
        task.setPriority(Thread.MIN_PRIORITY);
        task.start();

        // The area is returned still empty; its text arrives later from the task thread.
        return textarea;
    }

    /**
     * Loads a file
     */
    private void loadFile(JTextArea aTextArea, String aFilename)
    {
        // The name is first tried as given, relative to the working directory; for "readme.txt"
        // the fallback is doc/readme.txt.
        File file = new File(aFilename);
        if(!file.canRead())
        {
            // try doc directory
            file = new File("doc", aFilename);
            if(!file.canRead())
            {
                sLogger.warn("Could not find file " + aFilename);
                aTextArea.setText("The file " + aFilename + " could not be found.");
                return;
            }
        }

        BufferedReader input = null;
        try
        {
            input = new BufferedReader(new FileReader(file));

            String line;
            while( (line=input.readLine()) != null)
            {
                // readLine strips line endings, so each line gets a "\n" back.
                aTextArea.append(line);
                aTextArea.append("\n");
            }
        }
        catch(IOException e)
        {
            sLogger.warn("Could not read file " + file.getPath(), e);

            // setText replaces any lines already appended, so a read that fails partway shows only
            // the error.
            aTextArea.setText("The file " + file.getPath() + " could not be read.");
        }
        finally
        {
            if(input != null)
            {
                try
                {
                    input.close();
                }
                catch(IOException e)
                {
                    sLogger.warn("Error during close", e);
                }
            }
        }
    }

}
