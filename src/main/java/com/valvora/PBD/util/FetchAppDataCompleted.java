package com.valvora.PBD.util;

/** Called when the app and publisher details have been fetched. */
public interface FetchAppDataCompleted {

    void fetchingdatacompleted(boolean fetchingdatacompleted);
}
