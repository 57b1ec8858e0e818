package com.valvora.PBD.bean;

/** Element type of an unused list in PublisherBookstoreFragment; no members are used. */
public class FirstCardBean {
}
