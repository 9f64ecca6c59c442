/*
 * Logs in through ExtraHost and opens the joined-companies screen. The test waits until the
 * company list has an adapter and the type list shows more than one row. It then checks one
 * company under the first type, "肥料", and expects the empty view after choosing the second type.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;
import com.example.waterfertilizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Joined companies: company types on top, the user's companies of the chosen type below (none of the other type). */
@RunWith(AppTestRunner.class)
public class My_Joined_Business_AvtivityTest {

    @Test
    public void listsTheJoinedCompaniesOfAType() {
        ExtraHost.logIn();
        My_Joined_Business_Avtivity joined = AppHost.start(My_Joined_Business_Avtivity.class, new Intent());
        RecyclerView types = joined.findViewById(R.id.recycler_title), companies = joined.findViewById(R.id.recycler);
        // Both conditions are needed: the company adapter appears with the first answer, while the
        // second type row only exists once the type list is laid out.
        assertTrue(AppHost.waitFor(() -> companies.getAdapter() != null && types.getChildCount() > 1));
        assertEquals(1, companies.getAdapter().getItemCount());
        assertEquals("肥料", ((TextView) types.getChildAt(0).findViewById(R.id.title)).getText().toString());
        types.getChildAt(1).findViewById(R.id.title).performClick();
        // The second type has none of the user's companies, so the data_view empty view becomes
        // visible after its reply.
        assertTrue(AppHost.waitFor(() -> joined.findViewById(R.id.data_view).getVisibility() == View.VISIBLE));
    }
}
