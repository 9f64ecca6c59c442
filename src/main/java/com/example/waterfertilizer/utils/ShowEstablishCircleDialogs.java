package com.example.waterfertilizer.utils;

import android.content.Context;

import com.example.waterfertilizer.R;

/**
 * Picture source sheet: posts {"type":16,"id":2} for the camera, {"type":16,"id":1} for the gallery.
 */
public class ShowEstablishCircleDialogs {

    public void BottomDialog(Context context) {
        PickSheet.show(context,
                new String[]{context.getString(R.string.dialogs_photo_camera), context.getString(R.string.dialogs_photo_gallery)},
                new String[]{"{\"type\":16,\"id\":2}", "{\"type\":16,\"id\":1}"});
    }
}
