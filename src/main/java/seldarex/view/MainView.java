/*
 * Builds and holds the application's single top-level window. The window has a File menu of shared
 * action instances, a horizontal split of editor selector and editor holder, and a log view below
 * them. The instance observes the Model and rewrites the title on config open, save, mark and
 * close events. Closing the window is routed to the Exit action.
 */
package seldarex.view;

import common.GUITools;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;

import seldarex.actions.Close;
import seldarex.actions.Exit;
import seldarex.actions.Open;
import seldarex.actions.Save;
import seldarex.actions.SaveAs;
import seldarex.model.Event;
import seldarex.model.Model;
import seldarex.model.Prefs;

/**
  The main application window.  This is a singleton with the instance
  accessed as <code>MainView.getView()</code>.
  */
public final class MainView implements Observer
{

   /**
    * Created eagerly when the class is first used, so the constructor, including Model
    * registration, runs exactly once.
    */
   private static final MainView INSTANCE = new MainView();

   private final JFrame m_frame;

   private static final String BASE_TITLE = "KMC-Vis";


   private MainView()
   {
      Model.getModel().addObserver(this);
      Prefs prefs = Model.getModel().getPrefs();

      m_frame = new JFrame();
      m_frame.setTitle(BASE_TITLE);
      // The size must be set before layout(), which reads the frame height to place the log
      // divider.
      m_frame.setSize(prefs.width, prefs.height);
      m_frame.addWindowListener(new WindowEventHandler());

      layout();
      menuBar();
   }

   /**
     Get the view singleton.

     @return the instance of the view.
     */
   public static MainView getView()
   {
      return INSTANCE;
   }

   /**
     Gets the frame of the application.

     @return the application's frame.
     */
   public JFrame getFrame()
   {
      return m_frame;
   }

   /**
     Displays the view.
     */
   public void show()
   {
      GUITools.centerFrame(m_frame);
      m_frame.setVisible(true);
   }

   private void menuBar()
   {
      // Makes menu popups heavyweight windows, so they stay visible over any heavyweight AWT
      // components they overlap.
      JPopupMenu.setDefaultLightWeightPopupEnabled(false);
      JMenuBar menuBar = new JMenuBar();

      JMenu fileM = new JMenu("File");
      fileM.setMnemonic('F');
      menuBar.add(fileM);
      fileM.add(Open.INSTANCE);
      fileM.add(Save.INSTANCE);
      fileM.add(SaveAs.INSTANCE);
      fileM.add(Close.INSTANCE);
      fileM.add(new JSeparator());
      fileM.add(Exit.INSTANCE);

      m_frame.setJMenuBar(menuBar);
   }

   private void layout()
   {
      EditorSelector editorS = new EditorSelector();
      EditorHolder editorH = new EditorHolder();
      JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editorS, editorH);
      // the log goes below the editors, which get most of any extra height
      JSplitPane logSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, split, new LogView());
      logSplit.setResizeWeight(0.75);
      // The divider starts two-thirds down the preferred height; for example, a height of 600 puts
      // it at 400.
      logSplit.setDividerLocation(m_frame.getHeight() * 2 / 3);

      Container con = m_frame.getContentPane();
      con.setLayout(new BorderLayout());
      con.add(logSplit, BorderLayout.CENTER);
   }

   /**
     Updates portions of the view that are changed after
     Model events.
     */
   public void update(Observable o, Object arg)
   {
      // Only the file name is shown, so a source path ending in run.cfg gives "KMC-Vis ::
      // run.cfg". The model's config and its source must be set when these events fire.
      if (arg==Event.CONFIG_OPEN || arg==Event.CONFIG_SAVE) {
         File file = new File(Model.getModel().getConfig().getSrc().getPath());
         getFrame().setTitle(BASE_TITLE+" :: "+file.getName());
      }
      if (arg==Event.CONFIG_MARKED) {
         File file = new File(Model.getModel().getConfig().getSrc().getPath());
         // The trailing asterisk marks unsaved changes and disappears when the next open or save
         // event rewrites the title.
         getFrame().setTitle(BASE_TITLE+" :: "+file.getName()+"*");
      }
      if (arg==Event.CONFIG_CLOSE) {
         getFrame().setTitle(BASE_TITLE);
      }
   }

   private class WindowEventHandler extends WindowAdapter
   {
      public void windowClosing(WindowEvent e)
      {
         // Exit receives null instead of an event, so its actionPerformed has to work without one.
         Exit.INSTANCE.actionPerformed(null);
      }
   }
}
