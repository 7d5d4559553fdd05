package com.uy.hodorsoundboard;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
