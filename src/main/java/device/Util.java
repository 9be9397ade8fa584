/*
 * Loads assets through the AndroidGameView context, mapping MIDP-style paths with a leading slash
 * to asset names, and forwards ad display to ActionGameActvity.
 */
package device;

import act.game.AndroidGameView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import yl.act.ActionGameActvity;

public class Util {

    public static Bitmap loadBitmap(String fileName) {
        // Strips one leading slash; fileName must be non-empty, or charAt(0) throws.
        if (fileName.charAt(0) == '/') {
            fileName = fileName.substring(1);
        }
        Bitmap bitmap = null;
        try {
            InputStream is = AndroidGameView.getInstance().getContext().getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            System.out.println(" load image error " + fileName);
            e.printStackTrace();
        }
        return bitmap;
    }

    public static InputStream getResourceAsStream(String fileName) {
        InputStream is = null;
        if (fileName.charAt(0) == '/') {
            fileName = fileName.substring(1);
        }

        try {
            is = AndroidGameView.getInstance().getContext().getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the asset cannot be opened; otherwise the caller owns the stream and closes
        // it.
        return is;
    }

    public static void showAd(boolean flag) {
        // Passes false whatever flag is given.
        ActionGameActvity.showAd(false);
    }
}
