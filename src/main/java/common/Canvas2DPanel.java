/*
 * Draws queued drawing operations on a white Swing panel in world coordinates. Callers add Op
 * objects and set the visible world rectangle. Each repaint builds a transform that maps that
 * rectangle onto the panel with y pointing up, then replays the ops in the order they were added.
 * Ops are shapes, circles with optional transparency, and arrows whose head is a bitmap loaded
 * from the classpath.
 */
package common;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.LinkedList;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Canvas2DPanel extends JPanel {
	public static abstract class Op {
		public abstract void draw(Graphics2D g2);
	}

	public static class ShapeOp extends Op {
		private final Shape shape;
		private final Color color;
		private final boolean fill;
		private final float alpha;

		public ShapeOp(Shape shape, Color color, boolean fill) {
			this.shape = shape;
			this.color = color;
			this.fill = fill;
			this.alpha = 1;
		}

		public ShapeOp(Shape shape, Color color, float alpha) {
			this.shape = shape;
			this.color = color;
			this.fill = true;
			this.alpha = alpha;
		}

		public void draw(Graphics2D g2) {
			g2.setColor(color);
			
			// The old composite is put back after the fill so the alpha does not carry over to
			// later ops; outlines ignore alpha.
			if(fill) {
				Composite c = g2.getComposite();
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
				g2.fill(shape);
				g2.setComposite(c);
			}
			else
				g2.draw(shape);
		}
	}

	public static class CircleOp extends ShapeOp {
		public CircleOp(double x, double y, double r, boolean fill, Color color) {
			super(new Ellipse2D.Double(x-r, y-r, 2*r, 2*r), color, fill);
		}

		public CircleOp(double x, double y, double r, Color color, float alpha) {
			super(new Ellipse2D.Double(x-r, y-r, 2*r, 2*r), color, alpha);
		}
		
	}

	public static class ArrowOp extends Op {
		private Shape line;
		private BufferedImage head;
		private double theta;
		double x2, y2;

		public ArrowOp(double x1, double y1, double x2, double y2) {
			this.x2 = x2;
			this.y2 = y2;
			// atan alone covers only half a turn, so arrows pointing down get pi added; for (0,0)
			// to (2,-3) theta is atan(-2/3) + pi, about 2.55 rad.
			theta = Math.atan((x2 - x1) / (y2 - y1));
			if (y2 < y1)
				theta += Math.PI;

			line = new Line2D.Double(x1, y1, x2, y2);

			try {
				head = ImageIO.read(getClass().getResource("images/arrowhead.png"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void draw(Graphics2D g2) {
			g2.setStroke(new BasicStroke(0.1f)); 
			g2.setColor(Color.black);
			g2.draw(line);

			// Moves the head image to the line's end, flips and rotates it along the line, and
			// divides out the panel's zoom so the image keeps its own pixel size. It then shifts
			// the image left by half its width so it sits centred on the tip.
			AffineTransform corr = new AffineTransform();
			corr.translate(x2, y2);
			corr.scale(1, -1);
			corr.rotate(theta);
			corr.scale(1 / g2.getTransform().getScaleX(), -1 / g2.getTransform().getScaleY());
			corr.translate(-head.getWidth()/2.0, 0);

			AffineTransformOp op = new AffineTransformOp(corr, AffineTransformOp.TYPE_BICUBIC);
			g2.drawImage(head, op, 0, 0);
		}
	}

	private final LinkedList<Op> ops = new LinkedList<Op>();
	private double minx;
	private double miny;
	private double maxx;
	private double maxy;

	public Canvas2DPanel(double minx, double maxx, double miny, double maxy) {
		this.minx = minx;
		this.maxx = maxx;
		this.miny = miny;
		this.maxy = maxy;

		this.setBackground(Color.white);
		this.setOpaque(true);
	}

	public void add(Op op) {
		ops.add(op);
	}

	public void setRect(double minx, double maxx, double miny, double maxy) {
		this.minx = minx;
		this.maxx = maxx;
		this.miny = miny;
		this.maxy = maxy;
	}

	public void clear() {
		ops.clear();
	}

	public void remove(Op op) {
		ops.remove(op);
	}

	/**
	 * The thinnest positive width, drawn as a hairline at any zoom; it is reset before each op
	 * because ArrowOp sets its own stroke.
	 */
	private static final Stroke SINGLE_PX_STROKE = new BasicStroke(Float.MIN_VALUE);

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;
		AffineTransform save = g2.getTransform();

		AffineTransform ct = new AffineTransform();
		Dimension screen = getSize();

		// swing y direction reversed
		ct.scale(1, -1);

		// scale rect to fit the smaller screen edge, then center it
		final int screenEdge = (int) Math.min(screen.getWidth(), screen.getHeight());
		// Both zooms use the shorter panel edge, so the world rectangle fills a square, and
		// unequal x and y ranges stretch one axis.
		final double xzoom = screenEdge / (maxx - minx);
		final double yzoom = screenEdge / (maxy - miny);
		ct.scale(xzoom, yzoom);
		ct.translate((maxx - minx) / 2, -(maxy - miny) / 2);
		Point2D.Double c = new Point2D.Double(maxx, -maxy);
		ct.transform(c, c);
		// The transformed corner c marks the far edge of the drawn square, and half the leftover
		// panel space is added as a shift in world units. With -10..10 on both axes and a 600x400
		// panel, zoom is 20 and c is (400,400). The shift is then 5 world units in x, so world
		// (0,0) lands on pixel (300,200).
		ct.translate(1 / xzoom * ((screen.getWidth() - c.x) / 2), -(1 / yzoom) * ((screen.getHeight() - c.y) / 2));

		// Applying the saved transform last keeps any offset Swing already set for this component.
		ct.preConcatenate(save);
		g2.setTransform(ct);

		for (Op op : ops) {
			g2.setStroke(SINGLE_PX_STROKE);
			
			op.draw(g2);
		}

		g2.setTransform(save);
	}

	public static void main(String[] args) {
		Canvas2DPanel p = new Canvas2DPanel(-10, 10, -10, 10);
		JFrame frame = new JFrame();
		frame.getContentPane().add(p, "Center");
		p.add(new ShapeOp(new Line2D.Double(-10, 0, 10, 0), Color.black, false));
		p.add(new ShapeOp(new Line2D.Double(0, 0, 0, 10), Color.red, false));
		p.add(new CircleOp(0, 0, 1, true, Color.green));
		p.add(new ArrowOp(0, 0, 1, 2));
		p.add(new ArrowOp(0, 0, -2.3, 2));
		p.add(new ArrowOp(0, 0, 2, -3));
		p.add(new ArrowOp(0, 0, -4, -2.5));
		frame.setSize(400, 400);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
