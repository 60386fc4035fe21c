/*
 * Opens a standalone frame for trying out a GridSiteView. The view fills the centre, and at the
 * left sits a column of ten text fields, all starting at "0", plus an Update button whose listener
 * is the tester itself. The fields are split by background colour into one plain field and three
 * groups of three.
 */
package seldarex.view;

import common.GUITools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GSVTester implements ActionListener {

    private GridSiteView gsv;
    /**
     * c1 keeps the default background, c2 to c4 are cyan, c5 to c7 yellow and c8 to c10 magenta.
     */
    private JTextField c1, c2, c3, c4, c5, c6, c7, c8, c9, c10;

    public GSVTester() {
        JFrame f = new JFrame("Grid Site View Tester");
        gsv = new GridSiteView();
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));

        c1 = new JTextField("0", 5);
        c2 = new JTextField("0", 5);
        c2.setBackground(Color.CYAN);
        c3 = new JTextField("0", 5);
        c3.setBackground(Color.CYAN);
        c4 = new JTextField("0", 5);
        c4.setBackground(Color.CYAN);
        c5 = new JTextField("0", 5);
        c5.setBackground(Color.YELLOW);
        c6 = new JTextField("0", 5);
        c6.setBackground(Color.YELLOW);
        c7 = new JTextField("0", 5);
        c7.setBackground(Color.YELLOW);
        c8 = new JTextField("0", 5);
        c8.setBackground(Color.MAGENTA);
        c9 = new JTextField("0", 5);
        c9.setBackground(Color.MAGENTA);
        c10 = new JTextField("0", 5);
        c10.setBackground(Color.MAGENTA);
        JButton update = new JButton("Update");
        update.addActionListener(this);

        p.add(c1);
        p.add(c2);
        p.add(c3);
        p.add(c4);
        p.add(c5);
        p.add(c6);
        p.add(c7);
        p.add(c8);
        p.add(c9);
        p.add(c10);
        p.add(update);

        // A zero-width filler whose preferred and maximum height is Short.MAX_VALUE takes the
        // spare height, so the fields and button stay at the top of the column.
        Dimension min = new Dimension(0, 0);
        Dimension pref = new Dimension(0, Short.MAX_VALUE);
        Dimension max = new Dimension(0, Short.MAX_VALUE);
        p.add(new Box.Filler(min, pref, max));
        f.getContentPane().add(gsv, BorderLayout.CENTER);
        f.getContentPane().add(p, BorderLayout.WEST);
        f.setSize(500, 500);
        GUITools.centerFrame(f);
        f.setVisible(true);
        // Closing the frame exits the JVM, so the tester ends when its window closes.
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public void actionPerformed(ActionEvent ae) {
    }

    /**
     * Run the testing application
     * @param args Command line args
     */
    public static void main(String[] args) {
        // The constructor builds and shows the frame, so main keeps no reference to the tester.
        new GSVTester();
    }
}
