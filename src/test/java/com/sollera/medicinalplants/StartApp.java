package com.sollera.medicinalplants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, as the launcher would, and prints what the home
 * screen shows. Not one of the tests: run it with mvn test -Dtest=StartApp (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity home = User.start();
        System.out.println("== " + home.getSupportActionBar().getTitle() + " ==");
        for (String row : User.rows(home, R.id.homeListView, R.id.homePage_Cat_Title)) {
            System.out.println("  " + row);
        }
    }
}
