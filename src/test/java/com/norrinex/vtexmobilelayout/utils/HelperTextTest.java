/*
 * Robolectric tests of HelperText's password and email checks and its formatting of ISO-8601
 * durations as clock text.
 */
package com.norrinex.vtexmobilelayout.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelperTextTest {

    @Test
    public void aPasswordNeedsEightCharactersWithADigitALowerAndAnUpperLetterAndNoSpace() {
        assertTrue(HelperText.isValidPassword("Cliente123"));
        // Each rejected password breaks exactly one rule that "Cliente123" keeps. In order these
        // are: seven characters, no upper case, no lower case, no digit, and a space. A null
        // password is expected to give false rather than throw.
        assertFalse(HelperText.isValidPassword("Cli123a"));
        assertFalse(HelperText.isValidPassword("cliente123"));
        assertFalse(HelperText.isValidPassword("CLIENTE123"));
        assertFalse(HelperText.isValidPassword("ClienteABC"));
        assertFalse(HelperText.isValidPassword("Cliente 123"));
        assertFalse(HelperText.isValidPassword(null));
    }

    @Test
    public void anEmailOnlyNeedsAnAtSign() {
        assertTrue(HelperText.isValidEmail("cliente@example.com"));
        // Neither a dot nor a domain is required: "a@b" passes, while text without '@' and an
        // empty string fail.
        assertTrue(HelperText.isValidEmail("a@b"));
        assertFalse(HelperText.isValidEmail("cliente.example.com"));
        assertFalse(HelperText.isValidEmail(""));
    }

    @Test
    public void anIsoDurationShowsAsMinutesAndSecondsWithHoursOnlyFromOne() {
        // Minutes and seconds are zero-padded to two digits, and a missing part counts as zero
        // ("PT30S" gives "00:30", "PT5M" gives "05:00"). An hours field appears only when the
        // input has an H part, as in "PT1H2M3S" giving "01:02:03".
        assertEquals("04:44", HelperText.convertTimeDuration("PT4M44S"));
        assertEquals("00:30", HelperText.convertTimeDuration("PT30S"));
        assertEquals("05:00", HelperText.convertTimeDuration("PT5M"));
        assertEquals("01:02:03", HelperText.convertTimeDuration("PT1H2M3S"));
    }
}
