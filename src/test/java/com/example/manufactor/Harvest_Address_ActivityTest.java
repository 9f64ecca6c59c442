/*
 * Checks the shipping-address screens reached from the wallet. The test first sets a bad static
 * token and expects a redirect to LoginActivity. It then logs in properly and opens the list, and
 * records how many rows it has. Next it walks the add form's validation toasts field by field
 * until a row is stored, edits the first row's region and address, and deletes that row through
 * its confirm dialog. Each change is checked in the stub Store via ExtraHost.anyRow.
 */
package com.example.manufactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moeny.My_moeny_Activity;
import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CompanyHost;
import com.example.waterfertilizer.ExtraHost;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.f69952604.sje.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Shipping addresses from the wallet: an expired login sent to log in; the list, an address added (fields checked), edited and deleted. */
@RunWith(AppTestRunner.class)
public class Harvest_Address_ActivityTest {

    @Test
    public void addsEditsAndDeletesAnAddress() throws Exception {
        // The token is set before the screen starts, so its first request already fails and the
        // screen sends the user to log in.
        OkhttpUrl.token = "expired";
        Harvest_Address_Activity expired = AppHost.start(Harvest_Address_Activity.class, new Intent());
        // peekNextStartedActivity leaves the intent in place; the next line consumes it with
        // getNextStartedActivity.
        assertTrue(AppHost.waitFor(() -> shadowOf(expired).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
        ExtraHost.logIn();
        My_moeny_Activity wallet = AppHost.start(My_moeny_Activity.class, new Intent());
        wallet.findViewById(R.id.more_setting).performClick();
        Harvest_Address_Activity list = AppHost.follow(wallet);
        RecyclerView rows = list.findViewById(R.id.recycler_recruit);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0));
        // The starting row count, used later to expect exactly one row fewer after the delete.
        int mine = rows.getAdapter().getItemCount();

        list.findViewById(R.id.add_harvest).performClick();
        Add_Harvest_Address_Activity add = AppHost.follow(list);
        // send_data is the submit handler, called directly; it is given a null View.
        add.send_data(null);
        assertEquals("请输入收货人姓名", ExtraHost.toast());
        ((EditText) add.findViewById(R.id.names)).setText("李四");
        ((EditText) add.findViewById(R.id.tel)).setText("13900000009");
        add.send_data(null);
        // With a name and phone in place, the next missing field reported is the province.
        assertEquals("请输选择工作地点的省份", ExtraHost.toast());
        // Province, city and area are picked in this order, each from its own picker.
        add.findViewById(R.id.tv_province).performClick();
        CompanyHost.pick("山东省");
        add.findViewById(R.id.tv_city).performClick();
        CompanyHost.pick("潍坊市");
        add.findViewById(R.id.tv_area).performClick();
        CompanyHost.pick("寿光市");
        add.send_data(null);
        assertEquals("请输输入详细地址", ExtraHost.toast());
        ((EditText) add.findViewById(R.id.Detailed_address)).setText("农圣街9号");
        add.send_data(null);
        // Waits until a stored row has the new name and city and belongs to user 1.
        assertTrue(AppHost.waitFor(() -> ExtraHost.anyRow("shippingAddresses", a -> "李四".equals(Store.str(a, "name"))
                && "潍坊市".equals(Store.str(a, "city")) && Store.num(a, "userId") == 1)));

        // Edits the first row, which is the one deleted at the end and matched by its id there.
        rows.getChildAt(0).findViewById(R.id.edit_text).performClick();
        Edxt_Harvest_Address_Activity edit = AppHost.follow(list);
        int id = edit.id;
        edit.findViewById(R.id.tv_province).performClick();
        CompanyHost.pick("河南省");
        edit.send_data(null);
        // After the province changes, the submit asks for a city again.
        assertEquals("请输选择工作地点的市", ExtraHost.toast());
        edit.findViewById(R.id.tv_city).performClick();
        CompanyHost.pick("郑州市");
        edit.findViewById(R.id.tv_area).performClick();
        CompanyHost.pick("中原区");
        ((EditText) edit.findViewById(R.id.Detailed_address)).setText("农圣街8号");
        edit.send_data(null);
        assertTrue(AppHost.waitFor(() -> ExtraHost.anyRow("shippingAddresses", a -> Store.num(a, "id") == id && "农圣街8号".equals(Store.str(a, "address"))
                && "郑州市".equals(Store.str(a, "city")))));

        rows.getChildAt(0).findViewById(R.id.delete_text).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // This dialog button carries out the delete, as the row count and store checks below show.
        confirm.findViewById(R.id.btn_cancel_high_close).performClick();
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == mine - 1));
        // The row with the edited id is gone from the store.
        assertFalse(ExtraHost.anyRow("shippingAddresses", a -> Store.num(a, "id") == id));
    }
}
