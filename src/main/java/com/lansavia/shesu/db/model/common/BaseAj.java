/*
 * Holds a case's type, subtype, stage and closing-method codes as public fields, filled through
 * the constructor and setters; case_type has no setter.
 */
package com.lansavia.shesu.db.model.common;

/**
 * 案件的基本分类及结案方式
 */
public class BaseAj {
	public int case_type;
	public int case_sub_type;
	public int stage;
	/** true 时结案方式在 n_jafs，否则在 n_xjafs */
	public boolean fyb15;
	/**
	 * Read by DictJafs.jafsLb only when fyb15 is true.
	 */
	public int n_jafs;
	public int n_xjafs;

	public BaseAj(int case_type) {
		this.case_type = case_type;
	}

	public void setCase_sub_type(int case_sub_type) {
		this.case_sub_type = case_sub_type;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setFyb15(boolean fyb15) {
		this.fyb15 = fyb15;
	}

	public void setN_jafs(int n_jafs) {
		this.n_jafs = n_jafs;
	}

	public void setN_xjafs(int n_xjafs) {
		this.n_xjafs = n_xjafs;
	}
}
