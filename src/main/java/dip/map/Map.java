package dip.map;

import dip.map.gui.DrawingException;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * The Map class models the underlying structure of a Diplomacy Map.
 */
public class Map {
    /**
     * Instances are built in two phases. The add methods fill in countries and provinces, then
     * markComplete() checks the structure and derives locations, distances and land masses. After
     * that, adding a country, province or province name throws MapStructureException.
     */
    private final String mFilename;                 // the name (not extension) of the map
    private String mDisplayName;                            // display (common) name of the map
    private final List mCountries = new ArrayList();                                        // Country
    /**
     * Keys are trimmed, upper-case names (abbreviation, full and possessive), so lookups ignore
     * case and surrounding spaces. Because this is a TreeMap, dumpCountryNames() prints entries
     * sorted by key.
     */
    private final TreeMap mCountryNames = new TreeMap();                // String, Country
    private final List mProvinces = new ArrayList();                                        // Province
    private final List mSupplyCenters = new ArrayList();                            // Province
    /**
     * Keys are trimmed, upper-case abbreviations and full names, and several keys may map to the
     * same Province.
     */
    private final TreeMap mProvinceNames = new TreeMap();               // String, Province
    /**
     * Stays null until markComplete() runs buildLocations(). Once set, addProvince() asserts,
     * because a province added later would be missing from this list.
     */
    private List mLocations = null;                                                             // Location, set via buildLocations
    private List mLandMasses = null;                                                            // LandMass

    private boolean mIsComplete = false;
    private int mDrawStyle = DRAWSTYLE_NONE;

    public static final int DRAWSTYLE_NONE = 0;
    public static final int DRAWSTYLE_OUTLINE_NOVERIFY = 1;  // no verification
    public static final int DRAWSTYLE_OUTLINE = 2;
    private static final int DRAWSTYLE_MAX = 3;

    // set by getMapSize()
    private Dimension mMapSize = null;                              // lazy initialization

    /**
     * Creates a Map.
     *
     * @param aName The name of the map, by convention corresponds to the
     * filename of the .map file. Do NOT include filename extension.
     */
    public Map(final String aName) {
        assert aName != null;
        assert aName.length() > 0;

        mFilename = aName;
        mDisplayName = aName;
    }

    /**
     * Get the filename without extension of the map.
     */
    public String filename() {
        assert mFilename != null;
        assert mFilename.length() > 0;

        return mFilename;
    }

    /**
     * Get name name of the map for display.
     */
    public String displayName() {
        assert mDisplayName != null;
        assert mDisplayName.length() > 0;

        return mDisplayName;
    }

    /**
     * Set the display name of the map.
     *
     * @param aName eg, "Standard"
     */
    public void setDisplayName(final String aName) {
        assert aName != null;
        assert aName.length() > 0;

        mDisplayName = aName;
    }

    /**
     * Get all Country objects.
     *
     * @return an unmodifiable List of Country objects: in the order they
     * should be printed
     */
    public List countries() {
        return Collections.unmodifiableList(mCountries);
    }

    /**
     * Get a Country matching the name 'aName'.
     *
     * @param aName The name of the Country.
     * @return The Country object matching 'aName'.
     */
    public Country getCountry(final String aName) {
        assert aName != null;
        assert aName.length() > 0;

        // A null result means no country has this name.
        return (Country)mCountryNames.get(aName.trim().toUpperCase());
    }

    // BEGIN MAP BUILDER METHODS  //

    /**
     * Add a new Country.
     *
     * @param aCountry A Country.
     */
    public void addCountry(final Country aCountry) throws MapStructureException {
        if(isComplete()) {
            throw new MapStructureException(this + " has been marked complete");
        }

        assert aCountry != null;

        // The country must be in mCountries before its names are registered, because
        // addCountryName() rejects countries it does not know.
        if(mCountries.contains(aCountry)) {
            throw new MapStructureException(this + " country already exists: " + aCountry);
        }

        // The index always equals the country's position in mCountries, which is also print order.
        aCountry.setIndex(mCountries.size());
        mCountries.add(aCountry);

        addCountryName(aCountry, aCountry.abbrev());
        addCountryName(aCountry, aCountry.fullName());
        addCountryName(aCountry, aCountry.possessiveName());
    }

    /**
     * Add a name to the Country.
     *
     * @param aCountry A Country.
     * @param aName The new name.
     */
    public void addCountryName(Country aCountry, String aName) throws MapStructureException {
        assert aCountry != null;

        if(!mCountries.contains(aCountry)) {
            throw new MapStructureException(this + " unknown country: " + aCountry);
        }

        assert aName != null;
        assert aName.length() > 0;

        String key = aName.trim().toUpperCase();

        // A name that is already registered to any country is rejected, even when it differs only
        // in case or surrounding spaces.
        if(mCountryNames.get(key) != null) {
            throw new MapStructureException(this + " country name already exists: " + aName);
        }

        mCountryNames.put(key, aCountry);
    }


    /**
     * Get all provinces.
     *
     * @return An <b>unmodifiable</b> List of all of the Provinces on Map, in
     * the order they should be printed.
     */
    public List provinces() {
        return Collections.unmodifiableList(mProvinces);
    }

    /**
     * Get all provinces that are Supply Centers.
     *
     * @return A List of all of the Supply Centers (Province objects) on Map, in
     * the order they should be printed.
     */
    public List supplyCenters() {
        return Collections.unmodifiableList(mSupplyCenters);
    }

    /**
     * Get the total number of supply centers on the map.
     *
     * @return The number of Supply Centers on the map.
     */
    public int supplyCenterCount() {
        return mSupplyCenters.size();
    }

    /**
     * Get the number of supply centers needed to win the game.
     *
     * @return The number of Supply Centers needed to win on the Map.
     */
    public int winningCenterCount() {
        // The majority is one more than half the centers. For example, 34 centers need 18 to win.
        // With an odd count, integer division still gives a strict majority (35 gives 18), but the
        // assertion flags it.
        assert (supplyCenterCount() % 2 == 0) : "odd# SCs";

        return (supplyCenterCount() / 2) + 1;
    }

    /**
     * Get an individual province.
     *
     * @param aName The name of the Province to return.
     * @return The Province object of the given name, or null if the province
     * was not found.
     */
    public Province getProvince(String aName) {
        assert aName != null;
        assert aName.length() > 0;

        return (Province)mProvinceNames.get(aName.trim().toUpperCase());
    }


    /**
     * Add a Province. Adds a new Supply Center if the Province is a supply center.
     *
     * @param aProvince The new Province.
     */
    public void addProvince(Province aProvince) throws MapStructureException {
        if(isComplete()) {
            throw new MapStructureException(this + " has been marked complete");
        }

        // Provinces must all be added before locations and land masses are derived from them.
        assert (mLocations == null);
        assert (mLandMasses == null);

        assert aProvince != null;

        if(mProvinces.contains(aProvince)) {
            throw new MapStructureException(this + " province already exists: " + aProvince);
        }

        // The index equals the province's position in mProvinces. Supply centers keep the same
        // relative order in mSupplyCenters.
        aProvince.setIndex(mProvinces.size());
        mProvinces.add(aProvince);

        if(aProvince.isSupplyCenter()) {
            mSupplyCenters.add(aProvince);
        }

        addProvinceName(aProvince, aProvince.abbrev());
        addProvinceName(aProvince, aProvince.name());
    }

    /**
     * Add a name to a Province object.
     *
     * @param aProvince A Province.
     * @param aName The new name of 'aProvince'.
     */
    public void addProvinceName(Province aProvince, String aName) throws MapStructureException {
        if(isComplete()) {
            throw new MapStructureException(this + " has been marked complete");
        }

        assert aProvince != null;

        if(!mProvinces.contains(aProvince)) {
            throw new MapStructureException(this + " unknown province: " + aProvince);
        }

        assert aName != null;
        assert aName.length() > 0;

        // Names are normalised the same way getProvince() normalises lookups.
        aName = aName.trim().toUpperCase();

        if(mProvinceNames.get(aName) != null) {
            throw new MapStructureException(this + " province name already exists: " + aProvince);
        }

        mProvinceNames.put(aName, aProvince);
    }


    // BEGIN METHODS CALLED BY Order, OrderFactory and Turn, but not part of API //

    /**
     * Get a Location.
     *
     * @param aProvLoc The name of the province, eg, "PAR" or "BUL/SC"
     * @param aDefaultType The default LocationType. If only a Province is
     * specified, this parameter will determine the default location to return
     * in that province. Specifying a coast will override this parameter.
     * @return The Location object, or null if the given Location could not be found.
     */
    public Location getLocation(String aProvLoc, Location.Type aDefaultType) {
        assert aDefaultType != null;
        return doGetLocation(aProvLoc, aDefaultType);
    }

    /**
     * Get a Location.
     *
     * @param aProvLoc The name of the province, e.g., "PAR" or "BUL/SC".
     * @param aUnitType The UnitType. If only a province is provided, this is
     * used to determine the 'default' location. Specifying a coast
     * will override this parameter.
     */
    public Location getLocation(String aProvLoc, Unit.Type aUnitType) {
        assert aUnitType != null;
        return doGetLocation(aProvLoc, aUnitType.defaultLocation());
    }

    /**
     * Get a Location.
     *
     * Will attempt to find a Location. If not found, will return null. Use only where
     * a default Unit or Location type is not available.
     *
     * @param aProvLoc The name of the province (e.g., PAR) or location
     * (e.g., BUL/SC)
     */
    public Location getLocation(String aProvLoc) {
        return doGetLocation(aProvLoc, null);
    }

    /**
     * Resolves either a bare province name or "province/coast". A null default type skips the
     * bare-name step, so a single token like "PAR" then returns null.
     */
    private Location doGetLocation(String aProvLoc, Location.Type aDefaultType) {
        assert aProvLoc != null;
        assert aProvLoc.length() > 0;

        // check if we get a hit on just a province name (e.g., "PAR", not PAR/COAST")
        if(aDefaultType != null) {
            Province prov = getProvince(aProvLoc);
            if(prov != null) {
                return prov.getLocation(aDefaultType);
            }
            // fall through
        }

        // we have more than province name. Could be a province and location block, or slash, etc.
        StringTokenizer st = new StringTokenizer(aProvLoc, "/-(");
        if(st.countTokens() != 2) {
            // no such location
            return null;
        }

        // An unknown province gives null rather than an exception.
        Province prov = getProvince(st.nextToken());
        if(prov == null) {
            return null;
        }

        return prov.getLocation(st.nextToken());
    }


    // BEGIN MapBuilder METHODS //

    /**
     * Verify that the map has countries and provinces, and that each is complete.
     */
    private void verifyCompleteness() throws MapStructureException {
        if(countries().isEmpty()) {
            throw new MapStructureException(this + " has no countries");
        }

        if(provinces().isEmpty()) {
            throw new MapStructureException(this + " has no provinces");
        }

        Iterator iter = countries().iterator();
        while(iter.hasNext()) {
            Country c = (Country)iter.next();
            c.verifyCompleteness();
        }

        iter = provinces().iterator();
        while(iter.hasNext()) {
            Province p = (Province)iter.next();
            p.verifyCompleteness();
        }
    }

    /**
     * Verify that all connections exist.
     */
    private void verifyConnections() throws MapStructureException {
        Iterator iter = provinces().iterator();
        while(iter.hasNext()) {
            Province p = (Province)iter.next();
            p.verifyConnections();
        }
    }

    /**
     * Verify the drawing data of all provinces, unless the draw style
     * does not require verification.
     */
    protected void verifyDrawing() throws DrawingException {
        if(drawStyle() == DRAWSTYLE_NONE) {
            return;
        }

        if(drawStyle() == DRAWSTYLE_OUTLINE_NOVERIFY) {
            return;
        }

        Iterator iter = provinces().iterator();
        while(iter.hasNext()) {
            Province p = (Province)iter.next();
            p.verifyDrawing();
        }
    }

    /**
     * Get all locations on the Map.
     *
     * @return An unmodifiable List of Location objects on the Map.
     * Locations must have been built first.
     */
    public List locations() {
        assert mLocations != null : "locations not created yet";
        return Collections.unmodifiableList(mLocations);
    }

    /*
     * Build all locations on Province objects.
     */
    protected void buildLocations() {
        // already built?
        if(mLocations != null) {
            return;
        }

        mLocations = new ArrayList();

        Iterator pIter = provinces().iterator();
        while(pIter.hasNext()) {
            Province p = (Province)pIter.next();
            Iterator lIter = p.locations().iterator();

            while(lIter.hasNext()) {
                Location l = (Location)lIter.next();
                l.setIndex(mLocations.size());
                mLocations.add(l);
            }
        }
    }

    /*
     * Assumes locations already built.
     */
    protected void buildDistances() {
        assert (mLocations != null);

        //
        // build the basic distances first to Location objects
        //
        Iterator lIter = locations().iterator();
        while(lIter.hasNext()) {
            Location l = (Location)lIter.next();
            l.calculateDistances(this);
        }

        //
        // calculate some province-specific information
        //
        Iterator pIter = provinces().iterator();
        while(pIter.hasNext()) {
            Province p = (Province)pIter.next();
            p.calculateConnections();
        }

        // second pass: province distances are calculated after all connections exist
        pIter = provinces().iterator();
        while(pIter.hasNext()) {
            Province p = (Province)pIter.next();
            p.calculateDistances(this);
        }
    }

    /**
     * Get all LandMasses in the map.
     *
     * @return a List of all the LandMasses on the Map
     */
    public List landMasses() {
        assert mLandMasses != null : "land masses not created yet";
        return Collections.unmodifiableList(mLandMasses);
    }

    /**
     * Build LandMasses for all Locations.
     * Assumes Locations have already been built.
     * LandMasses are named "unnamed".
     */
    protected void buildLandMasses() throws MapStructureException {
        assert (mLandMasses == null);

        mLandMasses = new ArrayList();

        Iterator iter = locations().iterator();
        while(iter.hasNext()) {
            Location loc = (Location)iter.next();
            if(loc.landMass() != null) {
                continue;
            }
            LandMass lm = new LandMass("unnamed", loc.unitType());
            mLandMasses.add(lm);
            buildLandMass(lm, loc);

            assert (loc.landMass() == lm);  // verify it was set correctly
        }
    }

    /**
     * Build a single LandMass from all Locations reachable from the start Location.
     */
    private void buildLandMass(final LandMass aLandMass, final Location aStartLocation)
        throws MapStructureException {

        assert aLandMass != null;
        assert aStartLocation != null;

        // The start location's own distance must be below 999 so that it ends up in the land mass,
        // which the caller's assertion checks.
        LocationDistances dist = aStartLocation.distances();
        Iterator iter = locations().iterator();
        while(iter.hasNext()) {
            Location loc = (Location)iter.next();
            // distances of 999 or more mean unreachable
            if(dist.get(loc) < Distances.NOTCONNECTED) {
                loc.setLandMass(aLandMass);
                aLandMass.addLocation(loc);
            }
        }
    }

    // END MAPBUILDER METHODS //


    /**
     * Is this Map marked as complete?
     *
     * @return true if the Map has been marked as complete, false otherwise
     */
    public boolean isComplete() {
        return mIsComplete;
    }

    /**
     * Marks the Map as complete (i.e., ready for game play)
     * This method runs a series of consistency checks on the Map,
     * building connections.
     *
     * @throws MapStructureException if map verification fails
     * @throws MapException if map cannot be built for any other reason
     */
    public void markComplete() throws MapException {
        // A second call does nothing, so the map is never rebuilt.
        if(isComplete()) {
            return;
        }

        // verify structure of Map object
        verifyCompleteness();
        verifyConnections();

        // verify drawing
        try {
            verifyDrawing();
        }
        catch(dip.map.gui.DrawingException e) {
            // DrawingException is wrapped so callers need to handle only MapException.
            throw new MapException(e);
        }

        // must be before buildDistances()
        buildLocations();
        buildDistances();
        buildLandMasses();

        // build routes between CONVOY-able Locations
        new ConvoyRouteBuilder(this).build();

        // mark complete
        mIsComplete = true;
    }

    /**
     * Get the current drawing style.
     */
    public int drawStyle() {
        // Valid styles are 0 to 2. setDrawStyle() rejects anything else.
        assert (mDrawStyle >= 0) && (mDrawStyle < DRAWSTYLE_MAX) : mDrawStyle;
        return mDrawStyle;
    }

    /**
     * Set the current drawing style. By default, this is set to DRAWSTYLE_NONE.
     *
     * @param aDrawStyle DRAWSTYLE_NONE, DRAWSTYLE_OUTLINE_NOVERIFY, DRAWSTYLE_OUTLINE
     */
    public void setDrawStyle(final int aDrawStyle) {
        if((aDrawStyle < DRAWSTYLE_NONE) || (aDrawStyle >= DRAWSTYLE_MAX)) {
            throw new IllegalArgumentException("drawing style must be between "
                    + DRAWSTYLE_NONE + " and " + (DRAWSTYLE_MAX - 1));
        }

        mDrawStyle = aDrawStyle;
    }

    /**
     * Can this Map can currently be drawn?
     * Returns true if draw style is anything BUT DRAWSTYLE_NONE.
     */
    public boolean canDraw() {
        return (mDrawStyle != DRAWSTYLE_NONE);
    }

    /**
     * Return the size of the Map on screen.
     * @return The size of the map (Dimension) on screen.
     */
    public synchronized Dimension getMapSize() {
        assert isComplete();
        assert drawStyle() > DRAWSTYLE_NONE : mDrawStyle;

        if(mMapSize != null) {
            return mMapSize;
        }

        // The size is the furthest right and bottom edge over all province bounds, measured from
        // the origin. For example, bounds x=10, width=40 give width 50. Provinces with null bounds
        // are ignored.
        mMapSize = new Dimension(0,0);

        Iterator pIter = provinces().iterator();
        while(pIter.hasNext()) {
            Province p = (Province)pIter.next();
            Rectangle pBounds = p.bounds();

            if(pBounds != null) {
                mMapSize.width = Math.max(mMapSize.width, pBounds.x + pBounds.width);
                mMapSize.height = Math.max(mMapSize.height, pBounds.y + pBounds.height);
            }
        }

        assert mMapSize.width > 0;
        assert mMapSize.height > 0;

        return mMapSize;
    }

    /**
     * Provides a description of the Map, suitable for GUI display.
     *
     * @return A String in the form of: "Standard map (7 countries, 10 provinces, 5 SC)"
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(displayName());
        sb.append(" map (");
        sb.append(countries().size());
        sb.append(" countries, ");
        sb.append(provinces().size());
        sb.append(" provinces, ");
        sb.append(supplyCenterCount());
        sb.append(" SC)");

        return sb.toString();
    }

    /**
     * Dumps all Countries to output stream.
     */
    public void dumpCountries(final PrintStream aStream) {
        assert aStream != null;

        Iterator iter = countries().iterator();
        while(iter.hasNext()) {
            aStream.println(iter.next());
        }
    }

    /**
     * Dumps all Country names to output stream.
     */
    public void dumpCountryNames(final PrintStream aStream) {
        assert aStream != null;

        // Prints in sorted key order, with one line per name, so a country appears once for each
        // of its names.
        Iterator iter = mCountryNames.entrySet().iterator();
        while(iter.hasNext()) {
            java.util.Map.Entry e = (java.util.Map.Entry)iter.next();
            aStream.println(e.getKey() + " = " + e.getValue());
        }
    }

    /**
     * Dumps all Provinces to output stream, in the order of their Index.
     */
    public void dumpProvinces(final PrintStream aStream) {
        assert aStream != null;

        Iterator iter = this.provinces().iterator();
        while(iter.hasNext()) {
            aStream.println(iter.next());
        }
    }

    /**
     * Dumps all Province Names to output stream.
     */
    public void dumpProvinceNames(final PrintStream aStream) {
        assert aStream != null;

        Iterator iter = mProvinceNames.entrySet().iterator();
        while(iter.hasNext()) {
            java.util.Map.Entry e = (java.util.Map.Entry)iter.next();
            aStream.println(e.getKey() + " = " + e.getValue());
        }
    }

    /**
     * Dumps all LandMasses to stream, in the order of their index.
     */
    public void dumpLandMasses(final PrintStream aStream) {
        assert aStream != null;

        Iterator iter = landMasses().iterator();
        while(iter.hasNext()) {
            aStream.println(iter.next());
        }
    }
}
