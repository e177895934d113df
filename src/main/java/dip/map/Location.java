package dip.map;

import dip.daide.Message;
import dip.map.gui.DrawableItem;
import dip.util.OrderedEnumeratedType;

import java.awt.Point;
import java.awt.Polygon;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *  A class of attributes about a spatial area on the map, as viewed from
 *  a Unit's perspective. Each Unit may inhabit a Location.<p>
 *
 *  A convenience method is provided that indicates if a Location is a
 *  "visible coast" - when a Province has separate coastal areas that can
 *  only be accessed (or viewed)via Water areas. For example, St. Petersburg
 *  has separate north and south coasts, each being separated from the other
 *  coast by the Province of Finland. These Sub-Coasts are referred to as visible
 *  because an outside viewer can easily determine their existence on the Map.<p>
 *
 *  In DPV, these are referred to as "Inter-Province Locations".<p>
 *
 *  Coasts are defined as <i>North, South, East</i> and <i>West.</i> We
 *  are not born enlightened by our latitude; these Coasts exist purely
 *  for terrain classification reasons. In fact, for certain Maps, these
 *  designations are completely arbitrary and may mean something different
 *  altogether, or are simply a way of differentiating between subcoasts.
 */
public class Location extends DrawableItem implements Comparable
{
    private final Province mProvince;
    private final Type mType; // primary type
    /**
     * -1 means the Map has not assigned an index yet. index() asserts it is set, setIndex allows
     * only one assignment, and LocationDistances uses this value as the slot for the Location.
     */
    private int mMapIndex = -1; // index in ArrayList locations.
    private LandMass mLandMass = null; // calculatd on demand.

    // Inter-Province Locations
    // =================================================
    public static final Type LAND         = new Type(1, "L",  "Land",        "???", false, Unit.ARMY);
    /**
     * Only LAND takes armies. WATER and the four coasts take fleets, and only the coasts are
     * visible coasts, so only they print with a slash and a coast code.
     */
    public static final Type WATER        = new Type(2, "W",  "Water",       "???", false, Unit.FLEET);
    public static final Type NORTHCOAST   = new Type(3, "nc", "north coast", "NCS", true,  Unit.FLEET);
    public static final Type SOUTHCOAST   = new Type(4, "sc", "south coast", "SCS", true,  Unit.FLEET);
    public static final Type EASTCOAST    = new Type(5, "ec", "east coast",  "ECS", true,  Unit.FLEET);
    public static final Type WESTCOAST    = new Type(6, "wc", "west coast",  "WCS", true,  Unit.FLEET);


    // =================================================
    // ArrayList of connections to other Locations
    private final List mConnections = new ArrayList(); // List(Location)

    // weighted set of distances to all other locations;
    // calculated on-demand
    private LocationDistances mDistances = null;

    // convoy routes are those discontinuous adjacencies on the map
    // do not call directly, use accessor convoyRoutes()
    private List mConvoyRoutes = null; // List(ConvoyRoute)

    /**
     *  Constructs a Location.
     *  @param aProvince    the Province associated with this Location
     *  @param aType        the sub-Location
     */
    protected Location(final Province aProvince, final Type aType)
    {
        // Province and Type are final and non-null from here on, and every accessor relies on
        // that.
        assert aProvince != null;
        assert aType != null;

        mProvince = aProvince;
        mType = aType;
    }

    /**
     *  Returns the Province associated with this Location.
     */
    public Province province()
    {
        assert mProvince != null;
        return mProvince;
    }

    /**
     *  Gets the Type associated with this Location.
     */
    public Type type()
    {
        assert mType != null;
        return mType;
    }

    /**
     *  Returns true if the Type is a VISIBLE_COAST.
     */
    public boolean isVisibleCoast()
    {
        return type().isVisibleCoast();
    }

    /**
     *  Returns the UnitType for this Location.
     */
    public Unit.Type unitType()
    {
        return type().unitType();
    }

    /**
     *  Compares another Location to this one, to enable sorting. Comparison
     *  is made first by Province, and then by Location Type.
     *
     * @param   o  the Object to be compared.
     * @return     a negative integer, zero, or a positive integer as this object
     *        is less than, equal to, or greater than the specified object.
     * @throws ClassCastException if the specified object's type prevents it
     *         from being compared to this Object.
     * @see java.lang.Comparable#compareTo
     */
    public int compareTo(Object o)
    {
        // A non-Location argument throws ClassCastException. Province decides the order and Type
        // only breaks ties, so all Locations of one Province sort next to each other.
        Location other = (Location)o;

        int diff = this.province().compareTo(other.province());

        if(diff == 0)
        {
            diff = this.type().compareTo(other.type());
        }

        return diff;
    }

    /**
     *  Returns the province name, closely resembling
     *  how it would appear within a Message. For example:<PRE>
     *
     *  Auv
     *  Lyo/ec
     *  </PRE>
     *
     */
    public String shortDesc()
    {
        // Only visible coasts get the slash suffix, so the LAND and WATER Locations of a Province
        // both come out as the bare abbreviation.
        if(isVisibleCoast())
        {
            StringBuffer s = new StringBuffer();
                s.append(province().abbrev());
                s.append('/');
                s.append(type().code());

            return s.toString();
        }

        return province().abbrev();
    }

    /**
     *  Returns a description of the location, using the long variant of
     *  the Province name. For example:<PRE>
     *
     *  Armenia
     *  Lyon (east coast)
     *  </PRE>
     */
    public String longDesc()
    {
        if(isVisibleCoast())
        {
            StringBuffer s = new StringBuffer();
                s.append(province().name());
                s.append(" (");
                s.append(type().desc());
                s.append(')');

            return s.toString();
        }

        return province().name();
    }

    /**
     *  Returns a description of the location, using the given Province's abbreviation.
     *  For example:<PRE>
     *
     *  Arm-L
     *  Lyo-W
     *  Lyo/wc
     *  </PRE>
     */
    public String toString()
    {
        // Unlike shortDesc, every Location gets its type code, with '/' for visible coasts and '-'
        // otherwise. This keeps a Province's LAND and WATER Locations distinct, e.g. "Lyo-L" and
        // "Lyo-W".
        StringBuffer s = new StringBuffer();
            s.append(province().abbrev());
            if(isVisibleCoast())
            {
                s.append('/');
                s.append(type().code());
            }
            else
            {
                s.append('-');
                s.append(type().code());
            }

        return s.toString();
    }

    /**
     *  Gets a Message containing the Daide token(s) for this Location.
     */
    public Message getDaideTokens()
    {
        // A visible coast becomes a parenthesized group: the Province tokens followed by the
        // three-character coast token. Any other Location is just the Province tokens.
        if(isVisibleCoast())
        {
            Message msg = new Message();

            msg.add("(");
            msg.addAll(province().getDaideTokens());
            msg.add(type().getDaideToken());
            msg.add(")");

            return msg;
        }
        else
        {
            return province().getDaideTokens();
        }
    }

    /**
     *  Returns the index of this Location within a Map.
     */
    public int index()
    {
        // Fails while the index is still -1, that is, before the Map has called setIndex.
        assert mMapIndex != -1;
        return mMapIndex;
    }

    /**
     *  Sets the index of this Location. May only be set once.
     *  @param index the index integer, a value greater than or equal to 0
     */
    protected void setIndex(final int index)
    {
        assert index >= 0 : index;
        // Set-once rule: a second call trips this assertion even with the same value.
        assert mMapIndex == -1 : mMapIndex;

        mMapIndex = index;
    }

    /**
     *  Gets the LandMass of this Location.
     *  @return the LandMass in which this Location is located; may return null
     *          before setLandMass() is invoked
     *  @see LandMass
     */
    public LandMass landMass()
    {
        return mLandMass;
    }

    /**
     *  Sets the LandMass in which this Location resides. May only be set once.
     *  @param aLandMass the LandMass
     *  @see LandMass
     */
    protected void setLandMass(final LandMass aLandMass)
    {
        assert aLandMass != null;
        // Set-once rule. Until this runs, landMass() returns null.
        assert mLandMass == null : mLandMass;

        mLandMass = aLandMass;
    }

    /**
     *  Gets the Locations to which this Location is connected. This is
     *  a 1-weighted edge in graph theory.<p>
     *
     *  Locations are either accessed directly by a Unit (Armies)
     *  or a Unit entering this Location is viewed by another Unit
     *  (fleets within a Province).
     *
     *  @return an unmodifiable List of Locations to which this one is connected
     */
    public List connections()
    {
        // Read-only view. The list changes only through addConnection.
        return Collections.unmodifiableList(mConnections);
    }

    /**
     *  Returns true if this Location is connected to another Location.
     *  @param other the other Location to check
     */
    public boolean isConnected(final Location other)
    {
        assert other != null;

        return mConnections.contains(other);
    }

    /**
     *  Returns true if this Location is connected to the given Province.
     *  @param aProvince the Province to check
     */
    public boolean isConnected(final Province aProvince)
    {
        assert aProvince != null;

        // True if any Location of the Province is linked, e.g. either of its coasts. Provinces are
        // compared by identity.
        for(final Iterator i=mConnections.iterator(); i.hasNext();)
        {
            final Location loc = (Location)i.next();

            if(loc.province() == aProvince)
            {
                return true;
            }
        }

        return false;
    }

    /**
     *  Connects this Location to another one (one way only). This should only
     *  be called while initially defining a Map.<p>
     *
     *  The following verifications are made.
     *  <ul>
     *  <li>A Location is not connected to itself;
     *  <li>Two Locations in the same Province are not connected;
     *  <li>Two Locations are already identically connected;
     *  <li>Two Locations have different UnitTypes.
     *  </ul>
     *
     *  @param other the Location this Location is to be connected to.
     *  @throws MapStructureException if the verifications fail.
     */
    public void addConnection(final Location other)
                        throws MapStructureException
    {
        // The link is one way. Both ends must call addConnection, or verifyConnections will throw
        // later.
        assert other != null;

        // Conditions that imply a creator did something stupid:

        // A Location is not connected to itself;
        if(this == other)
        {
            throw new MapStructureException(this + " identical location to: " + other);
        }
        // Two Locations in the same Province are not connected;
        if(this.province() == other.province())
        {
            throw new MapStructureException(this + " identical province: " + other);
        }
        // Two Locations are already identically connected;
        if(this.isConnected(other))
        {
            throw new MapStructureException(this + " location already connected: " + other);
        }
        // two Locations have different UnitTypes.
        if(this.unitType() != other.unitType())
        {
            // LAND only links to LAND. WATER and the coasts are all fleet types, so they may link
            // to each other.
            throw new MapStructureException(this + " can't connect locations for different unit types: " + other);
        }

        // disable invalid operations
        assert mDistances == null;
        // Distances, LandMass and convoy routes are all derived from the connection graph. Links
        // may only be added before any of them exists on either end; a later link would leave them
        // out of date.
        assert mLandMass == null;
        assert mConvoyRoutes == null;
        assert other.mDistances == null;
        assert other.mLandMass == null;
        assert other.mConvoyRoutes == null;

        // Duplicates were rejected above, so each neighbour appears in the list exactly once.
        mConnections.add(other);
    }

    /**
     *  Returns the number ofSupplyCenters that are directly
     *  connected to this Location.
     */
    public int nearbyCenterCount()
    {
        int count = 0;
        // Provinces already counted. Links to both the north and south coast of one supply-center
        // Province add 1, not 2.
        final List alreadycounted = new ArrayList();

        for(final Iterator i=connections().iterator(); i.hasNext();)
        {
            final Location loc = (Location)i.next();
            if(loc.province().isSupplyCenter())
            {
                // multiple coasts may map to the same Province
                if( !alreadycounted.contains(loc.province()) )
                {
                    count++;
                }
                alreadycounted.add(loc.province());
            }
        }

        return count;
    }

    /**
     *  Gets a LocationDistances object which represents the distance
     *  to every other Location from this one. Currently only one
     *  weighted-edge traversal is made (A -> B).
     */
    public LocationDistances distances()
    {
        // Only valid after calculateDistances has run for this Location.
        assert mDistances != null;

        return mDistances;
    }

    /**
     *  Calculates the Distances to all other Locations via a
     *  breadth-first search. After the search has been calculated,
     *  the Distances object is saved and addConnection() is disallowed
     *  for this Location. May only be called once.
     *
     *  @param aMap the Map
     */
    protected void calculateDistances(Map aMap)
    {
        assert aMap != null;
        assert mDistances == null;

        // The table is sized from the Map's location count, so every Location must already be in
        // the Map and indexed before this runs.
        mDistances = new LocationDistances(aMap);

        // setup initial
        mDistances.set(this, 0);

        // Breadth-first from this Location. Edges all have weight 1 and the queue is FIFO, so the
        // first distance written for a Location is its shortest. Example: links A-B and B-C give
        // A=0, B=1, C=2. Locations never reached keep their initial value. Because this Location
        // is already set to 0, it is not queued again when a neighbour links back to it.
        final LinkedList unsearched = new LinkedList();
        unsearched.addLast(this);

        while( unsearched.size() > 0 )
        {
            // removeFirst with addLast keeps FIFO order. Taking from the tail instead would record
            // distances that are not shortest.
            Location curloc = (Location)unsearched.removeFirst();

            for(Iterator i=curloc.mConnections.iterator(); i.hasNext();)
            {
                Location newloc = (Location)i.next();

                if(newloc == curloc)
                {
                    continue;
                }

                int prevdist = mDistances.get(newloc);

                // 999 marks a Location not reached yet
                if(prevdist == Distances.NOTCONNECTED)
                {
                    // we've added a new Location to be searched
                    mDistances.set(newloc, mDistances.get(curloc) + 1);
                    // Queued at most once, because its distance is no longer 999 once set.
                    unsearched.addLast(newloc);
                }
                else
                {
                    // already reached, so the earlier distance can be no larger
                    assert prevdist <= (mDistances.get(curloc) + 1) : prevdist;
                }
            }
        }
    }

    /**
     *  Returns true if a convoy may pass through this Location, that is,
     *  this is a water Location within a water Province.
     */
    public boolean canConvoyVia()
    {
        // Both the Location type and the Province type must be WATER. A WATER Location inside a
        // coastal land Province does not qualify.
        return (type() == WATER && province().type() == Province.WATER);
    }

    /**
     *  Returns true if this Location can represent a Convoy source, that is,
     *  this is a land Location within a Province that is not inland.
     */
    public boolean canConvoyFrom()
    {
        // Needs a LAND Location of a Province that is not INLAND, so coastal land can start a
        // convoy but inland land cannot.
        return (type() == LAND && province().type() != Province.INLAND);
    }

    /**
     *  Returns an unmodifiable List of ConvoyRoute objects, or an
     *  empty list if this Location cannot be a Convoy source.<p>
     *
     *  <b>Preconditions:</b>
     *  <ul>
     *  <li>If this Location can be a Convoy source, at least one route
     *      has been added via addRoute().
     *  </ul>
     */
    public List convoyRoutes()
    {
        // Non-sources get an empty list without mConvoyRoutes being read. A source must have at
        // least one route added. With assertions off, a null list makes unmodifiableList throw
        // NullPointerException.
        if(canConvoyFrom())
        {
            assert mConvoyRoutes != null : "no convoy routes added yet";
            assert mConvoyRoutes.size() > 0;
            return Collections.unmodifiableList(mConvoyRoutes);
        }
        else
        {
            return Collections.EMPTY_LIST;
        }
    }

    /**
     *  Adds a convoy route.
     *  Creates an empty mConvoyRoutes List if necessary.<p>
     *
     *  A route is not added if it is superceeded by an existing
     *  route. Any existing routes that are
     *  superceeded by NewRoute will be removed.<p>
     *
     *  <b>Preconditions:</b>
     *  <ul>
     *  <li>This Location can be a Convoy source.
     *  <li>The source of the route is this Location.
     *  </ul>
     *
     *  @param aNewRoute the route to add
     */
    protected void addRoute(final ConvoyRoute aNewRoute)
    {
        assert canConvoyFrom();
        assert aNewRoute != null;

        // are we exploring a valid convoy route?
        assert aNewRoute.source() == this;

        // Created on the first add. It is a LinkedList, so removals through the iterator below are
        // cheap.
        if(mConvoyRoutes == null)
        {
            mConvoyRoutes = new LinkedList();
        }

        // we make sure we don't have identical routes
        for(final Iterator i=mConvoyRoutes.iterator(); i.hasNext();)
        {
            // If an existing route supersedes the new one, the method returns and the new route is
            // not added. Routes the new one supersedes are dropped with i.remove(), the only way
            // to remove during this loop without a ConcurrentModificationException.
            final ConvoyRoute route = (ConvoyRoute)i.next();

            // if route exists that is at least as good, exit...
            if(route.superceeds(aNewRoute))
            {
                return;
            }

            // otherwise hose if NewRoute is better
            if(aNewRoute.superceeds(route))
            {
                i.remove();
            }
        }

        // Reached only when no existing route supersedes the new one.
        mConvoyRoutes.add(aNewRoute);
    }

    /**
     *  Writes out this Location's Convoy routes.
     */
    public void dumpConvoyRoutes(PrintStream out)
    {
        assert out != null;

        // Goes through convoyRoutes(), so the same precondition applies. A Location that cannot be
        // a convoy source prints 0 routes.
        out.println(this + " has " + convoyRoutes().size() + " convoy routes:");

        for(Iterator i=convoyRoutes().iterator(); i.hasNext();)
        {
            ConvoyRoute route = (ConvoyRoute)i.next();
            out.println("  " + route);
        }
    }

    /**
     *  Returns the outline, a Polygon, describing the shape of this Location.
     *  If none has been set, the Province outline is returned.
     *
     *  @return the outline of this Location
     */
    public Polygon outline()
    {
        // Uses this Location's own outline when one is set, otherwise the Province's.
        final Polygon outline = super.outline();
        return (outline != null ? outline : province().outline());
    }

    /**
     *  Returns the pixel position of the middle of a Unit's viewpoint of the Map.
     *  By default this value is identical to the Province's.
     *
     *  @return a Point value containing the (x,y) center of this Location
     */
    public Point unitPos()
    {
        // Same fallback as outline(): this Location's own position if set, otherwise the
        // Province's.
        final Point pos = super.unitPos();
        return (pos != null ? pos : province().unitPos());
    }

    /**
     *  Verifies that the connections are 2-way. That is, all locations
     *  that are connected firmly know of it.
     *  <ul>
     *  <li>No conditions may exist or an exception is thrown.
     *  </ul>
     *  @throws MapStructureException if unable to verify connections
     */
    protected void verifyConnections()
        throws MapStructureException
    {
        // Call only after all addConnection calls. A Location with no links at all is a structure
        // error.
        if(mConnections.isEmpty())
        {
            throw new MapStructureException(this + " is not connected to any other locations");
        }

        // are all connection to us verified as well ?
        for(Iterator i=mConnections.iterator(); i.hasNext();)
        {
            Location toloc = (Location)i.next();
            // Every link must be matched by one back. For example, A->B without B->A throws.
            if(!toloc.isConnected(this))
            {
                throw new MapStructureException(this + " is only connected one way to " + toloc);
            }
        }
    }

    /**
     *	A type specifies attributes unique to the Location. The
     *	hierarchy of terrain sub-classing is commonly represented
     *	as follows:<p>
     *
     *
     *	<table border=1><tr>
     *	<td>Location</td>
     *	<td>Province</td>
     *  <td>atomic terrain type (land, anchorage, coastal water, deep sea water)<td>
     *	</table>
     *
     *	<table border=1><tr>
     *	<td>Location</td>
     *	<td>Location Type</td>
     *	<td><i>desired:</i> basic unit inhabitability (Army, Fleet: inland, river, coast)</td>
     *	<td><i>current:</i> inter-Province Location (east/west/north/south coasts)</td>
     *	</table>
     *
     *	<table border=1><tr>
     *	<td>Province</td>
     *  <td><i>desired:</i></td>
     *  <td>geopolitical association</td>
     *	<td>Supply Center or not</td>
     *	</table>
     *
     *	<table border=1><tr>
     *	<td><i>desired:</i></td>
     *	<td>Unit</td>
     *	<td>basic spatial placement (Army, Fleet, Coastal-erly Fleet)</td>
     *	<td>advanced movement (Move, Hold, Support, Convoy)</td>
     *	</table>
     *
     *	<p>
     *  DIP defines atomic terrain as one of:
     * 	<ul>
     * 	<li>Coastal land;
     * 	<li>Non-coastal land;
     * 	<li>Land bounded by two bodies of water;
     * 	<li>Water parallel to coastal land;
     * 	<li>Water perpendicular to coastal land;
     * 	<li>Water bounded by two pieces of coastal land;
     * 	<li>Anchorage for fleets only;
     *  </ul>
     *
     *	The following defines inter-province attributes as one of:
     *  <ul>
     *	<li>Land (inland)
     *	<li>Water
     *	<li>North coast
     *	<li>South coast
     *	<li>East coast
     *	<li>West coast
     *  </ul>
     *
     *	Ay, there's the rub. Which view to take? Clearly a merging of the ideas
     *	is required. Land Locations can close either themselves, or can close a
     *	shielded Water Location (<i>see Anchorage</i>). Fleets within coastal
     *	Provinces should only be adjacent to Land Locations that touch a coastal
     *	Location. A Fleet can be adjacent to convoying Fleets and Anchorages, and
     *	all Fleets must have visible coastal access. ForNC, EC, WC, and SC,
     *	this is self-evident.<p>
     *
     *  Still, it's more useful to avoid the possibly slow type comparison required
     *  by instanceof, by having a special Province of type Province.Type.WATER
     *  and indicate connections by the presence or absence of Locations. Sure,
     *  instanceof is useful for code navigation, but not for graph navigation.
     *  Questions that Location needs to ask of itself are:
     *
     *  <ul>
     *  <li>Am I a convoy anchorage? Answer: yes, if I'm a Location whose Province is a convoy anchorage.
     *  <li>Am I a convoy Fleet? Answer: yes, is I'm a Location whose Type is UnitType.FLEET.
     *  <li>Am I land? Answer: yes, is I'm a Location whose Type is UnitType.ARMY.
     *  </ul>
     *
     */
    // TODO Maybe make this class not so hardwired, allowing for feature extension
    //      of Location "types". NOTE: making this change would probably make it more
    //      difficult to hold distances (Distances) in a simple Array.
    // TODO For Type, do a proper compareTo()
    // TODO add an interface to Location that specifies Order-specific functionality.
    public final static class Type extends OrderedEnumeratedType
    {
        private final String mDaideToken;
        private final boolean mVisibleCoast;
        private final Unit.Type mUnitType;

        private Type(final int aOrder, final String aCode, final String aDesc,
                     final String aDaideToken, final boolean isVisibleCoast,
                     final Unit.Type aUnitType)
        {
            super(aOrder, aCode, aDesc);

            // Every type needs a three-character token, LAND and WATER included. getDaideTokens
            // only emits it for visible coasts.
            assert (aDaideToken.length() == 3);
            assert (aUnitType != null);

            mDaideToken = aDaideToken;
            mVisibleCoast = isVisibleCoast;
            mUnitType = aUnitType;
        }

        /**
         *  Gets the three-character Daide token for this Location type.
         */
        protected String getDaideToken()
        {
            return mDaideToken;
        }

        /**
         *  Returns true if this Location is a VISIBLE_COAST, that is,
         *  is a subcoast of a Province.
         */
        protected boolean isVisibleCoast()
        {
            return mVisibleCoast;
        }

        /**
         * Private, so other code reaches it only through Location.unitType().
         */
        private Unit.Type unitType()
        {
            assert mUnitType != null;

            return mUnitType;
        }

        /**
         *  Parses an input, returning an associated Type, or null
         *  if the input is not recognized.
         */
        protected static Type parse(String aInput)
        {
            assert aInput != null;
            assert aInput.length() > 0;

            // Trimmed and upper-cased, so matching ignores case. For example, " /sc " becomes
            // "SC", which gives SOUTHCOAST.
            String s = aInput.trim().toUpperCase();

            // detect Daide beginnings and ends:
            // (YRO,
            // STP/SC
            // -NWY)

            if( s.startsWith("(")
                || s.startsWith("-")
                || s.startsWith("/"))
            {
                // At most one leading marker and one trailing ')' are removed. For example,
                // "(SCS)" becomes "SCS", which gives SOUTHCOAST.
                s = s.substring(1).trim();
            }

            if( s.endsWith(")"))
            {
                s = s.substring(0, s.length()-1).trim();
            }

            // compare against three-letter coded types
            if( s.equals("NC") )
            {
                return NORTHCOAST;
            }
            else if( s.equals("SC") )
            {
                return SOUTHCOAST;
            }
            else if( s.equals("EC") )
            {
                return EASTCOAST;
            }
            else if( s.equals("WC") )
            {
                return WESTCOAST;
            }
            else if( s.equals("L") )
            {
                return LAND;
            }
            else if( s.equals("W") )
            {
                return WATER;
            }
            // compare against short, non-abbreviated coded types
            else if( s.equals("NORTH") )
            {
                return NORTHCOAST;
            }
            else if( s.equals("SOUTH") )
            {
                return SOUTHCOAST;
            }
            else if( s.equals("EAST") )
            {
                return EASTCOAST;
            }
            else if( s.equals("WEST") )
            {
                return WESTCOAST;
            }
            else if( s.equals("LAND") )
            {
                return LAND;
            }
            else if( s.equals("WATER") )
            {
                return WATER;
            }
            // compare against long, non-abbreviated types
            else if( s.equals("NORTH COAST") )
            {
                return NORTHCOAST;
            }
            else if( s.equals("SOUTH COAST") )
            {
                return SOUTHCOAST;
            }
            else if( s.equals("EAST COAST") )
            {
                return EASTCOAST;
            }
            else if( s.equals("WEST COAST") )
            {
                return WESTCOAST;
            }
            // compare against short abbreviated types
            else if( s.equals("NORTHCOAST") )
            {
                return NORTHCOAST;
            }
            else if( s.equals("SOUTHCOAST") )
            {
                return SOUTHCOAST;
            }
            else if( s.equals("EASTCOAST") )
            {
                return EASTCOAST;
            }
            else if( s.equals("WESTCOAST") )
            {
                return WESTCOAST;
            }
            // compare against three-letter abbreviated types
            else if( s.equals("NCS") )
            {
                return NORTHCOAST;
            }
            else if( s.equals("SCS") )
            {
                return SOUTHCOAST;
            }
            else if( s.equals("ECS"))
            {
                return EASTCOAST;
            }
            else if( s.equals("WCS") )
            {
                return WESTCOAST;
            }
            // Any other text returns null. This includes input that is empty after stripping, such
            // as "()".
            return null;
        } // parse()
    } // static-inner:class Type
}
