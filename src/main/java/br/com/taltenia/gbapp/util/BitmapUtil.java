/*
 * Turns drawables and byte arrays into bitmaps for image views, clears the app cache directory
 * recursively, and keeps one image copy per number in the hidden .GBAPP folder of external
 * storage. downloadFile fetches the image over HTTP and writes it to <numero>.png. It then stamps
 * the file's last-modified time with the server date it was given. A later call compares that
 * stamp with its own date and refetches in a background thread only when the copy is older. All
 * methods are static and share nothing but that folder.
 */
package br.com.taltenia.gbapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import br.com.taltenia.gbapp.aluno.R;

import com.wnafee.vector.compat.ResourcesCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtil {

    /**
     * Vector drawables are drawn at their intrinsic width and height onto a new ARGB_8888 bitmap;
     * any other drawable must be a BitmapDrawable, whose own bitmap is returned, or the cast
     * fails.
     */
    public static Bitmap getBitmap(Drawable drawable) {
        Bitmap bitmap;

        if (drawable instanceof VectorDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return bitmap;
    }

    /**
     * Decodes without density scaling or dithering into ARGB_8888, so the pixel size matches the
     * encoded image; b must be non-null because its length is read, and bytes that are no image
     * decode to null.
     */
    public static Bitmap getBitmapFromByteArray(byte[] b) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(b, 0, b.length, options);
    }

    /**
     * A null or empty array falls back to the default profile drawable, loaded through the vector
     * compat ResourcesCompat; any other array is decoded by getBitmapFromByteArray.
     */
    public static void setPicture(ImageView iv, byte[] bytes, Context context) {
        if (bytes != null && bytes.length != 0) {
            iv.setImageBitmap(BitmapUtil.getBitmapFromByteArray(bytes));
        } else {
            iv.setImageDrawable(ResourcesCompat.getDrawable(context, R.drawable.ic_profile_default));
        }
    }

    /**
     * Same as getBitmap, except that vectors are drawn into a fixed 200 by 77 pixel bitmap instead
     * of their intrinsic size.
     */
    public static Bitmap getBelt(Drawable drawable) {
        Bitmap bitmap;

        if (drawable instanceof VectorDrawable) {
            bitmap = Bitmap.createBitmap(200, 77, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, 200, 77);
            drawable.draw(canvas);
        } else {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return bitmap;
    }

    /**
     * Deletes the cache directory itself along with its contents; any exception is only printed,
     * so the caller gets no result.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, each child before its parent; the first child that fails returns false
     * and leaves the remaining entries in place. A null path or one that is neither directory nor
     * file gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    public static void downloadFile(final String url, final Context context, final String numero, final String dateString) {
        // Downloads the image into .GBAPP/<numero>.png, or replaces the cached copy
        // in a background thread when it is older than the given date.
        try {

            // Created when missing, with only a log line either way; if the folder cannot be made,
            // the later FileOutputStream throws and a catch prints it.
            File direct = new File(Environment.getExternalStorageDirectory() + File.separator + ".GBAPP");

            if (!direct.exists()) {
                direct.mkdirs();
                Log.d("DIRETORIO", "CRIADO");
            } else {
                Log.d("DIRETORIO", "JA EXISTENTE");
            }

            // The server date must match this pattern; if parsing fails, convertedDate stays null,
            // getTime below throws, and the outer catch ends the method without touching any file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date convertedDate = null;
            try {
                convertedDate = dateFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            final Long time = convertedDate.getTime();

            if (new File(Environment.getExternalStorageDirectory() + File.separator + ".GBAPP" + File.separator + numero + ".png").exists()) {

                final File cachedFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".GBAPP" + File.separator + numero + ".png");

                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                System.out.println("Before Format : " + cachedFile.lastModified());
                System.out.println("After Format : " + sdf.format(cachedFile.lastModified()));
                // Formatting to whole seconds and parsing back drops the milliseconds of
                // lastModified, e.g. a stamp ending in 999 ms becomes that second's 000, so it
                // compares cleanly with a second-precision server time.
                Date old = new Date(sdf.format(cachedFile.lastModified()));
                Date now = new Date(convertedDate.getTime());
                // Refetch only when the cached copy is strictly older than the server date; an
                // equal stamp, as left by setLastModified below, skips the download.
                Boolean modified = old.before(now);
                System.out.println("OLD: " + old + " - NOW: " + now + " - MODIFIED: " + modified);
                if (modified) {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            // The old copy is removed first; if deletion fails nothing is fetched
                            // and the old file stays.
                            if (cachedFile.delete()) {

                                if (!new File(Environment.getExternalStorageDirectory() + File.separator + ".GBAPP" + File.separator + numero + ".png")
                                        .exists()) {
                                    HttpURLConnection c = null;
                                    try {
                                        c = (HttpURLConnection) new URL(url)
                                                .openConnection();

                                        // getInputStream opens the connection itself, so this path
                                        // needs no connect call.
                                        Bitmap bm = BitmapFactory
                                                .decodeStream(c.getInputStream());
                                        // Content that is no image decodes to null: no file is
                                        // opened for it, so no empty copy is left.
                                        if (bm == null) throw new IOException("Não é uma imagem: " + url);

                                        File file = new File(Environment
                                                .getExternalStorageDirectory() + File.separator + ".GBAPP" + File.separator + numero + ".png");

                                        FileOutputStream fos = new FileOutputStream(
                                                file);
                                        // Encodes as WEBP at quality 100 into the .png-named file;
                                        // a false result is only logged, and the stream is still
                                        // flushed and closed.
                                        if (bm.compress(Bitmap.CompressFormat.WEBP,
                                                100, fos)) {

                                            Log.d("PHOTO", "Salvou");

                                        } else {
                                            Log.d("PHOTO", "Não salvou");
                                        }

                                        fos.flush();
                                        fos.close();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Runs on success and failure alike: after disconnecting,
                                        // any file present is stamped with the server time so the
                                        // next comparison treats it as current.
                                        if (c != null) {
                                            c.disconnect();
                                        }
                                        File file = new File(Environment
                                                .getExternalStorageDirectory() + File.separator + ".GBAPP" + File.separator + numero + ".png");
                                        if (file.exists()) {
                                            file.setLastModified(time);
                                        }
                                    }
                                }
                            } else {
                                Log.d("PHOTO", "NÃO DELETADO");
                            }
                            try {

                                // Waits on the thread's own monitor for up to two seconds before
                                // the worker ends; an interrupt just ends the wait early.
                                synchronized ( this ) {
                                    // wait for 2000 milliseconds
                                    wait(2 * 1000);
                                }

                            } catch (InterruptedException ie) {
                            }
                        }
                    };
                    thread.start();
                }

            } else {
                // No cached copy yet: this download runs on the calling thread, not in a worker.
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(url)
                            .openConnection();
                    c.connect();

                    Bitmap bm = BitmapFactory
                            .decodeStream(new BufferedInputStream(c.getInputStream()));
                    // Content that is no image decodes to null: no file is opened for it, so no
                    // empty copy is left.
                    if (bm == null) throw new IOException("Não é uma imagem: " + url);

                    File file = new File(Environment
                            .getExternalStorageDirectory() + File.separator + ".GBAPP" + File.separator + numero + ".png");

                    FileOutputStream fos = new FileOutputStream(
                            file);
                    if (bm.compress(Bitmap.CompressFormat.WEBP,
                            100, fos)) {

                        Log.d("PHOTO", "Salvou");

                    } else {
                        Log.d("PHOTO", "Não salvou");
                    }

                    fos.flush();
                    fos.close();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Stamping here gives a first download the server time too, so later calls
                    // with the same date skip refetching.
                    c.disconnect();
                    File file = new File(Environment
                            .getExternalStorageDirectory() + File.separator + ".GBAPP" + File.separator + numero + ".png");
                    if (file.exists()) {
                        file.setLastModified(time);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
