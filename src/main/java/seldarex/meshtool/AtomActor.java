/*
 * Draws one atom as a low-resolution VTK sphere placed at the atom's position. refresh recolours
 * it by the atom's group: blue for the inactive group, yellow for any other.
 */
package seldarex.meshtool;

import seldarex.model.Atom;
import seldarex.model.Mesh;

import vtk.vtkActor;
import vtk.vtkPolyDataMapper;
import vtk.vtkSphereSource;

public class AtomActor extends vtkActor {
	private Atom		m_atom;
	
	private static final double[]	RED = new double[] {0.8,0.1,0.1};
	private static final double[]	BLUE = new double[] {0.1,0.1,0.8};
	private static final double[]	YELLOW = new double[] {0.8,0.8,0.1};
	
	public AtomActor(Atom atom)
	{
		m_atom = atom;
		
		vtkSphereSource s = new vtkSphereSource();
		// Six divisions in each direction keep the polygon count low for many atoms.
		s.SetThetaResolution(6);
		s.SetPhiResolution(6);
		
		vtkPolyDataMapper m = new vtkPolyDataMapper();
		m.SetInputConnection(s.GetOutputPort());
		
		SetMapper(m);
		GetProperty().SetColor(BLUE);
		// Position is copied once here; refresh changes only the colour, so a later move of the
		// atom is not shown.
		SetPosition(atom.getPos().x, atom.getPos().y, atom.getPos().z);
	}
	
	public void refresh()
	{
		double[] color;
		if (m_atom.getGroup() == Mesh.TYPE_INACTIVE) {
			color = BLUE;
		}
		else {
			color = YELLOW;
		}
		GetProperty().SetColor(color);
	}	//end: refresh
}
