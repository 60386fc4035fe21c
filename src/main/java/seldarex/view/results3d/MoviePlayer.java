/*
 * Steps through a results movie as a Swing timer that fires every 300 ms with no initial delay,
 * advancing one frame per tick. It observes the model, so a results change resets the frame range.
 * The frame runs from 0 to m_total, and any move outside that range stops playback and rewinds to
 * 0.
 */
package seldarex.view.results3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Timer;

import seldarex.model.Event;
import seldarex.model.Model;
import seldarex.model.Movie;

public class MoviePlayer extends Timer implements ActionListener, Observer
{
	
	private final MoviePanels m_panels;
	private final MovieActions m_actions;
	private int m_frame;
	private int m_total;
	
	public MoviePlayer( MoviePanels panels, MovieActions actions )
	{
		super( 300, null );
		setInitialDelay( 0 );
		addActionListener( this );
		
		m_panels			= panels;
		m_actions			= actions;
		
		Model.getModel().addObserver( this );
		update( Model.getModel(), Event.RESULTS_CHANGE );
	}

	public MoviePanels getPanels()
	{
		return m_panels;
	}
	
	public synchronized int getFrame()
	{
		return m_frame;
	}
	
	public int getTotal()
	{
		return m_total;
	}
	
	public synchronized void setFrame( int frame )
	{
		// For example, with 10 frames m_total is 9, so stepping past 9 asks for frame 10, which
		// stops playback and rewinds. The setFrame(0) inside stop is in range, so it does not
		// recurse again.
		if( frame <= m_total &&
			frame >= 0 )
		{
			m_frame				= frame;
		}
		else
		{
			stop();
		}
		m_panels.refresh();
	}
	
	public void step()
	{
		setFrame( m_frame + 1 );
		m_actions.updateEnabled();
	}
	
	public void play()
	{
		super.start();
		m_actions.updateEnabled();
	}
	
	public void pause()
	{
		super.stop();
		m_actions.updateEnabled();
	}
	
	@Override
	public void stop()
	{
		setFrame( 0 );
		super.stop();
		m_actions.updateEnabled();
	}
	
	public void back()
	{
		// The field is decremented before the range check, so from frame 0 it briefly holds -1
		// until stop rewinds it.
		setFrame( --m_frame );
		m_actions.updateEnabled();
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		step();
	}
	
	@Override
	public void update( Observable o, Object arg )
	{
		if( arg != Event.RESULTS_CHANGE )
			return;
		
		Model model			= (Model)o;
		if( model.getResults() == null )
			return;
		
		Movie movie			= model.getResults().getMovie();
		if( movie == null )
		{
			m_frame			= 0;
			m_total			= 0;
		}
		else if( movie.getNumFrames() != m_total )
		{
			m_total			= movie.getNumFrames() - 1;
			if( m_frame >= m_total )
				m_frame			= 0;
		}
		
		m_panels.refresh();
	}
	
}
