package dip.util.gui;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * Abstract <b>Command Pattern</b> implementation of {@link AbstractAction}. Makes easy the integration of
 * actions into menus and buttons.
 * 
 */
public abstract class Command extends AbstractAction {
	/**
	 * Constructor for {@link Command} with just a label.
	 * 
	 * @param name
	 *            of the command and action
	 */
	public Command(String name) {
		super(name);
	}

	/**
	 * Constructor for {@link Command} for a label and mnemonic.
	 * 
	 * @param name
	 *            of the command and action
	 * @param mnemonic
	 *            a <code>KeyCode</code> constant
	 */
	public Command(String name, int mnemonic) {
		super(name);
		// The mnemonic is stored boxed under MNEMONIC_KEY; buttons and menu items built from this
		// action read it from there.
		putValue(MNEMONIC_KEY, new Integer(mnemonic));
	}

	/**
	 * Constructor for {@link Command} for a label, mnemonic, and icon.
	 * 
	 * @param name
	 *            of the command and action
	 * @param mnemonic
	 *            a <code>KeyCode</code> constant
	 * @param icon
	 *            button image
	 */
	public Command(String name, int mnemonic, Icon icon) {
		super(name, icon);
		putValue(MNEMONIC_KEY, new Integer(mnemonic));
	}

	/**
	 * Constructor for {@link Command} for a label, mnemonic, icon, and
	 * tooltip.
	 * 
	 * @param name
	 *            of the command and action
	 * @param mnemonic
	 *            a <code>KeyCode</code> constant
	 * @param icon
	 *            button image
	 * @param tooltip
	 *            text for tooltip
	 */
	public Command(String name, int mnemonic, Icon icon, String tooltip) {
		super(name, icon);
		putValue(MNEMONIC_KEY, new Integer(mnemonic));
		// SHORT_DESCRIPTION is shown as the tooltip by components built from this action.
		putValue(SHORT_DESCRIPTION, tooltip);
	}

	/**
	 * Constructor for {@link Command} for a label, mnemonic, icon, tooltip, and
	 * accelerator key.
	 * 
	 * @param name
	 *            of the command and action
	 * @param mnemonic
	 *            a <code>KeyCode</code> constant
	 * @param icon
	 *            button image
	 * @param tooltip
	 *            text for tooltip
	 * @param accelkey
	 *            <code>KeyStroke</code>
	 */
	public Command(String name, int mnemonic, Icon icon, String tooltip,
			KeyStroke accelkey) {
		super(name, icon);
		putValue(MNEMONIC_KEY, new Integer(mnemonic));
		putValue(SHORT_DESCRIPTION, tooltip);
		// ACCELERATOR_KEY is the key binding that menu items built from this action display and
		// respond to.
		putValue(ACCELERATOR_KEY, accelkey);
	}

	/**
	 * Makes and returns a button implementation for the Command. Subclasses may
	 * override this to make a toolbar button, if desired.
	 */
	public AbstractButton createButton() {
		// A button built from the action takes its text, icon and enabled state from it.
		return new JButton(this);
	}

	/**
	 * Makes and returns an icon-only button implementation for the Command,
	 * based on createButton().
	 */
	public AbstractButton createIconOnlyButton() {
		// Goes through createButton() so subclass overrides still apply. Text is removed
		// afterwards, and mnemonic 0 means none, leaving only the icon.
		AbstractButton button = createButton();
		button.setText(null);
		button.setMnemonic(0);
		return button;
	}

	/**
	 * Makes and returns an menu item implementation for the Command.
	 */
	public JMenuItem createMenuItem() {
		return new JMenuItem(this);
	}
}
