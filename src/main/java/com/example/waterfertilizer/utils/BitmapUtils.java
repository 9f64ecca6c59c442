/*
 * Bitmap helpers for writing a bitmap as JPEG to an app-private images folder or a public DCIM
 * folder, cropping to a circle, and scaling. saveBitmap first calls fileIsExist to find or create
 * its folder. saveImageToGallery creates its own folder, writes the file, then broadcasts a media
 * scan so gallery apps can list it. The two circle methods have identical bodies. None of the
 * methods keep state between calls.
 */
package com.example.waterfertilizer.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    //存储图片
    public static void saveBitmap(String bm_name, Bitmap mBitmap, Context context) {
        Log.e("Save Bitmap", "Ready to save picture");

        // Folder under the app's internal files directory, i.e. <filesDir>/images/. The file name
        // is used as given, so saving the same name again overwrites the old file.
        String SavePath = context.getFilesDir()+"/images/";

        Log.e("Save Bitmap", "Save Path=" + SavePath);
        //判断路径是否存在
        if (fileIsExist(SavePath)) {
            File saveFile = new File(SavePath,bm_name);
            Log.e("Save Bitmap", "///"+saveFile.getPath());
            // try-with-resources closes the stream again after the explicit close. A second close
            // on FileOutputStream has no effect.
            try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                // JPEG at quality 80, so any transparency in the bitmap is lost.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();  //关闭输出流

                Log.e("Save Bitmap", "The picture is save to your phone!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("Save Bitmap", "TargetPath isn't exist");
        }
    }

    //判断文件是否存在
    public static boolean fileIsExist(String fileName){
        // Returns true if the path exists or if mkdirs creates it along with any missing parents.
        // A path that already exists as a plain file also returns true.
        File file=new File(fileName);
        Log.e("Save Bitmap", "///--"+file.getPath());
        if(file.exists()){

            return true;
        }else{
            //尝试创建文件夹
            if(file.mkdirs()){
                return true;
            }
            else{
                return false;
            }
        }
    }

    //存储图片
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File bitmap = new File(Environment.getExternalStorageDirectory()
                +File.separator
                +Environment.DIRECTORY_DCIM
                + File.separator
                + "DjgxPic");
        // The mkdirs result is not checked. A folder that could not be made surfaces as the
        // FileNotFoundException below.
        if (!bitmap.exists()) {
            Log.e("bitmao", "去创建文件夹");
            bitmap.mkdirs();
        }

        // The name comes from the current millisecond, e.g. djgx_1234.jpg, so two saves in the
        // same millisecond write to one file.
        String fileName = "djgx_" + System.currentTimeMillis() + ".jpg";
        File file = new File(bitmap, fileName);
        String path=null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            Log.e("bitmao", "开始保存图片");
            // Full quality, 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // 其次让图片显示在系统图库中
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(file)));
            // The toast and the broadcast only happen after the write succeeded.
            Toast.makeText(context, "图片保存成功 ", Toast.LENGTH_LONG).show();
            //保存成功返回路径
            path=Uri.fromFile(file).getPath();
            Log.e("bitmap", Uri.fromFile(file).getPath());
            // Returns the file path on success. On either failure path, path is still null, so the
            // caller gets null.
            return Uri.fromFile(file).getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("bitmao", "保存图片失败:"+e.toString());
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("bitmao", "保存图片失败:"+e.toString());
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_LONG).show();
        }
       return path;

    }

    /**
     * 生成圆形Bitmap
     */
    public static Bitmap circleBitmap(Bitmap bitmap) {
        // The output is a square with the source width as its side. A taller source loses the rows
        // below wh, and a shorter one leaves the lower part of the circle transparent.
        int wh = bitmap.getWidth();
        Bitmap output = Bitmap.createBitmap(wh, wh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Centre and radius use integer halves. For example, width 101 gives a centre at (50, 50)
        // and radius 50.
        canvas.drawCircle(wh / 2, wh / 2, wh / 2, paint);
        // SRC_IN keeps source pixels only where the circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }
    /**
     * Same steps as circleBitmap, giving the same result.
     */
    public static Bitmap circleBitmaps(Bitmap bitmap) {
        int wh = bitmap.getWidth();
        Bitmap output = Bitmap.createBitmap(wh, wh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(wh / 2, wh / 2, wh / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    /**
     * 缩放Bitmap
     */
    public static Bitmap zoom(Bitmap bitmap,float newWidth,float newHeight){
        Matrix matrix = new Matrix();
        // Separate factors for each axis, so the aspect ratio is not kept. For example, 200x100
        // scaled to 100x100 gives 0.5 and 1.0.
        float scaleWidth = newWidth / bitmap.getWidth();
        float scaleHeight = newHeight / bitmap.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);
        // filter false samples without bilinear smoothing.
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return newbmp;
    }

}
