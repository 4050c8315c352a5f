/*
 * Two timers that print to standard output: TimeAnalysis prints the milliseconds since it was
 * created or last reset, and SizeAnalysis, given a growing byte count, prints about once a second
 * how many megabytes were added since its last report.
 */
package com.mireto.mobile.gamehall.clazz;

import java.text.DecimalFormat;

public class Analysis {
	
	
	public static TimeAnalysis startTimeAnalysis() {
		return new TimeAnalysis();
	}
	
	public static SizeAnalysis startSizeAnalysis(long lasesize,Object object) {
		return new SizeAnalysis(lasesize,object);
	}

	
	
	
	public static final class SizeAnalysis {
		
		private long start = 0;
		private long lasesize = 0;
		
		
		private Object object;
		
		
		
		public SizeAnalysis(long lasesize,Object object) {
			reset(lasesize);
			this.object = object;
		}
		
		
		
		public void printLog(String kb) {
			System.out.println("Analysis.SizeAnalysis-->clazz:"+object.getClass().getSimpleName()+";"+kb+"mb");
		}
		
		
		
		public void reset(long lasesize) {
			this.start = System.currentTimeMillis();
			this.lasesize = lasesize;
		}
		
		
		
		/**
		 * Does nothing until at least 1000 ms have passed since the last report or reset; then it
		 * prints the growth and takes currentSize and the current time as the new baseline.
		 */
		public void loop(long currentSize) {
			if (System.currentTimeMillis() - start >= 1000) {
				// Example: going from 1048576 to 3670016 bytes prints 2.50.
				double size_to = ((currentSize - this.lasesize + 0.0) /1024 / 1024);
				DecimalFormat df = new DecimalFormat("0.00");
				String to = df.format(size_to);
				printLog(to);
				this.lasesize = currentSize;
				this.start = System.currentTimeMillis();
			}
		}
		
		
	}
	
	
	
	
	
	/**
	 * 统计时间用,使用方面,记得while结尾的地方reset
	 */
	public static final class TimeAnalysis {
		
		private long start = 0;

		
		
		public TimeAnalysis() {
			reset();
		}
		
		
		
		public void printLog(Object object) {
			System.out.println("Analysis.TimeAnalysis-->clazz:"+object.getClass().getSimpleName()+";time:"+(System.currentTimeMillis() - this.start));
		}
		
		
		
		public void reset() {
			this.start = System.currentTimeMillis();
		}
		
	}
	
	
}
