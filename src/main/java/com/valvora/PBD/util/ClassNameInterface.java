package com.valvora.PBD.util;

/** Lets a screen record which screen is current and receive a class name with a parameter. */
public interface ClassNameInterface {

    void classnameset();

    void withparam(String classname, String from_public);
}
