/*
 * Downscales a photo so its longer edge equals photoLong, applies the EXIF orientation, and writes
 * the result as a JPEG into a .compressed folder under the app's external file directory.
 * compressImage first reads only the image bounds and returns the input path unchanged when both
 * edges already fit. It then decodes with an integer sample size, rotates, scales to the exact
 * target and hands the bitmap to getScaledFile. An IOException or a failed write yields the
 * original path instead of a new one.
 */
package com.tallenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PhotoCompression {
    /**
     * @param contextPara
     * @param photoLong
     * @param photoPath
     * @param selectedDate
     * Scales the photo down so its longest edge is photoLong and returns the path of the compressed file,
     * or photoPath if no compression was done
     */

    public String compressImage(Context contextPara, int photoLong, String photoPath, String selectedDate) {
        File photoFile;

        try {
            // Bounds-only decode: with inJustDecodeBounds set, decodeFile allocates no pixels and
            // only fills outWidth and outHeight.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options);
            int orignalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            double ratio;
            int finalWidth = 1;
            int finalHeight = finalWidth;

            // ratio is the long edge over the short edge, so it is at least 1; for example
            // 4000x3000 gives 1.333.
            if (orignalWidth > originalHeight) {
                ratio = (orignalWidth * 1.0) / (originalHeight * 1.0);
            } else {
                ratio = (originalHeight * 1.0) / (orignalWidth * 1.0);
            }

            // Only the longer edge is set to photoLong, and the other is derived from ratio:
            // photoLong 1280 on 4000x3000 gives 1280x960 (1280 / 1.333 = 960). Square images take
            // the else branch and get photoLong on both edges.
            if (orignalWidth > photoLong || originalHeight > photoLong) {
                if (orignalWidth > originalHeight) {
                    finalWidth = photoLong;
                    // intValue truncates toward zero, so a fractional edge is rounded down.
                    finalHeight = Double.valueOf(photoLong / ratio).intValue();
                } else {
                    finalWidth = Double.valueOf(photoLong / ratio).intValue();
                    finalHeight = photoLong;
                }
            } else {

                //if photo"s longest edge is smaller than photoLong, don't compress
                return photoPath;
            }
            // New options object so inJustDecodeBounds is cleared and the next decode returns
            // pixels.
            options = new BitmapFactory.Options();
            // The sample size below is an integer quotient, for example 4000 / 1280 = 3, which the
            // decoder rounds down to the power of two 2, giving a 2000x1500 bitmap; a value below
            // 1 acts as 1.
            options.inScaled = true;

            // as "inSampleSize" value is int, use the truncated scale factor so the decoded photo
            // is never smaller than the target size
            options.inSampleSize = Math.max(orignalWidth, originalHeight) / photoLong;

            // if there is any orientation information in exif, use original
            // rotation
            ExifInterface exif = new ExifInterface(photoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotationAngle = QCUtility.exifToDegrees(orientation);
            // For 90 and 270 degree orientations the target size is swapped, because a quarter
            // turn makes a 1280x960 target 960x1280; without the swap the rotated photo would be
            // stretched.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                int temp = finalWidth;
                finalWidth = finalHeight;
                finalHeight = temp;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAngle);

            Bitmap tempImageBitmap = BitmapFactory.decodeFile(new File(photoPath).getAbsolutePath(), options);
            // Rotates the decoded pixels; createBitmap with a rotation matrix returns a new bitmap
            // whose width and height are exchanged for quarter turns.
            tempImageBitmap = Bitmap.createBitmap(tempImageBitmap, 0, 0, tempImageBitmap.getWidth(), tempImageBitmap.getHeight(), matrix, true);
            // Exact resize from the sampled size to the computed target, for example 2000x1500 to
            // 1280x960.
            tempImageBitmap = Bitmap.createScaledBitmap(tempImageBitmap, finalWidth, finalHeight, true);
            // selectedDate becomes the output file's base name, so a second call with the same
            // value replaces the earlier output.
            photoFile = getScaledFile(contextPara, selectedDate, tempImageBitmap);
            if (photoFile != null)
                return photoFile.getPath();
        } catch (IOException e) {
            DebugHelper.printException(e);
        }

        // Reached after a logged IOException or when getScaledFile wrote nothing.
        return photoPath;
    }

    /**
     * Returns null when bitmap is null or writing fails; an existing file of the same name is
     * reused, and FileOutputStream truncates it before the new JPEG is written.
     */
    private File getScaledFile(Context context, String fileBaseName, Bitmap bitmap) {
        OutputStream outStream;
        if (bitmap != null) {
            try {

                // The output folder is created on first use, together with any missing parent
                // folders.
                File outputFolder = new File(QCUtility.getExternalFileDirectory(context), ".compressed");
                if (!outputFolder.exists()) {
                    outputFolder.mkdirs();
                }
                File outputFile = new File(outputFolder.getPath(), fileBaseName + ".jpeg");
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                outStream = new FileOutputStream(outputFile);
                try {
                    // Quality 50 on the 0-100 JPEG scale; the finally block closes the stream even
                    // if compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
                            outStream);
                    outStream.flush();
                } finally {
                    outStream.close();
                }
                return outputFile;
            } catch (IOException e) {
                DebugHelper.printException(e);
            }
        }
        return null;
    }
}
