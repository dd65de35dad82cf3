package com.example.examinationapp.entity;

/**
 * Response to setting a password at registration: a success flag and a message.
 */
public class Register_Entity extends CollectEntity{
}
