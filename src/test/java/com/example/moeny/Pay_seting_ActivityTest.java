/*
 * Removes the real name, ID number and password from user 1's wallet, so payment settings open at
 * the real-name step. The test runs the ID checks and sets password 654321. It then changes the
 * password to 111111 through Exd_Pwd_Activity, after a wrong old password has been refused. Last,
 * it resets the password to 123456 through Forget_Pwd_Activity, after a mismatched name has been
 * refused. The wallet row is read after each stored password.
 */
package com.example.moeny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;
import com.f69952604.sje.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Payment settings: real-name check, then set, change (old password checked) and reset (real name checked) the password. */
@RunWith(AppTestRunner.class)
public class Pay_seting_ActivityTest {

    @Test
    public void setsChangesAndResetsThePaymentPassword() throws Exception {
        ExtraHost.logIn();
        ExtraHost.change(() -> {
            ExtraHost.wallet(1).remove("realName");
            ExtraHost.wallet(1).remove("idcard");
            ExtraHost.wallet(1).remove("password");
        });
        My_moeny_Activity wallet = AppHost.start(My_moeny_Activity.class, new Intent());
        // The wallet is opened only after its loading dialog closes, so payment settings see the
        // cleared fields.
        assertTrue(AppHost.waitFor(() -> !wallet.loadingDialog.isShowing()));
        wallet.findViewById(R.id.pay_seting).performClick();
        Pay_seting_Activity pay = AppHost.follow(wallet);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.authentication_lin).getVisibility());
        pay.findViewById(R.id.next).performClick();
        // Read at once, without waiting, so the empty-name refusal must appear synchronously on
        // the click. Server answers are checked with toastShows instead.
        assertEquals("请输入真实姓名", ExtraHost.toast());
        fill(pay, R.id.name_text, "张工");
        // A 5-digit number must fail the ID format check, while the 18-digit number below passes
        // it.
        fill(pay, R.id.card_id, "12345");
        pay.findViewById(R.id.next).performClick();
        assertTrue(ExtraHost.toastShows("身份证号格式错误"));
        fill(pay, R.id.card_id, "370783199001011234");
        pay.findViewById(R.id.next).performClick();
        assertTrue(ExtraHost.toastShows("认证成功"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.password_lin).getVisibility());
        fill(pay, R.id.pwd_text, "654321");
        pay.findViewById(R.id.yes_ok).performClick();
        assertTrue(ExtraHost.toastShows("设置成功"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.set_up_lin).getVisibility());

        pay.findViewById(R.id.toll_pwd).performClick();
        Exd_Pwd_Activity change = AppHost.follow(pay);
        fill(change, R.id.out_ped_text, "000000");
        fill(change, R.id.new_ped_text, "111111");
        change.findViewById(R.id.next).performClick();
        assertTrue(ExtraHost.toastShows("原密码错误"));
        // Only the old password is corrected. The new-password field still holds 111111, which the
        // row must then show.
        fill(change, R.id.out_ped_text, "654321");
        change.findViewById(R.id.next).performClick();
        assertTrue(AppHost.waitFor(change::isFinishing));
        assertEquals("111111", ExtraHost.wallet(1).get("password").getAsString());

        pay.findViewById(R.id.forget_seting).performClick();
        Forget_Pwd_Activity reset = AppHost.follow(pay);
        // The ID number matches the one stored during authentication, but the name does not, so
        // the server must refuse. Going back to 张工 then passes the check.
        fill(reset, R.id.name_text, "李四");
        fill(reset, R.id.card_id, "370783199001011234");
        reset.findViewById(R.id.next).performClick();
        assertTrue(ExtraHost.toastShows("姓名或身份证号不匹配"));
        fill(reset, R.id.name_text, "张工");
        reset.findViewById(R.id.next).performClick();
        assertTrue(ExtraHost.toastShows("身份验证成功"));
        fill(reset, R.id.pwd_text, "123456");
        reset.findViewById(R.id.yes_ok).performClick();
        assertTrue(AppHost.waitFor(reset::isFinishing));
        assertEquals("123456", ExtraHost.wallet(1).get("password").getAsString());
    }

    /**
     * Puts text into an EditText found by id on the given activity.
     */
    private static void fill(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
