/*
 * Gives user 1 the payment password 123456 and removes any Alipay binding, then opens the money
 * screen and the withdrawal page. It checks the rules page, then the amount checks in order: no
 * platform, under one yuan, not a number, and more than can be withdrawn. A valid amount then
 * starts Alipay authorisation: the app must start Alipay's package, the test supplies an auth
 * answer, and a pause and resume must show the binding. A wrong and then the right payment
 * password follow, and the balance must drop by 5000 cents.
 */
package com.example.moeny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;
import com.example.waterfertilizer.crcle.Text_Rule_Activity;
import com.f69952604.sje.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Withdrawal: rules page, amount checks, Alipay account authorisation, then the payment password checked by the server. */
@RunWith(AppTestRunner.class)
public class Withdraw_Money_ActivityTest {

    @Test
    public void withdrawsToAlipayWithThePaymentPassword() throws Exception {
        ExtraHost.logIn();
        ExtraHost.change(() -> {
            ExtraHost.wallet(1).remove("aliUserId");
            ExtraHost.wallet(1).addProperty("password", "123456");
        });
        Moeny_Activity money = AppHost.start(Moeny_Activity.class, new Intent());
        // Withdrawable must be above zero before the amount checks, since the over-limit check
        // compares against it.
        assertTrue(AppHost.waitFor(() -> money.withdrawable_double > 0));
        money.findViewById(R.id.withdraw).performClick();
        // The controller is kept, not only the activity, so the test can later pause, resume and
        // destroy the page.
        ActivityController<Withdraw_Money_Activity> c = ExtraHost.follow(money);
        Withdraw_Money_Activity w = c.get();

        w.findViewById(R.id.user_Agreement).performClick();
        Text_Rule_Activity rule = AppHost.follow(w);
        TextView body = rule.findViewById(R.id.webview);
        assertTrue(AppHost.waitFor(() -> body.getText().toString().startsWith("单笔提现不低于1元")));

        EditText amount = w.findViewById(R.id.money_num);
        amount.setText("50");
        w.findViewById(R.id.get_money_s).performClick();
        // With an amount but no platform chosen, this refusal comes first.
        assertEquals("请选择提现平台", ExtraHost.toast());
        RecyclerView platforms = w.findViewById(R.id.recycler_type);
        platforms.measure(0, 0);
        // Measuring and laying out the list gives the platform rows view holders to click.
        platforms.layout(0, 0, 1000, 300);
        platforms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line).performClick();
        // Lets the work posted by the platform click finish before the next amount is tried.
        AppHost.idle();
        amount.setText("0.5");
        w.findViewById(R.id.get_money_s).performClick();
        assertEquals("最小提现金额为一元，请修改提现金额", ExtraHost.toast());
        // A lone "." is not a number, so it hits the invalid-amount check rather than the one-yuan
        // minimum.
        amount.setText(".");
        w.findViewById(R.id.get_money_s).performClick();
        assertEquals("提现金额无效", ExtraHost.toast());
        amount.setText("500");
        w.findViewById(R.id.get_money_s).performClick();
        assertEquals("提现金额大于可提现金额，无法提现", ExtraHost.toast());

        amount.setText("50");
        ExtraHost.alipayInstalled();
        w.findViewById(R.id.get_money_s).performClick();
        AppHost.idle();
        // With no binding, the valid amount leaves the app as an intent to Alipay's package
        // instead of asking for the password.
        assertEquals("com.eg.android.AlipayGphone", shadowOf(w).getNextStartedActivity().getPackage());
        ExtraHost.alipayAnswers("ali-auth-zhang");
        assertTrue(AppHost.waitFor(() -> ExtraHost.wallet(1).has("aliUserId")));
        // The page is paused and resumed, and aliBind must then become 1, so the binding made on
        // the server is picked up on resume.
        c.pause().resume();
        assertTrue(AppHost.waitFor(() -> w.aliBind == 1));

        int before = ExtraHost.wallet(1).get("balance").getAsInt();
        // Each click opens a fresh password dialog. The wrong password comes first, so only the
        // second attempt may withdraw.
        for (String password : new String[]{"111111", "123456"}) {
            w.findViewById(R.id.get_money_s).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.money_pwd)).setText(password);
            dialog.findViewById(R.id.btn_cancel_high_close).performClick();
            assertTrue(ExtraHost.toastShows(password.equals("123456") ? "提现成功" : "支付密码错误"));
        }
        // 50 yuan is 5000 cents, taken from the balance read before both attempts.
        assertEquals(before - 5000, ExtraHost.wallet(1).get("balance").getAsInt());
        assertTrue(w.isFinishing());
        c.pause().stop().destroy();
    }
}
