package com.valvora.PBD.adapter;

import android.content.Context;

import com.valvora.PBD.bean.OthersFragmentBean;

import java.util.ArrayList;

/** The institution library's other items (OthersFragment), shown as Institution_LibraryAdapter shows its books. */
public class OthersLibraryAdapter extends Institution_LibraryAdapter {

    public OthersLibraryAdapter(ArrayList<OthersFragmentBean> items, int itemLayout, Context context) {
        super(items, itemLayout, context);
    }
}
