/*
 * Builds the fixed category menu as a new list of eleven RecordBeans. Each entry carries a
 * drawable id in iType, a title, and the category's listing-page address in strHref. The order of
 * the add calls is the order of the list, so each position maps to the category added at that
 * point.
 */
package com.valnorix.flydoumeiwen.data;

import com.valnorix.flydoumeiwen.R;

import java.util.ArrayList;

public class MainDataReady {

	/**
	 * Returns a new list on every call. Inserting or removing an entry shifts the position of
	 * every later entry.
	 */
	public static ArrayList<RecordBeans> mainDataReady(){
		ArrayList<RecordBeans> arrBeans = new ArrayList<RecordBeans>();
		
		RecordBeans beans1 = new RecordBeans();
		// Here iType holds a drawable resource id rather than a type code.
		beans1.iType = R.drawable.image_aiqing;
		beans1.strTitle = "\u7231\u60c5\u6587\u7ae0";
		beans1.strHref = "http://www.duwenzhang.com/wenzhang/aiqingwenzhang";
		arrBeans.add(beans1);
		
		RecordBeans beans2 = new RecordBeans();
		beans2.iType = R.drawable.image_qinqing;
		beans2.strTitle = "\u4eb2\u60c5\u6587\u7ae0";
		beans2.strHref = "http://www.duwenzhang.com/wenzhang/qinqingwenzhang";
		arrBeans.add(beans2);
		
		RecordBeans beans3 = new RecordBeans();
		beans3.iType = R.drawable.image_youqing;
		beans3.strTitle = "\u53cb\u60c5\u6587\u7ae0";
		beans3.strHref = "http://www.duwenzhang.com/wenzhang/youqingwenzhang";
		arrBeans.add(beans3);
        
		RecordBeans beans4 = new RecordBeans();
		beans4.iType = R.drawable.image_shsb;
		beans4.strTitle = "\u751f\u6d3b\u968f\u7b14";
		beans4.strHref = "http://www.duwenzhang.com/wenzhang/shenghuosuibi";
		arrBeans.add(beans4);
		
		RecordBeans beans5 = new RecordBeans();
		beans5.iType = R.drawable.image_xiaoyuan;
		beans5.strTitle = "\u6821\u56ed\u6587\u7ae0";
		beans5.strHref = "http://www.duwenzhang.com/wenzhang/xiaoyuanwenzhang";
		arrBeans.add(beans5);
		
		RecordBeans beans6 = new RecordBeans();
		beans6.iType = R.drawable.image_jingdian;
		beans6.strTitle = "\u7ecf\u5178\u6587\u7ae0";
		beans6.strHref = "http://www.duwenzhang.com/wenzhang/jingdianwenzhang";
		arrBeans.add(beans6);
		
		RecordBeans beans7 = new RecordBeans();
		beans7.iType = R.drawable.image_rszl;
		beans7.strTitle = "\u4eba\u751f\u54f2\u7406";
		beans7.strHref = "http://www.duwenzhang.com/wenzhang/renshengzheli";
		arrBeans.add(beans7);
		
		RecordBeans beans8 = new RecordBeans();
		beans8.iType = R.drawable.image_lizhi;
		beans8.strTitle = "\u52b1\u5fd7\u6587\u7ae0";
		beans8.strHref = "http://www.duwenzhang.com/wenzhang/lizhiwenzhang";
		arrBeans.add(beans8);
		
		RecordBeans beans9 = new RecordBeans();
		beans9.iType = R.drawable.image_gaoxiao;
		beans9.strTitle = "\u641e\u7b11\u6587\u7ae0";
		beans9.strHref = "http://www.duwenzhang.com/wenzhang/gaoxiaowenzhang";
		arrBeans.add(beans9);
		
		RecordBeans beans10 = new RecordBeans();
		beans10.iType = R.drawable.image_xqrj;
		beans10.strTitle = "\u5fc3\u60c5\u65e5\u8bb0";
		beans10.strHref = "http://www.duwenzhang.com/wenzhang/xinqingriji";
		arrBeans.add(beans10);
		
		RecordBeans beans11 = new RecordBeans();
		beans11.iType = R.drawable.image_yingyu;
		beans11.strTitle = "\u82f1\u8bed\u6587\u7ae0";
		beans11.strHref = "http://www.duwenzhang.com/wenzhang/yingyuwenzhang";
		arrBeans.add(beans11);
		
		// Holds exactly eleven entries, one for each block above.
		return arrBeans;
	}
	
}
