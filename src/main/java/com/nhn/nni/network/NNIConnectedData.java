package com.nhn.nni.network;

/**
 * The state of the client's connection. Lookup is the phase in which the client asks the lookup
 * server for its push server; nothing here starts one.
 */
public class NNIConnectedData {
  /**
   * One shared instance, created when the class loads.
   */
  private static final NNIConnectedData instance = new NNIConnectedData();

  /**
   * volatile, so a read on any thread sees the latest write without locking.
   */
  private volatile boolean lookup = false;

  public static NNIConnectedData getInstance() {
    return instance;
  }

  public boolean isLookup() {
    return lookup;
  }
}
