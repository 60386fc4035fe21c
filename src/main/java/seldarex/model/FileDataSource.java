/*
 * Loads a finished run on a background thread in three stages: the process database with its
 * statistics, then the initial mesh, then the movie. Before each stage it updates the status text
 * and notifies the model's observers with RESULTS_CHANGE. stop sets a flag that run checks only
 * between stages, so a stage in progress always completes.
 */
package seldarex.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads simulation data from a series of files.
 */
public class FileDataSource
   implements ISimDataSource, Runnable
{
   /**
    * Written by the worker thread and read through getStatus.
    */
   private String  m_status = "stopped";
   private boolean m_done = false;
   
   public String getStatus() {
      return m_status;
   }
   
   /**
    * Both files are resolved against the config file's directory. Returns null if there is no
    * config or any IO call fails. Both streams are closed either way.
    */
   public Database loadDB()
   {
      Config cfg = Model.getModel().getConfig();
      if( cfg == null )
         return null;
      
      File   cfgFile = new File( cfg.getSrc().getFile() );
      File   dbFile = new File( cfgFile.getParent(),
                                cfg.procDBFN );
      File   statsFile = new File( cfgFile.getParent(),
                                   cfg.procStatsFN );
      FileInputStream dbin = null;
      FileInputStream statin = null;
      
      try {
         Database db;
         int dbType;
         
         dbin = new FileInputStream(dbFile);
         // typeDB consumes part of the stream, so the file is reopened before it is parsed in
         // full.
         dbType = DBReader.typeDB( dbin );
         dbin.close();
         
         dbin = new FileInputStream(dbFile);
         statin = new FileInputStream(statsFile);
         db = DBReader.parseDB( dbType, dbin );
         // Statistics are parsed with the same database type that was detected for the database.
         db.setStats( StatParser.parseStats( statin, dbType ) );
         
         return db;
      }
      catch( IOException ioe )
      {
         ioe.printStackTrace();
         Log.put( getClass(), ioe.getMessage() );
         return null;
      }
      finally
      {
         try {
            if( dbin != null ) dbin.close();
            if( statin != null ) statin.close();
         }
         catch( IOException ioe ) { ioe.printStackTrace(); }
      }
   }
   
   /**
    * Each call starts a new thread and resets the stop flag before the thread runs.
    */
   public synchronized void start() {
      Thread t = new Thread( this );
      m_done = false;
      t.start();
   }
   
   private synchronized boolean isDone() {
      return m_done;
   }
   
   /**
    * Takes effect only at the next check between loading stages.
    */
   public synchronized void stop() {
      m_done = true;
   }
   
   /**
    * After stop, ends the loading with the status "stopped" and returns true.
    */
   private boolean stopped( Model mdl ) {
      if( !isDone() )
         return false;
      
      Log.put( "stopped" );
      m_status = "stopped";
      mdl.setChanged();
      mdl.notifyObservers( Event.RESULTS_CHANGE );
      return true;
   }
   
   public void run() {
      Model mdl = Model.getModel();
      Results r = new Results();
      
      Log.put( "loading database" );
      m_status = "loading database";
      mdl.setChanged();
      mdl.notifyObservers( Event.RESULTS_CHANGE );
      // A null from loadDB is passed to setDB as is, and loading continues.
      mdl.setDB( loadDB() );
      mdl.notifyObservers( Event.RESULTS_CHANGE );
      if( stopped( mdl ) ) return;
      
      Log.put( "loading initial conditions" );
      m_status = "loading initial conditions";
      // The empty Results object goes on the model before its mesh and movie are filled in.
      mdl.setResults( r );
      mdl.notifyObservers( Event.RESULTS_CHANGE );
      r.setMesh(Mesh.load(mdl.getConfig()));
      mdl.notifyObservers( Event.RESULTS_CHANGE );
      if( stopped( mdl ) ) return;
      
      Log.put( "loading movie file" );
      m_status = "loading movie file";
      mdl.setChanged();
      mdl.notifyObservers( Event.RESULTS_CHANGE );
      Movie m = new Movie();
      // The movie is attached to the results before it is loaded.
      r.setMovie(m);
      m.load();
      if( stopped( mdl ) ) return;
      
      Log.put( "loaded" );
      m_status = "loaded";
      mdl.setChanged();
      mdl.notifyObservers( Event.RESULTS_CHANGE );
   }
}
