/*
 * Game-to-host hooks for toggling the banner and showing an interstitial.
 */
package com.pelviza.lines;

public interface Functions
{
    public void ShowAds(boolean show);
    public void showInter();
}
