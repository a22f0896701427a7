/*
 * Holds one int whose reads and writes both synchronize on the instance.
 */
package com.tallenia.model;

public class Counter {
    private int value;

    public synchronized int getValue() {
        return value;
    }

    public synchronized void setValue(int value) {
        this.value = value;
    }
}
