package com.valvora.PBD.bean;

/** One "other" item of the institution library (OthersFragment), with the fields of a library item. */
public class OthersFragmentBean extends AnnounceBean {
}
