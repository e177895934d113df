package dip.game;

import static org.junit.Assert.assertTrue;

import dip.bot.RobotManager;
import dip.order.Order;
import dip.phase.Phase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

/**
 * Plays a game of a few years through the DAIDE stand-in (stubs/, dip.stub.DaideStubServer, run as a
 * program of its own on a free loopback port), with two robots on neighbouring powers.
 */
public class DaideServerTest {

    @Test(timeout = 240000)
    public void playsGameThroughStandIn() throws Exception {
        final Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "dip.stub.DaideStubServer", "0", "4", "FRA", "GER")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try {
            final BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
            final String listening = out.readLine(); // "DAIDE stand-in listening on 127.0.0.1:PORT"
            final int port = Integer.parseInt(listening.substring(listening.lastIndexOf(':') + 1));
            final Thread drain = new Thread(() -> out.lines().count());
            drain.setDaemon(true);
            drain.start();

            final DaideServer[] servers = {new DaideServer("localhost", port), new DaideServer("localhost", port)};
            final Game[] games = new Game[2];
            for (int i = 0; i < 2; i++) {
                final CreationOptions options = new CreationOptions();
                options.mPlayer = RobotManager.parse("Angry");
                games[i] = servers[i].createGame(options);
            }
            stub.waitFor(); // it ends after the game, with OFF
            while (!servers[0].statusDesc().contains("shutdown") || !servers[1].statusDesc().contains("shutdown")) {
                Thread.sleep(100);
            }

            for (final Game game : games) {
                final Set<Order.Type> types = new HashSet<>();
                for (final Iterator i = game.phases().iterator(); i.hasNext(); ) {
                    types.add(((Phase) i.next()).orderType());
                }
                assertTrue(game.power() + ": movement, retreat and adjustment phases, not only " + types,
                        types.contains(Order.MOVES) && types.contains(Order.RETREATS) && types.contains(Order.BUILDS));
            }
        } finally {
            stub.destroy();
        }
    }
}
