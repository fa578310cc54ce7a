package com.renlara.sdk.common.utils_base.exception;

/**
 * Unchecked error of the SDK, e.g. a cache used before it was initialised.
 */
public class Road7Exception extends RuntimeException {

    public Road7Exception(String message) {
        super(message);
    }
}
