/*
 * Attaches the watcher to a bare EditText and checks which text remains after each setText, since
 * the watcher rewrites the field it was given.
 */
package com.mz.mi.ui.event;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The amount field of the profit calculators. */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputWatcherTest {
    private EditText amount;

    @Before
    public void setUp() {
        amount = new EditText(RuntimeEnvironment.getApplication());
        amount.addTextChangedListener(new DecimalInputWatcher(amount));
    }

    @Test
    public void keepsAtMostTwoDecimals() {
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
    }

    @Test
    public void aLoneZeroOrPointIsCleared() {
        amount.setText("0");
        assertEquals("", amount.getText().toString());
        amount.setText(".");
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void anAmountOverTenMillionGoesBackToTheLastOne() {
        // Setting 500 first gives the watcher an accepted value to return to when 10000001 is
        // refused.
        amount.setText("500");
        amount.setText("10000001");
        assertEquals("500", amount.getText().toString());
    }
}
