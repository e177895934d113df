/*
 * Wraps an open Game as a saveable session. Its window is a GameWnd for the game, and its custom
 * menus are added when the session is shown. On hide, all temporary menus are removed. Saving
 * writes the game through GameWriter to the session's file.
 */
package dip.gui;

import dip.game.Game;
import dip.game.gui.GameWnd;
import dip.game.io.GameWriter;
import dip.util.gui.SaveableSession;
import dip.util.gui.SwingApplication;

import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;

/**
 *
 *  A session represents an open game within the gui
 *
 */
class GameSession extends SaveableSession
{
    // game
    private final Game mGame;


    public GameSession(Game game)
    {
        assert game != null;
        mGame = game;
    }

    /**
     * The file is passed to the superclass, which is where doSave reads it back from.
     */
    public GameSession(Game game, File filename)
    {
        super(filename);
        assert game != null;
        mGame = game;
    }

    // accessor
    public Game game()
    {
        assert mGame != null;
        return mGame;
    }

    public String name()
    {
        return mGame.name();
    }

    protected JComponent createWindow()
    {
        return new GameWnd(game());
    }

    private GameWnd gameWindow()
    {
        // The cast holds because createWindow returns a GameWnd.
        return (GameWnd)getWindow();
    }

    public void onShow()
    {
        gameWindow().addCustomMenus();
    }

    public void onHide()
    {
        SwingApplication.removeAllTempMenus();
    }

    public void doSave()
    throws IOException
    {
        new GameWriter(game()).write(filename());
    }
}
