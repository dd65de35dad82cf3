package com.example.examinationapp.entity;

import java.io.Serializable;

/**
 * Paging data of the paper lists. No member of it is read.
 */
public class Entity_Page implements Serializable{

	private static final long serialVersionUID = 1L;
}
