/*
 * Builds a window holding the movie panels, calling Libs.loadVTK before any VTK object is created.
 * show makes the window visible and then resets the camera to fit the drawn atoms.
 */
package seldarex.view.results3d;

import common.GUITools;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

import seldarex.Libs;

public class Results3DView
{
	
	private final JFrame m_frame;
	private MoviePanels m_panels;
	
	public Results3DView()
	{	
		Libs.loadVTK();
		m_frame				= new JFrame( "3D KMC Results" );
		Container cp		= m_frame.getContentPane();
		cp.setLayout( new BorderLayout() );
		
		MovieActions mact	= new MovieActions();
		
		m_panels			= new MoviePanels( mact );
		cp.add( m_panels, BorderLayout.CENTER );
		
		m_frame.pack();
		GUITools.centerFrame( m_frame );
	}
	
	public void show()
	{
		m_frame.setVisible( true );
		m_panels.get3DPanel().resetCamera();
	}
	
	public void hide()
	{
		m_frame.setVisible( false );
	}
	

	
}
