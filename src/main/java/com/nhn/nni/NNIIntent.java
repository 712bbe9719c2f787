package com.nhn.nni;

/**
 * Intent actions between the NNI agent and the apps it serves.
 */
public class NNIIntent {
  public static final String ACTION_FROM_NNI_REGISTRATION = "com.nhn.nni.intent.REGISTRATION";
  public static final String ACTION_FROM_NNI_MESSAGE = "com.nhn.nni.intent.RECEIVE";
  public static final String ACTION_FROM_NNI_EVENT = "com.nhn.nni.intent.EVENT";
  public static final String ACTION_REGISTER = "com.nhn.nni.intent.REGISTER";
}
