package com.lorbero.llms.webapp.bean.helper;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ColorHelper {
	
	/**
	 * Seventeen single colours, decoded in order into colorList1.
	 */
	private static final String[] color1 = new String[] {"#a07c56",//褐色
        "#aac98b", //淡绿色
        "#5c6d6e", //灰蓝色
        "#ffda78",//明黄色
        "#9dc1cc", //淡蓝绿色
        "#697c56", //灰绿色
        "#c9bf8b", //橙黄色
        "#3987a3", //淡蓝色
        "#57401e", //灰褐色
        "#a0da56", //绿色
        "#d9ba55", //土黄色
        "#ffaa00", //橙色            
        "#ffc7ba", //淡紫红色            
        "#ff536c", //粉红色                     
        "#9c547f", //灰紫色              
        "#ff5300", //橘红色                     
        "#b33b00" //棕色
	        };
	/**
	 * Colours come in pairs per line; the order of colorList2 follows this array.
	 */
	private static final String[] color2 = new String[]{   
		"#a07c56", "#edb880", //棕色与淡橘黄色
        "#5c6d6e", "#ffda78", //灰色与明黄色
        "#b39954", "#9dc1cc", //土黄色与淡蓝绿色
        "#697c56", "#aac98b", //灰绿色与淡绿色
        "#7d7656", "#c9bf8b", //灰黄色与橙黄色
        "#1e7156", "#33bd8f", //深绿色与浅绿色
        "#1e701e", "#33bd33", //深绿色与绿色 
        "#1e4756", "#3987a3", //深蓝色与淡蓝色
        "#57401e", "#a36739", //灰褐色与橙褐色 
        "#a0da56", "#678c37", //绿色与深绿色  
        "#d9ba55", "#8c7837", //土黄色与灰黄色                       
        "#ff8300", "#b35c00", //橙色                   
        "#3dcacc", "#b3feff", //蓝色                            
        "#ff5300", "#b33b00", //橘红色                        
        "#ffaa00", "#b37700", //明橙色
        "#ff1e00", "#b31500", //红色  
        "#ff7300", "#b35000", //淡橘红色               
        "#ff536c", "#b33b4d", //粉红色                              
        "#ffc7ba", "#b38882", //淡紫红色                    
        "#e9dae8", "#9c9298", //粉紫色                   
        "#e87dbd", "#9c547f" //粉紫色
	        };
	/**
	 * 柱状图色值组1
	 */
	public static List<Color> colorList1 = new ArrayList<Color>();
	/**
	 * 柱状图色值组2
	 */
	public static List<Color> colorList2 = new ArrayList<Color>();
	
	static {
		// Color.decode throws NumberFormatException while the class loads if any entry is not a
		// valid hex colour.
		for(String colorStr : color1) {
			colorList1.add(Color.decode(colorStr));
		}
	}
	static {
		for(String colorStr : color2) {
			colorList2.add(Color.decode(colorStr));
		}
	}

	/**
	 * 获取柱状图色值组1
	 * @return colors：柱状图色值组1
	 */
	public static List<Color> getColorList1() {
		// The shared static list itself is returned, so a change made by a caller is seen by every
		// later caller.
		return colorList1;
	}
	/**
	 * 获取柱状图色值组2
	 * @return colors：柱状图色值组2
	 */
	public static List<Color> getColorList2() {
		return colorList2;
	}
}
