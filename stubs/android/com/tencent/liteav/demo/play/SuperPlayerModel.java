// Plain stand-in for the Tencent LiteAV player's SuperPlayerModel (com.tencent.liteav.demo.play): what to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String videoURL;
}
