// Stand-in for the ad library's ad request: ads are not rebuilt here. It carries nothing.
package com.google.ads;

public class AdRequest {
}
