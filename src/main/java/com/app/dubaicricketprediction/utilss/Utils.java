/*
 * Small helpers for form input, shrinking a photo before upload and turning server timestamps into
 * date and time texts.
 */
package com.app.dubaicricketprediction.utilss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    public static String getEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** Writes the image, at most 612 pixels a side, as a JPEG beside it named CMP_ and its name. */
    public static String compressImage(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // Scale is capped at 1, so small images are never enlarged: 1200x1200 gives 612/1200 =
        // 0.51 and so 612x612, while 300x200 keeps scale 1.
        float scale = Math.min(1f, 612f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        File file = new File(filePath);
        File compressed = new File(file.getParent(), "CMP_" + file.getName());
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            // JPEG quality 80; if writing fails, the original path is returned so the caller still
            // has a file to send.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return compressed.getPath();
        } catch (IOException e) {
            return filePath;
        }
    }

    public static String getFormattedDate(String dateTime) {
        return format(dateTime, "dd-MM-yyyy");
    }

    public static String getFormatteTime(String dateTime) {
        return format(dateTime, "hh:mm a");
    }

    private static String format(String dateTime, String pattern) {
        try {
            // Parses yyyy-MM-dd HH:mm:ss with Locale.US, so AM/PM stays English: "2024-03-05
            // 20:07:09" gives "05-03-2024" or "08:07 PM"; text that does not parse comes back
            // unchanged.
            return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
