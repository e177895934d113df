/*
 * Connects to a DAIDE game server over a socket, joins a game under a robot's name, and builds the
 * local Game from what the server sends. createGame resolves the address, opens the connection,
 * registers this object as the message listener, creates the Game and sends NME. Each incoming
 * message reaches messageReceived, which drops it if it equals a queued expected response and
 * otherwise dispatches on its first token to a process method. These methods drive a state
 * machine: MAP leads to NEEDPOWER, HLO to NEEDSCO, the first SCO to NEEDNOW, and NOW to PROCESSING
 * and then STARTED, IDLE or GAMEOVER. Orders can be submitted only in IDLE or STARTED, and an ORD
 * moves back to PROCESSING. Supply center ownership from SCO waits in a field until the next NOW
 * attaches it to the new phase, and every switchState call notifies observers.
 */
package dip.game;

import dip.bot.RobotManager;
import dip.daide.DisconnectedException;
import dip.daide.Message;
import dip.daide.MessageListener;
import dip.daide.Server;
import dip.daide.UnknownTokenException;
import dip.map.Country;
import dip.map.Location;
import dip.map.MapException;
import dip.map.MapFactory;
import dip.map.Province;
import dip.map.Unit;
import dip.order.Order;
import dip.order.OrderSet;
import dip.phase.Date;
import dip.phase.Phase;
import dip.phase.PhaseException;
import dip.position.DislodgedUnit;
import dip.position.OwnedCenters;
import dip.position.OwnershipException;
import dip.position.StdUnit;
import dip.position.UnitException;
import dip.util.EnumeratedType;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * An implementation of the DAIDE open protocol.
 *
 */
public class DaideServer extends GameServer implements Creator, MessageListener {
    public static final String DEFAULT_SERVER = "localhost";
    /**
     * Used by the single-string constructor when the text has no ':port' part.
     */
    public static final int DEFAULT_PORT      = 16713;
    // save address/name as entered by the user: it may or may not be resolvable
    private final String mAddressText;
    /**
     * Stays null when built from a host name until createGame resolves mAddressText; once set it
     * is reused.
     */
    private InetAddress mAddress = null;
    /**
     * createGame refuses a port of 0 with a CreationException.
     */
    private final int mPort;
    /**
     * Created in createGame; every raw send goes through it.
     */
    private Server mConnection = null;
    /**
     * The single game this server feeds; createGame asserts that it is still null, so each
     * instance builds one game.
     */
    private Game mGame;
    /**
     * Starts DISCONNECTED, which makes send refuse to transmit until createGame moves it to
     * NEEDMAP; elsewhere it changes through switchState.
     */
    private State mState = DISCONNECTED;
    /**
     * Free text appended to the state description by statusDesc; null means nothing is appended.
     */
    private String mDetails;

    // State
    private static final State NEEDMAP = new State(
                "Waiting for map" );
    /**
     * Entered once MAP is accepted; HLO is accepted only in this state.
     */
    private static final State NEEDPOWER = new State(
                "Waiting for power assignments" );
    /**
     * Entered after a NOW for an ordinary phase and after orders are submitted; orders may be
     * sent.
     */
    private static final State IDLE = new State(
                "Idle" );
    /**
     * Entered after the NOW for the game's starting phase; orders may be sent, and ORD is accepted
     * too.
     */
    private static final State STARTED = new State(
                "Game started" );
    /**
     * Entered after HLO; SCO is accepted here and again during PROCESSING.
     */
    private static final State NEEDSCO = new State(
                "Waiting for SC ownership" );
    /**
     * Entered after the first SCO; the next NOW builds the first phase.
     */
    private static final State NEEDNOW = new State(
                "Waiting for unit positions" );
    /**
     * Set at the start of every NOW and by ORD; SCO and NOW are accepted here for later turns.
     */
    private static final State PROCESSING = new State(
                "Processing phase" );
    /**
     * The details hold the game's end result, so statusDesc reads "Game over: " followed by that
     * result.
     */
    private static final State GAMEOVER = new State(
                "Game over:" );
    /**
     * Initial state, and the state after OFF, a rejected NME, an unknown map or a lost connection;
     * send throws while in it.
     */
    private static final State DISCONNECTED = new State(
                "Disconnected" );
    /**
     * Messages queued by send(Message, Message) and submitOrders; messageReceived removes the
     * first equal entry and swallows that message, so two equal entries absorb two replies.
     */
    private ArrayList mExpectedResponses = new ArrayList();
    /**
     * Holds ownership from the latest SCO; it is non-null only between an SCO and the NOW that
     * consumes it.
     */
    private OwnedCenters mSCOcenters = null;

    /**
     * General constructor.
     */
    public DaideServer(InetAddress aAddress, int aPort) {
        // Address already resolved; getHostName may perform a reverse lookup to fill the text
        // shown to the user.
        assert (aAddress != null && aPort > 0);

        mAddress = aAddress;
        mAddressText = aAddress.getHostName();
        mPort = aPort;
    }
    
    /**
     * Name resolution is deferred to createGame, so an unknown host surfaces there as a
     * CreationException.
     */
    public DaideServer(String aServer, int aPort) {
        assert (aServer != null && aServer.length() > 0 && aPort > 0);
        
        mAddress = null; // resolve later
        mAddressText = aServer;
        mPort = aPort;
    }
    
    /**
     * For example "host:4567" gives address text "host" (trimmed) and port 4567, while "host"
     * alone gives DEFAULT_PORT.
     */
    public DaideServer(String aServerAndPort) {
        assert (aServerAndPort != null && aServerAndPort.length() > 0);

        // aServerAndPort may be just "server.example" or "server.example:4567"
        int pos = aServerAndPort.indexOf(':');

        if (pos == -1) {
            mAddressText = aServerAndPort;
            mPort = DaideServer.DEFAULT_PORT;
            // mAddress keeps its null initializer, so createGame will resolve the text.
            return;
        }
        
        mAddressText = aServerAndPort.substring(0,pos).trim();
        String porttext = aServerAndPort.substring(pos + 1);

        try {
            // A non-numeric port such as "host:abc" ends in IllegalArgumentException rather than
            // NumberFormatException.
            mPort = Integer.parseInt(porttext);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid port number: " + porttext);
        }
    }

// ---------------- GameServer overrides ----------------------------------
    public String serverDesc() {
        // Prefers the resolved address when present, e.g. "DAIDE " + address + ":16713", otherwise
        // the text as entered.
        StringBuffer s = new StringBuffer();
        s.append("DAIDE ");
        s.append(mAddress != null ? mAddress.toString() : mAddressText);
        s.append(":");
        s.append(mPort);
        return s.toString();
    }

    public String statusDesc() {
        StringBuffer s = new StringBuffer();
        // Gives e.g. the state description followed by a phase's short date while a NOW is
        // processed.
        s.append(mState.desc());
        if (mDetails != null) {
            s.append(" ");
            s.append(mDetails);
        }
        return s.toString();
    }

// -------------- Creator Implementation ----------------------------
    public String creatingMsg() {
        // Uses the same address choice as serverDesc, before any connection is attempted.
        return "Connecting to DAIDE server "
            + (mAddress != null ? mAddress.toString() : mAddressText) + " : " + mPort + "...";
    }

    /**
     * Creates a <b>joined</b> new Game from a DAIDE server.
     * Will automatically join the game with the selected robot.
     *
     * @param options the creation options
     * 
     * @return an instance of Game
     * @throws CreationException if faiure
     */
    public synchronized Game createGame(CreationOptions options) throws CreationException {
        // Synchronized, so incoming messages cannot be handled while the game, state and NME are
        // being set up.
        assert (options != null);

        // resolve to InetAddress
        if (mAddress == null) {
            try {
                // Resolution happens only once; a later call reuses the stored address.
                mAddress = InetAddress.getByName(mAddressText);
            } catch (UnknownHostException e) {
                throw new CreationException("Unknown DAIDE server: " + mAddressText, e);
            }
        }
        
        if (mPort == 0) {
            throw new CreationException("Unknown DAIDE port");
        }

        // attempt to connect to server...
        try {
            sLogger.debug("Starting DAIDE connection to " + mAddress + ":" + mPort);
            mConnection = new Server(mAddress, mPort);
            // The listener is registered before connect, so it is already in place when the
            // connection starts.
            mConnection.addMessageListener(this);
            mConnection.connect();
            sLogger.info("Connected to DAIDE server: " + serverDesc());
        } catch (IOException e) {
            throw new CreationException("Can't connect to DAIDE server", e);
        } catch (DisconnectedException e) {
            // Assigned directly rather than through switchState, so observers are not notified of
            // this failure.
            mState = DISCONNECTED;
            mDetails = "immediately after connect";
            throw new CreationException("Disconnected from DAIDE server", e);
        }

        // set the robot
        if (options.mPlayer == null) {
            // Falls back to the default robot and writes it back into the options, so the Game
            // sees it.
            options.mPlayer = RobotManager.defaultRobot();
            sLogger.info("No robot specified: using default " + options.mPlayer.name());
        }
        
        // create the game: NEEDMAP
        assert (mGame == null);

        if (options.mName == null || options.mName.length() == 0) {
            // An empty or missing name becomes "DAIDE".
            options.mName = "DAIDE";
        }
        
        // The Game receives this object as its server through the options.
        options.mServer = this;
        mGame = new Game(options);
        // Must be set before the NME send below, because send throws while the state is
        // DISCONNECTED; set directly, so no observer is notified.
        mState = NEEDMAP;
        
        // send NME: robot name + (7)
        Message msg = new Message();
        // Builds NME ( robot name ) ( "7" ), adding both values as strings between bracket tokens.
        msg.add("NME");
        msg.add("(");
        msg.addString(options.mPlayer.daideName());
        msg.add(")");
        msg.add("(");
        msg.addString("7");
        msg.add(")");

        try {
            // The server's YES echoing this NME is queued as expected and swallowed on arrival,
            // while a REJ of it reaches processREJ and disconnects.
            send(msg, new Message("YES", msg));
        } catch (ServerException e) {
            throw new CreationException("Can't send NME to DAIDE server", e);
        }
        
        // Returned before any map or phase exists; the game fills in as MAP, HLO, SCO and NOW
        // messages arrive.
        return mGame;
    }

    public String successMsg() {
        return "Connected; game start is progress";
    }

// --------------- Private methods ----------------------------------------------    
    private void switchState(State aNewState, String aDetails) {
        // Records the state and details, then marks the change before notifying, so each
        // registered observer receives the new State object.
        assert (aNewState != null);

        mState = aNewState;
        mDetails = aDetails;
        
        sLogger.debug("State changed to " + aNewState + ": notifying " + countObservers() + " observers");
        setChanged();
        notifyObservers(aNewState);
    }

    /**
     * Send a message
     * 
     * This is the 'raw' send: it does not add to any expected response list;
     * @param aMessage to send (will be converted to a String Array)
     * @throws ServerException
     * @see send(Message, Message)
     */
    private synchronized void send(Message aMessage) throws ServerException {
        // Refusing here means no message is written after OFF, a rejected NME or a failed send.
        if (mState == DISCONNECTED) {
            throw new ServerException("Server is disconnected");
        }
        
        try {
            assert (aMessage != null);
            // The connection takes the message as an array of token strings.
            mConnection.send(aMessage.toStringArray());
            sLogger.debug("Sent: " + aMessage);
        } catch (UnknownTokenException e) {
            throw new ServerException("Unknown token during send of " + aMessage, e);
        } catch (DisconnectedException e) {
            // A lost connection moves to DISCONNECTED and notifies observers before the caller
            // sees the exception.
            switchState(DISCONNECTED, "during message send");
            throw new ServerException("Disconnected during send of " + aMessage, e);
        }

    }

    /**
     * Appended at the end; matching in messageReceived checks every entry, so the order of replies
     * does not matter.
     */
    private void addExpectedResponse(Message aMessage) {
        assert (aMessage != null);
        mExpectedResponses.add(aMessage);    
    }
    
    /**
     * Sends a message.
     * 
     * Also adds an expected response to the list
     */
    private void send(Message aMessage, Message aExpectedResponse) throws ServerException {
        // The expected reply is queued only after a successful send. The only caller, createGame,
        // holds this object's lock, so messageReceived cannot run between the two steps.
        send(aMessage);
        addExpectedResponse(aExpectedResponse);
    }

    /**
     * called when the server receives a message
     */
    public synchronized void messageReceived(String[] aRawMessage)  {
        // Runs under the same lock as createGame and submitOrders, so expected responses and state
        // never change mid-handling.
        Message msg = new Message(aRawMessage);
        
        // check the message against our list of expected responses:
        for (Iterator i = mExpectedResponses.iterator(); i.hasNext(); ) {
            Message resp = (Message) i.next();
            // The first equal entry is removed and the message goes no further; for example, two
            // submitted orders queue two THX entries, and each acknowledgement removes one.
            if (msg.equals(resp)) {
                sLogger.debug("Received expected response: " + msg);
                i.remove(); // remove it...
                return;    
            }
        }
        
        // not an expected response: pass to handler
        try {
            sLogger.debug("Received " + msg);
            
            // get first token: this is the message type
            String msgtype = (String) msg.get(0);
            
            // process incoming message
            if (msgtype.equals("MAP")) {
                processMAP(msg);
            }
            else if (msgtype.equals("HLO")) {
                processHLO(msg);     
            }
            else if (msgtype.equals("SCO")) {
                processSCO(msg);     
            }
            else if (msgtype.equals("NOW")) {
                processNOW(msg);   
            }
            else if (msgtype.equals("ORD")) {
                processORD(msg);
            }
            else if (msgtype.equals("SLO")) {
                processSLO(msg);
            }            
            else if (msgtype.equals("REJ")) {
                processREJ(msg);
            }
            else if (msgtype.equals("OFF")) {
                processOFF(msg);
            }
            else {
                sLogger.warn("Unknown message: " + msg);
            }
        }
        catch (NoSuchElementException e) {
            // Raised when a parser's iterator runs past the end of a short message.
            sLogger.warn("Expected end of message: " + msg);
        }
        catch (ServerException e) {
            // we log, but eat the exception
            sLogger.warn("Error processing message: " + msg, e);
        }
    }

    // ---------------------------- Message Processor section-----------------------
    /**
     * MAP Message
     * 
     * Format:
     *     MAP
     *     (
     *     map_name
     *     )
     */
    private void processMAP(Message aMessage) throws ServerException {
        // Accepted only in NEEDMAP. A quoted name such as 'STANDARD' is stripped to STANDARD
        // before MapFactory looks it up.
        assert (aMessage != null && aMessage.get(0).equals("MAP"));
        
        if (mState != NEEDMAP) {
            throw new ServerException("Received MAP when state was " + mState);
        }
        
        if (!aMessage.get(1).equals("(")) {
            throw new ServerException("Missing ( before map name");
        }
        
        String mapname = (String) aMessage.get(2);
        // 'DIPLOMACY' -> DIPLOMACY
        if (mapname.startsWith("'")) {
            mapname = mapname.substring(1);
        }  
        if (mapname.endsWith("'")) {
            mapname = mapname.substring(0, mapname.length() - 1);
        }

        try {
            // On success the map is set, the state becomes NEEDPOWER and YES echoes the message.
            mGame.setMap(MapFactory.get(mapname));
            switchState(NEEDPOWER, null);
            send(new Message("YES", aMessage));
        } catch (MapException e) {
            // REJ goes out before the switch to DISCONNECTED, because send refuses once
            // disconnected.
            send(new Message("REJ", aMessage));
            switchState(DISCONNECTED, "due to unknown map");
            throw new ServerException("Unknown map: " + mapname, e);
        }
        
        // The closing bracket is checked only after the map has been accepted and YES sent.
        if (!aMessage.get(3).equals(")")) {
            throw new ServerException("Missing ) after map name");
        }

    }
    
    /**
     * HLO Message
     * 
     * Format:
     * HLO
     * (
     * power
     * )
     * (
     * passcode
     * )
     * 
     * These elements may be on single lines, or on multiple lines:
     * HLO
     * (
     * SOUTH
     * )
     * (
     * 11
     * )
     */
    private void processHLO(Message aMessage) throws ServerException {
        // Accepted only in NEEDPOWER; the power name is looked up on the map that MAP set.
        assert (aMessage != null && aMessage.get(0).equals("HLO"));

        if (mState != NEEDPOWER) {
            throw new ServerException("Received HLO when state was:" + mState);
        }
        if (!aMessage.get(1).equals("(")) {
            throw new ServerException("Missing ( before power name");
        }

        String name = (String) aMessage.get(2);
        Country country = mGame.map().getCountry(name);
        if (country == null) {
            throw new ServerException("Unknown country: " + name);
        }

        try {
            sLogger.info("DAIDE assigned power is " + country.fullName());
            mGame.setPower(country);
        } catch (GameException e) {
            throw new ServerException("Couldn't set power", e);
        }
        
        if (!aMessage.get(3).equals(")")) {
            throw new ServerException("Missing ) after power name");
        }

        if (!aMessage.get(4).equals("(")) {
            throw new ServerException("Missing ( before passcode");
        }
        // The passcode at index 5 is not read; only the brackets at indexes 4 and 6 are checked.
        // For "HLO ( SOUTH ) ( 11 )", index 5 holds "11".
        sLogger.info("DAIDE passcode received");
        if (!aMessage.get(6).equals(")")) {
            throw new ServerException("Missing ) after passcode");
        }

        // The next expected message is SCO.
        switchState(NEEDSCO, null);
    }

    /**
     * SCO Message 
     * 
     * Format:
     * 
     * SCO
     * (owner
     * province...
     * )
     * (owner
     * province...
     * )
     * (UNO ...
     *  
     */
    private void processSCO(Message aMessage) throws ServerException {
        // Accepted in NEEDSCO and during PROCESSING. A "(" followed by a name sets the current
        // owner, ")" clears it, and any other token is a province given to the current owner.
        assert (aMessage != null && aMessage.get(0).equals("SCO"));

        if (mState != NEEDSCO && mState != PROCESSING) {
            throw new ServerException("Received SCO when state was " + mState);
        }

        Iterator i = aMessage.iterator();
        
        // SCO token
        if (!i.next().equals("SCO")) {
            throw new ServerException("Missing SCO?");
        }
        
        // Each SCO must have been consumed by a NOW before the next one arrives.
        assert (mSCOcenters == null);
        
        // A fresh ownership set is built each time; it is not merged with an earlier one.
        mSCOcenters = new OwnedCenters("from SCO", mGame.map());
        Country country = null; // current country
        
        // loop through each token...
        while (i.hasNext()) {
            String token = (String) i.next();
            if (token.equals("(")) {
                String name = (String) i.next();
                if (name.equals("UNO")) {
                    // we have reached the end
                    break;
                }
                country = mGame.map().getCountry(name);
                if (country == null) {
                    throw new ServerException("Unknown country: " + name);
                }
            }
            else if (token.equals(")")) {
                country = null;
            } 
            else {
                Province prov = mGame.map().getProvince(token);
                if (prov == null) {
                    throw new ServerException("Unknown province: " + token);
                }
                try {
                    mSCOcenters.setOwner(prov, country);
                } catch (OwnershipException e) {
                    throw new ServerException(e);
                }
            }
        }
        
        // now waiting for NOW
        if (mState == NEEDSCO) {
            switchState(NEEDNOW, null);
        }
    }
    
    /**
     * NOW Message
     * 
     * Format:
     * NOW
     * (
     * phase
     * year
     * )
     * (
     * power
     * unit_type
     * location
     * [MRT ( location... )]
     * )
     * ...
     * 
     * Coastal locations are given as ( province coast ).
     */
    private void processNOW(Message aMessage) throws ServerException {
        // Accepted in NEEDNOW and PROCESSING. It builds a new phase from the date, attaches
        // pending SCO ownership, adds every listed unit, then picks the next state and hands the
        // phase to the game.
        assert (aMessage != null && aMessage.get(0).equals("NOW"));

        if (mState != NEEDNOW && mState != PROCESSING) {
            throw new ServerException("Received NOW when state was " + mState);
        }
        Iterator i = aMessage.iterator();
        
        // NOW token
        if (!i.next().equals("NOW")) {
            throw new ServerException("Missing NOW");
        }
        
        // phase part
        if (!i.next().equals("(")) {
            throw new ServerException("Missing ( before date");
        }
        // we know phase type and order type right away
        String token = (String) i.next();
        // The one season token is parsed twice, once as a phase type and once as an order type,
        // and both must be known.
        Phase.Type phasetype = Phase.Type.parse(token);
        if (phasetype == null) {
            throw new ServerException("Unknown phase type: " + token);
        }
        Order.Type ordertype = Order.Type.parse(token);
        if (ordertype == null) {
            throw new ServerException("Unknown order type: " + token);
        }
        // now, get year...
        token = (String) i.next();
        Date date;
        try {
            // The year token must be an integer; the phase type and order type complete the date.
            date = new Date(Integer.parseInt(token), phasetype, ordertype);
        } catch (NumberFormatException e) {
            throw new ServerException("Unknown year: " + token);
        }
        
        // The state switches as soon as the date is known, with its short description as details,
        // before the units are parsed.
        switchState(PROCESSING, date.shortDesc());
        
        if (!i.next().equals(")")) {
            throw new ServerException("Missing ) after date");
        }
        
        // create the phase
        Phase phase = null;
        try {
            // The game builds the phase from the date; a PhaseException aborts the whole message.
            phase = mGame.createNextPhase(date);
        } catch (PhaseException e) {
            throw new ServerException("Can't create phase", e);
        }
        
        // see if we have a SCO Message
        if (mSCOcenters != null) {
            // Pending SCO ownership is attached to this phase and cleared so the next SCO can
            // build a new set; a NOW without a preceding SCO sets no centers here.
            try {
                phase.position().setCenters(mSCOcenters);
                mSCOcenters = null;
            } catch (OwnershipException e) {
                throw new ServerException("Can't determine supply center ownership", e);
            }
        }
        
        // Process units
        while (i.hasNext()) {
            token = (String) i.next();
            if (!token.equals("(")) {
                throw new ServerException("Missing ( before unit");
            }

            // unit type and province
            token = (String) i.next();
            Country country = mGame.map().getCountry(token);
            if (country == null) {
                throw new ServerException("Unknown country: " + token);
            }
            
            token = (String) i.next();
            Unit.Type type = Unit.Type.parse(token);
            if (type == null) {
                throw new ServerException("Unknown unit type: " + token);
            }
        
            // A coastal location arrives as its own bracketed pair, which parseLocation consumes.
            Location loc = parseLocation(i, type);
            
            token = (String) i.next();

            // See if we have a dislodged unit
            if (token.equals(")")) {
                // not dislodged, just add
                try {
                    phase.position().addUnit(new StdUnit(country, type, loc));
                }
                catch (UnitException e) {
                    throw new ServerException("Can't add unit", e);
                }
            }
            else if (token.equals("MRT")) {
                // dislodged unit...
                token = (String) i.next();
                if (!token.equals("(")) {
                    throw new ServerException("No open bracket after MRT");
                }
                
                // get retreat locations
                List retreats = new ArrayList();
                // while not ')', get retreat locations
                for ( ; ; ) {
                    // parseLocation returns null on the ")" that closes the MRT list; for "( ENG
                    // FLT NTH MRT ( NWG EDI ) )" the loop collects two retreats, and the final ")"
                    // is checked below.
                    Location r = parseLocation(i, type);
                    if (r == null) {
                        break;
                    }
                    retreats.add(r);
                }
                
                try {
                    phase.position().addUnit(new DislodgedUnit(new StdUnit(country, type, loc), retreats));
                } catch (UnitException e) {
                    throw new ServerException("Can't add dislodged unit", e);
                }
                
                token = (String) i.next();
                if (!token.equals(")")) {
                    throw new ServerException("No ) after dislodged unit");
                }
            }
            else {
                throw new ServerException("Unknown token in units: " + token);
            }
        }

        // The state changes before the phase joins the game: adding it starts the robot, whose
        // orders may be ready before this method returns.
        if (mGame.isOver()) {
            // A finished game moves to GAMEOVER with the end result as details.
            switchState(GAMEOVER, mGame.eogResult().shortDesc());
        }
        else if (mGame.isStarting()) {
            // The starting phase moves to STARTED and names the assigned power.
            switchState(STARTED, "(assigned " + mGame.power().fullName() + ")");
        }
        else {
            switchState(IDLE, null);
        }

        // now add to the game object...
        try {
            // Added last, after the state already allows orders.
            mGame.addPhase(phase);
        } catch (PhaseException e) {
            throw new ServerException("Can't add phase to game?", e);
        }

    }
    
    /**
     * Utility to parse a Location, used during NOW.
     * Returns null if the location is terminated with ')', else the Location.
     */
    private Location parseLocation(Iterator i, Unit.Type aType) throws ServerException {
        // Reads one location from the shared iterator: ")" gives null, "( province coast )" gives
        // that coast's location, and a bare province gives the province's location for the unit
        // type.
        String token = (String) i.next();

        // see if we reached end
        if (token.equals(")")) {
            return null;
        }
            
        // coastal?
        if (token.equals("(")) {
            token = (String) i.next();
            Province prov = mGame.map().getProvince(token);
            if (prov == null) {
                throw new ServerException("Unknown province: " + token);
            }
            token = (String) i.next();
            // The coast token picks the location; an unknown coast aborts the message.
            Location loc = prov.getLocation(token);
            if (loc == null) {
                throw new ServerException("Unknown coast: " + token);
            }
            token = (String) i.next();
            if (!token.equals(")")) {
                throw new ServerException("Missing ) after coastal location");
            }
            return loc;
        }
        
        // else is a simple location
        Province prov = mGame.map().getProvince(token);
        if (prov == null) {
            throw new ServerException("Unknown province: " + token);
        }
        // The unit type picks the location; null means the province has no location for that type.
        Location loc = prov.getLocation(aType);
        if (loc == null) {
            throw new ServerException("Invalid province " + prov + " for " + aType);
        }
        return loc;
    }
    
    /**
     * ORD Message
     * 
     * Moves to the processing state, if not already there.
     */
    private void processORD(Message aMessage) throws ServerException {
        // Signals that the server is adjudicating, so further order submissions are refused until
        // the next NOW.
        assert (aMessage != null && aMessage.get(0).equals("ORD"));

        // Accepted from STARTED too, for a first turn in which no orders were submitted.
        if (mState != IDLE && mState != STARTED && mState != PROCESSING) {
            throw new ServerException("Received ORD when state was " + mState);
        }
        
        // Switching only when not already PROCESSING avoids a second notification for the same
        // state.
        if (mState != PROCESSING) {
            switchState(PROCESSING, null);
        }
    }

    /**
     * SLO Message
     * 
     * Solo victory
     * 
     * Format:
     * SLO
     * (
     * country
     * )
     */
    private void processSLO(Message aMessage) throws ServerException {
        // A wrong state is only logged; the message is still parsed and the solo declared.
        assert (aMessage != null && aMessage.get(0).equals("SLO"));

        if (mState != PROCESSING) {
            sLogger.warn("SLO received with state was " + mState);
        }
 
        Iterator i = aMessage.iterator();
        
        // SLO token
        if (!i.next().equals("SLO")) {
            throw new ServerException("Missing SLO");
        }
        
        // open bracket
        String token = (String) i.next();
        if (!token.equals("(")) {
            throw new ServerException("Missing ( before solo country");
        }
        
        token = (String) i.next();
        Country winner = mGame.map().getCountry(token);
        if (winner == null) {
            throw new ServerException("Unknown country: " + token);
        }
        // The solo is declared before the closing bracket is checked, so a missing ")" still
        // leaves the winner declared.
        mGame.declareSolo(winner);
        
        token = (String) i.next();
        if (!token.equals(")")) {
            throw new ServerException("Missing ) after solo country");
        }
    }
    
    /**
     * REJ Message
     * 
     * A previous message has been rejected.
     * Format:
     * 
     * REJ
     * (
     * message
     * )
     * 
     * or
     * REJ
     * (
     * NME
     * robot_name
     * draw_vote
     * )
     */
    private void processREJ(Message aMessage) throws ServerException {
        // Needs at least "REJ ( X )": four tokens, with brackets at index 1 and at the last index.
        assert (aMessage != null && aMessage.get(0).equals("REJ"));

        if (aMessage.size() < 4) {
            throw new ServerException("Rejection message too short");
        }
        if (!aMessage.get(1).equals("(")) {
            throw new ServerException("Missing ( before rejected message");
        }
        if (!aMessage.get(aMessage.size() - 1).equals(")")) {
            throw new ServerException("Missing ) after rejected message");
        }
        
        // Index 2 is the first token of the rejected message, which names its type.
        String rejected = (String) aMessage.get(2);
        
        // determine the type of rejection
        if (rejected.equals("NME")) {
            // A rejected NME means the game cannot be joined; the state goes to DISCONNECTED and
            // no further sends are possible.
            switchState(DISCONNECTED, "due to rejected name (couldn't join game)");
            sLogger.warn("DAIDE server NME was REJected, can not join game");
        }
        else {
            // Any other rejection ends as a ServerException that messageReceived logs.
            throw new ServerException("Unhanded message rejection?");
        }
    }
    
    /**
     * OFF Message
     * 
     * The DAIDE server is shutting down
     */
    private void processOFF(Message aMessage) {
        assert (aMessage != null && aMessage.get(0).equals("OFF"));
        
        // No reply is sent; after the switch to DISCONNECTED, any later send throws.
        sLogger.info("DAIDE server disconnected via OFF");
        switchState(DISCONNECTED, "due to server shutdown");
    }
    
// ---------------------------- Message Processor section-----------------------    

// ---------------------------- GameServer overrides -----------------------
    public boolean canSubmitOrders() {
        // True only after a NOW (IDLE or STARTED), before ORD or a disconnect changes the state.
        return mState == IDLE || mState == STARTED;
    }
    
    /**
     * Synchronized with messageReceived, so the THX entries are queued before any reply can be
     * checked against them.
     */
    public synchronized void submitOrders(OrderSet aOrders) throws ServerException {
        assert (aOrders != null);
        
        if (!canSubmitOrders()) {
            throw new ServerException("Orders may not be sent at this time (state " + mState);
        }
        
        // All orders are sent in a single SUB message.
        Message submitmsg = new Message();
        submitmsg.add("SUB");
        
        // add each order to the SUB msg
        // and, add an expected reponse for each order
        for (Iterator i = aOrders.iterator(); i.hasNext(); ) {
            Order order = (Order) i.next();
            Message ordermsg = order.getDaideTokens();
            submitmsg.addAll(ordermsg);

            // add expected response:
            Message thanksmsg = new Message();
            thanksmsg.add("THX");
            // The expected reply is THX, the order's tokens, then ( MBV ); a reply with any other
            // note is not matched and is logged as an unknown message.
            thanksmsg.addAll(ordermsg);
            thanksmsg.add("(");
            thanksmsg.add("MBV");
            thanksmsg.add(")");
            
            addExpectedResponse(thanksmsg);
        }
        
        send(submitmsg);

        assert (mState == IDLE || mState == STARTED);
        // Details mark that orders were sent; an empty set still sends a bare SUB and moves to
        // IDLE.
        switchState(IDLE, "(Orders submitted)");
    }

// ---------------------------- GameServer overrides -----------------------


    /**
     * An inner class that represents State
     * 
     */
    public static final class State extends EnumeratedType {
        /**
         * States are compared by identity throughout, so each constant is the only instance of its
         * state; desc() returns the text passed here.
         */
        private State(String aDesc) {
            super("?", aDesc);
        }
    }

// --- log4j configuration -------------
	private static final Logger sLogger = Logger.getLogger(DaideServer.class);

// --- end log4j ----------------------------------------------------          
}
