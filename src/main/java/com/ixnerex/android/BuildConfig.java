package com.ixnerex.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
