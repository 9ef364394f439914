/*
 * Turns base64 image text into PNG files in the public pictures directory, and opens Android share
 * sheets from web-page share data. saveBase64Image writes the file, registers it with the media
 * store and shows a toast; saveBase64Url writes the same kind of file and returns its file Uri.
 * Each shareInfo overload, one per web view type, parses a JSON payload and builds a share text.
 * It then either shares that text alone, or first runs a page script whose result goes through
 * saveBase64Url and is shared as an image via a FileProvider content Uri.
 */
package com.welbelia.basic.pub.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.utils.helper.FileUtilAndroidV11;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.CaBaseWebviewX5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Base64ImageUtils {
    /**
     * 保存图片base64编码到本地相册
     * @param base64
     * @param context
     */
    public static void saveBase64Image(String base64, Context context) {
        try {
            byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            // The name is the release app name, an underscore, System.currentTimeMillis() and
            // "_image.png". Two saves in the same millisecond get the same name, and
            // FileOutputStream overwrites the earlier file.
            String imageName=context.getString(R.string.app_name_release)+"_"+System.currentTimeMillis() + "_image.png";
            File directory = FileUtilAndroidV11.getDirectory(Environment.DIRECTORY_PICTURES);
            File imageFile = new File(directory, imageName);

            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                // PNG is lossless, so the quality value 100 has no effect; try-with-resources
                // closes the stream when the block ends.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }

            // Registers the image with the MediaStore images collection under imageName as its
            // title; the Uri this returns is not used.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), imageName, null);


            // 更新媒体库
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
            // Asks the media scanner to index the file at its file path.
            context.sendBroadcast(mediaScanIntent);

            Toast.makeText(context, context.getString(com.welbelia.ecommerce.R.string.saved_to_album), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same decode and write as saveBase64Image, but with no media registration or toast. Returns a
     * file Uri, or null if the data is not a decodable image or on IOException.
     */
    public static Uri saveBase64Url(String base64, Context context) {
        try {
            byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            // BitmapFactory returns null for bytes that are not a supported image, so no file is
            // created for such input.
            if (bitmap == null) {
                return null;
            }
            String imageName=context.getString(R.string.app_name_release)+"_"+System.currentTimeMillis() + "_image.png";
            File directory = FileUtilAndroidV11.getDirectory(Environment.DIRECTORY_PICTURES);
            File imageFile = new File(directory, imageName);

            // Same PNG write as saveBase64Image; try-with-resources closes the stream even if
            // compress or flush throws.
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }

            // A file Uri; shareInfo turns it into a FileProvider content Uri before passing it to
            // another app.
            return Uri.fromFile(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects a prefix, then "data=", then a JSON object; split[1] is the text between the first
     * "data=" and any later one. Keys that are absent read as empty strings through optString. A
     * JSONException is printed, and nothing is shared.
     */
    public static void shareInfo(String shareData, AppPageWebview appPageWebview, Context context) {
        String[] split = shareData.split("data=");
        try {
            JSONObject jsObject = new JSONObject(split[1]);

            String title = jsObject.optString("title", "");
            String logo = jsObject.optString("logo", "");
            String des = jsObject.optString("description", "");
            String url = jsObject.optString("url", "");

            // Joins the non-empty fields in the order title, logo, url, description, with a
            // newline before each except the first. For example, title "A", empty logo, url "u"
            // and description "d" give A\nu\nd; if all are empty the text is empty.
            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append(title);
                } else {
                    stringBuffer.append("\n").append(title);
                }
            }
            if (!TextUtils.isEmpty(logo)) {
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append(logo);
                } else {
                    stringBuffer.append("\n").append(logo);
                }
            }
            if (!TextUtils.isEmpty(url)) {
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append(url);
                } else {
                    stringBuffer.append("\n").append(url);
                }
            }
            if (!TextUtils.isEmpty(des)) {
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append(des);
                } else {
                    stringBuffer.append("\n").append(des);
                }
            }
            String string = stringBuffer.toString();
            // A non-empty ImgFun holds a script and takes the image path; otherwise a plain-text
            // share chooser opens at once.
            String imgFun = jsObject.optString("ImgFun","");
            if (!TextUtils.isEmpty(imgFun)) {
                // evaluateJavascript is asynchronous, so this callback runs after shareInfo has
                // returned. It captures the share text and context, and passes the script's result
                // value to saveBase64Url as base64.
                appPageWebview.getWebView().evaluateJavascript(imgFun+";", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        L.e("--->", "onReceiveValue:" + value);

                        Uri uri = saveBase64Url(value, context);
                        // No file was written, so the share is dropped silently.
                        if (uri == null) {
                            return;
                        }
                        String packageName = context.getApplicationContext().getPackageName();
                        // The authority must match a FileProvider declared as the package name
                        // plus ".my.provider", with paths covering the pictures directory.
                        // uri.getPath() recovers the file path from the file Uri.
                        Uri uri1 = FileProvider.getUriForFile(context, packageName + ".my.provider", new File(uri.getPath()));
                        try {
                            Intent intent2 = new Intent(Intent.ACTION_SEND);
                            intent2.setDataAndType(uri1, "image/*");
                            intent2.putExtra(Intent.EXTRA_STREAM, uri1);
                            intent2.putExtra(Intent.EXTRA_TEXT, string);
                            // sms_body carries the same text for receivers that read that key
                            // rather than EXTRA_TEXT.
                            intent2.putExtra("sms_body", string);
                            // setFlags replaces any other flags; this one lets the chosen app read
                            // uri1 through the provider.
                            intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            context.startActivity(Intent.createChooser(intent2,context.getString(com.welbelia.basic.R.string.utils_text_ShareTo)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,string);
                context.startActivity(Intent.createChooser(sendIntent, context.getString(com.welbelia.basic.R.string.utils_text_ShareTo)));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享网页数据，若有ImgFun则执行脚本取得base64图片一并分享
     */
    public static void shareInfo(String shareData, CaBaseWebviewX5 appPageWebview, Context context) {
        // Same parsing, text building and share flow as the AppPageWebview overload; only the web
        // view type whose getWebView runs the script differs.
        String[] split = shareData.split("data=");
        try {
            JSONObject jsObject = new JSONObject(split[1]);

            String title = jsObject.optString("title", "");
            String logo = jsObject.optString("logo", "");
            String des = jsObject.optString("description", "");
            String url = jsObject.optString("url", "");

            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append(title);
                } else {
                    stringBuffer.append("\n").append(title);
                }
            }
            if (!TextUtils.isEmpty(logo)) {
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append(logo);
                } else {
                    stringBuffer.append("\n").append(logo);
                }
            }
            if (!TextUtils.isEmpty(url)) {
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append(url);
                } else {
                    stringBuffer.append("\n").append(url);
                }
            }
            if (!TextUtils.isEmpty(des)) {
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append(des);
                } else {
                    stringBuffer.append("\n").append(des);
                }
            }
            String string = stringBuffer.toString();
            String imgFun = jsObject.optString("ImgFun","");
            if (!TextUtils.isEmpty(imgFun)) {
                // Here too the callback is asynchronous and runs after this method returns.
                appPageWebview.getWebView().evaluateJavascript(imgFun+";", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        L.e("--->", "onReceiveValue:" + value);

                        Uri uri = saveBase64Url(value, context);
                        if (uri == null) {
                            return;
                        }
                        String packageName = context.getApplicationContext().getPackageName();
                        Uri uri1 = FileProvider.getUriForFile(context, packageName + ".my.provider", new File(uri.getPath()));
                        try {
                            Intent intent2 = new Intent(Intent.ACTION_SEND);
                            intent2.setDataAndType(uri1, "image/*");
                            intent2.putExtra(Intent.EXTRA_STREAM, uri1);
                            intent2.putExtra(Intent.EXTRA_TEXT, string);
                            intent2.putExtra("sms_body", string);
                            intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            context.startActivity(Intent.createChooser(intent2,context.getString(com.welbelia.basic.R.string.utils_text_ShareTo)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,string);
                context.startActivity(Intent.createChooser(sendIntent, context.getString(com.welbelia.basic.R.string.utils_text_ShareTo)));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
