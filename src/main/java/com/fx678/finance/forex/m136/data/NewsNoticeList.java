package com.fx678.finance.forex.m136.data;

/**
 * Gson model of /fx678/17/general/notice.php (ApiService.getNotices). Nothing reads its fields.
 */
public class NewsNoticeList {
}
