/*
 * Encrypts one file or a directory tree with a Blowfish key read from a key file, using the
 * inherited readKeyFile and encryptFile(byte[], URL, File) for the key and cipher work. main picks
 * the mode from the argument count: three arguments encrypt one file, four or five walk a
 * directory. encryptDirectory visits directories in breadth-first order and hands each matching
 * file to encryptFile(String, String, String), which rereads the key and writes the output beside
 * its source. Failures are logged and reported as false, except a failed queue insert, which
 * throws.
 */
package de.zalbenex.usw800.application.security;

import de.zalbenex.common.blowfishj.keyfile.BlowfishFileEncryptor;
import de.zalbenex.common.java5.utils.logging.Log4JConfigurator;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

/**
 * Command line tool that encrypts single files or whole directories with a Blowfish key file.
 */
public class USW800BlowfishFileEncryptor extends BlowfishFileEncryptor
{
	private static final Logger log3 = Logger.getLogger (USW800BlowfishFileEncryptor.class);
	
	//***********************************************************************************************
	// PUBLIC METHODS
	//***********************************************************************************************
    public boolean encryptDirectory (String keyFile, String sourceDir, String oldExtension, String newExtension, String recursiveFlag)
    {
    	// Boolean.parseBoolean gives true only for "true" in any case, so any other text,
    	// including null, means a non-recursive run.
    	boolean recursive = Boolean.parseBoolean (recursiveFlag);
    	
    	FileFilter xmlFilter = new FileFilter ()
        {
			// A dot is put before oldExtension, so "xml" matches "a.xml" but not "axml", and
			// directories never match.
			public boolean accept (File file) { return (!file.isDirectory() && file.getName().endsWith ("." + oldExtension)); }
        };
        
        FileFilter directoryFilter = new FileFilter ()
        {
			public boolean accept (File file) { return file.isDirectory(); }
        };
        
        File file = new File (sourceDir);
        // New subdirectories go to the tail, so every file of one level is encrypted before any
        // file one level deeper.
        Queue<File> queue = new LinkedBlockingQueue<File> ();
        if (!queue.offer (file))
        {
            throw new RuntimeException ("Unable to queue directory: " + file.getAbsolutePath ());
        }

        while (!queue.isEmpty ())
        {
            File dir = queue.poll ();
            File [] xmlFiles = dir.listFiles (xmlFilter);
            // In non-recursive mode, a directory with no matching files ends the run with false,
            // as does one that listFiles cannot read (it then returns null). In recursive mode
            // such directories are skipped.
            if (((xmlFiles == null) || (xmlFiles.length == 0)) && !recursive)
            {
            	log3.error ("USW800BlowfishFileEncryptor.encryptFile(...): source directory is empty: " + file.getAbsolutePath ()); 
            	return false;
            }
        	
            if (xmlFiles != null)
            {
                for (File xmlFile : xmlFiles)
                {
                	log3.info ("Encrypting " + xmlFile.getName ());
                    String xmlFileName = xmlFile.getName ();
                    // Only the extension text is cut, and the filter keeps the dot, so "a.xml"
                    // with old "xml" and new "vods" becomes "a." + "vods" = "a.vods".
                    if (oldExtension != null && xmlFileName.endsWith (oldExtension))
                    {
                        xmlFileName = xmlFileName.substring (0, xmlFileName.length() - oldExtension.length ());
                    }
                    
                    String vodsFileName = xmlFileName + newExtension;
                    // The output goes into the same directory as its source, including in
                    // subdirectories during a recursive run.
                    File encryptedFile = new File (dir, vodsFileName);
                    if (!encryptFile (keyFile, xmlFile.getAbsolutePath(), encryptedFile.getAbsolutePath()))
                    {
                    	// Stops at the first file whose key file cannot be read or whose encryption
                    	// fails; outputs already written remain.
                    	return false;
                    }
                }
            }

            // Subdirectories are listed only after this directory's files have been encrypted.
            if (recursive)
            {
                File [] subdirs = dir.listFiles (directoryFilter);
                if (subdirs != null)
                {
                    for (File subDir : subdirs)
                    {
                        if (!queue.offer (subDir))
                        {
                            throw new RuntimeException ("Unable to queue directory: " + subDir.getAbsolutePath ());
                        }
                    }
                }
            }
        }
        
        // A recursive run that finds no matching files anywhere still returns true.
        return true;
    }
    
    /**
     * The key file is read again on every call, so a directory run rereads it for each file. False
     * is returned when reading the key file or encrypting the file fails with an I/O error.
     */
    public boolean encryptFile (String keyFile, String sourceFile, String destinationFile)
    {
    	byte [] key = null;
		try
		{
			// FileNotFoundException is caught before IOException because it is a subclass, so a
			// missing key file gets its own message.
			key = readKeyFile (new File (keyFile));
		}
		catch (FileNotFoundException fnfe)
		{
        	log3.error ("USW800BlowfishFileEncryptor.encryptFile(...): key file not found: " + keyFile);   
        	return false;
		}
		catch (IOException ioe)
		{
        	log3.error ("USW800BlowfishFileEncryptor.encryptFile(...): error while reading key file: " + keyFile);   
        	return false;
		}
    	
		URL xmlURL = null;
		try
		{
			// Going through toURI escapes characters such as spaces before the path becomes a file
			// URL.
			xmlURL = new File (sourceFile).toURI().toURL();
			File encryptedFile = new File (destinationFile);
			// The inherited overload does the cipher work with the raw key bytes and writes to the
			// destination.
			encryptFile (key, xmlURL, encryptedFile);
		}
		catch (MalformedURLException e)
		{
			log3.error ("USW800BlowfishFileEncryptor.encryptFile(...): invalid source file name: " + sourceFile);
		}
		catch (IOException e)
		{
			log3.error ("USW800BlowfishFileEncryptor.encryptFile(...): error while file encryption: " + e.getMessage ());
			return false;
		}

    	return true;
    }
	
	//***********************************************************************************************
	// MAIN METHODS
	//***********************************************************************************************
	public static void main (String [] args)
	{
		// Logging is set up first, so the usage messages below reach log3.
		Log4JConfigurator.initialize ();
    	
    	// Three to five arguments are accepted, matching the three usage forms.
    	if ((args.length < 3) || (args.length > 5))
    	{
    		log3.info ("Usage: USW800BlowfishFileEncrypter <keyfile> <sourcefile> <destinationfile>");
    		log3.info ("Usage: USW800BlowfishFileEncrypter <keyfile> <sourcedir> <oldextension> <newextension>");
    		log3.info ("Usage: USW800BlowfishFileEncrypter <keyfile> <sourcedir> <oldextension> <newextension> <recursive>");
    		return;
    	}
		USW800BlowfishFileEncryptor encryptor = new USW800BlowfishFileEncryptor ();
		if (args.length == 3)
		{
			encryptor.encryptFile (args [0], args [1], args [2]);
		}
		else if (args.length == 4)
		{
		    // Four arguments mean a non-recursive directory run.
		    encryptor.encryptDirectory (args [0], args [1], args [2], args [3], "false");
		}
		else
		{
			encryptor.encryptDirectory (args [0], args [1], args [2], args [3], args [4]);
		}
	}
}
