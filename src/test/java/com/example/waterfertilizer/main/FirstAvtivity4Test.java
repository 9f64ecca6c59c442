/*
 * Tests the company tile on the home tab. In the first test, logged in, the default type's list
 * shows one company whose picture opens Manufactor_name_activity with id 1; tapping the type tab
 * must reload the list so that the first company has id 2. The second test logs the saved token
 * out on the backend before launch, so the list screen must start LoginActivity. openedCompany
 * taps the first row's picture and returns the id extra of the started intent.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Manufactor_name_activity;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.HomeHost;
import com.example.waterfertilizer.utils.SPUtils;
import com.f69952604.sje.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Job 21: the company tile lists companies by type and opens a company's page; an expired login goes to the login screen. */
@RunWith(AppTestRunner.class)
public class FirstAvtivity4Test {

    @Test
    public void companiesOfTheChosenTypeOpenTheirPage() throws Exception {
        AppHost.logIn("openid-zhang");
        Activity home = AppHost.launch();
        assertTrue(HomeHost.shows(home, "厂商"));
        HomeHost.tap(home, "厂商");
        Activity list = AppHost.follow(home);
        RecyclerView companies = list.findViewById(R.id.recycler);
        assertTrue(HomeHost.shows(list, "灌溉设备"));
        // The company list fills by request; the test waits for exactly one laid-out row.
        assertTrue(AppHost.waitFor(() -> companies.getChildCount() == 1));
        assertEquals(1, openedCompany(list, companies));
        HomeHost.tap(list, "灌溉设备");
        // openedCompany runs on every poll of the wait, and each call taps and consumes one
        // started intent. The wait only ends once the reloaded first row opens company 2.
        assertTrue(AppHost.waitFor(() -> companies.getVisibility() == View.VISIBLE && openedCompany(list, companies) == 2));
    }

    @Test
    public void anExpiredLoginOpensTheLoginScreen() throws Exception {
        AppHost.logIn("openid-zhang");
        // Ends the session on the backend while the app still holds the token. The app's next
        // request then carries a token the backend no longer accepts.
        AppHost.BACKEND.store().logout(SPUtils.get(RuntimeEnvironment.getApplication(), "token", "").toString());
        Activity home = AppHost.launch();
        assertTrue(HomeHost.shows(home, "厂商"));
        HomeHost.tap(home, "厂商");
        Activity list = AppHost.follow(home);
        // peekNextStartedActivity waits without consuming, so the following getNextStartedActivity
        // still finds the LoginActivity intent.
        assertTrue(AppHost.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the first company's picture and answers the id the company page was opened with. */
    private static int openedCompany(Activity list, RecyclerView companies) {
        // Needs at least one laid-out row, because getChildAt(0) is null otherwise and the click
        // throws. The returned id is 0 when the intent has no id extra.
        companies.getChildAt(0).findViewById(R.id.hot_image).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Manufactor_name_activity.class.getName(), open.getComponent().getClassName());
        return open.getIntExtra("id", 0);
    }
}
