/*
 * Maps each configuration to its list of transitions and marks itself changed when the maps are
 * altered. Weights come from an attached DBStats: a transition's weight is the process share of
 * its own id plus the shares of its symmetric partners, and a configuration's weight is the sum
 * over its transitions.
 */
package seldarex.model;

import common.Pair;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

/**
 * Represents a kMC process database.
 */
public class Database extends Observable {
    private final Hashtable<IConf,List<Transition>> procs;

    public static final int TYPE_64 = 0;
    public static final int TYPE_210 = 1;

    private final int type;
    /**
     * Stays null until setStats is called, and both weight methods read it.
     */
    private DBStats stats;

    public Database(int type) {
        this.type = type;
        this.procs = new Hashtable<IConf,List<Transition>>();
        this.stats = null;
    }

    public void setStats( DBStats s ) {
        stats = s;
    }

    /**
     * conf must already be a key, because its list is iterated directly.
     */
    public double getWtConf( IConf conf )
    {
        double ret = 0;

        List<Transition> l = procs.get( conf );
        for( Transition t : l ) {
            ret += getWtTrans( t );
        }

        return ret;
    }

    /**
     * Adds the stats share of the transition's own id, then the share of each symmetric partner's
     * id.
     */
    public double getWtTrans( Transition t )
    {
        double ret = 0;

        ret += stats.getProcWt( t.getID() );
        for( Pair<IConf,Transition> pt : t.getSyms() ) {
            ret += stats.getProcWt( pt.b.getID() );
        }

        return ret;
    }

    /**
     * Replaces any list already stored for conf.
     */
    public void addProcs( IConf conf, List<Transition> newProcs )
    {
        procs.put( conf, newProcs );
        setChanged();
    }

    /**
     * Creates the list on first use. Unlike addProcs, it does not mark the database changed.
     */
    public void addProc( IConf conf, Transition proc )
    {
        List<Transition> c = procs.get( conf );
        if( c == null ) {
            c = new LinkedList<Transition>();
            procs.put( conf, c );
        }
        c.add( proc );
    }
    
    /**
     * c must already be a key. Marks the database changed only when t was actually in the list.
     */
    public void removeProc( IConf c, Transition t )
    {
        if( procs.get( c ).remove( t ) )
        {
            setChanged();
        }
    }

    public Hashtable<IConf,List<Transition>> getProcs() {
        return procs;
    }

    public int getType() {
        return type;
    }
}
