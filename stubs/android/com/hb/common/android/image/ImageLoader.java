/*
 * Stand-in for the maker's common Android library (com.hb.common.android): the image loader.
 */
package com.hb.common.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Shows the default image at once, then the image downloaded from the URL (on a background thread). */
public class ImageLoader {

    public static void displayImage(final String url, final ImageView view, int defaultResId) {
        view.setImageResource(defaultResId);
        view.setTag(url);
        if (url == null || url.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    final Bitmap bitmap;
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only if the view still waits for this URL.
                            if (bitmap != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
