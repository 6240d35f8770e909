/*
 * Checks MoneyFormatter's money and rate text, and the parsing of amounts as typed.
 */
package com.mz.mi.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyFormatterTest {

    @Test
    public void amountsKeepTwoDecimalsAndGroupThousands() {
        assertEquals("1,234.50", MoneyFormatter.formatMoney("1234.5"));
        assertEquals("0.50", MoneyFormatter.formatMoney("0.5"));
        assertEquals("", MoneyFormatter.formatMoney("abc"));
        assertEquals("", MoneyFormatter.formatMoney(null));
    }

    @Test
    public void ratesAreShownAsPercentWithoutSign() {
        // The fraction 0.0525 times 100 is shown as 5.25.
        assertEquals("5.25", MoneyFormatter.formatRate("0.0525"));
        // Unlike formatRate, the range form is not padded, so 0.123 gives 12.3.
        assertEquals("12.3", MoneyFormatter.formatRangeRate("0.123"));
    }

    @Test
    public void badNumbersParseToZero() {
        // A grouped amount such as "1,000" parses to 0, so formatMoney's output cannot be parsed
        // back with parseAmount.
        assertEquals(0d, MoneyFormatter.parseAmount("1,000"), 0d);
        assertEquals(12.5d, MoneyFormatter.parseAmount("12.5"), 0d);
    }
}
