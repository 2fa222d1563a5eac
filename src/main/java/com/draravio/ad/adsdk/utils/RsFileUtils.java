/*
 * Every path is built from the external storage root, the package name of RsConfig's application,
 * the posid and a kind folder. The image and text entries for one ad therefore share a file name,
 * and text is found by image name. Writers create missing folders and log IO errors. Readers
 * return null when a file is missing, can't be read or isn't an image. Text entries hold one UTF-8
 * string per file and are read back whole.
 */
package com.draravio.ad.adsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.draravio.ad.adsdk.RsConfig;
import com.draravio.ad.adsdk.bean.BitmapTypeBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * 广告素材的磁盘缓存：图片在 <sd>/<包名>/<posid>/img/<图片名>，图片名是 url 的最后一段；
 * 标题、跳转链接、描述和 meta 按图片名存在 <sd>/<包名>/<posid>/<类别>/<图片名> 里
 */
public class RsFileUtils {
    /**
     * Folder names for the text kinds; each sits beside img under its posid folder.
     */
    private static final String JUMP = "jump";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String META = "meta";

    static File dir(String posid, String kind) {
        // Posid 12 with kind img gives <external root>/<package>/12/img/.
        return new File(Environment.getExternalStorageDirectory() + "/" + AppUtils.getApkPkg(RsConfig.getInstance().application) + "/" + posid + "/" + kind + "/");
    }

    static File imgFile(String posid, String url) {
        return new File(dir(posid, "img"), imgName(url));
    }

    private static String imgName(String url) {
        // Keeps everything after the last slash: "a/b.png" gives "b.png", a URL ending in a slash
        // gives an empty name, and a query string stays part of the name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public static boolean imageIsExist(String posid, String url) {
        return imgFile(posid, url).exists();
    }

    public static void putImageToCache(String posid, Bitmap bitmap, String url) {
        File file = imgFile(posid, url);
        // The mkdirs result is ignored; if the folder is missing, the open below throws and the
        // error is logged.
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            // Saved as PNG whatever the source format was, under the URL's name; PNG ignores the
            // quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            RsLogUtils.e("putImageToCache: " + e.getMessage());
        }
    }

    public static void deleteImg(String posid, String url) {
        // Only the image is removed; its text entries stay.
        imgFile(posid, url).delete();
    }

    public static BitmapTypeBean getDiskBitmap(String posid, String url) {
        return readBitmap(imgFile(posid, url));
    }

    public static BitmapTypeBean getDiskRandomBitmap(String posid) {
        // listFiles gives null when the folder is missing or is not a directory.
        File[] files = dir(posid, "img").listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        // Picks evenly among all files in the folder; a pick that doesn't decode yields null.
        return readBitmap(files[new Random().nextInt(files.length)]);
    }

    private static BitmapTypeBean readBitmap(File file) {
        try {
            InputStream in = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Records the file's own name so callers can find the matching text entries.
            return bitmap == null ? null : new BitmapTypeBean().setBitmap(bitmap).setImgName(file.getName());
        } catch (IOException e) {
            return null;
        }
    }

    public static void putJumpToCache(String posid, String jumpUrl, String url) {
        putText(posid, JUMP, jumpUrl, url);
    }

    public static void putTitleToCache(String posid, String title, String url) {
        putText(posid, TITLE, title, url);
    }

    public static void putDescriptionToCache(String posid, String description, String url) {
        putText(posid, DESCRIPTION, description, url);
    }

    public static void putMetaToCache(String posid, String meta, String url) {
        putText(posid, META, meta, url);
    }

    public static String getJump(String posid, String imgName) {
        return getText(posid, JUMP, imgName);
    }

    public static String getTitle(String posid, String imgName) {
        return getText(posid, TITLE, imgName);
    }

    public static String getDescription(String posid, String imgName) {
        return getText(posid, DESCRIPTION, imgName);
    }

    public static String getMeta(String posid, String imgName) {
        return getText(posid, META, imgName);
    }

    private static void putText(String posid, String kind, String text, String url) {
        // A null value writes nothing and leaves any older file for that image in place.
        if (text == null) {
            return;
        }
        // Named after the URL's image name so the getters can find it by image name.
        File file = new File(dir(posid, kind), imgName(url));
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (IOException e) {
            RsLogUtils.e("putText " + kind + ": " + e.getMessage());
        }
    }

    private static String getText(String posid, String kind, String imgName) {
        try {
            InputStream in = new FileInputStream(new File(dir(posid, kind), imgName));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            // Copies in 1 KB chunks until end of stream, then decodes all bytes at once, so
            // multi-byte characters split across chunks stay intact.
            for (int n; (n = in.read(buff)) != -1; ) {
                out.write(buff, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Also covers a missing file, since FileNotFoundException is an IOException.
            return null;
        }
    }
}
