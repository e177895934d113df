/*
 * Stacks one titled table per earlier game phase that the FearDeltaAnalysis could analyse. Each
 * table shows, for every pair of living countries, how the fear factor changed between the current
 * summary and that earlier one. createDeltaPanel pairs the two summaries in a FearDeltaModel, and
 * makeDividerLabel builds its heading.
 */
package dip.analysis.todo;

import dip.util.gui.DeltaInt;
import dip.util.gui.DeltaIntCellRender;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Display of fear deltas
 *
 */
class FearSummaryWnd extends JPanel
{
	/**
	 * Constructor
	 */
	public FearSummaryWnd(FearDeltaAnalysis aAnalysis)
	{
		super(new BorderLayout());

		// Panels stack top to bottom in the order they are added.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Order is previous year, then previous movement phase, then previous minor phase; any
		// snapshot that calculate() left null gets no panel.
		if(aAnalysis.getPrevYear() != null)
			add(createDeltaPanel(aAnalysis.getCurrent(), aAnalysis.getPrevYear()));
		if(aAnalysis.getPrevMoves() != null)
			add(createDeltaPanel(aAnalysis.getCurrent(), aAnalysis.getPrevMoves()));
		if(aAnalysis.getPrevMinor() != null)
			add(createDeltaPanel(aAnalysis.getCurrent(), aAnalysis.getPrevMinor()));
		
		// Glue absorbs the leftover height, so the panels stay packed at the top.
		add(Box.createVerticalGlue());
	}
	
	/**
	 * Creates a panel showing the fear deltas between curAnalysis and prevAnalysis
	 */
	private JComponent createDeltaPanel(FearSummaryAnalysis curAnalysis,
		FearSummaryAnalysis prevAnalysis)
	{
		JTable table = new JTable(new FearDeltaModel(curAnalysis, prevAnalysis));
		table.setCellSelectionEnabled(false);
		table.setDefaultRenderer(DeltaInt.class, new DeltaIntCellRender(100, 200, true));
		
		// The heading names the date of the earlier phase being compared against.
		JLabel title = makeDividerLabel("Delta from " + prevAnalysis.phase().date().longDesc());

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(title, BorderLayout.NORTH);
		// With no constraint, BorderLayout puts the table in CENTER, so it fills the space below
		// the title.
		panel.add(new JScrollPane(table));
		return panel;
	}
	
	/**
	 * Creates a centered divider label
	 */
	private JLabel makeDividerLabel(String text)
	{
		JLabel label = new JLabel(text);
		// Drops any bold or italic style from the label's default font.
		label.setFont(label.getFont().deriveFont(Font.PLAIN));
		label.setHorizontalAlignment(SwingConstants.CENTER);

		label.setBorder(
	         BorderFactory.createCompoundBorder(
	                        BorderFactory.createEtchedBorder(),
	                        BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		return label;
	}
}
