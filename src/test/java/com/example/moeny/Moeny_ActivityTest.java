/*
 * Checks the wallet after ExtraHost.logIn. The balance shown must match user 1's wallet row,
 * stored in cents and shown in yuan after "¥ ", and the settlement amount is checked as well. On
 * the statement page the test moves the March 2023 wallet flows into a month of the year the page
 * shows. It then picks that month in the month dialog and checks the income and expense totals,
 * the month label and the number of lines.
 */
package com.example.moeny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;
import com.google.gson.JsonObject;
import com.f69952604.sje.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

/** Wallet: the balance from user/myWallet and the statement of a chosen month from user/myWalletFlow. */
@RunWith(AppTestRunner.class)
public class Moeny_ActivityTest {

    @Test
    public void walletShowsBalanceAndMonthlyStatement() throws Exception {
        ExtraHost.logIn();
        My_moeny_Activity wallet = AppHost.start(My_moeny_Activity.class, new Intent());
        wallet.findViewById(R.id.my_order).performClick();
        Moeny_Activity money = AppHost.follow(wallet);
        TextView balance = money.findViewById(R.id.balance_text);
        // The balance text is awaited until it carries the "¥ " prefix, which shows the wallet
        // answer has arrived.
        assertTrue(AppHost.waitFor(() -> balance.getText().toString().startsWith("¥ ")));
        // Cents divided by 100.0 and joined to a string, so 12345 gives "123.45" and 5000 gives
        // "50.0". substring(2) drops the "¥ " before the comparison.
        assertEquals(ExtraHost.wallet(1).get("balance").getAsInt() / 100.0 + "", balance.getText().toString().substring(2));
        assertEquals("¥ 30.0", ((TextView) money.findViewById(R.id.settlement_text)).getText().toString());

        money.findViewById(R.id.detail).performClick();
        Detail_Activity detail = AppHost.follow(money);
        // The month label is read only after the first load's dialog closes.
        assertTrue(AppHost.waitFor(() -> !detail.loadingDialog.isShowing()));
        // The picker's months are those of the shown year. The seed's March 2023 flows move into that year's March, or
        // April when March is the shown month, where flows that other jobs date now would fall.
        String shown = ((TextView) detail.findViewById(R.id.time)).getText().toString();
        // The label has the form "YYYY-MM", so its first four characters are the year. A label
        // ending in "-03" sends the flows to April (4); any other label sends them to March (3).
        int year = Integer.parseInt(shown.substring(0, 4)), month = shown.endsWith("-03") ? 4 : 3;
        ExtraHost.change(() -> {
            for (JsonObject f : AppHost.BACKEND.store().table("walletFlows")) {
                // Year, month and day are judged in the Asia/Shanghai zone, and the same zone is
                // used when writing the date back.
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
                c.setTimeInMillis(f.get("createTime").getAsLong() * 1000);
                if (c.get(Calendar.YEAR) != 2023 || c.get(Calendar.MONTH) != Calendar.MARCH) continue;
                // Calendar months start at 0, hence month - 1. The day of the month and the time
                // of day are kept.
                c.set(year, month - 1, c.get(Calendar.DAY_OF_MONTH));
                f.addProperty("createTime", c.getTimeInMillis() / 1000);
            }
        });
        detail.findViewById(R.id.time_lin).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView months = picker.findViewById(R.id.recycler);
        // The dialog's list has no size under the test runner, and
        // findViewHolderForAdapterPosition finds only laid-out rows. Measuring and laying it out
        // creates the row holders.
        months.measure(0, 0);
        months.layout(0, 0, 1000, 1000);
        // Position month - 1 assumes the picker lists January first, so March is position 2 and
        // April is position 3.
        months.findViewHolderForAdapterPosition(month - 1).itemView.findViewById(R.id.line_view).performClick();
        TextView income = detail.findViewById(R.id.sq);
        assertTrue(AppHost.waitFor(() -> income.getText().toString().equals("收入 ¥ 50.0")));
        // Only "-0" is added before the month, which works because month is always 3 or 4.
        assertEquals(year + "-0" + month, ((TextView) detail.findViewById(R.id.time)).getText().toString());
        assertEquals("支出 ¥ 20.0", ((TextView) detail.findViewById(R.id.zc)).getText().toString());
        RecyclerView lines = detail.findViewById(R.id.recycler_view);
        assertEquals(2, lines.getAdapter().getItemCount());
    }
}
