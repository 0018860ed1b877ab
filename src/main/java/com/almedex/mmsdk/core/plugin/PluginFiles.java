/*
 * Manages plugin jar files and per-plugin custom values. Custom values sit in an in-memory map
 * backed by preferences, with a per-key forbid flag that makes a lookup return an empty value.
 * Jars are copied from assets into a per-channel folder under the app's files directory.
 * getMaxChannelDexFile picks the jar with the highest version there, and deleteOtherChannelFiles
 * removes every other file in that folder. getFileDigest hashes a file with MessageDigest and
 * turns the bytes into text through bytesToString.
 */
package com.almedex.mmsdk.core.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.core.util.PrefsUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件文件工具类.
 */
public class PluginFiles {

    /**
     * Names the root plugin folder under getFilesDir and also prefixes the asset paths, so the
     * on-disk layout mirrors the asset layout.
     */
    public static final String SEPARATOR = "" + File.separator + "";

    /**
     * Shared cache of custom values; once a key is cached, including with an empty value,
     * getCustomValue no longer reads preferences for it.
     */
    public static final Map<String,String> pluginCache = new HashMap<>(3);

    /**
     * 保存配置.
     * @param key key
     * @param value value
     */
    public static void saveCustomValue(String key,String value) {
        // Null keys are ignored, so this method never caches or stores under a null key.
        if (key == null) return;
        try {
            // Non-empty values are cached and persisted; an empty or null value is cached as empty
            // only, leaving any earlier stored value in preferences as it was.
            if (!TextUtils.isEmpty(value)) {
                pluginCache.put(key, value);
                PrefsUtils.putString(SdkContext.getInstance().getContext(), "", "xqmsdk_plugin_custom_d_" + key, value);
            } else {
                pluginCache.put(key, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getCustomValue(Context context, String key) {
        String value = null;
        try {
            // Any cached entry, even an empty one, is returned without reading preferences.
            if (key != null) value = pluginCache.get(key);
            if (value == null) {
                synchronized (pluginCache) {
                    if (value == null) {
                        // 禁用标记为1时返回空值
                        value = (PrefsUtils.getInt(context, "", "xqmsdk_plugin_forbid_" + key, 2) == 1 ? "" : PrefsUtils.getString(context, "", "xqmsdk_plugin_custom_d_" + key, ""));
                        // The resolved value is cached, so a later change to the forbid flag in
                        // preferences is not seen until saveCustomValue replaces the entry.
                        pluginCache.put(key, value);
                    }
                }

            }
        }  catch (Throwable e) {
            e.printStackTrace();
        }
        // Null only if an exception happens before a value is resolved.
        return value;
    }

    /**
     * 获取渠道目录，不存在则创建.
     * @param context context
     * @return File
     */
    public static File getChannelDir(Context context, String channel) {
        try {
            File rootFileDir = getRootDir(context);
            if (rootFileDir != null) {
                // The channel folder sits directly under the root folder and is created on first
                // use.
                File channelFileDir = new File(rootFileDir.getAbsolutePath(), channel);
                if (!channelFileDir.exists()) {
                    channelFileDir.mkdirs();
                }
                return channelFileDir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取根目录.
     * @param context context
     * @return File
     */
    public static File getRootDir(Context context) {
        try {
            // Root plugin folder inside the app's private files directory; any exception, such as
            // a null context, is caught and gives null.
            File rootFileDir = new File(context.getFilesDir(), SEPARATOR);
            if (!rootFileDir.exists()) {
                rootFileDir.mkdirs();
            }
            return rootFileDir;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 存储assets目录下的文件.
     * @param context context
     * @param channel key
     * @return File
     */
    public static File saveAssetPluginFile(Context context, String channel, String fileName) {
        try {
            File channelFileDir = getChannelDir(context, channel);
            if (channelFileDir == null) {
                AdLog.error("", "saveAsserPluginFile channelFileDir is null");
                return null;
            }
            if (!TextUtils.isEmpty(fileName)) {
                AssetManager asset = context.getAssets();
                // The destination keeps the asset's file name, so copying the same asset again
                // overwrites the earlier copy.
                File destDexFile = new File(channelFileDir.getAbsolutePath(), fileName);
                AdLog.debug("", "saveChannelDexFile:" + destDexFile.getAbsolutePath());
                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    // The asset path joins SEPARATOR, the channel and the file name with the path
                    // separator, matching the channel folder on disk.
                    inputStream = asset.open(SEPARATOR + File.separator + channel
                            + File.separator + fileName);
                    fos = new FileOutputStream(destDexFile);
                    int byteCount = 0;
                    byte[] buffer = new byte[1024];
                    // Copies in 1 KB chunks until read returns zero or -1.
                    while ((byteCount = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, byteCount);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Returned even when the copy above ended in an IOException; only an empty file
                // name, a missing folder or another exception gives null.
                return destDexFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取assets目录下的plugin插件名称.
     * @param context context
     * @return String
     */
    public static String getAssetPluginName(Context context, String folderName) {
        try {
            // Only the first entry of the channel's asset folder is used, in the order the asset
            // list returns.
            String[] pluginList = context.getAssets().list(SEPARATOR + File.separator + folderName);
            List<String> dirList = new ArrayList<>(Arrays.asList(pluginList));
            // An empty folder or any exception gives an empty name.
            if (!dirList.isEmpty()) {
                String pluginFileName = dirList.get(0);
                if (!TextUtils.isEmpty(pluginFileName)) {
                    AdLog.debug("", "getAssertPluginName:" + pluginFileName);
                    return pluginFileName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取渠道下版本号最大的插件文件.
     * @param context context
     * @return File
     */
    public static File getMaxChannelDexFile(Context context, String channel, final String fileNamePrefix) {
        try {
            File rootFileDir = getRootDir(context);
            File channelFileDir = null;
            if (rootFileDir != null) {
                // Looks for an existing directory named exactly as the channel instead of calling
                // getChannelDir, so a missing channel folder is not created here.
                File[] files = rootFileDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory() && file.getName().equals(channel)) {
                            channelFileDir = file;
                            break;
                        }
                    }
                }
            } else {
                AdLog.debug("", "getMaxChannelDexFile rootFileDir is null");
                return null;
            }
            AdLog.debug("", "getMaxChannelDexFile:" + channelFileDir);
            if (channelFileDir != null) {
                File[] files = channelFileDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        // Keeps only jars whose names start with the given prefix.
                        if (file != null && file.getName().startsWith(fileNamePrefix) && file.getName().endsWith(".jar")) {
                            return true;
                        }
                        return false;
                    }
                });
                if (files != null && files.length > 0) {
                    long maxVersion = 0L;
                    int maxIndex = 0;
                    for (int i = 0; i < files.length; i++) {
                        // 文件名中第三段为版本号
                        String[] names = files[i].getName().replaceAll(".jar", "").split("-");
                        long version = Long.parseLong(names[2]);
                        // The >= test lets a later file with an equal version win; for versions 5,
                        // 9, 9 in listing order, index 2 is picked.
                        if (version >= maxVersion) {
                            maxVersion = version;
                            maxIndex = i;
                        }
                    }
                    File file = files[maxIndex];
                    if (file != null) {
                        AdLog.debug("", "getMaxChannelDexFile:" + file + ":" + file.exists());
                        return file;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 找到渠道下，除目标文件外的其他文件全部删除.
     * @param context context
     * @param channel channel
     * @param targetFile targetFile
     */
    public static void deleteOtherChannelFiles(Context context, String channel,File targetFile) {
        try {
            // getChannelDir creates the folder when it is absent, so this call may leave an empty
            // channel folder behind.
            File channelFileDir = getChannelDir(context, channel);
            if (channelFileDir != null && channelFileDir.isDirectory()) {
                File[] files = channelFileDir.listFiles();
                if (files != null) {
                    boolean delResult = false;
                    for (File file : files) {
                        // Matched by file name only; a null targetFile throws, which is caught, so
                        // nothing more is deleted.
                        if (!file.getName().equals(targetFile.getName())) {
                            delResult = file.delete();
                            AdLog.debug("", "deleteChannelOtherFile:" + file.getName() + ":" + delResult);
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取文件摘要值.
     * @param filePath filePath
     * @return String
     */
    public static String getFileDigest(String filePath) {
        try {
            // Reads the whole file in 1 KB chunks into the digest; any failure, including a
            // missing file, gives null.
            MessageDigest digest = MessageDigest.getInstance("");
            InputStream is = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            is.close();
            return bytesToString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Convert bytes to String.
     * @param bytes bytes
     * @return String
     */
    public static String bytesToString(byte[] bytes) {
        // Builds the result from one formatted piece per byte, in array order.
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("", b));
        }
        return builder.toString();
    }
}
