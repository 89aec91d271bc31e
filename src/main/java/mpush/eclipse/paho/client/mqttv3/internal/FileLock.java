/*
 * Holds an exclusive lock on a file for as long as the object lives. The constructor opens the
 * file read-write and asks its channel for a non-blocking lock, and release() frees that lock and
 * closes the file. When the availability check fails, nothing is opened and release() does
 * nothing.
 */
package mpush.eclipse.paho.client.mqttv3.internal;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;

/**
 * Locks a file through java.nio.channels.FileLock, looked up by reflection so
 * that the class still loads where that API is not available.
 */
public class FileLock {
	private RandomAccessFile file;
	private Object fileLock;

	public FileLock(File path) throws Exception {
		if (ExceptionHelper
				.isClassAvailable("java.nio.channels.FileLock")) {
			try {
				file = new RandomAccessFile(path, "rw");

				try {
					Method getChannel = file.getClass().getMethod(
							"getChannel");
					Object channel = getChannel.invoke(file);

					Method tryLock = channel.getClass().getMethod("tryLock");
				
					fileLock = tryLock.invoke(channel);
					// A lock already held elsewhere makes tryLock return null. That is turned into
					// an exception, so the outer catch closes the file before rethrowing.
					if (fileLock == null) {
						throw new Exception("Problem locking file");
					}
				} catch (NoSuchMethodException ex) {
					fileLock = null;
				} catch (IllegalArgumentException ex) {
					fileLock = null;
				} catch (IllegalAccessException ex) {
					fileLock = null;
				}

			} catch (Exception e) {
				release();
				throw e;
			}
		} 
	}

	public void release() {
		try {
			if (fileLock != null) {
				Method release = fileLock.getClass().getMethod("release");
				release.invoke(fileLock);
			}
		} catch (Exception e) {
		}

		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
			}
		}
	}
}
