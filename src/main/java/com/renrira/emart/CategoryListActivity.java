/*
 * Builds the home screen from a Model parcel: one inflated row per category, one titled product
 * list per slider, and an offers dialog when offers exist. Without the parcel, it starts Util's
 * home fetch and returns at once. On success, that fetch opens this screen again with the Model
 * and finishes the current one, so the layout is filled only on that second pass. Tapping a
 * category opens SubcategoriesActivity with the category's pk, its sub categories and its type.
 */
package com.renrira.emart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.renrira.emart.adapter.OfferAdapter;
import com.renrira.emart.adapter.SubcategoryAdapter;
import com.renrira.emart.base.BaseActivity;
import com.renrira.emart.data.Category;
import com.renrira.emart.data.Model;
import com.renrira.emart.data.Slider;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home screen: the categories, the offers in a dialog and the product sliders of the Model that
 * the home fetch hands in; without one it runs that fetch itself.
 */
public class CategoryListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        Model model = getIntent().getParcelableExtra("model");
        // On this path only the content view is set, and it stays empty until the fetched Model
        // replaces this activity.
        if (model == null) {
            Util.fetchCategoriesWithOfferAndNavigate(this);
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup categoryList = findViewById(R.id.category_list);
        // The loop variable is final so that each row's click listener captures its own category.
        for (final Category category : model.getCategories()) {
            // The row is inflated with attachToRoot false so it gets the list's layout params; it
            // is added with addView only after its listener is set.
            View row = inflater.inflate(R.layout.category_item, categoryList, false);
            ((TextView) row.findViewById(R.id.category_title)).setText(category.getTitle());
            Glide.with(this).load(category.getImage()).placeholder(R.drawable.logo_as_bg)
                    .into((ImageView) row.findViewById(R.id.category_image));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CategoryListActivity.this, SubcategoriesActivity.class);
                    intent.putExtra("category_pk", category.getPk());
                    intent.putExtra("subcategories", category.getSub_categories());
                    intent.putExtra("category_type", category.getCategory_type());
                    startActivity(intent);
                }
            });
            categoryList.addView(row);
        }
        ViewGroup sliderList = findViewById(R.id.slider_list);
        for (Slider slider : model.getSliders()) {
            View sliderView = inflater.inflate(R.layout.slider_item, sliderList, false);
            ((TextView) sliderView.findViewById(R.id.slider_title)).setText(slider.getTitle());
            RecyclerView products = sliderView.findViewById(R.id.slider_items_rv);
            products.setLayoutManager(new LinearLayoutManager(this));
            // Each slider gets its own adapter over a fresh ArrayList copy of its product array;
            // null is passed as the adapter's last argument.
            products.setAdapter(new SubcategoryAdapter(this, products,
                    new ArrayList<>(Arrays.asList(slider.getProducts())), null));
            sliderList.addView(sliderView);
        }
        // A null or empty offer array shows no dialog; otherwise the pager's adapter also receives
        // the categories and the dialog itself.
        if (model.getOffers() != null && model.getOffers().length > 0) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_offers);
            ViewPager pager = dialog.findViewById(R.id.offer_pager);
            pager.setAdapter(new OfferAdapter(this, Arrays.asList(model.getOffers()), model.getCategories(), dialog));
            dialog.show();
        }
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return R.id.nav_home;
    }
}
