/*
 * Loads the native libraries that VTK rendering needs through System.loadLibrary and logs each
 * attempt to both Log and standard output. loadVTK stores success in a static flag, so once every
 * library has loaded, later calls return at once. A failed load leaves the flag false, and the
 * next call retries the whole list.
 */
package seldarex;

import seldarex.model.Log;

public class Libs {
    private static boolean m_vtkLoaded = false;
    
	public static boolean loadVTK() {
        if (m_vtkLoaded) return true;
        
        // The && chain stops at the first library that fails, so later names are not tried; the
        // list loads jawt and the common modules before the filter, IO and rendering ones.
        m_vtkLoaded =
            loadLib("jawt") &&
            loadLib("vtkCommonCoreJava") &&
            loadLib("vtkCommonMathJava") &&
            loadLib("vtkCommonTransformsJava") &&
            loadLib("vtkCommonDataModelJava") &&
            loadLib("vtkCommonExecutionModelJava") &&
            loadLib("vtkFiltersCoreJava") &&
            loadLib("vtkFiltersGeneralJava") &&
            loadLib("vtkFiltersSourcesJava") &&
            loadLib("vtkIOImageJava") &&
            loadLib("vtkRenderingCoreJava") &&
            loadLib("vtkRenderingOpenGL2Java");
            
        return m_vtkLoaded;            
	}
	
	private static boolean loadLib(String libName) {
        Log.put("loading dynamic library: " + libName);
        System.out.println("loading dynamic library: " + libName);
        try {                   
            System.loadLibrary(libName);
            return true;
        } catch (UnsatisfiedLinkError err) {  
            Log.put("...FAILED!");
            System.out.println("...FAILED!");
            return false;
        }
    }
}
