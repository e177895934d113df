/*
 * Stores one distance per province of a map. Storage is delegated to the Distances base, which is
 * sized by the map's province count, and each slot is addressed by the province's index(). The
 * dump methods walk the slots by position and look up the province at the same position in
 * map().provinces(), so they assume a province's index equals its position in that list.
 */
package dip.map;

import java.io.PrintStream;

public class ProvinceDistances extends Distances {
    private final Map mMap;

    // an efficient Nx1 array:
    // use province.index() to get index from province

    public ProvinceDistances(Map aMap) {
        super( aMap.provinces().size() );

        mMap = aMap;
    }


    public Map map() {
        assert mMap != null;
        return mMap;
    }


    public int get(Province aProvince) {
        assert aProvince != null;
        return super.get( aProvince.index() );
    }

    public void set(Province aProvince, int aDistance) {
        assert aProvince != null;
        assert aDistance >= 0 : aDistance;

        // Province.index() asserts that the index was set, so a province must be indexed before
        // any distance is stored for it.
        super.set( aProvince.index(), aDistance);
    }

    public void useMin(Province aProvince, int aDistance) {
        assert aProvince != null;

        super.useMin(aProvince.index(), aDistance);
    }


    public void dumpAll(PrintStream out) {
        assert out != null;

        Province prov;

        // The output order follows the slot order, and the values are printed as stored, with no
        // translation of unreached entries.
        for (int i=0; i<size(); i++) {
            prov = (Province) map().provinces().get(i);
            out.println(prov.name() + " = " + super.get(i));
        }

    }


    public void dumpCenters(PrintStream out) {
        assert out != null;

        Province prov;

        for (int i=0; i<size(); i++) {
            prov = (Province) map().provinces().get(i);

            if (prov.isSupplyCenter()) {
                out.println(prov.name() + " = " + super.get(i));
            }
        }
    }




}
