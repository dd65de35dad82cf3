/*
 * Data holder for a child comment in a comment list: praise and unlike counts, a nested list of
 * CommentListEntity items and a string for the user's praise record. Each field has a plain getter
 * and setter with no checks, so the counts start at 0 and the list and string stay null until set.
 */
package com.example.examinationapp.entity;

import java.util.List;

/**
 * 评论列表子评论实体对象
 *
 *
 */
public class CommentChildEntity {

    /**
     * 点赞数
     */
    private int praiseCount;
    /**
     * 踩数
     */
    private int unlikeCount;

    public int getUnlikeCount() {
        return unlikeCount;
    }

    public void setUnlikeCount(int unlikeCount) {
        this.unlikeCount = unlikeCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * 评论列表
     */
    private List<CommentListEntity> questionAssessList;
    /**
     * 用户点赞记录
     */
    private String praiseRecordByUser;

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<CommentListEntity> getQuestionAssessList() {
        return questionAssessList;
    }

    public void setQuestionAssessList(List<CommentListEntity> questionAssessList) {
        this.questionAssessList = questionAssessList;
    }

    public String getPraiseRecordByUser() {
        return praiseRecordByUser;
    }

    public void setPraiseRecordByUser(String praiseRecordByUser) {
        this.praiseRecordByUser = praiseRecordByUser;
    }
}
