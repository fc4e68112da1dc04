// Replacement for ftp4j (it.sauronsoftware.ftp4j, not served by any registry): one entry of a
// directory listing, built from a commons-net listing entry.
package it.sauronsoftware.ftp4j;

import java.util.Date;

public class FTPFile {

	public static final int TYPE_FILE = 0;
	public static final int TYPE_DIRECTORY = 1;
	public static final int TYPE_LINK = 2;

	private final String name;
	private final int type;
	private final long size;
	private final Date modifiedDate;

	FTPFile(org.apache.commons.net.ftp.FTPFile file) {
		name = file.getName();
		type = file.isDirectory() ? TYPE_DIRECTORY : file.isSymbolicLink() ? TYPE_LINK : TYPE_FILE;
		size = file.getSize();
		modifiedDate = file.getTimestamp() != null ? file.getTimestamp().getTime() : null;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public long getSize() {
		return size;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}
}
