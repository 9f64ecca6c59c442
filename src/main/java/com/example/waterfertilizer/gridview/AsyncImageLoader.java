package com.example.waterfertilizer.gridview;

import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;

/** The same loader as gridview2's AsyncImageLoader_Circle (ImageCallback included), under this package's name. */
public class AsyncImageLoader extends AsyncImageLoader_Circle {
}
