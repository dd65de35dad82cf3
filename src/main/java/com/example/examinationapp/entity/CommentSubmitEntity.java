package com.example.examinationapp.entity;

/**
 * Response to a submitted comment or rating: a success flag and a message.
 */
public class CommentSubmitEntity extends CollectEntity{
}
