package com.ixrino.cloudmessage.model;

/**
 * Base class for the model classes in the application.
 */
public abstract class BaseModel {
}
