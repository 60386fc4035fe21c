/*
 * Mirrors one mesh element in a VTK scene as a sphere actor placed at the element's x, y and z.
 * The constructor adds the actor to the renderer and subscribes it to the element, so each setType
 * re-runs refresh. Refresh hides empty elements, colours TYPE_B blue and any other type yellow,
 * and the 3D panel is then repainted.
 */
package seldarex.meshtool;

import java.util.Observable;
import java.util.Observer;

import vtk.vtkActor;
import vtk.vtkPolyDataMapper;
import vtk.vtkRenderer;
import vtk.vtkSphereSource;

/**
 * Draws its element as a sphere coloured by type, and nothing for an empty element. All element
 * actors share one sphere, whose radius setRadius sets.
 */
public class ElementActor extends vtkActor implements Observer {
	/**
	 * Every actor draws through this one source and mapper, so setRadius resizes all spheres at
	 * once. It affects actors already built as well as later ones.
	 */
	private static final vtkSphereSource	SPHERE = new vtkSphereSource();
	private static final vtkPolyDataMapper	MAPPER = new vtkPolyDataMapper();
	
	private static final double[]	BLUE = new double[] {0.1,0.1,0.8};
	private static final double[]	YELLOW = new double[] {0.8,0.8,0.1};
	
	static {
		SPHERE.SetThetaResolution(6);
		SPHERE.SetPhiResolution(6);
		MAPPER.SetInputConnection(SPHERE.GetOutputPort());
	}
	
	private final Element	m_element;
	
	public static void setRadius(double radius)
	{
		SPHERE.SetRadius(radius);
	}
	
	public ElementActor(Element element, vtkRenderer ren)
	{
		m_element = element;
		
		SetMapper(MAPPER);
		SetPosition(element.x(), element.y(), element.z());
		refresh();
		element.addObserver(this);
		ren.AddActor(this);
	}
	
	private void refresh()
	{
		SetVisibility(m_element.getType() == 0 ? 0 : 1);
		GetProperty().SetColor(m_element.getType() == Layer.TYPE_B ? BLUE : YELLOW);
	}
	
	public void update(Observable o, Object arg)
	{
		refresh();
		View.INSTANCE.get3DView().get3DPanel().repaint();
	}
}
