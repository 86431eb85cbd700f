package com.lorbero.llms.webapp.bean.helper;

import java.math.BigDecimal;

public class NumberHelper {
	public static Double getRoundDouble(Double d, int places){
		if(d==null) return 0D;
		// new BigDecimal(double) keeps the exact binary value, so 2.675 rounds to 2.67 at two
		// places, not 2.68.
		BigDecimal bd = new BigDecimal(d);
		bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}
	public static Long getRoundLong(Long l, int places){
		if(l==null) return 0L;
		BigDecimal bd = new BigDecimal(l);
		// Any sign of places rounds to 10^|places|, e.g. 1250 with places=2 gives 1300 and with
		// places=-2 also gives 1300; places=0 returns the value unchanged.
		bd = bd.setScale(places>=0?-places:places, BigDecimal.ROUND_HALF_UP);
		return bd.longValue();
	}
	public static Double getDouble(Double d){
		return d==null?new Double(0D):d;
	}
	public static Integer getInteger(Integer i){
		return i==null?new Integer(0):i;
	}
	public static Long getLong(Long l){
		return l==null?new Long(0L):l;
	}
	
	public static void main(String[] args) {
	
	}

}
