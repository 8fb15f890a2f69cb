/*
 * Finds text entries bundled with the app, either in an archive that extractAsset decrypts from
 * assets into the files directory or in plain asset folders. deriveFileKey computes the archive's
 * file name from a device id, and the archive path is the files-directory path with that name
 * appended directly, with no separator. loadEntries picks a source once, caches the choice in the
 * static loadMode, and then delegates to listZipEntries or listAssetEntries. readConfigText calls
 * extractAsset while initialized is false, then reads one entry from the archive and falls back to
 * a direct asset read when no matching entry has text.
 */
package app.device.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoder2;

public class AssetConfigLoader {

    /**
     * Zero means undecided; loadEntries replaces it with one of the LOAD_MODE constants on its
     * first call, and later calls reuse that choice.
     */
    public static int loadMode = 0;

    /**
     * readConfigText calls extractAsset each time it runs while this is false.
     */
    public static boolean initialized = false;

    // File name of the bundled archive, derived from a digest of the device id
    public static String deriveFileKey(Context context) {
        String fallbackId = DeviceIds.getFallbackId(context);
        // The id must be at least three characters long and its first and last three characters
        // must be digits, or substring or Integer.valueOf throws.
        String first = fallbackId.substring(0, 1);
        String last = fallbackId.substring(fallbackId.length() - 3, fallbackId.length());
        int result = Integer.valueOf(first);
        Integer.valueOf(last);
        for (int i = 0; i < last.length(); i++) {
            result = result + Integer.valueOf(last.substring(i, i + 1));
        }
        // The prefix length is the first digit plus each of the last three digits, clamped to
        // 5..32; e.g. an id starting with 7 and ending in 409 gives 7+4+0+9=20.
        if (result < 5) {
            result = 5;
        } else if (result > 32) {
            result = 32;
        }
        // The result is a prefix of the digest of the id, so the same id always yields the same
        // name.
        String md5 = HashUtils.digestString(fallbackId);
        return md5.substring(0, result);
    }

    static {
        ByteBuffer.allocate(8);
    }

    // Pads or truncates the password to a 16-byte key, padding with '0'
    public static byte[] toKeyBytes(String pass) {
        try {
            // Uses the default charset; e.g. "abc" becomes the bytes a, b, c followed by thirteen
            // '0' bytes, and any bytes past 16 are dropped. A null pass is caught and yields null.
            byte[] sKey = pass.getBytes();
            byte[] aes_key = new byte[16];
            for (int i = 0; i < aes_key.length; i++) {
                if (sKey.length > i) {
                    aes_key[i] = sKey[i];
                } else {
                    aes_key[i] = 0x30;
                }
            }

            return aes_key;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Reads the first four bytes as a big-endian int, e.g. 00 00 01 02 gives 258; masking with
     * 0xFF stops negative bytes from sign-extending. The array needs at least four bytes.
     */
    public static int bytesToInt(byte[] bytes) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result += (bytes[i] & 0xFF) << ((3 - i) * 8);
        }
        return result;
    }

    /**
     * The same 16 bytes serve as both key and IV. Any failure, such as a wrong key or bad padding,
     * is printed and returns null.
     */
    public static byte[] decryptAes(byte[] buff, String pass) {
        try {
            byte[] aes_key_bys = toKeyBytes(pass);
            SecretKeySpec skey = new SecretKeySpec(aes_key_bys, StringDecoder.decode(new byte[0], 69));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[0], 202));// 算法/模式/补码方式
            cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(aes_key_bys));
            byte[] result = cipher.doFinal(buff);
            return result;
        } catch (Throwable r) {
            r.printStackTrace();
            return null;
        }

    }

    /**
     * Concatenates the lines of each file entry whose name contains keyword, dropping line breaks,
     * and keeps the non-empty texts in archive order. Returns null if the archive can't be opened
     * or read.
     */
    public static List<String> listZipEntries(Context context, String keyword) {
        String ZIP_NAME = deriveFileKey(context);
        String DIR = context.getFilesDir().getAbsolutePath();
        String fullPathName = DIR + ZIP_NAME;
        String msg = StringDecoder.decode(new byte[0], 65) + ZIP_NAME + StringDecoder.decode(new byte[0], 144) + fullPathName;
        LogUtil.logInfo(StringDecoder.decode(new byte[0], 105), msg);
        List<String> list = new ArrayList<>();
        try {
            ZipFile zipFile = new ZipFile(fullPathName);
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                // This is a substring match, so loadEntries passes the folder name plus a
                // separator to select entries under that folder.
                if (name.contains(keyword)) {
                    Scanner scanner = new Scanner(zipFile.getInputStream(entry));
                    StringBuilder sb = new StringBuilder();
                    while (scanner.hasNextLine()) {
                        String line = scanner.nextLine();
                        sb.append(line);
                    }
                    scanner.close();
                    if (!TextUtils.isEmpty(sb.toString())) {
                        list.add(sb.toString());
                    }
                }
            }
            zipFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String TAG = StringDecoder.decode(new byte[0], 83);
        try {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[0], 170) + list);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }


    /**
     * Reads each file directly under the asset folder keyword through AssetFileReader and keeps
     * the non-empty texts. A missing folder or an exception leaves whatever was gathered so far,
     * and the method never returns null.
     */
    public static List<String> listAssetEntries(Context context, String keyword) {
        List<String> result = new ArrayList<>();
        try {
            String[] fileNames = context.getAssets().list(keyword);
            if (fileNames != null && fileNames.length > 0) {
                for (String fileName : fileNames) {
                    String resultLine = AssetFileReader.readText(keyword + File.separator + fileName, context);
                    if (!TextUtils.isEmpty(resultLine)) {
                        result.add(resultLine);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String msg = StringDecoder.decode(new byte[0], 77) + keyword + StringDecoder2.decode(new byte[0], 154) + result;
        LogUtil.logInfo(StringDecoder.decode(new byte[0], 79), msg);
        return result;
    }


    // Entries come from the archive in the files dir
    private static final int LOAD_MODE_ZIP = 2;
    // Entries come from the asset folder the config store maps the name to
    private static final int LOAD_MODE_MAPPED_ASSETS = 1;
    // Entries come from the asset folder of the given name
    private static final int LOAD_MODE_ASSETS = 3;

    /**
     * Returns null only when loadMode holds a value other than 0 or the three modes.
     */
    public static List<String> loadEntries(Context context, String zipFileName) {
        //start loading file
        String FILE = deriveFileKey(context);
        String msg = StringDecoder2.decode(new byte[0], 203) + loadMode + StringDecoder2.decode(new byte[0], 43) + FILE + StringDecoder.decode(new byte[0], 86) + zipFileName;
        LogUtil.logInfo(StringDecoder.decode(new byte[0], 255), msg);
        //first load mode decide.
        if (loadMode == 0) {
            try {
                context.getAssets().open(FILE);
                loadMode = LOAD_MODE_ZIP;
            } catch (Exception e) {
                msg = StringDecoder.decode(new byte[0], 144) + ConfigStore.getInstance(context).getValue(zipFileName);
                LogUtil.logInfo(StringDecoder.decode(new byte[0], 40), msg);
                if (!TextUtils.equals(zipFileName, ConfigStore.getInstance(context).getValue(zipFileName))) {
                    loadMode = LOAD_MODE_MAPPED_ASSETS;
                } else {
                    loadMode = LOAD_MODE_ASSETS;
                }
            }
        }
        if (loadMode == LOAD_MODE_ZIP) {
            // The trailing separator limits the substring match to entries inside that folder.
            return listZipEntries(context, zipFileName + File.separator);
        }
        if (loadMode == LOAD_MODE_MAPPED_ASSETS) {
            return listAssetEntries(context, ConfigStore.getInstance(context).getValue(zipFileName));
        }
        if (loadMode == LOAD_MODE_ASSETS) {
            return listAssetEntries(context, zipFileName);
        }
        return null;
    }


    /**
     * Calls are serialized on the class lock, so one caller's extraction and read can't overlap
     * another's.
     */
    public static synchronized String readConfigText(Context context, String filePath) {
        String file = deriveFileKey(context);
        if (TextUtils.isEmpty(file)) {
            LogUtil.logInfo(StringDecoder2.decode(new byte[0], 209), StringDecoder2.decode(new byte[0], 178));
        }
        // jsonFile is an alternate name built by a regex replacement on filePath; an archive entry
        // matching either name is accepted.
        String jsonFile = filePath.replaceAll(StringDecoder.decode(new byte[0], 142), StringDecoder.decode(new byte[0], 164));
        String msg = StringDecoder.decode(new byte[0], 130) + filePath + StringDecoder.decode(new byte[0], 183) + jsonFile;
        LogUtil.logInfo(StringDecoder2.decode(new byte[0], 0), msg);

        if (!initialized) {
            extractAsset(context);
        }

        StringBuilder sb = new StringBuilder();
        // load zip first.
        try {
            String DIR = context.getFilesDir().getAbsolutePath();
            String fullPathName = DIR + file;
            ZipFile zipFile = new ZipFile(fullPathName);
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                if (name.equals(filePath) || name.equals(jsonFile)) {
                    // filePath takes the matched entry's name so the asset fallback below opens
                    // that same name. If several entries match, their texts are concatenated.
                    filePath = name;
                    Scanner scanner = new Scanner(zipFile.getInputStream(entry));
                    while (scanner.hasNextLine()) {
                        String line = scanner.nextLine();
                        sb.append(line);
                    }
                    scanner.close();
                }
            }
            zipFile.close();
            // Empty archive text falls through to the asset read instead of returning.
            if (!TextUtils.isEmpty(sb.toString())) {
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AssetManager assetManager = context.getAssets();

        StringBuilder assetText = new StringBuilder();
        String result = "";
        BufferedReader bf;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(filePath)));

            // Appends lines while the reader reports ready, dropping line breaks; an IOException
            // before the assignment below leaves result as the empty string.
            while (bf.ready()) {
                assetText.append(bf.readLine());
            }
            result = assetText.toString();
            bf.close();
        } catch (IOException e) {

        }
        return result;
    }

    // Decrypts the bundled asset, drops its length-prefixed tail and writes the rest to the files dir
    public static byte[] extractAsset(Context context) {
        String FILE = deriveFileKey(context);
        if (TextUtils.isEmpty(FILE)) {
            LogUtil.logInfo(StringDecoder.decode(new byte[0], 41), StringDecoder2.decode(new byte[0], 58));
        }
        byte[] buffers = null;
        try {

            AssetManager am = context.getAssets();
            InputStream inputStream = am.open(FILE);
            byte[] buff = new byte[inputStream.available()];
            inputStream.read(buff);
            // A failed decryption gives null here, so reading the tail below throws and the method
            // returns null.
            buff = decryptOrKeep(buff, StringDecoder2.decode(new byte[0], 117));
            byte[] lenBuffer = new byte[4];

            // The last four bytes hold, big-endian, the length of a tail that sits just before
            // them; e.g. 1000 decrypted bytes ending in the length 96 keep the first 1000-4-96=900
            // bytes.
            for (int i = 0; i < 4; i++) {
                lenBuffer[i] = buff[buff.length - 4 + i];
            }

            int lens = bytesToInt(lenBuffer);

            buffers = new byte[buff.length - 4 - lens];

            for (int i = 0; i < buffers.length; i++) {
                buffers[i] = buff[i];
            }

            String DIR = context.getFilesDir().getAbsolutePath();
            String fullPathName = DIR + FILE;
            File outputFile = new File(fullPathName);
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            // 写入到系统的file下
            FileOutputStream fou = new FileOutputStream(fullPathName, false);
            fou.write(buffers, 0, buffers.length);
            fou.flush();
            fou.close();
            // Returns the whole decrypted buffer, tail and length included, not the bytes written.
            // Any exception returns null and prints nothing.
            return buff;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A failed decryption returns null, not the original bytes; only a null input comes back
     * unchanged.
     */
    public static byte[] decryptOrKeep(byte[] buff, String key) {
        if (null != buff) {
            buff = decryptAes(buff, key);
            if (null != buff) {
                new String(buff);
            }
        }
        return buff;
    }
}
