/*
 * Keeps one process-wide list of up-votes in which each article and comment pair appears once.
 * addItem and removeItem both find entries through getItemPosition, which matches on article id
 * and comment id together. An item with an empty id never matches, so addItem appends it on every
 * call and removeItem never deletes it. getListData hands out the live list, and setListData may
 * swap in another list or null; after a null, addItem creates a new empty list.
 */
package com.fx678.finance.forex.m131.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

// Singleton -- enum
public enum CommentUpVoteCashe {

    instance; // 实列的命名

    private List<CommentUpVote> listData;

    private CommentUpVoteCashe() { // 私有构造函数
        listData = new ArrayList<>();
    }

    public synchronized static CommentUpVoteCashe getInstance(){ // synchronized
        return instance; // 返回实列
    }

    public List<CommentUpVote> getListData() {
        return listData;
    }

    public void setListData(List<CommentUpVote> listData) {
        this.listData = listData;
    }

    public void addItem(CommentUpVote item){
        if(item == null) return;
        // get item position
        int position = getItemPosition(item.getArticleId(), item.getCommentId());
        if(position == -1){
            // 不在,则添加到数组中
            if(listData == null) {
                listData = new ArrayList<>();
            }
            listData.add(item);
        }
    }

    public void removeItem(CommentUpVote item){
        if(item == null) return;
        if(hasData()){
            int position = getItemPosition(item.getArticleId(), item.getCommentId());
            if(position >= 0 && position < listData.size()){ // 存在, 则直接删除
                listData.remove(position);
            }
        }
    }

    /**
     * Scans the whole list without stopping and returns the last matching index. It returns -1
     * when either id is empty or the list is null or empty.
     */
    private int getItemPosition(String articleId, String commentId){
        if(TextUtils.isEmpty(articleId)) return -1;
        if(TextUtils.isEmpty(commentId)) return -1;
        if(!hasData()) return -1;

        int position = -1;
        for(int i = 0; i < listData.size(); i++){
            if(articleId.equals(listData.get(i).getArticleId())
                    && commentId.equals(listData.get(i).getCommentId())){
                position = i;
            }
        }
        return position;
    }

    private boolean hasData(){
        if(listData == null) return false;
        if(listData.size() == 0) return false;
        return true;
    }
}
