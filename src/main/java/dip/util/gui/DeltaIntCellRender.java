package dip.util.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer for DeltaInt values. <p>Values are converted to
 * a string according to {@link DeltaInt#toString} and colored based on whether
 * or not the value is "significant".
 * <p>
 * "Minor" and "Major" deltas are highlighted in colors that vary from
 * the table background's color by 15 and 30 RGB units respectively.
 * <p>
 * Special class {@link DeltaInt} indicates a delta (increase, no-change,
 * or decrease). Alternately, standard integer values are also handled.
 *  
 * @see DeltaInt
 *
 */
public class DeltaIntCellRender extends DefaultTableCellRenderer {
	/**
	 * The same cutoff magnitude applies to increases and decreases.
	 */
	private final int mMinorCutoff;
	private final int mMajorCutoff;
	private final boolean mReverseColours;

	private Color mTableBackground;
	private Color mMinorIncrease;
	private Color mMajorIncrease;
	private Color mMinorDecrease;
	private Color mMajorDecrease;

	private final static int MINOR_RGB_CHANGE = 15;
	private final static int MAJOR_RGB_CHANGE = 30;

	/**
	 * Constructs a DeltaIntCellRender.
	 * <p>
	 * <code>majorCutoff</code> is the cutoff of when a change should be considered
	 * major, in both a positive or negative direction; it must be a positive
	 * integer.
	 * 
	 * <p>
	 * <code>reverseColours</code> indicates that coloring scheme is to be
	 * reversed; for example, red denotes a positive change and vice versa.
	 * 
	 * @param minorCutoff
	 *            cutoff for a minor change, positive integer
	 * @param majorCutoff
	 *            cutoff for a major change, positive integer
	 * @param reverseColours
	 *            if true, swaps colours
	 */
	public DeltaIntCellRender(int minorCutoff, int majorCutoff,
			boolean reverseColours) {
		super();

		// Both cutoffs must be positive and major must exceed minor; otherwise the minor band is
		// unreachable.
		assert (minorCutoff > 0);
		assert (majorCutoff > 0);
		assert (majorCutoff > minorCutoff);

		mMinorCutoff = minorCutoff;
		mMajorCutoff = majorCutoff;
		mReverseColours = reverseColours;
	}

	/**
	 * Constructs a DeltaIntCellRender without a minor change cutoff, that is,
	 * a minor change is 1.
	 * 
	 * @param majorCutoff
	 *            cutoff for a major change, positive integer
	 * @param reverseColours
	 *            if true, swaps colours
	 */
	public DeltaIntCellRender(int majorCutoff, boolean reverseColours) {
		this(1, majorCutoff, reverseColours);
	}

	/**
	 * Constructs a DeltaIntCellRender without a minor or major change cutoff,
	 * that is, minor change is 1, major change is max int.
	 * 
	 * @param reverseColours
	 *            if true, swaps colours
	 */
	public DeltaIntCellRender(boolean reverseColours) {
		// With a MAX_VALUE cutoff, only deltas at the int extremes reach the major colours.
		this(1, Integer.MAX_VALUE, reverseColours);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Selected cells skip delta colouring, so the superclass shows its selection colour.
		if (value instanceof DeltaInt && !isSelected) {
			int delta = ((DeltaInt) value).intValue();
			buildColours(table.getBackground());

			// Major must be tested before minor because every major delta also passes the minor
			// test. With minor 2 and major 5: 3 is a minor increase, -6 a major decrease, and 1
			// gets the plain background.
			if (delta >= mMajorCutoff) {
				setBackground(mMajorIncrease);
			} else if (delta >= mMinorCutoff) {
				setBackground(mMinorIncrease);
			} else if (delta <= -mMajorCutoff) {
				setBackground(mMajorDecrease);
			} else if (delta <= -mMinorCutoff) {
				setBackground(mMinorDecrease);
			} else {
				setBackground(mTableBackground);
			}
		} else {
			// Renderer components are reused across cells, so the background must be reset here or
			// a previous cell's colour would leak in.
			setBackground(table.getBackground());
		}

		// Plain Numbers get right alignment but no delta colouring.
		if (value instanceof DeltaInt || value instanceof Number) {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

		return super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
	}

	/**
	 * Builds colours. Cached until the background colour changes. Assumes
	 * that background colour does not change much (or at all).
	 */
	private void buildColours(Color aNewBackground) {
		assert (aNewBackground != null);

		// Identity comparison: colours are rebuilt only when a different Color object is passed.
		if (aNewBackground == mTableBackground)
			return;

		mTableBackground = aNewBackground;

		// Each channel is clamped to 0..255. A white background (255,255,255) gives mild green
		// (240,255,240) and strong green (225,255,225).
		Color mildgreen = new Color(Math.max(0, mTableBackground.getRed()
				- MINOR_RGB_CHANGE), Math.min(255, mTableBackground.getGreen()
				+ MINOR_RGB_CHANGE), Math.max(0, mTableBackground.getBlue()
				- MINOR_RGB_CHANGE));

		Color stronggreen = new Color(Math.max(0, mTableBackground.getRed()
				- MAJOR_RGB_CHANGE), Math.min(255, mTableBackground.getGreen()
				+ MAJOR_RGB_CHANGE), Math.max(0, mTableBackground.getBlue()
				- MAJOR_RGB_CHANGE));

		Color mildred = new Color(Math.min(255, mTableBackground.getRed()
				+ MINOR_RGB_CHANGE), Math.max(0, mTableBackground.getGreen()
				- MINOR_RGB_CHANGE), Math.max(0, mTableBackground.getBlue()
				- MINOR_RGB_CHANGE));

		Color strongred = new Color(Math.min(255, mTableBackground.getRed()
				+ MAJOR_RGB_CHANGE), Math.max(0, mTableBackground.getGreen()
				- MAJOR_RGB_CHANGE), Math.max(0, mTableBackground.getBlue()
				- MAJOR_RGB_CHANGE));

		// Reversing swaps which direction is red and which is green.
		if (mReverseColours) {
			mMinorIncrease = mildred;
			mMajorIncrease = strongred;
			mMinorDecrease = mildgreen;
			mMajorDecrease = stronggreen;
		} else {
			mMinorIncrease = mildgreen;
			mMajorIncrease = stronggreen;
			mMinorDecrease = mildred;
			mMajorDecrease = strongred;
		}
	}

}
