/*
 * Collects the result of checking a project: an error flag and a list of per-item messages. Each
 * message counts blank and low-precision photos. Callers add messages one by one and set the flag
 * separately, since adding a message does not change the flag. Each message renders itself as one
 * printable line through toString.
 */
package com.zalvitix.yfdiy.entry;

import java.util.ArrayList;
import java.util.List;

public class ProjectChecker {
    /**
     * Independent of the list. It stays false after addErrorMessage unless setError(true) is
     * called.
     */
    private boolean isError;
    /**
     * Starts empty so that addErrorMessage works immediately. Replacing it with null makes later
     * adds throw.
     */
    private List<ErrorMessage> errorMessageList = new ArrayList<>();

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<ErrorMessage> getErrorMessageList() {
        return errorMessageList;
    }

    public void setErrorMessageList(List<ErrorMessage> errorMessageList) {
        this.errorMessageList = errorMessageList;
    }

    public void addErrorMessage(ErrorMessage errorMessage) {
        this.errorMessageList.add(errorMessage);
    }

    /**
     * Static, so it can be created without a ProjectChecker.
     */
    public static class ErrorMessage {
        private String caption;
        private int blankNum;
        private int lowPrecisionNum;

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public int getBlankNum() {
            return blankNum;
        }

        public void setBlankNum(int blankNum) {
            this.blankNum = blankNum;
        }

        public int getLowPrecisionNum() {
            return lowPrecisionNum;
        }

        public void setLowPrecisionNum(int lowPrecisionNum) {
            this.lowPrecisionNum = lowPrecisionNum;
        }

        @Override
        public String toString() {
            // Writes the caption and a dash, then adds each count only when it is above zero, and
            // ends with a space and a newline. For example, caption P1 with blankNum 2 and
            // lowPrecisionNum 0 gives "P1——   未填充照片：2 \n".
            return new StringBuilder().append(caption)
                    .append("——").append(blankNum > 0 ? "   未填充照片：" + blankNum : "")
                    .append("").append(lowPrecisionNum > 0 ? "   低精度照片数：" + lowPrecisionNum : "")
                    .append(" \n")
                    .toString();

        }
    }
}
