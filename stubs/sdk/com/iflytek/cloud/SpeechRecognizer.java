/*
 * Stand-in for the iFlytek speech cloud SDK's recognizer. It keeps its parameters; there is no
 * microphone or speech service here, so listening starts without error and results reach the
 * listener only when something delivers them.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

	private final Map<String, String> mParams = new HashMap<String, String>();

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		mParams.put(key, value);
		return true;
	}

	public String getParameter(String key) {
		return mParams.get(key);
	}

	public int startListening(RecognizerListener listener) {
		return 0;
	}

	/** Ends the listening session; none runs here, as nothing is heard. */
	public void cancel() {
	}

	/** Releases the recognizer: it keeps no parameters after this. */
	public void destroy() {
		mParams.clear();
	}
}
