/*
 * Static launch helpers that build Intents for the app's screens and start them. Some first log a
 * Umeng analytics event through MobclickAgent. Others hand web pages to WebLauncher, build share
 * dialogs, restart the app, or open the app market. The price-info path is split into three
 * layers: a bundle builder, an intent builder and a starter, so callers can stop at any stage.
 * openNewsFeature and openTradingPriceInfo cast the Context to Activity and therefore require an
 * Activity context; the other launchers call startActivity on the context directly.
 */
package com.fx678.finance.forex.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.udp.PageActions;
import com.fx678.finance.forex.m002.share.ShareDialogBuilder;
import com.fx678.finance.forex.share2.ShareDialog;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.m122.ui.PriceInfoDrawA;
import com.fx678.finance.forex.m131.ui.NewsDetailA;
import com.fx678.finance.forex.m131.ui.NewsDetailImgZoomA;
import com.fx678.finance.forex.m138.ui.NewsFeatureA;
import com.fx678.finance.forex.m141.intent.KpiAnalysisLoader;
import com.fx678.finance.forex.trading.tactivitys.TPriceInfoDrawMiddleA;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Navigator {


    /**
     * 判断activity是否在前台
     *
     * @param context   上下文
     * @param className 判断的acttivity名称
     */
    public static boolean isTopActivity(Context context, String className) {
        // Only the top activity of the most recent running task is compared, and the match is
        // against the full class name. A null context or an empty name returns false.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        return taskInfo != null && taskInfo.size() > 0 && className.equals(taskInfo.get(0).topActivity.getClassName());
    }

    /**
     * 通过启动入口Intent重新打开程序
     */
    public static void restartApp(Context context) {
        // The package is cleared from the launch intent. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it. If the package has no launcher intent, nothing happens.
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (mStartActivity != null) {
            mStartActivity.setPackage(null);
            mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mStartActivity);
        }
    }

    /**
     * 若MainA没有在运行，则启动MainA
     *
     * @return true：MainA不在运行，将新打开MainA
     * false：已经运行了MainA
     */
    public static boolean openMainIfNotRunning(Context context, String come4) {
        // Relies on MyApplication.isMainRunning being kept up to date.
        if (MyApplication.isMainRunning == true) {
            return false;
        }
        // CLEAR_TOP with SINGLE_TOP means that if MainA is already in the task, the activities
        // above it are cleared and the existing instance receives the intent through onNewIntent
        // instead of a new instance being created.
        Intent shortcutIntent = new Intent(context, MainA.class);
        if (!TextUtils.isEmpty(come4)) {
            shortcutIntent.putExtra("come4", come4);
        }
        shortcutIntent
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(shortcutIntent);
        return true;
    }

    /**
     * 跳转到新闻详情页
     *
     * @param newsInfo 依次为 news_id, news_title, news_time, news_image, news_column, come4, pid
     */
    public static void openNewsDetail(Context context, String... newsInfo) {
        Intent intent = new Intent(context, NewsDetailA.class);
        // The cases deliberately fall through, so every field up to the given count is filled. For
        // example, three values ("id", "t", "time") set news_time, news_title and news_id. Zero
        // values, or more than seven, set no extras, but the screen still opens.
        switch (newsInfo.length) {
            case 7:
                intent.putExtra("pid", newsInfo[6]);
            case 6:
                intent.putExtra("come4", newsInfo[5]);
            case 5:
                intent.putExtra("news_column", newsInfo[4]);
            case 4:
                intent.putExtra("news_image", newsInfo[3]);
            case 3:
                intent.putExtra("news_time", newsInfo[2]);
            case 2:
                intent.putExtra("news_title", newsInfo[1]);
            case 1:
                intent.putExtra("news_id", newsInfo[0]);
        }
        context.startActivity(intent);
    }


    /**
     * @param event       统计事件Id，同时作为feature_nc传入
     * @param title       显示在标题栏
     */
    public static void openNewsFeature(Context context, String event, String title) {
        // The context is cast to Activity below, so any other kind of Context throws
        // ClassCastException.
        MobclickAgent.onEvent(context, event);
        Intent intent = new Intent(context, NewsFeatureA.class);
        intent.putExtra("feature_nc", event);
        intent.putExtra("feature_title", title);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 跳转到交易行情详细页
     */
    public static void openTradingPriceInfo(Context context, String exCode) {
        // Requires an Activity context for the same cast. The fade transition is applied right
        // after the start call.
        Intent intent = new Intent(context, TPriceInfoDrawMiddleA.class);
        intent.putExtra("ExCodeT", exCode);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * @param context        上下文
     * @param flag           标记
     * @param come4          标记来源
     * @param controller     来源的controller
     * @param selected       正在显示的品种代码
     */
    public static void openPriceInfoDraw(Context context, String flag,
                                         String come4, String controller, String selected,
                                         String optionId, String optionTitle,
                                         int currentItem, List<PriceData> exCodes1) {
        // Delegates to createPriceInfoIntent, which wraps the Bundle from buildPriceInfoBundle, so
        // the extras stay identical whichever entry point is used.
        context.startActivity(createPriceInfoIntent(context, flag,
                come4, controller, selected,
                optionId, optionTitle, currentItem, exCodes1));
    }

    public static Intent createPriceInfoIntent(Context context, String flag, String come4,
                                               String controller, String selected, String optionId,
                                               String optionTitle, int currentItem,
                                               List<PriceData> exCodes1) {

        return new Intent(context, PriceInfoDrawA.class).putExtras(buildPriceInfoBundle(flag, come4,
                controller, selected, optionId,
                optionTitle, currentItem, exCodes1));
    }

    public static Bundle buildPriceInfoBundle(String flag, String come4, String controller,
                                              String selected, String optionId, String optionTitle,
                                              int currentItem, List<PriceData> exCodes1) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        bundle.putString("come4", come4);
        bundle.putString("controller", controller);
        bundle.putString("selected", selected);
        // The extras are stored under different keys from the parameters: optionId as "exCode",
        // optionTitle as "exName" and currentItem as "checkPosition".
        bundle.putString("exCode", optionId);
        bundle.putString("exName", optionTitle);
        bundle.putInt("checkPosition", currentItem);
        // exCodes1 must be null or an actual ArrayList. Any other List implementation fails this
        // cast with ClassCastException.
        bundle.putParcelableArrayList("priceInfoListData", (ArrayList<? extends Parcelable>) exCodes1);
        return bundle;
    }

    /**
     * 跳转到新闻大图放大页
     *
     * @param imageInfo 依次为 come4, image_zoom_url, image_zoom_title, image_zoom_url_array
     */
    public static void openNewsImageZoom(Context context, String... imageInfo) {
        Intent intent = new Intent(context, NewsDetailImgZoomA.class);
        // Same fall-through filling as openNewsDetail. For example, two values set image_zoom_url
        // and come4.
        switch (imageInfo.length) {
            case 4:
                intent.putExtra("image_zoom_url_array", imageInfo[3]);
            case 3:
                intent.putExtra("image_zoom_title", imageInfo[2]);
            case 2:
                intent.putExtra("image_zoom_url", imageInfo[1]);
            case 1:
                intent.putExtra("come4", imageInfo[0]);
        }
        context.startActivity(intent);
    }

    /**
     * @param stats_name 事件Id
     * @param klass      进入的页面Class
     */
    public static void openActivityWithEvent(Context context, String stats_name, Class klass) {
        // The analytics id is prefixed with "M_", so "news" is logged as "M_news".
        MobclickAgent.onEvent(context, "M_" + stats_name);
        context.startActivity(new Intent(context, klass));
    }

    /**
     * @param stats_name 事件Id
     * @param bundle     跳转页面需要附带的参数
     * @param klass      进入的页面Class
     */
    public static void openActivityWithEventAndExtras(Context context, String stats_name, Bundle bundle, Class klass) {
        MobclickAgent.onEvent(context, "M_" + stats_name);
        Intent intent = new Intent(context, klass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 打开新界面
     *
     * @param bundle  新界面activity传入掺数
     * @param klass   进入的页面Class
     */
    public static void openActivityWithExtras(Context context,
                                              Bundle bundle, Class klass) {
        Intent intent = new Intent(context, klass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 打开新界面,使用new Intent().setClassName(packageContext, className）
     *
     * @param bundle    新界面activity传入掺数
     * @param className 进入的页面Class路径
     */
    public static void openActivityByName(Context context,
                                          Bundle bundle, String className) {
        // className must be non-null because trim is called on it. Blank or whitespace-only names
        // skip the launch without any error.
        if (!TextUtils.isEmpty(className.trim())) {
            Intent intent = new Intent();
            intent.setClassName(context, className);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }

    }

    /**
     * 打开新界面
     *
     * @param klass   进入的页面Class
     */
    public static void openActivity(Context context, Class klass) {
        context.startActivity(new Intent(context, klass));
    }

    /**
     * 统计事件并打开网页
     *
     * @param event       stats_name 事件Id
     * @param title       显示在标题栏
     */
    public static void trackEventAndShowNews(Context context, String event, String nc, String title) {
        // The nc value is passed on to openFeature as the web address.
        MobclickAgent.onEvent(context, event);
        openFeature(context, nc, title);
    }

    /**
     * 统计事件并打开网页
     *
     * @param event       stats_name 事件Id
     * @param url         需要访问的web站点
     * @param title       标题
     */
    public static void trackEventAndShare(Context context, String event, String url, String title) {
        // Logs the event, then opens a web page, passing the event id to WebLauncher as its come
        // value.
        MobclickAgent.onEvent(context, event);
        WebLauncher.openWebPageWithCome(context, event, url, title);
    }


    /**
     * 通过WebLauncher.openWebPage打开网页
     */
    public static void openFeature(Context context, String url, String title) {
        WebLauncher.openWebPage(context, url, title);
    }

    /**
     * 通过WebLauncher.openWebPageB打开网页
     */
    public static void openWebPage(Context context, String url, String title) {
        WebLauncher.openWebPageB(context, url, title);
    }

    /**
     * 在外部浏览器打开网页
     *
     * @param url     需要访问的web站点
     */
    public static void openUrlInBrowser(Context context, String url) {
        // The prefix check is case-sensitive. Any URL that does not start with "http:" or "https:"
        // is silently ignored.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }

    /**
     * 打开应用商城去评论
     */
    public static void openAppMarket(Context context, boolean suspensionPanel) {
        // Opens this app's own market page. When no app can handle the intent, the exception is
        // caught and a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.fx678.finance.forex"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MyApplication.setToast("抱歉，设备上没有找到可以打分的软件");
        }
    }

    /**
     * 分享相应的url
     */
    public static void showShareDialog(Context context, String url, String title, PageActions pageActions) {
        // 10003 is passed to the share builder as given; the content is cleared explicitly.
        ShareDialogBuilder shareDialogBuilder = new ShareDialogBuilder(context, 10003, url);
        shareDialogBuilder.setTitle(title);
        shareDialogBuilder.setPageActions(pageActions);
        shareDialogBuilder.setSummary(null);
        shareDialogBuilder.show();
    }

    /**
     * 分享品牌款
     */
    public static void showBrandShareDialog(Context context) {
        // Shares a fixed brand title and a fixed landing page, with the summary cleared.
        ShareDialog shareDialog = new ShareDialog(context, ShareDialog.TYPE_WEBPAGE, "示例财经 - 金融衍生品服务领导品牌");
        shareDialog.setTargetUrl("https://3g.finance-app.example/app/share/m.php");
        shareDialog.setSummary(null);
        shareDialog.show();
    }

    /**
     * 分享
     */
    public static void showShareDialogWithImage(Context context, String title, String shareImageUrl) {
        // The target URL is built from the title by KpiAnalysisLoader. shareImageUrl fills the
        // third constructor argument, the slot the brand dialog uses for its title.
        String url = KpiAnalysisLoader.buildKpiAnalysisUrl(context, title);

        ShareDialog shareDialog = new ShareDialog(context, ShareDialog.TYPE_WEBPAGE, shareImageUrl);
        shareDialog.setTargetUrl(url);
        shareDialog.setSummary(null);
        shareDialog.show();
    }

}
