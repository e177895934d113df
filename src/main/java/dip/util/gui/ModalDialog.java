package dip.util.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * <p>
 * An abstract dialog for modal dialogs. This dialog has the standard dialog
 * colors, and it contains OK and Cancel buttons. This class disposes of the
 * window upon close, and keeps track of the disposal method.
 * 
 * 
 */
public abstract class ModalDialog extends JDialog {

    /**
     * Exit codes: 1 means not yet closed, 0 means OK, 2 means Cancel, and -1 means closed by
     * window or ESC.
     */
    private int mExitMethod = 1;
    /**
     * Constructs a ModalDialog.
     * @param parent the parent window
     * @param title the dialog's title
     */
    public ModalDialog(Frame parent, String title) {
	// Modal, so setVisible(true) in doModal() blocks until the dialog is disposed.
	super(parent, title, true);
	JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	getContentPane().add(buttonpanel, BorderLayout.SOUTH);

	// OK
	JButton okBtn = new JButton("OK");
	okBtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    doOK();
		}
	    });
	buttonpanel.add(okBtn);
	// Pressing Enter triggers OK, which also runs the validity check.
	getRootPane().setDefaultButton(okBtn);

	// Cancel
	JButton cancelBtn = new JButton("Cancel");
	cancelBtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    doCancel();
		}
	    });
	buttonpanel.add(cancelBtn);

	// use our own window closing, so that we can assess the 
	// exit method class
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        	
	// With DO_NOTHING_ON_CLOSE, the window's close button routes here, so the exit code is
	// recorded before disposal.
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    doClose();
		}
	    });

	// the ESC key closes the dialog
	installAction(new CloseAction(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    }

    private void installAction(AbstractAction action, KeyStroke key) {
        
	// The cast relies on the content pane being a JComponent, as JDialog's default content pane
	// is.
	JComponent pane = (JComponent) getContentPane();
	// register action
	pane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
	    put(key, action.getValue("Name"));
	// The input map binds the key to the action's name and the action map binds that name to the
	// action, so the names must match. WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child has
	// focus.
	pane.getActionMap().put(action.getValue("Name"), action);
    }

    /*
     ***********************************************************************
     Execution
     ***********************************************************************
     */

    public void doModal() {
	pack();
	SwingApplication.centerAboveMainWindow( this );
	// Returns only after doOK, doCancel or doClose disposes the dialog.
	setVisible(true);
    }

    /*
     ***********************************************************************
     Cancel and Close Handlers
     ***********************************************************************
     */

    /**
     * Class invoked when the OK action is pressed.
     * Calls isDataValid(); if true, then the 
     * exit method is set to OK.
     */
    protected void doOK() {
	// If the data is invalid, the dialog stays open and the exit code is unchanged.
	if ( isDataValid() ) {
	    mExitMethod = 0; dispose();
	}
    }

    /**
     * Returns true if data is valid.
     * @return <code>true</code> by default
     */
    protected boolean isDataValid() {
	return true;
    }
    
    /**
     * Class invoked when the Cancel action is pressed.
     */
    protected void doCancel() { 
	mExitMethod = 2; 
	dispose();
    }

    /**
     * Class invoked when the dialog is auto-closed. For example,
     * if the user presses on a window close button or the ESC key.
     */
    protected void doClose() {
	mExitMethod = -1; 
	dispose();
    }

    /**
     * Returns true if the OK button was pressed in the
     * dialog's lifetime.
     * @return <code>true</code> if the OK button was pressed
     */
    public boolean wasOK() {
	// Asking before the dialog has closed trips this assertion; the same holds for the other two
	// queries.
	assert(mExitMethod != 1);
	return mExitMethod == 0;
    }

    /**
     * Returns true if the Cancel button was pressed in the
     * dialog's lifetime.
     * @return <code>true</code> if cancelled
     */
    public boolean wasCancelled() {
	assert(mExitMethod != 1);
	return mExitMethod == 2;
    }

    /**
     * Returns true if the dialog was closed (such as by hitting
     * the ESC key or a window close button) in the dialog's lifetime.
     * @return <code>true</code> if the dialog was closed
     */
    public boolean wasClosed() {
	assert(mExitMethod != 1);
	return mExitMethod == -1;
    }

    private class CloseAction extends AbstractAction {
	public CloseAction() {
	    super("closeAction");
	}

	public void actionPerformed(ActionEvent e) {
	    doClose();
	}
    }
}
