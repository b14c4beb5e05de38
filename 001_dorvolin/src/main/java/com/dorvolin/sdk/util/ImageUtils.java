/*
 * Image and file helpers for the SDK. The image path is compressImage: decodeSampledBitmap shrinks
 * the picture while decoding, the EXIF orientation tag picks a rotation for rotateBitmap, and the
 * result is encoded as PNG and written by saveBytesToFile. The rest are standalone file utilities:
 * directory creation, deletion, name extraction and text reading and writing. copyFileInBackground
 * is the one instance method, because the inner FileCopyTask needs an enclosing ImageUtils. That
 * task copies on a new thread and reports the target path to PathCallback on the main thread.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {
    /**
     * 压缩图片
     */
    public static File compressImage(String filePath, String targetPath) {
        // Returns null when the file cannot be decoded. The size reduction comes from sampling
        // during decode, not from the encoder.
        Bitmap bm = decodeSampledBitmap(filePath);
        if (bm == null) {
            return null;
        }
        Bitmap rotated = rotateForExif(filePath, bm);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the bytes are PNG whatever
        // extension targetPath carries.
        rotated.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] bytes = baos.toByteArray();

        File file = null;
        try {
            // On a write failure saveBytesToFile returns null, and so does this method.
            file = saveBytesToFile(bytes, targetPath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // With a rotation of 0 the matrix is the identity, and createBitmap may return the
            // source bitmap itself. rotated and bm can then be the same object, and the isRecycled
            // checks stop the second recycle from repeating the first.
            if (null != rotated && !rotated.isRecycled()) {
                rotated.recycle();
            }
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }

        return file;
    }

    /**
     * 旋转图片
     */
    private static Bitmap rotateForExif(String path, Bitmap bitmap) {
        int degree = getExifRotation(path);

        return rotateBitmap(degree, bitmap);
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // For 90 or 270 degrees the output swaps its dimensions, so a 300x200 bitmap comes back
        // 200x300. The filter flag in createBitmap smooths the resampling.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取图片 EXIF 方向对应的旋转角度
     */
    public static int getExifRotation(String path) {
        // Stays 0 when the file has no orientation tag, cannot be read (the IOException is
        // caught), or holds any orientation other than the three plain rotations, such as a
        // mirrored one.
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 把字节写入文件
     *
     * @param buffer   数据流
     * @param filePath 路径
     */
    public static File saveBytesToFile(final byte[] buffer, final String filePath) {
        // Returns the File on success and null on any failure while opening, writing or closing.
        File file = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;

        try {
            file = new File(filePath);

            // FileOutputStream truncates an existing file; a missing parent directory throws,
            // which is caught below, and null is returned.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            // Closing the buffered stream flushes its buffer into fos and closes fos too. A
            // failure here may leave the data incomplete, so the result is reset to null.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    file = null;
                }
            }
        }
        return file;
    }

    /**
     * Two decode passes: the first reads only the dimensions, the second decodes pixels at the
     * chosen sample size.
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds-only mode decodeFile returns no bitmap and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        BitmapFactory.decodeFile(filePath, options);

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // 如果宽或高大于400则进行缩放
        if (height > 400 || width > 400) {
            // Worked example: for 4000 high by 3000 wide, heightRatio is round(10.0)=10 and
            // widthRatio is round(7.5)=8. The smaller ratio, 8, is kept so the shorter side stays
            // near 400 or more. For 500x450 both ratios round to 1, so nothing is sampled down.
            int heightRatio = Math.round((float) height / (float) 400);
            int widthRatio = Math.round((float) width / (float) 400);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        // null when the file does not decode; the copy guarantees ARGB_8888 whatever config the
        // decoder chose.
        return bm == null ? null : bm.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * 若目录不存在，则新建
     */
    public static void ensureDirectory(String path) {
        // mkdirs also creates missing parents. Its result is not checked, so the "create
        // directory" log appears even if creation failed.
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
            Logger.e("file", "目录不存在  创建目录    ");
        } else {
            Logger.e("file", "目录存在");
        }
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String path) {
        // "a/b.png" gives "b.png", a path ending in "/" gives "", and a path with no "/" gives
        // null. A null path throws.
        int index = path.lastIndexOf("/");
        if (index != -1) {
            return path.substring(index + 1, path.length());
        }
        return null;
    }

    /**
     * 删除文件
     */

    public static void deleteFile(String path) {
        // Empty or null paths are ignored, and the result of delete is not checked. A non-empty
        // directory is not removed, because File.delete fails on one.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 创建图片文件
     */
    public static File createImageFile(Context context) {
        // Uses DCIM/Camera when external storage is mounted and that folder exists, falls back to
        // DCIM itself, and uses the app cache directory otherwise. Only a File object is returned;
        // nothing is created on disk.
        File storageDir;
        // SD卡已装入
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 默认位置
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");

            if (!storageDir.exists()) {
                storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            }
        } else {
            storageDir = context.getCacheDir();
        }

        // 创建唯一名字
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "multi_image_" + timeStamp;

        return new File(storageDir, imageFileName + ".jpg");
    }

    /**
     * 异步拷贝文件
     */
    public void copyFileInBackground(String sourcePath, String targetPath, PathCallback callback) {
        // Each call starts a new thread. Success is reported to the callback on the main thread; a
        // failure is only logged and the callback is never called.
        FileCopyTask copyTask = new FileCopyTask(sourcePath, targetPath, callback);
        new Thread(copyTask).start();
    }

    /**
     * 判断文件是否不为空
     */
    public static boolean isFileNonEmpty(String path) {
        // False both for a missing file and for one of zero length.
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    /**
     * 将文本数据写入文件
     */
    public static void writeTextToFile(String text, String path, boolean append) {
        // An empty text or path makes this a no-op. When not appending, an existing non-empty
        // writable file is left untouched rather than overwritten. IO errors are printed and
        // swallowed.
        try {
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(path)) {
                File file = new File(path);
                // The write goes ahead when the file is new, unwritable, in append mode, or empty;
                // in append mode the text goes after what the file holds.
                if (!file.exists() || !file.canWrite() || append || file.length() == 0) {
                    try (BufferedWriter bw = new BufferedWriter(new FileWriter(file, append))) {
                        bw.write(text);
                        bw.flush();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将文件内容读取到字符串中
     */
    public static String readTextFromFile(String path) {
        // Returns "" for an empty path, a missing file or a read error, so an empty result does
        // not tell an empty file from a failure. The file is read in 1024-char chunks.
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        try {
            StringBuffer sb = new StringBuffer();
            File file = new File(path);
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                char[] buf = new char[1024];
                int len = 0;
                while ((len = br.read(buf, 0, buf.length)) != -1) {
                    sb.append(buf, 0, len);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Non-static inner class, so it can only be created through an ImageUtils instance. The copy
     * runs entirely inside run on the thread started by copyFileInBackground.
     */
    private class FileCopyTask implements Runnable {
        /**
         * 源文件地址
         */
        private String sourcePath;
        /**
         * 目标文件地址
         */
        private String targetPath;
        /**
         * 回调
         */
        private PathCallback callback;
        /**
         * 输入流
         */
        private InputStream sourceStream;

        public FileCopyTask(String sourcePath, String targetPath, PathCallback callback) {
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                //如果文件夹不存在就创建文件夹
                File file = new File(targetPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                //如果文件夹内文件存在就删除文件
                File f = new File(targetPath);
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();

                FileInputStream fi = null;
                if (sourceStream != null) {
                    fi = (FileInputStream) sourceStream;
                } else {
                    fi = new FileInputStream(new File(sourcePath));
                }

                FileOutputStream fo = new FileOutputStream(f);

                FileChannel in = fi.getChannel();
                FileChannel out = fo.getChannel();

                while (true) {
                    if (in.position() == in.size())//判断文件是否读取完毕
                    {
                        break;
                    }
                    long transferSize = 0;
                    if ((in.size() - in.position()) < 1024 * 1024)//判断读取进度
                    {
                        transferSize = (int) (in.size() - in.position());
                    } else {
                        transferSize = 1024 * 1024;
                    }
                    in.transferTo(in.position(), transferSize, out);//这里是使用nio中的channel的transferTo函数来进行文件之间的拷贝
                    in.position(in.position() + transferSize);//改变当前文件读取的位置进度。
                }
                in.close();
                out.close();
                // A Handler on the main looper makes onPathReady run on the UI thread. A null
                // callback is skipped.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (callback != null) {
                            callback.onPathReady(targetPath);
                        }


                    }
                });
                return;
            } catch (Exception ex) {
                // Every exception in the copy ends here. It is only logged, and the callback gets
                // no failure notice.
                Logger.e("jdoe", ex.toString());
            }


        }
    }

    /**
     * 拷贝文件回调
     */

    public interface PathCallback {


        /**
         * Receives the target path after the copy has finished, on the main thread.
         */
        public void onPathReady(String targetPath);
    }

}
