// Stands in for the cptr library's OnLoadMoreListener (com.chanven.lib.cptr): the list reached its end.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
