/*
 * Callback base with empty methods that subclasses override to receive SDK init, reward, ad status
 * and platform events.
 */
package com.nf.ad;

public class AdListener {

  public void InitSdkFinish() {
  }

  public void InitStartSdk() {
  }

  public void OnVideoAdReward(AdInfo info) {
  }

  public void AdStatusListen(AdInfo adInfo) {
  }

  public void chinaSDKCall(String param, String data , String role) {
  }

  public void OnCheckedChanged(){

  }
}
