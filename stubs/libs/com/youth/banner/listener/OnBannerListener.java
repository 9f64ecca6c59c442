// Stand-in for the Banner library 1.4.x (com.youth.banner), which no registry here serves: only what this app calls.
package com.youth.banner.listener;

/** Told the position of the page the user tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
