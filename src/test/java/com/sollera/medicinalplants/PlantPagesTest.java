/*
 * Walks from the home screen into the Herbs and Trees lists and checks each list's rows, each
 * plant page's title, text, picture and favourite button, sharing, and the count that shows a
 * rewarded video on every fourth page. herbs opens home row 0 and page taps one row of a given
 * list, each consuming the intent it started, so one list can open several pages one after
 * another. Page state is read from views, the toast shadow, the log shadow and AppPreferences.
 */
package com.sollera.medicinalplants;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollera.medicinalplants.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlantPagesTest {

    private static SubCategoryListActivity herbs() {
        return User.tap(User.start(), R.id.homeListView, 0, SubCategoryListActivity.class);
    }

    private static ContentPageActivity page(SubCategoryListActivity list, int position) {
        return User.tap(list, R.id.subCategoryListView, position, ContentPageActivity.class);
    }

    /**
     * The button's visibility tells the favourite state: VISIBLE while the plant is not marked,
     * GONE once it is.
     */
    private static int favouriteButton(ContentPageActivity page) {
        return page.findViewById(R.id.favoriteFloatButton).getVisibility();
    }

    @Test
    public void aCategoryTapListsItsPlantsUnderItsName() {
        SubCategoryListActivity trees = User.tap(User.start(), R.id.homeListView, 1, SubCategoryListActivity.class);
        assertEquals("Trees", trees.getSupportActionBar().getTitle());
        assertEquals(asList("Neem", "Moringa"), User.rows(trees, R.id.subCategoryListView, R.id.subCategoryName));
    }

    @Test
    public void aPlantTapShowsItsNamePlainTextAndPicture() throws InterruptedException {
        // Herbs row 2 is St John's Wort; its content is compared after trimming, so only the lines
        // themselves must match.
        ContentPageActivity page = page(herbs(), 2);
        assertEquals("St John's Wort", User.title(page));
        assertEquals("St John's Wort flowers are steeped for low mood.\nIt weakens many medicines.",
                ((TextView) page.findViewById(R.id.content)).getText().toString().trim());
        ImageView backdrop = page.findViewById(R.id.backdrop);
        // The picture may arrive from another thread, so this waits at most 500 times 10 ms, about
        // five seconds, idling the main looper each round so a posted result can reach the view.
        for (int wait = 0; wait < 500 && backdrop.getDrawable() == null; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(backdrop.getDrawable());
        assertEquals(View.VISIBLE, favouriteButton(page));
    }

    @Test
    public void theFavouriteButtonMarksOnlyThatPlantForGood() {
        SubCategoryListActivity herbs = herbs();
        ContentPageActivity page = page(herbs, 0);
        page.findViewById(R.id.favoriteFloatButton).performClick();
        assertEquals("Favourite added Successfully..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, favouriteButton(page));
        // A fresh page for the same row still hides the button, so the mark outlives the page that
        // made it.
        assertEquals(View.GONE, favouriteButton(page(herbs, 0)));
        // The plant in row 1 must stay unmarked.
        assertEquals(View.VISIBLE, favouriteButton(page(herbs, 1)));
    }

    @Test
    public void shareSendsThePlantsPlainText() {
        ContentPageActivity page = page(herbs(), 1);
        page.findViewById(R.id.shareFloatButton).performClick();
        Intent send = User.shared(page);
        assertEquals("Content of Medicinal Plants", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The plain text sits between a heading line and blank lines, ending with two line breaks.
        assertEquals("Health benefit of\n\nMint soothes an upset stomach; its oil is rubbed on headaches.\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void everyFourthPageShowsARewardedVideo() {
        SubCategoryListActivity herbs = herbs();
        // Each of the first three opens raises the stored count by one from 0, and no video is
        // logged.
        for (int open = 1; open <= 3; open++) {
            page(herbs, 0);
            assertEquals(open, AppPreferences.getInstance().getCount());
        }
        assertTrue(ShadowLog.getLogsForTag("RewardedVideoAd").isEmpty());
        // The fourth open must reset the count to 0 and log exactly one shown video under the
        // RewardedVideoAd tag.
        page(herbs, 0);
        assertEquals(0, AppPreferences.getInstance().getCount());
        assertEquals(1, ShadowLog.getLogsForTag("RewardedVideoAd").size());
    }
}
