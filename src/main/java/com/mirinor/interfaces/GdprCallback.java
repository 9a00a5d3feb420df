package com.mirinor.interfaces;

/**
 * The game's side of the consent flow. GdprAsHelper ends every RequestGDPRStatus in exactly one of
 * these calls; the game hands its implementation in through setCallBack.
 */
public interface GdprCallback {
    void GoogleFormAccepted();
    void GoogleFormNotRequired();
    void PresentCustomGdprFormIfNeeded();
}
