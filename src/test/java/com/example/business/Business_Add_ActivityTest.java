/*
 * Follows the merchant application from the Me tab through the form's validation toasts to a
 * successful submit. It then taps the same entry again to get the pending answer, and finally
 * checks that a different user who owns a company is taken to My_Manufacturer_Activity. toast()
 * polls the latest Robolectric toast, so every check waits for the app's asynchronous response.
 */
package com.example.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.example.manufactor.My_Manufacturer_Activity;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CompanyHost;
import com.example.waterfertilizer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 41 and user/isApply's three states, from Me's "join merchants": apply (2), pending (0), own company (1). */
@RunWith(AppTestRunner.class)
public class Business_Add_ActivityTest {
    /**
     * JUnit runs this rule around each test method; what it does is defined in CompanyHost.
     */
    @Rule
    public CompanyHost.Restore restore = new CompanyHost.Restore();

    /**
     * Returns whatever AppHost.waitFor reports for the condition that the most recent toast text
     * equals text.
     */
    private static boolean toast(String text) {
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void appliesThenPendingThenOwnCompany() throws Exception {
        Activity home = CompanyHost.me("openid-zhang", R.id.Join_merchants);
        Activity apply = CompanyHost.next(home);
        assertTrue(apply instanceof Business_Add_Activity);
        // Accepts the dialog shown on opening before the form is touched.
        CompanyHost.pick("同意");

        // Submitting the empty form must fail first, on the name check.
        CompanyHost.click(apply, "提交");
        assertTrue(toast("姓名不能为空"));
        int[] fields = {R.id.name_text, R.id.mail_text, R.id.tel_text, R.id.business_name_text, R.id.business_addres_text};
        String[] values = {"张工", "zhang@example.com", "13800000001", "张记农资", "山东省寿光市"};
        // Fills the fields from the two parallel arrays by index, so both arrays must keep the
        // same length and order.
        for (int i = 0; i < fields.length; i++) ((EditText) apply.findViewById(fields[i])).setText(values[i]);
        CompanyHost.click(apply, "提交");
        assertTrue(toast("请选择厂商类型"));
        // Opens the type picker; without a type, the submit above is refused.
        apply.findViewById(R.id.business_add).performClick();
        CompanyHost.pick("灌溉设备");
        ((EditText) apply.findViewById(R.id.id_number_text)).setText("91370783MA3C000001");
        CompanyHost.click(apply, "提交");
        assertTrue(toast("提交成功"));
        assertTrue(apply.isFinishing());
        // The chosen type is stored as typeId 2 in the first companyApplies row, which is expected
        // to be the one just submitted.
        assertEquals(2, CompanyHost.STORE.table("companyApplies").get(0).get("typeId").getAsInt());

        // The same entry now answers with the pending toast instead of opening the form.
        home.findViewById(R.id.Join_merchants).performClick();
        assertTrue(toast("正在申请中"));

        // A second user who already owns a company lands on My_Manufacturer_Activity.
        assertTrue(CompanyHost.next(CompanyHost.me("openid-zhao", R.id.Join_merchants)) instanceof My_Manufacturer_Activity);
    }
}
