/*
 * Draws a lattice configuration on a Canvas2DPanel as circles at fixed 2D positions. Each site
 * index looks up integer lattice coordinates in the sites table, and getSitePt turns them into
 * drawing coordinates through two basis vectors. The public setConfig calls clear() and then
 * handles a Conf36 in three steps: a shifted gray backdrop, a filled circle for each occupied
 * site, and an outline for each of the first 37 sites. After that it adds an arrow for each
 * movement of the transition and repaints.
 */
package seldarex.view;

import common.BitVector;
import common.Canvas2DPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.border.LineBorder;

import seldarex.model.Conf36;
import seldarex.model.IConf;
import seldarex.model.Transition;

/**
  Displays a lattice configuration as sites on a 2D grid.  The
  configuration cluster is centered in the drawing.
  */
public class GridSiteView extends Canvas2DPanel
{

   /**
    * Basis vectors: a site (i, j) is drawn at i*E1 + j*E2, so x = 1.275*(i+j) and y = 0.736*(j-i).
    * For example, (1, 1) lands at (2.55, 0) and (2, -1) at (1.275, -2.208), both 2.55 from the
    * origin.
    */
   private static final double E1X = 1.275;
   private static final double E1Y =-0.736;
   private static final double E2X = 1.275;
   private static final double E2Y = 0.736;
   /**
    * These split the 211 entries of sites into the index ranges 0..60, 61..135 and 136..210.
    * fillAtom uses them to pick a style, and drawBackdropFCC uses the first to limit the backdrop.
    */
   private static final int SHELL_COUNT_A = 61;
   private static final int SHELL_COUNT_B = 75;
   private static final int SHELL_COUNT_C = 75;



   /**
    * Lattice coordinates by site index, 211 entries in all. The order fixes which shell bit in
    * setConfig(Conf36), and which 1-based transition index in setMove, lands at which position, so
    * moving an entry moves those sites too.
    */
   private final IJ sites[] = {
    new IJ( 0, 0), new IJ( 1, 1), new IJ( 2,-1), new IJ( 1,-2), new IJ(-1,-1), new IJ(-2, 1), new IJ(-1, 2), new IJ( 2, 2),
    new IJ( 3, 0), new IJ( 4,-2), new IJ( 3,-3), new IJ( 2,-4), new IJ( 0,-3), new IJ(-2,-2), new IJ(-3, 0), new IJ(-4, 2),
    new IJ(-3, 3), new IJ(-2, 4), new IJ( 0, 3), new IJ( 3, 3), new IJ( 4, 1), new IJ( 5,-1), new IJ( 6,-3), new IJ( 5,-4),
    new IJ( 4,-5), new IJ( 3,-6), new IJ( 1,-5), new IJ(-1,-4), new IJ(-3,-3), new IJ(-4,-1), new IJ(-5, 1), new IJ(-6, 3),
    new IJ(-5, 4), new IJ(-4, 5), new IJ(-3, 6), new IJ(-1, 5), new IJ( 1, 4), new IJ( 4, 4), new IJ( 5, 2), new IJ( 6, 0),
    new IJ( 7,-2), new IJ( 8,-4), new IJ( 7,-5), new IJ( 6,-6), new IJ( 5,-7), new IJ( 4,-8), new IJ( 2,-7), new IJ( 0,-6),
    new IJ(-2,-5), new IJ(-4,-4), new IJ(-5,-2), new IJ(-6, 0), new IJ(-7, 2), new IJ(-8, 4), new IJ(-7, 5), new IJ(-6, 6),
    new IJ(-5, 7), new IJ(-4, 8), new IJ(-2, 7), new IJ( 0, 6), new IJ( 2, 5), new IJ( 0, 1), new IJ( 1,-1), new IJ(-1, 0),
    new IJ( 1, 2), new IJ( 2, 0), new IJ( 3,-2), new IJ( 2,-3), new IJ( 0,-2), new IJ(-2,-1), new IJ(-3, 1), new IJ(-2, 2),
    new IJ(-1, 3), new IJ( 2, 3), new IJ( 3, 1), new IJ( 4,-1), new IJ( 5,-3), new IJ( 4,-4), new IJ( 3,-5), new IJ( 1,-4),
    new IJ(-1,-3), new IJ(-3,-2), new IJ(-4, 0), new IJ(-5, 2), new IJ(-4, 3), new IJ(-3, 4), new IJ(-2, 5), new IJ( 0, 4),
    new IJ( 3, 4), new IJ( 4, 2), new IJ( 5, 0), new IJ( 6,-2), new IJ( 7,-4), new IJ( 6,-5), new IJ( 5,-6), new IJ( 4,-7),
    new IJ( 2,-6), new IJ( 0,-5), new IJ(-2,-4), new IJ(-4,-3), new IJ(-5,-1), new IJ(-6, 1), new IJ(-7, 3), new IJ(-6, 4),
    new IJ(-5, 5), new IJ(-4, 6), new IJ(-3, 7), new IJ(-1, 6), new IJ( 1, 5), new IJ( 4, 5), new IJ( 5, 3), new IJ( 6, 1),
    new IJ( 7,-1), new IJ( 8,-3), new IJ( 9,-5), new IJ( 8,-6), new IJ( 7,-7), new IJ( 6,-8), new IJ( 5,-9), new IJ( 3,-8),
    new IJ( 1,-7), new IJ(-1,-6), new IJ(-3,-5), new IJ(-5,-4), new IJ(-6,-2), new IJ(-7, 0), new IJ(-8, 2), new IJ(-9, 4),
    new IJ(-8, 5), new IJ(-7, 6), new IJ(-6, 7), new IJ(-5, 8), new IJ(-4, 9), new IJ(-2, 8), new IJ( 0, 7), new IJ( 2, 6),
    new IJ( 1, 0), new IJ( 0,-1), new IJ(-1, 1), new IJ( 2, 1), new IJ( 3,-1), new IJ( 2,-2), new IJ( 1,-3), new IJ(-1,-2),
    new IJ(-2, 0), new IJ(-3, 2), new IJ(-2, 3), new IJ( 0, 2), new IJ( 3, 2), new IJ( 4, 0), new IJ( 5,-2), new IJ( 4,-3),
    new IJ( 3,-4), new IJ( 2,-5), new IJ( 0,-4), new IJ(-2,-3), new IJ(-3,-1), new IJ(-4, 1), new IJ(-5, 3), new IJ(-4, 4),
    new IJ(-3, 5), new IJ(-1, 4), new IJ( 1, 3), new IJ( 4, 3), new IJ( 5, 1), new IJ( 6,-1), new IJ( 7,-3), new IJ( 6,-4),
    new IJ( 5,-5), new IJ( 4,-6), new IJ( 3,-7), new IJ( 1,-6), new IJ(-1,-5), new IJ(-3,-4), new IJ(-4,-2), new IJ(-5, 0),
    new IJ(-6, 2), new IJ(-7, 4), new IJ(-6, 5), new IJ(-5, 6), new IJ(-4, 7), new IJ(-2, 6), new IJ( 0, 5), new IJ( 2, 4),
    new IJ( 5, 4), new IJ( 6, 2), new IJ( 7, 0), new IJ( 8,-2), new IJ( 9,-4), new IJ( 8,-5), new IJ( 7,-6), new IJ( 6,-7),
    new IJ( 5,-8), new IJ( 4,-9), new IJ( 2,-8), new IJ( 0,-7), new IJ(-2,-6), new IJ(-4,-5), new IJ(-5,-3), new IJ(-6,-1),
    new IJ(-7, 1), new IJ(-8, 3), new IJ(-9, 5), new IJ(-8, 6), new IJ(-7, 7), new IJ(-6, 8), new IJ(-5, 9), new IJ(-3, 8),
    new IJ(-1, 7), new IJ( 1, 6), new IJ( 3, 5),
   };



   public GridSiteView()
   {
      // Initial drawing bounds of -13..13; setConfig(Conf36) narrows them to -9..9.
      super(-13, 13, -13, 13);
      setBorder(new LineBorder(Color.BLACK));
   }

   /**
     Set the configuration to be displayed.

     @param config the configuration.
     @param trans the transition.
     */
   public void setConfig(IConf config, Transition trans)
   {
      Iterator it;

      clear();

      // Only a Conf36 gets backdrop, atoms and outlines. Any other configuration shows just the
      // movement arrows, and the drawing bounds keep whatever value they had.
      if (config instanceof Conf36) {
         drawBackdropFCC();
         setConfig((Conf36)config);
         drawOutlines36();
      }

      // trans is dereferenced without a check, so a null transition throws NullPointerException;
      // main passes Transition.EMPTY.
      it = trans.getMovements().iterator();
      while (it.hasNext()) {
         Transition.IndexPair pair = (Transition.IndexPair)it.next();
         setMove(pair);
      }

      repaint();
   }

   /**
    * Adds one arrow from the origin site's point to the destination site's point. Pair indices are
    * 1-based and are reduced by one before lookup, so an index of 0 or above 211 throws
    * ArrayIndexOutOfBoundsException.
    */
   private void setMove(Transition.IndexPair pair)
   {
      Point2D from = getSitePt(pair.origin-1);
      Point2D to   = getSitePt(pair.dest-1);
      add(new ArrowOp(from.getX(), from.getY(), to.getX(), to.getY()));
   }

   private void setConfig(Conf36 config)
   {
      int index;
      BitVector shell;

      // The outermost Conf36 sites fit inside these bounds: site 19 at (3, 3) maps to x = 7.65,
      // and its 0.95 circle reaches 8.6.
      super.setRect(-9, 9, -9, 9);
      index = 0;
      // Site 0 is always filled. Shell 0 bits 0-5 map to sites 1-6, shell 1 bits 0-11 to sites
      // 7-18, and shell 2 bits 0-17 to sites 19-36.
      fillAtom(index);
      index = 1;
      shell = config.getShell(Conf36.SHELL_1);
      // Only set bits add a circle; a clear bit leaves that site showing just its ring from
      // drawOutlines36.
      for (int i=0; i<6; ++i) {
         if (shell.isSet(i)) { fillAtom(index+i);  }
      }
      index = 7;
      shell = config.getShell(Conf36.SHELL_2);
      for (int i=0; i<12; ++i) {
         if (shell.isSet(i)) { fillAtom(index+i);  }
      }
      index = 19;
      shell = config.getShell(Conf36.SHELL_3);
      for (int i=0; i<18; ++i) {
         if (shell.isSet(i)) { fillAtom(index+i); }
      }
   }

   private int addBits(boolean bits[], int i, int val)
   {
      assert (bits.length>=i+32);
      for (int bit_count=0; bit_count<32; ++bit_count) {
         bits[i++] = (val&0x1)==1 ? true : false;
         val >>= 1;
      }
      return i;
   }

   /**
    * Converts a 0-based site index with the E1/E2 basis. A new Point2D is built on every call, so
    * callers such as drawBackdropFCC can shift it in place.
    */
   private Point2D getSitePt(int iSite)
   {
      int ci = sites[iSite].i;
      int cj = sites[iSite].j;
      Point2D.Double pt = new Point2D.Double();
      pt.x = ci*E1X + cj*E2X;
      pt.y = ci*E1Y + cj*E2Y;
      return pt;
   }

   private void fillAtom(int iSite)
   {
      Color color;
      double radius;
      // Style is chosen by site index: 0..60 are large, while 61..135 and 136..210 are small.
      // Conf36 sites 0..36 all fall in the first range.
      if      (iSite<SHELL_COUNT_A) {
         color = Color.BLUE;
         radius = .95;
      }
      else if (iSite<SHELL_COUNT_A+SHELL_COUNT_B) {
         color = Color.YELLOW;
         radius = .4;
      }
      else {
         color = Color.MAGENTA;
         radius = .4;
      }
      // Uses the same point and, for Conf36 sites, the same 0.95 radius as the ring drawn by
      // drawOutlines36.
      Point2D pt = getSitePt(iSite);
      super.add(new CircleOp(pt.getX(), pt.getY(), radius, true, color));
   }

   /**
    * Draws rings for sites 0..36 (the center plus 6 + 12 + 18) whether or not they are occupied,
    * so empty sites still appear.
    */
   private void drawOutlines36()
   {
      for (int iSite=0; iSite<37; ++iSite) {
         Point2D pt = getSitePt(iSite);
         super.add(new CircleOp(pt.getX(), pt.getY(), .95, false, Color.black));
      }
   }

   private void drawBackdropBCC()
   {
   }

   private void drawBackdropFCC()
   {
      // Each of the first 61 sites is shifted by minus E2, which places its gray circle where
      // lattice point (i, j-1) would be drawn. For example, site 0 goes to (-1.275, -0.736).
      double xshift = -E2X;
      double yshift = -E2Y;
      for (int iSite=0; iSite<SHELL_COUNT_A; ++iSite) {
         Point2D pt = getSitePt(iSite);
         pt.setLocation(pt.getX()+xshift, pt.getY()+yshift);
         super.add(new CircleOp(pt.getX(), pt.getY(), .95, Color.LIGHT_GRAY, .5f));
      }
   }

   private void drawOutlines210()
   {
      for (int iSite=0; iSite<sites.length; ++iSite) {
         Color color;
         double radius;
         if      (iSite<SHELL_COUNT_A) {
            color = Color.BLACK;
            radius = .95;
         }
         else if (iSite<SHELL_COUNT_A+SHELL_COUNT_B) {
            color = Color.BLACK;
            radius = .4;
         }
         else {
            color = Color.BLACK;
            radius = .4;
         }
         Point2D pt = getSitePt(iSite);
         super.add(new CircleOp(pt.getX(), pt.getY(), radius, false, color));
      }
   }

   /**
    * Immutable integer coordinates along E1 and E2, turned into points by getSitePt.
    */
   private static class IJ
   {
      public final int i;
      public final int j;
      public IJ(int i, int j) {
         this.i = i;
         this.j = j;
      }
   }

   /**
    * Standalone demo: builds a Conf36 whose second-shell state alone is nonzero and shows it in a
    * 400x400 frame that exits on close.
    */
   public static void main(String args[])
   {
      GridSiteView gv = new GridSiteView();
      Conf36 config = new Conf36();
      config.setState(Conf36.SHELL_1, 0);
      config.setState(Conf36.SHELL_2, 64);
      config.setState(Conf36.SHELL_3, 0);
      gv.setConfig(config, Transition.EMPTY);
      JFrame frame = new JFrame();
      frame.getContentPane().add(gv, BorderLayout.CENTER);
      frame.setSize(400, 400);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setVisible(true);
   }

}
