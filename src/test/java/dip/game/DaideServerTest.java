package dip.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dip.bot.RobotManager;
import dip.map.Map;
import dip.map.MapFactory;
import dip.map.Unit;
import dip.order.Order;
import dip.order.RetreatOrder;
import dip.phase.Phase;
import dip.position.DislodgedUnit;
import dip.position.StdUnit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

/**
 * Plays a game of a few years through the DAIDE stand-in (stubs/, dip.stub.DaideStubServer, run as a
 * program of its own on a free loopback port), with two robots on neighbouring powers.
 */
public class DaideServerTest {

    /**
     * With Automatic Play off, nothing is submitted in the first turn; the server's ORD, SCO and NOW
     * (given here as the server would send them) still lead to the next phase.
     */
    @Test(timeout = 60000)
    public void nextPhaseFollowsAFirstTurnWithoutOrders() throws Exception {
        final Process stub = startStandIn("1", "FRA");
        try {
            final DaideServer server = new DaideServer("localhost", port(stub));
            final CreationOptions options = new CreationOptions();
            options.mPlayer = RobotManager.parse("Angry");
            final Game game;
            synchronized (server) { // no message is handled before Automatic Play is off
                game = server.createGame(options);
                Thinker.setAutoPlay(false, game);
            }
            try {
                while (game.phases().size() < 1) {
                    Thread.sleep(20);
                }
                server.messageReceived("ORD ( SPR 1901 ) ( ( FRA AMY PAR ) HLD ) ( SUC )".split(" "));
                server.messageReceived("SCO ( FRA BRE MAR PAR ) ( UNO )".split(" "));
                server.messageReceived("NOW ( FAL 1901 ) ( FRA AMY PAR )".split(" "));
                assertEquals(server.statusDesc(), 2, game.phases().size());
            } finally {
                server.messageReceived(new String[] {"OFF"});
                Thinker.setAutoPlay(true, game);
            }
        } finally {
            stub.destroy();
        }
    }

    /** A retreat to a province the unit can't stand in still gives its DAIDE tokens, for the server to judge. */
    @Test
    public void retreatToAProvinceWithoutALocationForTheUnitHasTokens() throws Exception {
        final Map map = MapFactory.get("standard");
        final StdUnit fleet = new StdUnit(map.getCountry("FRA"), map.getLocation("bre", Unit.FLEET));
        final RetreatOrder order = new RetreatOrder(new DislodgedUnit(fleet, Collections.EMPTY_LIST), map.getProvince("par"));
        assertEquals(Arrays.asList("(", "(", "FRA", "FLT", "BRE", ")", "RTO", "PAR", ")"),
                Arrays.asList(order.getDaideTokens().toStringArray()));
    }

    @Test(timeout = 240000)
    public void playsGameThroughStandIn() throws Exception {
        final Process stub = startStandIn("4", "FRA", "GER");
        try {
            final int port = port(stub);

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

    /** Starts the stand-in with the given years and powers on a free loopback port. */
    private static Process startStandIn(final String... args) throws Exception {
        final String[] command = {System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "dip.stub.DaideStubServer", "0"};
        final String[] all = Arrays.copyOf(command, command.length + args.length);
        System.arraycopy(args, 0, all, command.length, args.length);
        return new ProcessBuilder(all).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    }

    /** Reads the stand-in's port from its first line and drains the rest of its output. */
    private static int port(final Process stub) throws Exception {
        final BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
        final String listening = out.readLine(); // "DAIDE stand-in listening on 127.0.0.1:PORT"
        final Thread drain = new Thread(() -> out.lines().count());
        drain.setDaemon(true);
        drain.start();
        return Integer.parseInt(listening.substring(listening.lastIndexOf(':') + 1));
    }
}
