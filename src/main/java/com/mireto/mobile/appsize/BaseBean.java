/*
 * Empty Serializable base type with only a public no-argument constructor.
 */
package com.mireto.mobile.appsize;

import java.io.Serializable;

public class BaseBean implements Serializable {

	public BaseBean() {
		super();
	}
  
}
