/*
 * Holds exam state in static fields so separate screens can pass data through memory: exercise and
 * paper data strings, question indexes, answers, timings, ids and the current paper and question
 * entities. Each accessor pair just stores or returns a reference, so a list set here is shared
 * with whoever set it and later edits show on both sides. Two item setters change single entries
 * in lists that must already have been stored.
 */
package com.example.examinationapp.utils;

import com.example.examinationapp.entity.Entity_Exercises;
import com.example.examinationapp.entity.Entity_Paper_Content;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试过程中各界面共享的静态数据
 * 
 */
public class StaticUtils 
{
	
	//练习试卷传输数据
	private static String lianXi_exam_data;
	
	private static String shiJuan_exam_data;
	
	private static List<Integer> paper_question_index;
	
	private static ArrayList<Integer> comment_List ;//评论列表//
	
	private static ArrayList<String> timeList;
	
	/**
	 * The int fields read 0 until their setters run.
	 */
	private static int paperId;
	
	private static Entity_Paper_Content paperEntity;
	
	private static ArrayList<String> paperAnswer;
	
	private static int mainId; //模拟考试id
	private static int catalogId;//科目章节id
	private static int subjectId;//科目id
	private static ArrayList<String> MyAnswer;//试卷答案的收集
	private static Entity_Exercises questionResult;//试题实体类
	
	private static int type;//判断加载的页面
	
	public static String getLianXi_exam_data() {
		return lianXi_exam_data;
	}

	public static void setLianXi_exam_data(String lianXi_exam_data) {
		StaticUtils.lianXi_exam_data = lianXi_exam_data;
	}
	
	public static String getShiJuan_exam_data() {
		return shiJuan_exam_data;
	}

	public static void setShiJuan_exam_data(String shiJuan_exam_data) {
		StaticUtils.shiJuan_exam_data = shiJuan_exam_data;
	}
	
	public static List<Integer> getPaper_question_index() {
		return paper_question_index;
	}

	public static void setPaper_question_index(List<Integer> paper_question_index) {
		StaticUtils.paper_question_index = paper_question_index;
	}
	
	public static ArrayList<Integer> getComment_List() {
		return comment_List;
	}

	public static void setComment_List(ArrayList<Integer> comment_List) {
		StaticUtils.comment_List = comment_List;
	}
	
	public static ArrayList<String> getTimeList() {
		return timeList;
	}

	public static void setTimeList(ArrayList<String> timeList) {
		StaticUtils.timeList = timeList;
	}
	
	/**
	 * Requires setTimeList to have stored a list with at least pos+1 entries, otherwise this
	 * throws NullPointerException or IndexOutOfBoundsException. It replaces an entry and never
	 * appends.
	 */
	public static void setPaperTime(int pos, String time){
		timeList.set(pos, time);
	}
	
	/**
	 * Returns the same list as getTimeList.
	 */
	public static ArrayList<String> getPaperTime(){
		return timeList; 
	}
	

	public static int getPaperId() {
		return paperId;
	}

	public static void setPaperId(int paperId) {
		StaticUtils.paperId = paperId;
	}
	
	public static Entity_Paper_Content getPaperEntity() {
		return paperEntity;
	}

	public static void setPaperEntity(Entity_Paper_Content paperEntity) {
		StaticUtils.paperEntity = paperEntity;
	}
	
	public static ArrayList<String> getPaperAnswer() {
		return paperAnswer;
	}

	public static void setPaperAnswer(ArrayList<String> paperAnswer) {
		StaticUtils.paperAnswer = paperAnswer;
	}
	
	/**
	 * Same precondition as setPaperTime, applied to the list from setPaperAnswer; index 0 replaces
	 * the first answer.
	 */
	public static void setItemPaperAnswer(int index, String ans){
		paperAnswer.set(index, ans);
	}

	public static int getMainId() {
		return mainId;
	}

	public static void setMainId(int mainId) {
		StaticUtils.mainId = mainId;
	}

	public static int getCatalogId() {
		return catalogId;
	}

	public static void setCatalogId(int catalogId) {
		StaticUtils.catalogId = catalogId;
	}

	public static int getSubjectId() {
		return subjectId;
	}

	public static void setSubjectId(int subjectId) {
		StaticUtils.subjectId = subjectId;
	}
	//模拟考试答案的收集
	public static void setAnswer(ArrayList<String> list) {
		// MyAnswer is a separate list from paperAnswer; setItemPaperAnswer never touches it.
		StaticUtils.MyAnswer = list;
	}

	public static ArrayList<String> getAnswer(){
		return MyAnswer; 
	}
	
	public static void setQuestionResult(Entity_Exercises result) {
		StaticUtils.questionResult = result;
	}
	public static Entity_Exercises getQuestionResult(){
		return questionResult; 
	}
	public static void setType(int type){
		// The value is only stored here; nothing in this class checks its range.
		StaticUtils.type=type;
	}
	public static int getType(){
		return type;
	}
	
}
