/*
 * Holds the decrypted package config as plain properties: a version string and a nested Datato
 * whose copyPath names the unpack target. Every field stays null until a setter or JSON binder
 * fills it.
 */
package com.elrofen.install;

/**
 * The decrypted config of a .pipa package: {"version":"10","datato":{"copyPath":"..."}}.
 */
public class Nt_Config {
	private String version;
	private Datato datato;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Datato getDatato() {
		return datato;
	}

	public void setDatato(Datato datato) {
		this.datato = datato;
	}

	/**
	 * Where the package's data is unpacked.
	 */
	public static class Datato {
		private String copyPath;

		public String getCopyPath() {
			return copyPath;
		}

		public void setCopyPath(String copyPath) {
			this.copyPath = copyPath;
		}
	}
}
