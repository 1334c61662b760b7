/*
 * Checks that the terms screen shows the terms_conditions_text string resource in its terms_text
 * view.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TermsConditionsActivityTest extends ServedApp {

    @Test
    public void showsTheTerms() {
        TermsConditionsActivity terms = Robolectric.setupActivity(TermsConditionsActivity.class);
        assertEquals(context.getString(R.string.terms_conditions_text),
                text(terms.getWindow().getDecorView(), R.id.terms_text).getText().toString());
    }
}
