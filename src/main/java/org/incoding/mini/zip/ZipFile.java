package org.incoding.mini.zip;

public class ZipFile {

	public ZipFile(String path) {
	}

	public void headers() {
	}

	public boolean entryExists(String name) {
		return false;
	}
}
