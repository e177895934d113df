package dip.util.gui;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * A class to permit display of check boxes, toggle buttons and 
 * radio menu items in your GUI, using almost the same syntax
 * one would normally use for Actions.
 * 
 * <p>This class adds the isSelected() and setSelected() methods;
 * all other methods are inherited from Command.
 * 
 */
public abstract class ToggleCommand extends Command {
    private boolean mIsSelected = false;
    /**
     * Every item added here stays referenced for the life of this command, because nothing removes
     * listeners.
     */
    private final ArrayList mSelectionListeners = new ArrayList();

    /**
     * Create a ToggleCommand with just a name
     */
    public ToggleCommand(String name) {
        super(name);
    }

    /**
     * Create a ToggleCommand with a name and mnemonic, but no icon
     * @see #ToggleCommand(String)
     */
    public ToggleCommand(String name, int mnemonic) {
        super(name, mnemonic);
    }

    /**
     * Create a ToggleCommand with a name, mnemonic and icon.
     * @see #ToggleCommand(String,int)
     */
    public ToggleCommand(String name, int mnemonic, Icon icon) {
        super(name, mnemonic, icon);
    }

    /**
     * Create a ToggleCommand with a name, mnemonic, icon and a tooltip
     * @see #ToggleCommand(String,int,Icon)
     */
    public ToggleCommand(String name, int mnemonic, Icon icon, String tooltip) {
        super(name, mnemonic, icon, tooltip);
    }

    /**
     * Create a ToggleCommand with a name, mnemonic, icon, tooltip and an accelerator key.
     * @see #ToggleCommand(String,int,Icon,String)
     */
    public ToggleCommand(String name, int mnemonic, Icon icon, String tooltip, KeyStroke accelkey) {
        super(name, mnemonic, icon, tooltip, accelkey);
    }

    /**
     * Returns true if this ToggleCommand is "on", and false
     * if this ToggleCommand is "off". 
     * @see #setSelected
     */
    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * Sets the "selected state" of this ToggleCommand and
     * updates all associated buttons and menu items.
     * 
     * @see #isSelected
     */
    synchronized public void setSelected(boolean selected) {
        // Setting the same value again still pushes it to every registered item.
        mIsSelected = selected;
        notifySelectionListeners();
    }

    /**
     * Adds an item that will be buddied with the selection state
     * of this ToggleCommand.
     */
    synchronized public void addSelectionListener(AbstractButton aItem) {
        // Duplicates are not checked; an item added twice is simply updated twice.
        assert aItem != null;
        mSelectionListeners.add(aItem);
    }

    /**
     * Sets selection state on all listeners.
     */
    synchronized public void notifySelectionListeners() {
        final Iterator i = mSelectionListeners.iterator();
        while (i.hasNext()) {
            AbstractButton item = (AbstractButton) i.next();
            item.setSelected(mIsSelected);
        }
    }

    /**
     * Create a <code>JToggleButton</code> for use in a toolbar.
     */
    synchronized public AbstractButton createButton() {
        // The button uses this command as its Action and starts with the current state. It is then
        // registered so later setSelected() calls reach it.
        final JToggleButton button = new JToggleButton(this);
        button.setSelected(isSelected());

        mSelectionListeners.add(button);
        return button;
    }

    /**
     * Returns a new "checkbox menu item"
     */
    public JMenuItem createCheckMenuItem() {
        final JMenuItem item = new JCheckBoxMenuItem(this);
        item.setSelected(isSelected());

        mSelectionListeners.add(item);
        return item;
    }

    /**
     * Returns a new "radio menu item"
     */
    public JMenuItem createRadioMenuItem() {
        // The radio item is registered like the others but is not placed in any ButtonGroup. Any
        // mutual exclusion comes from how callers set each command's state.
        final JMenuItem item = new JRadioButtonMenuItem(this);
        item.setSelected(isSelected());

        mSelectionListeners.add(item);
        return item;
    }

}
