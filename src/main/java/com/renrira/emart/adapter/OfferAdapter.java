/*
 * Builds the pages of an offer carousel shown inside a dialog. Each page loads its offer's image
 * with Glide. A tap on the image opens SubcategoriesActivity for the offer's category and then
 * closes the dialog. To do this, the tap looks up that category's subcategories in the category
 * array by primary key.
 */
package com.renrira.emart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.renrira.emart.R;
import com.renrira.emart.SubcategoriesActivity;
import com.renrira.emart.data.Category;
import com.renrira.emart.data.Offer;

import java.util.List;

public class OfferAdapter extends PagerAdapter {
    private Context context;
    private List<Offer> offerList;
    private LayoutInflater mLayoutInflater;
    private Dialog mDialog;
    private Category[] categories;
    /**
     * Reassigned on every instantiateItem call, so it points at the most recently built page only;
     * each click listener works from its captured offer rather than this field.
     */
    private ImageView mImage;

    public OfferAdapter(Context context, List<Offer> offerList, Category[] categories, Dialog dialog) {
        this.context = context;
        this.offerList = offerList;
        this.categories = categories;
        this.mDialog = dialog;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return offerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.offer_item, container, false);

        mImage = (ImageView) itemView.findViewById(R.id.dialog_image);
        final Offer offer = offerList.get(position);

        Glide.with(context)
                .load(offer.getImage())
                .placeholder(R.drawable.logo_as_bg)
                .into(mImage);

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long category_pk = offer.getCategory_pk();
                long subcategoryPk = offer.getSubcategory_pk();
                // The subcategory takes precedence. Subcategory 7 under category 3 sends
                // category_pk 3, category 3's subcategory array and Selected_Subcategory_Pk 7.
                // Subcategory 0 with category 3 sends only the first two extras.
                if (subcategoryPk > 0 ) {
                    Intent intent = new Intent(context, SubcategoriesActivity.class);
                    intent.putExtra("category_pk", category_pk);
                    intent.putExtra("subcategories", findCategoryByPk(category_pk).getSub_categories());
                    intent.putExtra("Selected_Subcategory_Pk", subcategoryPk);
                    context.startActivity(intent);
                } else if (category_pk > 0 ){
                    Intent intent = new Intent(context, SubcategoriesActivity.class);
                    intent.putExtra("category_pk", category_pk);
                    intent.putExtra("subcategories", findCategoryByPk(category_pk).getSub_categories());
                    context.startActivity(intent);
                }
                // Runs after whichever branch was taken, so tapping an offer whose two keys are
                // both zero or below just closes the dialog.
                mDialog.dismiss();
            }
        });
        container.addView(itemView);
        return itemView;
    }

    /**
     * Linear scan returning the first category with a matching key, or null when none matches.
     */
    private Category findCategoryByPk(long pk) {
        for (Category category : this.categories) {
            if (category.getPk() == pk) {
                return category;
            }
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the same view that instantiateItem added, so it can be removed directly.
        container.removeView((View) object);
    }
}
