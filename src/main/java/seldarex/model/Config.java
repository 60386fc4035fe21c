/*
 * Reads and writes a fixed-layout text file of simulation settings. The first line is the title.
 * Each later line is a label padded to 60 characters and then a value. save writes the public
 * fields in a fixed order using FixedIO.write60, and load reads them back in the same order by
 * taking everything from column 60. m_dirty tracks unsaved edits: mark sets it, while load and a
 * successful save clear it. validateData checks that the three input files named in the config
 * exist beside the config file and records the outcome in m_valid. writeMovie and writeEvtStk are
 * neither written nor read.
 */
package seldarex.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Class that represents the formatted file containing information
 * regarding the simulation and input/output files.
 */
public class Config
{
   /**
    * Set only by load. validateData resolves file names against this location.
    */
   private URL m_file;
   /**
    * Set by mark. Cleared by load and by a save that writes without error.
    */
   private boolean m_dirty;
   /**
    * Set true only by validateData; load overwrites it with validateData's result.
    */
   private boolean m_valid;
   
   public String title = "untitled";
   public String initConfigFN = null;
   public String procDBFN = null;
   public String nebConfigFN = null;
   public int duration = 1000000;
   public int outFreq = 1000;
   public int stackOutFreq = 1000;
   public int staticLayers = 2;
   public double temp = 500;
   public int randSeed = 6543;
   public boolean dynUpdate = true;
   public boolean use3Dpr = false;
   public String resultsFN = "kmcsim.r";
   public String finalConfigFN = "kmcsim_final.abk";
   public String conParamsFN = "kmcsim.con";
   public String procStatsFN = "kmcsim.st";
   public String enDistFN = "kmcsim.en";
   public boolean writeMovie = true;
   public String movieFN = "kmcsim.m";
   public boolean writeEvtStk = true;
   public String evtStackFN = "kmcsim.stk";
   public boolean nzClassInfo = true;
   public boolean nebCfgSamp = false;
   public boolean echoParams = false;
   
   public void mark() { m_dirty = true; }
   
   public boolean isDirty() { return m_dirty; }
   
   public void save( URL url )
   {
      assert url != null;
      
      Log.put( "saving config to " + url.toExternalForm() );
      
      FileWriter writer = null;
      
      try
      {
         // The URL's path part is used directly as a file name, without the URL decoding that
         // validateData applies.
         writer = new FileWriter( url.getFile() );
      }
      catch( IOException ioe )
      {
         Log.put( ioe.getMessage() );
         return;
      }
      
      assert writer != null;
      
      // The pattern forces at least one integer digit and one fraction digit and has no grouping,
      // so duration 1000000 prints as "1000000.0" and temp 500 as "500.0". Further fraction digits
      // appear only when nonzero.
      NumberFormat nf = new DecimalFormat( "########################0.0###################" );
      PrintWriter w = new PrintWriter( writer );
      
      // The title line has no label; load reads the whole line and trims it.
      w.println( title );
      FixedIO.write60( w, "[input]  initial configuration file:" );
      w.println( initConfigFN );
      FixedIO.write60( w, "[output] results file:" );
      w.println( resultsFN );
      FixedIO.write60( w, "[output] movie file:" );
      w.println( movieFN );
      FixedIO.write60( w, "[output] final configuration:" );
      w.println( finalConfigFN );
      FixedIO.write60( w, "[input]  process database file:" );
      w.println( procDBFN );
      FixedIO.write60( w, "[output] NEB configuration samples:" );
      w.println( nebCfgSamp ? "yes" : "no" );
      FixedIO.write60( w, "[config] enable dynamic update of process DB:" );
      w.println( dynUpdate ? "yes" : "no" );
      FixedIO.write60( w, "[config] use 3D pattern recognition:" );
      w.println( use3Dpr ? "yes" : "no" );
      FixedIO.write60( w, "[output] event stack file:" );
      // A null event stack name is written as "none", and load maps "none" (in any case) back to
      // null.
      w.println( evtStackFN == null ? "none" : evtStackFN );
      FixedIO.write60( w, "[config] echo simulation parameters:" );
      w.println( echoParams ? "yes" : "no" );
      FixedIO.write60( w, "[output] configuration parameters:" );
      w.println( conParamsFN );
      FixedIO.write60( w, "[input]  NEB configuration file:" );
      w.println( nebConfigFN );
      FixedIO.write60( w, "[output] process statistics file:" );
      w.println( procStatsFN );
      FixedIO.write60( w, "[output] energy distribution file" );
      w.println( enDistFN );
      FixedIO.write60( w, "[output] non-zero class info file:" );
      w.println( nzClassInfo ? "yes" : "no" );
      FixedIO.write60( w, "[config] number of monte carlo steps:" );
      w.println( nf.format(duration) );
      FixedIO.write60( w, "[config] movie file output frequency:" );
      w.println( nf.format(outFreq) );
      FixedIO.write60( w, "[config] number of static layers:" );
      w.println( nf.format(staticLayers) );
      FixedIO.write60( w, "[config] simulation temperature (K):" );
      w.println( nf.format(temp) );
      FixedIO.write60( w, "[config] stack output frequency:" );
      w.println( nf.format(stackOutFreq) );
      FixedIO.write60( w, "[config] seed for random number gen.:" );
      w.println( nf.format(randSeed) );
      
      // close() flushes the output. m_dirty is cleared only on this path; when the file cannot be
      // opened or written, the method returns early and the flag stays set.
      w.close();
      // PrintWriter swallows IOExceptions, so checkError is the only way a write failure shows up
      // here.
      if( w.checkError() )
      {
         Log.put( "unable to write " + url.toExternalForm() );
         return;
      }
      m_dirty = false;
      // Marks the shared model as changed but does not notify observers itself.
      Model.getModel().setChanged();
   }
   
   public URL getSrc() { return m_file; }
   
   public boolean isValid() { return m_valid; }
   
   /**
    * Decodes the config path as UTF-8 so that escapes such as %20 become real characters. It then
    * checks the initial configuration, database and NEB configuration files in that order,
    * relative to the config's directory. It logs PASS for each file found and stops at the first
    * missing one, logging FAIL and returning false.
    */
   public boolean validateData()
   {
      File f;
      
      try {
         f = new File( URLDecoder.decode(getSrc().getFile(), "UTF-8") );
      }
      catch( UnsupportedEncodingException uee ) {
         f = null; // won't happen
         assert false;
      }
      
      // Relative file names in the config resolve against the directory holding the config file.
      File baseDir = f.getParentFile();
      
      f = new File( baseDir, initConfigFN );
      if( !f.exists() )
      {
         Log.put( "initial configuration file [FAIL]" );
         return false;
      }
      else Log.put( "initial configuration file [PASS]" );
      
      f = new File( baseDir, procDBFN );
      if( !f.exists() )
      {
         Log.put( "database file [FAIL]" );
         return false;
      }
      else Log.put( "database file [PASS]" );
      
      f = new File( baseDir, nebConfigFN );
      if( !f.exists() )
      {
         Log.put( "NEB configuration file [FAIL]" );
         return false;
      }
      else Log.put( "NEB configuration file [PASS]" );
      
      m_valid = true;
      return true;
   }
   
   /**
    * Returns null only when the stream cannot be opened. An IOException while reading is logged
    * and the partly filled Config is still returned. A missing line, a line shorter than 60
    * characters or a non-numeric value throws out of the method.
    */
   public static Config load( URL file )
   {
      Log.put( "loading configuration from " + file.toExternalForm() );
      
      InputStreamReader isr = null;
      try {
         isr = new InputStreamReader( file.openStream() );
      }
      catch( IOException ioe )
      {
         Log.put( "Unable to open config file: " + ioe.getMessage() );
         ioe.printStackTrace();
         return null;
      }
      BufferedReader reader = new BufferedReader( isr );
      Config ret = null;
      
      try {
         ret = new Config();
         ret.m_file = file;
         
         // sloppy text parsing follows
         ret.title = reader.readLine().trim();
         // Each value starts at column 60, right after the label that write60 padded. For example,
         // a 60-character label followed by " kmcsim.r" yields "kmcsim.r" after trimming.
         ret.initConfigFN = reader.readLine().substring(60).trim();
         ret.resultsFN = reader.readLine().substring(60).trim();
         ret.movieFN = reader.readLine().substring(60).trim();
         ret.finalConfigFN = reader.readLine().substring(60).trim();
         ret.procDBFN = reader.readLine().substring(60).trim();
         // A flag is true only for the exact lowercase text "yes"; any other value reads as false.
         ret.nebCfgSamp = reader.readLine().substring(60).trim().equals("yes");
         ret.dynUpdate = reader.readLine().substring(60).trim().equals("yes");
         ret.use3Dpr = reader.readLine().substring(60).trim().equals("yes");
         ret.evtStackFN = reader.readLine().substring(60).trim();
         if( ret.evtStackFN.equalsIgnoreCase( "none" ) )
            ret.evtStackFN = null;
         ret.echoParams = reader.readLine().substring(60).trim().equals("yes");
         ret.conParamsFN = reader.readLine().substring(60).trim();
         ret.nebConfigFN = reader.readLine().substring(60).trim();
         ret.procStatsFN = reader.readLine().substring(60).trim();
         ret.enDistFN = reader.readLine().substring(60).trim();
         ret.nzClassInfo = reader.readLine().substring(60).trim().equals("yes");
         // Numbers are parsed as doubles and then truncated toward zero, so "1000000.0" written by
         // save reads back as 1000000, and "2.9" would become 2.
         ret.duration = (int)Double.parseDouble(reader.readLine().substring(60).trim());
         ret.outFreq = (int)Double.parseDouble(reader.readLine().substring(60).trim());
         ret.staticLayers = (int)Double.parseDouble(reader.readLine().substring(60).trim());
         ret.temp = Double.parseDouble(reader.readLine().substring(60).trim());
         ret.stackOutFreq = (int)Double.parseDouble(reader.readLine().substring(60).trim());
         ret.randSeed = (int)Double.parseDouble(reader.readLine().substring(60).trim());
      }
      catch( IOException ioe )
      {
         Log.put( "File format error: " + ioe.getMessage() );
         ioe.printStackTrace();
      }
      finally
      {
         // Closed even when a short or non-numeric line throws.
         try {
            reader.close();
         } catch( IOException e ) {
            e.printStackTrace();
         }
      }
      
      // ret is non-null here whenever no exception escaped the reading block.
      if( ret != null )
      {
         Log.put( "load successful" );
         // Clears the dirty flag, then validates the referenced files on every load.
         ret.m_dirty = false;
         ret.m_valid = ret.validateData();
      }
      
      return ret;
   }
}
