package com.example.examinationapp.entity;

/**
 * Response to a collect request from the answer review: a success flag and a message.
 */
public class Entity_Single_LookParser extends CollectEntity{
}
