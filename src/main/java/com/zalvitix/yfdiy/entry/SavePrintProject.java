/*
 * Write-only request body: a token, a projectUid and a list of Print entries. Each Print names a
 * file, a child goods number, a copy count, a cut position and an autoColor int.
 */
package com.zalvitix.yfdiy.entry;

import java.util.List;

public class SavePrintProject {
    private String token;
    private String projectUid;
    private List<Print> printList;

    public void setToken(String token) {
        this.token = token;
    }

    public void setProjectUid(String projectUid) {
        this.projectUid = projectUid;
    }

    public void setPrintList(List<Print> printList) {
        this.printList = printList;
    }

    /**
     * Not static, so each Print holds a reference to a SavePrintProject and must be created as
     * project.new Print(). It is also not Serializable.
     */
    public class Print {
        private String filename;
        private String childGoodsSn;
        private int count;
        private String cutPosition;
        private int autoColor;

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setChildGoodsSn(String childGoodsSn) {
            this.childGoodsSn = childGoodsSn;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCutPosition(String cutPosition) {
            this.cutPosition = cutPosition;
        }

        public void setAutoColor(int autoColor) {
            this.autoColor = autoColor;
        }
    }
}
