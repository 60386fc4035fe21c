/*
 * Standalone check that VTK works: main builds a frame that loads the native libraries through
 * Libs.loadVTK and then shows a panel rendering a single sphere.
 */
package seldarex;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import vtk.vtkActor;
import vtk.vtkPanel;
import vtk.vtkPolyDataMapper;
import vtk.vtkSphereSource;

public class VTKTestFrame extends JFrame {
    public static void main(String[] args) {
        new VTKTestFrame();
    }

    public VTKTestFrame() {
        // Must run before VTKTestPanel is constructed, because its constructor creates VTK
        // objects; the return value is not checked, so the frame is built even if a library
        // failed.
        Libs.loadVTK();
        getContentPane().add(new VTKTestPanel(), BorderLayout.CENTER);
        setSize(200, 200);
        setLocation(100, 100);
        setTitle("VTK Test Frame");
        setVisible(true);
    }

    public static class VTKTestPanel extends vtkPanel {
        public VTKTestPanel() {
            vtkSphereSource sphere = new vtkSphereSource();
            vtkPolyDataMapper sphereMapper = new vtkPolyDataMapper();
            vtkActor sphereActor = new vtkActor();
            // Pipeline: the sphere source feeds the mapper, the mapper drives the actor, and the
            // actor goes into the panel's renderer.
            sphereMapper.SetInputConnection(sphere.GetOutputPort());
            sphereActor.SetMapper(sphereMapper);
            GetRenderer().AddActor(sphereActor);
            // vtkPanel makes its camera before the first render, so it is fitted to the sphere here
            GetRenderer().ResetCamera();
        }
    }
}
