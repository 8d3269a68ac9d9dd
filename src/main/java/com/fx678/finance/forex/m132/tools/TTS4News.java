/*
 * Wraps the speech SDK's SpeechSynthesizer for reading news aloud. The constructor registers the
 * SDK and configures a synthesizer. speak reuses the process-wide synthesizer or rebuilds it, and
 * pause, resume and isSpeaking act only when one exists. Each synthesis also writes its audio to a
 * file under the app's files directory, and destroy deletes that file.
 */
package com.fx678.finance.forex.m132.tools;

import android.content.Context;
import android.text.TextUtils;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;

public class TTS4News {
	
	private SpeechSynthesizer mTts;
	private Context context;
	private SynthesizerListener mSynListener;
	private String speakString;
	private String speechPath;
	
	public TTS4News(Context context, SynthesizerListener mSynListener) {
		this.context = context;
		this.mSynListener = mSynListener;
		// 设置应用appid
		SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
		initSpeak();
	}
	
	public void speak(String text) {
		this.speakString = text;
		
		//1.获取SpeechSynthesizer对象
		mTts = SpeechSynthesizer.getSynthesizer();
		//2.不存在时重新创建并设置参数
		if (mTts == null) {
			// initSpeak both creates and configures the synthesizer, so a rebuilt one gets the
			// same voice, speed, volume and audio path as the first.
			initSpeak();
		}
		//3.开始合成
		mTts.startSpeaking(speakString, mSynListener);
	}
	
	public boolean isSpeaking() {
		if (mTts != null) {
			return mTts.isSpeaking();
		}
		return false;
	}
	
	public void resume() {
		if (mTts != null) {
			mTts.resumeSpeaking();
		}
	}

	public void changeSound() {
		if (mTts != null) {
			// The new voice applies from the next utterance. The toast names the male voice only
			// for xiaofeng and the female voice for any other setting.
			mTts.setParameter("voice_name", SettingsPrefs.getLiveReadVoice(context));
			if ("xiaofeng".equals(SettingsPrefs.getLiveReadVoice(context))) {
				MyApplication.setToast("设置成功，下一条开始为您使用“男音”播放");
			} else {
				MyApplication.setToast("设置成功，下一条开始为您使用“女音”播放");
			}
		}
	}
	
	public void pause() {
		if (mTts != null) {
			mTts.pauseSpeaking();
		}
	}
	
	public void destroy() {
		if (mTts != null) {
			mTts.destroy();
		}
		//有合成音频路径的 去删除掉！
		if (!TextUtils.isEmpty(speechPath)) {
			File speechF = new File(speechPath);
			if (speechF.exists()) {
				speechF.delete();
			}
		}
	}
	
	private void initSpeak() {
		// speechPath is kept in a field so destroy can find and delete the saved audio.
		speechPath = context.getFilesDir().toString() + "/speech/iflytek.pcm";
		mTts= SpeechSynthesizer.createSynthesizer(context, null);
		
		//合成参数设置
		mTts.setParameter("voice_name", SettingsPrefs.getLiveReadVoice(context));//设置发音人
		mTts.setParameter("speed", "50");//设置语速
		mTts.setParameter("volume", "100");//设置音量，范围0~100
		mTts.setParameter("engine_type", "cloud"); //设置云端
		//设置合成音频保存路径
		mTts.setParameter("tts_audio_path", speechPath);
		mTts.setParameter("pitch", "50");//设置音调
		mTts.setParameter("stream_type", "3");//设置声音类型
		mTts.setParameter("request_audio_focus", "true");//请求焦点
		mTts.setParameter("tts_data_notify", "1");//是否通知数据
		mTts.setParameter("tts_interrupt_error", "true");//出错时是否暂停
	}

	public String getTtsPlayState() {
		return mTts.getParameter("tts_play_state");
	}

}
