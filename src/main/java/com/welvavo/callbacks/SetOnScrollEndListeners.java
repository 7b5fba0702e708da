/*
 * Events the list adapters raise: scrolling near the end, dislike and copy taps, and the doubling
 * scroll threshold.
 */
package com.welvavo.callbacks;

public interface SetOnScrollEndListeners {

    public void scrollOnEnd();

    public void ondislikeclick();

    public void copystatus();

    public void scrollfourpage();
}
