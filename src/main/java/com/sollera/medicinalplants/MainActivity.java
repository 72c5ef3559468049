/*
 * Home screen of the app. It builds the database adapter, copies the bundled database into place
 * when no database file exists yet, opens it, and lists the distinct MainPage values as
 * categories. The adapter sits in a static field so ContentPageActivity reuses the same open
 * connection. Tapping a category queries its Name values and passes them to
 * SubCategoryListActivity. The navigation drawer can instead pass every name marked favourite,
 * open store pages or share a store link. The back key asks for confirmation before finishing.
 */
package com.sollera.medicinalplants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.Vector;

public class MainActivity extends AppCompatActivity implements AppStringConstant {

    /**
     * Shared with ContentPageActivity and replaced on each onCreate of this activity, so other
     * screens always use the most recently opened connection.
     */
    public static DBAdapter myDbAdapter;
    private ListView mHomeListView;
    private Context context;
    private AdView mAdView;
    /**
     * Scratch values of showSubcategoryList: the category last tapped and its quoted SQL literal.
     */
    private String query = null, Name = null;
    private DrawerLayout mDrawerLayout;
    /**
     * Category titles in list order; the click listener indexes it by the tapped position, so it
     * must hold the same data as the list adapter.
     */
    private String[] homePageContentArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = getBaseContext();
        // A recreated activity replaces the adapter, so the one opened before is closed first.
        if (myDbAdapter != null) {
            myDbAdapter.close();
        }
        myDbAdapter = new DBAdapter(context);
        try {
            // Copies the bundled file only when no database file exists at the database path; an
            // IOException is rethrown as an Error, since nothing can be listed without the data.
            myDbAdapter.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create Database");
        }
        //Code to open/access the Database...
        myDbAdapter.openDataBase();
        // init must follow openDataBase, because displayHomeList queries the open database.
        init();
    }

    private void init() {
        MobileAds.initialize(this, BANNER_ADS_ID);
        mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        initViews();
        initObjects();
        // Runs after initViews, which assigns the ListView this method fills.
        displayHomeList();
    }

    private void initViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up indicator is replaced by the menu icon, and onOptionsItemSelected opens the
        // drawer when it is pressed.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            setupDrawerContent(navigationView);
        }

        mHomeListView = findViewById(R.id.homeListView);
        mHomeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list position equals the index in homePageContentArray, because the list
                // adapter is built from that array.
                Vector<String> vector = showSubcategoryList(position);
                String[] itemarray = new String[vector.size()];

                vector.copyInto(itemarray);
                Bundle bundle = new Bundle();
                // TITLE_NAME carries the tapped category and CATEGORY the names of its entries.
                bundle.putString("TITLE_NAME", homePageContentArray[position]);
                bundle.putStringArray("CATEGORY", itemarray);
                Intent catListIntent = new Intent(getApplicationContext(), SubCategoryListActivity.class);
                catListIntent.putExtras(bundle);
                startActivity(catListIntent);
            }
        });
    }

    private void initObjects() {


    }

    /**
     * Returns every distinct Name whose MainPage equals the category at the given position, in
     * cursor order.
     */
    public Vector<String> showSubcategoryList(int position) {
        Name = homePageContentArray[position];
        Vector<String> vector = new Vector<String>();
        // Example: Women's health becomes 'Women''s health', a quoted literal that getSubCatTitles
        // appends after MainPage=.
        query = "'" + Name.replaceAll("'", "''") + "'";
        Cursor c = myDbAdapter.getSubCatTitles(query);
        // A category with no rows yields an empty vector and so an empty CATEGORY array.
        if (c.moveToFirst()) {
            do {
                vector.addElement(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        return vector;
    }

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // Every handled item closes the drawer first; Home does nothing else,
                        // since this activity already shows the home list.
                        switch (menuItem.getItemId()) {

                            case R.id.nav_home: {
                                mDrawerLayout.closeDrawers();
                                return true;
                            }
                            case R.id.nav_favorite: {
                                mDrawerLayout.closeDrawers();
                                showFavorites();
                                return true;
                            }

                            case R.id.nav_more: {
                                mDrawerLayout.closeDrawers();
                                displayAppStore();
                                return true;
                            }

                            case R.id.nav_rate: {
                                mDrawerLayout.closeDrawers();
                                rateTheApp();
                                return true;
                            }

                            case R.id.nav_share: {
                                mDrawerLayout.closeDrawers();
                                shareApp();
                                return true;
                            }


                        }

                        // Items not listed above are still reported as handled.
                        return true;
                    }
                });
    }

    private void showFavorites() {
        Vector<String> vector = new Vector<String>();
        Cursor c;
        String[] columns = new String[]{"Name"};
        // Matches the exact value ContentPageActivity's makeAsFavorite writes into the Favourite
        // column.
        String whereClause = "Favourite='favourite'";
        c = myDbAdapter.getSubTitlesForFavourite(columns, whereClause);
        // With no favourites only a toast is shown and no activity is started.
        if (c.getCount() == 0) {
            Toast toast = Toast.makeText(context, "There is no record in favorites.. ", Toast.LENGTH_SHORT);
            // Centres the toast and halves its default x and y offsets.
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            c.close();
        } else {
            if (c.moveToFirst()) {
                do {
                    vector.addElement(c.getString(0));
                } while (c.moveToNext());
            }
            c.close();
            String[] arry = new String[vector.size()];
            vector.copyInto(arry);
            Bundle bundle = new Bundle();
            // ISFAVOURITE tells the list screen that FAVOURITE_ITEM holds favourites instead of a
            // category.
            bundle.putBoolean("ISFAVOURITE", true);
            bundle.putStringArray("FAVOURITE_ITEM", arry);
            Intent intent = new Intent(getApplicationContext(), SubCategoryListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void displayAppStore() {
        try {
            // Tries the market: scheme first and falls back to the web search page when no
            // activity can handle it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + "sample developer")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + "sample developer")));
        }
    }



    private void rateTheApp() {
        String pkgName = this.getPackageName();

        try {
            // Same fallback as the store search: the market: details page, or the web page when
            // nothing handles that scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
        }

    }



    private void shareApp() {
        String pkgName = this.getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared text is the web store page of this package, built from getPackageName.
        String shareBody = "https://play.google.com/store/apps/details?id=" + pkgName;
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }

    private void displayHomeList() {
        // Distinct MainPage values ordered by Key give one row per category.
        Cursor c = myDbAdapter.getHomePageTitles();

        Vector<String> vector = new Vector<String>();
        if (c.moveToFirst()) {
            do {
                vector.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        homePageContentArray = new String[vector.size()];

        vector.copyInto(homePageContentArray);
        // Images are matched by position to drawables named home_0, home_1 and so on in the
        // package DBAdapter.PACKAGE_NAME; for example the third category uses home_2, and a
        // missing drawable gives id 0.
        Integer[] imageIds = new Integer[vector.size()];
        for (int i = 0; i < homePageContentArray.length; i++) {
            imageIds[i] = getResources().getIdentifier("home_" + i, "drawable", DBAdapter.PACKAGE_NAME);
        }

        mHomeListView.setAdapter(new ListViewHomeAdapter(MainActivity.this, imageIds, homePageContentArray));
    }


    /**
     * Feeds the home list from two parallel arrays and reuses row views through a ViewHolder kept
     * in each row's tag.
     */
    class ListViewHomeAdapter extends BaseAdapter {
        public Activity context;
        public LayoutInflater inflater;
        public Integer[] catImages;
        public String[] catTitle;

        class ViewHolder {
            TextView catTitle;
            ImageView catImage;
        }

        public ListViewHomeAdapter(Activity context, Integer[] catImages, String[] catTitle) {
            super();
            this.context = context;
            this.catImages = catImages;
            this.catTitle = catTitle;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count comes from the titles alone, so catImages must be at least as long as
            // catTitle.
            return catTitle.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {

            // Every id is 0; the click listener relies only on the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            System.out.println("ListViewHomeAdapter()----->getView()------>>>>>>");
            // A row is inflated only when no recycled view is passed in; its child views are then
            // looked up once and stored in the tag.
            if (convertView == null) {
                System.out.println("ListViewHomeAdapter()----->getView()----111111111-->>>>>>");

                convertView = inflater.inflate(R.layout.home_list_row_item, null);
                holder = new ViewHolder();
                holder.catImage = convertView.findViewById(R.id.cat_image);
                holder.catTitle = convertView.findViewById(R.id.homePage_Cat_Title);
                convertView.setTag(holder);

            } else {
                System.out.println("ListViewHomeAdapter()----->getView()----2222222-->>>>>>");
                holder = (ViewHolder) convertView.getTag();
            }
            // Both values are set on every call, because a recycled row still shows the image and
            // title of its previous position.
            holder.catImage.setImageResource(catImages[position]);
            holder.catTitle.setText(catTitle[position]);

            return convertView;
        }

    }


    /**
     * The back key never leaves at once; it always goes through the confirmation dialog.
     */
    public void onBackPressed() {
        exitByBackKey();

    }

    protected void exitByBackKey() {

        AlertDialog alertbox = new AlertDialog.Builder(this)
                .setMessage("Do you want to exit Application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes finishes this activity, the last screen of the back stack from the
                        // home list.
                        finish();

                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    // No changes nothing; the dialog closes itself when a button is pressed.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.dummy_menu, menu);
        return true;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Because the up icon was replaced by the menu icon in initViews, pressing it opens the
        // drawer instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets AppCompat's default night mode for the app and recreates this activity so the new mode
     * takes effect at once.
     */
    private void setNightMode(@AppCompatDelegate.NightMode int nightMode) {
        AppCompatDelegate.setDefaultNightMode(nightMode);
        // recreate was added in API 11, so on older releases the mode applies only to activities
        // created later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            recreate();
        }
    }

}
