package com.google.android.flexbox;

/** Stand-in for flexbox (not served by any registry): written from this app's calls; the one direction used. */
public interface FlexDirection {
    int ROW = 0;
}
