package dip.map;

import dip.daide.Message;
import dip.map.gui.DrawableItem;
import dip.map.gui.DrawingException;
import dip.util.EnumeratedType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Built in stages: the constructor adds default locations, then addCoast, setIndex,
 * calculateConnections on every province, then calculateDistances. Each getter asserts that its
 * stage has run.
 */
public class Province extends DrawableItem implements Comparable {
    private final String mAbbrev;
    private final String mName;
    private final Type mType;
    private final boolean mIsSupplyCenter;
    /**
     * -1 means not yet assigned. setIndex accepts only values of 0 or more, and only once.
     */
    private int mMapIndex = -1;

    public static final Type WATER      = new Type("W", "water");
    public static final Type CANAL      = new Type("C", "canal");
    public static final Type SINGLECOAST= new Type("S", "single coast");
    public static final Type MULTICOAST = new Type("M", "multicoast");
    public static final Type INLAND     = new Type("L", "inland");

    // list of locations, kept in the order added
    private final List mLocations = new ArrayList();

    // list of connected provinces
    private List mConnections = null;

    // distance to other provinces
    private ProvinceDistances mDistances = null;

    public Province(String aAbbrev, String aName, Type aType, boolean aIsSupplyCenter)
        throws MapStructureException {

        assert aAbbrev != null;
        assert aAbbrev.length() > 0;

        assert aName != null;
        assert aName.length() > 0;

        assert aType != null;

        // A water province can't hold a supply center. Every other type can.
        if (aIsSupplyCenter && aType == WATER) {
            throw new MapStructureException("water provinces can not be a supply center");
        }

        mAbbrev = aAbbrev;
        mName = aName;
        mType = aType;
        mIsSupplyCenter = aIsSupplyCenter;

        // add the default locations
        if (aType == WATER) {
            addLocation(Location.WATER);
        }
        else if (aType == CANAL || aType == SINGLECOAST) {
            addLocation(Location.LAND);
            addLocation(Location.WATER);
        }
        else if (aType == MULTICOAST) {
            addLocation(Location.LAND);
        }
        else if (aType == INLAND) {
            addLocation(Location.LAND);
        }
        else {
            // Type's constructor is private, so only the five constants above exist. A sixth
            // constant with no branch here would throw even with assertions off.
            assert false : aType;
            throw new UnsupportedOperationException("unknown province type: " + aType);
        }
    }

    public String abbrev() {
        assert mAbbrev != null;
        assert mAbbrev.length() > 0;
        return mAbbrev;
    }

    public String name() {
        assert mName != null;
        assert mName.length() > 0;
        return mName;
    }

    public Type type() {
        assert mType != null;
        return mType;
    }

    public boolean isMultiCoast() {
        return type() == MULTICOAST;
    }

    public boolean isSupplyCenter() {
        return mIsSupplyCenter;
    }

    /**
     * Compares full names, ignoring case, so two names differing only in case compare as equal. A
     * non-province argument throws ClassCastException.
     */
    public int compareTo(Object o) {
        Province other = (Province) o;
        return name().compareToIgnoreCase(other.name());
    }

    public String toString() {
        return name();
    }

    public Message getDaideTokens() {
        // The upper-cased abbreviation must be three letters. ENG is sent as ECH, and every other
        // abbreviation is sent unchanged.
        String s = abbrev().toUpperCase();
        assert s.length() == 3;

        if (s.equals("ENG")) {
            s = "ECH";
        }

        return new Message(s);
    }




    //
    // INDEX METHODS
    //

    // get the index
    // can not be called until set by setIndex
    public final int index() {
        // This asserts rather than throws, so with assertions off an unset index comes back as -1.
        assert mMapIndex != -1;
        return mMapIndex;
    }

    // set the index; may only be set once
    protected void setIndex(int index) {
        assert index >= 0 : index;
        // A second call is rejected, so the slot used in distance tables stays fixed.
        assert mMapIndex == -1 : mMapIndex;

        mMapIndex = index;
    }





    //
    // LOCATION METHODS
    //

    // get a list of the locations
    // use getLocation(Name) for a named location
    public List locations() {
        return Collections.unmodifiableList(mLocations);
    }

    // get a location
    public Location getLocation(Location.Type aType) {
        assert aType != null;

        Location loc;
        // addLocation rejects duplicate types, so the first match is the only one.
        Iterator i = mLocations.iterator();
        while (i.hasNext()) {
            loc = (Location) i.next();
            if (loc.type() == aType) {
                return loc;
            }
        }

        return null;
    }

    // get a location (appropriate for the unit type)
    public Location getLocation(Unit.Type aUnitType) {
        assert aUnitType != null;

        return getLocation(aUnitType.defaultLocation());
    }

    // get a named location
    public Location getLocation(String aLocName) {
        assert aLocName != null;
        assert aLocName.length() > 0;

        // An unparsable name gives null, the same as a valid type this province lacks.
        Location.Type loctype = Location.Type.parse(aLocName);
        if (loctype == null) {
            return null;
        }

        return getLocation(loctype);
    }

    // get the location for 'aFromLocation'
    // returns the location of the same type if there is one, otherwise
    // the single location of this province connected to 'aFromLocation';
    // null if there is none or more than one
    public Location getLocation(Location aFromLocation) {
        assert aFromLocation != null;

        // first, try exact match
        Location dest = getLocation(aFromLocation.type());
        if (dest != null) {
            return dest;
        }

        // if exact match was unsuccessful, try to find a single location
        // which the Location is connected to in this province

        Location loc;
        // Scans the other location's connections. For example, a location connected to two coasts
        // of this province is ambiguous and gives null.
        Iterator i = aFromLocation.connections().iterator();
        while (i.hasNext()) {
            loc = (Location) i.next();

            if (loc.province() == this) {
                if (dest == null) {
                    dest = loc;
                }
                else {
                    // more than one match: ambiguous
                    return null;
                }
            }
        }

        return dest;
    }

    private Location addLocation(Location.Type aType) throws MapStructureException {
        assert aType != null;

        // Rejecting a second location of the same type keeps getLocation(Location.Type)
        // unambiguous.
        if (getLocation(aType) != null) {
            throw new MapStructureException(this + " location already added: " + aType);
        }

        Location loc = new Location(this, aType);
        mLocations.add(loc);

        return loc;
    }

    public Location addCoast(String aLocName) throws MapStructureException {
        assert aLocName != null;
        assert aLocName.length() > 0;

        // Only multicoast provinces take coasts. The name must parse and be a visible coast.
        if (! isMultiCoast()) {
            throw new MapStructureException(this + " can't add coast to non-multicoast province: "
                                            + aLocName);
        }

        Location.Type loctype = Location.Type.parse(aLocName);
        if (loctype == null) {
            throw new MapStructureException(this + " unknown coast: " + aLocName);
        }

        if (! loctype.isVisibleCoast()) {
            throw new MapStructureException(this + " not a coast: " + aLocName);
        }

        return addLocation(loctype);
    }


    /**
     * verify the completeness of the province
     */
    public void verifyCompleteness() throws MapStructureException {
        // index: has it been set?
        if ( index() == -1) {
            throw new MapStructureException(this + " index has not been set");
        }

        // multicoastal - make sure there are multiple locations
        if (isMultiCoast() && locations().size() < 3) {
            throw new MapStructureException(this + " is multicoast but doesn't have multiple coasts");
        }
    }



    /**
     * verify the connections of the province
     */
    public void verifyConnections() throws MapStructureException {
        Iterator i = locations().iterator();
        while (i.hasNext()) {
            Location loc = (Location) i.next();
            loc.verifyConnections();
        }
    }




    /**
     * verify the drawing of the province
     */
    public void verifyDrawing() throws DrawingException {
        super.verifyDrawing();

        Iterator i = locations().iterator();
        while (i.hasNext()) {
            Location loc = (Location) i.next();
            // Only visible coasts are checked here. The province's own outline and positions are
            // checked by super.
            if (loc.isVisibleCoast()) {
                loc.verifyDrawing(); //throws
            }
        }
    }





    //
    // CONNECTION METHODS
    //

    // get a list of provinces which this province is connected to
    public List connections() {
        assert mConnections != null : "connections not created yet";
        return Collections.unmodifiableList(mConnections);
    }

    // is this province connected to province X?
    public boolean isConnected(Province aProvince) {
        assert aProvince != null;
        assert mConnections != null : "connections not created yet";
        return mConnections.contains(aProvince);
    }

    // get the number of centers adjacent to this province
    public int nearbyCenterCount() {
        int count = 0;
        Province prov;

        // Each neighbour counts once even when several locations reach it, because
        // calculateConnections keeps no duplicates.
        Iterator i = connections().iterator();
        while (i.hasNext()) {
            prov = (Province) i.next();
            if (prov.isSupplyCenter()) {
                count++;
            }
        }

        return count;
    }

    // calculate the connected provinces from the location connections
    protected void calculateConnections() {
        // Runs once per province. Every location must already have connections, and none may point
        // back into this province.
        assert mConnections == null;

        mConnections = new ArrayList();

        Location thisloc;
        Location otherloc;
        Province other;

        Iterator i = locations().iterator();
        while (i.hasNext()) {
            thisloc = (Location) i.next();
            assert thisloc.connections().size() > 0; // locations _must_ have connections


            // scan through the location connections
            // create a list of provinces from the location list

            Iterator j = thisloc.connections().iterator();
            while (j.hasNext()) {
                otherloc = (Location) j.next();
                other = otherloc.province();

                assert other != this; // we shouldn't connect to our own province!

                // The contains check keeps each neighbour once, in first-seen order.
                if (! mConnections.contains(other)) {
                    mConnections.add(other);
                }

            }
        }

        assert mConnections.size() > 0;
    }





    //
    // DISTANCE CALCULATION METHODS
    //

    // get the distance matrix; must have been calculated already
    public ProvinceDistances distances() {
        assert mDistances != null : "distances not calculated yet";
        return mDistances;
    }

    // method combines the connections array with the distance array
    // to calculate distane from this province to all other provinces
    protected void calculateDistances(Map aMap) {
        assert aMap != null;
        assert mDistances == null;

        mDistances = new ProvinceDistances(aMap);

        mDistances.set(this, 0);

        // keep a list of unsearched locations
        // LinkedList is efficient for sequentially accessed items (using an iterator)
        //    and allows objects to be added and removed
        LinkedList unsearched = new LinkedList();
        unsearched.addLast(this);

        int prevdist;
        Province newprov;

        // implement a non-recursive breadth-first-search here
        while (unsearched.size() > 0) {

            // remove the first item from the list (and get the distance (it was set earlier)
            Province curprov = (Province) unsearched.removeFirst();

            // for each connected province, add to the unsearched list
            Iterator i = curprov.mConnections.iterator();
            while (i.hasNext()) {
                newprov = (Province) i.next();

                // calculateConnections asserts there are no self-links. This only matters with
                // assertions off.
                if (newprov == curprov) {
                    continue;
                }

                prevdist = mDistances.get(newprov);

                // 999 is treated as not yet reached. In breadth-first order the first visit gives
                // the shortest distance: neighbours get 1, their unreached neighbours 2, and so
                // on.
                if (prevdist == Distances.NOTCONNECTED) {
                    // set distance to 1 greater than previous
                    mDistances.set(newprov, mDistances.get(curprov)+1);

                    // add the province to the list to search for connections
                    unsearched.addLast(newprov);
                }
                else {
                    // already reached; the earlier distance can't be greater
                    assert prevdist <= mDistances.get(curprov)+1 : prevdist;
                }
            }

        } // while()
    }






    //
    // NESTED CLASSES
    //

    public static final class Type extends EnumeratedType {
        private Type(String aCode, String aDesc) {
            super(aCode, aDesc);
        }

        // parse a string to a type
        public static Type parse(String aInput) {
            assert aInput != null;
            assert aInput.length() > 0;

            // Input is trimmed and upper-cased, so " Water " parses. A single letter must match
            // exactly, while longer words need only the prefix. Unknown input gives null.
            String s = aInput.trim().toUpperCase();

            if (s.equals("W") || s.startsWith("WATER")) {
                return WATER;
            }

            if (s.equals("C") || s.startsWith("CANAL")) {
                return CANAL;
            }

            if (s.equals("S") || s.startsWith("SINGLE")) {
                return SINGLECOAST;
            }

            if (s.equals("M") || s.startsWith("MULTI")) {
                return MULTICOAST;
            }

            // Both the LAND and INLAND prefixes map to INLAND, whose code is L.
            if (s.equals("L") || s.startsWith("LAND") || s.startsWith("INLAND")) {
                return INLAND;
            }

            return null;
        }
    } // nested class Type

} // class Province
