package kr.ai.app;

import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FilePathUtils {

	public static boolean isExternalStorageDocument(final Uri uri) {
		return PrefsStore.xorDecode("").equals(uri.getAuthority());
	}

	public static String getDataColumnValue (final Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { AuthInfo.decodeXorGa("") }, null, null, null);
		int outIdx = cursor.getColumnIndexOrThrow(PrefsStore.xorDecode(""));
		cursor.moveToFirst();
		return cursor.getString(outIdx);
	}

	public static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {

		Cursor cursor = null;
		String column = AuthInfo.decodeXorGa("");
		String[] projection = { PrefsStore.xorDecode("") };

		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(index);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static String getPath(Context context, Uri uri) {
		String path = getRealPath(context, uri);
		return path;
	}

	public static String decode (Object in) {
		String string = (String) in;
		int strLen = string.length();
		char[] cString = new char[strLen];
		int i = strLen - 1;
		while (i >= 0)	{
			cString[i] = (char) (string.charAt(i--) ^ 0x4A);
			if (i >= 0) {
				cString[i] = (char) (string.charAt(i--) ^ 0x78);
			} else {
				break;
			}
		}
		return new String(cString);
	}

	public static boolean isGooglePhotosUri (final Uri uri) {
		return AuthInfo.decodeXorGa("").equals(uri.getAuthority());
	}

	public static boolean isDownloadsDocument(final Uri uri) {
		return AuthInfo.decodeXorGa("").equals(uri.getAuthority());
	}

	public static String getRealPath (final Context context, final Uri uri) {
		String arg = uri.getScheme();
		if (DocumentsContract.isDocumentUri (context, uri)) {
			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split (PrefsStore.xorDecode(""));
				final String type = split[0];
				arg = AuthInfo.decodeXorGa("");
				if (arg.equalsIgnoreCase(type)) {
					return Environment.getExternalStorageDirectory() + PrefsStore.xorDecode("") + split[1];
				}
			} else if (isDownloadsDocument(uri)) {
				final String id = DocumentsContract.getDocumentId(uri);
				final Uri contentUri = ContentUris.withAppendedId(Uri.parse(AuthInfo.decodeXorGa("")), Long.valueOf(id));
				return getDataColumn(context, contentUri, null, null);
			} else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(PrefsStore.xorDecode(""));
				final String type = split[0];
				Uri contentUri = null;
				arg = AuthInfo.decodeXorGa("");
				if (arg.equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else {
					arg = PrefsStore.xorDecode("");
					if (arg.equals(type)) {
						contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					} else {
						arg = AuthInfo.decodeXorGa("");
						if (arg.equals(type)) {
							contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
						}
					}
				}
				final String selection = PrefsStore.xorDecode("");
				final String[] selectionArgs = new String[] { split[1] };
				return getDataColumn(context, contentUri, selection, selectionArgs);
			}
		} else if (AuthInfo.decodeXorGa("").equalsIgnoreCase(arg)) {
			if (isGooglePhotosUri(uri)) {
				return uri.getLastPathSegment();
			}
			return getDataColumn(context, uri, null, null);
		} else if (PrefsStore.xorDecode("").equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	public static boolean isMediaDocument(final Uri uri) {
		return PrefsStore.xorDecode("").equals(uri.getAuthority());
	}

	public static String getPathViaCursorLoader(Context context, Uri uri) {
		String result = null;
		String filePathColumn = PrefsStore.xorDecode("");
		String authority = AuthInfo.decodeXorGa("");

		String[] filePathColumns = new String[] { filePathColumn };
		CursorLoader cursorLoader = new CursorLoader(context, uri, filePathColumns, null, null, null);
		Cursor cursor = cursorLoader.loadInBackground();

		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(authority);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		}
		return result;
	}
}
