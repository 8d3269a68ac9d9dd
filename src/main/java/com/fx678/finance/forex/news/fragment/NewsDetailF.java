/*
 * Shows one news article in a WebView inside a fragment and turns custom link schemes clicked in
 * the page into native actions such as dialing, sharing, opening author pages or loading another
 * article in place. The host activity supplies three callbacks in onAttach, which receive the
 * share URL, the article info for display and the comment count. onCreateView reads the arguments
 * and builds the URL, then onActivityCreated finds the WebView, configures it and posts the first
 * load. After each page finishes, addJs calls page functions, and the page can send JSON back
 * through the "jsonlistener" bridge, whose getJson stores image URLs or forwards the comment
 * count. Load errors hide the WebView and show a tap-to-reload layout, tracked by two boolean
 * flags.
 */
package com.fx678.finance.forex.news.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.FileDownloadListener;
import com.fx678.finance.forex.common.util.NetworkUtil;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.news.callback.ShareUrlView;
import com.fx678.finance.forex.news.callback.NewsInfoView;
import com.fx678.finance.forex.news.callback.CommentCountView;
import com.fx678.finance.forex.m131.news.NewsUrlBuilder;
import com.fx678.finance.forex.m131.data.NewsModel;
import com.fx678.finance.forex.m131.ui.NewsColumnistA;
import com.fx678.finance.forex.m134.ui.NewsAuthorColumnA;
import com.fx678.finance.forex.share2.ShareDialog;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import java.lang.reflect.Method;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailF extends Fragment {
	private WebView webview;
	private RelativeLayout relativeLayout;
	private RelativeLayout two_re;
	private ProgressBar progressbar;

	View view;
	/**
	 * These three callbacks are all the host activity itself, cast in onAttach.
	 */
	private ShareUrlView mCallback;
	private NewsInfoView clickTuiJian;
	private CommentCountView onWebviewPageFinished;

	/**
	 * These start from the fragment arguments and are overwritten by newsInfo when an in-article
	 * news: link is followed, so they track the article last loaded.
	 */
	private String news_id;
	private String news_title;
	private String news_time;
	private String news_image;
	private String news_from;
	private String news_url;
	private String news_column;
	private NewsModel newsModel;
	/**
	 * Set false by onReceivedError so the onPageFinished that follows the error leaves the WebView
	 * hidden; onPageFinished then sets it back to true.
	 */
	boolean flag = true;
	/**
	 * Decides two_re visibility in onPageFinished: false from a load error until the reload layout
	 * is tapped.
	 */
	boolean flag2 = true;
	boolean isOnResume = false;

	/**
	 * Filled by newsInfo from the last news: link; title here is still URL-encoded, and the
	 * decoded copy goes to news_title.
	 */
	String actionOid;
	String actionNid;
	String picture;
	String publish;
	String title;

	private NewsUrlBuilder newsUrlBuilder;
	/**
	 * Indexed by the stored text size setting in changeTextSize; the enum has five entries, so
	 * valid indexes are 0 to 4.
	 */
	private WebSettings.TextSize[] sizes = WebSettings.TextSize.values();
	/**
	 * Raw string from getJson when it holds no comment_num key; handed unparsed to the image
	 * viewer.
	 */
	private String imgUrls;
	/**
	 * Comes from the arguments and is paired with news_id by the author, comment-author and paper
	 * URL builders.
	 */
	private String pid;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host must implement all three interfaces; any failed cast is rethrown, so
			// attaching to another activity fails at once.
			mCallback = ((ShareUrlView) context);
			clickTuiJian = ((NewsInfoView) context);
			onWebviewPageFinished = ((CommentCountView) context);
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement ShareUrlListener");
		}
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflates through the activity's inflater instead of the one passed in, and is skipped
		// when the fragment is detached.
		if (getActivity() != null)
			getActivity().getMenuInflater().inflate(R.menu.m131detail_vp, menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// initWebview runs on every resume to turn JavaScript back on after onStop turned it off;
		// it also re-adds the bridge each time.
		initWebview();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// webview is null once onDestroyView has run, so this check skips the released view.
		if(webview!=null) {
			webview.getSettings().setJavaScriptEnabled(false);
		}
	}

	@Override
	public void onDestroyView() {
		// Teardown runs pause, timers, hide, remove children, destroy; nulling the field makes the
		// later null checks skip it. pauseTimers stops timers for every WebView in the process,
		// and onPageFinished resumes them.
		if (webview != null) {
			webview.onPause();
			webview.pauseTimers();
			webview.setVisibility(View.GONE);
			webview.removeAllViews();
			webview.destroy();
			webview = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		newsUrlBuilder = new NewsUrlBuilder(getActivity());
		view = inflater.inflate(R.layout.m131news_detail_f, container, false);
		progressbar = (ProgressBar) view.findViewById(R.id.pb);

		// The fragment must be created with an argument bundle; absent keys give null strings.
		news_id = getArguments().getString("news_id");
		news_title = getArguments().getString("news_title");
		news_time = getArguments().getString("news_time");
		news_image = getArguments().getString("news_image");
		news_column = getArguments().getString("news_column");
		news_from = getArguments().getString("come4");
		pid= getArguments().getString("pid");
		relativeLayout = (RelativeLayout) view.findViewById(R.id.reload_re);
		two_re = (RelativeLayout) view.findViewById(R.id.two_re);
		
		// news_from (argument "come4") picks the builder: "BKZZ1" gives buildPaperUrl(pid,
		// news_id), "FXT3" passes itself as the column, and any other value, null included, uses
		// news_column.
		if ("news_author".equals(news_from)){
			news_url = newsUrlBuilder.buildAuthorArticleUrl(pid,news_id);
		}else if ("th_pinglun_author".equals(news_from)){
			news_url = newsUrlBuilder.buildCommentAuthorUrl(pid,news_id);
		}else if ("BKZZ1".equals(news_from)){
			news_url = newsUrlBuilder.buildPaperUrl(pid,news_id);
		}
		else if("FXT3".equals(news_from)){
			news_url = newsUrlBuilder.buildNewsUrl(news_from,news_id);
		}else{
			news_url = newsUrlBuilder.buildNewsUrl(news_column,news_id); 
		}
		// The share URL is the article URL plus "&share=android"; shareNews appends the same
		// suffix.
		mCallback.setSharedUrl(news_url + "&share=android");

		// newsModel supplies the title for the share dialog.
		newsModel = new NewsModel();
		setNewsModeData();
		return view;

	}

	private void setNewsModeData() {
		newsModel.setNews_id(news_id);
		newsModel.setNews_title(news_title);
		newsModel.setNews_time(news_time);
		newsModel.setNews_image(news_image);
	}

	
	/**
	 * 中部 新闻详情内容及其他数据
	 */

	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		webview = (WebView) view.findViewById(R.id.webview);
		// Runs before the first load, so the reload inside changeTextSize acts on an empty
		// WebView.
		changeTextSize(SettingsPrefs.getWebviewTextSize(getActivity()));// 设置字体大小

		initWebview();

		// Downloads started by the page are handed to FileDownloadListener together with the
		// article URL.
		webview.setDownloadListener(new FileDownloadListener(getContext(), news_url));

		// shouldOverrideUrlLoading returns true for every URL, so the WebView never navigates on
		// its own; each URL is routed to a native action or an explicit loadUrl.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);

				} else if (url.startsWith("mailto:")) {
					// Strips the scheme and surrounding spaces and sends the rest as the only
					// recipient.
					final String address = url.replaceFirst("mailto:", "").trim();
					final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("plain/text").putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { address });
					startActivity(intent);

				} else if (url.startsWith("geo:")) {

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);

				} else if (url.startsWith("news:")) {// 文章内链接
					newsInfo(view, url);
				}

				else if (url.startsWith("image:")) {
					Navigator.openNewsImageZoom(getActivity(), "image_zoom_detail",
							url.replace("image:", "https:"), news_title,imgUrls);
				} else if (url.startsWith("share:")) {// 文章内链接
					shareNew(url);
				} else if (url.startsWith("advert:")) {// 文章内链接
					url = url.replace("advert", "http");
					bottomad(url);
				}
				else if (url.startsWith("author:")) {// 文章内链接
					// Type 1 opens NewsColumnistA; type 2, for "authorhtpl:", opens
					// NewsAuthorColumnA.
					toNewsAuthor(url,1);
				}
				else if (url.startsWith("authorhtpl:")) {// 文章内链接
					toNewsAuthor(url,2);
				}
				else if (url.startsWith("mqqwpa:")||url.startsWith("mqq:")) //QQ
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				else if (Build.VERSION.SDK_INT < 17) {
					// Before API 17 every public bridge method is visible to page scripts, so other
					// links open outside this WebView.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				else {
					int pos = url.lastIndexOf(".");
					if (pos != -1) {
						String ext = url.substring(pos, url.length());
						if (ext.equals(".png") || ext.equals(".jpg") || ext.equals(".jpeg")
								|| ext.equals(".bmp")) {

						} else {
							view.loadUrl(url);
						}
					} else {
						view.loadUrl(url);
					}
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The page functions are called after every load, when the page's own script
				// exists.
				addJs();
				if (flag2)
					two_re.setVisibility(View.GONE);
				else
					two_re.setVisibility(View.VISIBLE);
				// flag is false only for the finish that follows an error, which keeps the WebView
				// hidden and re-arms flag; otherwise resumeTimers undoes pauseTimers.
				if (flag) {
					webview.resumeTimers();
					webview.setVisibility(View.VISIBLE);
				} else {
					flag = true;
				}
			}

			@Override
			public void onReceivedError(final WebView view, int errorCode, String description,
					String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The reload layout gets a fresh click listener on each error.
				webview.setVisibility(View.GONE);
				flag = false;
				flag2 = false;
				relativeLayout.setVisibility(View.VISIBLE);
				relativeLayout.setOnClickListener(new View.OnClickListener() {// 重新连接
							@Override
							public void onClick(View v) {
								relativeLayout.setVisibility(View.GONE);
								view.loadUrl(news_url);
								// Set after the reload request so the next successful finish hides
								// two_re.
								flag2 = true;
							}
						});
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});

		// Posted so the first load runs after the view is attached; any exception is only logged.
		webview.post(new Runnable() {
			@Override
			public void run() {
				try {
					webview.loadUrl(news_url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void bottomad(String furl) {

		String title = "";
		String pid = "";
		String[] m = furl.split("&");
		for (int i = 0; i < m.length; i++) {
			if (m[i].contains("fxtitle=")) // 标题
			{
				title = m[i].substring(8);
				try {
					title = URLDecoder.decode(title, "UTF-8");
				} catch (Exception e) {

				}
			}
			if (m[i].contains("fxumeid=")) 
			{
				pid = m[i].substring(8);
			}
		}
		// With no fxtitle nothing opens; a non-empty pid chooses the tracked news screen over the
		// plain feature page.
		if (!title.isEmpty())// 标题不为空时才打开
		{
			if(!pid.isEmpty())
			Navigator.trackEventAndShowNews(getActivity(), pid, title, furl);
			else{
				Navigator.openFeature(getActivity(),title, furl);
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebview() {
		// The prefix check keeps repeated calls from onResume from stacking the user-agent prefix.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new ProgressChromeClient());
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		String userAgent = webview.getSettings().getUserAgentString();
		if (!userAgent.startsWith("appcomexamplefinanceandroid_"))
			webview.getSettings().setUserAgentString("appcomexamplefinanceandroid_" + userAgent);
		// Mixed http/https content uses compatibility mode on API 21 and later.
		if (Build.VERSION.SDK_INT >= 21) {
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Universal access from file URLs is turned off; below API 16 the setter is reached
		// through reflection and any failure is ignored.
		if (Build.VERSION.SDK_INT >= 16) {
			webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		} else {
			try {
				Method m = webview.getSettings().getClass()
						.getMethod("setAllowUniversalAccessFromFileURLs", new Class[] { boolean.class });
				m.invoke(webview.getSettings(), new Object[] { false });
			} catch (Exception e) {
			}
		}
		addJs();
		currSDKVersion();
	}

	/**
	 * Indexes of -1 or lower are ignored; indexes above 4 would run past sizes. reload re-renders
	 * with the new size.
	 */
	public void changeTextSize(int textSize) {
		if ((textSize > -1) && (webview != null)) {
			webview.getSettings().setTextSize(sizes[textSize]);
			webview.reload();
		}
	}

	public void newsInfo(WebView view, String url) {
		url = url.replace("news://news.example?", "");// 截取网址
		String[] mm = url.split("&");
		for (int i = 0; i < mm.length; i++) {
			if (mm[i].contains("oid=")) 
			{
				actionOid = mm[i].replace("oid=", "");
			} else if (mm[i].contains("nid=")) 
			{
				actionNid = mm[i].replace("nid=", "");
			} else if (mm[i].contains("title=")) // 文章标题
			{
				this.title = mm[i].replace("title=", "");
			} else if (mm[i].contains("picture=")) // 图片
			{
				picture = mm[i].replace("picture=", "");
			} else if (mm[i].contains("publish=")) // 发布时间
			{
				publish = mm[i].replace("publish=", "");
			}
		}

		// The local shadows the field; if decoding fails the raw value is kept.
		String title = this.title;
		try {
			title = URLDecoder.decode(this.title, "UTF-8");
		} catch (Exception e) {

		}

		// Articles opened from a link always use "FXT4" as the column.
		news_from = "FXT4";
		news_id = actionNid;
		news_title = title;
		news_time = publish;
		news_image = picture;
		news_url = newsUrlBuilder.buildNewsUrl(news_from,news_id);

		// Loads in this same WebView, then updates the share URL, the model and the host's article
		// info.
		webview.loadUrl(news_url);
		mCallback.setSharedUrl(news_url + "&share=android");
		setNewsModeData();
		clickTuiJian.setInfo4Show(news_id, news_title, publish, picture, news_from);
	}

	// 分享
	private void shareNew(String url) {
		url = url.replace("news://news.example?", "");// 截取网址
		shareNews(url.substring(url.length() - 1, url.length()), news_url);
	}

	/**
	 * 分享
	 */
	public void shareNews(String type, String url) {
		// The title comes from newsModel, which setNewsModeData keeps in step with the loaded
		// article.
		ShareDialog shareDialog = new ShareDialog(getActivity(),10003, newsModel.getNews_title());
		shareDialog.setTargetUrl(url + "&share=android");
		shareDialog.setSummary(null);
		shareDialog.shareByCode(type);
	}

	
	/*
	 * 进入新闻主页面 type： 作者类型
	 */
	private void toNewsAuthor(String url,int type) {

		if(NetworkUtil.isNetworkAvailable(getContext())){
		String authorid = "";
		Intent mIntent = new Intent();
		if(type==2){
		authorid = url.replace("authorhtpl://authors.example?authorid=", "");
		mIntent.setClass(getContext(), NewsAuthorColumnA.class);
		}else{
		authorid = url.replace("author://authors.example?authorid=", "");
		mIntent.setClass(getContext(), NewsColumnistA.class);
		}
		mIntent.putExtra("come4", news_from);
		mIntent.putExtra("authorid", authorid);
		startActivity(mIntent);
		}
	}

	private void addJs() {
		// Each javascript: URL calls a function the page must define; from initWebview these run
		// before the article has loaded.
		webview.loadUrl("javascript:native_android_get_images()");
		webview.loadUrl("javascript:native_image_register_click()");
		webview.loadUrl("javascript:native_get_comment_num('1')");
	}

	@SuppressLint("JavascriptInterface")
	private void currSDKVersion() {

		// Both bridge classes share the same getJson; only JavascriptInterface18 carries the
		// annotation needed from API 17.
		if (Build.VERSION.SDK_INT >= 17) {// API 17 起需要 @JavascriptInterface 注解
			webview.addJavascriptInterface(new JavascriptInterface18(getActivity()), "jsonlistener");
		} else {
			webview.addJavascriptInterface(new JavascriptInterface16(getActivity()), "jsonlistener");
		}

	}

	public class JavascriptInterface16 {
		private Context context;

		public JavascriptInterface16(Context context) {
			this.context = context;

		}

		/**
		 * 解析评论数或图片地址
		 * 
		 * @param json
		 */
		public void getJson(String json) {
			// indexOf must be above 0, so the key has to appear after the first character, e.g.
			// {"comment_num":"5"} finds it at 2 and forwards "5"; any other string is stored in
			// imgUrls. Bridge calls arrive on a WebView background thread, not the UI thread.
			if (json.indexOf("comment_num")>0) {
				try {
					JSONObject object = new JSONObject(json);
					onWebviewPageFinished.setCommentNum(object.getString("comment_num"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				imgUrls = json;	
			}
		}
	}
	
	public class JavascriptInterface18 {
		private Context context;

		public JavascriptInterface18(Context context) {
			this.context = context;

		}

		@JavascriptInterface
		public void getJson(String json) {
			// Same handling as JavascriptInterface16.getJson.
			if (json.indexOf("comment_num")>0) {
				try {
					JSONObject object = new JSONObject(json);
					onWebviewPageFinished.setCommentNum(object.getString("comment_num"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				imgUrls = json;	
			}
		}
	}

	/**
	 * 进度条
	 */
	final class ProgressChromeClient extends WebChromeClient {
		/**
		 * Returning true tells the WebView the app shows the dialog; the page's script waits until
		 * result is confirmed.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			new AlertDialog.Builder(view.getContext()).setTitle("提示：").setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).create().show();
			return true;
		}

		/**
		 * OK confirms and Cancel cancels, returning true or false to the page's confirm call.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			new AlertDialog.Builder(view.getContext()).setTitle("提示：").setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					}).create().show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// At 100 the bar hides; the first progress of the next load shows it again.
			if (progress == 100) {
				progressbar.setVisibility(View.GONE);
			} else {
				if (progressbar.getVisibility() == View.GONE) {
					progressbar.setVisibility(View.VISIBLE);
				}
				progressbar.setProgress(progress);
			}
			super.onProgressChanged(view, progress);
		}
	}
}
