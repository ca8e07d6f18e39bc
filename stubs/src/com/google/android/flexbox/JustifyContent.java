package com.google.android.flexbox;

/** Stand-in for flexbox (not served by any registry): written from this app's calls; the one alignment used. */
public interface JustifyContent {
    int FLEX_START = 0;
}
