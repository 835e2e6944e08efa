/*
 * Reads image rows from the external media store and groups them into albums. queryMediaCursor
 * returns a cursor sorted by newest modification first. readPhotos walks that cursor, keeps the
 * rows that pass isValidImage, builds a Photo with an images content URI for each, and closes the
 * cursor. assembleAlbum then files every Photo into one catch-all album and into an album named
 * after its parent folder.
 */
package com.cymezo.gallery.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cymezo.gallery.model.Album;
import com.cymezo.gallery.model.AlbumList;
import com.cymezo.gallery.model.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class MediaQuery {
   public static final Cursor queryMediaCursor(Context context) {
      Uri contentUri = MediaStore.Files.getContentUri("external");
      String mediaType = String.valueOf(1);

      // Rows of size 0 are filtered out by the provider itself. Because sorting also happens
      // there, any later step that takes the first photo gets the most recently modified one.
      return context.getContentResolver().query(contentUri, new String[]{"_id", "_data", "_display_name", "date_modified", "mime_type", "width", "height", "_size", "duration"}, "(media_type = ? OR media_type = ?) AND _size > 0", new String[]{mediaType}, "date_modified DESC");
   }

   /**
    * Albums are keyed by folder name alone. Two folders with the same name under different paths
    * therefore share one album, which keeps the folder path and cover of the first photo seen.
    */
   public static final AlbumList assembleAlbum(List<Photo> photos) {
      AlbumList albumList = new AlbumList();

      for (Photo photo : photos) {
         // The catch-all album is created on the first photo, so that photo becomes its cover. An
         // empty input returns an empty AlbumList.
         if (albumList.isEmpty()) {
            albumList.ensureAlbum("所有图片", "", photo.getPath(), photo.getUri());
         }

         Album album = albumList.getAlbum("所有图片");
         if (album != null) {
            album.addPhoto(photo);
         }

         File parentFile = (new File(photo.getPath())).getParentFile();
         if (parentFile != null) {
            String name = parentFile.getName();
            String absolutePath = parentFile.getAbsolutePath();
            albumList.ensureAlbum(name, absolutePath, photo.getPath(), photo.getUri());
            name = parentFile.getName();
            album = albumList.getAlbum(name);
            if (album != null) {
               album.addPhoto(photo);
            }
         }
      }

      return albumList;
   }

   /**
    * When bit 1 of mask is set, firstOnly was not given and defaults to false. The marker argument
    * is ignored.
    */
   public static List readPhotos$default(Cursor cursor, boolean firstOnly, int mask, Object marker) {
      if ((mask & 1) != 0) {
         firstOnly = false;
      }

      return readPhotos(cursor, firstOnly);
   }

   /**
    * The cursor is closed on every path except a null cursor, so callers must not use it
    * afterwards. With firstOnly true, the loop stops at the first row that passes validation and
    * returns a list of at most one photo.
    */
   public static final List<Photo> readPhotos(Cursor cursor, boolean firstOnly) {
      List<Photo> photos = new ArrayList<>();
      if (cursor == null) {
         return photos;
      } else {
         boolean hasFirst = cursor.moveToFirst();
         if (!hasFirst) {
            cursor.close();
            return photos;
         } else {
            // Column indices are looked up once, before the loop. A column that is not in the
            // cursor gives -1.
            int idIndex = cursor.getColumnIndex("_id");
            int dataIndex = cursor.getColumnIndex("_data");
            int nameIndex = cursor.getColumnIndex("_display_name");
            int mimeTypeIndex = cursor.getColumnIndex("mime_type");

            do {
               String id = cursor.getString(idIndex);
               String path = cursor.getString(dataIndex);
               String displayName = cursor.getString(nameIndex);
               String mimeType = cursor.getString(mimeTypeIndex);
               // A null or blank path leaves file null, and isValidImage rejects a null file.
               boolean noPath = path == null || StringsKt.isBlank(path);
               File file = noPath ? null : new File(path);
               if (isValidImage(path, displayName, mimeType, file)) {
                  // The URI is built from the images collection with the row id appended, whatever
                  // collection the row came from.
                  Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                  photos.add(new Photo(uri, path));
                  if (firstOnly) {
                     cursor.close();
                     return photos;
                  }
               }
            } while(cursor.moveToNext());

            cursor.close();
            return photos;
         }
      }
   }

   /**
    * Checks run in this order: display name present, MIME type not containing "video", path
    * present, name not ending in ".gif", file exists and is a regular file. The "video" match is
    * case-sensitive but the ".gif" match is not, so "cat.GIF" is rejected.
    */
   public static final boolean isValidImage(String path, String displayName, String mimeType, File file) {
      if (displayName == null) {
         return false;
      } else if (mimeType != null && StringsKt.contains(mimeType, "video", false)) {
         return false;
      } else if (path == null) {
         return false;
      } else if (StringsKt.endsWith(displayName, ".gif", true)) {
         return false;
      } else {
         return file != null && file.exists() && file.isFile();
      }
   }
}
