package com.example.examinationapp.entity;

/**
 * One option of a test paper question.
 */
public class OptionsEntity extends Entity_Options{
}
