/*
 * Keeps albums in insertion order in a list and indexes the same Album objects by name in a map.
 * addAlbum writes to both, so every album in the list can be found by getAlbum.
 */
package com.cymezo.gallery.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class AlbumList {
    private final ArrayList<Album> albums = new ArrayList();
    private final LinkedHashMap<String, Album> albumsByName = new LinkedHashMap();

    private final void addAlbum(Album album) {
        this.albumsByName.put(album.getName(), album);
        this.albums.add(album);
    }

    public final Album getAlbum(String name) {
        return this.albumsByName.get(name);
    }

    public final ArrayList<Album> getAlbums() {
        return this.albums;
    }

    /**
     * The first call for a given name wins. Later calls with that name leave the folder path and
     * cover unchanged.
     */
    public final void ensureAlbum(String name, String folderPath, String coverImagePath, Uri coverImageUri) {
        if (this.albumsByName.get(name) == null) {
            this.addAlbum(new Album(name, folderPath, coverImagePath, coverImageUri));
        }
    }

    public final boolean isEmpty() {
        return this.albums.isEmpty();
    }
}
