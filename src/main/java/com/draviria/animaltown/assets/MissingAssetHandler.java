/*
 * Reacts to assets the game requested but could not find by queueing a background download of the
 * file, usually rewritten to the parent zip that holds it. onMissingAsset filters by name and by
 * resolver status, marks the file DOWNLOADING, records it in the inherited pending-download set
 * and hands a DownloadRequest to the inherited executor. DownloadRequest rewrites the name through
 * changeFileNameForDownload and calls KiwiGame.downloadGameAssets. beforeRemoveFile logs a
 * "downloaded" BI event for files that were pending, and isBeingDownloaded maps "_last." names
 * back to their zip before the base check.
 */
package com.draviria.animaltown.assets;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.user.User;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.AssetStorage;
import com.draviria.core.assets.BaseMissingAssetHandler;
import com.draviria.core.assets.GameAssetManager;
import com.draviria.events.EventManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MissingAssetHandler extends BaseMissingAssetHandler {

    /**
     * BI event name shared by the "requested" and "downloaded" events.
     */
    private static final String CDN_ASSET_EVENT = "cdn_assets";

    @Override
    public void onMissingAsset(String fileName) {
        String fileDownloadURL = fileNameDownloadUrlMap.get(fileName);
        // A name with a mapped URL is always accepted; otherwise names containing "anim_" or
        // ".mp3" are rejected here.
        boolean shouldDownload = fileDownloadURL != null || (!fileName.contains("anim_") && !fileName.contains(".mp3"));

        // Re-admits animation text files under boundhelpers/ that the rule above rejected, e.g.
        // "boundhelpers/x/anim_walk.txt" with no mapped URL.
        if (!shouldDownload && fileName.contains("anim_") && fileName.contains("boundhelpers/") && fileName.endsWith(".txt")) {
            shouldDownload = true;
        }
        if (shouldDownload) {

            // Status is looked up by the relative asset path, while the pending set and the status
            // update below use fileName as given.
            GameAssetManager.FileStatus fileStatus = GameAssetManager.GameFileHandleResolver.getFileStatus(AssetStorage.getRelativeAssetPath(fileName));

            // The pending-set check keeps repeated misses from queueing the same file twice, and
            // files marked NOT_ON_CDN are never requested.
            if (downloadSDOnHDBuild(fileName) && !pendingDownloadCache.contains(fileName) &&
                    (fileStatus == null || fileStatus != GameAssetManager.FileStatus.NOT_ON_CDN)) {

                // Status is set before the task is queued, so the resolver already reports
                // DOWNLOADING while the request waits on the executor.
                GameAssetManager.GameFileHandleResolver.updateFileInfoMap(fileName, GameAssetManager.FileStatus.DOWNLOADING);
                pendingDownloadCache.add(fileName);
                logMissingAssetEvent(fileName);
                threadexecutor.execute(new DownloadRequest(fileName, fileDownloadURL));
            }
        } else {
            if (Config.DEBUG) {
                EventLogger.DOWNLOADS.debug("MissingAssetHandler called , shouldDownload=false for asset:- " + fileName);
            }
        }
    }

    /**
     * False only when the build is high resolution, the key is not a high-res path and the
     * high-res file is reported present on the CDN.
     */
    private boolean downloadSDOnHDBuild(String key) {
        return !AssetConfig.isHighResolution || AssetConfig.isHighResPath(key) || !AssetConfig.isHighresFilePresentOnCDN(key);
    }

    @Override
    public boolean isBeingDownloaded(String fileName) {
        // Same "_last." rewrite as changeFileNameForDownload, e.g. "foo_last.png" becomes
        // "foo.zip", but applied even while visiting a neighbor.
        if (fileName.contains("_last.") && !fileName.startsWith("relative_")) {
            fileName = fileName.split("_last\\.")[0].replace("_last.", "") + ".zip";
        }
        return super.isBeingDownloaded(fileName);
    }

    private void logMissingAssetEvent(String fileName) {
        try {
            EventLogger.DOWNLOADS.debug("Pushed the missssing asssset " + fileName + " for CDN priority download");
            Map<String, String> params = new HashMap<>();
            params.put("action", "requested");
            params.put("filename", fileName);
            EventManager.logBIEvent(CDN_ASSET_EVENT, User.getLevel(DbResource.Resource.XP), params);
        } catch (Exception e) {
            EventLogger.DOWNLOADS.error("error while logging BI event for missing asset event " + fileName, e);
        }
    }

    @Override
    protected void beforeRemoveFile(String fileName) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("action", "downloaded");
            if (pendingDownloadCache.contains(fileName)) {
                EventLogger.DOWNLOADS.debug("Downloaded the missssing asssset " + fileName);
                params.put("filename", fileName);
                EventManager.logBIEvent(CDN_ASSET_EVENT, User.getLevel(DbResource.Resource.XP), params);
            }
            // A ".cim" file also completes its ".png" sibling, e.g. "a/b.cim" checks "a/b.png";
            // the params map is reused, so this event overwrites the filename entry.
            if (fileName.endsWith(".cim")) {
                String pngFileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".png";
                if (pendingDownloadCache.contains(pngFileName)) {
                    EventLogger.DOWNLOADS.debug("Downloaded the missssing asssset " + pngFileName);
                    params.put("filename", pngFileName);
                    EventManager.logBIEvent(CDN_ASSET_EVENT, User.getLevel(DbResource.Resource.XP), params);
                }
            }

        } catch (Exception e) {
            EventLogger.DOWNLOADS.error("error while logging BI event post download of  missing asset for " + fileName, e);
        }
    }

    //Always request the parent zip files for missing asset
    private static String changeFileNameForDownload(String fileName) {
        // Rules run in order and each sees the previous result; the "_last." and "_first.png"
        // rewrites are skipped while visiting a neighbor.
        if (!KiwiGame.isVisitingNeighbor) {
            if (fileName.contains("_last.") && !fileName.startsWith("relative_")) {
                fileName = fileName.split("_last\\.")[0].replace("_last.", "") + ".zip";
            }
            if (fileName.endsWith("_first.png") && !fileName.startsWith("relative")) {
                fileName = fileName.split("_first")[0].replace("_first", "") + ".zip";
            }
        }
        // "helpers/cow/pack.txt" becomes "helpers/cow.zip" and so no longer matches the ".txt"
        // rules below.
        if (fileName.contains("/pack.txt")) {
            fileName = fileName.replace("/pack.txt", ".zip");
        }

        if (fileName.contains(".txt")) {
            // "helpers/cow/anim.txt" keeps its first two segments and becomes "helpers/cow.zip".
            if (fileName.startsWith("helpers/") && fileName.split("/").length >= 2) {
                String[] splitString = fileName.split("/");
                fileName = splitString[0] + "/" + splitString[1] + ".zip";
            }
            if (fileName.startsWith("boundhelpers/") && fileName.split("/").length >= 2) {
                // "boundhelpers/x/anim_walk.txt" becomes "boundhelpers/x/walk.zip".
                fileName = fileName.replace("/anim_", "/").replace(".txt", ".zip");
            }
        }
        return fileName;
    }

    private static class DownloadRequest implements Runnable {
        private String fileName;
        private String downloadURL;

        public DownloadRequest(String sourceName, String downloadURL) {
            // The name is rewritten at construction, on the thread calling onMissingAsset, while
            // the URL stays the one mapped to the original name.
            fileName = changeFileNameForDownload(sourceName);
            this.downloadURL = downloadURL;
        }

        @Override
        public void run() {
            // For a name with no slash, getParent returns null and basePath is passed as null.
            File file = new File(fileName);
            String basePath = file.getParent();
            String zipName = file.getName();
            String zipUrl = downloadURL;
            // Falls back to the rewritten file name when no URL was mapped for the original name.
            if (zipUrl == null) {
                zipUrl = fileName;
            }
            try {
                if (Config.DEBUG) {
                    EventLogger.DOWNLOADS.debug("Immediate download request for " + zipUrl);
                }
                KiwiGame.downloadGameAssets(basePath, zipName, zipUrl, 1, 0, true);
            } catch (Exception e) {
                e.printStackTrace();
                if (Config.DEBUG) {
                    EventLogger.DOWNLOADS.error("Could not start immediate download for " + fileName, e);
                }
            }
        }
    }

    @Override
    public String getDownloadServerUrlPrefix() {
        return ServerConfig.ASSET_SERVER_URL;
    }
}
