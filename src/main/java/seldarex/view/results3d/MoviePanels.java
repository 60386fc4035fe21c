/*
 * Assembles the movie window's contents: a VTK view of the atoms, a playback bar, a status readout
 * and display options. All of them are tied to one MoviePlayer, which the constructor creates and
 * hands to the shared actions. The player holds the current frame, and each sub-panel's refresh
 * reads from it. The slider writes back through setFrame, which calls refresh on this panel again.
 * The 3D view loads the mesh's inactive atoms once at start, replaces the active atoms with the
 * current frame's atoms on every refresh, and the options panel restyles both atom groups.
 */
package seldarex.view.results3d;

import common.GUITools;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import seldarex.model.Atom;
import seldarex.model.Mesh;
import seldarex.model.Model;
import seldarex.model.Movie;
import seldarex.model.MovieFrame;

import vtk.vtkPanel;

@SuppressWarnings("serial")
public class MoviePanels extends JPanel
{

	private final MoviePlayer m_player;
	private final MovieActions m_actions;
	private final View3D m_view3D;
	private final StatusPanel m_status;
	private final PlayBack m_playback;

	public MoviePanels( MovieActions mact )
	{
		m_actions				= mact;
		// setPlayer sets the actions' enabled states before the buttons below are built from those
		// actions.
		m_player				= new MoviePlayer( this, m_actions );
		m_actions.setPlayer( m_player );
		
		m_view3D				= new View3D();
		// This panel is created after m_view3D because setting the combo boxes' initial selections
		// fires actionPerformed, which restyles the view's atom groups.
		OptionsPanel opts		= new OptionsPanel();
		m_status				= new StatusPanel();
		m_playback				= new PlayBack();
		JSeparator sep			= new JSeparator( SwingConstants.VERTICAL );

		setLayout( new GridBagLayout() );
		GUITools.add( this, m_view3D, 0, 0, 1, 2, 12, 12, 12, 12, GridBagConstraints.BOTH, 1, 1 );
		GUITools.add( this, m_playback, 0, 2, 1, 1, 0, 12, 12, 12, GridBagConstraints.HORIZONTAL, 1, 0, GridBagConstraints.NORTHWEST );
		GUITools.add( this, sep, 1, 0, 1, 3, 12, 0, 12, 12, GridBagConstraints.VERTICAL, 0, 1 );
		GUITools.add( this, m_status, 2, 0, 1, 1, 12, 0, 12, 12, GridBagConstraints.NONE, 0, 0, GridBagConstraints.NORTHWEST );
		GUITools.add( this, opts, 2, 1, 1, 1, 0, 0, 12, 12, GridBagConstraints.NONE, 0, 0, GridBagConstraints.NORTHWEST );
		GUITools.add( this, Box.createGlue(), 2, 1, 1, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, 0, 1 );

		// Loads the player's current frame into the status labels, the slider and the view.
		refresh();
	}
	
	public vtkPanel get3DPanel()
	{
		return m_view3D;
	}
	
	public void refresh()
	{
		// the player refreshes before the sub-panels exist
		if( m_status == null || m_playback == null || m_view3D == null )
			return;
		
		m_status.refresh();
		m_playback.refresh();
		m_view3D.refresh();
	}
	
	private class PlayBack extends JPanel implements ChangeListener
	{
		private final JSlider slider	= new JSlider( 0, 100, 0 );
		
		public PlayBack()
		{
			slider.addChangeListener( this );
			JButton stop		= new JButton( m_actions.STOP );
			JButton play		= new JButton( m_actions.PLAY );
			JButton pause		= new JButton( m_actions.PAUSE );
			JButton back		= new JButton( m_actions.BACK );
			JButton step		= new JButton( m_actions.STEP );
			
			setLayout( new GridBagLayout() );
			GUITools.add( this, slider, 0, 0, 5, 1, 0, 0, 12, 0, GridBagConstraints.HORIZONTAL, 1, 0 );
			GUITools.add( this, stop, 0, 1, 1, 1, 0, 0, 0, 12 );
			GUITools.add( this, play, 1, 1, 1, 1, 0, 0, 0, 12 );
			GUITools.add( this, pause, 2, 1, 1, 1, 0, 0, 0, 12 );
			GUITools.add( this, back, 3, 1, 1, 1, 0, 0, 0, 12 );
			GUITools.add( this, step, 4, 1, 1, 1, 0, 0, 0, 0, GridBagConstraints.NONE, 1, 1 );
		}
		
		public void refresh()
		{
			// setValue fires stateChanged only when the value actually changes. That calls
			// setFrame with the same frame, and the refresh that follows sets an unchanged value,
			// which ends the loop.
			slider.setMaximum( m_player.getTotal() );
			slider.setValue( m_player.getFrame() );
		}
		
		@Override
		public void stateChanged( ChangeEvent e )
		{
			// Nothing happens while the thumb is being dragged; the frame jumps only when it is
			// released.
			if( slider.getValueIsAdjusting() )
				return;

			m_player.setFrame( slider.getValue() );
		}
	}
	
	private class StatusPanel extends JPanel
	{
		private final JLabel step;
		private final JLabel tot;
		
		public StatusPanel()
		{
			JLabel title	= new JLabel( "<html><b>Status</b>" );
			JLabel cur		= new JLabel( "MC Step:" );
			JLabel ttl		= new JLabel( "Total:" );
			this.step		= new JLabel();
			this.tot		= new JLabel();
			
			setLayout( new GridBagLayout() );
			GUITools.add( this, title, 0, 0, 2, 1, 0, 0, 12, 0 );
			GUITools.add( this, cur, 0, 1, 1, 1, 0, 18, 12, 12 );
			GUITools.add( this, step, 1, 1, 1, 1, 0, 0, 12, 0 );
			GUITools.add( this, ttl, 0, 2, 1, 1, 0, 18, 12, 12 );
			GUITools.add( this, tot, 1, 2, 1, 1, 0, 0, 12, 0 );
		}
		
		public void refresh()
		{
			step.setText( m_player.getFrame() + "" );
			tot.setText( m_player.getTotal() + "" );
		}
	
	}
	
	private class OptionsPanel extends JPanel implements ActionListener
	{
		private final JComboBox detCB;
		private final JComboBox szCB;
		
		public OptionsPanel()
		{
			JLabel title	= new JLabel( "<html><b>Options</b>" );
			JLabel detail	= new JLabel( "Detail:" );
			JLabel size	= new JLabel( "Size:" );
			detCB			= new JComboBox( new String[]{ "LOW", "MED", "HIGH" } );
			detCB.addActionListener( this );
			
			szCB			= new JComboBox( new String[]{ "SMALL", "MED", "LARGE" } );
			szCB.addActionListener( this );
			
			JButton snap = new JButton( m_actions.SNAP );
			
			setLayout( new GridBagLayout() );
			GUITools.add( this, title, 0, 0, 2, 1, 0, 0, 12, 0 );
			GUITools.add( this, detail, 0, 1, 1, 1, 0, 18, 12, 12 );
			GUITools.add( this, detCB, 1, 1, 1, 1, 0, 0, 12, 0, GridBagConstraints.HORIZONTAL, 0, 0 );
			GUITools.add( this, size, 0, 2, 1, 1, 0, 18, 12, 12 );
			GUITools.add( this, szCB, 1, 2, 1, 1, 0, 0, 12, 0, GridBagConstraints.HORIZONTAL, 0, 0 );
			GUITools.add( this, snap, 0, 3, 2, 1, 0, 18, 12, 0, GridBagConstraints.HORIZONTAL, 0, 0 );
			
			// Combo indices match the AtomGroup constants directly: indices 0, 1 and 2 are
			// RES_LOW, RES_MED and RES_HIGH, and also RADIUS_SMALL, RADIUS_MED and RADIUS_LARGE.
			detCB.setSelectedIndex( AtomGroup.RES_MED );
			szCB.setSelectedIndex( AtomGroup.RADIUS_MED );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			// A change to either box reapplies both settings to both groups, so the two groups
			// share the same size and detail.
			int det		= detCB.getSelectedIndex();
			int size 	= szCB.getSelectedIndex();
			
			MoviePanels.this.m_view3D.getGroupActive().setRadius( size );
			MoviePanels.this.m_view3D.getGroupActive().setRes( det );
			MoviePanels.this.m_view3D.getGroupInactive().setRadius( size );
			MoviePanels.this.m_view3D.getGroupInactive().setRes( det );
			
			MoviePanels.this.m_view3D.repaint();
		}
	}
	
	private class View3D extends Panel3D
	{
		/**
		 * This placeholder image is painted until the first VTK render and then dropped.
		 */
		private ImageIcon renImg;
		
		public View3D()
		{
			init();
			
			renImg = new ImageIcon( getClass().getResource( "icons/wait_spacer.png" ) );
			// The panel takes the placeholder's size so the window can pack around it before VTK
			// has drawn anything.
			setSize( renImg.getIconWidth(), renImg.getIconHeight() );
		}
		
		@Override
		public void paint( Graphics g )
		{
			if( renImg != null )
				renImg.paintIcon( this, g, 0, 0 );
			
			super.paint( g );
		}
		
		@Override
		public void Render()
		{
			super.Render();
			// Clearing the image after the first render stops paint from drawing the placeholder
			// under later frames.
			renImg		= null;
		}
		
		public void init()
		{
			Atom[] ini;
			if( Model.getModel().getResults() != null &&
				Model.getModel().getResults().getMesh() != null )
			{
				// The inactive group shows the mesh's inactive atoms, and the active group starts
				// empty.
				ini = Model.getModel().getResults().getMesh().getAtoms( Mesh.TYPE_INACTIVE );
			}
			else
			{
				// With no results or no mesh, the inactive group is emptied as well.
				ini = new Atom[ 0 ];
			}
				
			getGroupActive().setAtoms( new Atom[ 0 ] );
			getGroupInactive().setAtoms( ini );
			
			repaint();
		}
		
		public void refresh()
		{
			seek( m_player.getFrame() );
		}
		
		private void seek( int frame )
		{
			// File > Close leaves no results while this window stays open.
			Movie movie		= Model.getModel().getResults() == null ? null : Model.getModel().getResults().getMovie();
			// With no results or no movie, the active atoms keep whatever they last showed.
			if( movie != null )
			{
				// The player keeps frame between 0 and its total, and that total is the movie's
				// last frame index.
				MovieFrame mframe		= movie.getFrame( frame );
				getGroupActive().setAtoms( mframe.atoms );
			}
			
			repaint();
		}
		
	}
}
