package com.valvora.PBD.util;

/** Callback for a dialog's positive button. */
public interface CallfromButtonClick {

    void positivebt(Boolean passtrue);
}
