/*
 * Supplies the first session, which has a fixed title and only an empty panel with a lowered bevel
 * border.
 */
package dip.gui;

import dip.util.gui.Session;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 *
 * The first Session we show.
 *
 */
class InitialSession extends Session
{
    public InitialSession()
    {
    }

    public String name()
    {
        return "Diplomacy AI (version 7)";
    }

    protected JComponent createWindow()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createLoweredBevelBorder());

        return panel;
    }
}
