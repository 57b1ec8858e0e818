package com.valvora.PBD.util;

/** Called as each of the bookstore's loaders finishes. */
public interface DataFetchcompletedInterface {

    void imagedata(boolean imgfetch);

    void headingdata(boolean headingfetch);

    void catedata(boolean catefetch);

    void NotifMessages(boolean msgfetchcompleted);
}
