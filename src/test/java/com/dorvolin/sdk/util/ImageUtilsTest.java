/*
 * Checks ImageUtils on real files in a temporary folder. compressImage must turn a photo by its
 * EXIF angle and sample it down, and must give null for a file that is not an image.
 * writeTextToFile only appends in append mode, and leaves a file with content alone otherwise.
 * readTextFromFile returns the whole text, and no descriptor stays open.
 */
package com.dorvolin.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics make the JPEG and PNG encoding and decoding real, so the decoded sizes are true.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A photo taken sideways (EXIF 90°) comes out as an upright PNG, sampled down to about 400 px. */
    @Test
    public void compressImageTurnsByExifAngleAndSamples() throws Exception {
        File jpg = tmp.newFile("photo.jpg");
        // A 1600×800 landscape bitmap; turned 90° it becomes 800×1600, and sampling by 4 gives the
        // 400×800 checked below.
        Bitmap src = Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            src.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Only the EXIF tag changes; the stored pixels stay landscape, so the upright size must
        // come from the turn.
        ExifInterface exif = new ExifInterface(jpg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        File png = ImageUtils.compressImage(jpg.getPath(), new File(tmp.getRoot(), "out.png").getPath());

        Bitmap result = BitmapFactory.decodeFile(png.getPath());
        assertEquals(400, result.getWidth());
        assertEquals(800, result.getHeight());

        // A .jpg name holding plain text cannot decode, so compressImage returns null.
        File text = tmp.newFile("note.jpg");
        ImageUtils.writeTextToFile("not a picture", text.getPath(), false);
        assertNull(ImageUtils.compressImage(text.getPath(), new File(tmp.getRoot(), "none.png").getPath()));
    }

    /** Text written is read back whole; append mode adds to it, a plain write leaves a filled file as it is, and no file stays open. */
    @Test
    public void writeTextToFileThenReadBack() throws Exception {
        String path = new File(tmp.getRoot(), "note.txt").getPath();
        ImageUtils.writeTextToFile("第一行\n", path, false);
        ImageUtils.writeTextToFile("second", path, true);
        ImageUtils.writeTextToFile("ignored", path, false);
        assertEquals("第一行\nsecond", ImageUtils.readTextFromFile(path));
        // Each entry in /proc/self/fd links to a file the test process holds open; none may
        // resolve to the note.
        File[] open = new File("/proc/self/fd").listFiles();
        for (File fd : open) {
            assertNotEquals(new File(path).getCanonicalPath(), fd.getCanonicalPath());
        }
    }
}
