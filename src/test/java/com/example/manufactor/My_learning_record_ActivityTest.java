/*
 * Checks the learning record reached from the administration page opened for "openid-zhang". It
 * expects the record to show the total watched time, the progress point, a position name and an
 * exam score, and it expects a tapped video title to open Business_Courses_VideoActivity. It then
 * checks that the joined-companies list holds exactly two rows.
 */
package com.example.manufactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CompanyHost;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.main.Business_Courses_VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 47: the student's learning record (company videos watched, exam results) and joined companies. */
@RunWith(AppTestRunner.class)
public class My_learning_record_ActivityTest {

    @Test
    public void showsStudiedVideosResultsAndJoinedCompanies() throws Exception {
        Activity admin = CompanyHost.administration("openid-zhang");
        Activity record = CompanyHost.open(admin, "学习记录");
        assertTrue(CompanyHost.shows(record, "总时长：2分30秒"));
        assertTrue(CompanyHost.shows(record, "观看至：50%"));
        assertTrue(CompanyHost.shows(record, "设备维修员"));
        assertTrue(CompanyHost.shows(record, "80分"));
        CompanyHost.click(record, "水溶肥使用方法");
        assertTrue(AppHost.follow(record) instanceof Business_Courses_VideoActivity);

        Activity joined = CompanyHost.open(admin, "我入驻的企业");
        // The returned row is not used. The second row (index 1) is requested before the children
        // are counted, and the count must then be exactly 2.
        CompanyHost.row(joined, R.id.recycler, 1);
        assertEquals(2, ((ViewGroup) joined.findViewById(R.id.recycler)).getChildCount());
    }
}
