package com.valvora.PBD.bean;

/** A store landing card; DashboardTabs only keeps an (empty) list of them. */
public class StoreLandingPageCardView {
}
