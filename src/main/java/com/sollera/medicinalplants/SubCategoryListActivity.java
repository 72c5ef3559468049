/*
 * Shows a list of names passed in the launching intent, taken from one of three sources:
 * favourites, search results, or a category with its own title. onCreate reads the extras into
 * subCategoryArray and titleName. It then calls init, which sets up the banner ad, the toolbar and
 * the list, and binds the array through the inner adapter. Tapping a row starts
 * ContentPageActivity with the tapped name, the whole array and the row index.
 */
package com.sollera.medicinalplants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class SubCategoryListActivity extends AppCompatActivity implements AppStringConstant {

    private ListView mSubCategoryListView;
    /**
     * Flags read from the intent extras; when both are true, the favourite flag wins.
     */
    boolean isFavourite, isSearch;
    private Bundle extras;
    public static DBAdapter myDbAdapter;
    /**
     * Names shown in the list; list position i maps directly to subCategoryArray[i].
     */
    String[] subCategoryArray;
    String titleName = null;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcategory_activity_layout);

        myDbAdapter = MainActivity.myDbAdapter;

        extras = getIntent().getExtras();
        if (extras != null) {
            isFavourite = extras.getBoolean("ISFAVOURITE");
            isSearch = extras.getBoolean("ISSEARCH");
            // Branch order picks the source: if ISFAVOURITE is true, FAVOURITE_ITEM is used
            // whatever ISSEARCH holds; otherwise ISSEARCH selects SEARCH_ITEM; with both false,
            // CATEGORY and TITLE_NAME are used.
            if (isFavourite) {
                subCategoryArray = extras.getStringArray("FAVOURITE_ITEM");
                titleName = "Favourite";
            } else if (isSearch) {
                // The search flag is reset and written back into the extras bundle after it has
                // been read.
                isSearch = false;
                extras.putBoolean("ISSEARCH", isSearch);
                subCategoryArray = extras.getStringArray("SEARCH_ITEM");
                titleName = "Search";
            } else {
                titleName = extras.getString("TITLE_NAME");
                subCategoryArray = extras.getStringArray("CATEGORY");
            }
        }

        // init must run after the extras are read, since it sets the toolbar title and builds the
        // adapter from titleName and subCategoryArray.
        init();
    }

    private void init() {
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(titleName);
        setSupportActionBar(toolbar);
        // The home arrow this enables is handled in onOptionsItemSelected, which routes it to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSubCategoryListView = findViewById(R.id.subCategoryListView);
        mSubCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle dataBundle = new Bundle();
                // A tap on the third row gives i = 2, so TITLENAME is subCategoryArray[2] and POS
                // is 2; ALLTITLE carries the full array so the next screen can relate POS to it.
                dataBundle.putString("TITLENAME", subCategoryArray[i]);
                dataBundle.putStringArray("ALLTITLE", subCategoryArray);
                dataBundle.putInt("POS", i);

                startActivity(new Intent(getApplicationContext(), ContentPageActivity.class).putExtras(dataBundle));
            }
        });

        displaySubCategoryList();

    }

    private void displaySubCategoryList() {
        ListViewCategoryAdapter adapter = new ListViewCategoryAdapter(SubCategoryListActivity.this, subCategoryArray);
        mSubCategoryListView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dummy_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key; the superclass handler is still called
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Binds one row per string in catTitle and reuses row views through a ViewHolder stored as the
     * view tag.
     */
    class ListViewCategoryAdapter extends BaseAdapter {

        public Activity context;
        public LayoutInflater inflater;
        public String[] catTitle;

        public ListViewCategoryAdapter(Activity context, String[] title) {
            super();
            this.context = context;
            this.catTitle = title;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Row count equals the array length, so an empty array gives an empty list.
            return catTitle.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A null view means there is no recycled row, so one is inflated and its TextView
            // cached in a holder on the tag. Recycled rows reuse that holder and only have their
            // text reset.
            if (view == null) {
                view = inflater.inflate(R.layout.subcat_item_row_layout, null);
                holder = new ViewHolder();

                holder.cattitle = view.findViewById(R.id.subCategoryName);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.cattitle.setText(catTitle[i]);

            return view;
        }

        class ViewHolder {
            TextView cattitle;
        }
    }
}
