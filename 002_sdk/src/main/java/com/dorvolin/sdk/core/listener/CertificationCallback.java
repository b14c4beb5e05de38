package com.dorvolin.sdk.core.listener;

/**
 * Told by the certification form when the server has accepted the player's name and ID number.
 */
public interface CertificationCallback {

    /**
     * Called on the form's success path, before the activity closes.
     */
    void onCertificationSuccess();
}
