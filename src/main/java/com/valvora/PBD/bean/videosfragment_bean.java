package com.valvora.PBD.bean;

/** Element type of an unused list in MessageFragmentMain; no members are used. */
public class videosfragment_bean {
}
