/*
 * Renders a set of atom positions as one VTK actor in a single color. The points pass through a
 * translation filter, and a glyph filter then stamps the shared sphere source at each point before
 * the mapper and actor draw them. setAtoms replaces the points, setRadius and setRes reshape the
 * sphere, and centerOn shifts the points so their bounding box is centered on the origin. Each
 * change marks the matching VTK object modified so that the next render recomputes the pipeline.
 */
package seldarex.view.results3d;

import java.awt.Color;

import seldarex.model.Atom;
import seldarex.model.Point3D;

import vtk.vtkActor;
import vtk.vtkGlyph3D;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkSphereSource;
import vtk.vtkTransform;
import vtk.vtkTransformPolyDataFilter;

public class AtomGroup
{

	public static final int RADIUS_SMALL		= 0;
	public static final int RADIUS_MED			= 1;
	public static final int RADIUS_LARGE		= 2;

	public static final int RES_LOW				= 0;
	public static final int RES_MED				= 1;
	public static final int RES_HIGH			= 2;
	
	/**
	 * A single transform is shared by every AtomGroup, so centerOn on any group also moves all the
	 * other groups.
	 */
	private static final vtkTransform XFORM		= new vtkTransform();
	
	private final vtkPoints m_points			= new vtkPoints();
	private final vtkTransformPolyDataFilter m_xfilter;
	private final vtkSphereSource m_sphere;
	private final vtkActor m_actor;
	
	public AtomGroup( Color clr )
	{
		vtkPolyData pd			= new vtkPolyData();
		pd.SetPoints( m_points );
		m_xfilter				= new vtkTransformPolyDataFilter();
		m_xfilter.SetTransform( XFORM );
		m_xfilter.SetInputData( pd );
		
		m_sphere				= new vtkSphereSource();
		setRadius( RADIUS_MED );
		
 		vtkGlyph3D glyph3D		= new vtkGlyph3D();
		glyph3D.SetInputConnection( m_xfilter.GetOutputPort() );
		glyph3D.SetSourceConnection( m_sphere.GetOutputPort() );
		// With scaling off, every sphere keeps the source radius and ignores any point data.
		glyph3D.ScalingOff();
		
 		vtkPolyDataMapper map	= new vtkPolyDataMapper();
		map.SetInputConnection( glyph3D.GetOutputPort() );
		
		m_actor					= new vtkActor();
		m_actor.SetMapper( map );
		m_actor.GetProperty().SetColor( clr.getRed() / 255.0, clr.getGreen() / 255.0, clr.getBlue() / 255.0 );
		m_actor.GetProperty().SetOpacity( clr.getAlpha() / 255.0 );
	}
	
	public void setRadius( int size )
	{
		// A size other than the three constants leaves the radius unchanged.
		if( size == RADIUS_SMALL )
			m_sphere.SetRadius( 1.0 );
		else if( size == RADIUS_MED )
			m_sphere.SetRadius( 1.2 );
		else if( size == RADIUS_LARGE )
			m_sphere.SetRadius( 1.4 );

		m_sphere.Modified();
	}
	
	public void setRes( int detail )
	{
		int res = 0;
		// Any detail other than RES_LOW or RES_MED, including out-of-range values, gives 12
		// segments in both directions.
		if( detail == RES_LOW )
			res	= 5;
		else if( detail == RES_MED )
			res	= 8;
		else
			res	= 12;
			
		m_sphere.SetThetaResolution( res );
		m_sphere.SetPhiResolution( res );
		m_sphere.Modified();
	}
	
	public vtkActor getActor()
	{
		return m_actor;
	}
	
	public void centerOn()
	{
		XFORM.Identity();
		
		if( m_points.GetNumberOfPoints() > 0 )
		{
			double[] bounds = m_points.GetBounds();
			// Each entry is the negated midpoint of one axis's bounds. For example, x bounds from
			// 2 to 10 give an x offset of -6.
			double[] offset = { -( bounds[ 1 ] + bounds[ 0 ] ) / 2, 
							  -( bounds[ 3 ] + bounds[ 2 ] ) / 2, 
							  -( bounds[ 5 ] + bounds[ 4 ] ) / 2 };
			
			XFORM.Translate( offset );
		}
		
		m_xfilter.Modified();
	}
	
	public void setAtoms( Atom[] list )
	{
		// Reset empties the point list, so the new array fully replaces the old one. An empty
		// array leaves the group drawing nothing.
		m_points.Reset();
		for( int i = 0; i < list.length; ++i )
		{
			Point3D pos	= list[i].getPos();
			m_points.InsertPoint( i, pos.x, pos.y,  pos.z );
		}
		m_xfilter.Modified();
	}
	

}
