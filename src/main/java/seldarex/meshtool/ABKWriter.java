/*
 * Writes a model as a plain-text mesh file. The file holds a title line, then the extent of the
 * box between the model's min and max points plus a zero, then the element count and layer count.
 * After that comes one line per element of type 1 or 2, walking each layer and each grid cell in x
 * then y order. PrintWriter errors only surface through checkError after close, where they become
 * an IOException.
 */
package seldarex.meshtool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import seldarex.model.Point3D;

public class ABKWriter {
	/**
	 * At least one integer digit and exactly five decimals, so 3.2 prints as "3.20000".
	 */
	private static final NumberFormat	FMT = new DecimalFormat("####0.00000");
	
	public static void write(Model model, File file) throws IOException
	{
		// These asserts only run with assertions enabled; the file must already exist, and Save
		// creates it before calling.
		assert file != null;
		assert file.exists();
		assert model != null;
		// At least one layer is needed because layer 0 is read below to get the element count.
		assert model.getNumZ() > 0;
		
		PrintWriter pw = new PrintWriter(new FileOutputStream(file));
		pw.println("INITIAL CONFIGURATION (GENERATED FILE)");
		
		Point3D minPt = model.getMinPt();
		Point3D maxPt = model.getMaxPt();
		double dx = maxPt.x - minPt.x;
		double dy = maxPt.y - minPt.y;
		double dz = maxPt.z - minPt.z;
		StringBuffer sb = new StringBuffer();
		sb.append("     ").append(FMT.format(dx)).append("     ").append(FMT.format(dy));
		sb.append("     ").append(FMT.format(dz)).append("     ").append(0);
		pw.println(sb.toString());
		
		// Rows times the length of the first row of layer 0, so 10 rows of 20 gives 200; elements
		// of other types are still counted here even though the loop writes no line for them.
		int num = model.getLayer(0).getElements().length*model.getLayer(0).getElements()[0].length; 
		sb = new StringBuffer();
		sb.append("     ").append(num).append("     ").append(model.getNumZ());
		pw.println(sb.toString());
		
		Element[][] elements = null;	
		for (int z = 0; z < model.getNumZ(); z++) {
			elements = model.getLayer(z).getElements();
			for (int x = 0; x < elements.length; x++)
			{
				for (int y = 0; y < elements[x].length; y++)
				{
					sb = new StringBuffer();
					Element el = elements[x][y];
					// only element types 1 and 2 are written; type 1 maps to 0, type 2 to 1
					if (el.getType() == 1 || el.getType() == 2) {
						sb.append("     ").append(FMT.format(el.x())).append("     ").append(FMT.format(el.y()));
						// Three zero columns follow the coordinates.
						sb.append("     ").append(FMT.format(el.z())).append("     ").append(FMT.format(0.0));
						sb.append("     ").append(FMT.format(0.0)).append("     ").append(FMT.format(0.0));
						sb.append("     ").append(el.getType() == 1 ? 0 : 1);
						pw.println(sb.toString());
					}
				}
			}
		}
		// Closing flushes the buffered text so any write failure is recorded before checkError.
		pw.close();
		// PrintWriter keeps write errors, such as a full disk, to itself.
		if (pw.checkError())
			throw new IOException("Unable to write " + file.getPath());
	}
}
