/*
 * Wraps a pad file identified by directory, name and storage kind. ASSET files are opened through
 * the AssetManager and are neither renamed nor deleted, while INTERNAL files go through
 * java.io.File. NONE entries open no stream, and rename and delete do nothing for them. The path
 * is kept without a trailing slash, so both ways of joining path and name produce a single
 * separator.
 */
package fr.ralrevex.android.fwk.graphique.gridpad;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GridPadFile {
	public static enum Type {
		NONE,
		ASSET,
		INTERNAL,
	}
	
	private String _myPath;
	private String _myName;
	private Type   _myType;
	
	public GridPadFile(String path, String name, Type type) {
		this.setPath(path);
		_myName = name;
		_myType = type;
	}
	
	public boolean isRenamable() {
		// True for INTERNAL and NONE; only ASSET returns false.
		return _myType != Type.ASSET ? true : false;
	}
	
	public boolean isDeletable() {
		return _myType != Type.ASSET ? true : false;
	}
	
	public boolean renameTo(String name) {
		boolean status = false;
		
		switch (_myType) {
		case INTERNAL:
			File src = new File(_myPath, _myName);
			File dst = new File(_myPath, name);
			status = src.renameTo(dst);
			break;
			
		case ASSET:
		case NONE:
		default:
			break;
		}
		
		// The name is updated only after the file system rename succeeds, so a failure leaves the
		// entry pointing at the old file.
		if (status) {
			_myName = name;
		}
		
		return status;
	}
	
	public InputStream openInputStream(Context context) throws IOException {
		InputStream stream = null;
		
		switch (_myType) {
		case ASSET:
			stream = context.getAssets().open(_myPath + "/" + _myName);
			break;
			
		case INTERNAL:
			stream = new FileInputStream(new File(_myPath, _myName));
			break;
			
		case NONE:
		default:
			break;
		}
		
		// Null for NONE, so callers must check before reading; the caller also closes the stream.
		return stream;
	}

	public String getName() {
		return _myName;
	}

	public String getPath() {
		return _myPath;
	}

	public Type getType() {
		return _myType;
	}
	
	@Override
	public boolean equals(Object object) {
		boolean ok = false;
		
		if (object instanceof GridPadFile) {
			GridPadFile entry = (GridPadFile)object;
			// Identity is checked first, then name, path and type field by field; these fields
			// must be non-null for the comparison.
			ok = super.equals(object);
			if (!ok) ok = _myName.equals(entry._myName)
					&& _myPath.equals(entry._myPath)
					&& _myType.equals(entry._myType);
		}
		
		return ok;
	}

	public boolean delete() {
		boolean ok = false;
		
		switch (_myType) {
		case INTERNAL:
			File file = new File(_myPath, _myName);
			ok = file.delete();
			break;
			
		case ASSET:
		case NONE:
		default:
			break;
		}
		
		return ok;
	}

	public void appendToName(String string) {
		// Inserts the text before the last dot, so "pad.json" with "_2" becomes "pad_2.json". A
		// name with no dot gives -1 here, and substring throws.
		int point = _myName.lastIndexOf('.');
		_myName = _myName.substring(0, point) + string + _myName.substring(point);
	}

	public void setName(String name) {
		_myName = name;
	}

	public void setPath(String path) {
		// Removes one trailing slash, so "grids/" becomes "grids". An empty path makes charAt(-1)
		// throw.
		int last = path.length() - 1;
		if (path.charAt(last) == '/') {
			_myPath = path.substring(0, last);
		} else {
			_myPath = path;
		}
	}

	public void setType(Type type) {
		_myType = type;
	}
}
