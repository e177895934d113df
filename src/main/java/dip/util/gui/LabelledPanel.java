package dip.util.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>
 * Layout panel for uniformly formatted singular JLabels ans JComponents
 * (typically <code>JTextComponent</code>'s). Labels are attached to the left of
 * each component, and are stretched to adjust to the length of the text for
 * text-base components.
 * 
 * <p>
 * Example: Label 1 [1 row per call to <code>addRow</code>]----------]
 * Label 3: [----------------- Component ------------------] End of panel
 * 
 */
public class LabelledPanel extends JPanel {

	private int mNextRow = 0;

	/**
	 * Pixel gaps between rows and columns.
	 */
	private final int VGAP = 4;

	private final int HGAP = 4;

	public LabelledPanel() {
		super(new GridBagLayout());

		// insert a blank panel to consume slack height
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		// This filler sits below every row, and its weighty of 1.0 takes the spare height so rows
		// stay packed at the top. Rows numbered 99 or more would land at or below it.
		constraints.gridy = 99; // an arbitrarily large value
		constraints.insets = new Insets(VGAP, 0, 0, 0);
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.VERTICAL;

		add(new JLabel(), constraints);
	}

	/**
	 * Adds a <code>JLabel</code> and an associated <code>JComponent</code>
	 * to the panel. The <code>label</code> is placed to the left of the
	 * <code>item</code>, and all objects are vertically aligned to the row.
	 * 
	 * <p>
	 * The component <code>item</code> must be of a type that expands
	 * horizontally (such as <code>JTextField</code> or
	 * <code>JScrollPane</code>). Single-line items, such as text fields, may
	 * also expand vertically to accommodate the height of <code>label</code>.
	 * 
	 * <p>
	 * Note that if you need one or more blank rows, call this method with
	 * <code>new JLabel()</code> as <code>item</code>.
	 * 
	 * @param label
	 *            left-most label; must not be null
	 * @param item
	 *            usually a <code>JTextComponent</code>; must not be null
	 */
	public void addRow(JComponent label, JComponent item) {
		assert (label != null);
		assert (item != null);

		// add label
		GridBagConstraints lc = new GridBagConstraints(); // init constraints
		// object
		lc.gridx = 0; // left aligned
		// Labels sit in column 0, right-aligned against their item.
		lc.gridy = mNextRow; // row
		lc.insets = new Insets(VGAP, HGAP, 0, 0); // top, left, bottom, right
		lc.anchor = GridBagConstraints.EAST; // right aligned
		lc.fill = GridBagConstraints.NONE; // no fill
		add(label, lc);

		// add item
		GridBagConstraints ic = new GridBagConstraints();
		ic.gridx = 1;
		ic.gridy = mNextRow;
		ic.insets = new Insets(VGAP, HGAP, 0, HGAP);
		// Only the item column has weightx, so all extra width goes to the items.
		ic.weightx = 1.0; // text fields expand in horizontal direction
		ic.anchor = GridBagConstraints.WEST; // left aligned, horiz expanding
		ic.fill = GridBagConstraints.HORIZONTAL; // fill the h-axis
		add(item, ic);

		// Each call occupies one row, in call order.
		mNextRow++; // increment row
	}

	/**
	 * Adds a String label and an associated JComponent to the panel. This
	 * method works the same as {@link #addRow(JComponent, JComponent)} except
	 * that it accepts String
	 * 
	 * @param label
	 * @param item
	 * @see #addRow( JComponent label, JComponent item )
	 */
	public void addRow(String label, JComponent item) {
		// The string is wrapped in a new JLabel and laid out identically.
		addRow(new JLabel(label), item);
	}

}
