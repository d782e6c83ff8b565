/*
 * Serializable pair of a photo's resource address and its position index, with a toString for
 * logging.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
* 我拍照片列表实体类
**/
public class NearPhoto implements Serializable{
    /**
     * 资源地址
     */
    private String evo_Url;
    /**
     * 索引
     */
    private int evo_Index;

    public String getEvo_Url() {
        return evo_Url;
    }

    public void setEvo_Url(String evo_Url) {
        this.evo_Url = evo_Url;
    }

    /**
     * Returns 0 when never set, which is the same value as a real first position.
     */
    public int getEvo_Index() {
        return evo_Index;
    }

    public void setEvo_Index(int evo_Index) {
        this.evo_Index = evo_Index;
    }

    @Override
    public String toString() {
        return "NearPhoto{" +
                "evo_Url='" + evo_Url + '\'' +
                ", evo_Index=" + evo_Index +
                '}';
    }
}
