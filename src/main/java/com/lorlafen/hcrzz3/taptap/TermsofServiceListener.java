package com.lorlafen.hcrzz3.taptap;

/**
 * The user's answer to the consent dialog of PrivateService.
 */
public interface TermsofServiceListener {

    void onAgree();

    void onCancel();
}
