/*
 * Seeds circle 4's roles, logs in and sets OkhttpUrl.id to 4, then starts the manager screen
 * directly. It removes an existing manager through the row's button and a dialog, expecting that
 * user's stored role to drop to member (3) and the row to leave the list. It then promotes a
 * member to manager from Add_User_Activity.
 */
package com.example.waterfertilizer.setting;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CircleHost;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 37, managers: the host starts the owner's screen for the circle last opened (the code gives it no entry). */
@RunWith(AppTestRunner.class)
public class MangerUserActivityTest {

    @Test
    public void ownerRemovesAndAddsAManager() throws Exception {
        // Read against the roleOf checks below: user 3 is seeded as manager (2) and user 2 as
        // member (3) in circle 4.
        CircleHost.role(4, 3, 2);
        CircleHost.role(4, 2, 3);
        CircleHost.logIn("openid-zhang");
        // The static circle id is set before the screen starts, because the Intent carries no
        // circle.
        OkhttpUrl.id = 4;
        MangerUserActivity managers = AppHost.start(MangerUserActivity.class, new Intent(RuntimeEnvironment.getApplication(), MangerUserActivity.class));
        // The header must show the owner's name before the manager rows are read.
        assertTrue(AppHost.waitFor(() -> "张工".equals(((TextView) managers.findViewById(R.id.user_name)).getText().toString())));
        RecyclerView list = managers.findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(list, "王老师") != null));
        // The row count is taken before the removal, so the later check proves a row left the
        // adapter rather than just being hidden.
        int rows = list.getAdapter().getItemCount();
        CircleHost.rowWith(list, "王老师").findViewById(R.id.remo_ss).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel_high_close).performClick();
        // Role 3 is member, so the removed manager stays in the circle.
        assertTrue(AppHost.waitFor(() -> CircleHost.roleOf(4, 3) == 3));
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == rows - 1)); // gone from the list, not only hidden

        managers.findViewById(R.id.add_user).performClick();
        Add_User_Activity add = AppHost.follow(managers);
        RecyclerView members = add.findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(members, "李农") != null));
        CircleHost.rowWith(members, "李农").findViewById(R.id.line).performClick();
        CircleHost.rowWith(members, "李农");
        add.findViewById(R.id.yes_ok).performClick();
        // The chosen member must now hold stored role 2, manager.
        assertTrue(AppHost.waitFor(() -> CircleHost.roleOf(4, 2) == 2));
    }
}
