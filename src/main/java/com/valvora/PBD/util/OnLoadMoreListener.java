package com.valvora.PBD.util;

/** Asks for the next page of a list when its end is reached. */
public interface OnLoadMoreListener {

    void onLoadMore();
}
