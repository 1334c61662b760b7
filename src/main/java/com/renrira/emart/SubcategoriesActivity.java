/*
 * Shows subcategories, received in the intent as a Parcelable array under "subcategories", as
 * swipeable tabs. Each tab gets a TabFragment carrying its subcategory pk and the intent's
 * category_type. The pager opens at the tab whose pk matches "Selected_Subcategory_Pk". The
 * collapsing header image is loaded with Glide for the selected tab. onTabSelected rebuilds the
 * array from the intent on every selection rather than keeping a copy.
 */
package com.renrira.emart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.renrira.emart.base.BaseActivity;
import com.renrira.emart.data.Category;
import com.renrira.emart.fragments.TabFragment;

import java.util.ArrayList;
import java.util.List;

public class SubcategoriesActivity extends BaseActivity implements TabLayout.OnTabSelectedListener{

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_subcategories);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    setupViewPager();
    setupCollapsingToolbar();
  }

  private void setupCollapsingToolbar(){
    CollapsingToolbarLayout collapseToolbar=findViewById(R.id.collapse_toolbar);
    collapseToolbar.setTitleEnabled(false);
  }

  private void setupViewPager(){
    ViewPager viewPager=(ViewPager)findViewById(R.id.viewpager);
    setupViewPager(viewPager);
    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
    tabLayout.setupWithViewPager(viewPager);
    // Registers this activity for tab changes. onTabSelected both loads the header image and moves
    // the pager to the tapped position itself.
    tabLayout.setOnTabSelectedListener(this);
  }

  private void setupViewPager(ViewPager viewPager) {
     Intent intent = getIntent();
    final Parcelable[] subCategoryParcelable = intent.getParcelableArrayExtra("subcategories");
    // Defaults to 0 when absent. Then only a subcategory with pk 0 matches, and otherwise the
    // first tab stays selected.
    long subcategoryPK=intent.getLongExtra("Selected_Subcategory_Pk", 0);
    Category[] subCategories=Category.toObjects(subCategoryParcelable);
    ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
    int index=0;
    int pager_position=0;
    // index counts positions so the matching pk can be mapped to a tab. If several share the pk,
    // the last match wins.
    for (Category subCategory : subCategories) {
      TabFragment tabFragment=new TabFragment();
      Bundle bundle=new Bundle();
      // The pk is stored as an int and compared below with the long extra through widening.
      bundle.putInt("sub_category_pk", subCategory.getPk());
      bundle.putString("category_type",intent.getStringExtra("category_type"));
      tabFragment.setArguments(bundle);
      adapter.addFrag(tabFragment, subCategory.getTitle());
      if(subCategory.getPk()==subcategoryPK){
        pager_position=index;
      }
      index++;
    }
    viewPager.setAdapter(adapter);
    // Keeping as many offscreen pages as there are subcategories keeps every tab's fragment alive
    // while swiping. ViewPager raises values below 1 to 1.
    viewPager.setOffscreenPageLimit(subCategories.length);
    // With an empty array, no header image is loaded and the current item is left alone, which
    // avoids indexing element 0.
    if(subCategories.length>0){
      ImageView headerView = (ImageView)findViewById(R.id.header);
      Glide.with(getBaseContext()).load(subCategories[pager_position].getImage()).priority(Priority.HIGH).into(headerView);
      viewPager.setCurrentItem(pager_position);
    }
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    int position=tab.getPosition();
    Intent intent = getIntent();
    final Parcelable[] subCategoryParcelable = intent.getParcelableArrayExtra("subcategories");
    Category[] subCategories=Category.toObjects(subCategoryParcelable);
    // Skips the header image when the tab position lies past the end of the array.
    if(subCategories.length>position){
      ImageView headerView = (ImageView)findViewById(R.id.header);
      Glide.with(getBaseContext()).load(subCategories[position].getImage()).priority(Priority.HIGH).into(headerView);
    }
    ViewPager viewPager=(ViewPager)findViewById(R.id.viewpager);
    viewPager.setCurrentItem(tab.getPosition());
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {

  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {

  }

  /**
   * Holds fragments and titles in two parallel lists that addFrag keeps aligned. getItem, getCount
   * and getPageTitle all index them by position.
   */
  static class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
      super(manager);
    }

    @Override
    public Fragment getItem(int position) {
      return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
      return mFragmentList.size();
    }

    public void addFrag(Fragment fragment, String title) {
      mFragmentList.add(fragment);
      mFragmentTitleList.add(title);
    }

    /**
     * Empties both lists together so their positions stay aligned.
     */
    public void clear(){
      mFragmentList.clear();
      mFragmentTitleList.clear();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Returns the subcategory title stored by addFrag. setupWithViewPager uses these as the tab
      // labels.
      return mFragmentTitleList.get(position);
    }
  }
}
