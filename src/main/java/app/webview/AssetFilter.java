/*
 * Decides for each request URL whether to serve a local image in its place or to block it, by
 * substring match against two asset lists. Each list is read on its first check and kept for the
 * life of the process. Both checks lock the class, so concurrent callers never read a list twice.
 */
package app.webview;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells which requests of a page are ad images to swap for a local image and which are ad
 * addresses to block, from two lists in the app's assets, an entry a line.
 */
public class AssetFilter {
    public static final String replacementAsset = "blank.png";

    private static List<String> replacedImages;
    private static List<String> blockedAddresses;

    public static synchronized boolean shouldReplace(Context context, String url) {
        if (replacedImages == null) {
            replacedImages = readList(context, "adimages.txt");
        }
        return containsEntry(replacedImages, url);
    }

    public static synchronized boolean shouldBlock(Context context, String url) {
        if (blockedAddresses == null) {
            blockedAddresses = readList(context, "adhosts.txt");
        }
        return containsEntry(blockedAddresses, url);
    }

    private static boolean containsEntry(List<String> entries, String url) {
        for (String entry : entries) {
            // Case-sensitive substring test that can match anywhere in the URL: host, path or
            // query. The first matching entry ends the scan, and an empty list matches nothing.
            if (url.contains(entry)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> readList(Context context, String asset) {
        List<String> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // A blank line is dropped, because as an entry it would be a substring of every
                // URL.
                if (!line.isEmpty()) {
                    entries.add(line);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only logged. Whatever was read, possibly nothing,
            // is still cached, so that list is never read again.
            e.printStackTrace();
        }
        return entries;
    }
}
