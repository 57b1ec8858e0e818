package com.valvora.PBD.bean;

/** A store landing card; the first commit only keeps an (empty) list of them. */
public class StoreLandingPageCardView {
}
