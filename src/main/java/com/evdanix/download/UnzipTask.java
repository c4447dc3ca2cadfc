/*
 * Extracts a zip archive into a target directory on its own thread, deletes the archive afterwards
 * and reports to an optional listener. Status starts at 10, becomes 11 while running, then 12 on
 * success or 13 on IOException. Before anything is created, each entry's path is checked against
 * the canonical target directory. An entry that resolves outside it stops the whole extraction
 * with an IOException.
 */
package com.evdanix.download;

import com.tencent.mars.xlog.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipTask {
	File zipFile;
	Thread thread;
	String targetDir;
	/**
	 * Volatile because the worker thread writes it while other threads poll getStatus; owners may
	 * also overwrite it through setStatus.
	 */
	volatile int status=10;
	UnzipListener listener;

	public UnzipTask(UnzipListener listener, File zipFile, String targetDir) {
		this.listener=listener;
		this.zipFile=zipFile;
		this.targetDir=targetDir;
		
	}
	
	public void start(){
		// Ignored while a previous extraction thread is still running. Once that thread has ended,
		// a call starts a fresh extraction.
		if(thread!=null && thread.isAlive()) return;
		
		thread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					status = 11;
					unzip(zipFile, targetDir);
					// The archive is deleted only after every entry has been extracted. On an
					// IOException it is kept.
					zipFile.delete();
					status = 12;
					if(listener != null)
						listener.onSuccess();
				} catch (IOException e) {
					status = 13;
					if(listener != null){
						listener.onError(e);
					}
					Log.e("APP_DOWN", "UnZIP error" + e.getMessage());
				}
			}
		});
		thread.start();
	}
	
	public int getStatus(){
		return status;
	}
	
	public UnzipTask setStatus(int status){
		this.status=status;
		return this;
	}
	

	
	private int unzip(File zip, String targetDir) throws IOException{
		
		ZipFile zipFile = new ZipFile(zip);
		try {
		Enumeration<? extends ZipEntry> emu = zipFile.entries();
		// One buffer of about 1 MB is reused for every entry.
		byte[] buffer = new byte[1024 * 1000];
		while ( emu.hasMoreElements() ) {
			ZipEntry entry = emu.nextElement();
			if ( entry.isDirectory() ) {
				// create dir
				String tmp = targetDir + "/" + entry.getName();
				// Only directory entry names are re-decoded this way, from ISO-8859-1 bytes to
				// GB2312; file entries keep their original names.
				tmp = new String ( tmp.getBytes("8859_1"), "GB2312");
				File dir = new File(tmp);
				// The check runs after decoding, so it tests the path that mkdirs actually
				// creates.
				checkInside(new File(targetDir), dir);
				dir.mkdirs();
			} 
			else {
				// create file
				File file = new File ( targetDir, entry.getName() );
				checkInside(new File(targetDir), file);
				// Creates the parent directory when the archive has no directory entry for it, or
				// lists that entry later.
				File parent = file.getParentFile();
				if ( !parent.exists() ){
					parent.mkdirs();
				}
				OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
				InputStream in = null;
				try {
					in = new BufferedInputStream( zipFile.getInputStream(entry) );
					int len = 0;
					while ( ( len = in.read(buffer, 0, buffer.length)) != -1 ){
						out.write(buffer, 0, len);
					}
				}
				finally {
					// The nested finally still closes the output stream if closing the input
					// stream throws.
					try {
						if (in != null) in.close();
					} finally {
						out.close();
					}
				}
			}
		}
		} finally {
			zipFile.close();
		}
		// Always returns 0; failures surface only as exceptions.
		return 0;
	}

	/**
	 * Compares canonical paths, which resolves ".." and symlinks. The base gets a trailing
	 * separator, so base /d/x accepts /d/x/a but rejects both /d/xy and "../y", which resolves to
	 * /d/y.
	 */
	private static void checkInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target dir: " + target.getPath());
		}
	}
	
	public static interface UnzipListener{
		void onSuccess();
		void onError(IOException e);
	}
}
