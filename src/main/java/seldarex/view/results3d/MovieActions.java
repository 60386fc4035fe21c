/*
 * Builds the six Swing actions that drive a MoviePlayer: five transport actions with icons, and
 * one that saves the 3D view to an image file. The player must be attached with setPlayer before
 * any action fires or updateEnabled runs, because they all call straight into it. The player calls
 * updateEnabled after each transport change. Stop and pause are enabled only while the player is
 * running, and the others only while it is not.
 */
package seldarex.view.results3d;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import seldarex.model.Model;

public class MovieActions
{
	
	public final Action STEP;
	public final Action BACK;
	public final Action PLAY;
	public final Action STOP;
	public final Action PAUSE;
	public final Action SNAP;
	
	/**
	 * This stays null until setPlayer assigns it.
	 */
	private MoviePlayer m_player;
	
	public MovieActions()
	{
		STEP = new StepAction();
		BACK = new BackAction();
		PLAY = new PlayAction();
		STOP = new StopAction();
		PAUSE = new PauseAction();
		SNAP = new SnapShot();
	}
	
	public void setPlayer( MoviePlayer player )
	{
		m_player	= player;
		updateEnabled();
	}

	public void updateEnabled()
	{
		STOP.setEnabled( m_player.isRunning() );
		PAUSE.setEnabled( m_player.isRunning() );
		PLAY.setEnabled( !m_player.isRunning() );
		STEP.setEnabled( !m_player.isRunning() );
		// Stepping back is also disabled at frame 0, so the button cannot ask for a frame before
		// the first one.
		BACK.setEnabled( !m_player.isRunning() && ( m_player.getFrame() > 0 ) );
	}
	
	@SuppressWarnings("serial")
	private class PauseAction extends AbstractAction
	{
		
		public PauseAction()
		{
			// getClass() resolves to this inner class, which is in the same package, so the icon
			// path is looked up relative to this package's directory.
			putValue( SMALL_ICON, new ImageIcon( getClass().getResource( "icons/pause16.gif" ) ) );
			putValue( LONG_DESCRIPTION, "Pause" );
			putValue( SHORT_DESCRIPTION, "Pause" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			m_player.pause();
		}
		
	}
	
	@SuppressWarnings("serial")
	private class StopAction extends AbstractAction
	{
		
		public StopAction()
		{
			putValue( SMALL_ICON, new ImageIcon( getClass().getResource( "icons/stop16.gif" ) ) );
			putValue( LONG_DESCRIPTION, "Stop" );
			putValue( SHORT_DESCRIPTION, "Stop" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			m_player.stop();
		}
		
	}

	@SuppressWarnings("serial")
	private class PlayAction extends AbstractAction
	{

		public PlayAction()
		{
			putValue( SMALL_ICON, new ImageIcon( getClass().getResource( "icons/play16.gif" ) ) );
			putValue( LONG_DESCRIPTION, "Play" );
			putValue( SHORT_DESCRIPTION, "Play" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			m_player.play();
		}
		
	}

	@SuppressWarnings("serial")
	private class BackAction extends AbstractAction
	{

		public BackAction()
		{
			putValue( SMALL_ICON, new ImageIcon( getClass().getResource( "icons/stepback16.gif" ) ) );
			putValue( LONG_DESCRIPTION, "Step Back" );
			putValue( SHORT_DESCRIPTION, "Step Back" );
		}
		
		@Override
		public void actionPerformed( ActionEvent e )
		{
			m_player.back();
		}
		
	}

	@SuppressWarnings("serial")
	private class StepAction extends AbstractAction
	{

		public StepAction()
		{
			putValue( LONG_DESCRIPTION, "Step Forward" );
			putValue( SHORT_DESCRIPTION, "Step Forward" );
			
			putValue( SMALL_ICON, new ImageIcon( getClass().getResource( "icons/stepforward16.gif" ) ) );
		}
		
		@Override
		public void actionPerformed( ActionEvent e )
		{
			m_player.step();
		}
	}
	
	@SuppressWarnings("serial")
	private class SnapShot extends AbstractAction
	{

		public SnapShot()
		{
			// This is the only action with a NAME and no icon, so buttons built from it show text.
			putValue( NAME, "Save Image..." );
			putValue( LONG_DESCRIPTION, "Save Image" );
			putValue( SHORT_DESCRIPTION, "Save Image" );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			JFileChooser dialog = new JFileChooser( Model.getModel().getPrefs().default_path );
			// A null parent centers the dialog on the screen. Cancelling or closing the dialog
			// saves nothing.
			int result			= dialog.showSaveDialog( null );
			if( result == JFileChooser.APPROVE_OPTION )
			{
				File chosen			= dialog.getSelectedFile();
				String filename		= chosen.getPath();
				// The .tiff extension is added unless the chosen name already ends with it, so
				// "run" becomes "run.tiff".
				if( !filename.endsWith( ".tiff" ) )
					filename		+= ".tiff";
				
				m_player.getPanels().get3DPanel().HardCopy( filename, 1 );
			}
		}

		
	}
	

}
