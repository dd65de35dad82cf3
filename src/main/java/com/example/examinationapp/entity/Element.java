/*
 * Node of a collapsible tree of catalog entries. Each Element carries its display text, its depth
 * level, its own id, its parent's id, and flags for whether it has children and whether it is
 * expanded. Alongside the tree data it holds counters for questions done, total questions, right
 * answers and errors, an int accuracy, a knowledge point list and a string of point ids. Three
 * constructors take shorter and shorter argument lists, and the shorter ones leave the later
 * fields at null or 0. After construction, state changes only through the plain setters.
 */
package com.example.examinationapp.entity;

import java.util.List;

public class Element {	 
	    /**
	     * Marker value for the parendId of a root node. The constructors neither check nor set it,
	     * so callers must pass it in themselves.
	     */
	    public static final int NO_PARENT = -1; 
	    /**
	     * Equal to the int default, so a level that was never set reads as top level.
	     */
	    public static final int TOP_LEVEL = 0; 
	     
	    private String contentText;        //节点显示文本 
	    private int level;                  //所处的节点等级 
	    private int id;
	    /**
	     * Parent's id, spelled parendId throughout, including the getter and setter names that
	     * callers use.
	     */
	    private int parendId;
	    private int mainId;
	    private int subjectId;
	    private int catalogid;
	    private boolean hasChildren;       //节点是否有子节点 
	    private boolean isExpanded;        //节点是否已经被打开 
	    private int doQstNum;
	    private int qstCount;
	    /**
	     * Kept as an int here, while Entity_Catalog_List keeps its accuracy as a String, so values
	     * moved between them need converting.
	     */
	    private int accuracy;
	    private int rightNum;
	    /**
	     * Holds the same list reference that was passed to the constructor or setter; it is not
	     * copied.
	     */
	    private List<Entity_Poin> pointList;//知识点列表
	    private String pointIds;
	    private int errorCount;
	    
	    public int getErrorCount() {
			return errorCount;
		}
		public void setErrorCount(int errorCount) {
			this.errorCount = errorCount;
		}
		public String getPointIds() {
			return pointIds;
		}
		public void setPointIds(String pointIds) {
			this.pointIds = pointIds;
		}
		/**
		 * Full constructor, which sets every field from its argument. After isExpanded the
		 * arguments run catalogid, mainId, subjectId, an order that differs from the field
		 * declarations, so swapping these int arguments still compiles and goes unnoticed.
		 */
		public Element(String contentText, int level, int id, int parendId,
			boolean hasChildren, boolean isExpanded,int catalogid,int mainId,int subjectId,int doQstNum,int qstCount,int accuracy,int rightNum,List<Entity_Poin> pointList,String pointIds,int errorCount) {
		super();
		this.contentText = contentText;
		this.level = level;
		this.id = id;
		this.parendId = parendId;
		this.hasChildren = hasChildren;
		this.isExpanded = isExpanded;
		this.catalogid = catalogid;
		this.mainId = mainId;
		this.subjectId = subjectId;
		this.doQstNum = doQstNum;
		this.qstCount = qstCount;
		this.accuracy = accuracy;
		this.rightNum = rightNum;
		this.pointList = pointList;
		this.pointIds = pointIds;
		this.errorCount = errorCount;
	}

		/**
		 * Same as the full constructor without pointIds and errorCount, which stay null and 0.
		 */
		public Element(String contentText, int level, int id, int parendId,
			boolean hasChildren, boolean isExpanded,int catalogid,int mainId,int subjectId,int doQstNum,int qstCount,int accuracy,int rightNum,List<Entity_Poin> pointList) {
		super();
		this.contentText = contentText;
		this.level = level;
		this.id = id;
		this.parendId = parendId;
		this.hasChildren = hasChildren;
		this.isExpanded = isExpanded;
		this.catalogid = catalogid;
		this.mainId = mainId;
		this.subjectId = subjectId;
		this.doQstNum = doQstNum;
		this.qstCount = qstCount;
		this.accuracy = accuracy;
		this.rightNum = rightNum;
		this.pointList = pointList;
	}
		public List<Entity_Poin> getPointList() {
			return pointList;
		}
		public void setPointList(List<Entity_Poin> pointList) {
			this.pointList = pointList;
		}
		/**
		 * Shortest form, which also omits the point list, so getPointList returns null until
		 * setPointList is called.
		 */
		public Element(String contentText, int level, int id, int parendId,
				boolean hasChildren, boolean isExpanded,int catalogid,int mainId,int subjectId,int doQstNum,int qstCount,int accuracy,int rightNum
				) {
			super();
			this.contentText = contentText;
			this.level = level;
			this.id = id;
			this.parendId = parendId;
			this.hasChildren = hasChildren;
			this.isExpanded = isExpanded;
			this.catalogid = catalogid;
			this.mainId = mainId;
			this.subjectId = subjectId;
			this.doQstNum = doQstNum;
			this.qstCount = qstCount;
			this.accuracy = accuracy;
			this.rightNum = rightNum;
		}
		
		public int getRightNum() {
			return rightNum;
		}
		public void setRightNum(int rightNum) {
			this.rightNum = rightNum;
		}
		public int getDoQstNum() {
			return doQstNum;
		}
		public void setDoQstNum(int doQstNum) {
			this.doQstNum = doQstNum;
		}
		public int getQstCount() {
			return qstCount;
		}
		public void setQstCount(int qstCount) {
			this.qstCount = qstCount;
		}
		public int getAccuracy() {
			return accuracy;
		}
		public void setAccuracy(int accuracy) {
			this.accuracy = accuracy;
		}
		public int getCatalogid() {
			return catalogid;
		}
		public void setCatalogid(int catalogid) {
			this.catalogid = catalogid;
		}
		public int getMainId() {
			return mainId;
		}
		public void setMainId(int mainId) {
			this.mainId = mainId;
		}
		public int getSubjectId() {
			return subjectId;
		}
		public void setSubjectId(int subjectId) {
			this.subjectId = subjectId;
		}
		public boolean isExpanded() {
			return isExpanded;
		}
		public void setExpanded(boolean isExpanded) {
			this.isExpanded = isExpanded;
		}
		public String getContentText() {
			return contentText;
		}
		public void setContentText(String contentText) {
			this.contentText = contentText;
		}
		public int getLevel() {
			return level;
		}
		public void setLevel(int level) {
			this.level = level;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getParendId() {
			return parendId;
		}
		public void setParendId(int parendId) {
			this.parendId = parendId;
		}
		/**
		 * The getter is named isHasChildren because the boolean "is" prefix is added to the field
		 * name hasChildren.
		 */
		public boolean isHasChildren() {
			return hasChildren;
		}
		public void setHasChildren(boolean hasChildren) {
			this.hasChildren = hasChildren;
		}
	    
	    
}
