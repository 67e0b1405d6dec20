/*
 * Callback for the outcome of a credit call: onComplete carries result fields, onError an error
 * Bundle, onCancel carries nothing.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

/**
 * Outcome of a credit call started through CreditApp: the result fields, an error
 * (with "errorCode"), or the user leaving.
 */
public interface ICreditListener {
    void onComplete(Bundle bundle);

    void onError(Bundle bundle);

    void onCancel();
}
