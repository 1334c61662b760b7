/*
 * Sets the terms layout and reports nav_terms_conditions as its drawer item; nothing is fetched.
 */
package com.renrira.emart;

import android.os.Bundle;

import com.renrira.emart.base.BaseActivity;

/**
 * The terms and conditions, from the terms_conditions_text string.
 */
public class TermsConditionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return R.id.nav_terms_conditions;
    }
}
