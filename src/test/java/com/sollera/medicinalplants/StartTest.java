/*
 * Checks the first launch and a relaunch: the home list shows three categories, each with its own
 * picture, and a favourite written after the first launch is still found after the second.
 */
package com.sollera.medicinalplants;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartCopiesTheDatabaseAndListsTheCategoriesWithTheirPictures() {
        MainActivity home = User.start();
        assertEquals(asList("Herbs", "Trees", "Shrubs"), User.rows(home, R.id.homeListView, R.id.homePage_Cat_Title));
        int[] pictures = {R.drawable.home_0, R.drawable.home_1, R.drawable.home_2};
        ListView list = home.findViewById(R.id.homeListView);
        for (int i = 0; i < pictures.length; i++) {
            // Each row is built by the adapter with no recycled view; the drawable's shadow
            // records the resource id it was created from.
            ImageView picture = list.getAdapter().getView(i, null, list).findViewById(R.id.cat_image);
            assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void laterStartsKeepTheCopiedFile() {
        User.start();
        // Marks the row whose Key is 2 through the static adapter; if the second start replaced
        // the copied database, this mark would be lost.
        MainActivity.myDbAdapter.updateRowData("Key='2'", "Favourite", "favourite");
        User.start();
        Cursor favourites = MainActivity.myDbAdapter.getSubTitlesForFavourite(new String[]{"Name"}, "Favourite='favourite'");
        // The cursor starts before its first row, so it is moved there before reading; the only
        // favourite must be Mint.
        favourites.moveToFirst();
        assertEquals("Mint", favourites.getString(0));
    }
}
