package com.dalsaria.dangbeipaysdknew;

/**
 * What the caller may hear from the cashier besides its result: set callback before starting it.
 * onStart when it asks for the pay info, onFail when that fails, onSuccess when it has the QR.
 */
public abstract class PayListener {

    public static PayListener callback;

    public abstract void onStart();

    public abstract void onFail();

    public abstract void onSuccess();
}
