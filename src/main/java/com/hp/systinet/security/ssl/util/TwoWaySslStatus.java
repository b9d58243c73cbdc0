package com.hp.systinet.security.ssl.util;

import java.io.Serializable;

/**
 * Two-Way SSL can be UNKNOWN before the detection is perfomed,
 * do not requested, only wanted or required.
 *
 */
public enum TwoWaySslStatus implements Serializable {

    /**
     * SimpleHttpsServer sets no client authentication for UNKNOWN, the same as for NOT_REQUESTED.
     */
    UNKNOWN, NOT_REQUESTED, WANTED, REQUIRED
}
