/*
 * Performs user actions for the tests: start resolves the package's launch intent, open builds the
 * activity and runs setup, which takes it through create, start and resume, follow opens whatever
 * a screen last started, and tap clicks a list row and follows it. Because follow consumes the
 * next started intent, each tap must be followed before another screen is read. rows, title and
 * shared read back what a screen shows or sends.
 */
package com.sollera.medicinalplants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What a user does in the tests: start from the launcher, tap list rows, follow the screen a tap started. */
final class User {

    static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(DBAdapter.PACKAGE_NAME);
        return open(launch, MainActivity.class);
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Fails when the intent names another screen; an intent with no component throws here
        // instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return open(shadowOf(from).getNextStartedActivity(), screen);
    }

    static <T extends Activity> T tap(Activity screen, int listId, int position, Class<T> next) {
        ListView list = screen.findViewById(listId);
        // Hands the list's click listener a freshly built row view, the row's position and an id
        // of 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return follow(screen, next);
    }

    /** The ACTION_SEND that a "Share via" chooser started from the screen carries. */
    static Intent shared(Activity screen) {
        // The chooser wraps the real send intent in its EXTRA_INTENT extra, which is unwrapped and
        // checked below.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    static CharSequence title(ContentPageActivity page) {
        return ((CollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar)).getTitle();
    }

    static List<String> rows(Activity screen, int listId, int textId) {
        ListView list = screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Every row is built through the adapter rather than read from on-screen children, so rows
        // beyond the visible area are included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(textId);
            texts.add(text.getText().toString());
        }
        return texts;
    }
}
