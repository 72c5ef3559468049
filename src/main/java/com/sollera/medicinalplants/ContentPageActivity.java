/*
 * Shows one entry picked from a list of titles passed in by the launching intent. It reads the
 * title array and position from the extras, then looks up the entry's key, HTML body and image
 * name through the database adapter kept statically by MainActivity. It fills the collapsing
 * toolbar, text view and backdrop image from that lookup. showDisplayContent must run before
 * checkForFavorite and makeAsFavorite, because it sets currentKey, which both use to build their
 * where clause. A view counter in AppPreferences is raised on each creation, and when it reaches 4
 * a rewarded video is requested and shown once its load callback fires.
 */
package com.sollera.medicinalplants;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sollera.medicinalplants.prefs.AppPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Vector;

public class ContentPageActivity extends AppCompatActivity implements AppStringConstant, RewardedVideoAdListener {

    private AdView mAdView;
    /**
     * Index into titlesArray of the entry shown, taken from the POS extra.
     */
    private int curpos;
    /**
     * Both are set by showDisplayContent from the last row read: the row key used in the favourite
     * where clauses and the drawable name for the backdrop.
     */
    String currentKey = null, currentImage = null;
    String[] titlesArray;
    Cursor c = null;
    /**
     * Plain text sent by the share button; it stays empty until displayContentPage runs.
     */
    private String sharedBodyText = "";
    private DBAdapter myDbAdapter;
    ImageView imageView;
    TextView contentTextView;
    private FloatingActionButton mShareFloatingButton, mFavFloatingButton;
    /**
     * Stays null unless this creation took the rewarded-video branch, so every lifecycle method
     * checks it before use.
     */
    private RewardedVideoAd mRewardedVideoAd = null;
    private CountDownTimer mCountDownTimer;
    /**
     * Whole seconds left on the countdown, rounded up in onTick.
     */
    private long mTimeRemaining;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_page);
        // Counts content views across launches; the check below acts on the incremented value.
        AppPreferences.getInstance().setSaveCount(AppPreferences.getInstance().getCount() + 1);
        MobileAds.initialize(this, BANNER_ADS_ID);
        mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Example: a stored count of 3 becomes 4 here, so it is reset to 0 and a video is
        // requested; the next three views raise it to 1, 2 and 3 with no video.
        if(AppPreferences.getInstance().getCount() == 4) {
            AppPreferences.getInstance().setSaveCount(0);
            MobileAds.initialize(this, REWARDED_ADS_ID);
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
            // loadAd only starts a request, so the ad is usually not ready yet at this point;
            // onRewardedVideoAdLoaded shows it when loading completes.
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            }
        }
        mShareFloatingButton = findViewById(R.id.shareFloatButton);
        mShareFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareIt();
            }
        });

        mFavFloatingButton = findViewById(R.id.favoriteFloatButton);
        mFavFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeAsFavorite();

            }
        });
        // Reuses the connection MainActivity opened; the static field is null if that activity's
        // onCreate has not run in this process.
        myDbAdapter = MainActivity.myDbAdapter;

        // The extras carry the full title list and the chosen index; without them titlesArray
        // stays null and the title lookup below throws.
        if (getIntent().getExtras() != null) {
            titlesArray = getIntent().getExtras().getStringArray("ALLTITLE");
            curpos = getIntent().getExtras().getInt("POS");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        imageView = findViewById(R.id.backdrop);
        contentTextView = findViewById(R.id.content);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(titlesArray[curpos]);

        // Must run before checkForFavorite, since it sets currentKey and currentImage.
        displayContentPage(curpos);

        // The favourite button is offered only while the entry's Favourite column is null.
        if (!checkForFavorite()) {
            mFavFloatingButton.setVisibility(View.VISIBLE);
        } else {
            mFavFloatingButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a fresh countdown of the given number of seconds, cancelling any running one, and
     * shows the rewarded video at the end if it has loaded; an argument of 5 gives 5000 ms with a
     * tick every 50 ms.
     */
    private void createTimer(final long milliseconds) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mCountDownTimer = new CountDownTimer(milliseconds * 1000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 4300 ms left gives 4 + 1 = 5, and under one second left gives 1, so the
                // value never reads 0 before onFinish.
                mTimeRemaining = ((millisUntilFinished / 1000) + 1);
            }

            @Override
            public void onFinish() {
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }
        };
        mCountDownTimer.start();
    }

    private void loadRewardedVideoAd() {
        // Skips the request when an ad is already loaded, so a second call does not start another
        // load.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(REWARDED_ADS_ID, new AdRequest.Builder().build());
        }
    }

    private void makeAsFavorite() {
        // Writes the literal favourite into the Favourite column of the rows whose Key equals
        // currentKey; MainActivity's favourites list selects on this same value.
        myDbAdapter.updateRowData("Key='" + currentKey + "'", "Favourite", "favourite");
        Toast.makeText(getApplicationContext(), "Favourite added Successfully..", Toast.LENGTH_LONG).show();
        // Hides the button so the entry cannot be marked again during this view.
        mFavFloatingButton.setVisibility(View.GONE);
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

        // Returning true keeps the inflated menu shown unchanged.
        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key and returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders only the first Data value of the lookup; an empty result leaves the array empty, so
     * reading its first element throws.
     */
    private void displayContentPage(int position) {
        Vector<String> vector = showDisplayContent(position);
        String[] arry = new String[vector.size()];
        vector.copyInto(arry);
        String parseData = arry[0];
        // The HTML is reduced to plain text for both the share body and the view, so no tags
        // appear in either.
        sharedBodyText = "Health benefit of" + "\n\n" + String.valueOf(Html.fromHtml(parseData));
        contentTextView.setText(String.valueOf(Html.fromHtml(parseData)));
        // currentImage is a drawable name; getDrawableId turns it into a resource id, which is 0
        // when no drawable has that name.
        Glide.with(this).load(getDrawableId(this, currentImage)).into(imageView);

    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name,
                "drawable", context.getPackageName());
    }


    /**
     * Looks up the rows whose Name equals titlesArray[position] and returns every Data value,
     * leaving currentKey and currentImage from the last row read.
     */
    public Vector<String> showDisplayContent(int position) {
        String linkClicked = titlesArray[position];
        Vector<String> vector = new Vector<String>();
        // Quotes the title as an SQL string literal with inner quotes doubled: Cat's claw becomes
        // 'Cat''s claw', which getSelectedContent appends after Name=.
        linkClicked = "'" + linkClicked.replaceAll("'", "''") + "'";
        c = myDbAdapter.getSelectedContent(linkClicked);

        if (c.moveToFirst()) {
            do {
                currentKey = c.getString(0);
                vector.addElement(c.getString(1));
                currentImage = c.getString(2);
            } while (c.moveToNext());
        }
        c.close();
        return vector;
    }

    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = "Content of " + getString(R.string.app_name);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharedBodyText);
        // The chooser lets the user pick the target app; the subject uses the app_name string.
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Method to check if the current content is added into favorite category or not.
     * if record present then True otherwise return False.
     *
     * @return
     */
    public boolean checkForFavorite() {
        boolean Favourite;
        String[] columns = new String[]{"Favourite"};
        String whereClause = "Key='" + currentKey + "'";
        Cursor c;
        c = myDbAdapter.getSubTitlesForFavourite(columns, whereClause);
        // Reads only the first row, so it expects a row with the current key to exist.
        c.moveToFirst();
        // Favourite stays null until makeAsFavorite writes to it, so null means the entry is not a
        // favourite.
        if (c.getString(0) == null) {
            Favourite = false;
        } else {
            Favourite = true;
        }
        c.close();
        return Favourite;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewarded(RewardItem reward) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Resets the counter again and shows the ad as soon as it arrives, since onCreate could
        // not show it before loading finished.
        AppPreferences.getInstance().setSaveCount(0);
        if (mRewardedVideoAd != null) {
            AppPreferences.getInstance().setSaveCount(0);
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming apply only when this creation requested a rewarded video.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops the countdown from showing the video while the activity is not
        // visible.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad and its listener, so no callback reaches this activity once it is gone.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }
    }
}
