package dip.position.gui;

import dip.map.Country;
import dip.map.Map;
import dip.map.Province;
import dip.map.Unit;
import dip.position.DislodgedUnit;
import dip.position.Position;

import javax.swing.table.AbstractTableModel;

/**
 * Represents the contents of a Position object within a <code>JTable</code>.
 */
public class PositionModel extends AbstractTableModel
{
	/**
	 * The Map is fixed, so the row count (the number of provinces) stays constant, and row i is
	 * the i-th province.
	 */
	private final Map mMap;
	private Position mPosition;


	/**
	 * Constructs a model that displays all key elements of a Position.
	 * Model is guaranteed to have a stable, invariant size over the
	 * lifetime of the object. I.e., as long as the Map used to
	 * construct this object doesn't change.
	 *
	 * @param aMap  The Map that drives this model.
	 */
	public PositionModel(Map aMap)
	{
		assert(aMap != null);
		mMap = aMap;
	}


// ** BEAN ACCESSOR **** //


	/**
	 * Gets the Map that drives this model.
	 */
	protected Map map()
	{
		assert(mMap != null);
		return mMap;
	}


	/**
	 * Gets the Position object driving this model.
	 */
	protected Position position()
	{
		return mPosition;
	}


	/**
	 * Sets the Position object driving this model.
	 * Fires <code>fireTableDataChanged()</code>.
	 *
	 * @param aNewPosition  The new Position driving this model.
	 * @exception AssertionError if aNewPosition is not null but
	 *    aNewPosition.isComplete() is false or if the Map of the new Position
	 *    is not consistent with the provided Map.
	 */
	public void setPosition(Position aNewPosition)
	{
		if(aNewPosition != null)
		{
			assert(aNewPosition.isComplete());
			// Checked only with assertions enabled.
			assert(aNewPosition.map() == map());
		}

		mPosition = aNewPosition;
		// Row count is unchanged, but every owner and unit cell may differ, so the whole table is
		// refreshed.
		fireTableDataChanged();
	}


// ***************** TABLE MODEL *************** //


	/**
	 * Gets the number of data columns in the table model.
	 * This call is safe when the position hasn't yet been specified.
	 * This is guaranteed to always return a constant value.
	 * Presently, three columns are provided:
	 * Province name, owner, and unit designation.
	 */
	public int getColumnCount()
	{
		// Must stay in step with the cases 0..2 in getColumnName() and getValueAt().
		return 3;
	}


	/**
	 * Gets the number of data rows in this data model.
	 * This includes provinces that have no units or owner.
	 * <p>
	 * This call is safe when the position hasn't yet been specified.
	 * This is guaranteed to always return a constant value.
	 */
	public int getRowCount()
	{
		return map().provinces().size();
	}

 
	/**
	 * Gets the name of one of the three data columns in the model.
	 * This call is safe when the position hasn't yet been specified.
	 */
	public String getColumnName(int col)
	{
		switch(col)
		{
			case 0:
				return "Province";
			case 1:
				return "Owner";
			case 2:
				return "Unit";
			default:
				// With assertions disabled, an out-of-range column falls through and returns null.
				assert(false) : col;
		}

		return null;
	}


	/**
	 * Gets the data at [row, col]. Value may be one of the following:
	 * <ul>
	 * <li>Province name</li>
	 * <li>Owner of the province
	 * <li>Unit type and location 
	 * </ul>
	 * <p>
	 * This call is safe when the position hasn't yet been specified.
	 * Owner and unit are null in this case.
	 */
	public Object getValueAt(int row, int col)
	{
		Province prov = (Province) map().provinces().get(row);
		assert(prov != null) : row;

		switch(col)
		{
			case 0:
				return prov.name();
			case 1:
				return getProvScDisplay(prov);
			case 2:
				return getProvUnitDisplay(prov);
			default:
				assert(false) : col;
		}

		return null;
	}


// ************************ INTERNAL ***************************** //


	/**
	 * Returns
	 * <ul>
	 *   <li>null if the position is not defined,
	 *   <li>the string " - " if it is not a supply center,
	 *   <li>the owner of a province, if it is a supply center, or
	 *   <li>the string "(unowned)" if the supply center has no owner.
	 * </ul>
	 * <p>
	 * This call is safe when the position hasn't yet been specified.
	 */
	private String getProvScDisplay(Province aProvince)
	{
		assert(aProvince != null);

		if(position() == null)
		{
			return null;
		}


		// Provinces that are not supply centers show " - " whatever their owner in the Position.
		if(!aProvince.isSupplyCenter())
		{
			return " - ";
		}

		Country owner = position().getOwner(aProvince);
		if(owner != null)
		{
			return owner.fullName();
		}

		// A supply center whose owner is null.
		return "(unowned)";
	}


	/**
	 * Returns the unit(s) in the given province. This will be,
	 * at most,&nbsp;two units (one standard unit and one dislodged unit).
	 * <p>
	 * The returned string will describe both the unit owner, the type of
	 * unit, and any coasts. For example,
	 * <ul>
	 * <li>English Fleet (North Coast)
	 * <li>French Army
	 * <li>Italian Army and dislodged French Fleet
	 * </ul>
	 * <p>
	 * This call is safe when the position hasn't yet been specified.
	 *
	 * @param aProvince  The province to obtain unit display data for
	 * @return An appropriately formatted string. Will be null if
	 *    no position is set or no unit occupies the province.
	 */
	private String getProvUnitDisplay(Province aProvince)
	{
		assert(aProvince != null);

		if(position() == null)
		{
			return null;
		}

		Unit unit = position().getUnit(aProvince);
		// A dislodged unit is listed only alongside a regular unit; with no regular unit the cell
		// is null.
		if(unit == null)
		{
			return null;
		}

		StringBuffer s = new StringBuffer();
		buildUnitDesc(s, unit);

		// check for dislodged
		DislodgedUnit dislodged = position().getDislodgedUnit(aProvince);
		if(dislodged != null)
		{
			s.append(" and ");
			// mustDisband() picks the wording, e.g. "Italian Army and destroyed French Fleet".
			s.append( dislodged.mustDisband() ? "destroyed " : "dislodged ");
			buildUnitDesc(s, dislodged);
		}

		return s.toString();
	}


	/**
	 * Constructs a human description of a unit.
	 * The returned value is like
	 * <ul>
	 *   <li>English Fleet (North Coast)
	 *   <li>French Army
	 * </ul>
	 *
	 * @param s  The StringBuffer to append to.
	 * @param aUnit  The Unit to create a display for.
	 */
	private void buildUnitDesc(StringBuffer s, Unit aUnit)
	{
		assert(s != null);
		assert(aUnit != null);

		s.append(aUnit.country().possessiveName());
		s.append(' ');
		s.append(aUnit.type().desc());

		// The coast is added only for visible coasts, giving "English Fleet (North Coast)" but
		// plain "French Army".
		if(aUnit.location().isVisibleCoast())
		{
			s.append(" (");
			s.append(aUnit.location().type().desc());
			s.append(")");
		}
	}

}
