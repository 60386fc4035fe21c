/*
 * Gathers transitions under a name, with one reference transition held apart; ref is not added to
 * the list, which is returned directly.
 */
package seldarex.model;

import java.util.Vector;

public class TransitionGroup {
	private Vector<Transition> transitions;
	private String name;
	// used to identify the group
	private Transition ref;
	
	public TransitionGroup(String n, Transition r) {
		name = n;
		ref = r;
		transitions = new Vector<Transition>();
	}
	
	public void addTransition(Transition t) {
		transitions.add(t);
	}

	public Transition getRef() {
		return ref;
	}

	public Vector<Transition> getTransitions() {
		return transitions;
	}

	
}
