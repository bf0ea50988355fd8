package com.draviria.core.assets;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

/**
 * Where the game's asset files come from: a file downloaded to the device's asset storage wins over the one shipped
 * inside the app, and the download state of each file is kept by name.
 */
public class GameAssetManager {

	/** Download state of a file. */
	public enum FileStatus {
		DOWNLOADING, NOT_ON_CDN
	}

	/** Resolves asset names to files and records their download state. */
	public static class GameFileHandleResolver implements FileHandleResolver {

		private static final Map<String, FileStatus> fileInfoMap = new HashMap<String, FileStatus>();

		public static FileStatus getFileStatus(String fileName) {
			return fileInfoMap.get(fileName);
		}

		public static void updateFileInfoMap(String fileName, FileStatus status) {
			fileInfoMap.put(fileName, status);
		}

		@Override
		public FileHandle resolve(String fileName) {
			FileHandle downloaded = Gdx.files.absolute(AssetConfig.assetStorage.getAbsoluteAssetPath(fileName));
			return downloaded.exists() ? downloaded : Gdx.files.internal(fileName);
		}
	}
}
