package com.elrofen.install;

public class Nt_Config {
	private String version;
	private Datato datato;

	public String getVersion() {
		return version;
	}

	public Datato getDatato() {
		return datato;
	}

	public static class Datato {
		private String copyPath;

		public String getCopyPath() {
			return copyPath;
		}
	}
}
