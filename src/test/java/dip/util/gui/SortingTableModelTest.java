/*
 * Builds the position info view for the standard start, finds its JTable and clicks the header
 * with synthetic mouse events. It then checks the model's row order. Column 2 is compared only on
 * its non-null cells. Blank rows are checked to follow column 0 in ascending order.
 */
package dip.util.gui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dip.game.CreationOptions;
import dip.game.Game;
import dip.phase.gui.PositionInfoView;
import dip.variant.VariantGameCreator;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Test;

public class SortingTableModelTest
{
	/**
	 * The standard start position's province table, sorted by province and then, Ctrl held, by
	 * unit: the blank cells compare equal, so the sort keeps its contract, puts them last and
	 * leaves them in province order.
	 */
	@Test
	public void headerClicksSortAColumnOfManyBlanks() throws Exception
	{
		Game game = new VariantGameCreator("standard").createGame(new CreationOptions());
		PositionInfoView view = new PositionInfoView(game.map());
		view.display(game.currentPhase());
		JTable table = findTable(view);
		TableModel model = table.getModel();
		int rows = model.getRowCount();

		// Column 0 is sorted first, so that after the Ctrl click on column 2 the rows that compare
		// equal there keep their column-0 order.
		click(table, 0, 0);
		click(table, 2, InputEvent.CTRL_DOWN_MASK);
		for(int r = 0; r < 22; r++)
			assertNotNull(model.getValueAt(r, 2));
		// compareTo >= 0 between neighbours means the filled cells run from greatest to least,
		// with equal neighbours allowed.
		for(int r = 1; r < 22; r++)
			assertTrue(compare(model, r - 1, r, 2) >= 0);
		for(int r = 22; r < rows; r++)
			assertNull(model.getValueAt(r, 2));
		// Starts at 23, so the first pair compared, rows 22 and 23, are both blank.
		for(int r = 23; r < rows; r++)
			assertTrue(compare(model, r - 1, r, 0) < 0);

		// A second plain click on column 2 reverses it: the blank rows now come first, still in
		// ascending column-0 order, and the first filled cell is at row rows - 22.
		click(table, 2, 0);
		for(int r = 0; r < rows - 22; r++)
			assertNull(model.getValueAt(r, 2));
		for(int r = 1; r < rows - 22; r++)
			assertTrue(compare(model, r - 1, r, 0) < 0);
		assertNotNull(model.getValueAt(rows - 22, 2));
	}

	private static int compare(TableModel model, int r1, int r2, int col)
	{
		// Casts to String and calls compareTo, so it must only be given non-null cells.
		return ((String) model.getValueAt(r1, col)).compareTo((String) model.getValueAt(r2, col));
	}

	private static void click(JTable table, int col, int modifiers)
	{
		// Five pixels into column col and five down into the header. dispatchEvent hands the event
		// straight to the header, so no visible window is needed.
		int x = table.getCellRect(0, col, true).x + 5;
		table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
				0, modifiers, x, 5, 1, false));
	}

	private static JTable findTable(Component c)
	{
		// Depth-first, returning the first JTable found, or null when c holds none.
		if(c instanceof JTable)
			return (JTable) c;
		if(c instanceof Container)
		{
			Component[] children = ((Container) c).getComponents();
			for(int i = 0; i < children.length; i++)
			{
				JTable t = findTable(children[i]);
				if(t != null)
					return t;
			}
		}
		return null;
	}
}
