/*
 * Opens the PDF article screen while logged in, then feeds it permission results by calling
 * onRequestPermissionsResult directly with the activity's REQUEST_CODE. A denial must toast the
 * storage-permission message. A grant must end with the PDFView holding a child. Either of two
 * child forms is accepted: a RecyclerView with one page item, or a TextView whose text starts with
 * the one-page message.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;
import com.example.waterfertilizer.R;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** PDF article: storage permission asked, then the detail's RSA-encrypted address opened and the PDF shown. */
@RunWith(AppTestRunner.class)
public class WenZhangInfo_Pdf_ActivitysTest {

    @Test
    public void opensThePdfOnceStorageIsAllowed() throws Exception {
        ExtraHost.logIn();
        WenZhangInfo_Pdf_Activitys pdf = AppHost.start(WenZhangInfo_Pdf_Activitys.class, new Intent().putExtra("id", 3301).putExtra("moduleId", 6));
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The denial comes first and the grant follows on the same activity, so the grant path is
        // exercised after a refusal.
        pdf.onRequestPermissionsResult(WenZhangInfo_Pdf_Activitys.REQUEST_CODE, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限开启失败,请开启存储权限", ExtraHost.toast());
        pdf.onRequestPermissionsResult(WenZhangInfo_Pdf_Activitys.REQUEST_CODE, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        PDFView view = pdf.findViewById(R.id.pdfView);
        assertTrue(AppHost.waitFor(() -> view.getChildCount() > 0));
        View shown = view.getChildAt(0);
        // Worked case: a one-page document must give either a RecyclerView adapter with 1 item or
        // a text starting "This PDF has 1 page".
        assertTrue(shown instanceof RecyclerView ? ((RecyclerView) shown).getAdapter().getItemCount() == 1
                : ((TextView) shown).getText().toString().startsWith("This PDF has 1 page"));
    }
}
