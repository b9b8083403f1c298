package com.lansavia.shesu.db.model.dict;

import com.lansavia.shesu.db.model.common.BaseAj;

/**
 * 结案方式类别。结案方式代码与 jafs09.txt、jafs15.txt 中的代码一致。
 */
public class DictJafs {

	/** 类别名称，下标为类别代码；1 判决时计算胜败诉，4 驳回起诉视为败诉 */
	private static final String[] LB_NAMES = {null, "判决", "调解", "撤诉", "驳回起诉", "移送", "发回重审", "终结"};

	/**
	 * 结案方式代码到类别代码，下标为结案方式代码：
	 * 1 判决, 2 调解, 3 准予撤诉, 4 按撤诉处理, 5 驳回起诉, 6 移送管辖, 7 维持原判, 8 改判,
	 * 9 发回重审, 10 除权判决, 11 终结公示催告程序, 12 终结执行, 13 终结本次执行程序
	 */
	private static final int[] JAFS_LB = {0, 1, 2, 3, 3, 4, 5, 1, 1, 6, 1, 7, 7, 7};

	/** 案件结案方式的类别，未知时返回0 */
	public static int jafsLb(BaseAj aj) {
		int jafs = aj.fyb15 ? aj.n_jafs : aj.n_xjafs;
		return (jafs > 0 && jafs < JAFS_LB.length) ? JAFS_LB[jafs] : 0;
	}

	/** 类别名称，未知时返回null */
	public static String lbName(int lb) {
		return (lb > 0 && lb < LB_NAMES.length) ? LB_NAMES[lb] : null;
	}
}
