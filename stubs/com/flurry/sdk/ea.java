package com.flurry.sdk;

/**
 * Stand-in for the marketing SDK's task type, which no registry here serves: a() is the work.
 */
public abstract class ea {
    public abstract void a();
}
