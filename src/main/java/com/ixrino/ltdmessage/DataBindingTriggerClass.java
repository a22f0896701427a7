package com.ixrino.ltdmessage;

/**
 * Empty placeholder class.
 */
public class DataBindingTriggerClass
{

}
