/*
 * Turns each goal line into planners registered with an evaluator. parseLine checks the country,
 * splits the data into tokens, pulls out exactly one goal type and any target countries, then
 * calls the matching do...Goals method. Extraction removes each recognised token from the shared
 * list, so anything left afterwards is reported as unknown. Phase, position and map all come from
 * the evaluator.
 */
package dip.tactics.io;

import dip.eval.AttackPlanner;
import dip.eval.ColonizePlanner;
import dip.eval.DefencePlanner;
import dip.eval.Evaluator;
import dip.eval.PeacePlanner;
import dip.eval.Planner;
import dip.map.Country;
import dip.map.Map;
import dip.phase.Phase;
import dip.position.Position;
import dip.util.EnumeratedType;
import dip.util.io.ItemFormat;
import dip.util.io.ParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Reads "country: type targets" lines and adds one planner per target to the evaluator. The
 * country comes from the item part and must be the evaluator's own.
 */
public class GoalFormat extends ItemFormat {
	private final Evaluator mEvaluator;
	
	/**
	 * parseLine compares these by identity, so GoalType.parse must return these same objects.
	 */
	public static final GoalType ATTACK   = new GoalType("Attack");
	public static final GoalType DEFEND   = new GoalType("Defence");
	public static final GoalType PEACE    = new GoalType("Peace");
	public static final GoalType COLONIZE = new GoalType("Colonize");
	
	public GoalFormat(Evaluator evaluator) {
		super();
		assert(evaluator != null);
		mEvaluator = evaluator;
	}

	public Evaluator evaluator() {
		assert(mEvaluator != null);
		return mEvaluator;
	}
	
	
	public Phase phase() {
		return evaluator().phase();
	}
	
	public Position position() {
		return evaluator().position();
	}

	public Map map() {
		return evaluator().map();
	}
	
	
	@Override
	public void parseLine(String aItem, String aData)
			throws ParseException {
		assert(aItem != null);
		assert(aItem.length() > 0);
		assert(aData != null);
		assert(aData.length() > 0);
		
		Country ourCountry = map().getCountry( aItem );
		if ( ourCountry == null )
			throw new ParseException( "Unknown country: " + aItem );
		// The evaluator takes only goals of its own country, the situation's power.
		if ( ourCountry != evaluator().ourCountry() )
			throw new ParseException( "Goal for another power: " + aItem );
		
		/////////
		// get tokens
		List tokens = new ArrayList();
		{
			// Commas and spaces both separate tokens, so "Attack, France Germany" yields three
			// tokens, and runs of delimiters give no empty tokens.
			StringTokenizer t = new StringTokenizer( aData, ", ");
			while (t.hasMoreTokens()) {
				tokens.add( t.nextToken().trim() );
			}
		}
		
		// get goal type
		GoalType type = extractType(tokens);
		if ( type == null )
			throw new ParseException( "Unknown goal type: " + aData );
		// The first call already removed the first type token, so a second non-null result means
		// the line names two types, e.g. "attack defend".
		if ( extractType(tokens) != null ) // look for a second type token
			throw new ParseException( "Multiple goal types found: " + aData );
		
		// look for target countries - any other remaining token is an error
		List countries = extractCountries(tokens);
		
		// Our country comes from the item part, so naming it again as a target is rejected.
		if ( countries.contains(ourCountry) )
			throw new ParseException( "Can not target our country" );
		
		// Tokens still here matched neither a goal type nor a country name.
		if ( tokens.size() > 0 )
			throw new ParseException( "Unknown goals: " + tokens );
		
		// add our plans
		if ( type == ATTACK ) {
			doAttackGoals(ourCountry, countries);
			
		} else if ( type == DEFEND ) {
			doDefendGoals(ourCountry, countries);

		} else if ( type == PEACE ) {
			doPeaceGoals(ourCountry, countries);
			
		} else if ( type == COLONIZE ) {
			doColonizeGoals(ourCountry, countries);
		
		} else {
			// Unreachable while parse returns only the four constants above.
			assert(false) : type;
			throw new UnsupportedOperationException( "Unknown goal type: " + type );
		}
	}
	
	
	private void doAttackGoals(Country ourCountry, List countries) throws ParseException {
		assert(ourCountry != null);
		assert(countries != null);
		
		// An attack needs at least one target, and each listed target gets its own planner, e.g.
		// two targets add two plans.
		if ( countries.isEmpty() )
			throw new ParseException( "Attack planner requires a target" );
		
		Iterator i = countries.iterator();
		while ( i.hasNext() ) {
			Country target = (Country) i.next();
			
			Planner plan = new AttackPlanner( phase(), ourCountry, target );
			evaluator().addPlan( plan );
		}
	}
	
	
	private void doDefendGoals(Country ourCountry, List countries) throws ParseException {
		assert(ourCountry != null);
		assert(countries != null);
		
		if ( countries.isEmpty() )
			throw new ParseException( "Defence planner requires a target" );
		
		Iterator i = countries.iterator();
		while ( i.hasNext() ) {
			Country target = (Country) i.next();
			
			Planner plan = new DefencePlanner( phase(), ourCountry, target );
			evaluator().addPlan( plan );
		}
	}
	
	
	private void doPeaceGoals(Country ourCountry, List countries) throws ParseException {
		assert(ourCountry != null);
		assert(countries != null);
		
		if ( countries.isEmpty() )
			throw new ParseException( "Peace planner requires a target" );
		
		Iterator i = countries.iterator();
		while ( i.hasNext() ) {
			Country target = (Country) i.next();
			
			Planner plan = new PeacePlanner( phase(), ourCountry, target );
			evaluator().addPlan( plan );
		}
	}
	
	
	private void doColonizeGoals(Country ourCountry, List countries) throws ParseException {
		assert(ourCountry != null);
		assert(countries != null);
		
		// Colonizing takes no target, so each line adds one planner and any country token is an
		// error.
		if ( countries.size() > 0 )
			throw new ParseException( "No target allowed for colonization" );

		Planner plan = new ColonizePlanner( phase(), ourCountry );
		evaluator().addPlan( plan );
	}
	
	
	/**
	 * Returns the first token that parses as a goal type and removes it from the list, or returns
	 * null and leaves the list unchanged.
	 */
	protected GoalType extractType(List tokens) {
		assert(tokens != null);
		
		Iterator i = tokens.iterator();
		while ( i.hasNext() ) {
			String s = (String) i.next();
			
			GoalType type = GoalType.parse(s);
			if ( type != null ) {
				i.remove();
				return type;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Moves every token that names a country on the map into the returned list in token order;
	 * unmatched tokens stay behind for the caller's leftover check.
	 */
	protected List extractCountries(List tokens) {
		assert(tokens != null);
		
		List countries = new ArrayList();
		
		Iterator i = tokens.iterator();
		while ( i.hasNext() ) {
			String s = (String) i.next();
			Country country = map().getCountry( s );
			if ( country != null ) {
				countries.add(country);
				i.remove();
			}
		}
		
		return Collections.unmodifiableList( countries );
	}
	
	
	/**
	 * Goal kinds accepted on a line; every constant passes the same "?" as the first base argument
	 * and its display text as the second.
	 */
	private static class GoalType extends EnumeratedType {
		private GoalType(String desc) {
			super("?", desc);
		}
		
		public static GoalType parse(String input) {
			assert(input != null);
			assert(input.length() > 0);
			
			// Matching ignores case and surrounding spaces, and two spellings each map to DEFEND
			// and COLONIZE, e.g. "defence" gives DEFEND.
			String s = input.toUpperCase().trim();
			
			if ( s.equals("ATTACK") )
				return ATTACK;
			if ( s.equals("DEFEND") )
				return DEFEND;
			if ( s.equals("DEFENCE") ) // alternate spelling
				return DEFEND;
			if ( s.equals("PEACE") )
				return PEACE;
			if ( s.equals("COLONIZATION") )
				return COLONIZE;
			if ( s.equals("COLONIZE") )
				return COLONIZE;
		
			return null;
		}
	
	}
}
