/*
 * Describes one transition by an id, a threshold reported as its energy change, a readable name,
 * the index moves it makes, and a list of IConf and Transition pairs. The vectors are returned
 * directly, so callers change them in place.
 */
package seldarex.model;

import common.Pair;

import java.util.Vector;

public class Transition {
	private final double threshold;
	private Vector<IndexPair> movements;
	private final int id;
	private String name;
	
	private Vector<Pair<IConf,Transition>> syms;
	/**
	 * Zero threshold and id 0; this single instance and its vectors are shared by every user.
	 */
	public static final Transition EMPTY = new Transition(0.0, 0);

	public Transition(double thresh, int _id) {
		id = _id;
		threshold = thresh;
		movements = new Vector<IndexPair>();
		name = "";
		syms = new Vector<Pair<IConf,Transition>>();
	}

	public int getID() {
		return id;
	}

	public Vector<Pair<IConf,Transition>> getSyms() { return syms; }

	// tag with a human readable name
	public void setName(String n) {
		name = n;
	}

	public String getName() {
		return name;
	}

	/**
	 * Moves are kept in the order added, and duplicates are kept.
	 */
	public void addMovement(int origin, int dest) {
		movements.add(new IndexPair(origin, dest));
	}

	// the stored threshold is reported as delta E
	public double getDeltaE() {
		return threshold;
	}

	public Vector<IndexPair> getMovements() {
		return movements;
	}

	public static class IndexPair {
		public final int origin;
		public final int dest;

		public IndexPair(int o, int d) {
			origin = o;
			dest = d;
		}
	}

}
