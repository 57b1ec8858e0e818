package com.valvora.PBD.util;

import android.content.Context;

import com.valvora.PBD.db.ReaderDB;

/** Records of downloaded book files, kept in ReaderDB's "download_info" table. */
public class StoreDownloadInfo {

    /** Forgets every stored download record. */
    public static void deleteAllInfo(Context ctx) {
        ReaderDB.deletedownloaddata(ctx);
    }
}
