/*
 * Hosts one DAIDE game for local clients. Each client runs on its own thread. The synchronized
 * received() and dropped() methods share the position and mOrders. resolveIfAllIn() resolves a
 * phase once every connected power that needs orders has submitted, then broadcasts ORD, SCO and
 * NOW. Unlike a DAIDE server it sets no deadlines.
 */
package dip.stub;

import dip.map.Country;
import dip.map.Location;
import dip.map.Map;
import dip.map.Province;
import dip.map.Unit;
import dip.position.Position;
import dip.position.StdUnit;
import dip.position.UnitException;
import dip.variant.VariantFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A plain stand-in for a DAIDE game server: it is not a DAIDE server and is not part of the
 * program. It lets the program's network play be tried and tested on this machine.<br>
 * It plays one game on the standard map, on the loopback address only: the powers named on the
 * command line go to the clients in the order they join; the game starts when each of them has a
 * client. The phases are resolved plainly (moves, supports and their cutting, bounces,
 * dislodgements; convoys fail); powers without a client hold, disband and waive. The game ends
 * with SLO when a power owns a majority of the centres, or after the given number of years, then
 * OFF, and the program ends.<br>
 * Usage (from the project's root): java -cp CLASSPATH dip.stub.DaideStubServer PORT YEARS POWER...
 */
public class DaideStubServer {

    // token name <-> value (DAIDE client-server protocol 4.4-4.16); integers and text are coded apart
    private static final HashMap<String, Integer> VALUES = new HashMap<>();
    private static final HashMap<Integer, String> NAMES = new HashMap<>();
    static {
        put(0x4000, 1, "( )");
        put(0x4100, 1, "AUS ENG FRA GER ITA RUS TUR");
        put(0x4200, 1, "AMY FLT");
        put(0x4320, 1, "CTO CVY HLD MTO SUP VIA");
        put(0x4340, 1, "DSB RTO");
        put(0x4380, 1, "BLD REM WVE");
        put(0x4400, 1, "MBV BPR CST ESC FAR HSC NAS NMB NMR NRN NRS NSA NSC NSF NSP NST NSU NVR NYU YSC");
        put(0x4500, 1, "SUC BNC CUT DSR FLD NSO RET");
        put(0x4600, 2, "NCS NEC ECS SEC SCS SWC WCS NWC");
        put(0x4700, 1, "SPR SUM FAL AUT WIN");
        put(0x4800, 1, "CCD DRW FRM GOF HLO HST HUH IAM LOD MAP MDF MIS NME NOT NOW OBS OFF ORD OUT PRN"
                + " REJ SCO SLO SND SUB SVE THX TME YES ADM");
        put(0x4900, 1, "AOA BTL ERR LVL MRT MTL NPB NPR PDA PTL RTL UNO");
        put(0x5000, 1, "BOH BUR GAL RUH SIL TYR UKR");
        put(0x5107, 1, "BUD MOS MUN PAR SER VIE WAR");
        put(0x520E, 1, "ADR AEG BAL BAR BLA EAS ECH GOB GOL HEL ION IRI MAO NAO NTH NWG SKA TYS WES");
        put(0x5421, 1, "ALB APU ARM CLY FIN GAS LVN NAF PIC PIE PRU SYR TUS WAL YOR");
        put(0x5530, 1, "ANK BEL BER BRE CON DEN EDI GRE HOL KIE LON LVP MAR NAP NWY POR ROM RUM SEV SMY SWE"
                + " TRI TUN VEN");
        put(0x5748, 1, "BUL SPA STP");
    }

    private final Map mMap;
    private final String[] mPowers;
    private final int mLastYear;
    private final ServerSocket mListener;
    private final List<Client> mClients = new ArrayList<>();
    private boolean mStarted = false;
    private boolean mOver = false;

    // the position: units, dislodged units and their retreats, owners of the supply centres
    private final LinkedHashMap<Province, StdUnit> mUnits = new LinkedHashMap<>();
    private final LinkedHashMap<Province, StdUnit> mDislodged = new LinkedHashMap<>();
    private final HashMap<Province, List<Location>> mRetreats = new HashMap<>();
    private final LinkedHashMap<Province, Country> mOwners = new LinkedHashMap<>();
    private String mSeason = "SPR";
    private int mYear = 1901;
    // this phase's orders, by the province of their unit (a waive by an Object of its own)
    private LinkedHashMap<Object, Ord> mOrders = new LinkedHashMap<>();

    /** An order: its tokens in brackets as received, what it is, and its result. */
    private static final class Ord {
        final List<String> tokens;
        final Country power;
        final StdUnit unit;
        final String kind;
        final Location dest; // MTO, RTO
        final Province from, to; // SUP: the supported unit's province and, for a move, its target
        String result = "SUC";
        boolean dislodged = false;

        Ord(List<String> tokens, Country power, StdUnit unit, String kind, Location dest, Province from, Province to) {
            this.tokens = tokens;
            this.power = power;
            this.unit = unit;
            this.kind = kind;
            this.dest = dest;
            this.from = from;
            this.to = to;
        }
    }

    public static void main(final String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: DaideStubServer PORT YEARS POWER...   (e.g. 16713 5 FRA GER)");
            System.exit(2);
        }
        new DaideStubServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                Arrays.copyOfRange(args, 2, args.length)).serve();
    }

    private DaideStubServer(final int port, final int years, final String[] powers) throws Exception {
        final Position start = VariantFactory.get("standard").startPosition();
        mMap = start.map();
        mPowers = powers;
        mLastYear = 1901 + years - 1;
        for (final Object o : start.units()) {
            final StdUnit u = (StdUnit) o;
            mUnits.put(u.province(), u);
        }
        for (final Object o : mMap.supplyCenters()) {
            mOwners.put((Province) o, start.getOwner((Province) o));
        }
        mListener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("DAIDE stand-in listening on 127.0.0.1:" + mListener.getLocalPort());
    }

    private void serve() {
        try {
            while (true) {
                new Thread(new Client(mListener.accept())).start();
            }
        } catch (IOException e) {
            // closed at the end of the game
        }
    }

    // ------------------------------------------------------------------ clients

    private final class Client implements Runnable {
        final Socket socket;
        final OutputStream out;
        Country power = null;
        boolean ready = false, submitted = false, gone = false;

        Client(final Socket s) throws IOException {
            socket = s;
            out = new BufferedOutputStream(s.getOutputStream());
        }

        public void run() {
            try {
                final DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    final int type = in.readUnsignedByte();
                    in.readUnsignedByte();
                    final byte[] data = new byte[in.readUnsignedShort()];
                    in.readFully(data);
                    if (type == 0) {
                        write(1, new byte[0]); // IM: answer with an empty RM (standard powers and provinces)
                    } else if (type == 2) {
                        received(this, decode(data));
                    } else {
                        break; // FM or EM
                    }
                }
            } catch (IOException e) {
                // dropped
            }
            dropped(this);
        }

        void send(final List<String> msg) {
            final ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (final String t : msg) {
                if (VALUES.containsKey(t)) {
                    word(data, VALUES.get(t));
                } else if (t.startsWith("'")) { // text: every character between the first and the last quote
                    for (int i = 1; i < t.length() - 1; i++) {
                        word(data, 0x4B00 | t.charAt(i));
                    }
                } else {
                    word(data, Integer.parseInt(t) & 0x3FFF);
                }
            }
            try {
                write(2, data.toByteArray());
            } catch (IOException e) {
                gone = true;
            }
        }

        synchronized void write(final int type, final byte[] data) throws IOException {
            out.write(new byte[] {(byte) type, 0, (byte) (data.length >> 8), (byte) data.length});
            out.write(data);
            out.flush();
        }
    }

    private static List<String> decode(final byte[] data) {
        final List<String> tokens = new ArrayList<>();
        StringBuilder text = null;
        for (int i = 0; i < data.length; i += 2) {
            final int v = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
            if ((v >> 8) == 0x4B) {
                text = (text == null ? new StringBuilder("'") : text).append((char) (v & 0xFF));
                continue;
            }
            if (text != null) {
                tokens.add(text.append('\'').toString());
                text = null;
            }
            final int n = v & 0x3FFF;
            tokens.add(v < 0x4000 ? Integer.toString(n >= 0x2000 ? n - 0x4000 : n) : NAMES.getOrDefault(v, "?"));
        }
        if (text != null) {
            tokens.add(text.append('\'').toString());
        }
        return tokens;
    }

    /**
     * Only NME, YES (MAP ...) and SUB are acted on; every other client message is logged and
     * ignored. So MDF, NOW, SCO and HLO requests, IAM rejoins and press get no reply here, whereas
     * a DAIDE server answers them.
     */
    private synchronized void received(final Client c, final List<String> msg) {
        System.out.println((c.power == null ? "?" : c.power.abbrev()) + " > " + String.join(" ", msg));
        final String type = msg.get(0);
        if (type.equals("NME")) {
            if (c.power != null || mClients.size() == mPowers.length) {
                c.send(msg("REJ", "(", msg, ")"));
                return;
            }
            c.power = mMap.getCountry(mPowers[mClients.size()]);
            mClients.add(c);
            c.send(msg("YES", "(", msg, ")"));
            c.send(msg("MAP", "(", "'STANDARD'", ")"));
        } else if (type.equals("YES") && msg.get(2).equals("MAP") && c.power != null) {
            c.ready = true;
            if (mClients.size() == mPowers.length && mClients.stream().allMatch(x -> x.ready)) {
                startGame();
            }
        } else if (type.equals("SUB") && mStarted && c.power != null && !mOver) {
            for (int i = 1; i < msg.size(); ) {
                final int end = closing(msg, i);
                final List<String> order = msg.subList(i, end + 1);
                c.send(msg("THX", order, "(", note(c.power, new ArrayList<>(order)), ")"));
                i = end + 1;
            }
            // One SUB marks the power as done even when some of its units have no order; at
            // resolution those hold, disband or waive. A DAIDE server without deadlines processes
            // a turn only once every power's orders are complete.
            c.submitted = true;
            resolveIfAllIn();
        }
    }

    private synchronized void dropped(final Client c) {
        c.gone = true;
        if (mStarted && !mOver) {
            resolveIfAllIn();
        }
    }

    private void startGame() {
        mStarted = true;
        int passcode = 1234;
        for (final Client c : mClients) {
            c.send(msg("HLO", "(", c.power.getDaideTokens(), ")", "(", Integer.toString(passcode++), ")",
                    "(", "(", "LVL", "0", ")", ")"));
        }
        broadcast(sco());
        broadcast(now());
    }

    private void broadcast(final List<String> msg) {
        System.out.println("* < " + String.join(" ", msg));
        for (final Client c : mClients) {
            c.send(msg);
        }
    }

    // ------------------------------------------------------------------ orders

    /** Checks an order, keeps it if valid, and returns its note. */
    private String note(final Country power, final List<String> t) {
        final int[] p = {1};
        try {
            if (!t.get(1).equals("(")) { // ( power WVE )
                if (!mSeason.equals("WIN")) {
                    return "NRS";
                }
                if (mMap.getCountry(t.get(1)) != power) {
                    return "NYU";
                }
                if (adjustments(power) >= adjust(power)) {
                    return "NMB";
                }
                mOrders.put(new Object(), new Ord(t, power, null, "WVE", null, null, null));
                return "MBV";
            }
            final StdUnit u = unit(t, p);
            final String kind = t.get(p[0]++);
            if (u.country() != power) {
                return "NYU";
            }
            Location dest = null;
            Province from = null, to = null;
            if (mSeason.equals("SPR") || mSeason.equals("FAL")) {
                if (!u.equals(mUnits.get(u.province()))) {
                    return "NSU";
                }
                if (kind.equals("MTO")) {
                    dest = location(t, p, u.type(), u.location());
                    if (!u.location().isConnected(dest)) {
                        return "FAR";
                    }
                } else if (kind.equals("SUP")) {
                    final StdUnit other = unit(t, p);
                    if (!other.equals(mUnits.get(other.province()))) {
                        return "NSU";
                    }
                    from = other.province();
                    to = p[0] < t.size() - 1 ? province(t.get(++p[0])) : null;
                    if (!u.location().isConnected(to != null ? to : from) || to == u.province()) {
                        return "FAR";
                    }
                } else if (!kind.equals("HLD") && !kind.equals("CVY") && !kind.equals("CTO")) {
                    return "NRS";
                }
            } else if (mSeason.equals("SUM") || mSeason.equals("AUT")) {
                if (!u.equals(mDislodged.get(u.province()))) {
                    return mUnits.containsKey(u.province()) ? "NRN" : "NSU";
                }
                if (kind.equals("RTO")) {
                    dest = location(t, p, u.type(), u.location());
                    if (!mRetreats.get(u.province()).contains(dest)) {
                        return "NVR";
                    }
                } else if (!kind.equals("DSB")) {
                    return "NRS";
                }
            } else if (kind.equals("BLD")) {
                final Province prov = u.province();
                if (!prov.isSupplyCenter()) {
                    return "NSC";
                }
                if (!power.isHomeCenter(prov)) {
                    return "HSC";
                }
                if (mOwners.get(prov) != power) {
                    return "YSC";
                }
                if (mUnits.containsKey(prov) || mOrders.containsKey(prov)) {
                    return "ESC";
                }
                if (adjustments(power) >= adjust(power)) {
                    return "NMB";
                }
            } else if (kind.equals("REM")) {
                if (!u.equals(mUnits.get(u.province()))) {
                    return "NSU";
                }
                if (adjustments(power) >= -adjust(power)) {
                    return "NMR";
                }
            } else {
                return "NRS";
            }
            mOrders.put(u.province(), new Ord(t, power, u, kind, dest, from, to));
            return "MBV";
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
    }

    // ( power type location ), the location being a province or ( province coast )
    private StdUnit unit(final List<String> t, final int[] p) {
        p[0]++;
        final Country c = mMap.getCountry(t.get(p[0]++));
        final Unit.Type type = Unit.Type.parse(t.get(p[0]++));
        if (c == null || type == null) {
            throw new IllegalArgumentException("NSU");
        }
        final Location loc = location(t, p, type, null);
        p[0]++;
        return stdUnit(c, type, loc);
    }

    private static StdUnit stdUnit(final Country c, final Unit.Type type, final Location loc) {
        try {
            return new StdUnit(c, type, loc);
        } catch (UnitException e) {
            throw new IllegalArgumentException("FAR");
        }
    }

    private Location location(final List<String> t, final int[] p, final Unit.Type type, final Location from) {
        Location loc;
        if (t.get(p[0]).equals("(")) {
            loc = province(t.get(p[0] + 1)).getLocation(t.get(p[0] + 2));
            p[0] += 4;
        } else {
            final Province prov = province(t.get(p[0]++));
            loc = (from != null) ? prov.getLocation(from) : prov.getLocation(type);
            if (loc == null && prov.isMultiCoast()) {
                throw new IllegalArgumentException("CST");
            }
        }
        if (loc == null || loc.unitType() != type) {
            throw new IllegalArgumentException("FAR");
        }
        return loc;
    }

    private Province province(final String name) {
        final Province prov = mMap.getProvince(name);
        if (prov == null) {
            throw new IllegalArgumentException("NSP");
        }
        return prov;
    }

    private int adjust(final Country c) {
        return (int) (mOwners.values().stream().filter(o -> o == c).count()
                - mUnits.values().stream().filter(u -> u.country() == c).count());
    }

    private int adjustments(final Country c) {
        return (int) mOrders.values().stream().filter(o -> o.power == c).count();
    }

    private boolean needsOrders(final Country c) {
        switch (mSeason) {
        case "SPR":
        case "FAL":
            return mUnits.values().stream().anyMatch(u -> u.country() == c);
        case "SUM":
        case "AUT":
            return mDislodged.values().stream().anyMatch(u -> u.country() == c);
        default:
            return adjust(c) != 0;
        }
    }

    // ------------------------------------------------------------------ resolution

    private void resolveIfAllIn() {
        for (final Client c : mClients) {
            if (!c.gone && !c.submitted && needsOrders(c.power)) {
                return;
            }
        }
        final List<String> date = msg("(", mSeason, Integer.toString(mYear), ")");
        if (mSeason.equals("SPR") || mSeason.equals("FAL")) {
            resolveMoves();
        } else if (mSeason.equals("WIN")) {
            resolveAdjustments();
        } else {
            resolveRetreats();
        }
        for (final Ord o : mOrders.values()) {
            broadcast(msg("ORD", date, o.tokens, "(", o.result, o.dislodged ? "RET" : null, ")"));
        }
        mOrders = new LinkedHashMap<>();
        for (final Client c : mClients) {
            c.submitted = false;
        }

        // the next phase, skipping retreats and adjustments that nobody needs
        final boolean fallDone = mSeason.equals("AUT") || mSeason.equals("FAL") && mDislodged.isEmpty();
        if (mSeason.equals("SPR") || mSeason.equals("FAL")) {
            mSeason = mDislodged.isEmpty() ? (mSeason.equals("SPR") ? "FAL" : "WIN") : (mSeason.equals("SPR") ? "SUM" : "AUT");
        } else {
            mSeason = mSeason.equals("SUM") ? "FAL" : mSeason.equals("AUT") ? "WIN" : "SPR";
        }
        if (mSeason.equals("SPR")) {
            mYear++;
        }
        Country solo = null;
        if (fallDone) {
            for (final StdUnit u : mUnits.values()) {
                if (u.province().isSupplyCenter()) {
                    mOwners.put(u.province(), u.country());
                }
            }
            broadcast(sco());
            for (final Object c : mMap.countries()) {
                if (mOwners.values().stream().filter(o -> o == c).count() >= mMap.winningCenterCount()) {
                    solo = (Country) c;
                }
            }
        }
        if (mSeason.equals("WIN") && mMap.countries().stream().allMatch(c -> adjust((Country) c) == 0)) {
            mSeason = "SPR";
            mYear++;
        }
        if (solo == null && mYear <= mLastYear) {
            broadcast(now());
            resolveIfAllIn(); // in case no client has orders to give
            return;
        }
        if (solo != null) {
            broadcast(msg("SLO", "(", solo.getDaideTokens(), ")"));
            broadcast(now());
        }
        mOver = true;
        broadcast(msg("OFF"));
        try {
            mListener.close();
            for (final Client c : mClients) {
                if (!c.gone) {
                    c.write(3, new byte[0]); // FM: the client closes, and so its thread here ends
                    c.socket.shutdownOutput();
                }
            }
        } catch (IOException e) {
            // closing anyway
        }
    }

    private void resolveMoves() {
        for (final StdUnit u : mUnits.values()) {
            if (!mOrders.containsKey(u.province())) {
                mOrders.put(u.province(), new Ord(msg("(", u.getDaideTokens(), "HLD", ")"), u.country(), u, "HLD",
                        null, null, null));
            }
        }
        final List<Ord> moves = new ArrayList<>();
        for (final Ord o : mOrders.values()) {
            if (o.kind.equals("MTO")) {
                moves.add(o);
            } else if (o.kind.equals("CVY") || o.kind.equals("CTO")) {
                o.result = "NSO"; // convoys simply fail
            }
        }
        // a support is cut by an attack from another power, but not from where it supports into
        for (final Ord s : mOrders.values()) {
            for (final Ord m : moves) {
                if (s.kind.equals("SUP") && m.dest.province() == s.unit.province() && m.power != s.power
                        && m.unit.province() != s.to) {
                    s.result = "CUT";
                }
            }
        }
        final HashMap<Ord, Boolean> success = new HashMap<>();
        for (boolean changed = true; changed; ) {
            changed = false;
            for (final Ord m : moves) {
                if (!success.containsKey(m)) {
                    final Boolean r = decide(m, moves, success);
                    if (r != null) {
                        success.put(m, r);
                        changed = true;
                    }
                }
            }
        }
        final LinkedHashMap<Province, StdUnit> units = new LinkedHashMap<>();
        for (final Ord o : mOrders.values()) {
            if (o.kind.equals("MTO") && success.getOrDefault(o, true)) { // those still open move in a circle
                units.put(o.dest.province(), stdUnit(o.power, o.unit.type(), o.dest));
            }
        }
        mDislodged.clear();
        mRetreats.clear();
        final HashMap<Province, Province> attackers = new HashMap<>();
        for (final Ord o : mOrders.values()) {
            if (o.kind.equals("MTO")) {
                o.result = success.getOrDefault(o, true) ? "SUC" : "BNC";
                if (o.result.equals("SUC")) {
                    attackers.put(o.dest.province(), o.unit.province());
                    continue;
                }
            }
            if (units.containsKey(o.unit.province())) {
                o.dislodged = true;
                mDislodged.put(o.unit.province(), o.unit);
            } else {
                units.put(o.unit.province(), o.unit);
            }
        }
        mUnits.clear();
        mUnits.putAll(units);
        for (final StdUnit u : mDislodged.values()) {
            final List<Location> retreats = new ArrayList<>();
            for (final Object o : u.location().connections()) {
                final Province prov = ((Location) o).province();
                final boolean standoff = moves.stream().anyMatch(m -> m.dest.province() == prov && m.result.equals("BNC"));
                if (!mUnits.containsKey(prov) && prov != attackers.get(u.province()) && !standoff) {
                    retreats.add((Location) o);
                }
            }
            mRetreats.put(u.province(), retreats);
        }
    }

    // true if the move succeeds, false if it fails, null if that depends on a move not yet decided
    private Boolean decide(final Ord m, final List<Ord> moves, final HashMap<Ord, Boolean> success) {
        final Province dest = m.dest.province();
        for (final Ord o : moves) {
            if (o != m && o.dest.province() == dest && strength(o, null) >= strength(m, null)) {
                return false; // bounce
            }
        }
        final Ord occupant = mOrders.get(dest);
        if (occupant == null) {
            return true;
        }
        final boolean own = occupant.power == m.power;
        if (occupant.kind.equals("MTO")) {
            if (occupant.dest.province() == m.unit.province()) { // head to head
                return !own && strength(m, occupant.power) > strength(occupant, m.power);
            }
            final Boolean r = success.get(occupant);
            if (r == null || r) {
                return r;
            }
            return !own && strength(m, occupant.power) > 1;
        }
        int hold = 1;
        for (final Ord s : mOrders.values()) {
            if (s.kind.equals("SUP") && s.result.equals("SUC") && s.from == dest && s.to == null) {
                hold++;
            }
        }
        return !own && strength(m, occupant.power) > hold;
    }

    // 1 + the uncut supports for the move, not counting those of the power it attacks
    private int strength(final Ord m, final Country attacked) {
        int s = 1;
        for (final Ord o : mOrders.values()) {
            if (o.kind.equals("SUP") && o.result.equals("SUC") && o.from == m.unit.province()
                    && o.to == m.dest.province() && o.power != attacked) {
                s++;
            }
        }
        return s;
    }

    private void resolveRetreats() {
        for (final StdUnit u : mDislodged.values()) {
            if (!mOrders.containsKey(u.province())) {
                mOrders.put(u.province(), new Ord(msg("(", u.getDaideTokens(), "DSB", ")"), u.country(), u, "DSB",
                        null, null, null));
            }
        }
        for (final Ord o : mOrders.values()) {
            if (o.kind.equals("RTO")) {
                if (mOrders.values().stream().anyMatch(x -> x != o && x.dest != null && x.dest.province() == o.dest.province())) {
                    o.result = "BNC";
                } else {
                    mUnits.put(o.dest.province(), stdUnit(o.power, o.unit.type(), o.dest));
                }
            }
        }
        mDislodged.clear();
        mRetreats.clear();
    }

    private void resolveAdjustments() {
        for (final Object c : mMap.countries()) {
            final Country power = (Country) c;
            // civil disorder: the missing removals take the last units, the missing builds are waived
            final List<StdUnit> units = new ArrayList<>();
            mUnits.values().stream().filter(u -> u.country() == power && !mOrders.containsKey(u.province())).forEach(units::add);
            for (int n = Math.abs(adjust(power)) - adjustments(power); n > 0; n--) {
                if (adjust(power) < 0) {
                    final StdUnit u = units.remove(units.size() - 1);
                    mOrders.put(u.province(), new Ord(msg("(", u.getDaideTokens(), "REM", ")"), power, u, "REM",
                            null, null, null));
                } else {
                    mOrders.put(new Object(), new Ord(msg("(", power.getDaideTokens(), "WVE", ")"), power, null, "WVE",
                            null, null, null));
                }
            }
        }
        for (final Ord o : mOrders.values()) {
            if (o.kind.equals("BLD")) {
                mUnits.put(o.unit.province(), o.unit);
            } else if (o.kind.equals("REM")) {
                mUnits.remove(o.unit.province());
            }
        }
    }

    // ------------------------------------------------------------------ messages

    private List<String> sco() {
        final List<String> msg = msg("SCO");
        for (final Object c : mMap.countries()) {
            msg.addAll(centres((Country) c));
        }
        msg.addAll(centres(null));
        return msg;
    }

    private List<String> centres(final Country c) {
        final List<String> msg = msg("(", c == null ? "UNO" : c.getDaideTokens());
        mOwners.forEach((prov, owner) -> {
            if (owner == c) {
                msg.addAll(prov.getDaideTokens());
            }
        });
        return msg.size() > 2 ? msg(msg, ")") : msg();
    }

    private List<String> now() {
        final List<String> msg = msg("NOW", "(", mSeason, Integer.toString(mYear), ")");
        mUnits.values().forEach(u -> msg.addAll(u.getDaideTokens()));
        mDislodged.forEach((prov, u) -> {
            final List<String> unit = msg(u.getDaideTokens());
            unit.remove(unit.size() - 1);
            msg.addAll(msg(unit, "MRT", "("));
            mRetreats.get(prov).forEach(l -> msg.addAll(l.getDaideTokens()));
            msg.addAll(msg(")", ")"));
        });
        return msg;
    }

    /** A token list from Strings and lists of them; nulls are left out. */
    private static List<String> msg(final Object... parts) {
        final List<String> msg = new ArrayList<>();
        for (final Object p : parts) {
            if (p instanceof List) {
                for (final Object t : (List<?>) p) {
                    msg.add((String) t);
                }
            } else if (p != null) {
                msg.add((String) p);
            }
        }
        return msg;
    }

    private static int closing(final List<String> t, int i) {
        for (int depth = 0; ; i++) {
            depth += t.get(i).equals("(") ? 1 : t.get(i).equals(")") ? -1 : 0;
            if (depth == 0) {
                return i;
            }
        }
    }

    private static void word(final ByteArrayOutputStream data, final int value) {
        data.write(value >> 8);
        data.write(value);
    }

    private static void put(final int first, final int step, final String names) {
        int value = first;
        for (final String name : names.split(" ")) {
            VALUES.put(name, value);
            NAMES.put(value, name);
            value += step;
        }
    }
}
