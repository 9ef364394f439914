/*
 * Loads a text key file from the app's assets as a single string, dropping blank and dash-prefixed
 * lines and joining the rest with no separators.
 */
package com.prisalia.lib.api.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {

    /**
     * Reads a key file from the assets, skipping the "-----" header and footer lines.
     * Returns an empty string if the asset cannot be read.
     */
    public static String getKeyFromAssets(Context context, String assetName){
        InputStreamReader insReader = null;
        BufferedReader bufReader = null;
        try{
            insReader = new InputStreamReader(context.getResources().getAssets().open(assetName));
            bufReader = new BufferedReader(insReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while((line = bufReader.readLine()) != null){
                // Any line that starts with '-' is skipped, not only the "-----" lines, so a key
                // body split over several lines comes back as one unbroken string.
                if(line.isEmpty() || line.charAt(0) == '-'){
                    continue;
                }
                sb.append(line);
            }
            String key = sb.toString();
            sb.delete(0,sb.length());
            return key;
        }catch(Exception e){
            return "";
        }finally{
            // Closing the BufferedReader also closes the InputStreamReader it wraps, and each
            // close swallows IOException so the returned value is not replaced.
            if(bufReader != null){
                try{bufReader.close();}catch(IOException e){}
            }
            if(insReader != null){
                try{insReader.close();}catch(IOException e){}
            }
        }
    }
}
