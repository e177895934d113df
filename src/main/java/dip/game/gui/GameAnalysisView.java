package dip.game.gui;

import dip.game.Game;
import dip.util.gui.SwitchableView;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A descendant of {@link dip.util.gui.SwitchableView SwitchableView} reserved
 * for position analysis; it currently shows a blank placeholder page.
 * 
 */
class GameAnalysisView extends SwitchableView {

    /**
     * Creates a GameAnalysisView
     */
    public GameAnalysisView(final Game aGame) {
        // The view consists of this one label, centered both ways and drawn in a plain font.
        final JLabel dummy = new JLabel("This page left intentionally blank.");

        // plain (non-bold) font
        dummy.setFont(dummy.getFont().deriveFont(Font.PLAIN));

        dummy.setVerticalAlignment(SwingConstants.CENTER);
        dummy.setHorizontalAlignment(SwingConstants.CENTER);
        add(dummy);
    }
}
