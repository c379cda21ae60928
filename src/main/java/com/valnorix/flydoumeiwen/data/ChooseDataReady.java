/*
 * Builds a new list of three RecordBeans, each pairing a drawable id with a title. Only iType and
 * strTitle are set, so strHref keeps its empty default.
 */
package com.valnorix.flydoumeiwen.data;

import com.valnorix.flydoumeiwen.R;

import java.util.ArrayList;

public class ChooseDataReady {

	/**
	 * A new list is created on every call, so changes one caller makes to it never reach another
	 * caller.
	 */
	public static ArrayList<RecordBeans> chooseDataReady(){
		ArrayList<RecordBeans> arrBeans = new ArrayList<RecordBeans>();
		
		RecordBeans beans1 = new RecordBeans();
		beans1.iType = R.drawable.image_share;
		beans1.strTitle = "\u5206\u4eab";
		arrBeans.add(beans1);
		
		RecordBeans beans2 = new RecordBeans();
		beans2.iType = R.drawable.image_save;
		beans2.strTitle = "\u4fdd\u5b58";
		arrBeans.add(beans2);
		
		RecordBeans beans3 = new RecordBeans();
		beans3.iType = R.drawable.image_download;
		beans3.strTitle = "\u4e0b\u8f7d";
		arrBeans.add(beans3);
		
		return arrBeans;
	}
}
