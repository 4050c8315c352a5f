package com.mireto.mobile.gamehall.bean;

/**
 * A failed request: never a success.
 */
public class ErrorBean extends BeanParent {
}
