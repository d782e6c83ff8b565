/*
 * Feeds AlbumHelper a fixed media store. Media is registered as the content provider for the
 * "media" authority, so the helper's image and thumbnail queries reach its query method. The
 * helper from getHelper is initialised with the application and asked for its bucket list. The
 * test then checks the grouping, the order, and the fields copied into each ImageItem.
 */
package com.zalvitix.yfdiy.album;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device's photos are grouped into their folders, newest folder first, with their sizes. */
@RunWith(RobolectricTestRunner.class)
public class AlbumHelperTest {
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Values are placed by position under whatever columns the query names, so these rows
            // line up only while AlbumHelper asks for its columns in this order.
            MatrixCursor c = new MatrixCursor(projection);
            // Thumbnail queries get one row linking image id 2 to its thumbnail; all other queries
            // get three images, two in bucket b1 (Camera) and one in b2 (WeiXin).
            if (uri.getPath().contains("thumbnails")) {
                c.addRow(new Object[]{"2", "/thumbs/2.jpg"});
            } else {
                c.addRow(new Object[]{"2", "b1", "Camera", "/dcim/2.jpg", "2.jpg", 4000, 3000, 900L, 200L});
                c.addRow(new Object[]{"3", "b2", "WeiXin", "/wx/3.jpg", "3.jpg", 800, 600, 90L, 150L});
                c.addRow(new Object[]{"1", "b1", "Camera", "/dcim/1.jpg", "1.jpg", 100, 80, 10L, 100L});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void groupsPhotosByFolder() {
        // "media" is the authority of MediaStore URIs, so the helper's queries resolve to this
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(RuntimeEnvironment.getApplication());
        List<ImageBucket> buckets = helper.getImagesBucketList(true);
        // Camera comes first because its newest image has 200 in the last column, against 150 for
        // WeiXin; within Camera, image 2 (200) comes before image 1 (100).
        assertEquals(2, buckets.size());
        assertEquals("Camera", buckets.get(0).bucketName);
        assertEquals(2, buckets.get(0).imageList.size());
        ImageItem first = buckets.get(0).imageList.get(0);
        assertEquals("/dcim/2.jpg", first.getImagePath());
        // Only image 2 has a thumbnail row, and the match is made by its id.
        assertEquals("/thumbs/2.jpg", first.getThumbnailPath());
        assertEquals(4000, first.getWidth());
        assertEquals(200L, first.getDate_modified());
        assertEquals("WeiXin", buckets.get(1).bucketName);
    }
}
