/*
 * Static helpers that turn a list of KLineBean bars into technical-indicator series, each returned
 * as a float[row][bar] array with one column per bar of dataSet. Most methods read their periods
 * from PriceConfig through the Context; calculatePivot uses fixed offsets instead. The methods
 * share no state and can be called in any order. Each allocates its result, fills columns from the
 * first bar with enough history, and usually leaves earlier columns at Java's default 0. Moving
 * averages come from MovingAverage; the other indicators are computed inline here.
 */
package com.fx678.finance.forex.chart.tools;

import android.content.Context;

import com.fx678.finance.forex.m122.bean.KLineBean;
import com.fx678.finance.forex.chart.prefs.PriceConfig;

import java.util.List;

public class IndicatorCalculator2 {
	
	/**
	 * @param dataSet 数据集合
	 * @return 均线，每个参数对应一行
	 */
	public static float[][] calculateMovingAverage(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = null;
		int maParamCnt = PriceConfig.getMaLineCount(ctx);
		// A line count of exactly 8 reads eight periods; any other count falls back to four, so
		// the number of rows is always 8 or 4.
		if (maParamCnt == 8) {
			paramSet = new int[8];
			for (int i = 0; i < maParamCnt; i++) {
				paramSet[i] = PriceConfig.getParamValue(ctx, 0, i);
			}
		}else {
			paramSet = new int[4];
			for (int i = 0; i < paramSet.length; i++) {
				paramSet[i] = PriceConfig.getParamValue(ctx, 0, i);//普通 4个
			}
		}
		int setSize = paramSet.length;
		int rows = setSize;
		
		int cols = dataSet.size();
		
		float[][] result = new float[rows][cols];
		// One running-total slot per period, shared across every updateAverageRow call, so state
		// carries from bar to bar within a row.
		float total[] = new float[setSize];
		
		// Bars form the outer loop and periods the inner one, so each call sees bars in ascending
		// order. The shared totals depend on that order.
		for (int i = 0; i < cols; i++) {
			for (int j = 0; j < rows; j++) {
				MovingAverage.updateAverageRow(dataSet, paramSet, i, j, total, result);
			}
		}
		
		return result;
	}
	
	/**
	 * 布林线（包括 上、下两线）
	 * @param dataSet
	 * @return 0:上 1:中   2：下
	 */
	public static float[][] calculateBollinger(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[2];
		paramSet[0] = PriceConfig.getParamValue(ctx, 1, 0);
		paramSet[1] = PriceConfig.getParamValue(ctx, 1, 1);
		
		int rows = 3;
		int cols = dataSet.size();
		
		float[][] result = new float[rows][cols];
		float[] up     = result[0];
		float[] middle = result[1];
		float[] down   = result[2];
		
		float stdValues[] = new float[cols];
		int avgParam = paramSet[0];
		// The second parameter is in tenths of a standard deviation; for example, 20 gives a band
		// width of 2.0 standard deviations.
		float oddsParam = ((float) paramSet[1]) / 10;
		
		// The first band value is at index avgParam-1, so the window i-j never goes below 0.
		// Earlier columns stay 0, and an empty list returns three empty rows.
		for (int i = avgParam - 1; i < cols; i++) {
			double total = 0;
			double totalSq = 0;
			// 求和
			for (int j = 0; j < avgParam; j++) {
				double close = dataSet.get(i - j).close;
				total += close;
				totalSq += close * close;
			}
			// 标准差的计算
			stdValues[i] = (float) (Math.sqrt((avgParam * totalSq - total * total) / (avgParam * (avgParam - 1.0))));
			float spread = oddsParam * stdValues[i];
			
			middle[i] = (float) (total / avgParam);
			up[i] = middle[i] + spread;
			down[i] = middle[i] - spread;
		}
		
		return result;
	}
	
	/**
	 * EMA均线（指数平均数）：对MA的升级，可以更好的体现最新的数值所占的权重，在4条EMA均线系统中不能只看形态
	 * 例如现在价格处于上涨趋势中，那么短期的均线一般是处于长期均线的上方，若发现短期均线向下拐头，那么就要以短期、长期均线
	 * 的组合形态来分析盘面，而不能武断的认为短期均线折头向下预示着下跌趋势产生，下跌趋势图反之亦然。
	 * @param dataSet 
	 * @return 0~3: 各参数对应的EMA
	 */
	public static float[][] calculateEma(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[4];
		paramSet[0] = PriceConfig.getParamValue(ctx, 2 ,0);
		paramSet[1] = PriceConfig.getParamValue(ctx, 2 ,1);
		paramSet[2] = PriceConfig.getParamValue(ctx, 2 ,2);
		paramSet[3] = PriceConfig.getParamValue(ctx, 2 ,3);
		
		int rows = 4;
		int cols = dataSet.size();
		
		float[][] result = new float[rows][cols];
		
		float[] closeSum = new float[4];
		float[] exList = new float[4];// 2/(1+x)
		int[] paramEx = new int[4];
		
		for (int j = 0; j < paramSet.length; j++) {// 参数组
			paramEx[j] = paramSet[j];
			// The smoothing weight for period N; for example, N = 3 gives 0.5.
			exList[j] = 2f / (paramEx[j] + 1);
			closeSum[j] = 0;
		}
		
		for (int j = 0; j < cols; j++) {
			for (int i = 0; i < paramSet.length; i++) {
				float lastClose = dataSet.get(j).close;
				// During the first N bars the closes are summed to seed the EMA instead of using
				// the recursion.
				if (j < paramEx[i]) {
					closeSum[i] += lastClose;
					// Bars before N-1 show the raw close. Bar N-1 shows the mean of the first N
					// closes. For N = 3 with closes 10, 12, 14, that gives 10, 12, 12.
					result[i][j] = (j == paramEx[i] - 1 ? closeSum[i] / paramEx[i] : lastClose);
				}else {
					// EMA recursion: prev + α*(close - prev). Continuing the example with α 0.5
					// and a close of 16: (16-12)*0.5 + 12 = 14.
					result[i][j] = (lastClose - result[i][j - 1]) * exList[i] + result[i][j - 1];
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 支撑阻力：分别有 P,R1,R2,R3,S1,S2,S3 （有的服务体系有R4,S4）
	 * @param dataSet
	 * @return 支撑阻力数据 [0]:P [1]:R1 [2]:S1 [3]:R2 [4]:S2 (其中PS:R3 = H + 2*(P-L))
	 */
	public static float[][] calculatePivot(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[2];
		// Both offsets are fixed at 1, so H and L below are the previous bar's high and low; the
		// first bar uses its own.
		paramSet[0] = 1;
		paramSet[1] = 1;
		
		int rows = 5;
		int cols = dataSet.size();
		
		float[][] result = new float[rows][cols];
		
		float H[] = new float[cols];
		float L[] = new float[cols];
		float RANGE[] = new float[cols];
		
		for (int i = 0; i < cols; i++) {
			H[i] = (i < paramSet[0] ? dataSet.get(0).high : dataSet.get(i - paramSet[0]).high);
			L[i] = (i < paramSet[1] ? dataSet.get(0).low : dataSet.get(i - paramSet[1]).low);
			RANGE[i] = H[i] - L[i];
			// P is the typical price of the current bar. R1 and S1 move P up and down by the
			// previous bar's range. For a previous H 12 and L 8 (range 4) and a current H 11, L 9,
			// C 10: P 10, R1 14, S1 6.
			result[0][i] = (dataSet.get(i).high + dataSet.get(i).low + dataSet.get(i).close) / 3; // P
			result[1][i] = result[0][i] + RANGE[i];	// R1
			result[2][i] = result[0][i] - RANGE[i];	// S1
			// R2 and S2 reflect the current low and high around P. In the same example that gives
			// R2 = 20-9 = 11 and S2 = 20-11 = 9.
			result[3][i] = 2*result[0][i] - dataSet.get(i).low; // R2
			result[4][i] = 2*result[0][i] - dataSet.get(i).high;// S2
		}
		
		return result;
	}
	
	/**
	 * MACD 指标 
	 * DIF:收盘价短期、长期指数平均数之间的差 短期EMA-长期EMA <br/>
	 * DEA:DIF的M日指数平均数 <br/>
	 * MACD:DIF与DEA的差乘以2 <br/>
	 * 另外有辅助指标：短期EMA，长期EMA（是本指标依赖的，所以也返回显示）
	 * @param dataSet 
	 * @return 数组：<br/>
	 * 0:DIF 1:DEA 2:MACD <br/>
	 * 3:短期EMA 4:长期EMA<br/>
	 */
	public static float[][] calculateMacd(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[3];
		paramSet[0] = PriceConfig.getParamValue(ctx, 5, 0);
		paramSet[1] = PriceConfig.getParamValue(ctx, 5, 1);
		paramSet[2] = PriceConfig.getParamValue(ctx, 5, 2);
		
		int rows = 5;
		int cols = dataSet.size();
		
		float[][] result = new float[rows][cols];
		
		// Running short and long EMAs, named as they stand whatever periods are configured. Each
		// is 0 until its seed bar.
		float m12 = 0;
		float m26 = 0;

		float[] dif  = result[0];
		float[] dea  = result[1];
		float[] macd = result[2];
		
		float[] exList = new float[3];// 2/(1+x)
		float[] closeSum = new float[3];// 收盘价的总和
		int[] paramEx = new int[3];
		for (int i = 0; i < 3; i++) {// 参数组
			paramEx[i] = paramSet[i];
			exList[i] = 2f / (paramEx[i] + 1);
			closeSum[i] = 0;
		}

		for (int j = 0; j < cols; j++) {// 记录长度
			float lastClose = dataSet.get(j).close;
			// Same seeding as calculateEma: a sum over the first N closes, then the SMA at bar
			// N-1, then the recursion with weight 2/(N+1).
			if (j < paramEx[0]) {
				closeSum[0] += lastClose;
				m12 = (j == paramEx[0] - 1 ? closeSum[0] / paramEx[0] : 0);
			} else {
				m12 = (lastClose - m12) * exList[0] + m12;
			}

			if (j < paramEx[1]) {
				closeSum[1] += lastClose;
				m26 = (j == paramEx[1] - 1 ? closeSum[1] / paramEx[1] : 0);
			} else {
				m26 = (lastClose - m26) * exList[1] + m26;
			}

			// DIF stays 0 until j reaches both paramEx[0]-1 and paramEx[1], so it only starts once
			// both EMAs are seeded.
			dif[j] = (j < paramEx[0] - 1 || j < paramEx[1] ? 0 : m12
					- m26);
			// DIF is summed over every bar up to paramEx[1]+paramEx[2]-1, and DEA is seeded there
			// with that sum divided by paramEx[2]. For periods 3, 5 and 2, DIF is zero before bar
			// 5 and the seed at bar 6 is (dif5+dif6)/2.
			if (j < paramEx[1] + paramEx[2]) {
				closeSum[2] += dif[j];
				dea[j] = (j != paramEx[1] + paramEx[2] - 1 ? 0 : closeSum[2]
						/ paramEx[2]);
			} else {
				// DEA recursion with weight 2/(M+1). Float operands keep the integer factors from
				// truncating.
				dea[j] = dea[j - 1] * (paramEx[2] - 1) / (paramEx[2] + 1) + dif[j]
						* 2 / (paramEx[2] + 1);
			}
			// MACD is twice DIF minus DEA, so it is 0 where both are still 0.
			macd[j] = (dif[j] - dea[j]) * 2;

			// Rows 3 and 4 expose the EMAs themselves, including the zeros before their seeds.
			result[3][j] = m12;
			result[4][j] = m26;
		}
		
		return result;
	}
	
	/**
	 * RSI（即相对强弱指标）,以数字计算的方法求出买卖双方力量对比。组成部分有：<br/>
	 * A：(均数)在选定周期内收盘上升幅度之和的均数  <br/>
	 * B:(均数)在选定周期内收盘下降幅度之和的均数 <br/>
	 * 通用算法:RSI=100*A÷(A+B) <br/>
	 *
	 * @param dataSet 
	 * @return
	 */
	public static float[][] calculateRsi(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[3];
		paramSet[0] = PriceConfig.getParamValue(ctx, 7 , 0);
		paramSet[1] = PriceConfig.getParamValue(ctx, 7 , 1);
		paramSet[2] = PriceConfig.getParamValue(ctx, 7 , 2);
		
		// Rows 0-2 hold the RSI for each period. Rows 3/5/7 hold the smoothed average up-move for
		// that period, and rows 4/6/8 the smoothed average absolute move.
		int rows = 9;
		int cols = dataSet.size();
		
		float[][] result = new float[rows][cols];
		
		float[] lastC = new float[cols];
		float[][] uList = new float[3][cols];
		float[][] dList = new float[3][cols];
		// Holds N-1 for each period, used as the weight of the previous average in the smoothing.
		int[] exList = new int[] { paramSet[0] - 1, paramSet[1] - 1,
				paramSet[2] - 1 };
		
		// Bar 0 is compared with itself, so its change is 0. dataSet must hold at least one bar
		// because index 0 is read before any size check.
		lastC[0] = dataSet.get(0).close;
		for (int i = 0; i < paramSet.length; i++) {
			uList[i][0] = Math.max(dataSet.get(0).close - lastC[0], 0);
			// The absolute change equals the up-move plus the down-move, so avgUp/avgAbs*100
			// matches the A/(A+B) form in the Javadoc.
			dList[i][0] = Math.abs(dataSet.get(0).close - lastC[0]);
			result[i * 2 + 3][0] = uList[i][0];
			result[i * 2 + 4][0] = dList[i][0];
			result[i][0] = uList[i][0] / dList[i][0] * 100;
		}
		
		for (int j = 1; j < cols; j++) {
			lastC[j] = (j == 0 ? dataSet.get(j).close
					: dataSet.get(j - 1).close);
			
			for (int i = 0; i < paramSet.length; i++) {
				uList[i][j] = Math.max(dataSet.get(j).close - lastC[j], 0);
				dList[i][j] = Math.abs(dataSet.get(j).close - lastC[j]);

				// Smoothed average: (today + (N-1)*previous)/N. For N = 3, a previous average of 2
				// and an up-move of 5: (5 + 4)/3 = 3.
				result[i * 2 + 3][j] = (uList[i][j] + exList[i]
						* result[i * 2 + 3][j - 1])
						/ paramSet[i];
				result[i * 2 + 4][j] = (dList[i][j] + exList[i]
						* result[i * 2 + 4][j - 1])
						/ paramSet[i];
				// RSI for period i is its average up-move divided by its average absolute move,
				// times 100, so it falls in 0-100.
				result[i][j] = result[i * 2 + 3][j] / result[i * 2 + 4][j]
						* 100;
			}
		}
		
		return result;
	}
	
	/**
	 * KDJ随机指标 <br/>
	 * K=(m-1)/m×前一日的K值+1/m×当日的RSV <br/>
	 * D=(j-1)/j×前一日的D值+1/j×当日的K值 <br/>
	 * J=3×K值-2×D值 <br/>
	 * @param dataSet 
	 * @return 随机指标数据  0:K  1:D  2:J  (3:rsv)
	 */
	public static float[][] calculateKdj(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[3];
		paramSet[0] = PriceConfig.getParamValue(ctx, 8, 0);
		paramSet[1] = PriceConfig.getParamValue(ctx, 8, 1);
		paramSet[2] = PriceConfig.getParamValue(ctx, 8, 2);
		
		int rows = 4;
		int cols = dataSet.size();
		float[][] result = new float[rows][cols];
		
		int n = paramSet[0];
		int m = paramSet[1];
		int j = paramSet[2];
		
		float k[] = result[0];
		float d[] = result[1];
		float jj[] = result[2];
		float rsv[] = result[3];
		float maxHigh= 0;
		float minLow = 0;
		
		// With fewer bars than the largest of the three periods, every row stays 0.
		if (cols >= Math.max(Math.max(n, m), j)) { //数据集 >= 最大参数
			maxHigh = dataSet.get(0).high;
			minLow = dataSet.get(0).low;
			
			for (int nn = n - 1; nn >= 0; nn--) {
				maxHigh = (maxHigh < dataSet.get(nn).high ? dataSet.get(nn).high : maxHigh);
				minLow = (minLow > dataSet.get(nn).low ? dataSet.get(nn).low : minLow);
			}
			
			//最高最低相同时取50
			rsv[n - 1] = (maxHigh <= minLow ? 50 : (dataSet.get(n - 1).close - minLow) / (maxHigh - minLow) * 100);
			
			k[n - 1] = d[n - 1] = jj[n - 1] = rsv[n - 1];
			
			// After this loop, every index below n holds K, D and J of 0 and RSV of 50; these
			// values seed the recursions that start at n.
			for (int jv = 0; jv < n; jv++) { //进行初始化的部分
				k[jv] = d[jv] = jj[jv] = 0;
				rsv[jv] = 50;
			}
			
			for (int jv = n; jv < cols; jv++) {
				maxHigh = dataSet.get(jv).high;
				minLow = dataSet.get(jv).low;
				
				// The scan covers bars jv-n+1 through jv-1, plus jv from the seed, so n bars in
				// all. RSV is where the close sits in that high-low range, as a percentage; a flat
				// range reuses the previous RSV.
				for (int v = jv - 1; v > jv - n; v--) {
					maxHigh = (maxHigh < dataSet.get(v).high ? dataSet.get(v).high : maxHigh);
					minLow = (minLow > dataSet.get(v).low ? dataSet.get(v).low : minLow);
				}
				
				//数据出问题时，当日的强弱直接等于前一天
				rsv[jv] = maxHigh <= minLow ? rsv[jv - 1] : (dataSet.get(jv).close - minLow) / (maxHigh - minLow) * 100;
				
				// K weights the previous K by (m-1)/m. For m = 3, a previous K of 50 and an RSV of
				// 80: 50*2/3 + 80/3 = 60.
				k[jv] = k[jv - 1] * (m - 1) / m + rsv[jv] / m;
				
				// D smooths K the same way with period j.
				d[jv] = k[jv] / j + d[jv - 1] * (j - 1) / j;
				
				// J = 3K - 2D is not clamped, so it can leave the 0-100 range.
				jj[jv] = 3 * k[jv] - 2 * d[jv];
			}
		}
		
		return result;
	}
	
	/**
	 * CCI（Commodity Channel Index），是一种简单的超买超卖指标.<br/>
	 * 公式：<br/>
	 * TP = (最高价+最低价+结算价) ÷ 3 <br/>
	 * 平均TP’=n日内TP的统计平均数 <br/>
	 * 平均绝对偏差MD =n日内（TP-平均TP’）的绝对值的统计平均数 <br/>
	 * CCI=（TP-平均TP’）÷MD÷0.015<br/>
	 * @param dataSet 
	 * @return
	 */
	public static float[][] calculateCci(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[1];
		paramSet[0] = PriceConfig.getParamValue(ctx, 9, 0);
		
		int rows = 1;
		int cols = dataSet.size();
		float[][] result = new float[rows][cols];
		
		float mTp = 0;// 平均TP'
		float mAD = 0;// 绝对偏差的平均值
		float[] tp = null;
		
		// When the period exceeds the bar count, the single row stays 0.
		if (paramSet[0] <= cols) {
			
			// A window buffer of N typical prices, refilled for every bar. Slot N-1 always holds
			// the current bar.
			tp = new float[paramSet[0]];
			
			for (int j = paramSet[0] - 1; j < cols; j++) {
				
				//求出M天的数据进行计算
				mTp = 0;
				for (int p = j - paramSet[0] + 1; p <= j; p++) {
					// The expression p + N-1-j maps the window's first bar to slot 0 and bar j to
					// slot N-1.
					tp[p + paramSet[0] - 1 - j] = (dataSet.get(p).high + dataSet.get(p).low + dataSet.get(p).close) / 3;
					mTp += tp[p + paramSet[0] - 1 - j];
				}
				
				mTp = mTp / paramSet[0];
				
				mAD = 0;
				for (int p = j - paramSet[0] + 1; p <= j; p++) {
					mAD += Math.abs(tp[p + paramSet[0] - 1 - j] - mTp);
				}
				
				// CCI = (TP_now - mean)/MD/0.015. For typical prices 9, 10, 14: mean 11, MD
				// (2+1+3)/3 = 2, so CCI = 3/2/0.015 = 100.
				mAD = mAD / paramSet[0];
				
				//“0.015”是固定的
				result[0][j] = ((tp[paramSet[0] - 1] - mTp) / mAD / 0.015f);
			}
		}
		
		return result;
	}
	
	/**
	 * UPRatio（Up Ratio) ， 中文意思：上涨率
	 * 公式：<br/>
	 * A=N日内收盘价上升的天数 <br/>
	 * 上涨率=A/N <br/>
	 * @param dataSet 
	 * @return
	 */
	public static float[][] calculateUpRatio(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[1];
		paramSet[0] = PriceConfig.getParamValue(ctx, 10, 0);
		
		int rows = 1;
		int cols = dataSet.size();
		
		float[][] result = new float[rows][cols];
		
		int rise = 0;
		
		// Pre-counts rising closes over the first N-1 comparisons, bars 1..N-1 against their
		// predecessors.
		for (int i = 1; i < paramSet[0] && i < cols; i++) {
			rise += (dataSet.get(i).close > dataSet.get(i - 1).close ? 1 : 0);
		}
		
		// At bar i the count covers the N comparisons ending at i. It is written as a percentage
		// of N, and results start at index N.
		for (int i = paramSet[0]; i < cols; i++) {
			rise += (dataSet.get(i).close > dataSet.get(i - 1).close ? 1 : 0);
			result[0][i] = (float) (rise / ((double) paramSet[0]) * 100);
			// Drops the oldest comparison so the window slides by one. With N or fewer bars the
			// row stays 0.
			rise -= (dataSet.get(i - paramSet[0] + 1).close > dataSet.get(i - paramSet[0]).close ? 1 : 0);
		}
		
		return result;
	}

	/**
	 * 威廉指标（WMS 或William's %R） ,保留N天的数据，取值在[0,100]之间
	 * @param dataSet 
	 * @return
	 */
	public static float[][] calculateWilliamsR(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[2];
		paramSet[0] = PriceConfig.getParamValue(ctx,11 , 0);
		paramSet[1] = PriceConfig.getParamValue(ctx,11 , 1);
		
		int rows = 2;
		int cols = dataSet.size();
		float[][] result = new float[rows][cols];
		
		for (int row = 0; row < rows; row++) {
			// Each row uses its own period and starts at index N-1; earlier columns stay 0.
			for (int t = paramSet[row] - 1; t < cols; t++) {
				
				float h = dataSet.get(t).high;
				float l = dataSet.get(t).low;
				float c = dataSet.get(t).close;
				
				// Highest high and lowest low over the N bars ending at t. The seed from bar t
				// does not change the result.
				for (int m = t - paramSet[row] + 1; m <= t; m++) {
					float hh = dataSet.get(m).high;
					float ll = dataSet.get(m).low;
					h = (h < hh ? hh : h);
					l = (l > ll ? ll : l);
				}
				
				// Williams %R as 100*(H-C)/(H-L): 0 when the close is at the window high, 100 when
				// it is at the low.
				result[row][t] = 100 * (h - c) / (h - l);
			}
		}
		
		return result;
	}
	
	/**
	 * ADX （Average Directional Movement )， 中文平均方向动向指标<br/>
	 *@param dataSet 
	 * @return
	 */
	public static float[][] calculateAdx(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[2];
		paramSet[0] = PriceConfig.getParamValue(ctx, 12, 0);
		paramSet[1] = PriceConfig.getParamValue(ctx, 12, 1);
		
		int rows = 4;
		int cols = dataSet.size();
		float[][] result = new float[rows][cols];
		float[] pdi  = result[0];//P.D.I.
		float[] ndi  = result[1];//M.D.I.
		float[] adx  = result[2];//ADX
		float[] adxr = result[3];//ADXR
		
		float[] trValue = new float[cols];
		float[] pdmValue = new float[cols];
		float[] ndmValue = new float[cols];
		float[] dxValue = new float[cols];
		
		int startCcStamp = paramSet[0] + paramSet[1];
		
		int startHighLowStamp = 1;// dataset 的start
		
		// The loop starts at bar 1 because true range and directional movement need the previous
		// bar, so index 0 stays 0 in every row.
		for (int st = startHighLowStamp; st < cols; st++) {
			float t1 = Math.abs(dataSet.get(st).high - dataSet.get(st).low);
			float t2 = Math.abs(dataSet.get(st).high - dataSet.get(st - 1).close);
			float t3 = Math.abs(dataSet.get(st).low - dataSet.get(st - 1).close);
			
			// True range is the largest of the bar's span and the gaps from the previous close to
			// this high and to this low.
			trValue[st] = t1 > t2 ? t1 : t2;
			trValue[st] = trValue[st] > t3 ? trValue[st] : t3;
			
			// +DM is the rise in the high and -DM is the fall in the low.
			pdmValue[st] = dataSet.get(st).high - dataSet.get(st - 1).high;
			ndmValue[st] = dataSet.get(st - 1).low - dataSet.get(st).low;
			
			// Negative moves are clipped to 0. Then only the larger side is kept, and a tie zeroes
			// both. For example, high 12 vs 10 and low 7 vs 8 give +DM 2 and -DM 0.
			pdmValue[st] = (pdmValue[st] < 0 ? 0 : pdmValue[st]);
			ndmValue[st] = (ndmValue[st] < 0 ? 0 : ndmValue[st]);
			
			// PDM NDM 只保留较大者，相等时都置0
			if (pdmValue[st] == ndmValue[st]) {
				pdmValue[st] = ndmValue[st] = 0;
			} else {
				if (pdmValue[st] < ndmValue[st]) {
					pdmValue[st] = 0;
				} else {
					ndmValue[st] = 0;
				}
			}

			// Directional values start once bar st completes a window of paramSet[0] bars, that is
			// st >= N-1.
			if (st > paramSet[0] - 2) {
				// CC公式
				float totalCC = 0;
				float totalPDM = 0;
				float totalNDM = 0;
				// Plain sums over the last N bars rather than a recursive smoothing. Index 0
				// contributes zeros.
				for (int p = st - paramSet[0] + 1; p <= st; p++) {
					totalCC += trValue[p];
					totalPDM += pdmValue[p];
					totalNDM += ndmValue[p];
				}

				// PDI and NDI are each side's movement as a percentage of the summed true range.
				pdi[st] = totalPDM / totalCC * 100;
				ndi[st] = totalNDM / totalCC * 100;

				// DX is the gap between PDI and NDI as a percentage of their sum.
				dxValue[st] = Math.abs(pdi[st] - ndi[st])
						/ (pdi[st] + ndi[st]) * 100;

				float totalDX = 0;
				// ADX is the mean of the last M DX values. Indices below 0 clamp to 0, and bars
				// not yet computed hold 0, so early ADX values average in zeros.
				for (int t = 0; t < paramSet[1]; t++) {
					int index = (st - t < 0 ? 0 : st - t);
					totalDX += dxValue[index];
				}
				
				adx[st] = totalDX / paramSet[1];

				// ADXR averages the current ADX with the ADX from M bars earlier, clamped to index
				// 0.
				int earlierIndex = st - paramSet[1];
				earlierIndex = (earlierIndex < 0 ? 0 : earlierIndex);

				adxr[st] = (adx[st] + adx[earlierIndex]) / 2;
			}
		}
		
		return result;
	}
	
	/**
	 * ROC(Rate Of Change)， 中文变动率指标<br/>
	 * 公式：ROC=(N日输入数-N日前输入数)÷N日前输入数x 100 <br/>
	 * @param dataSet 
	 * @return 0:ROC 1:ROC的M日平均
	 */
	public static float[][] calculateRoc(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[2];
		paramSet[0] = PriceConfig.getParamValue(ctx, 13, 0);
		paramSet[1] = PriceConfig.getParamValue(ctx, 13, 1);
		
		int rows = 2;
		int cols = dataSet.size();
		float[][] result = new float[rows][cols];
		float[] roc = result[0];
		float[] ma = result[1];
		
		int rocT = paramSet[0];
		int maT  = paramSet[1];
		
		// ROC is the percentage change from N bars back; for example, 110 against 100 gives 10.
		// Columns before N stay 0.
		for (int i = rocT; i < cols; i++) {
			roc[i] = (dataSet.get(i).close - dataSet.get(i - rocT).close)
					/ dataSet.get(i - rocT).close * 100;

			float total = 0f;
			// The average of the last M ROC values, with indices clamped at 0. Bars before N
			// contribute their zeros.
			for (int j = 0; j < maT; j++) {
				int oIndex = i - j;
				oIndex = (oIndex < 0 ? 0 : oIndex);
				total += roc[oIndex];
			}

			ma[i] = total / maT;
		}
		
		return result;
	}
	
	/**
	 * TRIX（Triple Exponentially Averaged），三重指数平均指标：三次EMA运算后再接一次MA来计算指标。<br/>
	 * 算法过程：<br/>
	 * 第一步：EMA1 = 收盘价×2/(N+1) + 前一日EMA1×(N-1)/(N+1) <br/>
	 * 第二步：EMA2 = EMA1×2/(N+1) + 前一日EMA2×(N-1)/(N+1) <br/>
	 * 第三步：EMA3 = EMA2×2/(N+1) + 前一日EMA3×(N-1)/(N+1) <br/>
	 * 第四步：TRIX = (EMA3 - 前一日EMA3) ÷ 前一日EMA3 × 100 <br/>
	 * MATRIX = TRIX的M日平均 <br/>
	 * @param dataSet 
	 * @return 0:TRIX 1:MATRIX 2:EMA1 3:EMA2 4:EMA3
	 */
	public static float[][] calculateTrix(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[2];
		paramSet[0] = PriceConfig.getParamValue(ctx, 14, 0);
		paramSet[1] = PriceConfig.getParamValue(ctx, 14, 1);

		int rows = 5;
		int cols = dataSet.size();
		float[][] result = new float[rows][cols];

		float[] trix = result[0];
		float[] d = result[1];
		float[] e1 = result[2];
		float[] e2 = result[3];
		float[] e3 = result[4];

		int mTrix = paramSet[0];
		int nD = paramSet[1];

		float prevE3 = 0;
		float currE3 = 0;

		// All three EMAs are seeded with the first close, so dataSet must not be empty.
		e1[0] = dataSet.get(0).close;
		e2[0] = e1[0];
		e3[0] = e2[0];

		for (int i = 1; i < cols; i++) {
			// Each stage smooths the previous one with weight 2/(N+1): e1 smooths the close, e2
			// smooths e1, and e3 smooths e2.
			e1[i] = 2 * dataSet.get(i).close / (mTrix + 1) + (mTrix - 1)
					* e1[i - 1] / (mTrix + 1);

			e2[i] = 2 * e1[i] / (mTrix + 1) + (mTrix - 1) * e2[i - 1]
					/ (mTrix + 1);

			e3[i] = 2 * e2[i] / (mTrix + 1) + (mTrix - 1) * e3[i - 1]
					/ (mTrix + 1);

			// TRIX, the percentage change of e3 between consecutive bars, is written only for
			// indexes above 11; earlier values stay 0.
			if (i > 11) {
				currE3 = e3[i];
				prevE3 = e3[i - 1];

				trix[i] = (currE3 - prevE3) / prevE3 * 100;
			}

			// MATRIX averages the last nD TRIX values from index nD onward, counting any
			// still-zero TRIX entries.
			if (i > nD - 1) {
				float sumTrix = 0;
				for (int s = 0; s < nD; s++) {
					sumTrix += trix[i - s];
				}

				d[i] = sumTrix / nD;
			}
		}
		
		return result;
	}
	
	/**
	 * MTM(Momentum、动量线、M线)<br/>
	 * @param dataSet 原数据集合
	 * @return 0:MTM 1:MTM的N日平均
	 */
	public static float[][] calculateMomentum(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[2];
		paramSet[0] = PriceConfig.getParamValue(ctx, 15, 0);
		paramSet[1] = PriceConfig.getParamValue(ctx, 15, 1);
		
		int rows = 2;
		int cols = dataSet.size();
		
		float[][] result = new float[rows][cols];
		float[] c      = new float[cols];
		float[] mtm    = new float[cols];
		float[] mtmMa  = new float[cols];
		float totalMtm = 0f; //记录临近N日的MTM之和
		
		// MTM is the close minus the close N bars back, and 0 for the first N bars.
		for (int i = 0; i < cols; i++) {
			c[i] = dataSet.get(i).close;
			mtm[i] = (i < paramSet[0] ? 0 : c[i] - c[i - paramSet[0]]);
			
			result[0][i] = mtm[i];
		}
		
		for (int j = 0; j < cols; j++) {
			// The average starts only at N+M-1, so its window of M values always falls on bars
			// where MTM was actually computed.
			if (j < paramSet[0] + paramSet[1] - 1) {
				mtmMa[j] = 0;
			} else {
				totalMtm = 0f;
				for (int m = 0; m < paramSet[1]; m++) {
					totalMtm += mtm[j - m];
				}
				
				mtmMa[j] = totalMtm / paramSet[1];
			}
			
			result[1][j] = mtmMa[j];
		}
		
		return result;
	}
	
	
	/**
	 * PPO(Price Oscillator 价格震荡指标) <br/>
	 * 1、分别计算短期、长期周期的均线 <br/>
	 * 2、PPO = 短期均线 - 长期均线 <br/>
	 * 3、PPOMa = PPO的M日平均 <br/>
	 * @param dataSet 
	 * @return 0:PPO 1:PPOMa
	 */
	public static float[][] calculatePpo(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[3];
		paramSet[0] = PriceConfig.getParamValue(ctx , 16, 0);
		paramSet[1] = PriceConfig.getParamValue(ctx , 16, 1);
		paramSet[2] = PriceConfig.getParamValue(ctx , 16, 2);
		
		int sEma = paramSet[0];
		int eEma = paramSet[1];
		int oMa  = paramSet[2];
		
		int rows = 2;
		int cols = dataSet.size();
		float[][] result = new float[rows][cols];
		
		//短期、长期均线
		float[] sma = new float[cols];
		float[] ema = new float[cols];

		// Both series come from MovingAverage.simpleMovingAverage, with the first and second
		// periods respectively.
		for (int i = 0; i < cols; i++) {
			sma[i] = MovingAverage.simpleMovingAverage(dataSet, sEma, i);
			ema[i] = MovingAverage.simpleMovingAverage(dataSet, eEma, i);

			// 数据不足最长周期时PPO为0
			if (i < Math.max(sEma, eEma)) {
				result[0][i] = 0;
			} else {
				result[0][i] = sma[i] - ema[i];
			}

			// The PPO average starts once M computed PPO values exist, so zero PPO columns never
			// enter it.
			if (i < Math.max(sEma, eEma) + oMa - 1) {
				result[1][i] = 0;
			} else {
				float total = 0f;
				for (int j = i + 1 - oMa; j <= i; j++) {
					total += result[0][j];
				}

				result[1][i] = total / oMa;
			}
		}
		
		return result;
	}
	
	/**
	 * 趋势运行
	 * 算法：mC代表当前逐K的收盘,nC代表前N根K的收盘,x1为看空支撑线,x2为看涨支撑线 <br/>
	 * mC<nC 连续出现M次时，x1作为看空趋势出现 <br/>
	 * mC>nC 连续出现M次时，x2作为看涨趋势出现 <br/>
	 * @param dataSet 
	 * @return 0:趋势方向(1看空 2看涨) 1:连续次数 2:支撑线 3:趋势序号
	 */
	public static float[][] calculateTrendRun(Context ctx , List<KLineBean> dataSet) {
		int[] paramSet = new int[2];
		paramSet[0] = PriceConfig.getParamValue(ctx , 4, 0);
		paramSet[1] = PriceConfig.getParamValue(ctx , 4, 1);
		
		int rows = 4;
		int cols = dataSet.size();
		float[][] result = new float[rows][cols];
		
		// Reads bar 0, so dataSet must not be empty. Both lines are reassigned before they are
		// written to the result.
		float x1 = dataSet.get(0).high;
		float x2 = dataSet.get(0).low;
		
		// dropNum and addNum count consecutive bars whose close is below or above the close N bars
		// earlier. downRunNum and upRunNum count runs, and lastRunIndex is shared by both
		// directions.
		int downRunNum = 0;
		int lastRunIndex = 0;
		int upRunNum = 0;
		int dropNum = 0;
		int addNum = 0;
		
		// paramSet[0] is the look-back N and paramSet[1] the run length M that marks a trend.
		// Columns before N stay 0.
		for (int i = paramSet[0]; i < cols; i++) {
			// The counters here still hold the previous bar's values because they are updated
			// further down. A run is therefore counted from the bar after it first reaches M, and
			// only when the gap since lastRunIndex exceeds the run length plus one.
			if (i >= paramSet[1]) {
				//下跌
				if (dropNum >= paramSet[1]) {
					
					//上板次数
					downRunNum += (lastRunIndex == 0 || i - lastRunIndex > dropNum + 1) ? 1 : 0;
					// While a run continues, lastRunIndex advances every bar, so the gap stays 1
					// and the same run is not counted twice.
					lastRunIndex = i;
				}
				
				//上涨
				if (addNum >= paramSet[1]) {
					upRunNum += (lastRunIndex == 0 || i - lastRunIndex > addNum + 1) ? 1 : 0;
					lastRunIndex = i;
				}
			}
			
			// The current close, compared with the close N bars back to decide this bar's
			// direction.
			float totalClose = dataSet.get(i).close;
			float frontClose = dataSet.get(i - paramSet[0]).close;
			
			if (totalClose < frontClose) {//看空
				//前一日的看空趋势是否连接上了
				addNum = (dropNum == 0 ? 0 : addNum);
				// A switch of direction always finds this counter at 0, so the line above clears
				// the opposite counter and at most one counter is ever nonzero.
				dropNum++;
				
				//新趋势初始化
				if (dropNum == paramSet[1]) {
					// Row 3 records the down-run count as it stood before this run is counted.
					result[3][i] = downRunNum;
					// The bearish line is the higher of the run's first high and the close just
					// before the run. It is also written one bar earlier so the drawn line joins
					// the price there.
					x1 = Math.max(dataSet.get(i - paramSet[1] + 1).high, dataSet.get(i - paramSet[1]).close);
					result[2][i - paramSet[1]] = x1; //趋势曲线连接,下标处放到N点之前的数据
					
					// Back-fills the M bars of the new run: direction 1, position 1..M in the run,
					// and the line value.
					for (int j = i - paramSet[1] + 1; j <= i; j++) {
						result[0][j] = 1;
						result[1][j] = dropNum - (i - j);
						result[2][j] = x1;
					}
					
				}else if (dropNum > paramSet[1]) {
					// Later bars of the same run extend the labels one bar at a time.
					result[0][i] = 1;
					result[1][i] = dropNum;
					result[2][i] = x1;
				}
				
			}else if(totalClose > frontClose) { //看涨 
				// The mirror case for rising closes: direction 2, with x2 as the lower of the
				// run's first low and the prior close.
				dropNum = (addNum == 0 ? 0 : dropNum);
				addNum++;
				
				if (addNum == paramSet[1]) {
					result[3][i] = upRunNum;//板数
					// For example, with M = 2, a prior close of 10 and a first run low of 9.5, x2
					// is 9.5.
					x2 = Math.min(dataSet.get(i - paramSet[1] + 1).low, dataSet.get(i - paramSet[1]).close);
					result[2][i - paramSet[1]] = x2; //趋势曲线连接,下标处放到N点之前的数据
					
					for (int j = i - paramSet[1] + 1; j <= i; j++) {
						result[0][j] = 2;
						result[1][j] = addNum - (i - j);
						result[2][j] = x2;
					}
					
				}else if (addNum > paramSet[1]) {
					result[0][i] = 2;
					result[1][i] = addNum;
					result[2][i] = x2;
				}
				
			}else {
				//相等，初始化
				dropNum = 0;
				addNum = 0;
			}
		}
		
		return result;
	}
	
	
}
