/*
 * One page of the discover list: a list of articles plus the current page number and the total
 * page count. Each article is only a title and a URL.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the discover list.
 */
public class FindListEntry implements Serializable {
    /**
     * Null if the page held no list; the setter keeps the caller's list reference.
     */
    private List<Article_list> article_list;
    /**
     * Comparing page with total_page tells whether more pages remain; for example page 2 of
     * total_page 3 leaves one more page, while page 3 of 3 leaves none.
     */
    private int page;
    /**
     * Defaults to 0 when it is never set, which makes any page compare as past the end.
     */
    private int total_page;

    public List<Article_list> getArticle_list() {
        return article_list;
    }

    public void setArticle_list(List<Article_list> article_list) {
        this.article_list = article_list;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * One article, opened in a web view.
     */
    public static class Article_list implements Serializable {
        /**
         * Both strings are null until set, and the URL is stored without a check.
         */
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
