package com.vallalia.hotel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's picture gallery in the tests and the start command: the media store's images, as
 * MediaStore.Images lists them (path, id, time taken), newest first. Robolectric has no media
 * store of its own.
 */
public class PhonePictures extends ContentProvider {

    /**
     * Set by install. takePhoto and put fail before install has run.
     */
    private static PhonePictures gallery;

    private final List<File> pictures = new ArrayList<>();

    /** Registers an empty gallery as the phone's media store. */
    static void install() {
        gallery = Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
    }

    /** A camera photo of one colour, as a JPEG in the phone's DCIM folder, listed in the gallery. */
    static File takePhoto(String name, int width, int height, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), name);
        // Every pixel gets one colour. JPEG is lossy, so colours read back may differ slightly.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color);
            }
        }
        ImageIO.write(image, "jpg", file);
        // Inserted first, because the gallery lists newest first.
        gallery.pictures.add(0, file);
        return file;
    }

    /** Puts picture files on the phone, the first one taken last. */
    static void put(List<File> files) {
        // Appended after the pictures already listed, so they count as older.
        gallery.pictures.addAll(files);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // uri, selection and sortOrder are ignored, so every picture is listed newest first. A
        // null projection fails.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < pictures.size(); i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                if (MediaStore.Images.ImageColumns.DATA.equals(projection[c])) {
                    row[c] = pictures.get(i).getPath();
                } else if (MediaStore.Images.ImageColumns._ID.equals(projection[c])) {
                    // Ids count down from the size, so the newest gets the largest: three pictures
                    // get 3, 2, 1. Adding a photo shifts every id.
                    row[c] = (long) pictures.size() - i;
                } else if (MediaStore.Images.ImageColumns.DATE_TAKEN.equals(projection[c])) {
                    // The file's modification time in ms. Columns not handled here stay null.
                    row[c] = pictures.get(i).lastModified();
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The gallery is read-only: insert, delete and update change nothing.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
