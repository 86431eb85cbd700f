/*
 * Returns a window of a list by start index and size, running to the list's end when the size does
 * not fit; for a list of 10, start 8 and size 5 give items 8 and 9.
 */
package com.lorbero.llms.webapp.bean.helper;

import java.util.List;

public class ListHelper {
	public static <T> List<T> subList(List<T> list,int start,int size){
		if(start<=0){
			if(size>0&&size<=list.size()){
				return list.subList(0, size);
			} else {
				return list;
			}
		} else if(start>=list.size()){
			return list.subList(0, 0);
		} else if(size>0&&size<=list.size()&&start+size<=list.size()){
			return list.subList(start, start+size);
		} else {
			return list.subList(start, list.size());
		}
	}
}
