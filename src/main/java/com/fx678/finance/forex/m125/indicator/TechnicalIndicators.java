/*
 * Holds static lookup tables for chart indicators: codes, display and value labels, line names,
 * parameter labels, default parameters, size values, parameter ceilings, Chinese usage texts, ARGB
 * color strings and timeframe keys. No methods compute anything; callers read these arrays by
 * index. allIndicatorCodes, indicatorCodes, lineNames, indicatorLabels, parameterLabels,
 * defaultParams, defaultSizes, paramLimits and descriptions each have 17 rows in the same order,
 * so row 5 is MACD in every one: defaults 12, 26, 9, each capped at 300. shortCodes repeats the
 * first five codes plus an extra entry, and macdVolumeCodes repeats the remaining twelve.
 */
package com.fx678.finance.forex.m125.indicator;

/**
 * 技术指标常量定义
 * 包含指标名称、描述、参数、颜色配置等
 */
public class TechnicalIndicators {

    // 指标代码
    public static String[] indicatorCodes = {
            "ma", "boll", "expma", "cdp", "td",
            "macd", "volume", "rsi", "kdj", "cci", "psy", "wr", "dmi", "roc", "tris", "mtm", "dma"
    };

    // 指标名称
    public static String[] indicatorNames = {
            "MA-移动平均线", "BOLL-布林线", "EXPMA-指数平滑移动平均线", "FXBS1-波段神器",
            "MACD-指数平滑移动平均数", "Volume-成交量", "RSI-强弱指标", "KDJ-随机指标",
            "CCI-顺势指标", "PSY-心里线", "WR-威廉指标", "DMI-趋向指标",
            "ROC-变动率指标", "TRIX-三重指数平滑平均线", "FXBS-买卖点指标",
            "MTM-动力指标", "FXBS2-波段奇准", "DMA-平均线差", "TD-德马克TD序列"
    };

    // 指标名称缩写
    public static final String[] shortCodes = {"MA", "BOLL", "EXPMA", "CDP", "TD", "GONE"};

    // 其余指标代码
    public static final String[] macdVolumeCodes = {"MACD", "VOL", "RSI", "KDJ", "CCI", "PSY", "WR", "DMI", "ROC", "TRIX", "MTM", "DMA"};

    // 所有指标代码
    public static final String[] allIndicatorCodes = {
            "MA", "BOLL", "EXPMA", "CDP", "TD",
            "MACD", "VOL", "RSI", "KDJ", "CCI", "PSY", "WR", "DMI", "ROC", "TRIX", "MTM", "DMA"
    };

    // 移动平均线标签
    public static final String[] maShortLabels = {"MA1:", "MA2:", "MA3:", "MA4:"};
    /**
     * Eight entries, one per MA period in row 0 of defaultParams and parameterLabels.
     * maShortLabels stops at four, matching the four EXPMA periods. Unlike row 0 of
     * indicatorLabels, these strings have no trailing space after the colon, so text built from
     * them needs its own spacing.
     */
    public static final String[] maLabels = {"MA1:", "MA2:", "MA3:", "MA4:", "MA5:", "MA6:", "MA7:", "MA8:"};

    // 指标数值标签
    public static final String[][] indicatorLabels = {
            {"MA1: ", "MA2: ", "MA3: ", "MA4: ", "MA5: ", "MA6: ", "MA7: ", "MA8: "},
            {"UPPER: ", "MID: ", "LOWER: "},
            {"MA1: ", "MA2: ", "MA3: ", "MA4: "},
            {"CDP: ", "AH: ", "AL: ", "NH: ", "NL: "},
            {"TD结构: ", " 连续: ", " 趋势线: "},
            {" DIFF: ", " DEA: ", " MACD: "},
            {" 成交量: "},
            {" RSI1: ", " RSI2: ", " RSI3: "},
            {" K: ", " D: ", " J: "},
            {" CCI: "},
            {" PSY: "},
            {" WR1: ", " WR2: "},
            {" +DI: ", " -DI: ", " ADX: ", " ADXR: "},
            {" ROC: ", " ROCMA: "},
            {" TRIX: ", " TRMA: "},
            {" MTM: ", " MTMMA: "},
            {"DDD: ", " AMA: "}
    };

    // 颜色定义
    public static String colorRed = "#ffe32222";
    /**
     * Every color is an eight-digit hex string with a leading ff alpha byte, so each one is fully
     * opaque. The color fields are not final and can be reassigned. colorGreen is index 4 of
     * colorPalette, index 1 of colorOrder and index 2 of altColorOrder.
     */
    public static String colorGreen = "#ff119e11";
    /**
     * colorAmber is index 0 of colorPalette and altColorOrder, and index 2 of colorOrder, so it
     * comes first in two of the three arrays.
     */
    public static String colorAmber = "#ffffae00";
    /**
     * colorBlue sits at index 1 of colorPalette and index 3 of both five-color orders.
     */
    public static String colorBlue = "#ff05bbf2";
    /**
     * colorPink is index 2 of colorPalette and the last entry, index 4, of both colorOrder and
     * altColorOrder.
     */
    public static String colorPink = "#fff847bd";
    /**
     * colorPurple and the colors after it appear only in colorPalette, at indexes 5 through 9.
     * Neither five-color order contains them.
     */
    public static String colorPurple = "#ff9c27b0";
    /**
     * colorTeal is index 6 of colorPalette.
     */
    public static String colorTeal = "#ff009688";
    /**
     * colorBrown is index 7 of colorPalette.
     */
    public static String colorBrown = "#ff795548";
    /**
     * colorCyan is index 8 of colorPalette.
     */
    public static String colorCyan = "#ff00bcd4";
    /**
     * colorLime is the last palette entry, index 9. colorPalette and both orders copy the color
     * references when the class is initialized. Reassigning a color field later leaves these
     * arrays holding the old string. A caller that cycles through the palette with index modulo 10
     * wraps from Lime back to Amber, so an eleventh line reuses Amber.
     */
    public static String colorLime = "#ffcddc39";

    // 颜色数组
    public static String[] colorPalette = {
            colorAmber, colorBlue, colorPink, colorRed, colorGreen,
            colorPurple, colorTeal, colorBrown, colorCyan, colorLime
    };

    // 颜色顺序
    public static String[] colorOrder = {colorRed, colorGreen, colorAmber, colorBlue, colorPink};
    /**
     * Holds the same five colors as colorOrder, but Amber moves from index 2 to index 0, which
     * shifts Red and Green down one place. Blue and Pink keep indexes 3 and 4. For example, the
     * third line gets Amber from colorOrder but Green from altColorOrder. Both arrays are
     * non-final, so other code can replace the whole array, not just its entries.
     */
    public static String[] altColorOrder = {colorAmber, colorRed, colorGreen, colorBlue, colorPink};

    // 指标线名称
    public static final String[][] lineNames = {
            {"MA1", "MA2", "MA3", "MA4", "MA5", "MA6", "MA7", "MA8"},
            {"UPPER", "MID", "LOWER"},
            {"MA1", "MA2", "MA3", "MA4"},
            {"CDP", "AH", "AL", "NH", "NL"},
            {},
            {"DIFF", "DEA", "MACD"},
            {},
            {"RSI1", "RSI2", "RSI3"},
            {"K", "D", "J"},
            {"CCI"},
            {"PSY"},
            {"WR1", "WR2"},
            {"+DI(PDI)", "-DI(MDI)", "ADX", "ADXR"},
            {"ROC", "ROCMA"},
            {"TRIX", "TRMA"},
            {"MTM", "MTMMA"},
            {"DDD", "AMA"}
    };

    // 参数标签
    public static final String[][] parameterLabels = {
            {"周期1", "周期2", "周期3", "周期4", "周期5", "周期6", "周期7", "周期8"},  // MA
            {"周期", "宽度"},  // BOLL
            {"周期1", "周期2", "周期3", "周期4"},  // EXPMA
            {"周期1", "周期2"},  // CDP
            {"TD跨度", "TD连续"},  // TD
            {"快速EMA", "慢速EMA", "MACD SMA"},  // MACD
            {"Volume"},  // VOL
            {"短周期", "中周期", "长周期"},  // RSI
            {"周期", "K参数", "J参数"},  // KDJ
            {"周期"},  // CCI
            {"周期"},  // PSY
            {"周期N", "周期M"},  // WR
            {"周期N", "周期M"},  // DMI
            {"周期N", "周期M"},  // ROC
            {"周期N", "周期M"},  // TRIX
            {"短周期", "中周期"},  // MTM
            {"SHORT", "LONG", "M"}  // DMA
    };

    // 默认参数
    public static final int[][] defaultParams = {
            {5, 10, 20, 40, 60, 80, 100, 120},  // MA
            {26, 20},  // BOLL
            {5, 10, 20, 60},  // EXPMA
            {1, 1},  // CDP
            {4, 9},  // TD
            {12, 26, 9},  // MACD
            {8},  // VOL
            {6, 12, 24},  // RSI
            {9, 3, 3},  // KDJ
            {14},  // CCI
            {12},  // PSY
            {10, 6},  // WR
            {14, 6},  // DMI
            {24, 20},  // ROC
            {12, 20},  // TRIX
            {6, 6},  // MTM
            {10, 50, 10}  // DMA
    };

    // 默认大小
    public static final int[][] defaultSizes = {
            {4, 4, 4, 4, 4, 4, 4, 4},  // MA
            {5, 1},  // BOLL
            {1, 1, 1, 1},  // EXPMA
            {1, 1},  // CDP
            {2, 4},  // TD
            {5, 20, 2},  // MACD
            {2},  // VOL
            {2, 2, 2},  // RSI
            {1, 2, 2},  // KDJ
            {2},  // CCI
            {1},  // PSY
            {2, 2},  // WR
            {2, 1},  // DMI
            {1, 1},  // ROC
            {3, 1},  // TRIX
            {1, 1},  // MTM
            {2, 10, 1}  // DMA
    };

    // 参数上限
    public static final int[][] paramLimits = {
            {300, 300, 300, 300, 300, 300, 300, 300},  // MA
            {300, 100},  // BOLL
            {300, 300, 300, 300},  // EXPMA
            {300, 300},  // CDP
            {18, 18},  // TD
            {300, 300, 300},  // MACD
            {300},  // VOL
            {300, 300, 300},  // RSI
            {300, 300, 300},  // KDJ
            {300},  // CCI
            {300},  // PSY
            {300, 300},  // WR
            {300, 300},  // DMI
            {300, 300},  // ROC
            {300, 300},  // TRIX
            {300, 300},  // MTM
            {300, 300, 300}  // DMA
    };

    // 指标描述 - 移动平均线
    public static String maDescription = "绘制收盘价的P1日、P2日、P3日移动平均线，P1、P2、P3一般取5日、10日、20日。\n"
            + "用法：\n"
            + "1.股价高于平均线，视为强势；股价低于平均线，视为弱势；\n"
            + "2.平均线向上涨升，具有助涨力道；平均线向下跌降，具有助跌力道；\n"
            + "3.两条以上平均线向上交叉时，买进参考；\n"
            + "4.两条以上平均线向下交叉时，卖出参考；\n"
            + "5.移动平均线的信号经常落后股价，若以EXPMA、VMA辅助，可以改善。";

    // 指标描述 - BOLL
    public static String bollDescription = "以移动平均线为中线，收盘价的均方差为带宽的轨道带。\n"
            + "BOLL带绘制支撑线(LOWER)、阻力线(UPPER)、中线(MID)。\n"
            + "MID：收盘价的N日移动平均\n"
            + "UPPER：中线加偏移值    LOWER：中线减偏移值\n"
            + "参数：N　设定统计天数 ，一般为26\n"
            + "　P　设定BOLL带宽度，一般为2\n"
            + "用法：\n"
            + "1、股价处于盘整状态时，股价下碰支撑线买入，上碰阻力线卖出；\n"
            + "2、股价连续上涨时，会沿着中线和阻力线形成的通道上升。当股价不能再触及阻力线时，则上涨趋势减弱，应卖出。\n"
            + "3、当股价连续下跌时，会沿着中线和支撑线形成的下降通道下跌，当股价不能再触及支撑线时，下跌趋势减弱，应买入。";

    // 指标描述 - EXPMA
    public static String expmaDescription = "因为移动平均线被视为落后指标的缺失而发展出来的，为解决一旦价格已脱离均线差值扩大，而平均线未能立即反应，EXPMA可以减少此类缺点。\n"
            + "买卖原则：\n"
            + "1、EXPMA译为指数平均数，修正移动平均线较股价落后的缺点，本指标随股价波动反应快速，用法与移动平均线相同";

    // 指标描述 - CDP
    public static String cdpDescription = "超级短线指标\n"
            + "算法：CDP 为最高价、最低价、收盘价的均值，称中价；中价与前一天的振幅的和、差分别记为AH(最高值)、AL(最低值)；两倍中价与最低价的差称NH(近高值)，与最高价的差称NL(近低值)。\n"
            + "用法：\n"
            + "1.股价波动不大时，开盘价位于近高值与近低值间，可在近低值价位买进，近高值价位卖出。\n"
            + "2.开盘价位于最高值或最低值附近，意味着跳空，是大行情发动的开始，可在最高值价位追买，或最低值价位追卖。";

    // 指标描述 - MACD
    public static String macdDescription = "MACD指数平滑移动平均线为两条长、短的平滑平均线。\n"
            + "其买卖原则为：\n"
            + "1.DIFF、DEA均为正，DIFF向上突破DEA，买入信号参考。\n"
            + "2.DIFF、DEA均为负，DIFF向下跌破DEA，卖出信号参考。\n"
            + "3.DEA线与K线发生背离，行情可能出现发转信号。\n"
            + "4.分析MACD柱状线，由红变绿（正变负）,卖出信号参考；由绿变红，买入信号参考。";

    // 指标描述 - VOLUME
    public static String volumeDescription = "Volume 成交量\n";

    // 指标描述 - RSI
    public static String rsiDescription = "用向上波动幅度和总波动幅度的比值来描述走势强弱。\n"
            + "参数：\n"
            + "N1、N2、N3　统计天数，一般取6、12、24\n"
            + "用法：RSI在50以上准确性较高\n"
            + "1.6日RSI向上突破85，超买；向下跌破15，超卖。\n"
            + "2.盘整时，RSI一底比一底高，多头势强，后市可能续涨；反之，是卖出信号\n"
            + "3.股价尚在盘整阶段，而RSI已整理完成，股价将随之突破\n"
            + "4.6日RSI向上突破12日RSI，买进信号；反之，卖出信号。";

    // 指标描述 - KDJ
    public static String kdjDescription = "用目前股价在近阶段股价分布中的相对位置来预测可能发生的趋势反转。\n"
            + "参数：\n"
            + "N、M1、M2 天数，一般取9、3、3\n"
            + "用法：\n"
            + "1.D>80，超买；D<20，超卖；J>100超卖；J<10超卖；\n"
            + "2.线K向上突破线D，买进信号；线K向下跌破线D，卖出信号；\n"
            + "3.线K与线D的交叉发生在70以上，30以下，才有效；\n"
            + "4.KD指标不适于发行量小，交易不活跃的股票；\n"
            + "5.KD指标对大盘和热门大盘股有极高准确性。";

    // 指标描述 - CCI
    public static String cciDescription = "1.CCI为正值时，视为多头市场；为负值时，视为空头市场；\n"
            + "2.常态行情时，CCI波动于±100之间；强势行情，CCI会超出±100；\n"
            + "3.CCI>100时，买进参考，直到CCI<100时，卖出参考；\n"
            + "4.CCI<-100时，减仓参考，直到CCI>-100时，回补参考";

    // 指标描述 - PSY
    public static String psyDescription = "心理线就是反映人们这种市场心态的一个数量尺度。它是利用一段时间内市势上涨的时间与该段时间的比值曲线来研判市场多或空的倾向性。\n"
            + "用法：\n"
            + "PSY= 50, 为多空分界点。由计算式可知，0≤PSY≤100，而PSY = 50, 则表示N日内有一半时间市势是上涨的，另一半是下跌的，是多空的分界点，将心理域划为上下两个分区。投资者通过观察心理线在上或下区域的动态，可对多空形势有个基本的判断。\n"
            + "PSY值25-75区间是心理预期正常理性变动范围。\n"
            + "PSY值75以上属超买区, 市势回档的机会增加。\n"
            + "PSY值25以下属超卖区, 市势反弹的机会增加。\n"
            + "PSY的M形走势是超买区常见的见顶形态, W 形走势是超卖区常见的见底形态。\n"
            + "PSY值90以上或10以下, 逆反心理要起明显作用, 市势见顶或见底的技术可信度极高。";

    // 指标描述 - WR
    public static String wrDescription = "原理：用当日收盘价在最近一段时间股价分布的相对位置来描述超买和超卖程度。\n"
            + "用法：\n"
            + "1.低于20，超买，即将见顶，应及时卖出；\n"
            + "2.高于80，超卖，即将见底，应伺机买进；\n"
            + "3.与RSI、MTM指标配合使用，效果更好。";

    // 指标描述 - DMI
    public static String dmiDescription = "用法：市场行情趋向明显时，指标效果理想。\n"
            + "PDI(上升方向线)    MDI(下降方向线)  ADX(趋向平均值)\n"
            + "1.PDI线从下向上突破MDI线，显示有新多头进场，为买进信号；\n"
            + "2.PDI线从上向下跌破MDI线，显示有新空头进场，为卖出信号；\n"
            + "3.ADX值持续高于前一日时，市场行情将维持原趋势；\n"
            + "4.ADX值递减，降到20以下，且横向行进时，市场气氛为盘整；\n"
            + "5.ADX值从上升倾向转为下降时，表明行情即将反转。\n"
            + "参数：N　统计天数； M  间隔天数，一般为14、6\n"
            + "ADXR线为当日ADX值与M日前的ADX值的均值";

    // 指标描述 - ROC
    public static String rocDescription = "变动速率(Rate Of Change)\n"
            + "原理：当日收盘价相对于n日前收盘价的差离。\n"
            + "算法：\n"
            + "收盘价减N日前的收盘价，再除以N日前的收盘价，放大100倍，得ROC线；求ROC的M日移动平均，得ROCMA线\n"
            + "参数：N ，间隔天数；M，计算移动平均的天数。一般取12、6。\n"
            + "用法：\n"
            + "1.ROC向下跌破零，卖出信号；ROC向上突破零，买入信号；\n"
            + "2.股价创新高，ROC未配合上升，显示上涨动力减弱；\n"
            + "3.股价创新低，ROC未配合下降，显示下跌动力减弱；\n"
            + "4.股价与ROC从低位同时上升，短期反弹有望；\n"
            + "5.股价与ROC从高位同时下降，警惕回落。";

    // 指标描述 - TRIX
    public static String trixDescription = "1.TRIX由下往上交叉其平均线时，为长期买进信号；\n"
            + "2.TRIX由上往下交叉其平均线时，为长期卖出信号；\n"
            + "3.DMA、MACD、TRIX三者构成一组指标群，互相验证。";

    // 指标描述 - BUYSELL
    public static String buySellDescription = "指数平滑移动平均线：Buy线和Sell线\n\n"
            + "Buy = MA(C,N) \n"
            + "Sell = EMA(SLOPE(C,X)*20+C,M)\n\n"
            + "其买卖原则为：\n"
            + "1.Buy向上突破Sell，买入信号参考。\n"
            + "2.Buy向下跌破Sell，卖出信号参考。";

    // 指标描述 - MTM
    public static String mtmDescription = "1、MTM从下向上突破MTMMA，买入信号\n"
            + "2、MTM从上向下跌破MTMMA，卖出信号\n"
            + "3、股价续创新高，而MTM未配合上升，意味上涨动力减弱\n"
            + "4、股价续创新低，而MTM未配合下降，意味下跌动力减弱\n"
            + "5、股价与MTM在低位同步上升，将有反弹行情；反之，从高位同步下降，将有回落走势。";

    // 指标描述 - MACD信号提示
    public static String macdSignalTip = "MACD 买卖点提示";
    /**
     * The red and green in this tip follow the MACD usage text, where the histogram turning from
     * red to green is a sell reference. Like macdSignalTip and buySellDescription, it is not an
     * entry in descriptions. A lookup by indicator row therefore never returns it, and it must be
     * read by field name.
     */
    public static String macdColorTip = "红灯买，绿灯卖";

    // 指标描述 - DMA
    public static String dmaDescription = "收盘价的短期平均与长期平均的差除以短期天数，得DMA；DMA的M日平均为AMA。\n"
            + "参数：SHORT 短期天数  LONG 长期天数　M 计算移动平均的天数\n"
            + "一般为10、50、10";

    // 指标描述 - TD
    public static String tdDescription = "TD买入（卖出）结构反转点：\n"
            + "要求至少有六根K线，其中第五根K线的收盘价比第一根K线的收盘价高（低），第六根K线的收盘价，比第二根K线的收盘价低（高），那么就形成了熊市价格（牛市价格）反转。这第六根K线，同时也是所谓的TD买入（卖出）结构的第一根K线；\n\n"
            + "TD买入（卖出）结构的形成过程：\n"
            + "1、 找到TD买入（卖出）结构的反转点，反转点的最后一根K线为TD买入（卖出）结构的第一根K线；\n"
            + "2、当连续出现九根K线，并且这些K线的收盘价都比各自前面的第四根K线(当前K线往前数四根，二者间隔三根的第四根K线)的收盘价低（高）时，就形成了TD买入（卖出）结构。\n\n"
            + "TD买入（卖出）结构并不限定只有九根K线，只要满足上述条件，可以一直延续\n\n";

    // 指标描述数组
    public static String[] descriptions = {
            maDescription, bollDescription, expmaDescription,
            cdpDescription, tdDescription, macdDescription,
            volumeDescription, rsiDescription, kdjDescription,
            cciDescription, psyDescription, wrDescription,
            dmiDescription, rocDescription, trixDescription,
            mtmDescription, dmaDescription
    };

    // 时间周期
    public static final String[] timeframes = {
            "time1", "time5", "min1", "min5", "min15",
            "min30", "min60", "hr2", "hr4", "day", "week", "month"
    };
}
