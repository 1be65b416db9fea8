/*
 * Helpers for the version code, round avatars, opening the login screen, naming the front activity
 * and rounding.
 */
package com.taltanix.daijia.consumer.nanhangyueche.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.taltanix.daijia.consumer.nanhangyueche.adapter.AppManager;
import com.taltanix.daijia.consumer.nanhangyueche.view.SouthAirLogin2;

public class Utils {
    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 裁成直径为 diameter 的圆形
     */
    public static Bitmap getCroppedRoundBitmap(Bitmap bitmap, int diameter) {
        // Scaling to a square first means a non-square image is stretched to fit, not trimmed.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, diameter, diameter, true);
        // A new ARGB_8888 bitmap starts transparent, so the area outside the circle stays
        // see-through.
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Centre and radius are both diameter/2: with 100, the circle sits at (50, 50) with radius
        // 50, and the shader paints the scaled image inside it.
        new Canvas(output).drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        return output;
    }

    public static void toLogin(Context context) {
        context.startActivity(new Intent(context, SouthAirLogin2.class));
    }

    /**
     * Full class name of the activity in front: the newest one that is still open.
     */
    public static String getCurrentActivityName(Context context) {
        Activity activity = AppManager.getAppManager().currentActivity();
        // Returns an empty string, not null, when no activity is tracked.
        return activity == null ? "" : activity.getClass().getName();
    }

    /**
     * Math.round rounds half up: 2.5 gives 3 and -2.5 gives -2.
     */
    public static long toLong(double d) {
        return Math.round(d);
    }
}
