/*
 * Single callback, onGetStatusComplete, taking no arguments and returning nothing.
 */
package com.ixrino.cloudmessage.interfaces;

public interface ICustomGroupStatusListner {

    void onGetStatusComplete();
}
