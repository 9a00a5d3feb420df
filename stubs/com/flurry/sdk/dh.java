package com.flurry.sdk;

/**
 * Stand-in for the marketing SDK's core, which no registry here serves: b() marks that the app was
 * woken by a notification click.
 */
public final class dh {
    private static final dh instance = new dh();

    public static dh a() {
        return instance;
    }

    public void b() {
        cx.a("dh", "Woken by a notification click");
    }
}
