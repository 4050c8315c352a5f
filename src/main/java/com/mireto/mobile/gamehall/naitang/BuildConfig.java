package com.mireto.mobile.gamehall.naitang;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
