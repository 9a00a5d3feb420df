/*
 * Bundles the objects one ad instance is handled with and exposes each through a one-letter
 * getter, plus two static helpers that read string flags from a parameter object's d lookup.
 * Callers build it either empty or with all nine values at once; nothing here changes a field
 * after construction.
 */
package com.ironsource.sdk.a;

import com.ironsource.mediationsdk.model.r;
import com.ironsource.mediationsdk.utils.i_2;
import com.ironsource.mediationsdk.utils.o;

public class e {

    private com.ironsource.sdk.g.d a;
    private r b;
    private o c;
    private boolean d;
    private com.ironsource.sdk.f.a_2 e;
    private com.ironsource.mediationsdk.utils.b f;
    private com.ironsource.mediationsdk.model.c g;
    private i_2 h;
    private com.ironsource.mediationsdk.model.b i;

    /**
     * Only a is created here; the other fields stay null and d stays false.
     */
    public e() {
        a = new com.ironsource.sdk.g.d();
    }

    /**
     * Falls back to defaultAdType when the parameters, their d lookup or its rewarded entry is
     * null; otherwise "true" in any letter case gives RewardedVideo, and any other text, such as
     * "yes", gives Interstitial.
     */
    public static com.ironsource.sdk.g.d.e a(com.ironsource.sdk.g.c instanceParams, com.ironsource.sdk.g.d.e defaultAdType) {
        if (instanceParams == null) {
            return defaultAdType;
        }

        if (instanceParams.d == null) {
            return defaultAdType;
        }

        if (instanceParams.d.get("rewarded") == null) {
            return defaultAdType;
        }

        return Boolean.parseBoolean(instanceParams.d.get("rewarded")) ? com.ironsource.sdk.g.d.e.RewardedVideo : com.ironsource.sdk.g.d.e.Interstitial;
    }

    /**
     * A missing inAppBidding entry gives false, and only "true", ignoring case, gives true.
     */
    public static boolean a(com.ironsource.sdk.g.c instanceParams) {

        if (instanceParams == null) {
            return false;
        }

        if (instanceParams.d.get("inAppBidding") == null) {
            return false;
        }

        return Boolean.parseBoolean(instanceParams.d.get("inAppBidding"));
    }

    /**
     * Stores each argument as given, with no null checks.
     */
    public e(com.ironsource.sdk.g.d core, r productConfig, o settings, boolean isBidding, com.ironsource.sdk.f.a_2 callback, com.ironsource.mediationsdk.utils.b helper, com.ironsource.mediationsdk.model.c placement, i_2 reporter, com.ironsource.mediationsdk.model.b instance) {
        this.a = core;
        this.b = productConfig;
        this.c = settings;
        this.d = isBidding;
        this.e = callback;
        this.f = helper;
        this.g = placement;
        this.h = reporter;
        this.i = instance;
    }

    public com.ironsource.sdk.g.d a() {
        return a;
    }

    public r b() {
        return b;
    }

    public o c() {
        return c;
    }

    public boolean d() {
        return d;
    }

    public com.ironsource.sdk.f.a_2 e() {
        return e;
    }

    public com.ironsource.mediationsdk.utils.b f() {
        return f;
    }

    public com.ironsource.mediationsdk.model.c g() {
        return g;
    }

    public i_2 h() {
        return h;
    }

    public com.ironsource.mediationsdk.model.b i() {
        return i;
    }
}
