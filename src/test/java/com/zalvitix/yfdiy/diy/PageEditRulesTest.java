/*
 * Checks two model rules outside the UI. A page parsed from JSON orders its content layers by
 * index across layer kinds and writes its XML in that order. FrameUtil either borders a photo with
 * an NLF frame's nine slices or cuts it with a PNG mask. The NLF case writes its file by hand, a
 * fixed header followed by the encoded art, and decodes it with NlfDecoder.
 */
package com.zalvitix.yfdiy.diy;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zalvitix.yfdiy.frame.FrameUtil;
import com.zalvitix.yfdiy.frame.NLFData;
import com.zalvitix.yfdiy.frame.NlfDecoder;
import com.zalvitix.yfdiy.model.JSONProjectParser;
import com.zalvitix.yfdiy.model.node.Node;
import com.zalvitix.yfdiy.model.node.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertEquals;

/** The rules page editing rests on: how layers stack, how a frame is put round a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageEditRulesTest {

    /** A layout page's layers stack by their index, whatever their kind, and are saved bottom to top. */
    @Test
    public void layersStackByIndexAndSaveInThatOrder() {
        // Photo template taking a name and an index. The two photos are listed top first (index 3)
        // and bottom second (index 1), so list order differs from index order.
        String photo = "{location:{wscale:0.5},photo:{image:{property:{url:'prj://%s.jpg'}}},index:%d}";
        Page page = new JSONProjectParser().parsePage("{id:'p9',location:{wscale:1,hwscale:0.75},background:{background_layer:{image:{property:{}}}},"
                + "contents:{photo_layer:[" + String.format(photo, "top", 3) + "," + String.format(photo, "bottom", 1) + "],"
                + "decorate_layer:{index:2,location:{wscale:0.2},image:{property:{url:'com://globalres\\\\decorate\\\\d1.png'}}}}}");
        StringBuilder order = new StringBuilder();
        // Records each child's name and index in the order the contents hold them.
        for (Node n : page.getContents().getChildNodeList()) order.append(n.getNodeName()).append(n.getLayerIndex()).append(' ');
        assertEquals("photo_layer1 decorate_layer2 photo_layer3 ", order.toString());
        String xml = page.getContents().saveXML();
        // The saved XML holds the bottom photo, the decoration and the top photo in index order 1,
        // 2, 3.
        assertEquals(true, xml.indexOf("bottom") < xml.indexOf("d1.png") && xml.indexOf("d1.png") < xml.indexOf("top"));
    }

    /** An NLF frame's nine slices border the photo; a PNG frame's mask cuts the photo where it is opaque black. */
    @Test
    public void nlfFrameBordersPhotoAndMaskCutsIt() throws Exception {
        Bitmap art = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.RED);
        // a 10 px border round a clear middle, in 10 px corner slices and 40 px side slices
        for (int x = 10; x < 50; x++) for (int y = 10; y < 50; y++) art.setPixel(x, y, 0);
        // The buffer is 117 bytes because the header is written from offset 36: one byte, then
        // twenty little-endian ints of 4 bytes each, so 36 + 1 + 80 fills it exactly.
        ByteBuffer head = ByteBuffer.allocate(117).order(ByteOrder.LITTLE_ENDIAN);
        head.position(36);
        head.put((byte) 1);
        for (int v : new int[]{10, 10, 10, 10, 10, 10, 40, 10, 10, 10, 10, 40, 10, 40, 10, 10, 40, 10, 10, 10}) head.putInt(v);
        File file = File.createTempFile("frame", ".nlf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(head.array());
            // The art's encoded bytes follow the header in the same file.
            out.write(NlfDecoder.Bitmap2Bytes(art));
        }
        NLFData nlf = new NLFData();
        NlfDecoder.decode(file, nlf);
        Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);

        // The 100×80 blue photo is framed at its own size. Points near the top-left corner, the
        // bottom edge and the right edge are red art, while the centre stays blue.
        Bitmap framed = FrameUtil.nineFrame(0, 0, 0, 0, photo, nlf, 2, 100, 80);
        assertEquals(Color.RED, framed.getPixel(2, 2));
        assertEquals(Color.RED, framed.getPixel(50, 75));
        assertEquals(Color.RED, framed.getPixel(97, 40));
        assertEquals(Color.BLUE, framed.getPixel(50, 40));

        Bitmap mask = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.WHITE);
        for (int x = 0; x < 25; x++) for (int y = 0; y < 40; y++) mask.setPixel(x, y, Color.BLACK);
        // The 50×40 mask is half the photo's size. The expected pixels show its black left half
        // clearing the photo at x 20, while its white half keeps x 80 blue.
        Bitmap cut = FrameUtil.maskFrame(0, 0, 0, 0, photo, mask, Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888), 1);
        assertEquals(0, cut.getPixel(20, 40));
        assertEquals(Color.BLUE, cut.getPixel(80, 40));
    }
}
