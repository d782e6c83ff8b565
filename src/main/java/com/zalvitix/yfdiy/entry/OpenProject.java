/*
 * Serializable set of four string parameters used to open a project file: token, client type,
 * print type and project UID. Each has a plain accessor pair. toString prints all four.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class OpenProject  implements Serializable{
    /**
     * A plain string with no format checks, like the other three fields.
     */
    private String token;
    /**
     * 客户端类型
     */
    private String client;
    /**
     * 印刷商品类型
     */
    private String print_type;
    /**
     * 工程文件UID
     */
    private String prj_uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getPrint_type() {
        return print_type;
    }

    public void setPrint_type(String print_type) {
        this.print_type = print_type;
    }

    public String getPrj_uid() {
        return prj_uid;
    }

    public void setPrj_uid(String prj_uid) {
        this.prj_uid = prj_uid;
    }

    /**
     * Prints all four fields verbatim, the token included, each wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "OpenProject{" +
                "token='" + token + '\'' +
                ", client='" + client + '\'' +
                ", print_type='" + print_type + '\'' +
                ", prj_uid='" + prj_uid + '\'' +
                '}';
    }
}
