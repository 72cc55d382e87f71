/*
 * Static helpers for reading text from files, assets and raw resources, caching parsed .properties
 * assets, building app storage paths and wiping WebView data. intProperties parses a properties
 * asset into m_PropertiesMap, keyed by asset name. GetProperties and GetAllProperties only read
 * that map, so they return null until intProperties has loaded the same name. The text readers
 * handle errors differently: readStringFromAsset reports the failure and returns null, while the
 * two config readers wrap it in a RuntimeException.
 */
package com.nf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;

import com.nf.notification.NFNotification;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class FilesUtil {

    public static boolean fileIsExists(String strFile)
    {
        // Any exception while checking, such as a null path or a SecurityException, is treated as
        // the file being missing.
        try
        {
            File f = new File(strFile);
            if(!f.exists())
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }
    public static String readStringFromStream(InputStream is, String encoding)
            throws IOException
    {
        // Reads 512-char chunks until read reports end of stream with -1. The finally block closes
        // the reader, which also closes the caller's stream, so that stream cannot be reused
        // afterwards. An unknown encoding name surfaces as UnsupportedEncodingException, which is
        // an IOException.
        Reader reader = null;
        try {
            reader = new InputStreamReader(is, encoding);
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[512];
            int readLength = reader.read(buffer);
            while (readLength > 0) {
                builder.append(buffer, 0, readLength);
                readLength = reader.read(buffer);
            }
            return builder.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    public static String readStringFromAsset(Context context, String assetName) {
        AssetManager am = context.getAssets();

        String result = null;
        // Returns null on failure after reporting it; once open succeeds, the stream is closed
        // inside readStringFromStream.
        try {
            InputStream is = am.open(assetName);

            result = readStringFromStream(is, "utf-8");
        } catch (IOException e) {
            String tips = "read String From Asset error:"+e;
            NFNotification.PushData("Firebase_Data_Log", "LogException", tips);
        }
        return result;
    }
    public static String readAssetConfigJson(Context context, String configName) throws IOException {
        InputStreamReader inputStreamReader = null;
        StringBuilder buf = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            inputStreamReader = new InputStreamReader(assetManager.open(configName),
                    StandardCharsets.UTF_8);
            //逐行读取
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line;
            // readLine drops line terminators and nothing is added between lines, so "a" and "b"
            // on two lines come back as "ab". JSON survives this, but text whose line breaks
            // matter does not.
            while ((line = bufReader.readLine()) != null)
                buf.append(line);
            inputStreamReader.close();
        } catch (IOException e) {
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            // Read failures become an unchecked RuntimeException; the declared IOException can
            // only come from the close call in this catch block.
            throw new RuntimeException("readAssetConfigJson error:" + e);
        }
        return buf.toString();
    }
    /**
     * Same line-joining reader for a raw resource given by its id. A missing id throws
     * Resources.NotFoundException, which is not an IOException and so is not wrapped.
     */
    public static String readAssetConfigTxt(Context context, int filePath) throws IOException {
        InputStreamReader inputStreamReader = null;
        StringBuilder buf = new StringBuilder();
        try {
            Resources resources = context.getResources();
            inputStreamReader = new InputStreamReader(resources.openRawResource(filePath) ,StandardCharsets.UTF_8);
            //逐行读取
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufReader.readLine()) != null)
                buf.append(line);
            inputStreamReader.close();
        } catch (IOException e) {
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            throw new RuntimeException("readAssetConfigJson error:" + e);
        }
        return buf.toString();
    }
    /**
     * Parsed properties per asset name. The first successful load of a name is kept, and a failed
     * load leaves no entry, so a later call retries.
     */
    private static Map<String,Properties> m_PropertiesMap = new HashMap<String, Properties> ();
    public static void intProperties(Context context,String propertiesName){
        InputStreamReader inputStream = null;
        try {
            if(m_PropertiesMap.containsKey(propertiesName))
                return;
            Properties setP = new Properties();
            // Loading through a UTF-8 Reader lets values hold non-Latin text, which
            // Properties.load(InputStream) would read as ISO-8859-1.
            inputStream = new InputStreamReader(context.getAssets().open(propertiesName),StandardCharsets.UTF_8);
            setP.load(inputStream);
            inputStream.close();
            m_PropertiesMap.put(propertiesName, setP);
        } catch (IOException e) {
            e.printStackTrace();
            NFDebug.LogE("intProperties "+e.getMessage());
        }
    }

    /**
     * Returns null both when the asset was never loaded and when the key is absent.
     */
    public static String GetProperties(String propertiesName,String key){
        String value = null;
        if(m_PropertiesMap.containsKey(propertiesName))
            value = m_PropertiesMap.get(propertiesName).getProperty(key);
        return value;
    }

    /**
     * The raw iterator yields Map.Entry<Object,Object> items from the Properties table; null means
     * the asset was not loaded.
     */
    public static Iterator GetAllProperties(String propertiesName) {
        if (m_PropertiesMap.containsKey(propertiesName))
            return m_PropertiesMap.get(propertiesName).entrySet().iterator();
        return null;
    }

    public static String GetFilePath(Context context, String fileDir)
    {
        return GetFilePath(context, fileDir,true);
    }

    public static String GetFilePath(Context context, String fileDir,boolean isExternal) {
        String strPath;
        // "mounted" is the value of Environment.MEDIA_MOUNTED; external storage is used only when
        // it is mounted and the caller asked for it.
        boolean use_external = "mounted".equals(Environment.getExternalStorageState()) &&
                isExternal;
        if (use_external)
            strPath = context.getExternalFilesDir(fileDir).getAbsolutePath();
        else
            strPath = context.getFilesDir() + File.separator + fileDir;

        // The directory is created if missing, so the returned path is ready for writing. For
        // fileDir "logs" on internal storage the result is <filesDir>/logs.
        File fileOutPutFolder = new File(strPath);
        if (!fileOutPutFolder.exists()) {
            fileOutPutFolder.mkdirs();
        }
        return strPath;
    }
    public static String GetAbsolutePath(Context context,String configName){
        // Unlike GetFilePath, this neither checks the storage state nor creates any directory.
        return context.getExternalFilesDir("").getAbsolutePath()+"/"+configName;
    }
    public static void ClearWebViewCache(Context context){
        // Clears WebView's preference file first, then deletes entries under the app's data
        // directory, the parent of filesDir, whose paths mention webview.
        SharedPreferences preferences = context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();

        File file = context.getFilesDir();
        if (file != null) {
            String parentPath = file.getParent();
            if (parentPath != null) {
                File dir = new File(parentPath);
                if (!dir.exists() || !dir.isDirectory())
                    return;

                File[] files = dir.listFiles();
                if (files != null) {
                    for (File subFile : files) {
                        String filePath = subFile.getAbsolutePath();
                        if (!TextUtils.isEmpty(filePath)) {
                            // The match is case-insensitive and runs on the whole absolute path,
                            // parent directories included.
                            if (filePath.toLowerCase().contains("webview")) {
                                deleteFile(subFile);
                            }
                        }
                    }
                }
            }
        }
    }

    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Directories are only emptied: the recursion deletes the files beneath them but never
        // removes a directory itself, and delete failures are ignored.
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File childFile : childFiles) {
                    deleteFile(childFile);
                }
            }
        } else {
            file.delete();
        }

    }
}
