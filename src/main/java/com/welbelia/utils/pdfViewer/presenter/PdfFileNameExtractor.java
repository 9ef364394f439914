package com.welbelia.utils.pdfViewer.presenter;

import android.util.Log;

public class PdfFileNameExtractor {

    /**
     * Extracts the filename from a PDF URL.
     * @param url The PDF URL.
     * @return The extracted filename, or null if no filename is found.
     */
    public static String getFileNameFromUrl(String url) {
        // Null or empty input is logged and yields null rather than throwing.
        if (url == null || url.isEmpty()) {
            Log.e("PdfFileNameExtractor", "URL is null or empty");
            return null;
        }
        // Any runtime failure also yields null; e.g. a URL of just "#" splits to an empty array,
        // so the [0] index throws.
        try {
            // Remove query parameters and fragments (e.g., ?v=1, #page)
            String sanitizedUrl = url.split("[?#]")[0];
            // Get the path segment after the last '/'
            String fileName = sanitizedUrl.substring(sanitizedUrl.lastIndexOf('/') + 1);
            // A URL ending in '/' leaves nothing after the last slash.
            if (fileName.isEmpty()) {
                Log.e("PdfFileNameExtractor", "No filename found in URL");
                return null;
            }
            // Ensure it ends with .pdf
            if (!fileName.toLowerCase().endsWith(".pdf")) {
                fileName += ".pdf";
            }
            return fileName;
        } catch (Exception e) {
            Log.e("PdfFileNameExtractor", "Error extracting filename from URL: " + e.getMessage());
            return null;
        }
    }

    public static void main(String[] args) {
        String url1 = "https://example.com/documents/report.pdf";
        String url2 = "https://example.com/files/data.pdf?version=2";
        String url3 = "https://example.com/download?id=12345";

        System.out.println("Filename 1: " + getFileNameFromUrl(url1));
        System.out.println("Filename 2: " + getFileNameFromUrl(url2));
        System.out.println("Filename 3: " + getFileNameFromUrl(url3));
    }
}
