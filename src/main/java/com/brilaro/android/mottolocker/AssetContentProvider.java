/*
 * Lets other apps read files bundled in the app's asset folder through content URIs. onCreate
 * caches the AssetManager, and openAssetFile maps the URI path onto an asset name and returns a
 * descriptor for it. Query, insert, update, delete and getType do no work and return null or 0.
 */
package com.brilaro.android.mottolocker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * To share the file in asset folder.
 */
public class AssetContentProvider extends ContentProvider {

	/**
	 * Set in onCreate; openAssetFile relies on it being non-null.
	 */
	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) {
		AssetFileDescriptor fd = null;
		// Drops the leading slash, so a URI path of /sub/a.png opens the asset sub/a.png.
		String fileName = uri.getPath().substring(1);
		try {
			fd = assetManager.openFd(fileName);
		} catch (IOException e) {
			Log.d("sample-app.example", "openAssetFile: " + fileName + "failed!");
		}
		// Still null when openFd threw, for example for a missing asset.
		return fd;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
