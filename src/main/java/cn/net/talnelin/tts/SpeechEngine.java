/*
 * Lazily creates one TextToSpeech bound to the application context and switches it to Chinese once
 * the engine reports successful initialization.
 */
package cn.net.talnelin.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 应用的语音播报，使用Android的文字转语音
 */
public class SpeechEngine implements TextToSpeech.OnInitListener {

	private static SpeechEngine sInstance;
	private final TextToSpeech mTts;

	private SpeechEngine(Context context) {
		mTts = new TextToSpeech(context.getApplicationContext(), this);
	}

	/**
	 * The context is used only on the first call.
	 */
	public static synchronized SpeechEngine getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SpeechEngine(context);
		}
		return sInstance;
	}

	@Override
	public void onInit(int status) {
		// If initialization fails, the language is left unset.
		if (status == TextToSpeech.SUCCESS) {
			mTts.setLanguage(Locale.CHINA);
		}
	}

	/** 停止正在播放的语音 */
	public void stopSpeak() {
		mTts.stop();
	}
}
