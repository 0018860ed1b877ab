/*
 * ImageCache stores bitmaps on disk, keyed by a hash of their URL, in a DiskLruCache kept in an
 * app cache subdirectory and versioned by the app version code. getBitmap decodes the first stream
 * of a cache snapshot, and putBitmap writes a PNG through an editor and then commits or discards
 * it. Every failure is caught and printed, so a missing cache or a failed read gives null and a
 * failed write leaves nothing stored.
 */
package imagecache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import digest.KeyHasher;

/**
 * The type Image cache.
 * 图片缓存工具类
 */
public final class ImageCache implements BitmapCache {

  /**
   * 磁盘缓存工具
   */
  private DiskLruCache diskCache;

  public ImageCache(Context context) {
    try {
      //缓存目录
      String cachePath;
      // && binds before ||, so the internal cache dir is used when external storage is unmounted
      // and removable, or when there is no external cache dir at all.
      if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
              && Environment.isExternalStorageRemovable()
              || context.getExternalCacheDir() == null) {
        cachePath = context.getCacheDir().getPath();
      } else {
        cachePath = context.getExternalCacheDir().getPath();
      }
      File diskCacheDir;
      if (TextUtils.isEmpty(cachePath)) {
        diskCacheDir = null;
      } else {
        diskCacheDir = new File(cachePath + File.separator + "com.alliance.ssp.ad.image");
      }
      // If open throws, diskCache stays null; getBitmap then returns null and putBitmap returns
      // early.
      if (diskCacheDir != null) {
        if (!diskCacheDir.exists()) {
          diskCacheDir.mkdirs();
        }
        //初始化磁盘缓存，传入应用版本号
        diskCache = DiskLruCache.open(diskCacheDir, getAppVersionCode(context));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Gets app version code.
   * 返回应用的版本号
   *
   * @param context the context
   * @return the app version code
   */
  private static int getAppVersionCode(Context context) {
    // Falls back to 1 when the package info lookup fails.
    int versionCode = 1;
    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionCode = pi.versionCode;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  @Override
  public final Bitmap getBitmap(String url) {
    Bitmap bitmap = null;
    try {
      //由url生成缓存key
      String key = KeyHasher.hash(url);
      //获得缓存快照
      DiskLruCache.DiskLruCacheSnapshot snapShot = null;
      if (diskCache != null) {
        snapShot = diskCache.get(key);
      }
      if (snapShot != null) {
        //输入流对应文件
        InputStream is = snapShot.inputStreams[0];
        try {
          //转化为bitmap
          bitmap = BitmapFactory.decodeStream(is);
        } finally {
          // Closes every stream of the snapshot, not only the decoded one, even when decoding
          // throws.
          for (InputStream in : snapShot.inputStreams) {
            in.close();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  @Override
  public final void putBitmap(String url, Bitmap bitmap) {
    try {
      if (TextUtils.isEmpty(url) || bitmap == null || diskCache == null) {
        return;
      }
      //由url生成缓存key
      String key = KeyHasher.hash(url);
      //获得编辑器
      DiskLruCache.DiskLruCacheEditor editor = null;
      try {
        editor = diskCache.edit(key);
        if (editor != null) {

          OutputStream outputStream = editor.newOutputStream();
          boolean compressed;
          try {
            compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
          } finally {
            outputStream.close();
          }
          // A write whose editor reports errors is completed as failed and its key is removed.
          // Only a clean write is committed, and a failed compress aborts the edit.
          if (compressed) {
            if (editor.hasErrors) {
              //文件编辑失败-移除该key
              editor.outer.completeEdit(editor, false);
              editor.outer
                      .remove(editor.entry.key);
            } else {
              //文件编辑成功-提交
              editor.outer.completeEdit(editor, true);
            }
          } else {
            editor.abort();
          }
        }
      } catch (Exception e) {
        if (editor != null) {
          try {
            editor.abort();
          } catch (Exception ignored) {
            ignored.printStackTrace();
          }
        }
        e.printStackTrace();
      } finally {
        // Flushes after every attempt, including aborted edits and an edit call that returns null.
        try {
          diskCache.flush();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
