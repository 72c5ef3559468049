/*
 * Drives the home screen's navigation drawer, the back key and the up arrow through Robolectric,
 * checking which screen or outside intent each choice starts. Each test begins from User.start,
 * which launches the home screen as the launcher would. Drawer items are fired through the
 * NavigationView menu by choose, and results are read off the activity's shadow, where each read
 * of the next started intent consumes it, so checks must follow the order of the actions. settle
 * moves the main looper and the drawer's scroll on by hand so an open or close can finish before
 * it is checked.
 */
package com.sollera.medicinalplants;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndBackTest {

    /**
     * Fires the item's action straight through the menu, as a tap on that drawer row would; 0 is
     * the flags argument.
     */
    private static void choose(MainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Reading the next started intent removes it from the shadow's queue; if nothing was started
     * this is null and getAction throws, failing the test.
     */
    private static Uri viewed(MainActivity home) {
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getData();
    }

    @Test
    public void favouritesWithNoneOnlyToast() {
        MainActivity home = User.start();
        choose(home, R.id.nav_favorite);
        assertEquals("There is no record in favorites.. ", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        // With no favourites the toast must be the only effect: no list screen is started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void favouritesListTheMarkedPlantsAndOpenThem() {
        MainActivity home = User.start();
        // Home row 2 is Shrubs and its row 1 is Rosemary, so this click makes Rosemary the only
        // favourite.
        SubCategoryListActivity shrubs = User.tap(home, R.id.homeListView, 2, SubCategoryListActivity.class);
        User.tap(shrubs, R.id.subCategoryListView, 1, ContentPageActivity.class)
                .findViewById(R.id.favoriteFloatButton).performClick();
        // The drawer is used on the home screen created earlier, so the favourite list must read
        // the mark made on the plant page.
        choose(home, R.id.nav_favorite);
        SubCategoryListActivity favourites = User.follow(home, SubCategoryListActivity.class);
        assertEquals("Favourite", favourites.getSupportActionBar().getTitle());
        assertEquals(asList("Rosemary"), User.rows(favourites, R.id.subCategoryListView, R.id.subCategoryName));
        assertEquals("Rosemary", User.title(User.tap(favourites, R.id.subCategoryListView, 0, ContentPageActivity.class)));
    }

    @Test
    public void theMenuButtonOpensTheDrawerAndHomeClosesIt() {
        MainActivity home = User.start();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The action bar's home button arrives as the android.R.id.home options item and must open
        // the drawer.
        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Choosing the home entry must close the drawer without starting any screen.
        choose(home, R.id.nav_home);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Robolectric draws no frames: each frame's draw would call computeScroll to slide the drawer on. */
    private static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms give 960 ms of looper time, about one frame per step, so the slide can
        // run to its end before the check.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void moreAppsAndRateOpenTheMarketOrElseTheWeb() {
        MainActivity home = User.start();
        choose(home, R.id.nav_more);
        // Until checkActivities is switched on, Robolectric records any started intent whether or
        // not something can handle it, so the market addresses come through as they are.
        assertEquals(Uri.parse("market://search?q=sample developer"), viewed(home));
        choose(home, R.id.nav_rate);
        assertEquals(Uri.parse("market://details?id=com.sollera.medicinalplants"), viewed(home));

        // From here startActivity throws when no activity resolves an intent; nothing handles the
        // market links, so the test expects each item to fall back to its web address.
        shadowOf(home.getApplication()).checkActivities(true);
        // The two web addresses differ in scheme, and each must match exactly for its browser
        // entry to resolve.
        Uri[] web = {Uri.parse("http://play.google.com/store/search?q=sample developer"),
                Uri.parse("https://play.google.com/store/apps/details?id=com.sollera.medicinalplants")};
        // A fake browser entry is registered for each web address only, so the market intents keep
        // failing.
        for (Uri address : web) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, address), browser);
        }
        choose(home, R.id.nav_more);
        assertEquals(web[0], viewed(home));
        choose(home, R.id.nav_rate);
        assertEquals(web[1], viewed(home));
    }

    @Test
    public void shareAppSendsTheStoreAddress() {
        MainActivity home = User.start();
        choose(home, R.id.nav_share);
        // The shared text is the store page of this package, unwrapped from the chooser by
        // User.shared.
        assertEquals("https://play.google.com/store/apps/details?id=com.sollera.medicinalplants",
                User.shared(home).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity home = User.start();
        home.onBackPressed();
        // The first back press must only ask, through an AlertDialog whose message is checked
        // through its shadow.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit Application?", shadowOf(ask).getMessage());
        // Idling runs whatever the negative button posts; the home screen must still be running
        // afterwards.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // A second back press brings a new dialog, and confirming it must finish the home screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theUpArrowGoesBack() {
        // Home row 0 is Herbs; its row 0 opens the first plant page.
        SubCategoryListActivity herbs = User.tap(User.start(), R.id.homeListView, 0, SubCategoryListActivity.class);
        ContentPageActivity page = User.tap(herbs, R.id.subCategoryListView, 0, ContentPageActivity.class);
        // The up arrow on the plant page and then on the list must each finish that screen.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
        shadowOf(herbs).clickMenuItem(android.R.id.home);
        assertTrue(herbs.isFinishing());
    }

    @Test
    public void aSearchListShowsTheGivenNamesAndFavouritesWin() {
        MainActivity home = User.start();
        // The list is opened straight from an intent carrying the extras a search passes, without
        // any search step.
        Intent search = new Intent(home, SubCategoryListActivity.class)
                .putExtra("ISSEARCH", true).putExtra("SEARCH_ITEM", new String[]{"Neem", "Mint"});
        SubCategoryListActivity found = User.open(search, SubCategoryListActivity.class);
        assertEquals("Search", found.getSupportActionBar().getTitle());
        assertEquals(asList("Neem", "Mint"), User.rows(found, R.id.subCategoryListView, R.id.subCategoryName));
        // Tapping the second search result must open Mint's page.
        assertEquals("Mint", User.title(User.tap(found, R.id.subCategoryListView, 1, ContentPageActivity.class)));

        // The same intent keeps its search extras while favourite extras are added; the list must
        // then show the favourite title and names, so the favourite flag takes priority.
        search.putExtra("ISFAVOURITE", true).putExtra("FAVOURITE_ITEM", new String[]{"Basil"});
        SubCategoryListActivity favourites = User.open(search, SubCategoryListActivity.class);
        assertEquals("Favourite", favourites.getSupportActionBar().getTitle());
        assertEquals(asList("Basil"), User.rows(favourites, R.id.subCategoryListView, R.id.subCategoryName));
    }
}
