package com.cs.bd.teldevex;

/**
 * Stand-in for the maker's buy-channel SDK (not served): told each time the buy channel is known.
 */
public interface ITeldeVexUpdateListener {
    void onTeldeVexUpdate(String teldeVex);
}
