/*
 * Runs the main method of each small demo program and checks the window or output it produces.
 * Each GUI test waits for the demo's window through Gui.showing, inspects or paints it, and then
 * disposes it. The BitVector test captures standard output instead. Only the VTK test carries an
 * order, so it runs before the others.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import common.BitVector;
import common.Canvas2DPanel;
import seldarex.VTKTestFrame;
import seldarex.view.GSVTester;
import seldarex.view.GridSiteView;
import vtk.vtkPanel;

/** The small demo programs, each started by its main. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DemoMainsTest {
    /**
     * Disposes the window that holds the component, so later lookups of showing windows do not
     * find this demo.
     */
    static void close(Component c) {
        SwingUtilities.getWindowAncestor(c).dispose();
    }

    @Test
    @Order(1)
    void vtkTestFrameShowsASphere() throws Exception {
        VTKTestFrame.main(new String[0]);
        // The title picks out the demo's frame from any other windows still showing.
        JFrame frame = Gui.showing(JFrame.class, f -> "VTK Test Frame".equals(f.getTitle()));
        vtkPanel panel = Gui.find(frame, vtkPanel.class);
        Robot robot = new Robot();
        Rectangle area = new Rectangle(panel.getLocationOnScreen(), panel.getSize());
        // the sphere fills the middle, and the corners show the background
        Gui.waitFor("the sphere", () -> {
            // The screen is captured with Robot and retried until it matches, since the render can
            // arrive after the window shows. The low byte of each pixel is its blue channel.
            BufferedImage img = robot.createScreenCapture(area);
            return (img.getRGB(area.width / 2, area.height / 2) & 0xFF) > 100
                    && (img.getRGB(2, 2) & 0xFF) < 50 && (img.getRGB(area.width - 3, area.height - 3) & 0xFF) < 50;
        });
        close(panel);
    }

    @Test
    void gridSiteViewDrawsAConf36() throws Exception {
        GridSiteView.main(new String[0]);
        GridSiteView view = Gui.showing(GridSiteView.class);
        // At least one pixel that passes Images.blue shows that the view drew its sites.
        assertTrue(Images.count(Images.paint(view), Images::blue) > 0);
        close(view);
    }

    @Test
    void canvas2DPanelDrawsLinesACircleAndArrows() throws Exception {
        Canvas2DPanel.main(new String[0]);
        Canvas2DPanel canvas = Gui.showing(Canvas2DPanel.class);
        BufferedImage img = Images.paint(canvas);
        // The count asks for exactly pure green, 0x00FF00, and exactly pure red, 0xFF0000.
        assertTrue(Images.count(img, rgb -> rgb == 0x00FF00) > 0, "the circle");
        assertTrue(Images.count(img, rgb -> rgb == 0xFF0000) > 0, "the red line");
        close(canvas);
    }

    @Test
    void gsvTesterShowsTheViewBesideTenFields() throws Exception {
        GSVTester.main(new String[0]);
        JFrame frame = Gui.showing(JFrame.class, f -> "Grid Site View Tester".equals(f.getTitle()));
        Container content = frame.getContentPane();
        // The tester places its view in the centre of a BorderLayout and its input fields in the
        // west panel.
        assertTrue(((BorderLayout) content.getLayout()).getLayoutComponent(BorderLayout.CENTER) instanceof GridSiteView);
        Container west = (Container) ((BorderLayout) content.getLayout()).getLayoutComponent(BorderLayout.WEST);
        int fields = 0;
        for (Component c : west.getComponents())
            if (c instanceof JTextField && ((JTextField) c).getText().equals("0")) fields++;
        assertEquals(10, fields);
        frame.dispose();
    }

    @Test
    void bitVectorPrintsSetAndClearedBits() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output goes to a buffer and is restored in finally, so a failing main does not
        // leave System.out redirected for other tests.
        System.setOut(new PrintStream(printed));
        try {
            BitVector.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The platform line separator is used because println writes it.
        String n = System.lineSeparator();
        assertEquals("BitVector<75>[100 00000001 00000000 00000000 00001000 00000000 00000000 00000000 00000000 00001001]" + n
                + ("true" + n).repeat(5)
                + "BitVector<75>[000" + " 00000000".repeat(9) + "]" + n
                + ("false" + n).repeat(5), printed.toString());
    }
}
