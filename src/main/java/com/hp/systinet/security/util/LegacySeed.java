package com.hp.systinet.security.util;

/**
 * The encrypt() method uses the seed value to randomize the
 * output digits. this must be initialized - it cannot be null.
 */
class LegacySeed {

    int value;

    LegacySeed(int seedValue) {
        this.value = seedValue;
    }
}
