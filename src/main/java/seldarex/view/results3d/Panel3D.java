/*
 * A VTK panel holding two atom groups, blue for inactive and yellow for active, on a dark grey
 * background, with the camera at z = 100 looking at the origin.
 */
package seldarex.view.results3d;

import java.awt.Color;

import vtk.vtkPanel;

@SuppressWarnings("serial")
public class Panel3D extends vtkPanel
{
	
	private final AtomGroup m_inactive;
	private final AtomGroup m_active;
	
	public Panel3D()
	{
		m_inactive			= new AtomGroup( Color.BLUE );
		m_active			= new AtomGroup( Color.YELLOW );

		GetRenderer().AddActor( m_inactive.getActor() );
		GetRenderer().AddActor( m_active.getActor() );
		GetRenderer().SetBackground( 0.2, 0.2, 0.2 );
		GetRenderer().GetActiveCamera().SetPosition( 0, 0, 100 );
		GetRenderer().GetActiveCamera().SetFocalPoint( 0, 0, 0 );		
	}
	
	public AtomGroup getGroupActive()
	{
		return m_active;
	}
	
	public AtomGroup getGroupInactive()
	{
		return m_inactive;
	}
	
	public void center()
	{
		resetCamera();
	}
	
}
