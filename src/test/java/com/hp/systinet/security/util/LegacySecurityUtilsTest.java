/*
 * Checks that getLegacyString restores the text when called with the encrypt flag true and then
 * false, in modes 0 to 2, and what unknown modes and null input give.
 */
package com.hp.systinet.security.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

/** Legacy string encryption. */
public class LegacySecurityUtilsTest {

    @Test
    public void everyModeRoundTrips() {
        // Lengths on either side of 128 and up to 255 are tried besides a short word.
        String[] texts = {"secret", StringUtils.repeat("x", 127), StringUtils.repeat("y", 128), StringUtils.repeat("z", 255)};
        for (int mode = 0; mode <= 2; mode++) {
            for (String text : texts) {
                String encrypted = LegacySecurityUtils.getLegacyString(text, mode, true);
                // Mode 0 may return the text unchanged, so only the higher modes must change it.
                if (mode > 0) {
                    assertFalse(text.equals(encrypted));
                }
                assertEquals("mode " + mode + ", length " + text.length(), text,
                        LegacySecurityUtils.getLegacyString(encrypted, mode, false));
            }
        }
    }

    @Test
    public void unknownModeAndNullGiveNull() {
        // Unknown mode 3 and null input give null; mode -1 with the flag false returns the input
        // as it was.
        assertEquals(null, LegacySecurityUtils.getLegacyString("a", 3, true));
        assertEquals(null, LegacySecurityUtils.getLegacyString(null, 1, true));
        assertEquals("a", LegacySecurityUtils.getLegacyString("a", -1, false));
    }
}
