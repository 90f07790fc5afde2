/*
 * Checks installed packages and the calling app through the Android package manager, and requests
 * storage permissions at runtime. One check compares an installed package's version code with a
 * threshold. Another compares each of its signing certificates with the embedded hex certificate
 * string: verifySignature looks up the package's signatures and hands them to verifySignatures for
 * that comparison. getSignatureMd5s hashes the calling app's own certificates into hex strings.
 * All methods are static, and the only shared state is the two constant strings.
 */
package com.velsanor.talk.cxsdk.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public final class CXAppTool {
    private final static String TAG = "CXTALK.SDK.CXAppTool";

    // 宿主应用签名证书的十六进制字符串
    private static final String HOST_APP_SIGNATURE = "3082037930820261a003020102020424bc6d32300d06092a864886f70d01010b0500306c3110300e06035504061307556e6b6e6f776e3110300e06035504081307556e6b6e6f776e3110300e06035504071307556e6b6e6f776e3110300e060355040a1307556e6b6e6f776e3110300e060355040b1307556e6b6e6f776e3110300e06035504031307556e6b6e6f776e3020170d3135313231313031343531375a180f32303730303931333031343531375a306c3110300e06035504061307556e6b6e6f776e3110300e06035504081307556e6b6e6f776e3110300e06035504071307556e6b6e6f776e3110300e060355040a1307556e6b6e6f776e3110300e060355040b1307556e6b6e6f776e3110300e06035504031307556e6b6e6f776e30820122300d06092a864886f70d01010105000382010f003082010a0282010100ae4b916029551d7e47ef7e836dde403e68904a263a2943db55ce030d05c181893a5db004f29b80aa4b3570ad4905a8c6a34f131ed600f6fec1da046fbf861fecd9f6f3b721c04010edac99091192a78b8992b05f45b9d6efc96edc4a9f2c10d158e0055645166c7a828f476e9d66e0b8ce0e63bf57065cbdf092341a894d03fb605e784959d51793e0e06ffde2c6f0c02009f1c1d60304ef802a07d1e5db15e303e420f23dea53211f0f229fcef469239bc32d940d984f6d0c5b9aa23dd8f0e84cfa1ede2bc21427a625109bf1cdfcd9af27688ca10ca45c701a4c40f4ef8d23ac07eb9efb6789dd12069d751f31d9b4b3b8bfb79cb72dfe67005c31a947c6170203010001a321301f301d0603551d0e04160414e7b72ebe039af858b00fca0b9a54930e17608e4c300d06092a864886f70d01010b0500038201010038dd46e66d82754d013d0a9b3950bfef7ba782f2d53a9d859aee37d0ca92aa6389a01d40f854da8950110fcc71ba6dfa117ffc720475648a005e0885098935d80ecb7e916c7dcc07e58a806528004f9c722c2cdd896e0cf2ba1c1b95c326fc3f9558acb47ec9e4f9efba54bcc2a739dc5b757b611c01ac27040ae20a7a0ffbe89482de466797b4996ffedfaa6895016718eb7f03f3682af60f8d8416d3eb6613794f413a6f650a2552bedff836e2671f0db57d752ce4600f83549ac08ee15f58ccb1ccde8dbc6a457ae9afe7cf24039161bea1595c6d575529282704f91c38e1ef06d3159c2f11a6b3c160aeb3c6522fffaf8ea34926a303a3c2f6e4acd41290";

    /**
     * Returns the MD5 digest as 32 lowercase hex characters (16 bytes, two each), and throws
     * NoSuchAlgorithmException if no provider offers MD5.
     */
    private static String md5Hex(byte[] data) throws NoSuchAlgorithmException {

        MessageDigest messageDigest = MessageDigest.getInstance("MD5");

        messageDigest.update(data);

        byte[] digest = messageDigest.digest();
        if (digest != null) {
            StringBuilder hexString = new StringBuilder(digest.length * 2);
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff maps a signed byte to 0..255: byte -1 becomes 255, giving
                // "ff", while byte 10 gives "a". The padding below turns that into "0a" so every
                // byte takes exactly two characters.
                String s = Integer.toString(digest[i] & 0xff, 16);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                hexString.append(s);
            }
            return hexString.toString();
        }

        return null;
    }

    /**
     * Returns true only when the package is installed and its versionCode is at least 120. A null
     * context or an unknown package (NameNotFoundException) yields false.
     */
    public static boolean isAppVersionValid(Context context, String packageName) {

        boolean result = false;

        try {
            if (context == null) {
                Log.e(TAG, "context must not null");
                return false;
            }

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            // For example, versionCode 119 gives false and 120 gives true.
            result = packageInfo.versionCode >= 120;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return result;
    }

    /**
     * When checkSignature is false this returns true without touching context or the package
     * manager. Otherwise it returns false for a null context or a missing package, and else the
     * outcome of comparing the package's certificates.
     */
    public static boolean verifySignature(Context context, String packageName,
                                         boolean checkSignature) {

        // Stays true. Every false result comes from an early return.
        boolean result = true;

        if (checkSignature) {

            // 从包管理器取出应用的签名
            Signature[] signatures;
            try {
                if (context == null) {
                    Log.i(TAG, "context must not null");
                    return false;
                }

                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);

                signatures = packageInfo.signatures;
            } catch (PackageManager.NameNotFoundException ignored) {
                return false;
            }

            // 签名校验
            if (checkSignature) {
                // Passes true so verifySignatures always compares certificates instead of taking
                // its skip branch.
                if (!CXAppTool.verifySignatures(signatures,
                        true)) {
                    return false;
                }
            } else {
                Log.i(TAG, "ignore examplechat app signature validation");
            }



        } else {
            Log.i(TAG, "ignore examplechat app signature validation");
        }

        return result;
    }

    /**
     * Reads the "cx_token_key" string extra and compares it with token by case-sensitive equals.
     * The result is false when the intent is null, the extra is absent, or token is null.
     */
    private static boolean hasMatchingToken(Intent intent, String token) {
        String matchingToken;
        if (intent != null &&
                (matchingToken = intent.getStringExtra("cx_token_key")) != null) {
            return matchingToken.equals(token);
        }
        return false;
    }

    /**
     * Returns true at the first certificate whose hex form equals HOST_APP_SIGNATURE. It returns
     * false when none match, including an empty array. signatures must be non-null when checking.
     */
    private static boolean verifySignatures(Signature[] signatures, boolean checkSignature) {
        if (checkSignature) {
            for (Signature s : signatures) {
                // Lowercased so the comparison matches the constant's case regardless of how
                // toCharsString formats the hex.
                String signature = s.toCharsString().toLowerCase();
                Log.i(TAG, "check signature:" + signature);
                if (TextUtils.equals(signature, HOST_APP_SIGNATURE)) {
                    Log.i(TAG, "pass");
                    return true;
                }
            }
        } else {
            Log.i(TAG, "ignore examplechat app signature validation");
            return true;
        }

        return false;
    }

    // 当前应用各签名的MD5摘要
    public static String[] getSignatureMd5s(Context context) {
        try {
            if (context == null) {
                Log.e(TAG, "context must not null");
                return null;
            }

            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // One entry per signature, in package-manager order. An entry stays null if MD5 is
            // unavailable for it.
            String[] md5s = new String[signatures.length];
            for (int i = 0; i < signatures.length; i++) {
                try {
                    md5s[i] = md5Hex(signatures[i].toByteArray());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            return md5s;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;
    }

    /**
     * Same two-digit-per-byte conversion as md5Hex. Returns null for null input and an empty
     * string for an empty array.
     */
    private static String toHexString(byte[] data) {
        if (data != null) {
            StringBuilder hexString = new StringBuilder(data.length * 2);
            for (int i = 0; i < data.length; i++) {
                String s = Integer.toString(data[i] & 0xff, 16);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                hexString.append(s);
            }
            return hexString.toString();
        }

        return null;
    }

    /**
     * Returns true only when nothing needs requesting. After it issues a request it returns false
     * at once, and the user's answer arrives later through the Activity's permission callback with
     * request code 36865.
     */
    public static boolean ensureStoragePermission(Context context) {

        boolean result = false;


        if (context == null) {
            Log.e(TAG, "context must not null");
            return false;
        }

        // Below API 23 (M) permissions are granted at install time, so no runtime request is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result = true;
        } else {
            // 需要的权限
            List<String> permissions = new ArrayList<>();
            // Collects only the missing permissions. For example, if read is granted and write is
            // not, only write is requested.
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissions.size() == 0) {
                result = true;
            } else {
                // context is cast to Activity to make the request, so the caller must pass an
                // Activity whenever any permission is missing, or a ClassCastException follows.
                String[] grantPermissions = new String[permissions.size()];
                permissions.toArray(grantPermissions);
                // 存储权限的请求码
                ((Activity) context).requestPermissions(grantPermissions,
                        36865);
            }
        }

        return result;
    }

}
