/*
 * A modal dialog that collects a game name, a robot player and how the game is created: through a
 * DAIDE server at a host and port, or with no server from a chosen variant. Two radio buttons in
 * one ButtonGroup pick the mode, and each click re-runs updateActions so only the fields of the
 * chosen mode can be edited. After the dialog closes with OK, getCreator builds a DaideServer or a
 * VariantGameCreator from the fields, and getOptions fills CreationOptions with the name and the
 * player.
 */
package dip.gui;

import dip.bot.Player;
import dip.bot.gui.RobotCombo;
import dip.game.CreationOptions;
import dip.game.Creator;
import dip.game.DaideServer;
import dip.util.gui.LabelledPanel;
import dip.util.gui.ModalDialog;
import dip.variant.VariantFactory;
import dip.variant.VariantGameCreator;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/*
 * New Game Dialog
 */
public class NewGameDlg extends ModalDialog implements ActionListener
{
    // game name
    private final JTextField mGameName;
    
    /**
     * Selected in the constructor, so a new dialog opens in DAIDE mode.
     */
    private final JRadioButton mDaideBtn;
    //  DAIDE server
    private final JTextField mDaideServer;
    // DAIDE server port
    private final JFormattedTextField mDaidePort;
    
    /**
     * The other mode: the game is created locally from a variant.
     */
    private final JRadioButton mManualBtn;
    // for Manual Server Creation
    private final JComboBox mManualVariant;    // variant
    
    private final RobotCombo mRobotCombo;
    
    private static final Logger sLogger = Logger.getLogger(NewGameDlg.class);
    
    // constructor
    public NewGameDlg(final Frame parent) {
        super(parent, "New Game");
        
        final Box mainpanel = new Box(BoxLayout.Y_AXIS);
        mainpanel.setBorder( BorderFactory.createEmptyBorder(4, 4, 4, 4) );
        getContentPane().add(mainpanel);
        
        
        // top panel
        {
            final LabelledPanel toppanel = new LabelledPanel();
            toppanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            // The strut added right after this panel separates it from the DAIDE radio button.
            mainpanel.add(toppanel);
        
            // game name
            mainpanel.add(Box.createVerticalStrut(4));
            mGameName = new JTextField("Test", 20);
            toppanel.addRow("Name:", mGameName);
            
            mRobotCombo = new RobotCombo();
            toppanel.addRow("Robot:", mRobotCombo);
        }
        
        // DAIDE Panel
        {
            mDaideBtn = new JRadioButton("DAIDE Server", true);
            mDaideBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
            mDaideBtn.setMnemonic('D');
            mainpanel.add(mDaideBtn);
            
            
            final LabelledPanel daidepanel = new LabelledPanel();
            daidepanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            mainpanel.add(daidepanel);
        
            // server
            mainpanel.add(Box.createVerticalStrut(4));
            
            // The default host is the local machine's name, or localhost if that name can't be
            // resolved. A name starting with devhost is replaced by a fixed server name.
            String defaulthost = "localhost";
            try {
                defaulthost = InetAddress.getLocalHost().getHostName();
                if(defaulthost.startsWith("devhost")) {
                    defaulthost = "daide-server.example";
                }
            } catch(UnknownHostException uhe) {
                sLogger.warn("Can't determine local host address");
            }
            
            mDaideServer = new JTextField(defaulthost, 20);
            daidepanel.addRow("Server:", mDaideServer);
        
            // port
            mDaidePort = new JFormattedTextField(new Integer(DaideServer.DEFAULT_PORT));
            // The port field starts with an Integer holding DaideServer.DEFAULT_PORT; getDaidePort
            // accepts either an Integer or a Long value.
            daidepanel.addRow("Port:", mDaidePort);
        }
        
        // Manual Panel
        {
            mManualBtn = new JRadioButton("No Server");
            mManualBtn.setMnemonic('N');
            mManualBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
            mainpanel.add(mManualBtn);
            
            
            final LabelledPanel manualpanel = new LabelledPanel();
            manualpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            mainpanel.add(manualpanel);
        
            // variants
            mManualVariant = new JComboBox(VariantFactory.getVariantList());
            // The combo lists VariantFactory.getVariantList, and getManualVariant casts the
            // selected item to String.
            manualpanel.addRow("Variant:", mManualVariant);

        }
        
        
        // button group
        final ButtonGroup bg = new ButtonGroup();
        // Grouping makes the two modes exclusive. Because DAIDE starts selected, one of the two
        // buttons stays selected from then on.
        bg.add(mDaideBtn);
        bg.add(mManualBtn);
        
        // listeners
        mDaideBtn.addActionListener(this);
        // Both buttons report to this dialog's actionPerformed, so any change of mode refreshes
        // which fields are enabled.
        mManualBtn.addActionListener(this);
        
        // update
        updateActions();
    }
    
    private String getGameName() {
        return mGameName.getText();
    }
    
    private boolean isDaideSelected() {
        return mDaideBtn.isSelected();
    }
    
    private String getDaideServer() {
        // Valid only in DAIDE mode, as the assert requires; getCreator calls it only after
        // checking that mode.
        assert(isDaideSelected());
        return mDaideServer.getText();
    }
    
    private int getDaidePort() {
        assert(isDaideSelected());
        // The field commits typed text itself only after it loses the focus, which is too late
        // when OK is clicked: commit it here.
        try {
            mDaidePort.commitEdit();
        } catch(ParseException e) {
            // not a number: the last valid value stays
        }
        // A committed value may come back as a Long rather than an Integer. A Long is narrowed
        // with a plain cast, so 4294967297 becomes 1. Any other value, such as null, raises a
        // NumberFormatException, which getCreator lets through to its caller.
        final Object o = mDaidePort.getValue();
        if(o instanceof Integer) {
            return ((Integer)o).intValue();
            
        } else if(o instanceof Long) {
            return (int)((Long)o).longValue();
            
        } else {
            throw new NumberFormatException("Unknown port number: " + mDaidePort.getValue());
        }
    }
    
    private boolean isManualSelected() {
        return mManualBtn.isSelected();
    }
    
    private String getManualVariant() {
        assert(isManualSelected());
        return (String)mManualVariant.getSelectedItem();
    }
    
    private Player getPlayer() {
        return mRobotCombo.selectedRobot();
    }
    
    /**
     * Fired only by the two mode buttons, which are the only components this dialog listens to.
     */
    public void actionPerformed(ActionEvent ae) {
        updateActions();
    }
    
    //  update all actions and components
    private void updateActions() {
        // daide server/ports
        mDaideServer.setEnabled(isDaideSelected());
        // Host and port are editable only in DAIDE mode, and the variant combo only in No Server
        // mode.
        mDaidePort.setEnabled(isDaideSelected());
        
        // manual variant
        mManualVariant.setEnabled(isManualSelected());
    }
    
    /**
     * Reads only the fields of the selected mode. The exception branch is reached only if neither
     * button is selected.
     */
    public Creator getCreator() {
        final Creator creator;
        
        if(isDaideSelected()) {
            creator = new DaideServer(getDaideServer(), getDaidePort());
            
        } else if(isManualSelected()) {
            creator = new VariantGameCreator(getManualVariant());
            
        } else {
            throw new UnsupportedOperationException("Unknown server type");
        }
        
        return creator;
    }
    
    /**
     * The name and the robot are taken in either mode.
     */
    public CreationOptions getOptions() {
        final CreationOptions opt = new CreationOptions();
        
        opt.mName = getGameName();
        opt.mPlayer = getPlayer();
        
        return opt;
    }
}
