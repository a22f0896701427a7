/*
 * Empty common supertype, letting lists such as UpdatedMessageData's hold mixed models.
 */
package com.tallenia.model;

public class BaseObject {

    public BaseObject() {
    }
}
