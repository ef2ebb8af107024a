package de.zalbenex.common.java5.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.log4j.Logger;

/**
 * Utility class with some operations on {@link File} instances.
 */
public final class FileOperations
{
	/**
	 * Logger variable
	 */
	private static final Logger logger =
		Logger.getLogger(FileOperations.class);

	private final static FileOperations INSTANCE = new FileOperations();


	/**
	 * Private singleton constructor.
	 */
	private FileOperations()
	{
		super();
	}


	/**
	 * Return the singleton instance.
	 * 
	 * @return the singleton instance
	 */
	public static FileOperations getInstance()
	{
		return FileOperations.INSTANCE;
	}

	/**
	 * Copy a file from a source to a destination. The method does not close the
	 * streams.
	 * 
	 * @param source holds the source file content
	 * @param destination the destination where the content should be copied
	 * @return <code>true</code> if copying was successfully else <code>false</code>
	 */
	public boolean copyFile(InputStream source, OutputStream destination)
	{
		if (source == null) {
			logger.error("FileOperations.copyFile(): source is null.");
			return false;
		}

		if (destination == null) {
			logger.error("FileOperations.copyFile(): destination is null.");
			return false;
		}

		// Streams are never closed here, neither on success nor on failure.
		int bytesRead = -1;
		byte[] buffer = new byte[1024];

		try {
			do {
				// read returns -1 at end of stream; a zero-length read just loops again.
				bytesRead = source.read(buffer);

				if (bytesRead > 0) {
					destination.write(buffer, 0, bytesRead);
				}

			} while (bytesRead >= 0);

		} catch (IOException e) {
			logger.error("FileOperations.copy(): Failed to copy file from \"" + source + "\" to \"" + destination + "\".");
			logger.error(e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Delete the file or directory and all directories and files under it
	 * recursively. If the deleting does not work, it tries the same with a short
	 * pause until the timeout in seconds expires. If the timeout occured, the
	 * method returns <code>false</code>.
	 * 
	 * @param file The directory to recursively delete the directories and files under it
	 * @param timeout Timeout in seconds
	 * @return <code>true</code>, if the file or directory have been removed, else return <code>false<code>
	 */
	public boolean deleteWithTimeout(File file, int timeout)
	{
		// Interval in milliseconds between attempts; the sleep also follows the successful
		// attempt.
		int sleep = 100;

		boolean deleted = false;
		int time = 0;

		// Run the garbage collector before deleting
		System.gc();

		// A timeout of 0 or less makes no attempt and returns false. A timeout of 2 allows up to
		// 20 attempts.
		while (deleted == false && time < timeout*1000)
		{
			deleted = this.deleteRecursively(file);

			try {
				// An interrupt ends the waiting; the thread's interrupt flag is set again.
				Thread.sleep(sleep);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
			// Counts only sleep time, so time spent deleting can make the real duration exceed the
			// timeout.
			time+= sleep;
		}

		return deleted;
	}

	/**
	 * Delete the file or directory and all directories and files under it
	 * recursively. 
	 * 
	 * @param file The directory to recursively delete the directories and files under it
	 * @return <code>true</code>, if the file or directory have been removed, else return <code>false<code>
	 */
	public boolean deleteRecursively(File file)
	{
		try {
			// A link is deleted itself; the directory it points to is left alone.
			if (file.isDirectory() && !Files.isSymbolicLink(file.toPath()))
			{
				// listFiles returns null when the directory cannot be read; the delete below then
				// reports the failure.
				File[] fileArray = file.listFiles();

				if (fileArray != null) {
					for (int i=0; i<fileArray.length; i++) {
						// Child results are ignored; any leftover child makes the parent's delete
						// return false.
						deleteRecursively(fileArray[i]);
					}
				}
			}

			return file.delete();

		} catch (SecurityException e) {
			logger.error("Deleting file " + file + " failed.", e);
			return false;
		}
	}

}
