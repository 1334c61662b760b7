/*
 * Robolectric tests that start the category home screen with a home model built for a customer,
 * then check the category and slider lists it renders and the intents it fires. Both tests open
 * the screen through open(). One test clicks a category row. The other clicks the image in the
 * offers dialog that appears on start. Each then reads the next started activity from the
 * activity's shadow and checks its extras.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CategoryListActivityTest extends ServedApp {

    /**
     * Puts the home model under the "model" extra, then runs the activity through create, start
     * and resume with setup(), so the views and the offers dialog exist before any assertion.
     */
    private CategoryListActivity open() throws Exception {
        Intent intent = new Intent(context, CategoryListActivity.class).putExtra("model", home(customer(false)));
        return Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
    }

    @Test
    public void showsCategoriesAndSlidersAndACategoryOpensItsSubcategories() throws Exception {
        CategoryListActivity home = open();
        ViewGroup categories = home.findViewById(R.id.category_list);
        assertEquals(5, categories.getChildCount());
        ViewGroup slider = (ViewGroup) ((ViewGroup) home.findViewById(R.id.slider_list)).getChildAt(0);
        assertEquals("Best sellers", text(slider, R.id.slider_title).getText().toString());
        RecyclerView products = slider.findViewById(R.id.slider_items_rv);
        assertEquals("Apple Shimla", text(row(products, 0), R.id.item_name).getText().toString());

        // The row at index 3 is expected to map to category pk 4 of type "Offer" with four
        // subcategories, as the asserts below check.
        categories.getChildAt(3).performClick();
        Intent subcategories = shadowOf(home).getNextStartedActivity();
        assertEquals(".SubcategoriesActivity", screen(subcategories));
        assertEquals(4, subcategories.getIntExtra("category_pk", 0));
        assertEquals("Offer", subcategories.getStringExtra("category_type"));
        assertEquals(4, subcategories.getParcelableArrayExtra("subcategories").length);
    }

    @Test
    public void anOfferInTheDialogOpensItsSubcategory() throws Exception {
        CategoryListActivity home = open();
        // The offers dialog is shown during setup, so the latest dialog is this one without any
        // click.
        Dialog offers = ShadowDialog.getLatestDialog();
        assertTrue(offers.isShowing());
        offers.findViewById(R.id.dialog_image).performClick();
        Intent subcategories = shadowOf(home).getNextStartedActivity();
        assertEquals(".SubcategoriesActivity", screen(subcategories));
        assertEquals(12L, subcategories.getLongExtra("Selected_Subcategory_Pk", 0));
        assertEquals(2, subcategories.getParcelableArrayExtra("subcategories").length);
        // One click on the dialog image must both start the subcategory screen and dismiss the
        // dialog.
        assertFalse(offers.isShowing());
    }
}
